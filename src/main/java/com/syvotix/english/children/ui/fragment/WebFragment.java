/*
 * Hosts a web page inside a fragment and switches between a loading state, an error state and the
 * page itself, which a LoadView shows. The factory methods store the URL, an optional title and a
 * full-screen flag as arguments. initView reads them back, falls back to the overridable
 * getPageTitle and getUrl hooks, wires the WebView callbacks and settings, and then calls
 * loadData. The callbacks share the loadFailure flag: onLinkErr sets it, loadData clears it, and
 * while it is set no callback reveals the page again. Back presses and the hardware back key both
 * step through web history before leaving.
 */
package com.syvotix.english.children.ui.fragment;

import android.annotation.SuppressLint;
import android.annotation.TargetApi;
import android.content.Intent;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.text.TextUtils;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebChromeClient;
import android.webkit.WebResourceError;
import android.webkit.WebResourceRequest;
import android.webkit.WebResourceResponse;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.Toast;

import com.syvotix.english.children.R;
import com.syvotix.english.children.base.BaseFragment;
import com.syvotix.english.children.listener.IJsInterfaceAndName;
import com.syvotix.english.children.ui.view.LoadView;
import com.syvotix.english.children.ui.view.TitleView;
import com.syvotix.english.children.util.acs.UrlUtils;
import com.orhanobut.logger.Logger;
import com.sensorsdata.analytics.android.sdk.SensorsDataAutoTrackHelper;

import java.net.HttpURLConnection;

public class WebFragment extends BaseFragment {

    /**
     * Argument keys that the private factory writes and initView reads back.
     */
    protected final static String KEY_URL = "KEY_URL";
    protected final static String KEY_TITLE = "KEY_TITLE";
    protected final static String KEY_FULL_SCREEN = "KEY_FULL_SCREEN";

    protected TitleView titleView;
    protected WebView webView;
    protected LoadView loadView;
    /**
     * This default is used only when there are no arguments at all; each factory stores an
     * explicit flag, so instanceFragment(url) gives false and shows the title bar.
     */
    protected boolean fullScreen = true;
    protected String title, url;
    /**
     * Stays true from onLinkErr until the next loadData, so onPageFinished and the error callbacks
     * keep the error view instead of revealing a failed page.
     */
    private boolean loadFailure;

    @Override
    protected void lazyLoad() {
        // initView reads getView(), so it must run only after onCreateView has inflated the
        // layout.
        initView();
    }

    public static WebFragment instanceFragment(@NonNull String url) {
        return instanceFragment(url, null, false);
    }

    public static WebFragment instanceFragment(@NonNull String url, String title) {
        return instanceFragment(url, title, false);
    }

    public static WebFragment instanceFragment(@NonNull String url, boolean fullScreen) {
        return instanceFragment(url, null, fullScreen);
    }

    /**
     * A null title is stored as it is; initView then falls back to getPageTitle and, failing that,
     * to the title the page itself reports.
     */
    private static WebFragment instanceFragment(@NonNull String url, String title, boolean fullScreen) {
        Bundle bundle = new Bundle();
        bundle.putString(KEY_URL, url);
        bundle.putString(KEY_TITLE, title);
        bundle.putBoolean(KEY_FULL_SCREEN, fullScreen);
        WebFragment instance = new WebFragment();
        instance.setArguments(bundle);
        return instance;
    }

