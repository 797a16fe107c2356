/*
 * Wraps Child_GetChildIndex in the shared envelope. The empty DataBean only gives that payload a
 * name.
 */
package com.syvotix.english.children.bean;

import com.syvotix.english.children.bean.token_version.Child_GetChildIndex;

/**
 * Child_GetChildIndex 的返回: the child's current course, teacher and progress.
 */
public class YuekeBean extends BaseResponse<YuekeBean.DataBean> {

    public static class DataBean extends Child_GetChildIndex {
    }
}
