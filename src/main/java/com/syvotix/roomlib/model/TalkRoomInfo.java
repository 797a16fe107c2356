/*
 * Holds a room's Serial and ConfuserPwd. It has no setters, so only deserialization fills them.
 */
package com.syvotix.roomlib.model;

/**
 * 教室信息
 */
public class TalkRoomInfo {
    private String Serial;
    private String ConfuserPwd;

    public String getSerial() {
        return Serial;
    }

    public String getConfuserPwd() {
        return ConfuserPwd;
    }
}
