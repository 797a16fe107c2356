/*
 * Shows a web page given by URL and lets that page's script open LiveActivity with the stored
 * user's token and name. The live screen's result decides whether this screen reports success and
 * closes. startActivityForResult packs the URL and title into a bundle, and onCreate registers the
 * script object under js_callback. onActivityResult handles replies tagged 7529, the same request
 * code used both to open this screen and to open LiveActivity.
 */
package com.syvotix.english.children.index.home.aiyueke;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.webkit.JavascriptInterface;

import com.syvotix.aiyueke.libary.activity.LiveActivity;
import com.syvotix.english.children.app.AppUserInfo;
import com.syvotix.english.children.listener.IJsInterfaceAndName;
import com.syvotix.english.children.ui.activity.web.WebActivity;
import com.blankj.utilcode.util.ActivityUtils;

/**
 * @describe 爱阅课详情页
 */

public class AiYueKeDetailsAty extends WebActivity {

    public static void startActivityForResult(Activity activity, @NonNull String url, String title) {
        Bundle bundle = new Bundle();
        bundle.putString("KEY_URL", url);
        bundle.putString("KEY_TITLE", title);
        ActivityUtils.startActivityForResult(bundle, activity, AiYueKeDetailsAty.class, 7529);
    }

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        addJavascriptInterface(new IJsInterfaceAndName() {
            @Override
            public Object getJsInterface() {
                return new Object() {
                    //进入直播房间
                    @JavascriptInterface
                    public void EnterTheClassroom() {
                        Intent intent = new Intent();
                        intent.setClass(getActivity(), LiveActivity.class);
                        String token = AppUserInfo.getToken();
                        String username = AppUserInfo.getUSER_NAME();
                        // The token goes out with a Bearer prefix. By Java string concatenation, a
                        // null token still gives the text "Bearer null".
                        intent.putExtra("token", "Bearer " + token);
                        intent.putExtra("username", username);
                        // The reply is expected under 7529, which is the code onActivityResult
                        // below matches.
                        getActivity().startActivityForResult(intent, 7529);
                    }
                };
            }

            @Override
            public String getName() {
                return "js_callback";
            }
        });
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, @Nullable Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // RESULT_OK from the live screen only records success for the caller and keeps this page
        // open. Result code 8 also records RESULT_OK but then finishes, so the caller sees
        // RESULT_OK either way. Any other code leaves the result unchanged.
        if (7529 == requestCode) {
            if (RESULT_OK == resultCode) {
                setResult(RESULT_OK);
            } else if (8 == resultCode) {

                setResult(RESULT_OK);
                finish();

            }

        }
    }
}
