/*
 * Contract between the reset-password screen and its presenter: the requests the screen starts,
 * and for each one, callbacks for success, server failure and exception.
 */
package com.syvotix.english.children.index.mine.setting.teenager;

import com.syvotix.english.children.base.IView;

interface TeenagerReSetPwdView extends IView {

    void getCode(String phone);

    void onGetCodeSucceed();

    void onGetCodeFailure(String msg);

    void onGetCodeError(Exception e);

    void submit(String phone, String pwd, String code);

    void onSubmitSucceed();

    void onSubmitFailure(String msg);

    void onSubmitError(Exception e);

}
