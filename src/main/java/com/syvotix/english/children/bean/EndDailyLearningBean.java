package com.syvotix.english.children.bean;

/**
 * EndDailyLearning 的返回: callers read only code.
 */
public class EndDailyLearningBean extends BaseResponse<Object> {
}
