package com.syvotix.english.children.index.home.public_class;

import com.syvotix.english.children.base.IView;

/**
 * 公开课fragment
 */
public interface PublicClassFragmentV2View extends IView {

}
