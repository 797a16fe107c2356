/*
 * Response holder: a top-level int code plus a DataBean carrying an int data, a msg string and a
 * Url string. Nothing here assigns these fields, so they are only set by reflection.
 */
package com.syvotix.english.children.bean.public_class;

public class GetIntoClassroom {

    private int code;
    private DataBean data;

    public int getCode() {
        return code;
    }

    public DataBean getData() {
        return data;
    }

    public static class DataBean {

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
}
