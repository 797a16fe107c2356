/*
 * Requests one page of the user's course list for a MyComboView. The answer goes back through the
 * view's onSucceed, onFail or onErr, all tagged 0.
 */
package com.syvotix.english.children.index.mine.my_order;

import android.support.annotation.NonNull;

import com.syvotix.english.children.base.BasePresenter;
import com.syvotix.english.children.bean.token_version.GetMyCourseList;
import com.syvotix.english.children.net.SyvotixObserver;
import com.syvotix.english.children.net.RetrofitClient;
import com.syvotix.english.children.util.acs.SyvotixEncipherUtils;

import java.util.HashMap;
import java.util.Map;

public class MyComboPresenter<V extends MyComboView> extends BasePresenter<V> {
    public MyComboPresenter(@NonNull V view) {
        super(view);
    }

    public void GetMyCourseList(int pageIndex, int pageSize) {
        Map map = new HashMap<String, String>();
        map.put("pageIndex", String.valueOf(pageIndex));
        map.put("pageSize", String.valueOf(pageSize));
        // Page index and size are sent as strings, and the map passes through encryptParameter
        // before the request is built.
        SyvotixEncipherUtils.encryptParameter(map);
        RetrofitClient.getInstance().subscribe(mView, apiService -> apiService.GetMyCourseList(map), new SyvotixObserver<GetMyCourseList>() {
            @Override
            public void onSuccess(GetMyCourseList result) {
                // Tag 0 is the only case the activity's callbacks act on.
                mView.onSucceed(0, result);
            }

            @Override
            public void onFailure(int code, String msg) {
                mView.onFail(0, msg);
            }

            @Override
            public void onError(Exception e) {
                mView.onErr(0, e);
            }
        });
    }
}
