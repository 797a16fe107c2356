package com.syvotix.english.children.bean;

import com.syvotix.english.children.bean.token_version.Child_UserRegister;

/**
 * Child_UserRegister 的返回.
 */
public class RegisterBean extends BaseResponse<Child_UserRegister> {
}
