/*
 * Opens a web page in a WebView with an optional title bar, switching a LoadView between loading,
 * shown and error states as the page loads. Static launch helpers put the URL, the optional
 * headers as JSON, the title and a full-screen flag into a Bundle, and onCreate reads them back.
 * onCreate then sets up the WebView, calls addJsCallBack and then loadData. The WebView callbacks
 * share the loadFailure flag with onLinkErr and loadData, so once the main URL fails no later
 * callback can hide the error page until a retry resets it. Subclasses can supply the URL, the
 * title and JavaScript bridges through protected hooks.
 */
package com.syvotix.english.children.ui.activity.web;

import android.annotation.SuppressLint;
import android.annotation.TargetApi;
import android.app.Activity;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.text.TextUtils;
import android.view.KeyEvent;
import android.view.View;
import android.webkit.WebChromeClient;
import android.webkit.WebResourceError;
import android.webkit.WebResourceRequest;
import android.webkit.WebResourceResponse;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.Toast;

import com.syvotix.english.children.R;
import com.syvotix.english.children.app.AppUserInfo;
import com.syvotix.english.children.base.BaseActivity;
import com.syvotix.english.children.listener.IJsInterfaceAndName;
import com.syvotix.english.children.ui.view.LoadView;
import com.syvotix.english.children.ui.view.TitleView;
import com.syvotix.english.children.util.acs.UrlUtils;
import com.blankj.utilcode.util.ActivityUtils;
import com.blankj.utilcode.util.BarUtils;
import com.blankj.utilcode.util.ColorUtils;
import com.google.gson.Gson;
import com.orhanobut.logger.Logger;
import com.sensorsdata.analytics.android.sdk.SensorsDataAutoTrackHelper;

import java.io.UnsupportedEncodingException;
import java.net.URLEncoder;
import java.util.HashMap;
import java.util.Map;

public class WebActivity extends BaseActivity {

    protected WebView webView;

    /**
     * Extra key for the full-screen flag; when true, onCreate hides the title bar.
     */
    protected static final String KEY_FULL_SCREEN = "KEY_FULL_SCREEN";

    /**
     * Set by onLinkErr and cleared at the start of loadData; while true, page-finished and
     * other-request callbacks leave the error page showing.
     */
    private boolean loadFailure;
    protected LoadView loadView;
    protected TitleView titleView;

    /**
     * Request code used only when a caller Activity is given; onBackPressed sets RESULT_OK before
     * finishing, so that caller gets a result.
     */
    public static final int CODE_REQUEST = 2579;

    /**
     * Overwritten by loadData with the address that has the public params added; the WebViewClient
     * compares failing request URLs with this field.
     */
    protected String url;
    /**
     * Gson JSON of the header map; it stays null when the caller passed null or an empty map.
     */
    protected String headersJson;
    protected String title;

    protected static final String KEY_URL = "KEY_URL";
    protected static final String KEY_HEADERS = "KEY_HEADERS";
    protected static final String KEY_TITLE = "KEY_TITLE";

    /**
     * Each public overload fills in defaults (no headers, no title, not full screen) and ends in
     * startActivityForResult with a null Activity, so no result is delivered.
     */
    public static void startActivity(@NonNull String url) {
        startActivity(null, url, null, false);
    }

    public static void startActivity(@NonNull String url, String title) {
        startActivity(null, url, title, false);
    }

    public static void startActivity(@NonNull String url, boolean isFullScreen) {
        startActivity(null, url, null, isFullScreen);
    }

    public static void startActivity(Map<String, String> comHeaders, @NonNull String url) {
        startActivity(comHeaders, url, null, false);
    }

    public static void ssoStartActivity(@NonNull String baseUrl, @NonNull String url) {
        ssoStartActivityForResult(null, baseUrl, url);
    }

    /**
     * Wraps the target in the SSO login page and sends the stored token as a Bearer header. For
     * example, baseUrl "B" and url "/p?x=1" give "B/p?x=1" and then
     * "B/sso/login.aspx?RedirecUrl=B%2Fp%3Fx%3D1". If encoding throws, the full target URL is
     * loaded without the login wrapper.
     */
    public static void ssoStartActivityForResult(Activity activity, @NonNull String baseUrl, @NonNull String url) {
        if (!url.startsWith("http")) {
            url = baseUrl + url;
        }
        String encodeBackRedirect = url;
        try {
            encodeBackRedirect = baseUrl + "/sso/login.aspx?RedirecUrl=" + URLEncoder.encode(url, "UTF-8");
        } catch (UnsupportedEncodingException e) {
            e.printStackTrace();
        }
        Map<String, String> headerMap = new HashMap<>();
        headerMap.put("token", "Bearer " + AppUserInfo.getToken());
        startActivityForResult(activity, headerMap, encodeBackRedirect, null, false);
    }

