package com.syvotix.english.children.bean;

/**
 * CheckForgetPassCode 的返回.
 */
public class CheckForgetPassCodeBean extends BaseResponse<Object> {
}
