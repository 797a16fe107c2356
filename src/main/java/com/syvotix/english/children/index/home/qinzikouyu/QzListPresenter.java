/*
 * Builds the request for the parent-child video list. The page index and size go into a string
 * map, and the map is passed to SyvotixEncipherUtils.encryptParameter. RetrofitClient then
 * subscribes the caller's observer, tied to the view, to the list service call.
 */
package com.syvotix.english.children.index.home.qinzikouyu;

import android.support.annotation.NonNull;

import com.syvotix.english.children.base.BasePresenter;
import com.syvotix.english.children.bean.token_version.BaseBean;
import com.syvotix.english.children.bean.token_version.Child_V2_GetParentChildQuestionList;
import com.syvotix.english.children.net.NetObserver;
import com.syvotix.english.children.net.RetrofitClient;
import com.syvotix.english.children.util.acs.SyvotixEncipherUtils;

import java.util.HashMap;
import java.util.Map;

/**
 * 亲子口语_视频列表
 *
 */
public class QzListPresenter<V extends QzListView> extends BasePresenter<V> {

    public QzListPresenter(@NonNull V v) {
        super(v);
    }

    public void getGetParentChildQuestionList(int pageIndex, int pageSize, NetObserver<BaseBean<Child_V2_GetParentChildQuestionList>> observer) {
        Map<String, String> map = new HashMap<>();
        map.put("pageIndex", String.valueOf(pageIndex));
        map.put("pageSize", String.valueOf(pageSize));
        // Runs after both entries are in place, so whatever it does to the map applies to both
        // before the lambda sends it.
        SyvotixEncipherUtils.encryptParameter(map);
        RetrofitClient.getInstance().subscribe(mView, service -> service.Child_V2_GetParentChildQuestionList(map), observer);
    }
}
