package com.syvotix.base.httpretrofit.calls;

import android.support.annotation.NonNull;

import com.syvotix.base.httpretrofit.callback.response.BaseResponse;

import java.util.Map;

import okhttp3.RequestBody;

import retrofit2.Call;
import retrofit2.http.Headers;
import retrofit2.http.Multipart;
import retrofit2.http.POST;
import retrofit2.http.PartMap;
import retrofit2.http.Url;

/**
 * 用于：
 *  1、上传Map形式的多个文件
 *  2、上传普通文本，非map类型
 */
public interface FileUploadService {
	/**
	 * 上传文件或文本
	 * @param fileUrl   完整链接
	 * @param maps       key 文件或文本名字
	 *                  value 二进制文件或文本 {@link okhttp3.MultipartBody#create(MediaType, byte[])} {@link RequestBody#create(MediaType, String)}
	 * @return
	 *
	 * {@link okhttp3.MediaType}
	 */
	@Multipart
	@Headers("Authorization: Authorization")
	@POST
	Call<BaseResponse> uploadFilesOr(@Url @NonNull String fileUrl,
								 @NonNull @PartMap Map<String, RequestBody> maps);
	
}
