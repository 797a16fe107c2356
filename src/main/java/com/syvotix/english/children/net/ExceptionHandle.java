/*
 * Classifies a failure by its exception type into one of the codes below, or the server's own
 * code, and attaches a user message; ErrorTransformer, NetObserver and SyvotixObserver all call
 * handleException, so it must accept errors it already converted.
 */
package com.syvotix.english.children.net;

import android.net.ParseException;

import com.google.gson.JsonParseException;

import org.json.JSONException;

import java.net.ConnectException;
import java.net.SocketTimeoutException;
import java.net.UnknownHostException;

import javax.net.ssl.SSLException;

import retrofit2.HttpException;

/**
 * 网络错误处理: turns any error of a call into a ResponseException with a code and a message
 * for the user.
 */
public class ExceptionHandle {

    /**
     * 未知错误
     */
    public static final int UNKNOWN = 1000;
    /**
     * 解析错误
     */
    public static final int PARSE_ERROR = 1001;
    /**
     * 网络错误
     */
    public static final int NETWORK_ERROR = 1002;
    /**
     * 协议出错
     */
    public static final int HTTP_ERROR = 1003;
    /**
     * 证书出错
     */
    public static final int SSL_ERROR = 1005;
    /**
     * 连接超时
     */
    public static final int TIMEOUT_ERROR = 1006;

    public static ResponseException handleException(Throwable e) {
        // An error converted earlier, e.g. by ErrorTransformer and then again by an observer, is
        // returned as is, keeping its code and message.
        if (e instanceof ResponseException) {
            return (ResponseException) e;
        }
        ResponseException ex;
        // A ServerException keeps the server's code and message rather than one of the local
        // codes.
        if (e instanceof ServerException) {
            ServerException serverException = (ServerException) e;
            ex = new ResponseException(e, serverException.code);
            // The user text lives in the public message field; getMessage() still returns the
            // cause's toString(), as set by Exception(Throwable).
            ex.message = serverException.message;
        } else if (e instanceof HttpException) {
            ex = new ResponseException(e, HTTP_ERROR);
            // Adds the HTTP status, e.g. 500 gives 网络错误 (500).
            ex.message = "网络错误 (" + ((HttpException) e).code() + ")";
        } else if (e instanceof JsonParseException || e instanceof JSONException || e instanceof ParseException) {
            ex = new ResponseException(e, PARSE_ERROR);
            ex.message = "解析错误";
        } else if (e instanceof SocketTimeoutException) {
            ex = new ResponseException(e, TIMEOUT_ERROR);
            ex.message = "连接超时";
        } else if (e instanceof ConnectException || e instanceof UnknownHostException) {
            ex = new ResponseException(e, NETWORK_ERROR);
            ex.message = "连接失败";
        } else if (e instanceof SSLException) {
            ex = new ResponseException(e, SSL_ERROR);
            ex.message = "证书验证失败";
        } else {
            ex = new ResponseException(e, UNKNOWN);
            ex.message = "未知错误";
        }
        return ex;
    }

    /**
     * An error of a call, with its code and a message for the user (older observers take this type).
     */
    public static class ResponseThrowable extends Exception {
        public int code;
        public String message;

        public ResponseThrowable(Throwable throwable, int code) {
            super(throwable);
            this.code = code;
        }
    }

    /**
     * An error of a call, as the token-version observers take it.
     */
    public static class ResponseException extends ResponseThrowable {

        public ResponseException(Throwable throwable, int code) {
            super(throwable, code);
        }
    }

    /**
     * 服务器返回的错误码 (code != 0)
     */
    public static class ServerException extends RuntimeException {
        /**
         * The text is kept only in this field; no super constructor receives it, so getMessage()
         * returns null.
         */
        public int code;
        public String message;

        public ServerException(int code, String message) {
            this.code = code;
            this.message = message;
        }
    }
}
