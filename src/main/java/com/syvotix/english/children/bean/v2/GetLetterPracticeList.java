/*
 * Response envelope whose data type is DataBean, an empty subclass that adds nothing to the fields
 * of Child_V2_GetLetterPracticeList.
 */
package com.syvotix.english.children.bean.v2;

import com.syvotix.english.children.bean.BaseResponse;
import com.syvotix.english.children.bean.token_version.Child_V2_GetLetterPracticeList;

/**
 * Child_V2_GetLetterPracticeList 的返回: data.practiceList.
 */
public class GetLetterPracticeList extends BaseResponse<GetLetterPracticeList.DataBean> {

    public static class DataBean extends Child_V2_GetLetterPracticeList {
    }
}
