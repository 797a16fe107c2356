/*
 * Declares the backend's two class calls and builds one shared Retrofit client that serves them.
 * Each call returns a cold Observable of BaseResp, so nothing is sent until it is subscribed.
 * Every request passes through the Hosts interceptor, which may move it to another server.
 */
package com.syvotix.aiyueke.libary.network

import com.jakewharton.retrofit2.adapter.rxjava2.RxJava2CallAdapterFactory
import com.syvotix.aiyueke.libary.core.Constants
import com.syvotix.aiyueke.libary.data.BaseResp
import com.syvotix.aiyueke.libary.data.bean.ClassScoreBean
import com.syvotix.aiyueke.libary.data.bean.LiveClassBean
import com.syvotix.common.config.Hosts
import io.reactivex.Observable
import okhttp3.OkHttpClient
import retrofit2.Retrofit
import retrofit2.converter.gson.GsonConverterFactory
import retrofit2.http.Body
import retrofit2.http.GET
import retrofit2.http.Header
import retrofit2.http.POST

/**
 * 类描述: 爱阅课接口, at Constants.BASE_URL (moved by the app's hosts setting, see Hosts).
 * token is the whole Authorization value, "Bearer " included.
 */
interface ApiService {

    /**
     * The user's current class: the first one not finished yet.
     */
    @GET("api/AiYueKe/GetLiveClass")
    fun getLiveClass(@Header("Authorization") token: String): Observable<BaseResp<LiveClassBean>>

    /**
     * Saves the class's score; the class then counts as finished.
     */
    @POST("api/AiYueKe/SubmitClassScore")
    fun submitClassScore(
        @Header("Authorization") token: String,
        @Body score: ClassScoreBean
    ): Observable<BaseResp<Any>>

    companion object {

        // Built on first access and then reused; Kotlin's lazy builds it only once, even when
        // threads race. No timeouts are set, so OkHttp's defaults apply.
        val instance: ApiService by lazy {
            Retrofit.Builder()
                .baseUrl(Constants.BASE_URL)
                .client(OkHttpClient.Builder().addInterceptor(Hosts.interceptor()).build())
                .addConverterFactory(GsonConverterFactory.create())
                .addCallAdapterFactory(RxJava2CallAdapterFactory.create())
                .build()
                .create(ApiService::class.java)
        }
    }
}
