/*
 * Shows a reservations web page for the current user in a WebView. The WebView is created in
 * onCreateView, but it is only configured and loaded when lazyLoad runs. The page URL is the fixed
 * prefix followed by the user's UID. Two callbacks share the mErrorRetried flag: an error page,
 * found by its title before M or by its HTTP status from M on, is blanked and the URL is reloaded
 * at most once. Page script calls JSInterface, registered as "bin", to log analytics events or to
 * open the payment screen.
 */
package com.syvotix.english.children.ui.fragment.index;

import android.annotation.SuppressLint;
import android.annotation.TargetApi;
import android.content.Intent;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.JavascriptInterface;
import android.webkit.WebChromeClient;
import android.webkit.WebResourceRequest;
import android.webkit.WebResourceResponse;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.Toast;

import com.syvotix.english.children.app.AppUserInfo;
import com.syvotix.english.children.bean.H5ParamBean;
import com.syvotix.english.children.index.IndexAty;
import com.syvotix.english.children.index.mine.buy_course.PayActivity;
import com.syvotix.english.children.ui.fragment.BaseFragment;
import com.syvotix.english.children.util.ToastUtils;
import com.google.gson.Gson;
import com.orhanobut.logger.Logger;
import com.umeng.analytics.MobclickAgent;

/**
 *<p>
 *  约课H5 普通用户界面
 */
public class YuekeNormalUserH5Fragment extends BaseFragment {

  /**
   * This is the fragment's entire view, and it stays null until onCreateView runs, which is why
   * onBackPressed checks it before use.
   */
  private WebView          mWebView;
  /**
   * Set by either error handler and never cleared here, so each fragment instance retries the page
   * at most one time.
   */
  private boolean          mErrorRetried;

  public static final String BaseUrl   = "https://ies.portal.example";
  public static final String URL_NO_UID="https://ies.portal.example/ips/reservations.htm?uid=";

  @Override
  public View onCreateView(@NonNull LayoutInflater inflater, ViewGroup container, Bundle
      savedInstanceState) {
    mWebView = new WebView(getContext());
    return mWebView;
  }

  @Override
  protected void lazyLoad() {
    init();
  }

  @SuppressLint("SetJavaScriptEnabled")
  private void init() {
    // Final so that both anonymous clients reload the same address; for example a UID of 42 yields
    // the prefix followed by 42.
    final String url = URL_NO_UID + AppUserInfo.getUID();

    mWebView.setWebChromeClient(new WebChromeClient() {
      @Override
      public void onReceivedTitle(WebView view, String title) {
        super.onReceivedTitle(view, title);
        // onReceivedHttpError is only delivered from M on, so on older releases the page title is
        // the only error signal; skipping this branch from M on keeps an error from being handled
        // twice.
        if (Build.VERSION.SDK_INT < Build.VERSION_CODES.M) {
          if (title.contains("404") || title.contains("500") || title.contains("Error")) {
            // Blanking the view first clears the error page before the original url is retried once.
            view.loadUrl("about:blank");
            ToastUtils.show("加载失败");
            if (!mErrorRetried) {
              mErrorRetried = true;
              view.loadUrl(url);
            }
          }
        }
      }

      @Override
      public void onProgressChanged(WebView view, int newProgress) {
        // Only an exact 100 hides the dialog that was shown before loadUrl, and the cast requires
        // the host activity to be an IndexAty.
        if (newProgress == 100 && getActivity() != null) {
          ((IndexAty) getActivity()).dismissProgressDialog();
        }
        super.onProgressChanged(view, newProgress);
      }
    });

    mWebView.setWebViewClient(new WebViewClient() {
      @Override
      public boolean shouldOverrideUrlLoading(WebView view, String url) {
        Logger.t("URL").d(url);
        // contains rather than startsWith, so tel: anywhere in the URL is intercepted; for
        // tel:12345, telPhone becomes 12345, which is shown in the toast if no dialer accepts the
        // intent.
        if (url.contains("tel:")) {
          String telPhone = url.substring(url.indexOf("tel:") + "tel:".length());
          try {
            startActivity(new Intent(Intent.ACTION_DIAL, Uri.parse(url)));
          } catch (Exception e) {
            e.printStackTrace();
            Toast.makeText(getActivity(), "拨号异常，请手动拨打:\n" + telPhone, Toast.LENGTH_SHORT).show();
          }
          // Returning true stops the WebView from trying to navigate to the tel: address itself.
          return true;
        }
        return super.shouldOverrideUrlLoading(view, url);
      }

      @TargetApi(Build.VERSION_CODES.M)
      @Override
      public void onReceivedHttpError(WebView view, WebResourceRequest request, WebResourceResponse
          errorResponse) {
        super.onReceivedHttpError(view, request, errorResponse);
        int errorCode = errorResponse.getStatusCode();
        // Only main-frame 404 and 500 trigger the blank-and-reload; other status codes are left to
        // the page.
        if (request.isForMainFrame() && (404 == errorCode || 500 == errorCode)) {
          view.loadUrl("about:blank");
          ToastUtils.show("加载失败");
          if (!mErrorRetried) {
            mErrorRetried = true;
            view.loadUrl(url);
          }
        }
      }
    });

    WebSettings settings = mWebView.getSettings();
    // LOAD_NO_CACHE makes every load fetch the page again instead of reusing the HTTP cache, while
    // JavaScript and DOM storage are needed by the page and by the bridge.
    settings.setCacheMode(WebSettings.LOAD_NO_CACHE);
    settings.setAllowFileAccess(true);
    settings.setAppCacheEnabled(true);
    settings.setLayoutAlgorithm(WebSettings.LayoutAlgorithm.NARROW_COLUMNS);
    settings.setUseWideViewPort(true);
    settings.setLoadWithOverviewMode(true);
    settings.setJavaScriptEnabled(true);
    settings.setGeolocationEnabled(true);
    settings.setDomStorageEnabled(true);

    // Taking focus lets form fields inside the page receive keyboard input.
    mWebView.setFocusable(true);
    mWebView.setFocusableInTouchMode(true);
    mWebView.requestFocus();
    mWebView.setScrollBarStyle(WebView.SCROLLBARS_INSIDE_OVERLAY); // 滚动条在WebView内侧显示
    // Page script reaches these methods as window.bin plus the method name; from API 17 on, only
    // methods marked @JavascriptInterface are exposed.
    mWebView.addJavascriptInterface(new JSInterface(), "bin");

    if (getActivity() != null) ((IndexAty) getActivity()).showProgressDialog();
    mWebView.loadUrl(url);
  }

