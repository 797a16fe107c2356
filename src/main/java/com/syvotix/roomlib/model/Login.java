/*
 * Retrofit endpoints for the classroom login. The credentials travel in the query string although
 * the calls are POST. getLoginData answers with the bare bean and getLoginDataNew with a
 * BaseResponse envelope, and MyCallBack accepts either.
 */
package com.syvotix.roomlib.model;

import com.syvotix.roomlib.retrofit.BaseResponse;

import retrofit2.Call;
import retrofit2.http.POST;
import retrofit2.http.Query;

/**
 * 教室登录
 */
public interface Login {

    @POST("api/Login/GetLoginData")
    Call<LoginBean> getLoginData(@Query("UserCode") String userCode, @Query("PassWord") String passWord);

    @POST("api/Login/GetLoginDataNew")
    Call<BaseResponse<LoginBean>> getLoginDataNew(@Query("UserCode") String phoneOrToken, @Query("PassWord") String passWord);
}
