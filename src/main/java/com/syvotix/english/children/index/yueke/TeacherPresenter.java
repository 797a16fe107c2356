/*
 * Requests one page of teachers and passes the outcome to the view. getMoreTeacherBean builds a
 * map holding the page index and page size as strings, then hands it to encryptParameter. It then
 * subscribes through the RetrofitClient singleton with mView. Each of the three outcomes calls the
 * matching view callback with request code 0.
 */
package com.syvotix.english.children.index.yueke;

import android.support.annotation.NonNull;

import com.syvotix.english.children.base.BasePresenter;
import com.syvotix.english.children.bean.token_version.GetAllChildEnglishTeacher;
import com.syvotix.english.children.net.SyvotixObserver;
import com.syvotix.english.children.net.RetrofitClient;
import com.syvotix.english.children.util.acs.SyvotixEncipherUtils;

import java.util.HashMap;
import java.util.Map;

public class TeacherPresenter<V extends TeacherView> extends BasePresenter<V> {
    public TeacherPresenter(@NonNull V view) {
        super(view);
    }

    public void getMoreTeacherBean(int pageIndex, int pageSize) {
        Map<String, String> map = new HashMap<>();
        map.put("pageIndex", String.valueOf(pageIndex));
        map.put("pageSize", String.valueOf(pageSize));
        // The same map is passed to encryptParameter and then to the request lambda, so whatever
        // that call changes in the map is what gets sent.
        SyvotixEncipherUtils.encryptParameter(map);

        // For example, page 2 with size 10 is sent as the strings 2 and 10.
        RetrofitClient.getInstance().subscribe(
                mView,
                service -> service.GetAllChildEnglishTeacher(map),
                new SyvotixObserver<GetAllChildEnglishTeacher>() {
                    @Override
                    public void onSuccess(GetAllChildEnglishTeacher allEnglishTeacher) {
                        // 0 is the request code that TeacherActivity filters on in onSucceed,
                        // onFail and onErr.
                        mView.onSucceed(0, allEnglishTeacher);
                    }

                    @Override
                    public void onFailure(int statusCode, String msg) {
                        mView.onFail(0, msg);
                    }

                    @Override
                    public void onError(Exception e) {
                        mView.onErr(0, e);
                    }
                });
    }
}
