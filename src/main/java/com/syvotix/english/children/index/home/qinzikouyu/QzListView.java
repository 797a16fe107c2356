package com.syvotix.english.children.index.home.qinzikouyu;

import com.syvotix.english.children.base.IView;

/**
 * 亲子口语_视频列表
 *
 */
public interface QzListView extends IView {
}
