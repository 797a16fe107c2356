/*
 * Sends the two course requests for MyCourseView and routes each result back to it by request
 * code. Both requests pass their parameter map to SyvotixEncipherUtils.encryptParameter, then send
 * that same map through RetrofitClient. The list request maps success, failure and error to
 * onSucceed, onFail and onErr with code 0. The current-course update shows progress when it starts
 * and hides it on completion, and passes the whole BaseBean from onNext to onSucceed with code 1,
 * leaving onSuccess empty.
 */
package com.syvotix.english.children.index.mine.my_course;

import android.support.annotation.NonNull;

import com.syvotix.english.children.base.BasePresenter;
import com.syvotix.english.children.bean.token_version.BaseBean;
import com.syvotix.english.children.bean.token_version.GetMyTextbookList;
import com.syvotix.english.children.net.SyvotixObserver;
import com.syvotix.english.children.net.RetrofitClient;
import com.syvotix.english.children.util.acs.SyvotixEncipherUtils;

import java.util.HashMap;
import java.util.Map;

public class MyCoursePresenter<V extends MyCourseView> extends BasePresenter<V> {

    public MyCoursePresenter(@NonNull V view) {
        super(view);
    }

    /**
     * Page index starts at 0, as sent by the activity's initData.
     */
    public void GetMyTextbookList(int pageIndex, int pageSize){
        Map<String,String> parms = new HashMap<>();
        parms.put("pageIndex",String.valueOf(pageIndex));
        parms.put("pageSize",String.valueOf(pageSize));
        SyvotixEncipherUtils.encryptParameter(parms);
        RetrofitClient.getInstance().subscribe(mView, service -> service.GetMyTextbookList(parms), new SyvotixObserver<GetMyTextbookList>() {
            @Override
            public void onSuccess(GetMyTextbookList getMyTextbookList) {
                ((MyCourseView)mView).onSucceed(0,getMyTextbookList);
            }

            @Override
            public void onFailure(int errCode, String msg) {
                ((MyCourseView)mView).onFail(0,msg);
            }

            @Override
            public void onError(Exception e) {
                ((MyCourseView)mView).onErr(0,e);
            }
        });
    }

    public void UpdateCurrentTextBook(String ucid){
        Map<String,String> parms = new HashMap<>();
        parms.put("ucid",ucid);
        SyvotixEncipherUtils.encryptParameter(parms);
        RetrofitClient.getInstance().subscribe(mView, service -> service.UpdateCurrentTextBook(parms), new SyvotixObserver<Object>() {
            @Override
            protected void onStart() {
                ((MyCourseView)mView).showProgress();
            }

            @Override
            public void onComplete() {
                ((MyCourseView)mView).hideProgress();
            }

            @Override
            public void onSuccess(Object o) {

            }

            // Overridden to hand the view the full BaseBean, whose message the activity shows in a
            // toast.
            @Override
            public void onNext(BaseBean<Object> baseBean) {
                ((MyCourseView)mView).onSucceed(1,baseBean);
            }

        });
    }

}
