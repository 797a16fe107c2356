package com.syvotix.roomlib.model;

/**
 * 公开课报名结果
 */
public class ThirdToWaijiaowang {
}
