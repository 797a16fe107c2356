package com.iyueke.ok.kids.exception;

/**
 * A response the server answered with an error: its ErrorCode and Msg.
 */
public class APIException extends RuntimeException {
    private final int code;

    public APIException(int code, String msg) {
        super(msg);
        this.code = code;
    }

    public int getCode() {
        return code;
    }
}
