/*
 * Wraps GetVipUserReView in the shared envelope. DataBean adds nothing, so the fields come from
 * GetVipUserReView.
 */
package com.syvotix.english.children.bean;

import com.syvotix.english.children.bean.token_version.GetVipUserReView;

/**
 * GetVipUserReView 的返回: data holds the video, subtitles and voiceList.
 */
public class GetVipUserReViewBean extends BaseResponse<GetVipUserReViewBean.DataBean> {

    public static class DataBean extends GetVipUserReView {
    }
}
