/*
 * Loads one page of ten entries from the user's course list and hands the data to the hosting
 * MyComboActivity. Only a response code of 0 reaches onSuccess, together with the isLoadMore flag,
 * and other codes produce no callback. A network error calls onError when the context is a
 * MyComboActivity.
 */
package com.syvotix.english.children.presenter;

import android.content.Context;
import android.support.annotation.NonNull;

import com.syvotix.english.children.base.BasePresenter;
import com.syvotix.english.children.bean.GetMyCourseListBean;
import com.syvotix.english.children.net.ExceptionHandle;
import com.syvotix.english.children.net.NetObserver;
import com.syvotix.english.children.ui.activity.MyComboActivity;

import java.util.HashMap;
import java.util.Map;

public class MyComboPresenter extends BasePresenter {
    public MyComboPresenter(@NonNull Context context) {
        super(context);
    }


    /**
     * isLoadMore is never sent to the server. The observer captures it and passes it to onSuccess
     * unchanged.
     */
    public void GetMyCourseList(int pageIndex, boolean isLoadMore) {
        Map<String, String> parms = new HashMap<>();

        parms.put("Action", "GetMyCourseList");
        parms.put("pageIndex", String.valueOf(pageIndex));
        parms.put("pageSize", String.valueOf(10));
        subscribe(mApiService.GetMyCourseListBean(parms), new NetObserver<GetMyCourseListBean>() {
            @Override
            public void onNext(GetMyCourseListBean bean) {
                // Nonzero codes are ignored, so the activity receives neither data nor an error
                // for them.
                if (bean.getCode() == 0) {
                    GetMyCourseListBean.DataBean data = bean.getData();
                    ((MyComboActivity) mContext).onSuccess(data, isLoadMore);
                }
            }

            @Override
            public void onError(ExceptionHandle.ResponseThrowable throwable) {
                if (mContext instanceof MyComboActivity) {
                    ((MyComboActivity) mContext).onError();
                }
            }

            @Override
            public void onComplete() {

            }
        });
    }
}
