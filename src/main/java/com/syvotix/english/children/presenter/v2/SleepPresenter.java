/*
 * Requests one page of the bedtime-story question list. The Action name and paging values go into
 * a string map, and the service call with the caller's NetObserver goes to the inherited
 * subscribe.
 */
package com.syvotix.english.children.presenter.v2;

import android.content.Context;
import android.support.annotation.NonNull;

import com.syvotix.english.children.presenter.BasePresenter;
import com.syvotix.english.children.bean.GetSleepQuestionList;
import com.syvotix.english.children.net.NetObserver;

import java.util.HashMap;
import java.util.Map;

public class SleepPresenter extends BasePresenter {

    public SleepPresenter(@NonNull Context context) {
        super(context, "https://ies.example", true);
    }

    /**
     * 获取睡前故事问题列表
     */
    public void getGetSleepQuestionList(int pageIndex,int pageSize, NetObserver<GetSleepQuestionList> nObserver){
        Map<String, String> map = new HashMap<>();
        map.put("Action", "Child_V2_GetSleepQuestionList");
        // Both paging values go out as decimal text, so page 0 of size 15 becomes "0" and "15";
        // there is no range check here.
        map.put("pageIndex", String.valueOf(pageIndex));
        map.put("pageSize", String.valueOf(pageSize));
        subscribe(mApiService.getGetSleepQuestionList(map),nObserver);
    }

}
