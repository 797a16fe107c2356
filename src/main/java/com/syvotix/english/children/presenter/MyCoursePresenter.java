/*
 * Handles the user's textbook list and the switching of the current textbook. getMyCourseBean
 * pages ten items at a time and routes the result to the hosting MyCourseActivity. It forwards
 * isLoadMore with the data when the code is 0 and calls onError on a network failure.
 * getCurrentCourseBean sends a ucid with the UpdateCurrentTextBook action and leaves the response
 * to the caller's observer.
 */
package com.syvotix.english.children.presenter;

import android.content.Context;
import android.support.annotation.NonNull;

import com.syvotix.english.children.base.BasePresenter;
import com.syvotix.english.children.bean.CurrentCourseBean;
import com.syvotix.english.children.bean.MyCourseListBean;
import com.syvotix.english.children.net.ExceptionHandle;
import com.syvotix.english.children.net.NetObserver;
import com.syvotix.english.children.ui.activity.MyCourseActivity;

import java.util.HashMap;
import java.util.Map;

public class MyCoursePresenter extends BasePresenter {
    public MyCoursePresenter(@NonNull Context context) {
        // Uses the explicit base address and true flag instead of the context-only superclass
        // constructor.
        super(context, "https://api.example", true);
    }

    public void getMyCourseBean(int pageIndex, boolean isLoadMore) {
        Map<String, String> parms = new HashMap<>();

        parms.put("Action", "GetMyTextbookList");
        parms.put("pageIndex", String.valueOf(pageIndex));
        parms.put("pageSize", String.valueOf(10));
        subscribe(mApiService.getMyCourseBean(parms), new NetObserver<MyCourseListBean>() {
            // onStart is overridden with an empty body and does not call super, so NetObserver's
            // own start behaviour is replaced for this request.
            @Override
            protected void onStart() {

            }

            @Override
            public void onNext(MyCourseListBean bean) {
                // Any nonzero code is dropped silently, with no callback to the activity.
                if (bean.getCode() == 0) {
                    MyCourseListBean.DataBean data = bean.getData();
                    ((MyCourseActivity) mContext).onSuccess(data, isLoadMore);
                }
            }

            @Override
            public void onError(ExceptionHandle.ResponseThrowable throwable) {
                if (mContext instanceof MyCourseActivity) {
                    ((MyCourseActivity) mContext).onError();
                }
            }

            @Override
            public void onComplete() {

            }
        });
    }

    /**
     * Only the ucid, as given, and the Action are sent, and the caller's observer handles the
     * result.
     */
    public void getCurrentCourseBean(String ucid, final NetObserver<CurrentCourseBean> netObserver) {
        Map<String, String> parms = new HashMap<>();
        parms.put("ucid", ucid);
        parms.put("Action", "UpdateCurrentTextBook");
        subscribe(mApiService.getCurrentCourseBean(parms), netObserver);
    }

}
