/*
 * Retrofit call that reports a user's entry or exit time. The query carries UserCode, Type, TimeIn
 * and TimeOut, and the headers carry the session. Its signature comes from
 * InfoUtils.getEntryAndExitSig over the same values.
 */
package com.syvotix.roomlib.model;

import retrofit2.Call;
import retrofit2.http.Header;
import retrofit2.http.POST;
import retrofit2.http.Query;

/**
 * 签到上报
 */
public interface StudyInfo {

    @POST("api/Monitor/AddEntryAndExitInfo")
    Call<StudyInfoBean> addEntryAndExitInfo(@Query("UserCode") String userCode, @Query("Type") int type,
                                            @Query("TimeIn") Long timeIn, @Query("TimeOut") Long timeOut,
                                            @Header("Token") String token, @Header("Timespan") int timeSpan,
                                            @Header("Signature") String signature, @Header("ClientName") String clientName);
}
