/*
 * Shows one course page in a WebView and turns the page's JavaScript calls into native screens.
 * The page URL is built from the user's UID and the course id passed in the intent. PDF links, and
 * PDF hrefs sent from the page, are downloaded into Constants.PDF_DIR when not already there. The
 * file is then opened once with PdfRenderer to check it before its path goes to PDF_Aty. Links on
 * the same scheme and host as BASE_URL stay in the WebView, and any other link is given to the
 * system through ACTION_VIEW.
 */
package com.syvotix.english.children.index.mine.my_course;

import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.pdf.PdfRenderer;
import android.net.Uri;
import android.os.Bundle;
import android.os.Environment;
import android.os.ParcelFileDescriptor;
import android.text.TextUtils;
import android.webkit.JavascriptInterface;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.syvotix.english.children.R;
import com.syvotix.english.children.app.AppUserInfo;
import com.syvotix.english.children.app.Constants;
import com.syvotix.english.children.base.BaseActivity;
import com.syvotix.english.children.bean.CourseDetailBean;
import com.syvotix.english.children.index.mine.reservation.FuxiAty;
import com.syvotix.english.children.index.mine.reservation.YuxiAty;
import com.syvotix.english.children.ui.activity.PDF_Aty;
import com.syvotix.english.children.util.CommonUtils;
import com.syvotix.english.children.util.ToastUtils;
import com.syvotix.english.children.util.acs.UrlUtils;
import com.blankj.utilcode.util.ActivityUtils;
import com.blankj.utilcode.util.AppUtils;
import com.blankj.utilcode.util.BarUtils;
import com.blankj.utilcode.util.ColorUtils;
import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.orhanobut.logger.Logger;
import com.umeng.analytics.MobclickAgent;

import java.io.File;
import java.io.IOException;

public class CourseDetailActivity extends BaseActivity<CourseDetailPresenter> implements CourseDetailView {


    @BindView(R.id.wv_course_details)
    WebView mWebView;
    /**
     * Read once in onCreate and sent as the CatID query parameter.
     */
    private int courseId;
    public static final String BASE_URL = "https://app.example";
    public static final String COURSE_ID = "courseId";

    @Override
    protected CourseDetailPresenter createPresenter() {
        return new CourseDetailPresenter(this);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_course_detail);
        BarUtils.setStatusBarColor(getActivity(), ColorUtils.getColor(R.color.colorPrimarySecond));
        ButterKnife.bind(this);

