/*
 * Fetches the course list for a given type and hands the raw response, together with that type, to
 * the hosting BuyMenuAty. Every observer callback is logged at error level. Success and error
 * reach the activity only when the context is a BuyMenuAty; with any other context the response is
 * only logged.
 */
package com.syvotix.english.children.presenter;

import android.content.Context;
import android.support.annotation.NonNull;
import android.util.Log;

import com.syvotix.english.children.presenter.BasePresenter;
import com.syvotix.english.children.bean.token_version.GetCourseList;
import com.syvotix.english.children.net.ExceptionHandle;
import com.syvotix.english.children.net.NetObserver;
import com.syvotix.english.children.index.mine.buy_course.BuyMenuAty;

import java.util.HashMap;
import java.util.Map;

public class BuyMenuAtyPresenter extends BasePresenter {
    private static final String TAG = "BuyMenuAtyPresenter";

    public BuyMenuAtyPresenter(@NonNull Context context) {
        super(context);
    }

    /**
     * The same type value is sent as the request parameter and is passed back to loadData next to
     * the response.
     */
    public void GetCourseList(int type) {
        Map<String, String> params = new HashMap<>();
        params.put("Action", "GetCourseList");
        params.put("type", String.valueOf(type));
        subscribe(mApiService.GetCourseListBean(params), new NetObserver<GetCourseList>() {
            @Override
            public void onNext(GetCourseList bean) {
                Log.e(TAG, "onNext: " + bean.toString());
                // The bean is forwarded without looking at its code, so loadData receives both
                // successful and failed responses.
                if (mContext instanceof BuyMenuAty) {
                    ((BuyMenuAty) mContext).loadData(bean, type);
                }
            }

            @Override
            public void onComplete() {
                Log.e(TAG, "onComplete: ");
            }

            @Override
            public void onError(ExceptionHandle.ResponseThrowable throwable) {
                Log.e(TAG, "onError: " + throwable.toString());
                // A network error calls loadDataError with no arguments, so the activity is not
                // told which type failed.
                if (mContext instanceof BuyMenuAty) {
                    ((BuyMenuAty) mContext).loadDataError();
                }
            }
        });
    }
}
