/*
 * Response envelope whose data is DataBean, an empty subclass of Child_V2_GetLetterList that gives
 * BaseResponse a concrete type.
 */
package com.syvotix.english.children.bean.v2;

import com.syvotix.english.children.bean.BaseResponse;
import com.syvotix.english.children.bean.token_version.Child_V2_GetLetterList;

/**
 * Child_V2_GetLetterList 的返回: data.learnIndex and data.letterList.
 */
public class GetLetterList extends BaseResponse<GetLetterList.DataBean> {

    public static class DataBean extends Child_V2_GetLetterList {
    }
}