        // Without the extra this is 0, and 0 is then sent as CatID.
        courseId = getIntent().getIntExtra(COURSE_ID, 0);
        initView();
    }

    @Override
    public void onBackPressed() {
        // Back first walks the WebView's own history and only leaves the screen when there is
        // nothing left to go back to.
        if (mWebView.canGoBack()) {
            mWebView.goBack();
        } else {
            super.onBackPressed();
        }
    }

    private void initView() {
        WebSettings settings = mWebView.getSettings();  //获得网页的设置对象
        settings.setSavePassword(false);  // 不保存密码
        settings.setJavaScriptEnabled(true);  //设置支持JavaScript
        // Every page load goes to the network instead of using a cached response.
        settings.setCacheMode(WebSettings.LOAD_NO_CACHE);
        // 不允许访问任意文件
        settings.setAllowFileAccess(false);
        // 开启缓存
        settings.setAppCacheEnabled(true);
        // 开启本地DOM存储
        settings.setDomStorageEnabled(true);
        mWebView.setWebViewClient(new WebViewClients());
        //将类中的方法注册为页面中 window.bin 的成员
        mWebView.addJavascriptInterface(new DmJavaScriptInterface(), "bin");
        // With UID 42 and courseId 7 this gives BASE_URL +
        // "/App/User/IOSCourseDetail.aspx?UID=42&CatID=7", before the public parameters are added.
        String courseUrl = BASE_URL
                + "/App/User/IOSCourseDetail.aspx?"
                + "UID=" + AppUserInfo.getUID()
                + "&CatID=" + courseId;
        courseUrl = UrlUtils.addPublicParams(courseUrl);
        mWebView.loadUrl(courseUrl);
        Logger.t("course_url").d(courseUrl);
    }

    private class WebViewClients extends WebViewClient {
        public WebViewClients() {
            super();
        }

        @Override
        public boolean shouldOverrideUrlLoading(WebView view, String url) {
            // The .pdf test runs first, so a PDF link on the app's own host is downloaded and not
            // loaded in the WebView.
            if (url.endsWith(".pdf")) {
                openPdfFromUrl(url);
            } else if (isAppUrl(url)) {
                view.loadUrl(url);
            } else {
                try {
                    // A link that no installed app can handle throws here; it is only printed, and
                    // the page stays as it is.
                    startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse(url)));
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
            // Returning true for every URL keeps the WebView from navigating on its own, so
            // app-host pages load only through the loadUrl call above.
            return true;
        }

        private boolean isAppUrl(String url) {
            Uri uri = Uri.parse(url);
            Uri base = Uri.parse(BASE_URL);
            return base.getScheme() != null && base.getScheme().equalsIgnoreCase(uri.getScheme())
                    && base.getHost() != null && base.getHost().equalsIgnoreCase(uri.getHost());
        }

        @Override
        public void onPageStarted(WebView view, String url, Bitmap favicon) {
            super.onPageStarted(view, url, favicon);
            // Each page start shows the progress dialog, and onPageFinished dismisses it.
            showProgressDialog();
        }

        @Override
        public void onPageFinished(WebView view, String url) {
            super.onPageFinished(view, url);
            dismissProgressDialog();
        }

    }

    /**
     * The page calls these as window.bin.<method>(str), and the WebView runs them on its own
     * background thread, not the UI thread.
     */
    private class DmJavaScriptInterface {
        @JavascriptInterface
        public void GetCheckSubject(String str) {
            Gson gson = new Gson();
            // The payload is JSON for a CourseDetailBean, and its href is the PDF URL passed to
            // openPdfFromUrl.
            CourseDetailBean courseDetailBean = gson.fromJson(str,
                    new TypeToken<CourseDetailBean>() {
                    }.getType());
            String pdfUrl = courseDetailBean.getHref();
            openPdfFromUrl(pdfUrl);
        }


        @JavascriptInterface
        public void GetJumpToReview(String str) {
            MobclickAgent.onEvent(mContext, "aboutclass_review");
            // An empty payload stops here with a toast. GetJumpToPractice stops on one as well.
            if (TextUtils.isEmpty(str)) {
                ToastUtils.show("数据为空");
                return;
            }
            // Debug builds also show the raw JSON payload as a toast.
            if (AppUtils.isAppDebug()) {
                ToastUtils.show(str);
            }
            Gson gson = new Gson();
            CourseDetailBean courseDetailBean = gson.fromJson(str, new TypeToken<CourseDetailBean>() {
            }.getType());
            Intent intent = new Intent(getActivity(), FuxiAty.class);
            // The subject id from the payload reaches FuxiAty under the KEY_SUBJECT_ID extra.
            intent.putExtra("KEY_SUBJECT_ID", courseDetailBean.getSubjectId());
            ActivityUtils.startActivity(intent);
        }

        @JavascriptInterface
        public void GetJumpToPractice(String str) {
            MobclickAgent.onEvent(mContext, "aboutclass_preview");
            Gson gson = new Gson();
            CourseDetailBean courseDetailBean = gson.fromJson(str, new TypeToken<CourseDetailBean>() {
            }.getType());
            // Gson returns null for an empty payload, so this check is what stops on empty input
            // here.
            if (courseDetailBean == null) {
                ToastUtils.show("数据为空");
                return;
            }
            Intent intent = new Intent(getActivity(), YuxiAty.class);
            intent.putExtra("KEY_SUBJECT_ID", courseDetailBean.getSubjectId());
            ActivityUtils.startActivity(intent);
        }

        @JavascriptInterface
        public void GetJumpToMyTextBook(String str) {
            MobclickAgent.onEvent(getActivity(), "aboutclass_lookmyclass");
            // The payload is ignored; this only opens MyCourseActivity.
            ActivityUtils.startActivity(MyCourseActivity.class);
        }
    }

    /**
     * The local file name comes from the URL. Once that file exists it is opened as is; a file
     * that fails to open is deleted so that the next attempt downloads it again.
     */
    private void openPdfFromUrl(String url) {
        MobclickAgent.onEvent(mContext, "aboutclass_check");
        // The local name comes only from the URL, so two links that give the same name share one
        // file.
        File file = new File(Constants.PDF_DIR, CommonUtils.getNameFromUrl(url));
        final String path = file.getAbsolutePath();
        Logger.t("PDF").d("path = " + path);
        // "mounted" is Environment.MEDIA_MOUNTED. Without mounted storage the method returns with
        // no message.
        if (!Environment.getExternalStorageState().equals("mounted")) return;
        if (!file.exists()) {
            // The download uses the same directory and name as the file above, so the path
            // captured earlier is where the finished file is read.
            mPresenter.download(url, Constants.PDF_DIR, CommonUtils.getNameFromUrl(url),
                    new com.syvotix.english.children.net.Callback() {
                @Override
                public void onStart() {
                    showProgressDialog();
                }

                @Override
                public void onError(Throwable e) {
                    String msg = e.getMessage();
                    Logger.e(msg);
                    dismissProgressDialog();
                    // The message can be null, so it is checked before the "timeout" test chooses
                    // between the timeout toast and the plain retry toast.
                    if (msg != null && msg.contains("timeout")) {
                        ToastUtils.show("网络超时, 请重试");
                    } else {
                        ToastUtils.show("请重试");
                    }
                }

                @Override
                public void onCompleted() {
                    // Once the download completes, the dialog is closed and the file is checked
                    // and opened through startPDF_Aty.
                    dismissProgressDialog();
                    startPDF_Aty(path);
                }
            });
        } else {
            startPDF_Aty(path);
        }
    }

    private void startPDF_Aty(String path) {
        File file = new File(path);
        // A missing or zero-length file is deleted and reported, so the next tap downloads it
        // again.
        if (!file.exists() || file.length() == 0) {
            file.delete();
            ToastUtils.show("文件失效, 请重试");
        } else {
            try {
                // The renderer is opened only to prove the file is a readable PDF, and it is
                // closed before its descriptor. If it cannot be opened, the file is deleted.
                ParcelFileDescriptor parcelFileDescriptor = ParcelFileDescriptor.open(file, ParcelFileDescriptor.MODE_READ_ONLY);
                PdfRenderer pdfRenderer = new PdfRenderer(parcelFileDescriptor);
                pdfRenderer.close();
                parcelFileDescriptor.close();
            } catch (IOException e) {
                e.printStackTrace();
                file.delete();
                ToastUtils.show("文件失效, 请重试");
                return;
            }
            Intent intent = new Intent(mContext, PDF_Aty.class);
            intent.putExtra("pdf_path", path);
            // If PDF_Aty cannot be started, the same toast is shown, but the file is kept.
            try {
                startActivity(intent);
            } catch (Exception e) {
                e.printStackTrace();
                ToastUtils.show("文件失效, 请重试");
            }
        }
    }
}
