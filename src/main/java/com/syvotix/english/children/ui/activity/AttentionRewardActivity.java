package com.syvotix.english.children.ui.activity;

import android.content.ActivityNotFoundException;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.text.TextUtils;
import android.webkit.WebChromeClient;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.syvotix.english.children.R;
import com.syvotix.english.children.util.ToastUtils;
import com.jaeger.library.StatusBarUtil;
import com.orhanobut.logger.Logger;

/**
 * @Description: 打赏
 */
public class AttentionRewardActivity extends BaseActivity {

    public static final String URL = "https://ies.example/ips/activity/yy.htm";
    @BindView(R.id.wv)
    WebView mWebview;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        StatusBarUtil.setTransparent(this);
        setContentView(R.layout.activity_attention_reward);
        ButterKnife.bind(this);
        initView();
    }

    private void initView() {
        WebSettings settings = mWebview.getSettings();
        settings.setJavaScriptEnabled(true);
        // LOAD_NO_CACHE makes each load come from the network, never from the WebView cache.
        settings.setCacheMode(WebSettings.LOAD_NO_CACHE);
        //覆盖WebView默认通过第三方或系统浏览器打开网页的行为，使网页用WebView打开
        mWebview.setWebViewClient(new HelloWebViewClient());
        //设置显示进度
        mWebview.setWebChromeClient(new WebViewClientChrome());
        //加载网页
        showProgressDialog(dialog -> finish());
        // The callback given to showProgressDialog finishes the activity whenever the dialog calls
        // it.
        mWebview.loadUrl(URL);
    }

    private class WebViewClientChrome extends WebChromeClient {

        @Override
        public void onProgressChanged(WebView view, int newProgress) {
            // Only full progress closes the dialog; partial values leave it showing.
            if (newProgress == 100) {
                dismissProgressDialog();
            }
            super.onProgressChanged(view, newProgress);
        }
    }

    private class HelloWebViewClient extends WebViewClient {
        @Override
        public boolean shouldOverrideUrlLoading(WebView view, String url) {
            Logger.d("url=" + url);
            // An empty URL is dropped, because returning true stops the WebView from loading it.
            if (TextUtils.isEmpty(url)) {
                return true;
            }
            // Links with this scheme cannot be shown in a WebView, so they are sent out as an
            // ACTION_VIEW intent.
            if (url.startsWith("weixin://")) {
                toWechat(url);
            } else {
                view.loadUrl(url);
            }
            // Returning true in every branch means this client handles each navigation itself,
            // either by loading it in the same view or by sending it out as an intent.
            return true;
        }
    }

    private void toWechat(String url) {
        try {
            startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse(url)));
        } catch (ActivityNotFoundException e) {
            ToastUtils.show("打开失败, 请尝试联系客服");
            e.printStackTrace();
        }
    }

    @Override
    public void onBackPressed() {
        // Steps back one page while history exists; otherwise the activity's default back handling
        // runs.
        if (mWebview != null && mWebview.canGoBack()) {
            mWebview.goBack();
        } else {
            super.onBackPressed();
        }
    }
}
