/*
 * Fetches one question by its id for the play screen. The id goes into a parameter map as a
 * decimal string, the map passes through encryptParameter, and the shared Retrofit client runs the
 * call and reports to the given observer.
 */
package com.syvotix.english.children.index.home.kouyulianxi;

import android.support.annotation.NonNull;

import com.syvotix.english.children.base.BasePresenter;
import com.syvotix.english.children.bean.token_version.BaseBean;
import com.syvotix.english.children.bean.token_version.GetQuestionByQID;
import com.syvotix.english.children.net.NetObserver;
import com.syvotix.english.children.net.RetrofitClient;
import com.syvotix.english.children.util.acs.SyvotixEncipherUtils;

import java.util.HashMap;
import java.util.Map;

/**
 * The view type is bounded by the activity class itself, so only KyPlayAty or a subclass can own
 * this presenter.
 */
public class KyPlayPresenter<V extends KyPlayAty> extends BasePresenter<V> {
	public KyPlayPresenter(@NonNull V aty) {
		super(aty);
	}

	/**
	 * 获取问题
	 */
	public void getGetQuestionByQIDBean(int QID, NetObserver<BaseBean<GetQuestionByQID>> observer) {
		Map<String, String> params = new HashMap<>();
		// Concatenating with an empty string gives the decimal form, e.g. 42 becomes "42".
		params.put("QID", QID + "");
		SyvotixEncipherUtils.encryptParameter(params);
		RetrofitClient.getInstance().subscribe(mView, apiService -> apiService.GetQuestionByQID(params), observer);
	}
}
