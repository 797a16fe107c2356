/*
 * Callbacks through which LoginPresenter reports to a login screen, on top of the progress methods
 * inherited from IView. Most requests have a success, a failure taking a code and message, and a
 * Throwable error callback. The verification-code callbacks come in register and reset variants
 * chosen by the presenter's flag.
 */
package com.syvotix.english.children.index.login;

import com.syvotix.english.children.base.IView;
import com.syvotix.english.children.bean.token_version.BaseBean;
import com.syvotix.english.children.bean.token_version.Child_UserLogin;
import com.syvotix.english.children.bean.token_version.Child_UserRegister;
import com.syvotix.english.children.bean.token_version.OneKeyRegisterDTO;

public interface LoginView extends IView {

    void onLoginFailure(int type, String msg);

    void onLoginError(Throwable e);

    void onLoginSuccess(Child_UserLogin data);

    void onRegisterGetCodeFailure(int type, String msg);

    void onRegisterGetCodeError(Throwable e);

    void onRegisterGetCodeSuccess(BaseBean<Object> data);

    void onRegisterFailure(int type, String msg);

    void onRegisterError(Throwable e);

    void onRegisterSuccess(Child_UserRegister data);

    void onCheckCodeFailure(int type, String msg);

    void onCheckCodeSuccess(Object data);

    void onResetFailure(int type, String msg);

    void onResetError(Throwable e);

    void onResetGetCodeFailure(int type, String msg);

    void onResetGetCodeError(Throwable e);

    void onResetGetCodeSuccess(BaseBean<Object> data);

    void onResetSuccess(Object data);

    void tokenLogin(String operatorType, String token);

    /**
     * One-key login failures carry only a message; the presenter drops the numeric code.
     */
    void tokenLoginFailure(String msg);

    void tokenLoginError(Exception e);

    void tokenLoginSuccess(OneKeyRegisterDTO data);

    void report();

    void phoneOneKeyLogin();//一键登录

    void onPhoneOneKeyLoginFailure(int errorCode, String msg);

    void onPhoneOneKeyLoginSuccess(String loginToken, String operatorType);

    void phoneCodeLogin();//验证码登录
}
