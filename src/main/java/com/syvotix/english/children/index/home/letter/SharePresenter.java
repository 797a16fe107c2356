/*
 * Requests share-link data. getGetShareLink puts the type and detail ids into a string map, runs
 * SyvotixEncipherUtils over it, and hands a request built from that map to the shared
 * RetrofitClient. RetrofitClient subscribes the caller's observer, tied to this presenter's view.
 */
package com.syvotix.english.children.index.home.letter;

import android.support.annotation.NonNull;

import com.syvotix.english.children.base.BasePresenter;
import com.syvotix.english.children.base.IView;
import com.syvotix.english.children.bean.token_version.BaseBean;
import com.syvotix.english.children.bean.token_version.Child_V2_GetShareLink;
import com.syvotix.english.children.net.NetObserver;
import com.syvotix.english.children.net.RetrofitClient;
import com.syvotix.english.children.util.acs.SyvotixEncipherUtils;

import java.util.HashMap;
import java.util.Map;

public class SharePresenter<V extends IView> extends BasePresenter<V> {

    public SharePresenter(@NonNull V view) {
        super(view);
    }

    // 分享信息
    public void getGetShareLink(int typeId, int detailId, final NetObserver<BaseBean<Child_V2_GetShareLink>> observer) {
        Map<String, String> pams = new HashMap<>();
        // The ints are turned into strings by concatenation, so a typeId of 3 is sent as "3".
        pams.put("TypeID", typeId + "");
        pams.put("DetailID", detailId + "");
        SyvotixEncipherUtils.encryptParameter(pams);
        RetrofitClient.getInstance().subscribe(mView, service -> service.Child_V2_GetShareLink(pams), observer);
    }
}
