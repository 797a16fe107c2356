package com.syvotix.english.children.bean.v2;

import com.syvotix.english.children.bean.BaseResponse;

/**
 * Child_V2_EndLearn 的返回: callers read only code.
 */
public class EndLearn extends BaseResponse<Object> {
}
