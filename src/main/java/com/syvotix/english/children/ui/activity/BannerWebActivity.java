/*
 * Shows a web page whose URL arrives as an Intent extra, with a progress bar, the page's title
 * when no title extra was given, and an error panel whose refresh button reloads the page. Shares
 * can start from the title-bar button, which appears only when the share flag extra is set, or
 * from the page itself through the JavaScript object "js_callback". Each share path builds a
 * ShareBean and passes it to onShare. onShare copies it into the share fields, then builds and
 * shows a fresh SharePopupWindow whose channel listener reads those fields when the user picks a
 * channel.
 */
package com.syvotix.english.children.ui.activity;

import android.Manifest;
import android.annotation.SuppressLint;
import android.content.ActivityNotFoundException;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.View;
import android.webkit.JavascriptInterface;
import android.webkit.WebChromeClient;
import android.webkit.WebResourceError;
import android.webkit.WebResourceRequest;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.ImageView;
import android.widget.ProgressBar;

import com.syvotix.english.children.R;
import com.syvotix.english.children.bean.BannerAndPopBean;
import com.syvotix.english.children.listener.U_ShareListener;
import com.syvotix.english.children.ui.view.SharePopupWindow;
import com.syvotix.english.children.ui.view.TitleView;
import com.syvotix.english.children.util.TimeUtils;
import com.syvotix.english.children.util.ToastUtils;
import com.syvotix.english.children.util.sdk3rd.U_ShareUtils;
import com.google.gson.Gson;
import com.tbruyelle.rxpermissions2.RxPermissions;

import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Method;

public class BannerWebActivity extends BaseActivity implements View.OnClickListener {

