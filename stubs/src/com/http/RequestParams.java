// Stand-in for the repackaged android-async-http (com.http): hands on to the served
// com.loopj.android:android-async-http RequestParams.
package com.http;

public class RequestParams extends com.loopj.android.http.RequestParams {
    public RequestParams() {
        super();
    }
}
