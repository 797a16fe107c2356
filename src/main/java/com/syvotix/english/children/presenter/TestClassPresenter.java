/*
 * Fetches the trial user's index page with a request that holds only the Action entry. The result
 * reaches the observer through subscribeOnlyThreadTransformer, like the other fragment-built
 * presenters.
 */
package com.syvotix.english.children.presenter;

import android.content.Context;
import android.support.annotation.NonNull;

import com.syvotix.english.children.bean.Child_GetChildIndexByTestUserBean;
import com.syvotix.english.children.net.NetObserver;

import java.util.HashMap;
import java.util.Map;

/**
 * 约课页 of a trial user: the trial course and its recommended courses.
 * Built with a fragment's context, so the request is not tied to an activity.
 */
public class TestClassPresenter extends BasePresenter {

    public TestClassPresenter(@NonNull Context context) {
        super(context);
    }

    /**
     * Only the Action entry is put in the map, and each call sends a fresh request.
     */
    public void getChild_GetChildIndexByTestUserBean(final NetObserver<Child_GetChildIndexByTestUserBean> netObserver) {
        Map<String, String> params = new HashMap<>();
        params.put("Action", "Child_GetChildIndexByTestUser");
        subscribeOnlyThreadTransformer(mApiService.getChild_GetChildIndexByTestUserBean(params), netObserver);
    }
}
