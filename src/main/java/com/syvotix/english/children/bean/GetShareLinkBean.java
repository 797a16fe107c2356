/*
 * Wraps Child_V2_GetShareLink in the shared envelope. DataBean adds nothing of its own.
 */
package com.syvotix.english.children.bean;

import com.syvotix.english.children.bean.token_version.Child_V2_GetShareLink;

/**
 * GetShareLink 的返回: data.shareLink.
 */
public class GetShareLinkBean extends BaseResponse<GetShareLinkBean.DataBean> {

    public static class DataBean extends Child_V2_GetShareLink {
    }
}
