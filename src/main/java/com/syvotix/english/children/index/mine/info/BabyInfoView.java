/*
 * Declares nothing itself; the progress and result callbacks the presenter calls come from IView.
 */
package com.syvotix.english.children.index.mine.info;

import com.syvotix.english.children.base.IView;

public interface BabyInfoView extends IView {

}
