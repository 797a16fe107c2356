/*
 * Marked deprecated; holds the Code and Msg strings returned for a booking call, with plain
 * accessors and no other behaviour.
 */
package com.syvotix.english.children.bean.token_version;

@Deprecated
public class PrimarySchool_Step4_BookClass {

    private String Code;
    private String Msg;

    public String getCode() {
        return Code;
    }

    public void setCode(String code) {
        Code = code;
    }

    public String getMsg() {
        return Msg;
    }

    public void setMsg(String msg) {
        Msg = msg;
    }
}
