/*
 * Submits one user feedback entry along with device and app details through the inherited
 * subscribe, and leaves the response to the caller's NetObserver.
 */
package com.syvotix.english.children.presenter;

import android.content.Context;
import android.support.annotation.NonNull;

import com.syvotix.english.children.base.BasePresenter;
import com.syvotix.english.children.bean.FeedbackBean;
import com.syvotix.english.children.net.NetObserver;

import java.util.HashMap;
import java.util.Map;

public class FeedbackPresenter extends BasePresenter {
    public FeedbackPresenter(@NonNull Context context) {
        super(context);
    }

    /**
     * All five strings go into the map exactly as given. None is checked here, so empty values
     * reach the API service unchanged.
     */
    public void getFeedbackBean(String backContent, String userPhone, String phoneSystem, String systemVersion, String appVersion, final NetObserver<FeedbackBean> netObserver) {
        Map<String, String> parms = new HashMap<>();
        parms.put("Action", "FeedBackInsert");
        parms.put("backContent", backContent);
        parms.put("userPhone", userPhone);
        parms.put("phoneSystem", phoneSystem);
        parms.put("systemVersion", systemVersion);
        parms.put("appVersion", appVersion);
        subscribe(mApiService.getFeedBackBean(parms), netObserver);
    }
}
