/*
 * Builds request parameters for three calls: the square page list, the record page list and a like
 * change keyed by TSID. Each method puts its values into a new map, passes it through
 * SyvotixEncipherUtils.encryptParameter, and hands RetrofitClient the view, a lambda calling the
 * matching service method, and the caller's observer. Page index and size arrive as strings;
 * TimeFragment sends "0" upward and "10".
 */
package com.syvotix.english.children.index.time;

import android.support.annotation.NonNull;

import com.syvotix.english.children.base.BasePresenter;
import com.syvotix.english.children.base.IView;
import com.syvotix.english.children.bean.token_version.Child_TimeSquareList;
import com.syvotix.english.children.bean.token_version.TimeRecordList;
import com.syvotix.english.children.net.SyvotixObserver;
import com.syvotix.english.children.net.RetrofitClient;
import com.syvotix.english.children.util.acs.SyvotixEncipherUtils;

import java.util.HashMap;
import java.util.Map;

public class TimeFragmentPresenter<V extends IView> extends BasePresenter<V> {
    public TimeFragmentPresenter(@NonNull V mView) {
        super(mView);
    }

    /**
     * Asks for one page of the left-tab list; results and errors arrive only through the observer
     * passed in.
     */
    public void Child_TimeSquareList(String pageIndex, String pageSize, SyvotixObserver<Child_TimeSquareList> o) {
        Map<String, String> parameter = new HashMap<>();
        parameter.put("pageIndex", pageIndex);
        parameter.put("pageSize", pageSize);
        SyvotixEncipherUtils.encryptParameter(parameter);
        RetrofitClient.getInstance().subscribe(mView, s -> s.Child_TimeSquareList(parameter), o);
    }

    public void TimeRecordList(String pageIndex, String pageSize, SyvotixObserver<TimeRecordList> o) {
        Map<String, String> parameter = new HashMap<>();
        parameter.put("pageIndex", pageIndex);
        parameter.put("pageSize", pageSize);
        SyvotixEncipherUtils.encryptParameter(parameter);
        RetrofitClient.getInstance().subscribe(mView, s -> s.TimeRecordList(parameter), o);
    }

    /**
     * Sends only the TSID; the observer is typed Object, so the reply body is not read here.
     */
    public void LikeModify(String TSID, SyvotixObserver<Object> o) {
        Map<String, String> parameter = new HashMap<>();
        parameter.put("TSID", TSID);
        SyvotixEncipherUtils.encryptParameter(parameter);
        RetrofitClient.getInstance().subscribe(mView, s -> s.LikeModify(parameter), o);
    }
}
