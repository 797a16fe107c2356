/*
 * Fetches the student's reservations with a request that carries only the Action, and passes the
 * response to the caller's NetObserver through the inherited subscribe.
 */
package com.syvotix.english.children.presenter;

import android.content.Context;
import android.support.annotation.NonNull;

import com.syvotix.english.children.presenter.BasePresenter;
import com.syvotix.english.children.bean.OrderBean;
import com.syvotix.english.children.net.NetObserver;

import java.util.HashMap;
import java.util.Map;

public class MyOrderPresenter extends BasePresenter {
    public MyOrderPresenter(@NonNull Context context) {
        // Built with the explicit base address and true flag instead of the context-only
        // superclass constructor.
        super(context, "https://api.example", true);
    }

    public void getMyOrderBean(final NetObserver<OrderBean> netObserver) {
        Map<String, String> parms = new HashMap<>();
        parms.put("Action", "GetStudentReservation");
        subscribe(mApiService.getMyOrderBean(parms), netObserver);
    }
}
