/*
 * Declares the callbacks UserClassifyPresenter calls on its view, in three groups: fetching the
 * classification, sending a verification code and submitting a new classification.
 */
package com.syvotix.english.children.index.mine.setting;

import com.syvotix.english.children.base.IView;
import com.syvotix.english.children.bean.GetUserClassify;
import com.syvotix.english.children.bean.UpdateUserClassify;

interface UserClassifyView extends IView {
    /**
     * Each group has a request method followed by success, server-failure message and exception
     * callbacks.
     */
    void getUserClassify();
    void onGetUserClassifySucceed(GetUserClassify response);
    void onGetUserClassifyFailure(String msg);
    void onGetUserClassifyError(Exception e);
    
    void getCode(String phoneNumber);
    void onGetCodeSucceed();
    void onGetCodeFailure(String msg);
    void onGetCodeError(Exception e);
    
    void submitUserClassify(String phone, String mTypeName, String vCode);
    void onSubmitUserClassifySucceed(UpdateUserClassify response);
    void onSubmitUserClassifyFailure(String msg);
    void onSubmitUserClassifyError(Exception e);
}
