package com.syvotix.english.children.bean;

/**
 * 取消预约 (Child_CancelCourse) 的返回: callers read code and msg.
 */
public class RemoveOrderBean extends BaseResponse<Object> {
}
