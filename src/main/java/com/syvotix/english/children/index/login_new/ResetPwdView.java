package com.syvotix.english.children.index.login_new;

import com.syvotix.english.children.base.IView;
import com.syvotix.english.children.bean.UserBase_ForgetPassword;

/**
 * Callbacks through which the presenter reports the verification-code and password-reset results,
 * together with the two request entry points. Each request has a success callback, a failure
 * callback with a message and an exception callback.
 */
interface ResetPwdView extends IView {
    void requestGetCode(String phone);

    void requestSetPwd(String username, String pwd, String code);

    void onGetCodeSuccess(Object userBase_sendSms);

    void onGetCodeFailure(String msg);

    void onGetCodeError(Exception e);

    void onSetPwdSuccess(UserBase_ForgetPassword t);

    void onSetPwdFailure(String msg);

    void onSetPwdError(Exception e);

}
