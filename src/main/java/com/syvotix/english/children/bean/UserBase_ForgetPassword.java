/*
 * Code and Msg are both strings, not ints, and are read-only once the response is parsed.
 */
package com.syvotix.english.children.bean;

public class UserBase_ForgetPassword {

    private String Code;
    private String Msg;

    public String getCode() {
        return Code;
    }

    public String getMsg() {
        return Msg;
    }
}
