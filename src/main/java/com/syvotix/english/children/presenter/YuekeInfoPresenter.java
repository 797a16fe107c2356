/*
 * Loads the child's index page with a request holding only the Action entry (Child_GetChildIndex).
 * The result reaches the observer through subscribeOnlyThreadTransformer, like the other
 * fragment-built presenters.
 */
package com.syvotix.english.children.presenter;

import android.content.Context;
import android.support.annotation.NonNull;

import com.syvotix.english.children.bean.YuekeBean;
import com.syvotix.english.children.net.NetObserver;

import java.util.HashMap;
import java.util.Map;

/**
 * 约课页: the child's current course, teacher and progress.
 * Built with a fragment's context, so the request is not tied to an activity.
 */
public class YuekeInfoPresenter extends BasePresenter {

    public YuekeInfoPresenter(@NonNull Context context) {
        super(context);
    }

    /**
     * Each call sends a new request; the presenter keeps no result of its own.
     */
    public void getYuekeBean(final NetObserver<YuekeBean> netObserver) {
        Map<String, String> params = new HashMap<>();
        params.put("Action", "Child_GetChildIndex");
        subscribeOnlyThreadTransformer(mApiService.getYuekeBean(params), netObserver);
    }
}
