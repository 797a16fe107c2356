/*
 * Declares Retrofit endpoints for open-class details, sign-up, a sign-up record call and paged
 * open-class lists. Each method returns a Call that the caller must enqueue or execute. Most of
 * them take the Token, Timespan, Signature and ClientName header values from the caller rather
 * than computing them.
 */
package com.syvotix.roomlib.model;

import com.syvotix.roomlib.retrofit.BaseResponse;

import java.util.Map;

import retrofit2.Call;
import retrofit2.http.Header;
import retrofit2.http.Headers;
import retrofit2.http.POST;
import retrofit2.http.Query;
import retrofit2.http.QueryMap;
import retrofit2.http.Url;

/**
 * Marked deprecated, so callers get a compile warning; an implementation still comes from
 * Retrofit's create, as RetrofitManager.createReq does.
 */
@Deprecated
public interface OpenClass {

    @POST("api/OpenClass/GetOpenClassDetails")
    Call<BaseResponse<OpenCDetail>> getOpenClassDetails(@Query("UID") long uid, @Query("OpenClassid") long openClassid
            , @Query("DisplaySource") int DisplaySource, @Header("Token") String token, @Header("Timespan") long timespan
            , @Header("Signature") String signature, @Header("ClientName") String clientName);

    @POST("api/OpenClass/SignUp")
    Call<BaseResponse<ThirdToWaijiaowang>> Sign(@QueryMap() Map<String, String> map, @Header("Token") String token
            , @Header("Timespan") long timespan
            , @Header("Signature") String signature, @Header("ClientName") String clientName);

    /**
     * The KEY_BASE_URL header is read and removed by the interceptor in RetrofitManager, which
     * replaces this request's scheme and host with the ones in the header value.
     */
    @POST("api/PrimarySchool/AddSignUpByUserEntryAnd")
    @Headers("KEY_BASE_URL:https://ies-api.example")
    Call<BaseResponse> analysis(@QueryMap() Map<String, String> map, @Header("Token") String token);

    /**
     * The URL is passed at call time, so this overload has no fixed path.
     */
    @POST
    Call<BaseResponse<ItemOpenCsPercent>> getHomeOpenCsNew(@Url() String url, @Query("UID") int UID, @Query("page") int page, @Query("size") int size,
                                                           @Query("displaysource") int displaysource, @Query("type") int type, @Header("Timespan") long timespan
            , @Header("Signature") String signature, @Header("ClientName") String clientName);

    /**
     * The leading slash makes the path resolve from the host root, dropping any path in the base
     * URL.
     */
    @POST("/api/OpenClass/GetOpenClassListByApp")
    Call<BaseResponse<ItemOpenCsPercent>> getHomeOpenCsNew(@QueryMap() Map<String, String> map, @Header("Timespan") long timespan
            , @Header("Signature") String signature, @Header("ClientName") String clientName, @Header("Token") String Token
            , @Header("Identity") String identity);

}
