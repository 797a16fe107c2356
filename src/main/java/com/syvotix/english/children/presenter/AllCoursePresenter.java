/*
 * Requests one page of the course category list and reports the outcome to the hosting
 * MoreCourseActivity. The parameter map goes to the API service through the inherited subscribe.
 * The anonymous NetObserver then routes the result: a code of 0 hands the data to onSucceed, while
 * any other code, or a network error, goes to the activity's failure callbacks.
 */
package com.syvotix.english.children.presenter;

import android.content.Context;
import android.support.annotation.NonNull;

import com.syvotix.english.children.base.BasePresenter;
import com.syvotix.english.children.bean.AllCourseBean;
import com.syvotix.english.children.net.ExceptionHandle;
import com.syvotix.english.children.net.NetObserver;
import com.syvotix.english.children.ui.activity.MoreCourseActivity;

import java.util.HashMap;
import java.util.Map;

public class AllCoursePresenter extends BasePresenter {
    public AllCoursePresenter(@NonNull Context context) {
        // Uses the three-argument superclass constructor with an explicit base address and a true
        // flag, unlike the presenters built from the context alone.
        super(context, "https://api.example", true);
    }

    public void getAllCourseBean(int pageIndex, int pageSize, boolean isLoadMore) {
        Map<String, String> parms = new HashMap<>();
        parms.put("Action", "GetCategoryList");
        parms.put("pageIndex", String.valueOf(pageIndex));
        parms.put("pageSize", String.valueOf(pageSize));
        subscribe(mApiService.getAllCourseBean(parms), new NetObserver<AllCourseBean>() {
            @Override
            public void onNext(AllCourseBean bean) {
                // Any code other than 0 counts as failure: onFailed(0, null) is called and the
                // data is never read.
                if (0 != bean.getCode()) {//重要 接口错误 返回页面
                    ((MoreCourseActivity) mContext).onFailed(0, null);
                    return;
                }

                // The first argument to onSucceed tells the activity which kind of load this was:
                // 1 for load-more and 0 otherwise. For example, isLoadMore true yields
                // onSucceed(1, data).
                AllCourseBean.DataBean data = bean.getData();
                ((MoreCourseActivity) mContext).onSucceed(isLoadMore ? 1 : 0, data);
            }

            @Override
            public void onError(ExceptionHandle.ResponseThrowable throwable) {
                // The error callback reaches the activity only when the context really is a
                // MoreCourseActivity.
                if (mContext instanceof MoreCourseActivity) {
                    ((MoreCourseActivity) mContext).onError(0, null);
                }
            }

            // Nothing happens on completion, because results are delivered in onNext and onError.
            @Override
            public void onComplete() {

            }
        });
    }
}
