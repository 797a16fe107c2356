/*
 * Retrofit call that reports traffic counters and network addresses. The data goes in the query,
 * and Token, Timespan, Signature and ClientName go in headers. The Signature comes from
 * InfoUtils.getNetworkInfoSig, so it must be computed from exactly the values passed here.
 */
package com.syvotix.roomlib.model;

import retrofit2.Call;
import retrofit2.http.Header;
import retrofit2.http.POST;
import retrofit2.http.Query;

/**
 * 网络信息上报
 */
public interface NetworkInfo {

    @POST("api/Monitor/AddNetworkInfo")
    Call<NetworkInfoBean> addNetworkInfo(@Query("TxBytes") Long txbytes, @Query("RxBytes") Long rxbytes,
                                         @Query("Mac") String mac, @Query("LocalIp") String localIp,
                                         @Query("NetWorkIp") String netWorkIp, @Query("Dns") String dns,
                                         @Header("Token") String token, @Header("Timespan") int timeSpan,
                                         @Header("Signature") String signature, @Header("ClientName") String clientName);
}
