/*
 * Cancels a booked lesson by sending Child_CancelCourse with the lesson number and the type flag.
 * The server reply goes to the observer through subscribe2.
 */
package com.syvotix.english.children.presenter;

import android.content.Context;
import android.support.annotation.NonNull;

import com.syvotix.english.children.bean.RemoveOrderBean;
import com.syvotix.english.children.net.NetObserver;

import java.util.HashMap;
import java.util.Map;

/**
 * 取消预约 of one booked lesson. The context must be a ui.activity.BaseActivity.
 */
public class RemoveOrderPresenter extends BasePresenter {

    public RemoveOrderPresenter(@NonNull Context context) {
        super(context);
    }

    /**
     * lessonNo goes unchanged under the key clid. Every call sends a new request, even for the
     * same lesson.
     */
    public void getRemoveOrderBean(String lessonNo, final NetObserver<RemoveOrderBean> netObserver) {
        Map<String, String> params = new HashMap<>();
        params.put("Action", "Child_CancelCourse");
        params.put("clid", lessonNo);
        // 访问类型: 0 = 取消预约
        params.put("type", "0");
        subscribe2(mApiService.getRemoveOrderBean(params), netObserver);
    }
}
