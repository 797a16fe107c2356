/*
 * Marker view contract for this screen; it adds nothing to IView.
 */
package com.syvotix.english.children.index.login;

import com.syvotix.english.children.base.IView;

@Deprecated
public interface RegisterPatriarchInfoView extends IView {
}
