/*
 * Holds the reply to an SMS code request: Code, Msg and RegisterTime, all strings that app code
 * can only read.
 */
package com.syvotix.english.children.bean.token_version;

public class FlashTest_SendSmsCode {

    private String Code;
    private String Msg;
    private String RegisterTime;

    public String getCode() {
        return Code;
    }

    public String getMsg() {
        return Msg;
    }

    public String getRegisterTime() {
        return RegisterTime;
    }
}
