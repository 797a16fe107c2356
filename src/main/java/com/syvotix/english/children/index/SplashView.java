/*
 * Callbacks for SplashAty: a hook that starts the user-info check, plus one result callback each
 * for success, failure and error.
 */
package com.syvotix.english.children.index;

import com.syvotix.english.children.base.IView;
import com.syvotix.english.children.bean.token_version.Child_UserInfoCheck;

public interface SplashView extends IView {
    void checkVipIfLogin();

    void checkVipSuccess(Child_UserInfoCheck bean);

    void checkVipError(Exception ex);

    void checkVipFailure(String msg);
}
