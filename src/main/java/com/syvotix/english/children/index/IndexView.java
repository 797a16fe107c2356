/*
 * Callbacks that the poster-popup request in IndexPresenter reports to: a parsed result, a server
 * failure message, or an exception.
 */
package com.syvotix.english.children.index;

import com.syvotix.english.children.base.IView;
import com.syvotix.english.children.bean.token_version.AppPosterPopup;

public interface IndexView extends IView {
    void onAppPosterPopupSuccess(AppPosterPopup appPosterPopup);

    void onAppPosterPopupFailure(String msg);

    void onAppPosterPopupError(Exception e);
}
