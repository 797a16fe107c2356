/*
 * Wraps GetVoiceQuestionList in the shared envelope. The empty DataBean only gives that payload a
 * name here.
 */
package com.syvotix.english.children.bean;

import com.syvotix.english.children.bean.token_version.GetVoiceQuestionList;

/**
 * GetVoiceQuestionList 的返回: data.voiceList, each VoiceListBean Parcelable.
 */
public class GetVoiceQuestionListBean extends BaseResponse<GetVoiceQuestionListBean.DataBean> {

    public static class DataBean extends GetVoiceQuestionList {
    }
}
