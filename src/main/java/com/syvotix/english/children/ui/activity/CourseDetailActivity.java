/*
 * Shows one course's detail page in a WebView and connects the page's actions to native screens.
 * onCreate reads the course id from the launching intent. initView then configures the WebView,
 * attaches a navigation client and a JavaScript bridge named "bin", and loads the page for the
 * current user and course. Bridge methods start the preview, review or course-list screens, or
 * open a linked PDF, parsing a JSON payload into a CourseDetailBean when they need a subject id or
 * a link. Clicked PDF links and bridge PDF requests both go through openPdfFromUrl, which opens a
 * cached copy or downloads it first.
 */
package com.syvotix.english.children.ui.activity;

import android.content.ActivityNotFoundException;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.Bundle;
import android.os.Environment;
import android.support.v7.app.AlertDialog;
import android.text.TextUtils;
import android.webkit.JavascriptInterface;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.syvotix.english.children.R;
import com.syvotix.english.children.app.App;
import com.syvotix.english.children.app.AppUserInfo;
import com.syvotix.english.children.app.Constants;
import com.syvotix.english.children.base.BasePresenter;
import com.syvotix.english.children.bean.CourseDetailBean;
import com.syvotix.english.children.manager.IntentManager;
import com.syvotix.english.children.net.Callback;
import com.syvotix.english.children.util.AdaptUtils;
import com.syvotix.english.children.util.CommonUtils;
import com.syvotix.english.children.util.ToastUtils;
import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.jaeger.library.StatusBarUtil;
import com.orhanobut.logger.Logger;
import com.umeng.analytics.MobclickAgent;

import java.io.File;

public class CourseDetailActivity extends BaseActivity {

