/*
 * Holds one entry of a date availability list: a time string and an int isfull flag, both set and
 * read without checks.
 */
package com.syvotix.english.children.bean.token_version;

public class PrimarySchool_Step1_GetTutorAvilibelDate_Item {

    private int isfull;
    private String time;

    public int getIsfull() {
        return isfull;
    }

    public void setIsfull(int isfull) {
        this.isfull = isfull;
    }

    public String getTime() {
        return time;
    }

    public void setTime(String time) {
        this.time = time;
    }
}
