/*
 * Contract between the booking details screen and its presenter. It covers requests the screen
 * starts (teenager password check, teenager status, class type fetch and submit), dialogs it must
 * show, and callbacks the presenter calls back. Each request is answered by a Succeed, Failure and
 * Error trio. Progress display comes from IView, since the presenter calls showProgress and
 * hideProgress on this type.
 */
package com.syvotix.english.children.index.yueke;

import com.syvotix.english.children.base.IView;
import com.syvotix.english.children.bean.GetUserClassify;
import com.syvotix.english.children.bean.UpdateUserClassify;
import com.syvotix.english.children.bean.UserYouthLimitState;

public interface YuekeDetailsView extends IView {
    /**
     * 验证未成年模式密码
     *
     * @param pwd
     */
    void checkTeenagerPwd(String pwd);

    /**
     * 验证未成年模式密码成功
     */
    void onCheckTeenagerPwdSucceed();

    /**
     * 验证未成年模式密码失败
     */
    void onCheckTeenagerPwdFailure(String message);

    /**
     * 验证未成年模式密码出现异常
     */
    void onCheckTeenagerPwdError(Exception e);

    /**
     * 获取未成年状态
     */
    void getTeenagerStatus(String targetTime);

    /**
     * 未成年状态值
     */
    void onTeenagerStatusSucceed(UserYouthLimitState data);

    /**
     * Failure carries the server's message text, while Error carries the exception from the
     * presenter observer's onError path.
     */
    void onTeenagerStatusFailure(String message);

    void onTeenagerStatusError(Exception e);

    /**
     * 获取用户选择的上课类型
     */
    void getUserClassify();

    void onGetUserClassifySucceed(GetUserClassify data);

    void onGetUserClassifyFailure(String message);

    void onGetUserClassifyError(Exception e);

    /**
     * 提交上课类型
     *
     * @param powerClassify
     */
    void submitUserClassify(String powerClassify);

    /**
     * 弹出输入未成年密码框
     */
    void showTeenagerCheckPwdDialog(String targetTime);

    /**
     * 弹出提醒使用未成年模式的弹窗
     */
    void showTeenagerShouldPwdDialog(String targetTime);

    /**
     * 选择上课类型
     */
    void showUserClassifySelectDialog();

    /**
     * Called only after the class type change event has already been posted on RxBus, so other
     * screens may refresh before this one reacts.
     */
    void onSubmitUserClassifySucceed(UpdateUserClassify data);

    void onSubmitUserClassifyFailure(String message);

    void onSubmitUserClassifyError(Exception e);
}
