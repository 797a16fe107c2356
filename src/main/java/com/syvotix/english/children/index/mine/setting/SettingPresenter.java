/*
 * Presenter for the settings screen's user classification. It builds a parameter map, passes it
 * through SyvotixEncipherUtils.encryptParameter, and runs the call through RetrofitClient with a
 * SyvotixObserver whose callbacks report back to the SettingView. Loading reports only success;
 * submitting also drives progress and announces the change on RxBus.
 */
package com.syvotix.english.children.index.mine.setting;

import android.support.annotation.NonNull;

import com.syvotix.english.children.base.VersionUpdatePresenter;
import com.syvotix.english.children.bean.EventMsg;
import com.syvotix.english.children.bean.GetUserClassify;
import com.syvotix.english.children.bean.UpdateUserClassify;
import com.syvotix.english.children.net.SyvotixObserver;
import com.syvotix.english.children.net.RetrofitClient;
import com.syvotix.english.children.util.RxBus;
import com.syvotix.english.children.util.acs.SyvotixEncipherUtils;

import java.util.HashMap;
import java.util.Map;

public class SettingPresenter<T extends SettingView> extends VersionUpdatePresenter<T> {
    public SettingPresenter(@NonNull T view) {
        super(view);
    }

    /**
     * The map is empty when encryptParameter runs. Failure and error callbacks are empty, so a
     * failed load shows no message and leaves the view unchanged.
     */
    public void GetUserClassify() {
        Map map = new HashMap();
        SyvotixEncipherUtils.encryptParameter(map);

        RetrofitClient.getInstance().subscribe(mView, netService ->
                netService.GetUserClassify(map)
        , new SyvotixObserver<GetUserClassify>() {
            @Override
            public void onSuccess(GetUserClassify bean) {
                mView.onUserClassifySucceed(bean);
            }

            @Override
            public void onFailure(int stateCode, String msg) {

            }
            @Override
            public void onError(Exception e) { }

        });
    }

    public void submitUserClassify(String type) {
        Map map = new HashMap();
        // type is fixed to "1" here, while the caller's value goes into PowerClassify.
        map.put("type", "1");
        map.put("PowerClassify", type);
        SyvotixEncipherUtils.encryptParameter(map);

        RetrofitClient.getInstance().subscribe(mView, netService ->
                netService.UpdateUserClassify(map)
        , new SyvotixObserver<UpdateUserClassify>() {
            @Override
            protected void onStart() {
                mView.showProgress();
            }
            @Override
            public void onSuccess(UpdateUserClassify bean) {
                // The event is posted before the view callback, so other RxBus subscribers learn
                // of the new classification regardless of what the view does next.
                RxBus.getInstance().post(new EventMsg("USER_CLASSIFY_TEXT", null));
                mView.onSubmitUserClassifySucceed(bean);
            }

            @Override
            public void onFailure(int stateCode, String msg) {
                mView.onSubmitUserClassifyFailure(msg);
            }
            @Override
            public void onError(Exception e) {
                mView.onSubmitUserClassifyError(e);
            }
            @Override
            public void onComplete() {
                // Progress shown in onStart is hidden only here, so hiding depends on
                // SyvotixObserver invoking onComplete.
                mView.hideProgress();
            }

        });
    }
}
