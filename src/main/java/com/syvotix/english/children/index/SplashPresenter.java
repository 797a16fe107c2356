/*
 * Presenter for the splash screen, with two encrypted requests. Child_UserInfoCheck stores the
 * returned VIP value in AppUserInfo, which IndexPresenter later reads to pick its poster endpoint,
 * and then reports to the SplashView. AddOrUpdateUserAddress sends an address and only logs the
 * reply.
 */
package com.syvotix.english.children.index;

import android.support.annotation.NonNull;

import com.syvotix.english.children.app.AppUserInfo;
import com.syvotix.english.children.base.BasePresenter;
import com.syvotix.english.children.bean.token_version.BaseBean;
import com.syvotix.english.children.bean.token_version.Child_UserInfoCheck;
import com.syvotix.english.children.net.SyvotixObserver;
import com.syvotix.english.children.net.RetrofitClient;
import com.syvotix.english.children.util.acs.SyvotixEncipherUtils;
import com.orhanobut.logger.Logger;

import java.util.HashMap;
import java.util.Map;

public class SplashPresenter<V extends SplashView> extends BasePresenter<V> {
    public SplashPresenter(@NonNull V view) {
        super(view);
    }

    public void AddOrUpdateUserAddress(String Province, String City, String District, String Address) {
        Map params = new HashMap<>();
        // Appending "" turns a null argument into the text "null" rather than a null map value.
        params.put("Province", Province + "");
        params.put("City", City + "");
        params.put("District", District + "");
        params.put("Address", Address + "");
        // The map is passed to encryptParameter and its return value is ignored, so the lambda
        // sends the same map object as it stands after that call.
        SyvotixEncipherUtils.encryptParameter(params);
        RetrofitClient.getInstance().subscribe(mView, (service) -> service.AddOrUpdateUserAddress(params), new SyvotixObserver<Object>() {
                    @Override
                    public void onSuccess(Object data) {
                    }

                    @Override
                    public void onNext(BaseBean<Object> t) {
                        // Overriding onNext logs each raw response as JSON under the "location"
                        // tag.
                        Logger.t("location").json(t.toString());
                    }
                }
        );
    }

    public void Child_UserInfoCheck() {
        Map params = new HashMap<>();
        SyvotixEncipherUtils.encryptParameter(params);
        RetrofitClient.getInstance().subscribe(mView, (service) -> service.Child_UserInfoCheck(params), new SyvotixObserver<Child_UserInfoCheck>() {
                    @Override
                    public void onSuccess(Child_UserInfoCheck data) {
                        // The VIP value is stored before the view is called, so the view already
                        // sees the updated value.
                        AppUserInfo.setIS_VIP(data.getIsvip());
                        mView.checkVipSuccess(data);
                    }

                    @Override
                    public void onFailure(int errorCode, String msg) {
                        super.onFailure(errorCode, msg);
                        mView.checkVipFailure(msg);
                    }

                    @Override
                    public void onError(Exception e) {
                        super.onError(e);
                        mView.checkVipError(e);
                    }

                }
        );
    }
}
