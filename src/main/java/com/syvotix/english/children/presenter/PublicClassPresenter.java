/*
 * Builds request parameter maps for the open-class screens and passes each ApiService call, with
 * its NetObserver, to BasePresenter.subscribe2. Every request carries an "Action" entry naming the
 * operation. The three per-class calls also carry the class id under "OpenClassid" through
 * classParams, and sign-up adds a display source. No state is kept between calls.
 */
package com.syvotix.english.children.presenter;

import android.content.Context;
import android.support.annotation.NonNull;

import com.syvotix.english.children.bean.public_class.AddSignUp;
import com.syvotix.english.children.bean.public_class.GetIntoClassroom;
import com.syvotix.english.children.bean.public_class.GetOpenClassInfo;
import com.syvotix.english.children.bean.public_class.GetOpenClassListByType;
import com.syvotix.english.children.net.NetObserver;

import java.util.HashMap;
import java.util.Map;

/**
 * 公开课: the list, one class, signing up and entering the classroom. The context must be a
 * ui.activity.BaseActivity.
 */
public class PublicClassPresenter extends BasePresenter {

    public PublicClassPresenter(@NonNull Context context) {
        super(context);
    }

    /**
     * Sends only the Action entry; no type, page or filter value goes with this request.
     */
    public void getGetOpenClassListByType(final NetObserver<GetOpenClassListByType> netObserver) {
        Map<String, String> params = new HashMap<>();
        params.put("Action", "GetOpenClassListByType");
        subscribe2(mApiService.getGetOpenClassListByType(params), netObserver);
    }

    public void getGetOpenClassInfo(String openClassId, final NetObserver<GetOpenClassInfo> netObserver) {
        // Same shape as the sign-up and classroom calls: the Action plus the class id, nothing
        // else.
        subscribe2(mApiService.getGetOpenClassInfo(classParams("GetOpenClassInfo", openClassId)), netObserver);
    }

    public void getAddSignUp(String openClassId, final NetObserver<AddSignUp> netObserver) {
        Map<String, String> params = classParams("AddSignUp", openClassId);
        // 报名来源: 2 = app
        params.put("DisplaySource", "2");
        subscribe2(mApiService.getAddSignUp(params), netObserver);
    }

    public void getGetIntoClassroom(String openClassId, final NetObserver<GetIntoClassroom> netObserver) {
        subscribe2(mApiService.getGetIntoClassroom(classParams("GetIntoClassroom", openClassId)), netObserver);
    }

    /**
     * Returns a new mutable map on each call, so getAddSignUp can add DisplaySource without
     * touching other requests. openClassId is put as given.
     */
    private Map<String, String> classParams(String action, String openClassId) {
        Map<String, String> params = new HashMap<>();
        params.put("Action", action);
        params.put("OpenClassid", openClassId);
        return params;
    }
}
