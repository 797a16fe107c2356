package com.syvotix.english.children.bean;

import com.syvotix.english.children.bean.token_version.UserInfoCheck;

/**
 * UserInfoCheck 的返回.
 */
public class UserInfoCheckBean extends BaseResponse<UserInfoCheck> {
}
