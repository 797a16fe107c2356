/*
 * Builds request parameters, runs them through SyvotixEncipherUtils and subscribes through
 * RetrofitClient against the bound view. The reservation query turns each outcome into a view
 * callback with request code 0. The cancel call leaves all handling to the observer its caller
 * passes in.
 */
package com.syvotix.english.children.index.mine.reservation;

import android.support.annotation.NonNull;

import com.syvotix.english.children.base.BasePresenter;
import com.syvotix.english.children.bean.token_version.GetStudentReservation;
import com.syvotix.english.children.net.SyvotixObserver;
import com.syvotix.english.children.net.RetrofitClient;
import com.syvotix.english.children.util.acs.SyvotixEncipherUtils;

import java.util.HashMap;
import java.util.Map;

public class MyReservationPresenter<V extends MyReservationView> extends BasePresenter<V> {

    public MyReservationPresenter(@NonNull V view) {
        super(view);
    }

    public void GetStudentReservation() {
        Map map = new HashMap<>();
        SyvotixEncipherUtils.encryptParameter(map);
        // Success goes to onSucceed, a failure with a server message goes to onFail, and an
        // exception goes to onErr; onStart and onComplete wrap the call with the view's progress
        // indicator.
        RetrofitClient.getInstance().subscribe(mView,
                api -> api.GetStudentReservation(map),
                new SyvotixObserver<GetStudentReservation>(false) {
                    @Override
                    protected void onStart() {
                        mView.showProgress();
                    }

                    @Override
                    public void onComplete() {
                        mView.hideProgress();
                    }

                    @Override
                    public void onSuccess(GetStudentReservation data) {
                        mView.onSucceed(0, data);
                    }

                    @Override
                    public void onFailure(int code, String message) {
                        mView.onFail(0, message);
                    }

                    @Override
                    public void onError(Exception e) {
                        mView.onErr(0, e);
                    }
                });
    }

    /**
     * clid is the reservation id as a string; the caller's observer receives the response, and
     * this method adds no callbacks of its own.
     */
    public void Child_CancelCourse(String clid, SyvotixObserver<Object> observer) {
        Map map = new HashMap<>();
        map.put("clid", clid);
        map.put("type", 0 + "");//访问类型,0、取消预约
        SyvotixEncipherUtils.encryptParameter(map);
        RetrofitClient.getInstance().subscribe(mView,
                api -> api.Child_CancelCourse(map),
                observer);
    }
}
