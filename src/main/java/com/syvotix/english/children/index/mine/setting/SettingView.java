/*
 * Callbacks for the settings screen: SettingPresenter reports the loaded classification through
 * onUserClassifySucceed and a submission's outcome through the three onSubmitUserClassify methods,
 * while the other three are implemented by the screen itself.
 */
package com.syvotix.english.children.index.mine.setting;

import com.syvotix.english.children.base.IView;
import com.syvotix.english.children.bean.GetUserClassify;
import com.syvotix.english.children.bean.UpdateUserClassify;

public interface SettingView extends IView {

    void getUserClassify();
    void onUserClassifySucceed(GetUserClassify bean);
    void submitUserClassify(String type);
    void onSubmitUserClassifySucceed(UpdateUserClassify bean);
    void onSubmitUserClassifyFailure(String msg);
    void onSubmitUserClassifyError(Exception e);
    void showUserClassifySelectDialog();

}
