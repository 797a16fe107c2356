package com.syvotix.english.children.bean;

/**
 * SendSmsMessageCode 的返回.
 */
public class SendCheckCodeBean extends BaseResponse<Object> {
}
