/*
 * Reply with a top-level code and a data object that holds a second data int and a msg, so the
 * message is read as getData().getMsg(). getData() returns null when the reply has no data object.
 */
package com.syvotix.english.children.bean.public_class;

public class AddSignUp {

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

        public int getData() {
            return data;
        }

        public String getMsg() {
            return msg;
        }
    }
}
