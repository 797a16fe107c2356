package com.syvotix.english.children.bean;

/**
 * StartVipReViewLearning 的返回: callers read only code.
 */
public class StartVipReViewLearningBean extends BaseResponse<Object> {
}
