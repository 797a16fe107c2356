/*
 * Fetches one tutor's details for TeacherDetailView: the tutor id goes into a parameter map, the
 * map is passed through SyvotixEncipherUtils.encryptParameter, and the request is subscribed
 * through RetrofitClient. The observer maps start and complete to showing and hiding progress, and
 * success, failure and error to the matching view callbacks.
 */
package com.syvotix.english.children.index.mine;

import android.support.annotation.NonNull;

import com.syvotix.english.children.base.BasePresenter;
import com.syvotix.english.children.bean.PrimarySchool_V_3_2_GetTutorInfoByTutorID;
import com.syvotix.english.children.net.SyvotixObserver;
import com.syvotix.english.children.net.RetrofitClient;
import com.syvotix.english.children.util.acs.SyvotixEncipherUtils;

import java.util.HashMap;
import java.util.Map;

public class TeacherDetailPresenter<V extends TeacherDetailView> extends BasePresenter<V> {


    public TeacherDetailPresenter(@NonNull V view) {
        super(view);
    }


    public void PrimarySchool_V_3_2_GetTutorInfoByTutorID(long tutorID) {
        Map<String, String> map = new HashMap<>();
        // The id is sent as its decimal string, e.g. 1024 becomes "1024".
        map.put("TutorID", tutorID + "");                    // 老师id
        // Runs on the map before it is handed to the service, so the request carries whatever this
        // call leaves in the map.
        SyvotixEncipherUtils.encryptParameter(map);

        RetrofitClient.getInstance().subscribe(mView, service -> service.PrimarySchool_V_3_2_GetTutorInfoByTutorID(map),
            new SyvotixObserver<PrimarySchool_V_3_2_GetTutorInfoByTutorID>() {
                @Override
                protected void onStart() {
                    mView.showProgress();
                }

                @Override
                public void onSuccess(PrimarySchool_V_3_2_GetTutorInfoByTutorID bean) {
                    mView.onGetDetailSuccess(bean);
                }

                @Override
                public void onFailure(int code, String errMsg) {
                    mView.onGetDetailFailure(errMsg);
                }

                @Override
                public void onError(Exception e) {
                    mView.onGetDetailError(e);
                }

                @Override
                public void onComplete() {
                    mView.hideProgress();
                }
            });
    }



}
