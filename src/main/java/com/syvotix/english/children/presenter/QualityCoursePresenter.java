/*
 * Requests one page of course categories (Action GetCategoryList) and routes the result to the
 * observer through subscribeOnlyThreadTransformer, not the subscribe2 used by the activity-bound
 * presenters.
 */
package com.syvotix.english.children.presenter;

import android.content.Context;
import android.support.annotation.NonNull;

import com.syvotix.english.children.bean.AllCourseBean;
import com.syvotix.english.children.net.NetObserver;

import java.util.HashMap;
import java.util.Map;

/**
 * 精品课程: one page of the course categories.
 * Built with a fragment's context, so the request is not tied to an activity.
 */
public class QualityCoursePresenter extends BasePresenter {

    public QualityCoursePresenter(@NonNull Context context) {
        super(context);
    }

    /**
     * pageIndex and pageSize are sent as decimal strings exactly as given; no range check happens
     * here.
     */
    public void getQualityBean(int pageIndex, int pageSize, final NetObserver<AllCourseBean> netObserver) {
        Map<String, String> params = new HashMap<>();
        params.put("Action", "GetCategoryList");
        params.put("pageIndex", String.valueOf(pageIndex));
        params.put("pageSize", String.valueOf(pageSize));
        subscribeOnlyThreadTransformer(mApiService.getAllCourseBean(params), netObserver);
    }
}
