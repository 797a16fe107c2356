/*
 * Shows a toast for success, failure and cancel of a share and nothing at start; subclasses can
 * override any callback.
 */
package com.syvotix.english.children.listener;

import android.content.Context;

import com.syvotix.english.children.util.ToastUtils;
import com.umeng.socialize.UMShareListener;
import com.umeng.socialize.bean.SHARE_MEDIA;

/**
 * Share callback that tells the user how the share went.
 */
public class U_ShareListener implements UMShareListener {

    /**
     * Stored by the constructor for subclasses to use.
     */
    protected Context mContext;

    public U_ShareListener(Context context) {
        mContext = context;
    }

    @Override
    public void onStart(SHARE_MEDIA platform) {
    }

    @Override
    public void onResult(SHARE_MEDIA platform) {
        ToastUtils.show("分享成功");
    }

    @Override
    public void onError(SHARE_MEDIA platform, Throwable throwable) {
        ToastUtils.show("分享失败");
    }

    @Override
    public void onCancel(SHARE_MEDIA platform) {
        ToastUtils.show("分享取消");
    }
}
