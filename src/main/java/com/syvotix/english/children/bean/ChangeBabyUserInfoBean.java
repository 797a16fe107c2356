package com.syvotix.english.children.bean;

import com.syvotix.english.children.bean.token_version.Child_ChangeBabyUserInfo;

/**
 * Child_ChangeBabyUserInfo 的返回.
 */
public class ChangeBabyUserInfoBean extends BaseResponse<Child_ChangeBabyUserInfo> {
}
