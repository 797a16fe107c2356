/*
 * Three read-only strings taken from the response. Any key the response leaves out stays null, so
 * a screen that shows these values must allow for null.
 */
package com.syvotix.english.children.bean;

/**
 * Child_GetUserDescription 的返回: the booking page's head image, name and description.
 */
public class NoVipYuekeBean {

    private String UserName;
    private String UserImageUrl;
    private String UserDescription;

    public String getUserName() {
        return UserName;
    }

    public String getUserImageUrl() {
        return UserImageUrl;
    }

    public String getUserDescription() {
        return UserDescription;
    }
}