    /**
     * Same URL and header building as the overload above, but the given title is also passed on; a
     * null activity starts the page without waiting for a result.
     */
    public static void ssoStartActivityForResult(Activity activity, @NonNull String baseUrl, @NonNull String url, String title) {
        if (!url.startsWith("http")) {
            url = baseUrl + url;
        }
        String encodeBackRedirect = url;
        try {
            encodeBackRedirect = baseUrl + "/sso/login.aspx?RedirecUrl=" + URLEncoder.encode(url, "UTF-8");
        } catch (UnsupportedEncodingException e) {
            e.printStackTrace();
        }
        Map<String, String> headerMap = new HashMap<>();
        headerMap.put("token", "Bearer " + AppUserInfo.getToken());
        startActivityForResult(activity, headerMap, encodeBackRedirect, title, false);
    }

    public static void startActivity(Map<String, String> comHeaders, @NonNull String url, String title) {
        startActivity(comHeaders, url, title, false);
    }

    public static void startActivity(Map<String, String> comHeaders, @NonNull String url, boolean isFullScreen) {
        startActivity(comHeaders, url, null, isFullScreen);
    }

    protected static void startActivity(Map<String, String> comHeaders, @NonNull String url, String title, boolean isFullScreen) {
        startActivityForResult(null, comHeaders, url, title, isFullScreen);
    }

    /**
     * Headers go into the Bundle only when the map is non-empty, while the title is stored even
     * when it is null.
     */
    protected static void startActivityForResult(Activity activity, Map<String, String> comHeaders, @NonNull String url, String title, boolean isFullScreen) {
        Bundle bundle = new Bundle();
        bundle.putString(KEY_URL, url);
        if (comHeaders != null && !comHeaders.isEmpty()) {
            bundle.putString(KEY_HEADERS, new Gson().toJson(comHeaders));
        }
        bundle.putString(KEY_TITLE, title);
        bundle.putBoolean(KEY_FULL_SCREEN, isFullScreen);
        // Without an Activity there is nothing to receive onActivityResult, so a plain start is
        // used.
        if (activity == null) {
            ActivityUtils.startActivity(bundle, WebActivity.class);
        } else {
            ActivityUtils.startActivityForResult(bundle,activity,WebActivity.class,CODE_REQUEST);
        }
    }


    @Override
    public void onBackPressed() {
        // Steps back through the WebView history first, and finishes only when there is no page to
        // go back to.
        if (webView.canGoBack()) {
            webView.goBack();
        } else {
            setResult(Activity.RESULT_OK);
            finish();
        }
    }

