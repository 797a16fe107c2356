/*
 * A base callback that receives a ZCBaseRequest at each stage, with empty hooks for subclasses to
 * override. onSuccess reads the parsed response through getResponseData. It routes to onSuccessXrz
 * only when the response code is 0, and otherwise to onFailureXrz. currentTime is fixed at
 * construction and defaults to -1.
 */
package com.misano.loginlib.net;

public class ZCBaseHttpResponseHandler <T extends ZCBaseRequest>{
    private long currentTime = -1;

    public ZCBaseHttpResponseHandler(long currentTime) {
        this(currentTime, true);
    }

    public ZCBaseHttpResponseHandler(long currentTime, boolean isShowBeanDialog) {
        this.currentTime = currentTime;
        this.isShowBeanDialog = isShowBeanDialog;
    }

    private boolean isShowBeanDialog = true;


    public void onStart(T request) {
    }

    public void onFinish(T request) {
    }


    public void onSuccess(T request) {
        request.getResponseData();

        if (null != request && null != request.getResponseData() && request.getResponseData().getCode() == 0) {//正确的数据
            onSuccessXrz(request);
        } else {
            onFailureXrz(request);
        }
    }


    public void onFailure(T request) {

    }


    public long getCurrentTime() {
        return currentTime;
    }


    public void onSuccessXrz(T request) {

    }


    public void onFailureXrz(T request) {

    }

}
