/*
 * Contract for a teenager-mode settings screen. It covers fetching the mode state, matching an
 * entered password, setting a password along with an open flag, and actions to modify the password
 * or open or close the mode. Each request has its own succeed, failure and error callbacks.
 */
package com.syvotix.english.children.index.mine.setting.teenager;

import com.syvotix.english.children.base.IView;
import com.syvotix.english.children.bean.UserYouthLimitState;

interface TeenagerView extends IView {

    void getStatus();

    void onGetStatusSucceed(UserYouthLimitState state);

    void onGetStatusFailure(String msg);

    void onGetStatusError(Exception e);


    void requestPwdMatch(String pwd);

    void onPwdMatchSucceed();

    void onPwdMatchFailure(String msg);

    void onPwdMatchError(Exception e);

    /** 修改密码 */
    void modifyPwd();

    /** 打开青少年模式 */
    void openTeenager();

    /** 关闭青少年模式 */
    void closeTeenager();

    void requestSetPwd(String pwd, boolean isOpen);

    void onSetPwdSucceed();

    void onSetPwdFailure(String msg);

    void onSetPwdError(Exception e);

}
