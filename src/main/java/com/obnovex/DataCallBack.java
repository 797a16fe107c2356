package com.obnovex;

import com.syvotix.roomlib.model.ItemOpenCsPercent;

/**
 * 公开课列表请求的回调
 */
public interface DataCallBack {

    void before();

    void success(ItemOpenCsPercent response);

    void onError(String msg, int code);
}
