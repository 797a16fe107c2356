// Stand-in for the LoggingInterceptor of the LoggingInterceptor library (ihsanbal) that roomlib
// vendors under this package; not served by a registry. Logs through the vendored I.
package com.syvotix.roomlib.retrofit.logging;

import java.io.IOException;

import okhttp3.Interceptor;
import okhttp3.Request;
import okhttp3.Response;

/**
 * OkHttp interceptor that logs each call while logging is on.
 */
public class LoggingInterceptor implements Interceptor {

    private static volatile boolean isDebug;

    private final Level level;
    private final int priority;
    private final String requestTag;
    private final String responseTag;

    private LoggingInterceptor(Builder builder) {
        level = builder.level;
        priority = builder.priority;
        requestTag = builder.requestTag;
        responseTag = builder.responseTag;
    }

    /**
     * Turns logging on or off for every instance.
     */
    public static void setIsDebug(boolean debug) {
        isDebug = debug;
    }

    @Override
    public Response intercept(Chain chain) throws IOException {
        Request request = chain.request();
        if (!isDebug || level == Level.NONE) {
            return chain.proceed(request);
        }
        I.log(priority, requestTag, request.method() + " " + request.url(), false);
        long start = System.nanoTime();
        Response response = chain.proceed(request);
        long tookMs = (System.nanoTime() - start) / 1000000;
        I.log(priority, responseTag, response.code() + " " + request.url() + " (" + tookMs + "ms)", false);
        return response;
    }

    public static class Builder {
        private boolean loggable;
        private Level level = Level.BASIC;
        private int priority = 4;
        private String requestTag = "Request";
        private String responseTag = "Response";

        public Builder loggable(boolean loggable) {
            this.loggable = loggable;
            return this;
        }

        public Builder setLevel(Level level) {
            this.level = level;
            return this;
        }

        /**
         * @param priority android.util.Log priority
         */
        public Builder log(int priority) {
            this.priority = priority;
            return this;
        }

        public Builder request(String tag) {
            this.requestTag = tag;
            return this;
        }

        public Builder response(String tag) {
            this.responseTag = tag;
            return this;
        }

        public LoggingInterceptor build() {
            // The flag is static, so each build() turns logging on or off for every interceptor
            // already made, where the library's LoggingInterceptor keeps the flag its own builder
            // gave it.
            isDebug = loggable;
            return new LoggingInterceptor(this);
        }
    }
}
