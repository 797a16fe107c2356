/*
 * Holds the classroom entry reply; three getters return the fields as received.
 */
package com.syvotix.english.children.bean.token_version;

/**
 * data -1 means entry was refused (msg says why); otherwise Url is the classroom address.
 */
public class GetIntoClassroom_New {

    /**
     * data is an int, so if the key is missing it stays 0, which is not the refusal value -1.
     */
    private int data;
    private String msg;
    private String Url;

    public int getData() {
        return data;
    }

    public String getMsg() {
        return msg;
    }

    public String getUrl() {
        return Url;
    }
}
