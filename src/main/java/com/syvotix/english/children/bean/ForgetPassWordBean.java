package com.syvotix.english.children.bean;

/**
 * ForgetPassWord 的返回.
 */
public class ForgetPassWordBean extends BaseResponse<Object> {
}
