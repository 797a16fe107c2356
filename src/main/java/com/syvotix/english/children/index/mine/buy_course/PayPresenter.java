/*
 * Handles the server calls for the purchase screen. GetCourseList forwards each package-list
 * result to the view, tagged with its type. getAlipayBean pays in two steps: the server first
 * returns a signed order string, from which orderOf pulls the order number, then pay hands that
 * string to PayTask and reports the status to the callback. The view also serves as the Activity
 * that PayTask needs, and its progress dialog shows from the start of the order request until that
 * request completes or fails.
 */
package com.syvotix.english.children.index.mine.buy_course;

import android.app.Activity;
import android.support.annotation.NonNull;
import android.text.TextUtils;

import com.syvotix.english.children.base.BasePresenter;
import com.syvotix.english.children.base.IView;
import com.syvotix.english.children.bean.AliResultOrderBean;
import com.syvotix.english.children.bean.GetAppAliPayUrlBean;
import com.syvotix.english.children.bean.token_version.GetCourseList;
import com.syvotix.english.children.net.ExceptionHandle;
import com.syvotix.english.children.net.NetObserver;
import com.syvotix.english.children.net.RetrofitClient;
import com.syvotix.english.children.net.SyvotixObserver;
import com.syvotix.english.children.util.acs.SyvotixEncipherUtils;
import com.alipay.sdk.app.PayTask;
import com.google.alipay_lib.PayResult;
import com.google.gson.Gson;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;

import io.reactivex.Observable;

import java.net.URLDecoder;
import java.util.HashMap;
import java.util.Map;

/**
 * 购买套餐: the package lists, and paying a package with Alipay through the payment host.
 */
public class PayPresenter<V extends IView> extends BasePresenter<V> {
    /**
     * resultStatus of PayTask when the order is paid.
     */
    private static final String PAY_SUCCEED = "9000";

    public PayPresenter(@NonNull V view) {
        super(view);
    }

    /**
     * 套餐列表 of one type (1 国际套餐, 2 定制套餐); every answer goes to the view with the type.
     */
    public void GetCourseList(int type) {
        Map<String, String> map = new HashMap<>();
        // The type goes out as text, so 1 is sent as "1". The same int comes back with each
        // answer, so one view can tell the two lists apart.
        map.put("type", String.valueOf(type));
        SyvotixEncipherUtils.encryptParameter(map);
        RetrofitClient.getInstance().subscribe(mView, service -> service.GetCourseList(map), new SyvotixObserver<GetCourseList>() {
            @Override
            public void onSuccess(GetCourseList data) {
                mView.onSucceed(type, data);
            }

            @Override
            public void onFailure(int code, String msg) {
                mView.onFail(type, msg);
            }

            @Override
            public void onError(Exception e) {
                mView.onErr(type, e);
            }
        });
    }

    /**
     * 支付宝支付: the payment host signs an order for package cId, then Alipay's PayTask pays it.
     * Only resultStatus 9000 is a paid order; every other status goes to onErrorMsg.
     */
    public void getAlipayBean(int cId, NetWorkCallback<AliResultOrderBean> callback) {
        Map<String, String> map = new HashMap<>();
        map.put("Action", "Child_GetAppAliPayUrl");
        map.put("CID", String.valueOf(cId));
        SyvotixEncipherUtils.encryptParameter(map);
        RetrofitClient.getInstance().subscribe(mView, service -> service.getAlipayBean(map), new NetObserver<GetAppAliPayUrlBean>() {
            @Override
            protected void onStart() {
                mView.showProgress();
            }

            @Override
            public void onNext(GetAppAliPayUrlBean bean) {
                // A null body, null data or missing SignEncode all give a null order string, which
                // fails the trade below.
                String orderInfo = bean == null || bean.data == null ? null : bean.data.SignEncode;
                // Parsed before the check, so onCreateTradeFailure still gets a bean, with no
                // order number when the string was empty.
                AliResultOrderBean order = orderOf(orderInfo);
                // PayTask needs an Activity, so a view that is not one also ends as a trade
                // failure instead of a payment.
                if (TextUtils.isEmpty(orderInfo) || !(mView instanceof Activity)) {
                    callback.onCreateTradeFailure(order);
                    return;
                }
                pay((Activity) mView, orderInfo, order, callback);
            }

            @Override
            public void onError(ExceptionHandle.ResponseThrowable e) {
                mView.hideProgress();
                // The dialog is hidden here too, because onComplete does not follow an error.
                callback.onErrorMsg(e.code, e.message);
            }

            @Override
            public void onComplete() {
                mView.hideProgress();
            }
        });
    }

    private void pay(Activity activity, String orderInfo, AliResultOrderBean order, NetWorkCallback<AliResultOrderBean> callback) {
        // PayTask waits for the payment to end, so it runs off the main thread.
        RetrofitClient.getInstance().subscribe(mView, Observable.fromCallable(() -> new PayTask(activity).payV2(orderInfo, true)),
                new NetObserver<Map<String, String>>() {
                    @Override
                    public void onNext(Map<String, String> result) {
                        String status = new PayResult(result).getResultStatus();
                        // 该笔订单是否真实支付成功，需要依赖服务端的异步通知
                        if (TextUtils.equals(status, PAY_SUCCEED)) {
                            callback.onSucceed(order);
                        } else {
                            // An all-digit status becomes the error code, so "6001" gives 6001; an
                            // empty or non-numeric status gives -1.
                            int code = TextUtils.isEmpty(status) || !TextUtils.isDigitsOnly(status) ? -1 : Integer.parseInt(status);
                            // memo is passed on as the message, or null when PayTask returned no
                            // map.
                            callback.onErrorMsg(code, result == null ? null : result.get("memo"));
                        }
                    }

                    @Override
                    public void onError(ExceptionHandle.ResponseThrowable e) {
                        callback.onErrorMsg(e.code, e.message);
                    }
                });
    }

    /**
     * 订单号: out_trade_no of the signed order string, a field of its own or in its biz_content json
     * (the values are URL-encoded).
     */
    private static AliResultOrderBean orderOf(String orderInfo) {
        JsonObject order = new JsonObject();
        if (orderInfo != null) {
            // Each pair is checked on its own; for example, out_trade_no=A%2B1 gives WOrderNo A+1.
            for (String pair : orderInfo.split("&")) {
                try {
                    if (pair.startsWith("out_trade_no=")) {
                        order.addProperty("WOrderNo", URLDecoder.decode(pair.substring("out_trade_no=".length()), "UTF-8"));
                    } else if (pair.startsWith("biz_content=")) {
                        // biz_content holds JSON, so the number is read from its out_trade_no
                        // member after decoding.
                        String bizContent = URLDecoder.decode(pair.substring("biz_content=".length()), "UTF-8");
                        JsonElement tradeNo = new JsonParser().parse(bizContent).getAsJsonObject().get("out_trade_no");
                        if (tradeNo != null) {
                            // If the string holds both forms, the pair that comes later wins,
                            // since adding a property again replaces it.
                            order.add("WOrderNo", tradeNo);
                        }
                    }
                } catch (Exception e) {
                    // a field that can't be read gives no order number
                }
            }
        }
        // Going through JsonObject maps WOrderNo onto the bean by Gson's field naming; when no
        // number is found, the bean is built from an empty object.
        return new Gson().fromJson(order, AliResultOrderBean.class);
    }
}
