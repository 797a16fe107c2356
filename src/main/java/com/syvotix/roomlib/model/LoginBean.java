/*
 * The login answer: public UID and Token fields, filled from the response body.
 */
package com.syvotix.roomlib.model;

/**
 * 教室登录结果
 */
public class LoginBean {
    public int UID;
    public String Token;
}
