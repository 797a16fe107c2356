package com.syvotix.base.httpretrofit.calls;

import android.support.annotation.NonNull;

import com.syvotix.base.httpretrofit.callback.response.BaseResponse;

import java.util.Map;

import retrofit2.Call;
import retrofit2.http.FieldMap;
import retrofit2.http.FormUrlEncoded;
import retrofit2.http.Headers;
import retrofit2.http.POST;
import retrofit2.http.Url;

/**
 * 用于普通的POST传参，键值对形式
 */

public interface PostURLsomeipService {

	/**
	 * @param url       完整接口地址
	 * @param fieldMap 注意value为String类型
	 */
	@FormUrlEncoded
	@Headers("Authorization: Authorization")
	@POST
	Call<BaseResponse> post(@Url @NonNull String url, @FieldMap @NonNull Map<String, String> fieldMap);
	
}
