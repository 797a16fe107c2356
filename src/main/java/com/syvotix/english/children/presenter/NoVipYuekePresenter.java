/*
 * Requests the user description from the server and hands the response to the caller's observer
 * through the base presenter's subscribe.
 */
package com.syvotix.english.children.presenter;

import android.content.Context;
import android.support.annotation.NonNull;

import com.syvotix.english.children.presenter.BasePresenter;
import com.syvotix.english.children.bean.NoVipYuekeBean;
import com.syvotix.english.children.net.NetObserver;

import java.util.HashMap;
import java.util.Map;

public class NoVipYuekePresenter extends BasePresenter {

    public NoVipYuekePresenter(@NonNull Context context) {
        super(context);
    }

    /**
     * The map holds only the Action entry, so the request carries no caller-supplied values.
     */
    public void getNoVipYuekeBean(NetObserver<NoVipYuekeBean> observer) {
        Map<String, String> map = new HashMap<>();
        map.put("Action", "Child_GetUserDescription");
        subscribe(mApiService.getNoVipYuekeBean(map), observer);
    }

}
