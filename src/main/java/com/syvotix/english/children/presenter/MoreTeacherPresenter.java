/*
 * Loads one page of ten teachers and reports it to the hosting TeacherActivity. A response with
 * code 0 has its data passed to onSucceed, and any other code ends without a callback. A network
 * error goes to onErr with the throwable, but only when the context is a TeacherActivity.
 */
package com.syvotix.english.children.presenter;

import android.content.Context;
import android.support.annotation.NonNull;

import com.syvotix.english.children.presenter.BasePresenter;
import com.syvotix.english.children.bean.MoreTeacherBean;
import com.syvotix.english.children.net.ExceptionHandle;
import com.syvotix.english.children.net.NetObserver;
import com.syvotix.english.children.index.yueke.TeacherActivity;

import java.util.HashMap;
import java.util.Map;

public class MoreTeacherPresenter extends BasePresenter {

    public MoreTeacherPresenter(@NonNull Context context) {
        // Uses the explicit base address and true flag instead of the context-only superclass
        // constructor.
        super(context, "https://api.example", true);
    }


    /**
     * The page size is fixed at 10. isLoadMore is not read, so onSucceed always receives 0 as its
     * first argument.
     */
    public void getMoreTeacherBean(int pageIndex, boolean isLoadMore) {
        Map<String, String> parms = new HashMap<>();

        parms.put("Action", "GetAllChildEngLishTeacher");
        parms.put("pageIndex", String.valueOf(pageIndex));
        parms.put("pageSize", String.valueOf(10));
        subscribe(mApiService.getMoreTeacherBean(parms), new NetObserver<MoreTeacherBean>() {
            @Override
            public void onNext(MoreTeacherBean bean) {
                if (bean.getCode() == 0) {
                    MoreTeacherBean.DataBean data = bean.getData();
                    ((TeacherActivity) mContext).onSucceed(0, data);
                }
            }

            @Override
            public void onError(ExceptionHandle.ResponseThrowable throwable) {
                // Unlike the success path, the error path checks the context type before casting.
                if (mContext instanceof TeacherActivity){
                    ((TeacherActivity) mContext).onErr(0, throwable);
                }
            }

            @Override
            public void onComplete() {

            }
        });
    }
}
