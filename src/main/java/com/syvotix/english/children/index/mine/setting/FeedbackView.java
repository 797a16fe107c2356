package com.syvotix.english.children.index.mine.setting;

import com.syvotix.english.children.base.IView;

/**
 * @类名: 意见反馈
 */
public interface FeedbackView extends IView {

}
