/*
 * Wraps GetAllChildEnglishTeacher in the shared envelope. DataBean adds no fields of its own.
 */
package com.syvotix.english.children.bean;

import com.syvotix.english.children.bean.token_version.GetAllChildEnglishTeacher;

/**
 * GetAllChildEnglishTeacher 的返回: data.tutorList.
 */
public class MoreTeacherBean extends BaseResponse<MoreTeacherBean.DataBean> {

    public static class DataBean extends GetAllChildEnglishTeacher {
    }
}
