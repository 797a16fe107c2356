/*
 * Wraps Child_V2_GetSleepQuestionList in the shared envelope. The empty DataBean only names that
 * payload.
 */
package com.syvotix.english.children.bean;

import com.syvotix.english.children.bean.token_version.Child_V2_GetSleepQuestionList;

/**
 * Child_V2_GetSleepQuestionList 的返回.
 */
public class GetSleepQuestionList extends BaseResponse<GetSleepQuestionList.DataBean> {

    public static class DataBean extends Child_V2_GetSleepQuestionList {
    }
}
