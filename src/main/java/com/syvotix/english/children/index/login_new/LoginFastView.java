/*
 * Contract between the quick-login screen and its presenter: two request methods the screen
 * forwards, plus success, error and failure results for each request.
 */
package com.syvotix.english.children.index.login_new;

import com.syvotix.english.children.base.IView;
import com.syvotix.english.children.bean.UserBase_QuickLogin;

interface LoginFastView extends IView {

    void requestGetCode(String userName);

    void onGetCodeSuccess(Object result);

    void onGetCodeError(Exception e);

    void onGetCodeFailure(String message);

    void requestRegisterOrLogin(String userName, String code, String deviceToken);

    void onRegisterOrLoginSuccess(UserBase_QuickLogin userBase_QuickLogin);

    void onRegisterOrLoginError(Exception e);

    void onRegisterOrLoginFailure(String msg);

}
