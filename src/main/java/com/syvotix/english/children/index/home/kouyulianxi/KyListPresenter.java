/*
 * Builds the request parameters for the video-question list and hands the call to the shared
 * Retrofit client. The page index and size go into a map as decimal strings. The map passes
 * through SyvotixEncipherUtils.encryptParameter before the API call, and the caller's observer
 * receives the result.
 */
package com.syvotix.english.children.index.home.kouyulianxi;

import android.support.annotation.NonNull;

import com.syvotix.english.children.base.BasePresenter;
import com.syvotix.english.children.bean.token_version.BaseBean;
import com.syvotix.english.children.bean.token_version.Child_V2_GetAllVideoQuestionList;
import com.syvotix.english.children.net.NetObserver;
import com.syvotix.english.children.net.RetrofitClient;
import com.syvotix.english.children.util.acs.SyvotixEncipherUtils;

import java.util.HashMap;
import java.util.Map;

public class KyListPresenter<V extends KyListView> extends BasePresenter<V> {

	public KyListPresenter(@NonNull V view) {
		super(view);
	}

	/**
	 * KyListAty passes 0 and 2147483647, sent as "0" and "2147483647"; the same map object goes to
	 * encryptParameter and then to the service method, so any change made there reaches the
	 * request.
	 */
	public void getGetAllVideoQuestionList(int pageIndex, int pageSize, NetObserver<BaseBean<Child_V2_GetAllVideoQuestionList>> observer) {
		Map<String, String> map = new HashMap<>();
		map.put("pageIndex",         String.valueOf(pageIndex));
		map.put("pageSize",          String.valueOf(pageSize));
		SyvotixEncipherUtils.encryptParameter(map);
		RetrofitClient.getInstance().subscribe(mView, apiService -> apiService.Child_V2_GetAllVideoQuestionList(map), observer);
	}
}
