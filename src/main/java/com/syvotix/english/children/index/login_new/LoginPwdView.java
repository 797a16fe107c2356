/*
 * Callbacks through which the login presenter reports results; requestPwdLogin is the view's entry
 * point for starting a request.
 */
package com.syvotix.english.children.index.login_new;

import com.syvotix.english.children.base.IView;
import com.syvotix.english.children.bean.UserBase_PassWordLogin;

interface LoginPwdView extends IView {
    void requestPwdLogin(String phone, String pw, String deviceToken);
    void onPwdLoginSuccess(UserBase_PassWordLogin userBase);
    void onPwdLoginFailure(String msg);
    void onPwdLoginError(Exception e);
}
