package com.syvotix.english.children.bean;

import com.syvotix.english.children.bean.token_version.ChangeParentInfo;

/**
 * ChangeParentInfo 的返回.
 */
public class ChangeParentInfoBean extends BaseResponse<ChangeParentInfo> {
}