    /**
     * Set in initView; the refresh handler and the WebViewClient both use this view and the error
     * panel below.
     */
    private WebView mWebView;
    private TitleView titleView;
    private View mLayoutNetworkError;
    private static final String LINK_TITLE = "link_title";
    private static final String LINK_URL = "link_url";
    private static final String AD_TYPE_V3dot1 = "ad_type_v3dot1";
    private static final String KEY_AD_TYPE = "key_ad_type";
    private static final String LINK_HAVE_SHARE = "link_have_share";
    private static final String KEY_SHARE_TITLE = "key_share_title";
    private static final String KEY_SHARE_CONTENT = "key_share_content";
    private static final String KEY_SHARE_IMAGE_URL = "key_share_image_url";
    private static final String KEY_SHARE_SHARE_URL = "key_share_share_url";
    /**
     * These four share fields are written only by onShare and read later by the popup listener, so
     * the listener always sends the most recently shown share.
     */
    private String shareContent;
    private String mShareLink, mShareTitle,mShareImgPath;
    private SharePopupWindow mSharePopupWindow;

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        // titleView must be looked up before initView runs, because initView and the WebView
        // callbacks set its title.
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_banner_web);
        titleView = (TitleView) findViewById(R.id.combo_titleview);
        initView();
    }

    public void homeWebViewSetting(WebView view) {
        // Returning true consumes the long press, so the WebView shows no default text selection
        // or context menu.
        view.setOnLongClickListener(new View.OnLongClickListener() {

            @Override
            public boolean onLongClick(View v) {
                return true;
            }
        });
        WebSettings settings = view.getSettings();
        settings.setAppCacheEnabled(true);
        settings.setJavaScriptEnabled(true);
        settings.setJavaScriptCanOpenWindowsAutomatically(true);

        // On older platforms the setter is found and called by reflection; any failure is only
        // logged and the setting stays as it was.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN) {
            settings.setAllowUniversalAccessFromFileURLs(false);
        } else {
            try {
                Method m = settings.getClass().getMethod("setAllowUniversalAccessFromFileURLs", Boolean.TYPE);
                if (m != null) {
                    m.invoke(settings, false);
                }
            } catch (NoSuchMethodException e) {
                e.printStackTrace();
            } catch (InvocationTargetException e) {
                e.printStackTrace();
            } catch (IllegalAccessException e) {
                e.printStackTrace();
            }
        }

        // Together these lay the page out by its viewport and zoom it out to fit the screen width.
        settings.setUseWideViewPort(true);
        settings.setLoadWithOverviewMode(true);

        //获取title
        WebChromeClient webChromeClient = new WebChromeClient() {
            @Override
            public void onReceivedTitle(WebView view, String title) {
                super.onReceivedTitle(view, title);
                titleView.setTitle(title);
            }
        };

        view.setWebChromeClient(webChromeClient);
    }

    @SuppressLint("JavascriptInterface")
    protected void initView() {
        // The lambdas and anonymous classes below capture intent and linkTitle, so both must stay
        // effectively final.
        final Intent intent = getIntent();
        String linkTitle = intent.getStringExtra(LINK_TITLE);
        titleView.setTitle(linkTitle);
        mWebView = (WebView) findViewById(R.id.webView);
        mLayoutNetworkError = findViewById(R.id.layout_network_error);
        mLayoutNetworkError.findViewById(R.id.tvRefresh).setOnClickListener(this);
        final ProgressBar progressBar = (ProgressBar) findViewById(R.id.progressBar);
        homeWebViewSetting(mWebView);
        mWebView.getSettings().setDomStorageEnabled(true);//配置权限
        // Methods of AndroidtoJs marked @JavascriptInterface become callable from page scripts as
        // js_callback.shareUrl(...) and js_callback.BannerAndPop(...).
        mWebView.addJavascriptInterface(new AndroidtoJs(), "js_callback");//js_callback是供js调用的对象名
        // 加载进度条
        mWebView.setWebChromeClient(new WebChromeClient() {

            @Override
            public void onProgressChanged(WebView view, int newProgress) {
                super.onProgressChanged(view, newProgress);
                progressBar.setProgress(newProgress);
                // The bar is hidden once the page reports 100 percent.
                if (newProgress >= 100) {
                    progressBar.setVisibility(View.GONE);
                }
            }

            @Override
            public void onReceivedTitle(WebView view, String title) {
                super.onReceivedTitle(view, title);
                // The page title is used only when the caller passed no title extra; a
                // caller-given title takes precedence.
                if (TextUtils.isEmpty(linkTitle))
                    titleView.setTitle(title);
            }
        });
        mWebView.setWebViewClient(new BannerWebViewClient());
        mWebView.loadUrl(intent.getStringExtra(LINK_URL));

        // The share button appears only for launches that set LINK_HAVE_SHARE, which
        // startActivityV3dot1 does; its click shares only when the ad type is AD_TYPE_V3dot1.
        if (intent.getBooleanExtra(LINK_HAVE_SHARE, false)) {
            ImageView rightView = titleView.getRightView();
            rightView.setVisibility(View.VISIBLE);
            rightView.setOnClickListener(v -> {
                if (AD_TYPE_V3dot1.equals(intent.getStringExtra(KEY_AD_TYPE))) {
                    ShareBean shareBean = new ShareBean();
                    shareBean.title = intent.getStringExtra(KEY_SHARE_TITLE);
                    shareBean.message = intent.getStringExtra(KEY_SHARE_CONTENT);
                    shareBean.imageUrl = intent.getStringExtra(KEY_SHARE_IMAGE_URL);
                    shareBean.url = intent.getStringExtra(KEY_SHARE_SHARE_URL);
                    onShare(shareBean, true);
                }
            });
        }
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            // The page reloads first and the error panel is hidden; if the reload fails,
            // onReceivedError shows the panel again.
            case R.id.tvRefresh:
                mWebView.reload();
                mLayoutNetworkError.setVisibility(View.GONE);
                break;
        }
    }

    /**
     * Starts with only a URL, so the title bar takes the loaded page's title.
     */
    public static void startActivity(Context context, String url) {
        Intent intent = new Intent(context, BannerWebActivity.class);
        intent.putExtra(LINK_URL, url);
        context.startActivity(intent);
    }

    public static void startActivity(Context context, String url, String title) {
        Intent intent = new Intent(context, BannerWebActivity.class);
        intent.putExtra(LINK_URL, url);
        intent.putExtra(LINK_TITLE, title);
        context.startActivity(intent);
    }

    /**
     * Adds the share flag, the ad type and the four share extras that the title-bar button reads
     * back when clicked.
     */
    public static void startActivityV3dot1(Context context, String url, String mShareTitle, String shareContent, String shareImgUrl, String shareLinkUrl) {
        Intent intent = new Intent(context, BannerWebActivity.class);
        intent.putExtra(LINK_URL, url);
        intent.putExtra(KEY_AD_TYPE, AD_TYPE_V3dot1);
        intent.putExtra(LINK_HAVE_SHARE, true);
        intent.putExtra(KEY_SHARE_TITLE, mShareTitle);
        intent.putExtra(KEY_SHARE_CONTENT, shareContent);
        intent.putExtra(KEY_SHARE_IMAGE_URL, shareImgUrl);
        intent.putExtra(KEY_SHARE_SHARE_URL, shareLinkUrl);
        context.startActivity(intent);
    }

    /**
     * Carries one share's link, title, text and image between the share sources and onShare.
     */
    private class ShareBean {
        String imageUrl;
        String message;
        String title;
        String url;
    }

    /**
     * A new popup is built on every call; the isBanner flag decides the link format used in
     * initSharePop.
     */
    private void onShare(ShareBean shareBean, boolean isBanner) {

        mShareLink = shareBean.url;
        mShareImgPath = shareBean.imageUrl;
        mShareTitle = shareBean.title;
        this.shareContent = shareBean.message;

        initSharePop(isBanner);
        // 分享面板显示在底部
        mSharePopupWindow.showAtLocation(titleView.getRightView(), Gravity.BOTTOM | Gravity.CENTER_HORIZONTAL, 0, 0);
    }

    public class AndroidtoJs {

        @JavascriptInterface
        @SuppressLint("JavascriptInterface")
        public void shareUrl(String shareLink) {
            ShareBean shareBean = new ShareBean();
            shareBean.url = shareLink;
            shareBean.title = getString(R.string.amazingChild_share_title);
            shareBean.message = getString(R.string.amazingChild_share_message);
            shareBean.imageUrl = getString(R.string.share_url_188);
            runOnUiThread(() -> onShare(shareBean, false));
        }

        @JavascriptInterface
        @SuppressLint("JavascriptInterface")
        public void BannerAndPop(String response) {
            // Parses the page's JSON into BannerAndPopBean and maps its ShareLink, ShareTitle,
            // ShareContent and ShareBigImage fields onto a ShareBean.
            BannerAndPopBean bannerAndPopBean = new Gson().fromJson(response, BannerAndPopBean.class);
            ShareBean shareBean = new ShareBean();
            shareBean.url = bannerAndPopBean.ShareLink;
            shareBean.title = bannerAndPopBean.ShareTitle;
            shareBean.message = bannerAndPopBean.ShareContent;
            shareBean.imageUrl = bannerAndPopBean.ShareBigImage;
            runOnUiThread(() -> onShare(shareBean, true));
        }
    }

    private void initSharePop(boolean banner) {
        mSharePopupWindow = new SharePopupWindow(mContext, true);
        final U_ShareListener listener = new U_ShareListener(mContext);
        // The link is built when a channel is chosen, so each tap gets a fresh timestamp. For a
        // non-banner share of "page?id=7" sent to WeChat, the result is "page?id=7&what=" followed
        // by the timestamp and "&shareID=1". For a banner share, the channel digit goes straight
        // after the timestamp.
        mSharePopupWindow.setListener(position -> {
            mSharePopupWindow.dismiss();
            String sinaContent = mContext.getString(R.string.sina_content);
            String link = mShareLink + "&what=" + TimeUtils.getDate("yyyyMMddHHmmssSSS");
            String shareLink = !banner ? link + "&shareID=" : link;
            // Positions 0 to 4 map to channel digits 1 to 5 appended to the link. Any other
            // position shares nothing.
            switch (position) {
                case 0://微信分享
                    U_ShareUtils.shareWx(BannerWebActivity.this, mShareImgPath, mShareTitle, shareContent, shareLink + "1", listener);
                    break;
                case 1://朋友圈
                    U_ShareUtils.shareWxCircle(BannerWebActivity.this, mShareImgPath, mShareTitle, shareContent, shareLink + "2", listener);
                    break;
                case 2://QQ
                    RxPermissions rxPermissions = new RxPermissions(BannerWebActivity.this);
                    // The QQ share runs from the permission result stream; bindToLifecycle ties
                    // that subscription to this activity's lifecycle.
                    rxPermissions.request(Manifest.permission.WRITE_EXTERNAL_STORAGE)
                            .compose(bindToLifecycle())
                            .subscribe(granted -> U_ShareUtils.shareQQ(BannerWebActivity.this, mShareImgPath, mShareTitle, shareContent, shareLink + "3", listener));
                    break;
                case 3://QQ空间
                    U_ShareUtils.shareQZone(BannerWebActivity.this, mShareImgPath, mShareTitle, shareContent, shareLink + "4", listener);
                    break;
                case 4://新浪微博
                    // Weibo receives the sina_content string resource instead of the share
                    // content.
                    U_ShareUtils.shareWeibo(BannerWebActivity.this, mShareImgPath, mShareTitle, sinaContent, shareLink + "5", listener);
                    break;
            }
        });
    }

    private class BannerWebViewClient extends WebViewClient {
        @Override
        public boolean shouldOverrideUrlLoading(WebView view, String url) {
            ToastUtils.showOnDebug("WebUrl=" + url);
            // Every navigation is handled here and true is returned, so the WebView never loads a
            // URL on its own. A URL containing "Tutors" is not opened at all.
            if (!url.contains("Tutors")) {
                // Only the banner's own site stays in this view, beside the share bridge; other
                // sites open in another app.
                if (TextUtils.equals(Uri.parse(url).getHost(), Uri.parse(getIntent().getStringExtra(LINK_URL)).getHost())) {
                    view.loadUrl(url);
                } else {
                    try {
                        // Opens the URL in another app with ACTION_VIEW; if no app can handle it,
                        // the exception is only logged and the link does nothing.
                        startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse(url)));
                    } catch (ActivityNotFoundException e) {
                        e.printStackTrace();
                    }
                }
            }
            return true;
        }

        @Override
        public void onReceivedError(WebView view, WebResourceRequest request, WebResourceError error) {
            super.onReceivedError(view, request, error);
            // The error panel is shown for any failing resource this callback reports, not only
            // the main page.
            mLayoutNetworkError.setVisibility(View.VISIBLE);
        }
    }
}
