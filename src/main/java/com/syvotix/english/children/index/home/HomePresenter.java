/*
 * Sends the home screen's network requests and reports each outcome to the attached HomeView.
 * Every request builds a parameter map, passes it through SyvotixEncipherUtils.encryptParameter,
 * and hands a service call to RetrofitClient.subscribe. That call also receives mView and a
 * SyvotixObserver whose onSuccess, onFailure and onError each forward to a matching view callback.
 * The two home data requests first copy the child and parent profile fields into the static
 * AppUserInfo and then notify the view. The classification submit also shows and hides a progress
 * indicator and posts an event on RxBus.
 */
package com.syvotix.english.children.index.home;

import android.support.annotation.NonNull;

import com.syvotix.english.children.app.AppUserInfo;
import com.syvotix.english.children.base.BasePresenter;
import com.syvotix.english.children.bean.EventMsg;
import com.syvotix.english.children.bean.GetUserClassify;
import com.syvotix.english.children.bean.HomePageIntegrationNoVip;
import com.syvotix.english.children.bean.HomePageIntegrationVip;
import com.syvotix.english.children.bean.UpdateUserClassify;
import com.syvotix.english.children.bean.token_version.PrimarySchool_GetSuspensionWindow;
import com.syvotix.english.children.net.SyvotixObserver;
import com.syvotix.english.children.net.RetrofitClient;
import com.syvotix.english.children.util.RxBus;
import com.syvotix.english.children.util.acs.SyvotixEncipherUtils;

import java.util.HashMap;
import java.util.Map;

public class HomePresenter<T extends HomeView> extends BasePresenter<T> {
    public HomePresenter(@NonNull T view) {
        super(view);
    }

    /**
     * Asks for the activity link through Common_GetAppActivityLinkUrl, starting from an empty map,
     * and reports the result through the onWindow callbacks.
     */
    public void checkSuspensionWindow() {
        Map<String, String> params = new HashMap<>();
        // The map is handed over only after this call, so any request entries must be put before
        // it, as submitUserClassify does.
        SyvotixEncipherUtils.encryptParameter(params);
        // mView is passed with the call as the view this subscription belongs to. onFailure
        // receives a status code, but only the error text reaches the view.
        RetrofitClient.getInstance().subscribe(mView, service -> service.Common_GetAppActivityLinkUrl(params), new SyvotixObserver<PrimarySchool_GetSuspensionWindow>() {
            @Override
            public void onSuccess(PrimarySchool_GetSuspensionWindow data) {
                mView.onWindowSuccess(data);
            }

            @Override
            public void onFailure(int statusCode, String error) {
                mView.onWindowFailure(error);
            }

            @Override
            public void onError(Exception e) {
                mView.onWindowError(e);
            }
        });
    }

    /**
     * 非vip首页聚合数据
     */
    public void HomePageIntegrationNoVip() {
        HashMap<String, String> params = new HashMap<>();
        SyvotixEncipherUtils.encryptParameter(params);
        RetrofitClient.getInstance().subscribe(mView, service -> service.HomePageIntegrationNoVip(params), new SyvotixObserver<HomePageIntegrationNoVip>() {
            @Override
            public void onSuccess(HomePageIntegrationNoVip data) {
                // If userInfo is absent, AppUserInfo keeps its previous values and the view is
                // still told of success with the full data.
                HomePageIntegrationNoVip.UserInfoBean userInfo = data.getUserInfo();
                if (userInfo != null) {
                    String CHILD_HEAD_IMAGE = userInfo.getChildHeadImage();
                    String CHILD_NAME = userInfo.getChildName();
                    int CHILD_AGE = userInfo.getChildAge();
                    int childSex = userInfo.getChildSex();
                    String parentHeadImage = userInfo.getParentHeadImage();
                    String parentName = userInfo.getParentName();
                    int parentSex = userInfo.getParentSex();

                    AppUserInfo.setUSER_NAME(CHILD_NAME);
                    AppUserInfo.setUSER_AGE(CHILD_AGE);
                    AppUserInfo.setChildSex(childSex);
                    AppUserInfo.setUSER_HEAD_IMAGE(CHILD_HEAD_IMAGE);
                    AppUserInfo.setParentName(parentName);
                    AppUserInfo.setParentSex(parentSex);
                    AppUserInfo.setParentHeadImage(parentHeadImage);
                    // The id is narrowed with an int cast before it is stored, so a value beyond
                    // the int range would not be kept unchanged.
                    AppUserInfo.setUID(((int) userInfo.getUid()));
                }
                // Runs after AppUserInfo has been updated, so the view can read the new profile
                // from it while it handles the data.
                mView.onHomeDataNVIPSuccess(data);
            }

            @Override
            public void onFailure(int statusCode, String error) {
                mView.onHomeDataNVIPFailure(error);
            }

            @Override
            public void onError(Exception e) {
                // The base observer's onError runs before the view callback here and in the VIP
                // request. The suspension window and classify requests skip it.
                super.onError(e);
                mView.onHomeDataNVIPError(e);
            }
        });
    }

