/*
 * Declares the phone-number and SMS-code screen contract: user actions, phone and code input
 * checks, and callbacks reporting the code request and the registration result, each as success
 * bean, failure message or exception.
 */
package com.syvotix.english.children.index.login;

import com.syvotix.english.children.base.IView;
import com.syvotix.english.children.bean.token_version.FlashTest_SendSmsCode;
import com.syvotix.english.children.bean.token_version.OneKeyRegisterDTO;

public interface IPhoneCode extends IView{
    void onGetCode();
    void onSubmit();
    void report();
    boolean checkPhone(String num);
    boolean checkCode(String code);

    void onGetCodeSuccess(FlashTest_SendSmsCode bean);
    void onGetCodeFailure(String msg);
    void onGetCodeError(Exception e);

    void onPhoneCodeRegisterSuccess(OneKeyRegisterDTO registerBean);
    void onPhoneCodeRegisterFailure(String msg);
    void onPhoneCodeRegisterError(Exception e);
}
