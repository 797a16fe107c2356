/*
 * Requests one page of the parent-child question list. Its Action name and paging values go into a
 * string map, and the matching service call is passed with the caller's NetObserver to the
 * inherited subscribe.
 */
package com.syvotix.english.children.presenter.v2;

import android.content.Context;
import android.support.annotation.NonNull;

import com.syvotix.english.children.presenter.BasePresenter;
import com.syvotix.english.children.bean.v2.GetParentChildQuestionList;
import com.syvotix.english.children.net.NetObserver;

import java.util.HashMap;
import java.util.Map;

public class QzPresenter extends BasePresenter {

    public QzPresenter(@NonNull Context context) {
        super(context, "https://ies.example", true);
    }

    /**
     * 获取亲子问题列表
     */
    public void getGetParentChildQuestionList(int pageIndex,int pageSize, NetObserver<GetParentChildQuestionList> nObserver){
        Map<String, String> map = new HashMap<>();
        map.put("Action", "Child_V2_GetParentChildQuestionList");
        // String.valueOf gives decimal text, so pageIndex 1 and pageSize 10 are sent as "1" and
        // "10"; zero or negative values are passed on as they are.
        map.put("pageIndex", String.valueOf(pageIndex));
        map.put("pageSize", String.valueOf(pageSize));
        subscribe(mApiService.getGetParentChildQuestionList(map),nObserver);
    }

}
