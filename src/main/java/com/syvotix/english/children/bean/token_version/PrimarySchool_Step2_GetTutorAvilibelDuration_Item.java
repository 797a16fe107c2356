/*
 * Holds one free tutor slot as two strings, duration and hour, which can only be read through
 * getters.
 */
package com.syvotix.english.children.bean.token_version;

public class PrimarySchool_Step2_GetTutorAvilibelDuration_Item {

    private String duration;
    private String hour;

    public String getDuration() {
        return duration;
    }

    public String getHour() {
        return hour;
    }
}
