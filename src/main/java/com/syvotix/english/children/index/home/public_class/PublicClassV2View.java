package com.syvotix.english.children.index.home.public_class;

import com.syvotix.english.children.base.IView;

/**
 * 公开课列表
 */
public interface PublicClassV2View extends IView {

}
