/*
 * Publishes finished recordings: getUploadTimeSquareBean puts the category id and recording ids
 * into a parameter map and passes it through SyvotixEncipherUtils.encryptParameter. It then sends
 * the map with the UploadTimeSquare call through RetrofitClient and reports the reply to the
 * caller's observer.
 */
package com.syvotix.english.children.index.home.kouyulianxi;

import android.support.annotation.NonNull;

import com.syvotix.english.children.base.BasePresenter;
import com.syvotix.english.children.bean.token_version.BaseBean;
import com.syvotix.english.children.net.NetObserver;
import com.syvotix.english.children.net.RetrofitClient;
import com.syvotix.english.children.util.acs.SyvotixEncipherUtils;

import java.util.HashMap;
import java.util.Map;

public class KyResultEndPresenter<V extends KyResultEndAty> extends BasePresenter<V> {
    public KyResultEndPresenter(@NonNull V view) {
        super(view);
    }

    /**
     * 发布到时光广场
     */
    public void getUploadTimeSquareBean(String cateId, String sids, NetObserver<BaseBean<Object>> subscribe) {
        Map<String, String> map = new HashMap<>();
        map.put("CateID", cateId);
        map.put("Sids", sids);
        // Must run before the request is built, since the lambda below reads the same map.
        SyvotixEncipherUtils.encryptParameter(map);
        RetrofitClient.getInstance().subscribe(mView,
                service -> service.UploadTimeSquare(map),
                subscribe);
    }
}
