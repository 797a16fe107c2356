package com.syvotix.english.children.bean;

/**
 * EndVipReViewLearned 的返回: callers read only code.
 */
public class EndVipReViewLearnedBean extends BaseResponse<Object> {
}