  @Override
  public boolean onBackPressed() {
    // Back first walks the WebView history and consumes the press; it falls back to the base
    // behaviour only when there is no page to return to.
    if (mWebView != null && mWebView.canGoBack()) {
      mWebView.goBack();
      return true;
    }
    return super.onBackPressed();
  }

  /**
   * The WebView calls these methods on a background thread, not the UI thread; every method except
   * the Android pay one only logs an event under its own name and ignores data.
   */
  private class JSInterface {
    @JavascriptInterface
    public void Getaboutclass_getfreecourse(String data) {
      MobclickAgent.onEvent(getContext(), "aboutclass_getfreecourse");
      // This callback logs two events, one with and one without the Get prefix.
      MobclickAgent.onEvent(getContext(), "Getaboutclass_getfreecourse");
    }

    @JavascriptInterface
    public void aboutclass_confirmgetclass(String data) {
      MobclickAgent.onEvent(getContext(), "aboutclass_confirmgetclass");
    }

    @JavascriptInterface
    public void aboutclass_upgradeVIPforfreecourse(String data) {
      MobclickAgent.onEvent(getContext(), "aboutclass_upgradeVIPforfreecourse");
    }

    @JavascriptInterface
    public void aboutclass_firstcourse(String data) {
      MobclickAgent.onEvent(getContext(), "aboutclass_firstcourse");
    }

    @JavascriptInterface
    public void aboutclass_secondcourse(String data) {
      MobclickAgent.onEvent(getContext(), "aboutclass_secondcourse");
    }

    @JavascriptInterface
    public void aboutclass_upgradeVIPforcourse(String data) {
      MobclickAgent.onEvent(getContext(), "aboutclass_upgradeVIPforcourse");
    }

    @JavascriptInterface
    public void aboutclass_pay_ios(String data) {
      MobclickAgent.onEvent(getContext(), "aboutclass_pay_ios");
    }

    @JavascriptInterface
    public void aboutclass_pay_ios_contact(String data) {
      MobclickAgent.onEvent(getContext(), "aboutclass_pay_ios_contact");
    }

    @JavascriptInterface
    public void aboutclass_pay_android(String data) {
      MobclickAgent.onEvent(getContext(), "aboutclass_pay_android");
      // data must be JSON that maps onto H5ParamBean, and its cid is forwarded to PayActivity as
      // the CID extra.
      H5ParamBean bean = new Gson().fromJson(data, H5ParamBean.class);
      Intent payIntent = new Intent(getActivity(), PayActivity.class);
      payIntent.putExtra("CID", bean.getCid());
      startActivity(payIntent);
    }

    @JavascriptInterface
    public void aboutclass_ContactCustomerService(String data) {
      MobclickAgent.onEvent(getContext(), "aboutclass_ContactCustomerService");
    }
  }

}
