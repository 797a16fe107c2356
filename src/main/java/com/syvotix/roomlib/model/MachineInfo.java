/*
 * Retrofit call that reports this device's identity and state. The device fields go in the query,
 * and Token, Timespan, Signature and ClientName go in headers. The Signature comes from
 * InfoUtils.getMachineSig, so it must be computed from the same arguments that are passed here.
 */
package com.syvotix.roomlib.model;

import retrofit2.Call;
import retrofit2.http.Header;
import retrofit2.http.POST;
import retrofit2.http.Query;

/**
 * 机器信息上报
 */
public interface MachineInfo {

    @POST("api/Monitor/AddMachineInfo")
    Call<MachineInfoBean> addMachineInfo(@Query("ClientId") int clientId, @Query("Mac") String mac,
                                         @Query("Name") String name, @Query("Battery") String battery,
                                         @Query("Version") String version, @Query("Des") String des,
                                         @Header("Token") String token, @Header("Timespan") int timeSpan,
                                         @Header("Signature") String signature, @Header("ClientName") String clientName);
}
