/*
 * Response envelope whose data type is DataBean, an empty subclass that inherits every field of
 * Child_V2_GetParentChildQuestionList unchanged.
 */
package com.syvotix.english.children.bean.v2;

import com.syvotix.english.children.bean.BaseResponse;
import com.syvotix.english.children.bean.token_version.Child_V2_GetParentChildQuestionList;

/**
 * Child_V2_GetParentChildQuestionList 的返回: data.videoList.
 */
public class GetParentChildQuestionList extends BaseResponse<GetParentChildQuestionList.DataBean> {

    public static class DataBean extends Child_V2_GetParentChildQuestionList {
    }
}
