/*
 * Response type whose data is Child_V2_GetAllVideoQuestionList unchanged. The empty subclass only
 * gives that payload a name inside the envelope.
 */
package com.syvotix.english.children.bean;

import com.syvotix.english.children.bean.token_version.Child_V2_GetAllVideoQuestionList;

/**
 * Child_V2_GetAllVideoQuestionList 的返回: data.videoList.
 */
public class GetAllVideoQuestionList extends BaseResponse<GetAllVideoQuestionList.DataBean> {

    public static class DataBean extends Child_V2_GetAllVideoQuestionList {
    }
}