    /**
     * Intent extra key under which the caller passes the course id; it is read once in onCreate.
     */
    public static final String COURSE_ID = "courseId";
    @BindView(R.id.wv_course_details)
    WebView mWebView;
    /**
     * Course id from the launching intent, 0 when the extra is absent, and sent to the page as the
     * CatID parameter.
     */
    private int courseId;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        StatusBarUtil.setTransparent(this);//沉浸式通知栏
        setContentView(R.layout.activity_course_detail);
        ButterKnife.bind(this);
        // Must run before initView, because the page URL is built from this value.
        courseId = this.getIntent().getIntExtra(COURSE_ID, 0);
        initView();
    }

    @Override
    public void onBackPressed() {
        // Back walks the WebView history first, so pages reached through in-page links are popped
        // before the activity itself closes.
        if (mWebView.canGoBack()) {
            mWebView.goBack();
        } else {
            super.onBackPressed();
        }

    }

    private void initView() {
        WebSettings settings = mWebView.getSettings();
        settings.setJavaScriptEnabled(true); //支持js
        settings.setCacheMode(WebSettings.LOAD_NO_CACHE);  //不加载缓存内容
        settings.setAllowFileAccess(true);   //可以读取文件缓存
        settings.setAppCacheEnabled(true);  //开启App缓存
        settings.setDomStorageEnabled(true); //允许JS访问、操作本地存储(Local Storage)


        // The client keeps links on the course host inside this WebView and sends PDFs and other
        // sites elsewhere.
        mWebView.setWebViewClient(new WebViewClients());

        // Page scripts call the DmJavaScriptInterface methods as bin.MethodName(...); only methods
        // annotated with @JavascriptInterface are reachable from the page.
        mWebView.addJavascriptInterface(new DmJavaScriptInterface(),"bin");

        // The user id and course id go into the query string, so UID 5 and course 12 produce the
        // parameters UID=5 and CatID=12.
        String url = "https://courses.example/App/User/IOSCourseDetail.aspx?UID=" + AppUserInfo.getUID() + "&CatID=" + courseId;
        mWebView.loadUrl(url);
        Logger.t("course_url").d(url);
    }

    /**
     * The local name comes from getNameFromUrl under PDF_DIR, so the same href always maps to the
     * same cached file and later opens skip the download. When external storage is not mounted,
     * nothing happens and no message is shown.
     */
    private void openPdfFromUrl(String href) {
        MobclickAgent.onEvent(mContext, "aboutclass_check");
        File file = new File(Constants.PDF_DIR, CommonUtils.getNameFromUrl(href));
        if (Environment.getExternalStorageState().equals(Environment.MEDIA_MOUNTED)) {
            if (file.exists()){
                try {
                    // Failures from openPdf, such as an ActivityNotFoundException when no viewer
                    // is installed, are caught here and shown as a toast.
                    openPdf(file);
                }catch (Exception e){
                    Logger.e(e.getMessage());
                    ToastUtils.show("打开失败，可能文件出错~");
                }
            }else {
                // An anonymous BasePresenter subclass exists only to reach download. The file is
                // written to the same directory and name checked above, so onCompleted can open
                // the same File object.
                new BasePresenter(mContext){}.download(href, Constants.PDF_DIR, CommonUtils.getNameFromUrl(href), new Callback() {
                    @Override
                    public void onStart() {
                        showProgressDialog();
                    }

                    @Override
                    public void onError(Throwable t) {
                        // On failure only the progress dialog is closed; the user gets no toast.
                        Logger.e(t.getMessage());
                        dismissProgressDialog();
                    }

                    @Override
                    public void onCompleted() {
                        dismissProgressDialog();
                        try {
                            openPdf(file);
                        }catch (Exception e){
                            Logger.e(e.getMessage());
                            ToastUtils.show("打开失败，可能文件出错~");
                        }
                    }

                    // Left empty; opening the file is handled in onCompleted.
                    @Override
                    public void onSucess(String data) {

                    }
                });
            }
        }
    }

    /**
     * Builds a view intent with read permission on the content Uri from AdaptUtils, and shows a
     * toast instead of launching when that Uri is null. Exceptions from startActivity propagate to
     * the caller, which turns them into a toast.
     */
    private void openPdf(File file) throws Exception{
        Intent target = new Intent(Intent.ACTION_VIEW);
        target.addCategory(Intent.CATEGORY_DEFAULT);
        target.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        target.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);
        Uri uri = AdaptUtils.getUriForFile(mContext, file);
        if (uri == null)
            ToastUtils.show("读取文件出错");
        else {
            target.setDataAndType(uri, "application/pdf");
            startActivity(target);
        }
    }


    /**
     * Works like openPdf but handles a missing viewer itself. It shows a dialog that either sends
     * the user to the app market for a document viewer or retries with a wildcard type so any app
     * that accepts files can take it.
     */
    private void openPdfFile(File file) {
        Intent target = new Intent(Intent.ACTION_VIEW);
        target.addCategory(Intent.CATEGORY_DEFAULT);
        target.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        target.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);
        Uri uri = AdaptUtils.getUriForFile(this, file);

        if (uri == null) {
            ToastUtils.showToastLong(getApplicationContext(), "打开失败，可能文件出错~");
            return;
        }

        try {
            target.setDataAndType(uri, "application/pdf");
            startActivity(target);
        } catch (Exception e) {
            new AlertDialog.Builder(mContext)
                    .setMessage("没有找到应用打开.pdf文件")
                    .setPositiveButton("下载文档查看器", new DialogInterface.OnClickListener() {
                        @Override
                        public void onClick(DialogInterface dialogInterface, int i) {
                            goToMarket(CourseDetailActivity.this, "cn.wps.moffice_eng");//推荐WPS
                        }
                    })
                    .setNegativeButton("通过QQ\"发送给好友\"方式打开", new DialogInterface.OnClickListener() {
                        @Override
                        public void onClick(DialogInterface dialogInterface, int i) {
                            try {
                                // Reuses the same intent and Uri and swaps only the MIME type, so
                                // apps that do not declare PDF support can still be offered.
                                target.setDataAndType(uri, "*/*");
                                startActivity(target);
                            } catch (Exception e1) {
                                ToastUtils.showToast(CourseDetailActivity.this, "打开失败，请下载查看工具");
                                e1.printStackTrace();
                            }
                        }
                    })
                    .setNeutralButton("取消", null)
                    .show();
            e.printStackTrace();
        }
    }

    /**
     * 跳到应用市场
     */
    private void goToMarket(Context context, String packageName) {
        // The market scheme is resolved by whichever store app is installed; with none,
        // startActivity throws and a toast is shown.
        Uri uri = Uri.parse("market://details?id=" + packageName);
        Intent goToMarket = new Intent(Intent.ACTION_VIEW, uri);
        goToMarket.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        try {
            context.startActivity(goToMarket);
        } catch (ActivityNotFoundException e) {
            ToastUtils.showToast(context, "未安装应用市场");
            e.printStackTrace();
        }
    }

    /**
     * WebView calls these methods from page script on a background thread, not the UI thread.
     */
    private class DmJavaScriptInterface {

        @JavascriptInterface
        public void GetJumpToPractice(String json) {
            MobclickAgent.onEvent(mContext,"aboutclass_preview");
            // A null or empty payload stops here with a toast, before Gson parsing.
            if (TextUtils.isEmpty(json)){
                ToastUtils.showToast(App.sContext, "数据为空");
                return;
            }
            CourseDetailBean bean = new Gson().fromJson(json, new TypeToken<CourseDetailBean>() {
            }.getType());
            // Only the subject id from the payload is forwarded, as the KEY_SUBJECT_ID extra.
            Intent intent = new Intent(CourseDetailActivity.this, YuekeYuxiAty.class);
            intent.putExtra("KEY_SUBJECT_ID", bean.getSubjectId());
            startActivity(intent);
        }

        @JavascriptInterface
        public void GetJumpToMyTextBook(String msg) {
            MobclickAgent.onEvent(mContext,"aboutclass_lookmyclass");
            // The msg argument is not used; the call only opens the course list.
            IntentManager.getInstance().startActivity(CourseDetailActivity.this, MyCourseActivity.class);
        }

        @JavascriptInterface
        public void GetJumpToReview(String json) {
            MobclickAgent.onEvent(mContext,"aboutclass_review");
            if (TextUtils.isEmpty(json)){
                ToastUtils.showToast(App.sContext, "数据为空");
                return;
            }
            CourseDetailBean bean = new Gson().fromJson(json, new TypeToken<CourseDetailBean>() {
            }.getType());
            Intent intent = new Intent(CourseDetailActivity.this, YuekeFuxiAty.class);
            intent.putExtra("KEY_SUBJECT_ID", bean.getSubjectId());
            startActivity(intent);
        }

        @JavascriptInterface
        public void GetCheckSubject(String json) {
            // Reads the PDF link from the payload's href and sends it down the same
            // cache-or-download path as clicked PDF links.
            CourseDetailBean bean = new Gson().fromJson(json, new TypeToken<CourseDetailBean>() {
            }.getType());
            String href = bean.getHref();
            openPdfFromUrl(href);

        }

    }

    private class WebViewClients extends WebViewClient {

        @Override
        public boolean shouldOverrideUrlLoading(WebView view, String href) {
            if (href.endsWith(".pdf")){
                openPdfFromUrl(href);
            }else if ("courses.example".equalsIgnoreCase(Uri.parse(href).getHost())) {
                view.loadUrl(href);
            }else {
                // Other sites open in another app, away from the page's "bin" bridge.
                try {
                    // If no app handles the scheme, the exception is swallowed and the tap does
                    // nothing.
                    startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse(href)));
                } catch (ActivityNotFoundException e) {
                    e.printStackTrace();
                }
            }
            return true;
        }

        @Override
        public void onPageStarted(WebView view, String url, Bitmap favicon) {
            super.onPageStarted(view, url, favicon);
            // Each page start opens the shared progress dialog, and onPageFinished closes it; the
            // PDF download uses the same dialog.
            showProgressDialog();

        }

        @Override
        public void onPageFinished(WebView view, String url) {
            super.onPageFinished(view, url);
            dismissProgressDialog();
        }
    }


}
