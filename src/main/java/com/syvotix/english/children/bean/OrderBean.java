/*
 * Wraps GetStudentReservation in the shared envelope. DataBean adds no fields of its own.
 */
package com.syvotix.english.children.bean;

import com.syvotix.english.children.bean.token_version.GetStudentReservation;

/**
 * GetStudentReservation 的返回: data.lessonList.
 */
public class OrderBean extends BaseResponse<OrderBean.DataBean> {

    public static class DataBean extends GetStudentReservation {
    }
}
