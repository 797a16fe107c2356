/*
 * Asks the server for a share link for one item. Both IDs go into a string map with the Action
 * name, and getGetShareLinkV2 is passed to the inherited subscribe with the caller's NetObserver.
 */
package com.syvotix.english.children.presenter.v2;

import android.content.Context;
import android.support.annotation.NonNull;

import com.syvotix.english.children.base.BasePresenter;
import com.syvotix.english.children.bean.v2.GetShareLinkBean;
import com.syvotix.english.children.net.NetObserver;

import java.util.HashMap;
import java.util.Map;

public class SharePresenter extends BasePresenter {

    public SharePresenter(@NonNull Context context) {
        super(context, "https://ies.example", true);
    }

    /**
     * 获取分享链接
     */
    public void getGetShareLink(int TypeID,int DetailID,NetObserver<GetShareLinkBean> nObserver){
        Map<String, String> map = new HashMap<>();
        map.put("Action", "Child_V2_GetShareLink");
        // Concatenation turns both IDs into decimal text, so TypeID 3 is sent as "3".
        map.put("TypeID", ""+TypeID);
        map.put("DetailID", ""+DetailID);
        subscribe(mApiService.getGetShareLinkV2(map),nObserver);
    }

}
