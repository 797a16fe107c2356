// Stand-in for the repackaged android-async-http (com.http): hands on to the served
// com.loopj.android:android-async-http AsyncHttpResponseHandler (subclasses implement its byte[] callbacks).
package com.http;

public abstract class AsyncHttpResponseHandler extends com.loopj.android.http.AsyncHttpResponseHandler {
}
