/*
 * Sends user feedback to the server. getFeedbackBean builds a parameter map with the message, the
 * AES-encrypted phone number and the device details, runs encryptParameter over it, and posts it
 * through RetrofitClient. The observer shows and hides progress on the view and forwards the
 * server reply to onSucceed with request code 0.
 */
package com.syvotix.english.children.index.mine.setting;

import android.support.annotation.NonNull;

import com.syvotix.english.children.base.BasePresenter;
import com.syvotix.english.children.bean.token_version.BaseBean;
import com.syvotix.english.children.net.SyvotixObserver;
import com.syvotix.english.children.net.RetrofitClient;
import com.syvotix.english.children.util.acs.SyvotixEncipherUtils;

import java.util.HashMap;
import java.util.Map;

/**
 * @类名: 意见反馈
 */
public class FeedbackPresenter<V extends FeedbackView> extends BasePresenter<V> {

    public FeedbackPresenter(@NonNull V iView) {
        super(iView);
    }

    public void getFeedbackBean(String srt_content, String phoneEmail, String phoneSystem1, String systemVersion, String appVersionName) {
        Map<String, String> map = new HashMap<>();
        map.put("backContent", srt_content);
        try {
            // If encryption throws, the view gets onFail with code 0 and no request is made.
            map.put("userPhone", SyvotixEncipherUtils.encipherAES(phoneEmail));
        } catch (Exception e) {
            e.printStackTrace();
            mView.onFail(0, "手机号码输入有误");
            return;
        }
        map.put("phoneSystem", phoneSystem1);
        map.put("systemVersion", systemVersion);
        // Runs only after every entry is in the map, so all of them pass through encryptParameter.
        SyvotixEncipherUtils.encryptParameter(map);

        RetrofitClient.getInstance().subscribe(mView, service -> service.FeedBackInsert(map), new SyvotixObserver<Object>() {
            @Override
            protected void onStart() {
                mView.showProgress();
            }

            @Override
            public void onComplete() {
                mView.hideProgress();
            }

            // Left empty; the reply reaches the view through onNext below instead.
            @Override
            public void onSuccess(Object data) {

            }

            @Override
            public void onNext(BaseBean<Object> stringBaseBean) {
                // super.onNext runs first, and then the whole BaseBean, not just its data, is
                // handed to the view.
                super.onNext(stringBaseBean);
                mView.onSucceed(0, stringBaseBean);
            }
        });
    }
}
