/*
 * Requests one page of the video question list. The paging values and the Action name go into a
 * string map, and the service call and the caller's NetObserver go to the inherited subscribe.
 */
package com.syvotix.english.children.presenter.v2;

import android.content.Context;
import android.support.annotation.NonNull;

import com.syvotix.english.children.presenter.BasePresenter;
import com.syvotix.english.children.bean.GetAllVideoQuestionList;
import com.syvotix.english.children.net.NetObserver;

import java.util.HashMap;
import java.util.Map;

public class KyPresenter extends BasePresenter {

    public KyPresenter(@NonNull Context context) {
        super(context, "https://ies.example", true);
    }

    /**
     * 获取录像问题列表
     */
    public void getGetAllVideoQuestionList(int pageIndex,int pageSize, NetObserver<GetAllVideoQuestionList> nObserver){
        Map<String, String> map = new HashMap<>();
        map.put("Action", "Child_V2_GetAllVideoQuestionList");
        // Both paging values are sent as decimal text, so page 2 of size 20 becomes "2" and "20";
        // they are not range-checked here.
        map.put("pageIndex", String.valueOf(pageIndex));
        map.put("pageSize", String.valueOf(pageSize));
        subscribe(mApiService.getGetAllVideoQuestionList(map),nObserver);
    }

}
