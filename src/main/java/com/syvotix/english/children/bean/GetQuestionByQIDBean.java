/*
 * Wraps GetQuestionByQID in the shared envelope. DataBean adds nothing, so its fields are exactly
 * GetQuestionByQID's.
 */
package com.syvotix.english.children.bean;

import com.syvotix.english.children.bean.token_version.GetQuestionByQID;

/**
 * GetQuestionByQID 的返回: data.roles and data.voiceList.
 */
public class GetQuestionByQIDBean extends BaseResponse<GetQuestionByQIDBean.DataBean> {

    public static class DataBean extends GetQuestionByQID {
    }
}
