package com.syvotix.english.children.bean;

/**
 * UploadTimeSquare 的返回: callers read code and msg.
 */
public class UploadTimeSquareBean extends BaseResponse<Object> {
}
