/*
 * Starts a review lesson on the server, then loads its review data and hands that data to the
 * view. Both requests go through the shared client as one concatenated stream, so they run one
 * after the other. Progress is shown when the subscription starts and hidden on completion.
 */
package com.syvotix.english.children.index.mine.reservation;

import android.support.annotation.NonNull;

import com.syvotix.english.children.base.BasePresenter;
import com.syvotix.english.children.bean.token_version.GetVipUserReView;
import com.syvotix.english.children.net.SyvotixApiService;
import com.syvotix.english.children.net.SyvotixObserver;
import com.syvotix.english.children.net.RetrofitClient;
import com.syvotix.english.children.util.acs.SyvotixEncipherUtils;

import io.reactivex.Observable;

import java.util.HashMap;
import java.util.Map;

public class FuxiPresenter<V extends FuxiView> extends BasePresenter<V> {
    public FuxiPresenter(@NonNull V view) {
        super(view);
    }

    public void concatStartVipReViewLearningAndGetVipUserReViewBean(int courseId) {
        // 请求1
        Map<String, String> params1 = new HashMap<>();
        params1.put("LessionID", "" + courseId);
        // 请求2
        Map<String, String> params2 = new HashMap<>();
        params2.put("LessionID", "" + courseId);

        SyvotixEncipherUtils.encryptParameter(params1);
        SyvotixEncipherUtils.encryptParameter(params2);

        SyvotixApiService apiService = RetrofitClient.getInstance().getApiService();
        // concat subscribes to the second request only after the first completes, so the review
        // data is fetched after the start call. An error in the first request ends the stream
        // before the second one runs.
        Observable<Object> observable = Observable.concat(apiService.StartVipReViewLearning(params1), apiService.GetVipUserReView(params2));
        RetrofitClient.getInstance().subscribe(mView, observable, new SyvotixObserver<Object>() {
            @Override
            protected void onStart() {
                mView.showProgress();
            }

            @Override
            public void onComplete() {
                mView.hideProgress();
            }

            @Override
            public void onSuccess(Object o) {
                // Both responses arrive here. Only the review data is forwarded, and the start
                // response is ignored.
                if (o instanceof GetVipUserReView) {
                    GetVipUserReView getVipUserReView = (GetVipUserReView) o;
                    mView.onStart(getVipUserReView);
                }
            }
        });
    }

}
