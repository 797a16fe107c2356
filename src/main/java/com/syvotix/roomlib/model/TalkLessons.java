/*
 * Retrofit call that looks up a classroom by room id. The answer comes in a BaseResponse envelope
 * holding TalkRoomInfo. Timespan here is a long, unlike the int used by the monitor calls.
 */
package com.syvotix.roomlib.model;

import com.syvotix.roomlib.retrofit.BaseResponse;

import retrofit2.Call;
import retrofit2.http.Header;
import retrofit2.http.POST;
import retrofit2.http.Query;

/**
 * 教室信息
 */
public interface TalkLessons {

    @POST("api/TalkLessons/GetRoomByClid")
    Call<BaseResponse<TalkRoomInfo>> getRoomByClid(@Query("RoomId") long roomId, @Header("Token") String token,
                                                    @Header("Timespan") long timespan, @Header("Signature") String signature,
                                                    @Header("ClientName") String clientName);
}
