/*
 * Contract between the mine screen and MinePresenter: the first three methods are actions on the
 * user classification, and the on… methods receive the start, success, failure and error outcomes
 * of the presenter's requests.
 */
package com.syvotix.english.children.index.mine;

import com.syvotix.english.children.base.IView;
import com.syvotix.english.children.bean.GetUserClassify;
import com.syvotix.english.children.bean.UpdateUserClassify;
import com.syvotix.english.children.bean.token_version.Child_GetChildInfo;

public interface MineView extends IView {

    void getUserClassify();

    void showUserClassifySelectDialog(boolean isShow);

    void submitUserClassify(String userClassify);

    void onGetInfoStart();

    void onUserClassifySucceed(GetUserClassify bean);

    void onUserClassifyFailure(String errorMsg);

    void onUserClassifyError(Exception e);

    void onSubmitUserClassifySucceed(UpdateUserClassify bean);

    void onSubmitUserClassifyFailure(String errorMsg);

    void onSubmitUserClassifyError(Exception e);

    void onGetInfoSuccess(Child_GetChildInfo bean);

    void onGetInfoFailure(String errorMsg);

    void onGetInfoError(Exception e);

}
