/*
 * Opens a given URL in a WebActivity screen and exposes a JavaScript bridge named js_callback to
 * that page. The static starter passes the URL as the KEY_URL extra. onCreate then registers the
 * bridge, whose single WeChatOpen callback parses a JSON argument, copies its wechatCode to the
 * clipboard and hands off to AtyUtils.startWechat.
 */
package com.syvotix.english.children.ui.activity.web;

import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.text.TextUtils;
import android.webkit.JavascriptInterface;

import com.syvotix.english.children.listener.IJsInterfaceAndName;
import com.syvotix.english.children.util.AtyUtils;
import com.syvotix.english.children.util.ClipboardUtils;
import com.syvotix.english.children.util.ToastUtils;
import com.blankj.utilcode.util.ActivityUtils;
import com.blankj.utilcode.util.GsonUtils;

public class ApplyGroupAty extends WebActivity {
    public static void startActivity(@NonNull String url) {
        Bundle bundle = new Bundle();
        bundle.putString("KEY_URL", url);
        ActivityUtils.startActivity(bundle, ApplyGroupAty.class);
    }

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Registered after super.onCreate has run; the page reaches the returned object under the
        // name returned by getName.
        addJavascriptInterface(new IJsInterfaceAndName() {
            @Override
            public Object getJsInterface() {
                return new Object() {
                    // Only methods carrying this annotation are callable from page script.
                    // Example: a JSON argument with wechatCode abc copies abc, shows a toast
                    // containing it and calls AtyUtils.startWechat.
                    @JavascriptInterface
                    public void WeChatOpen(String WechatOfficialAccounts) {
                        WechatOfficialAccounts wechatBean = null;
                        // Malformed JSON is logged and leaves wechatBean null, so the call does
                        // nothing. A missing or empty wechatCode only produces a showOnDebug
                        // toast.
                        try {
                            wechatBean = GsonUtils.fromJson(WechatOfficialAccounts, WechatOfficialAccounts.class);
                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                        if (wechatBean != null) {
                            if (TextUtils.isEmpty(wechatBean.wechatCode)) {
                                ToastUtils.showOnDebug("微信号为空");
                            } else {
                                String copyTxt = wechatBean.wechatCode;
                                ClipboardUtils.copyText(copyTxt);
                                ToastUtils.show("复制成功:\n" + copyTxt);
                                AtyUtils.startWechat();
                            }
                        }
                    }

                    class WechatOfficialAccounts {
                        String wechatCode;
                    }
                };
            }

            @Override
            public String getName() {
                return "js_callback";
            }
        });
    }
}
