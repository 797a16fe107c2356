/*
 * Wraps GetVipUserPriView in the shared envelope. DataBean adds nothing, so the fields come from
 * GetVipUserPriView.
 */
package com.syvotix.english.children.bean;

import com.syvotix.english.children.bean.token_version.GetVipUserPriView;

/**
 * GetVipUserPriView 的返回: data.voiceList, each VoiceListBean Parcelable.
 */
public class GetVipUserPriViewBean extends BaseResponse<GetVipUserPriViewBean.DataBean> {

    public static class DataBean extends GetVipUserPriView {
    }
}
