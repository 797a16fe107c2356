/*
 * Builds and sends the paged course-category request for a MoreCourseView. Every outcome goes back
 * to the view with type 0.
 */
package com.syvotix.english.children.index.mine.my_course;

import android.support.annotation.NonNull;

import com.syvotix.english.children.base.BasePresenter;
import com.syvotix.english.children.bean.token_version.GetCategoryList;
import com.syvotix.english.children.net.SyvotixObserver;
import com.syvotix.english.children.net.RetrofitClient;
import com.syvotix.english.children.util.acs.SyvotixEncipherUtils;

import java.util.HashMap;
import java.util.Map;

public class AllCoursePresenter<V extends MoreCourseView> extends BasePresenter<V> {

    public AllCoursePresenter(@NonNull V view) {
        super(view);
    }

    /**
     * pageIndex and pageSize go into the form map as decimal strings, so a call with (0, 10) sends
     * pageIndex "0" and pageSize "10".
     */
    public void GetCategoryList(int pageIndex, final int pageSize) {
        Map<String, String> map = new HashMap<>();
        map.put("pageIndex", String.valueOf(pageIndex));
        map.put("pageSize", String.valueOf(pageSize));
        // The map goes through encryptParameter before the service call reads it, so whatever that
        // step puts in the map is what the request carries.
        SyvotixEncipherUtils.encryptParameter(map);
        // The service call gets mView, so how the request is tied to the screen is decided there.
        RetrofitClient.getInstance().subscribe(mView, service -> service.GetCategoryList(map),
                new SyvotixObserver<GetCategoryList>() {

                    @Override
                    public void onSuccess(GetCategoryList data) {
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

}
