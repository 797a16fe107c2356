/*
 * Holds the classroom token in one instance for the whole process. The field is volatile, so a
 * token set on one thread is seen by the others.
 */
package com.syvotix.roomlib.model;

/**
 * 教室登录信息: the classroom token shared by the room calls.
 */
public class AcaRoomInfo {

    private static final AcaRoomInfo sInstance = new AcaRoomInfo();

    private volatile String token;

    public static AcaRoomInfo getInstance() {
        return sInstance;
    }

    public String getToken() {
        return token;
    }

    public void setToken(String token) {
        this.token = token;
    }
}