    @Override
    protected int initScreenOrientation() {
        return ActivityInfo.SCREEN_ORIENTATION_PORTRAIT;
    }

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_web);
        BarUtils.setStatusBarColor(getActivity(), ColorUtils.getColor(R.color.colorPrimarySecond));

        webView = (WebView) findViewById(R.id.web_view);
        loadView = (LoadView) findViewById(R.id.load_view);
        titleView = (TitleView) findViewById(R.id.title_view);

        boolean isFullScreen = getIntent().getBooleanExtra(KEY_FULL_SCREEN, false);
        title = getIntent().getStringExtra(KEY_TITLE);
        url = getIntent().getStringExtra(KEY_URL);
        headersJson = getIntent().getStringExtra(KEY_HEADERS);

        // Intent extras take priority; the overridable getPageTitle and getUrl are asked only when
        // the extra is empty.
        if (TextUtils.isEmpty(title)) {
            title = getPageTitle();
        }
        if (TextUtils.isEmpty(url)) {
            url = getUrl();
        }
        // In full-screen mode the title bar is hidden but still gets its title, and its left view
        // acts as back.
        titleView.setVisibility(isFullScreen ? View.GONE : View.VISIBLE);
        titleView.setTitle(title);
        titleView.getLeftView().setOnClickListener(v -> {
            onBackPressed();
            SensorsDataAutoTrackHelper.trackViewOnClick(v);
        });
        // With no URL the error page shows and setup stops here, so the retry buttons are never
        // wired and the WebView is never set up.
        if (TextUtils.isEmpty(url)) {
            onLinkErr();
            return;
        }

        // All three retry buttons rerun loadData, which clears loadFailure before loading again.
        loadView.getViewHolder().btnErrRetry.setOnClickListener(v -> {
            loadData();
            SensorsDataAutoTrackHelper.trackViewOnClick(v);
        });
        loadView.getViewHolder().btnEmptyRetry.setOnClickListener(v -> {
            loadData();
            SensorsDataAutoTrackHelper.trackViewOnClick(v);
        });
        loadView.getViewHolder().btnCustomRetry.setOnClickListener(v -> {
            loadData();
            SensorsDataAutoTrackHelper.trackViewOnClick(v);
        });

        webView.setWebViewClient(new WebViewClient() {
            @Override
            public void onPageStarted(WebView view, String url, Bitmap favicon) {
                super.onPageStarted(view, url, favicon);
                if (getActivity() != null) showProgress();
            }

            @Override
            public void onPageFinished(WebView view, String url) {
                super.onPageFinished(view, url);
                if (getActivity() != null) {
                    // After a main-URL failure, the finish event must not reveal the broken page
                    // over the error view.
                    if (!loadFailure) hideProgress();
                }
            }

            @TargetApi(Build.VERSION_CODES.M)
            @Override
            public void onReceivedHttpError(WebView view, WebResourceRequest request, WebResourceResponse errorResponse) {
                super.onReceivedHttpError(view, request, errorResponse);
                int statusCode = errorResponse.getStatusCode();
                String failLinkUrl = request.getUrl().toString();
                // Here `url` is the activity field, not a parameter, so it holds the address after
                // `loadData` appended the public params. Only a 400, 404, 500 or 503 for that
                // exact main URL shows the error page; failures of sub-resources or other pages
                // just reveal the WebView, unless the main URL already failed.
                if (TextUtils.equals(failLinkUrl, url) && (400 == statusCode || 404 == statusCode || 500 == statusCode || 503 == statusCode)) { //加载失败
                    // Clears the WebView history before switching to the error page, so back
                    // presses are less likely to step back into the web pages.
                    view.clearHistory();
                    onLinkErr();
                } else if (!loadFailure) {
                    hideProgress();
                }
            }

            @Override
            public boolean shouldOverrideUrlLoading(WebView view, String url) {
                // Any URL that contains "tel:" goes to the dialer; for "tel:12345", phoneNumber is
                // "12345", which the toast shows if no dialer can start. Returning true stops the
                // WebView from loading it.
                if (url.contains("tel:")) {
                    String phoneNumber = url.substring(url.indexOf("tel:") + "tel:".length());
                    try {
                        Intent intent = new Intent(Intent.ACTION_DIAL, Uri.parse(url));
                        startActivity(intent);
                    } catch (Exception e) {
                        e.printStackTrace();
                        Toast.makeText(getActivity(), "Please dial manually:\n" + phoneNumber, Toast.LENGTH_SHORT).show();
                    }
                    return true;
                }
                return super.shouldOverrideUrlLoading(view, url);
            }

            @Override
            public void onReceivedError(WebView view, WebResourceRequest request, WebResourceError error) {
                super.onReceivedError(view, request, error);
                // History is cleared on every error here, even when the failed request was a
                // sub-resource and the page stays visible.
                view.clearHistory();
                String failLinkUrl = request.getUrl().toString();
                // `url` is again the activity field. Only a failure of the main URL switches to
                // the error page, while other failed requests reveal the page unless the main URL
                // already failed.
                if (TextUtils.equals(failLinkUrl, url)) {
                    onLinkErr();
                } else if (!loadFailure) {
                    hideProgress();
                }
            }
        });
        webView.setWebChromeClient(new WebChromeClient() {
            @Override
            public void onProgressChanged(WebView view, int newProgress) {
            }

            @Override
            public void onReceivedTitle(WebView view, String title) {
                super.onReceivedTitle(view, title);
                // The page's own title is used only when neither the intent nor getPageTitle gave
                // one; WebActivity.this.title is the field, while title is the parameter.
                if (TextUtils.isEmpty(WebActivity.this.title)) titleView.setTitle(title);
            }
        });
        // Handles back while the WebView has focus, and takes the key only on key-down when there
        // is history; otherwise the key falls through to the activity's own back handling.
        webView.setOnKeyListener((v, keyCode, event) -> {
            if (event.getAction() == KeyEvent.ACTION_DOWN && keyCode == KeyEvent.KEYCODE_BACK && webView.canGoBack()) {
                webView.goBack();
                return true;
            }
            return false;
        });
        // With LOAD_NO_CACHE every load goes to the network. JavaScript and DOM storage are turned
        // on for pages that need scripts and localStorage.
        WebSettings webSetting = webView.getSettings();
        webSetting.setSavePassword(false);//不保存密码
        webSetting.setCacheMode(WebSettings.LOAD_NO_CACHE);//不加载缓存
        webSetting.setAllowFileAccess(false);//禁止File域
        webSetting.setAppCacheEnabled(true);
        webSetting.setLayoutAlgorithm(WebSettings.LayoutAlgorithm.NARROW_COLUMNS);
        webSetting.setUseWideViewPort(true);
        webSetting.setLoadWithOverviewMode(true);
        webSetting.setJavaScriptEnabled(true);// 允许使用js
        webSetting.setGeolocationEnabled(true);
        webSetting.setDomStorageEnabled(true);// 需要打开 DOM Storage，否则对方网页无法使用localStorage对象

        // Autoplay without a user gesture needs API 17 and mixed-content mode needs API 21, so
        // each setting is applied only on those versions.
        if (Build.VERSION.SDK_INT >= 17) {
            webSetting.setMediaPlaybackRequiresUserGesture(false);// 在无需用户操作，媒体即可自行播放
        }
        if (Build.VERSION.SDK_INT >= 21) {
            webSetting.setMixedContentMode(WebSettings.MIXED_CONTENT_COMPATIBILITY_MODE);
        }

        // Focus lets the WebView's key listener receive the back key.
        webView.setFocusable(true);
        webView.setFocusableInTouchMode(true);
        webView.requestFocus();
        webView.setScrollBarStyle(0);

        // Runs before loadData, so any bridge added by a subclass exists when the first page runs
        // its scripts.
        addJsCallBack();

        loadData();
    }

    /**
     * Each call stores the result of UrlUtils.addPublicParams back into url, so later error checks
     * compare against that address. The header JSON is parsed into a raw Map by Gson and sent with
     * every load.
     */
    protected void loadData() {
        loadFailure = false;
        url = UrlUtils.addPublicParams(url);
        Logger.t("Request/Html").d(url);
        if (!TextUtils.isEmpty(headersJson)) {
            Map<String, String> headersMap = new Gson().fromJson(headersJson, Map.class);
            webView.loadUrl(url, headersMap);
        } else {
            webView.loadUrl(url);
        }
    }

    @SuppressLint("JavascriptInterface")
    protected void addJavascriptInterface(IJsInterfaceAndName jsInterfaceAndName) {
        webView.addJavascriptInterface(jsInterfaceAndName.getJsInterface(), jsInterfaceAndName.getName());
    }

    /**
     * Setting loadFailure first stops later hideProgress calls from the WebViewClient from
     * covering the error view; INVISIBLE keeps the WebView's layout space.
     */
    protected void onLinkErr() {
        loadFailure = true;
        webView.setVisibility(View.INVISIBLE);
        // 显示错误页
        loadView.setShowType(LoadView.ERR);
    }

    /**
     * Subclass hook, asked only when the intent has no title; returning null lets the page's own
     * title fill the bar.
     */
    protected String getPageTitle() {
        return null;
    }

    /**
     * Subclass hook, asked only when the intent has no URL; a null or empty result leads to the
     * error page.
     */
    protected String getUrl() {
        return null;
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Any exception from the WebView's lifecycle calls is printed and not rethrown, so the
        // activity lifecycle continues.
        try {
            webView.onResume();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    @Override
    protected void onPause() {
        super.onPause();
        try {
            webView.onPause();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        try {
            webView.destroy(); //销毁
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Called from onPageStarted; it hides the WebView behind the loading view until a finish or
     * error callback changes the state.
     */
    @Override
    public void showProgress() {
        webView.setVisibility(View.INVISIBLE);
        loadView.setShowType(LoadView.LOADING);
    }

    @Override
    public void hideProgress() {
        webView.setVisibility(View.VISIBLE);
        loadView.setShowType(LoadView.SUCCEED);
    }

    /**
     * Empty by default; subclasses register their bridges here through addJavascriptInterface.
     */
    public void addJsCallBack() {
    }
}
