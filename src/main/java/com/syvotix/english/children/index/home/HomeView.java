/*
 * Defines the contract between the home screen and HomePresenter. For each request, a request, get
 * or submit method starts it, and a Success, Failure and Error trio receives the outcome. Failure
 * carries the server's error text and Error carries the exception. The presenter shown calls only
 * the result callbacks. The screen implements and invokes the request methods and
 * showUserClassifySelectDialog.
 */
package com.syvotix.english.children.index.home;

import com.syvotix.english.children.base.IView;
import com.syvotix.english.children.bean.GetUserClassify;
import com.syvotix.english.children.bean.HomePageIntegrationNoVip;
import com.syvotix.english.children.bean.HomePageIntegrationVip;
import com.syvotix.english.children.bean.UpdateUserClassify;
import com.syvotix.english.children.bean.token_version.PrimarySchool_GetSuspensionWindow;

public interface HomeView extends IView {

    void requestSuspensionWindow();

    void onWindowSuccess(PrimarySchool_GetSuspensionWindow data);

    void onWindowFailure(String error);

    void onWindowError(Exception e);

    /**
     * Vip首页聚合数据
     */
    void requestHomeDataVIP();

    void onHomeDataVIPSuccess(HomePageIntegrationVip data);

    void onHomeDataVIPFailure(String error);

    void onHomeDataVIPError(Exception e);

    /**
     * 非vip首页聚合数据
     */
    void requestHomeDataNVIP();

    void onHomeDataNVIPSuccess(HomePageIntegrationNoVip data);

    void onHomeDataNVIPFailure(String error);

    void onHomeDataNVIPError(Exception e);

    void getUserClassify();

    void onUserClassifySucceed(GetUserClassify data);

    void onUserClassifyFailure(String error);

    void onUserClassifyError(Exception e);

    /**
     * Takes the same string that HomePresenter.submitUserClassify sends as the PowerClassify
     * parameter.
     */
    void submitUserClassify(String powerClassify);

    void onSubmitUserClassifySucceed(UpdateUserClassify data);

    void onSubmitUserClassifyFailure(String error);

    void onSubmitUserClassifyError(Exception e);

    void showUserClassifySelectDialog();
}
