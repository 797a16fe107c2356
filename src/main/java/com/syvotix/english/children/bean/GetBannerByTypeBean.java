package com.syvotix.english.children.bean;

/**
 * GetBannerByType 的返回.
 */
public class GetBannerByTypeBean extends BaseResponse<Object> {
}
