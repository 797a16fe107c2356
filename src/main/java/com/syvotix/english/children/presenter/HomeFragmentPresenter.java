/*
 * Builds a banner request for one type and sends it through the parent presenter's fragment-bound
 * subscription, with results going to the caller's observer.
 */
package com.syvotix.english.children.presenter;

import android.support.annotation.NonNull;

import com.syvotix.english.children.base.FragmentPresenter;
import com.syvotix.english.children.bean.GetBannerByTypeBean;
import com.syvotix.english.children.net.NetObserver;
import com.syvotix.english.children.ui.fragment.BaseFragment;

import java.util.HashMap;
import java.util.Map;

public class HomeFragmentPresenter extends FragmentPresenter {
    public HomeFragmentPresenter(@NonNull BaseFragment context) {
        super(context);
    }

    /**
     * Action selects the server operation and Type carries the caller's value unchanged; HashMap
     * accepts a null type as is.
     */
    public void getGetBannerByTypeBean(String type, NetObserver<GetBannerByTypeBean> observer) {
        Map<String, String> params = new HashMap<>();
        params.put("Action", "GetBannerByType");
        params.put("Type", type);
        subscribeOnFragment(mApiService.getGetBannerByTypeBean(params), observer);
    }
}