    @Override
    public boolean onBackPressed() {
        // Steps back in web history when it can and reports the press as consumed; the error paths
        // clear history so this never returns to a failed entry.
        if (webView != null && webView.canGoBack()) {
            webView.goBack();
            return true;
        } else {
            return super.onBackPressed();
        }
    }

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        return inflater.inflate(R.layout.activity_web, container, false);
    }

    public void initView() {
        webView = (WebView) getView().findViewById(R.id.web_view);
        loadView = (LoadView) getView().findViewById(R.id.load_view);
        titleView = (TitleView) getView().findViewById(R.id.title_view);
        Bundle bundle = getArguments();
        if (bundle != null) {
            // The true default applies only to a bundle that lacks the key, and none of the
            // factories produce one.
            fullScreen = bundle.getBoolean(KEY_FULL_SCREEN, true);
            title = bundle.getString(KEY_TITLE);
            url = bundle.getString(KEY_URL);
        }
        // 标题
        if (TextUtils.isEmpty(title)) {
            title = getPageTitle();
        }
        // URL
        if (TextUtils.isEmpty(url)) {
            url = getUrl();
        }
        // 全屏
        titleView.setVisibility(fullScreen ? View.GONE : View.VISIBLE);
        titleView.setTitle(title);
        titleView.getLeftView().setOnClickListener(v -> {
            WebFragment.this.onBackPressed();
            SensorsDataAutoTrackHelper.trackViewOnClick(v);
        });
        // If neither the arguments nor getUrl supply a URL, the error view is shown and the
        // WebView is left unconfigured and unloaded; the retry buttons get no listeners in that
        // case.
        if (TextUtils.isEmpty(url)) {
            onLinkErr();
        } else {
            // All three retry buttons reload through loadData, which clears loadFailure first.
            loadView.getViewHolder().btnErrRetry.setOnClickListener(v -> {
                WebFragment.this.loadData();
                SensorsDataAutoTrackHelper.trackViewOnClick(v);
            });
            loadView.getViewHolder().btnEmptyRetry.setOnClickListener(v -> {
                WebFragment.this.loadData();
                SensorsDataAutoTrackHelper.trackViewOnClick(v);
            });
            loadView.getViewHolder().btnCustomRetry.setOnClickListener(v -> {
                WebFragment.this.loadData();
                SensorsDataAutoTrackHelper.trackViewOnClick(v);
            });
            webView.setWebViewClient(new WebViewClient() {
                @Override
                public void onPageStarted(WebView view, String url, Bitmap favicon) {
                    super.onPageStarted(view, url, favicon);
                    // getActivity() is checked because callbacks can arrive after the fragment has
                    // been detached.
                    if (getActivity() != null) showProgress();
                }

                @Override
                public void onPageFinished(WebView view, String url) {
                    super.onPageFinished(view, url);
                    // If an error was reported before the page finished, the error view stays in
                    // place.
                    if ((getActivity() != null) && !loadFailure) hideProgress();
                }

                @TargetApi(Build.VERSION_CODES.M)
                @Override
                public void onReceivedHttpError(WebView view, WebResourceRequest request, WebResourceResponse response) {
                    super.onReceivedHttpError(view, request, response);
                    int statusCode = response.getStatusCode();
                    // This `url` is the fragment field as rewritten by loadData, and it must match
                    // exactly. Only 400, 404, 500 or 503 on the main page count as failure. Other
                    // statuses, or errors on subresources, reveal the page unless the load already
                    // failed.
                    if (TextUtils.equals(request.getUrl().toString(), url) && ((HttpURLConnection.HTTP_BAD_REQUEST == statusCode) || (HttpURLConnection.HTTP_NOT_FOUND == statusCode) || (HttpURLConnection.HTTP_INTERNAL_ERROR == statusCode) || (HttpURLConnection.HTTP_UNAVAILABLE == statusCode))) {
                        // Clearing history stops back navigation from returning to the failed
                        // page.
                        view.clearHistory();
                        onLinkErr();
                    } else if (!loadFailure) {
                        hideProgress();
                    }
                }

                @Override
                public boolean shouldOverrideUrlLoading(WebView view, String url) {
                    // Any URL that contains "tel:", not only one that starts with it, goes to the
                    // dialer; for "tel:123" the fallback toast shows "123". True is returned
                    // whether dialing worked or not, so the WebView never tries to load the link
                    // itself.
                    if (url.contains("tel:")) {
                        String phoneNumber = url.substring(url.indexOf("tel:") + "tel:".length());
                        try {
                            startActivity(new Intent(Intent.ACTION_DIAL, Uri.parse(url)));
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
                    // History is cleared for every failing request, subresources included, before
                    // the code checks whether the main page itself failed.
                    view.clearHistory();
                    if (TextUtils.equals(request.getUrl().toString(), url)) {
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
                    // onReceivedHttpError is only delivered from API 23 on, so older devices guess
                    // failure from the page title instead; a title that merely mentions "Error"
                    // counts as a failure too.
                    if (Build.VERSION.SDK_INT < Build.VERSION_CODES.M) if (title.contains("404") || title.contains("500") || title.contains("Error")) {
                        view.clearHistory();
                        onLinkErr();
                    }
                    // The page's own title is shown only when neither the arguments nor
                    // getPageTitle gave one.
                    if (TextUtils.isEmpty(WebFragment.this.title)) titleView.setTitle(title);
                }
            });
            // Consumes only the key-down of the back key, and only when history exists; every
            // other event passes on unchanged.
            webView.setOnKeyListener((view, keyCode, event) -> {
                if (event.getAction() == KeyEvent.ACTION_DOWN && keyCode == KeyEvent.KEYCODE_BACK && webView != null && webView.canGoBack()) {
                    webView.goBack();
                    return true;
                }
                return false;
            });
            WebSettings webSettings = webView.getSettings();
            webSettings.setSavePassword(false);
            // Each load bypasses the HTTP cache, so retries and revisits always fetch from the
            // network.
            webSettings.setCacheMode(WebSettings.LOAD_NO_CACHE);
            webSettings.setAllowFileAccess(false);
            webSettings.setAppCacheEnabled(true);
            webSettings.setLayoutAlgorithm(WebSettings.LayoutAlgorithm.NARROW_COLUMNS);
            webSettings.setUseWideViewPort(true);
            webSettings.setLoadWithOverviewMode(true);
            webSettings.setJavaScriptEnabled(true);
            webSettings.setGeolocationEnabled(true);
            webSettings.setDomStorageEnabled(true);
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN_MR1) {
                // Lets page media start without a tap; this setter exists only from API 17.
                webSettings.setMediaPlaybackRequiresUserGesture(false);
            }
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
                // From API 21 on, compatibility mode lets secure pages load some insecure content.
                webSettings.setMixedContentMode(WebSettings.MIXED_CONTENT_COMPATIBILITY_MODE);
            }
            webView.setFocusable(true);
            webView.setFocusableInTouchMode(true);
            webView.requestFocus();
            webView.setScrollBarStyle(WebView.SCROLLBARS_INSIDE_OVERLAY);
            loadData();
        }
    }

    private void loadData() {
        loadFailure = false;
        // The processed URL replaces the field, and the error callbacks compare request URLs
        // against this stored value, so it must be the exact string passed to loadUrl.
        url = UrlUtils.addPublicParams(url);
        Logger.t("Request/Html").d(url);
        webView.loadUrl(url);
    }

    @SuppressLint("JavascriptInterface")
    protected void addJavascriptInterface(IJsInterfaceAndName iJsInterfaceAndName) {
        // The object is exposed to page scripts under the given name; under the WebView contract,
        // scripts see it from the next page load.
        webView.addJavascriptInterface(iJsInterfaceAndName.getJsInterface(), iJsInterfaceAndName.getName());
    }

    protected void onLinkErr() {
        loadFailure = true;
        // INVISIBLE keeps the WebView's layout space while the LoadView shows its error state.
        webView.setVisibility(View.INVISIBLE);
        // failure state
        loadView.setShowType(LoadView.ERR);
    }

    @Override
    public void setUserVisibleHint(boolean isVisibleToUser) {
        // webView is null until initView runs, so an early visibility change throws inside the try
        // and is only logged; otherwise resume and pause follow the fragment's visibility.
        super.setUserVisibleHint(isVisibleToUser);
        if (isVisibleToUser) {
            try {
                webView.onResume();
            } catch (Exception e) {
                e.printStackTrace();
            }
        } else {
            try {
                webView.onPause();
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        try {
            // If initView never ran, destroy fails on the null webView and the exception is only
            // logged.
            webView.destroy();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Hook for subclasses, used only when the arguments carry no title.
     */
    protected String getPageTitle() {
        return null;
    }

    /**
     * Hook for subclasses, used only when the arguments carry no URL; a null here leads to the
     * error view.
     */
    protected String getUrl() {
        return null;
    }

    @Override
    public void showProgress() {
        // showProgress and hideProgress are the two sides of the LoadView switch, and each sets
        // the WebView's visibility to match.
        webView.setVisibility(View.INVISIBLE);
        // loading state
        loadView.setShowType(LoadView.LOADING);
    }

    @Override
    public void hideProgress() {
        webView.setVisibility(View.VISIBLE);
        // success state
        loadView.setShowType(LoadView.SUCCEED);
    }
}
