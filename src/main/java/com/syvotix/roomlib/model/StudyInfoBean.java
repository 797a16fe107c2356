package com.syvotix.roomlib.model;

/**
 * 签到上报结果
 */
public class StudyInfoBean {
}
