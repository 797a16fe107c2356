/*
 * Presenter for the index screen, running two form-style requests through the inherited subscribe
 * and mApiService. Each request reports to the shared view with its own request id: 0 for the
 * version check and 1 for the action check. A non-zero response code goes to onFailed, a zero code
 * goes to onSucceed with the bean, and a network or parse error goes to onError with the message.
 */
package com.syvotix.english.children.p;

import android.support.annotation.NonNull;

import com.syvotix.english.children.base.IView;
import com.syvotix.english.children.bean.OM_CheckAction;
import com.syvotix.english.children.bean.v2.CheckNewVersionByNum;
import com.syvotix.english.children.net.ExceptionHandle;
import com.syvotix.english.children.net.NetObserver;

import java.util.HashMap;
import java.util.Map;

public class IndexPresenter<T extends IView> extends BaseP<T> {
    public IndexPresenter(@NonNull IView iView) {
        // Fixed base URL with common parameters added to every request.
        super(iView, "https://api.example", true);
    }

    //<editor-fold desc="版本检查">
    public void getCheckNewVersionByNum(int versionCode) {
        Map<String, String> requestBody = new HashMap<>();
        requestBody.put("Action", "Version_CheckNewVersionByNum");
        requestBody.put("VersionNum", String.valueOf(versionCode));
        // AppType is sent as the fixed string "16" alongside the current version code.
        requestBody.put("AppType", "16");
        subscribe(mApiService.getCheckNewVersionByNum(requestBody), new NetObserver<CheckNewVersionByNum>() {
            @Override
            public void onNext(CheckNewVersionByNum bean) {
                // Any code other than 0 counts as failure, and no bean is passed on, so the view
                // only learns which request failed.
                if (bean.getCode() != 0) {
                    mView.onFailed(0, null);
                } else {
                    mView.onSucceed(0, bean);
                }
            }

            @Override
            public void onError(ExceptionHandle.ResponseThrowable e) {
                // Errors reach the view only as a message with the same id 0, so views must tell
                // apart onFailed with no data from onError with text.
                mView.onError(0, e.getMessage());
            }

            @Override
            public void onComplete() {

            }

            @Override
            protected void onStart() {

            }
        });
    }
    //</editor-fold>

    public void checkDialog() {
        Map<String, String> requestBody = new HashMap<>();
        requestBody.put("Action", "OM_CheckAction");
        // CheckType is sent as the string "3".
        requestBody.put("CheckType", String.valueOf(3));
        subscribe(mApiService.getOM_CheckAction(requestBody), new NetObserver<OM_CheckAction>() {
            @Override
            public void onNext(OM_CheckAction omCheckAction) {
                // Id 1 lets a view that also runs the version check tell this result apart from id
                // 0.
                if (omCheckAction.getCode() != 0) {
                    mView.onFailed(1, null);
                } else {
                    mView.onSucceed(1, omCheckAction);
                }
            }

            @Override
            public void onError(ExceptionHandle.ResponseThrowable e) {
                mView.onError(1, e.getMessage());
            }

            @Override
            public void onComplete() {

            }

            @Override
            protected void onStart() {

            }
        });
    }
}
