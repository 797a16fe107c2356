/*
 * Binds the shared response envelope to GetCategoryList. The nested DataBean adds no fields of its
 * own.
 */
package com.syvotix.english.children.bean;

import com.syvotix.english.children.bean.token_version.GetCategoryList;

/**
 * GetCategoryList 的返回: data.categoryList.
 */
public class AllCourseBean extends BaseResponse<AllCourseBean.DataBean> {

    public static class DataBean extends GetCategoryList {
    }
}
