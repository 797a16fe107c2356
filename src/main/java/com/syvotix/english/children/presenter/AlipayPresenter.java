/*
 * Requests data for the pay screen's selected package. It reads a nonzero int ID from the hosting
 * PayActivity's intent and sends it as CID, with Action Child_GetAppAliPayUrl. The request goes
 * through the base presenter's error-mapping subscribe path.
 */
package com.syvotix.english.children.presenter;

import android.content.Context;
import android.support.annotation.NonNull;

import com.syvotix.english.children.R;
import com.syvotix.english.children.bean.UserInfoBean;
import com.syvotix.english.children.net.NetObserver;
import com.syvotix.english.children.index.mine.buy_course.PayActivity;
import com.syvotix.english.children.util.ToastUtils;

import java.util.HashMap;
import java.util.Map;

public class AlipayPresenter extends BasePresenter {

    public AlipayPresenter(@NonNull Context context) {
        super(context);
    }

    /**
     * Intent extra key for the ID; the caller must put a nonzero int under it on the PayActivity
     * intent.
     */
    public static String INTENT_CID = "套餐ID";

    public void getUserInfoBean(NetObserver<UserInfoBean> observable) {
        // mContext must be the PayActivity itself or the cast fails; getIntExtra returns 0 when
        // the extra is missing, so 0 means no ID and no request is sent.
        int cId = ((PayActivity)mContext).getIntent().getIntExtra(INTENT_CID, 0);
        if (cId == 0) {
            ToastUtils.show(R.string.error_unknow);
            return;
        }
        Map<String, String> parameters = new HashMap<>();
        parameters.put("Action", "Child_GetAppAliPayUrl");
        parameters.put("CID", String.valueOf(cId));
        // subscribe unwraps BaseResponse, so the observer receives only the UserInfoBean data or a
        // mapped error.
        subscribe(mApiService.getUserInfoBean(parameters), observable);
    }
}
