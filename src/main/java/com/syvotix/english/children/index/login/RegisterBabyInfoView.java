/*
 * Empty view contract for RegisterBabyInfoPresenter; everything comes from IView.
 */
package com.syvotix.english.children.index.login;

import com.syvotix.english.children.base.IView;

@Deprecated
public interface RegisterBabyInfoView extends IView {
}
