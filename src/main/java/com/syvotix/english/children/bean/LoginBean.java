package com.syvotix.english.children.bean;

import com.syvotix.english.children.bean.token_version.Child_UserLogin;

/**
 * Child_UserLogin 的返回.
 */
public class LoginBean extends BaseResponse<Child_UserLogin> {
}
