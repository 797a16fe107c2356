package com.obnovex;

/**
 * 进入教室时界面的回调
 */
public interface ViewCallBack {

    void dismissProgress();

    void showMsg(String msg);

    /**
     * 登录信息已过期, 去登录
     */
    void toLogin();
}
