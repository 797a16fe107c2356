package com.syvotix.english.children.bean;

/**
 * EndVipPriLearning 的返回: callers read only code.
 */
public class EndVipPriLearningBean extends BaseResponse<Object> {
}