    /**
     * Vip首页聚合数据
     */
    public void HomePageIntegrationVip() {
        HashMap<String, String> params = new HashMap<>();
        SyvotixEncipherUtils.encryptParameter(params);
        // Same flow as the non-VIP request but with the VIP endpoint and bean. Both write the same
        // AppUserInfo fields, so if both run, whichever responds last decides the stored profile.
        RetrofitClient.getInstance().subscribe(mView, service -> service.HomePageIntegrationVip(params), new SyvotixObserver<HomePageIntegrationVip>() {
            @Override
            public void onSuccess(HomePageIntegrationVip data) {
                HomePageIntegrationVip.UserInfoBean userInfo = data.getUserInfo();
                if (userInfo != null) {
                    String CHILD_HEAD_IMAGE = userInfo.getChildHeadImage();
                    String CHILD_NAME = userInfo.getChildName();
                    int CHILD_AGE = userInfo.getChildAge();
                    int childSex = userInfo.getChildSex();
                    String parentHeadImage = userInfo.getParentHeadImage();
                    String parentName = userInfo.getParentName();
                    int parentSex = userInfo.getParentSex();

                    AppUserInfo.setUSER_NAME(CHILD_NAME);
                    AppUserInfo.setUSER_AGE(CHILD_AGE);
                    AppUserInfo.setChildSex(childSex);
                    AppUserInfo.setUSER_HEAD_IMAGE(CHILD_HEAD_IMAGE);
                    AppUserInfo.setParentName(parentName);
                    AppUserInfo.setParentSex(parentSex);
                    AppUserInfo.setParentHeadImage(parentHeadImage);
                    AppUserInfo.setUID(((int) userInfo.getUid()));
                }
                mView.onHomeDataVIPSuccess(data);
            }

            @Override
            public void onFailure(int statusCode, String error) {
                mView.onHomeDataVIPFailure(error);
            }

            @Override
            public void onError(Exception e) {
                super.onError(e);
                mView.onHomeDataVIPError(e);
            }
        });
    }

    /**
     * Fetches the user's classification from an empty map and passes the result to the view
     * unprocessed.
     */
    public void GetUserClassify() {
        Map<String, String> params = new HashMap<>();
        SyvotixEncipherUtils.encryptParameter(params);
        RetrofitClient.getInstance().subscribe(mView, service -> service.GetUserClassify(params), new SyvotixObserver<GetUserClassify>() {
            @Override
            public void onSuccess(GetUserClassify data) {
                mView.onUserClassifySucceed(data);
            }

            @Override
            public void onFailure(int statusCode, String error) {
                mView.onUserClassifyFailure(error);
            }

            @Override
            public void onError(Exception e) {
                mView.onUserClassifyError(e);
            }
        });
    }

    public void submitUserClassify(String powerClassify) {
        Map<String, String> params = new HashMap<>();
        // Both entries go in before encryptParameter so they are part of what it processes. type
        // is always sent as "1".
        params.put("type", "1");
        params.put("PowerClassify", powerClassify);
        SyvotixEncipherUtils.encryptParameter(params);
        RetrofitClient.getInstance().subscribe(mView, service -> service.UpdateUserClassify(params), new SyvotixObserver<UpdateUserClassify>() {
            @Override
            protected void onStart() {
                mView.showProgress();
            }

            @Override
            public void onSuccess(UpdateUserClassify data) {
                // Posts the USER_CLASSIFY_TEXT event with a null payload before the view callback,
                // so other RxBus subscribers learn that the classification changed.
                RxBus.getInstance().post(new EventMsg<>("USER_CLASSIFY_TEXT", null));
                mView.onSubmitUserClassifySucceed(data);
            }

            @Override
            public void onFailure(int statusCode, String error) {
                mView.onSubmitUserClassifyFailure(error);
            }

            @Override
            public void onError(Exception e) {
                mView.onSubmitUserClassifyError(e);
            }

            // Only onComplete hides the progress; the failure and error overrides here do not hide
            // it themselves.
            @Override
            public void onComplete() {
                mView.hideProgress();
            }
        });
    }
}
