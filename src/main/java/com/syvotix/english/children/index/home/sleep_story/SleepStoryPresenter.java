/*
 * Builds the paged request for one category's video question list and hands it to the shared
 * Retrofit client. The client runs the request against the view and reports the result to the
 * caller's observer.
 */
package com.syvotix.english.children.index.home.sleep_story;

import android.support.annotation.NonNull;

import com.syvotix.english.children.base.BasePresenter;
import com.syvotix.english.children.bean.token_version.BaseBean;
import com.syvotix.english.children.bean.token_version.GetVideoQuestionList;
import com.syvotix.english.children.net.NetObserver;
import com.syvotix.english.children.net.RetrofitClient;
import com.syvotix.english.children.util.acs.SyvotixEncipherUtils;

import java.util.HashMap;
import java.util.Map;

public class SleepStoryPresenter<V extends SleepStoryView> extends BasePresenter<V> {

  public SleepStoryPresenter(@NonNull V view) {
    super(view);
  }

  public void getGetVideoQuestionListBean(int cateId,
                                          int pageIndex,
                                          int pageSize,
                                          NetObserver<BaseBean<GetVideoQuestionList>> observer) {
    Map<String, String> map = new HashMap<>();
    // All three values go into the map as decimal strings; for example cateId 3, pageIndex 1 and
    // pageSize 20 become "3", "1" and "20".
    map.put("cateID", cateId + "");
    map.put("pageIndex", pageIndex + "");
    map.put("pageSize", pageSize + "");
    // Runs before the request lambda is built, so the service call receives the map as the
    // encryption step leaves it.
    SyvotixEncipherUtils.encryptParameter(map);
    RetrofitClient.getInstance()
        .subscribe(mView, service -> service.GetVideoQuestionList(map), observer);
  }
}
