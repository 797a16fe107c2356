/*
 * Fetches the poster popup for the home screen and hands the outcome to an IndexView, while
 * inheriting version-update behaviour from VersionUpdatePresenter. The request body is an empty
 * map passed through SyvotixEncipherUtils.encryptParameter, and the endpoint is picked from the
 * stored VIP value each time the request runs.
 */
package com.syvotix.english.children.index;

import android.support.annotation.NonNull;

import com.syvotix.english.children.app.AppUserInfo;
import com.syvotix.english.children.base.VersionUpdatePresenter;
import com.syvotix.english.children.bean.token_version.AppPosterPopup;
import com.syvotix.english.children.net.SyvotixObserver;
import com.syvotix.english.children.net.RetrofitClient;
import com.syvotix.english.children.util.acs.SyvotixEncipherUtils;

import java.util.HashMap;
import java.util.Map;

public class IndexPresenter<T extends IndexView> extends VersionUpdatePresenter<T> {
    public IndexPresenter(@NonNull T view) {
        super(view);
    }

    public void AppPosterPopup() {
        Map params = new HashMap<>();
        SyvotixEncipherUtils.encryptParameter(params);
        // The service call is chosen inside the lambda: a stored IS_VIP of 2 calls AppPosterPopup,
        // and any other value calls AppPosterPopupOfNVIP.
        RetrofitClient.getInstance().subscribe(mView, (service) -> {
                    return AppUserInfo.getIS_VIP() == 2 ? service.AppPosterPopup(params) : service.AppPosterPopupOfNVIP(params);
                }, new SyvotixObserver<AppPosterPopup>() {
                    @Override
                    public void onSuccess(AppPosterPopup AppPosterPopup) {
                        mView.onAppPosterPopupSuccess(AppPosterPopup);
                    }

                    @Override
                    public void onFailure(int errorCode, String msg) {
                        // Both failure paths call the SyvotixObserver base handler before
                        // notifying the view, so its default handling still runs.
                        super.onFailure(errorCode, msg);
                        mView.onAppPosterPopupFailure(msg);
                    }

                    @Override
                    public void onError(Exception e) {
                        super.onError(e);
                        mView.onAppPosterPopupError(e);
                    }
                }
        );
    }
}
