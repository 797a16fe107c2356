/*
 * Hosts a web page in a WebView and links it to native features: file inputs on the page are
 * answered with a camera photo or a gallery image, and page scripts can ask to save a long-pressed
 * image or to copy an account code. Static launchers put the URL, title, full-screen flag and
 * optional request headers into a Bundle and start this activity; the SSO launcher wraps the
 * target in a login redirect. A file request goes from onShowFileChooser to the toGetPic popup,
 * then to a permission request, then to takePhoto or selectFromAlbum, and ends in
 * onActivityResult, which hands the chosen Uri back through mUploadCallbackAboveL. pickImgFailure
 * answers null on the other branches. tackPhotoFile and tackPhotoUri carry the camera target from
 * the capture request to its result.
 */
package com.syvotix.english.children.ui.activity.web;

import android.Manifest;
import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.Bundle;
import android.os.Environment;
import android.provider.MediaStore;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.support.annotation.RequiresPermission;
import android.support.v7.app.AlertDialog;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.JavascriptInterface;
import android.webkit.ValueCallback;
import android.webkit.WebChromeClient;
import android.webkit.WebView;
import android.widget.Toast;

import com.syvotix.english.children.R;
import com.syvotix.english.children.app.AppUserInfo;
import com.syvotix.english.children.app.Constants;
import com.syvotix.english.children.bean.ImageUrlBean;
import com.syvotix.english.children.ui.view.PickImagePop;
import com.syvotix.english.children.ui.view.dialog.SaveImagePop;
import com.syvotix.english.children.util.AtyUtils;
import com.syvotix.english.children.util.ClipboardUtils;
import com.syvotix.english.children.util.TimeUtils;
import com.syvotix.english.children.util.ToastUtils;
import com.blankj.utilcode.util.ActivityUtils;
import com.blankj.utilcode.util.GsonUtils;
import com.blankj.utilcode.util.LogUtils;
import com.blankj.utilcode.util.StringUtils;
import com.blankj.utilcode.util.UriUtils;
import com.bumptech.glide.Glide;
import com.bumptech.glide.request.target.SimpleTarget;
import com.bumptech.glide.request.transition.Transition;
import com.google.gson.Gson;
import com.lxj.xpopup.XPopup;
import com.orhanobut.logger.Logger;
import com.sensorsdata.analytics.android.sdk.SensorsDataAutoTrackHelper;
import com.umeng.socialize.ShareAction;
import com.umeng.socialize.UMShareListener;
import com.umeng.socialize.bean.SHARE_MEDIA;
import com.umeng.socialize.media.UMImage;

import io.reactivex.Observable;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.schedulers.Schedulers;

import java.io.File;
import java.io.FileOutputStream;
import java.io.UnsupportedEncodingException;
import java.net.URLEncoder;
import java.util.HashMap;
import java.util.Map;
import java.util.Random;

import top.zibin.luban.OnCompressListener;

public class RecommendStoreAty extends WebActivity {
    private PickImagePop mHeaderPop;//图片选择弹框
    private File tackPhotoFile;//拍照保存的文件
    private Uri tackPhotoUri;//拍照保存的URI
    /**
     * Pending answer for the page's file input. Each place that calls onReceiveValue on it then
     * sets it to null, so the same callback is not answered twice.
     */
    private ValueCallback<Uri[]> mUploadCallbackAboveL;


    /**
     * Not full screen; title may be null.
     */
    public static void startActivity(@NonNull String url, String title) {
        startActivity(url, title, false);
    }

    /**
     * Passes a null title, so the page's own title is used (see onReceivedTitle).
     */
    public static void startActivity(@NonNull String url, boolean fullScreen) {
        startActivity(url, null, fullScreen);
    }

    /**
     * Shared Bundle builder for the public launchers above; starts the activity without waiting
     * for a result.
     */
    private static void startActivity(@NonNull String url, String title, boolean fullScreen) {
        Bundle bundle = new Bundle();
        bundle.putString("KEY_URL", url);
        bundle.putString("KEY_TITLE", title);
        bundle.putBoolean("KEY_FULL_SCREEN", fullScreen);
        ActivityUtils.startActivity(bundle, RecommendStoreAty.class);
    }


    /**
     * Puts only the URL; the title and full-screen keys are left out of the Bundle, unlike the
     * other launchers.
     */
    public static void startActivity(final @NonNull String url) {
        Bundle bundle = new Bundle();
        bundle.putString("KEY_URL", url);
        ActivityUtils.startActivity(bundle, RecommendStoreAty.class);
    }


    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        findViewById(R.id.iv_close).setVisibility(View.VISIBLE);
        // The close button finishes the activity directly.
        findViewById(R.id.iv_close).setOnClickListener(v -> {
            finish();
            SensorsDataAutoTrackHelper.trackViewOnClick(v);
        });
        // Replaces the chrome client so that page titles and file inputs are handled here;
        // progress updates are ignored.
        webView.setWebChromeClient(new WebChromeClient() {
            @Override
            public void onReceivedTitle(WebView view, String title) {
                super.onReceivedTitle(view, title);
                // A title passed in by the launcher takes precedence; the page's title is shown
                // only when the title field is empty.
                if (TextUtils.isEmpty(RecommendStoreAty.this.title)) {
                    titleView.setTitle(title);
                }
            }

            @Override
            public void onProgressChanged(WebView view, int newProgress) {
            }

            @Override
            public boolean onShowFileChooser(WebView webView, ValueCallback<Uri[]> filePathCallback, FileChooserParams fileChooserParams) {
                // Keeps the callback for later; returning true tells WebView the app will answer
                // it through onReceiveValue.
                mUploadCallbackAboveL = filePathCallback;
                toChosePhoto();
                return true;
            }
        });
    }

    /**
     * 添加JS回调
     */
    @Override
    public void addJsCallBack() {
        super.addJsCallBack();
        webView.getSettings().setJavaScriptEnabled(true);
        webView.getSettings().setJavaScriptCanOpenWindowsAutomatically(true);

        // Page scripts reach the AndroidtoJs methods under the name js_callback.
        webView.addJavascriptInterface(new AndroidtoJs(), "js_callback");
    }

    private void toChosePhoto() {
        // Anchors the popup on the first child of the content view; the compress listener is
        // passed as null.
        toGetPic(((ViewGroup) findViewById(android.R.id.content)).getChildAt(0), null);
    }

    @SuppressLint("CheckResult")
    protected final void toGetPic(View v, @NonNull OnCompressListener listener) {
        // Each choice asks for its own permissions before acting. Each denial, cancel or exception
        // path ends in pickImgFailure, so the page's input is released.
        mHeaderPop = new PickImagePop(getActivity(), v, new PickImagePop.UploadImageListener() {
            @Override
            public void item0() {
                try {
                    final String permissionDesc = StringUtils.getString(R.string.permission_rw_camera_record_time_toast, StringUtils.getString(R.string.app_name));
                    requestPermission(new PermissionListener() {
                        @Override
                        public void granted() {
                            takePhoto();
                        }

                        @Override
                        public void deniedWithAsk() {
                            ToastUtils.showLong(permissionDesc);
                            pickImgFailure();
                        }

                        @Override
                        public void deniedWithoutAsk() {
                            // Permanent denial: both buttons and dialog cancel release the page
                            // callback; the positive button also opens the permission settings
                            // through AtyUtils.gotoPermission.
                            new AlertDialog.Builder(getActivity()).setPositiveButton("确定", (dialog, which) -> {
                                pickImgFailure();
                                AtyUtils.gotoPermission(getActivity());
                                SensorsDataAutoTrackHelper.trackDialog(dialog, which);
                            }).setNegativeButton("取消", (dialog, which) -> {
                                pickImgFailure();
                                SensorsDataAutoTrackHelper.trackDialog(dialog, which);
                            }).setOnCancelListener(dialog -> pickImgFailure()).show();
                        }
                    }, Manifest.permission.CAMERA, Manifest.permission.WRITE_EXTERNAL_STORAGE);
                } catch (Exception e) {
                    // An exception while requesting permissions is treated like a denial.
                    ToastUtils.showLong("权限获取失败");
                    pickImgFailure();
                }
            }

            @Override
            public void item1() {
                try {
                    final String permissionDesc = StringUtils.getString(R.string.permission_rw_record_time_toast, StringUtils.getString(R.string.app_name));
                    requestPermission(new PermissionListener() {
                        @Override
                        public void granted() {
                            selectFromAlbum();
                        }

                        @Override
                        public void deniedWithAsk() {
                            ToastUtils.showLong(permissionDesc);
                            pickImgFailure();
                        }

                        @Override
                        public void deniedWithoutAsk() {
                            // Same dialog as the camera branch, but for storage permissions.
                            new AlertDialog.Builder(getActivity()).setPositiveButton("确定", (dialog, which) -> {
                                pickImgFailure();
                                AtyUtils.gotoPermission(getActivity());
                                SensorsDataAutoTrackHelper.trackDialog(dialog, which);
                            }).setNegativeButton("取消", (dialog, which) -> {
                                pickImgFailure();
                                SensorsDataAutoTrackHelper.trackDialog(dialog, which);
                            }).setOnCancelListener(dialog -> pickImgFailure()).show();
                        }
                    }, Manifest.permission.READ_EXTERNAL_STORAGE, Manifest.permission.WRITE_EXTERNAL_STORAGE);
                } catch (Exception e) {
                    ToastUtils.showLong("权限获取失败");
                    pickImgFailure();
                }

            }

            @Override
            public void itemCancel() {
                // Closing the popup without choosing also answers the page with null.
                pickImgFailure();
            }

        });
        mHeaderPop.show();
    }

    /**
     * Answering null tells WebView that no file was chosen. When no callback is pending the method
     * does nothing, so repeated calls have no effect.
     */
    final void pickImgFailure() {
        if (mUploadCallbackAboveL != null) {
            mUploadCallbackAboveL.onReceiveValue(null);
            mUploadCallbackAboveL = null;
        }
    }

    @RequiresPermission(anyOf = {Manifest.permission.CAMERA, Manifest.permission.WRITE_EXTERNAL_STORAGE})
    final void takePhoto() {
        try {
            // The name is the user ID followed by a timestamp down to milliseconds, with no
            // extension.
            String filenName = AppUserInfo.getUID() + TimeUtils.getDate("yyyyMMddHHmmssSSS");
            String path = Constants.CACHE_DIR;
            // Creates the cache directory if it is missing, before the camera writes into it.
            new File(path).mkdirs();
            tackPhotoFile = new File(path, filenName);
            Intent intent = new Intent(MediaStore.ACTION_IMAGE_CAPTURE);
            // The Uri is stored because this is what onActivityResult returns to the page; the
            // camera writes the image to it through EXTRA_OUTPUT.
            tackPhotoUri = UriUtils.file2Uri(tackPhotoFile);
            intent.putExtra(MediaStore.EXTRA_OUTPUT, tackPhotoUri);
            // The request code 0x5e is matched in onActivityResult.
            startActivityForResult(intent, 0x5e);
        } catch (Exception e) {
            ToastUtils.show("未知错误 (" + e.getMessage() + ")");
            Logger.e(e.getMessage());
            pickImgFailure();
        }
    }

    @RequiresPermission(anyOf = Manifest.permission.READ_EXTERNAL_STORAGE)
    final void selectFromAlbum() {
        try {
            Intent intent = new Intent(Intent.ACTION_PICK);
            intent.setDataAndType(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, "image/*");
            // The request code 0x5d is matched in onActivityResult.
            startActivityForResult(intent, 0x5d);
        } catch (Exception e) {
            ToastUtils.show("未知错误 (" + e.getMessage() + ")");
            Logger.e(e.getMessage());
            pickImgFailure();
        }
    }

    @Override
    protected void onActivityResult(int requestCode, final int result, final Intent data) {
        // Any result other than OK, including the user backing out, releases the page callback.
        if (result != Activity.RESULT_OK) {
            pickImgFailure();
            return;
        }
        switch (requestCode) {
            case 0x5d:
                if (data != null) {
                    Uri uri = data.getData();
                    File file = UriUtils.uri2File(uri);
                    // The size limit is 5100 * 1024 = 5,222,400 bytes. A 5,222,399-byte file is
                    // accepted; a file of 5,222,400 bytes or more is rejected. The page receives
                    // the original content Uri, not the resolved file.
                    if (file != null && file.exists() && file.length() < 5100 * 1024 && mUploadCallbackAboveL != null) {
                        mUploadCallbackAboveL.onReceiveValue(new Uri[]{uri});
                        mUploadCallbackAboveL = null;
                    } else {
                        pickImgFailure();
                    }
                }
                break;
            case 0x5e:
                // After capture, the file the camera should have written is checked. If nothing
                // was written, exists() is false and the page gets null.
                if (tackPhotoFile != null && tackPhotoFile.exists() && tackPhotoFile.length() < 5100 * 1024 && mUploadCallbackAboveL != null) {
                    mUploadCallbackAboveL.onReceiveValue(new Uri[]{tackPhotoUri});
                    mUploadCallbackAboveL = null;
                } else {
                    pickImgFailure();
                }
                break;
        }
    }


    //保存图片到本地
    final void saveImage(Bitmap bmp) {
        // The name is one of ten, JPEG_down0.jpg to JPEG_down9.jpg, so a later save can replace an
        // earlier one with the same digit.
        String fileName = "JPEG_down" + new Random().nextInt(10) + ".jpg";
        // The folder name is built by appending "test" directly to the Pictures directory path
        // string.
        File appDir = new File(Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_PICTURES) + "test");
        boolean success = true;
        if (!appDir.exists()) {
            success = appDir.mkdirs();
        }
        if (success) {
            File file = new File(appDir, fileName);
            String currentPhotoPath = file.getAbsolutePath();
            try {
                FileOutputStream out = new FileOutputStream(file);
                // Maximum JPEG quality; the stream is closed only on the success path.
                bmp.compress(Bitmap.CompressFormat.JPEG, 100, out);
                out.close();
                Toast.makeText(RecommendStoreAty.this, "图片保存成功", Toast.LENGTH_LONG).show();
            } catch (Exception e) {
                Toast.makeText(RecommendStoreAty.this, "图片保存失败", Toast.LENGTH_LONG).show();
                e.printStackTrace();
            }
            // The scan request is sent after the try block, whether or not the write succeeded.
            galleryAddPic(currentPhotoPath);
        }
    }


    private void galleryAddPic(String currentPhotoPath) {
        // Asks the media scanner to index the file so that gallery apps list it.
        Intent mediaScanIntent = new Intent(Intent.ACTION_MEDIA_SCANNER_SCAN_FILE);
        File f = new File(currentPhotoPath);
        Uri contentUri = Uri.fromFile(f);
        mediaScanIntent.setData(contentUri);
        sendBroadcast(mediaScanIntent);
    }

    /**
     * 登录后再跳转页面
     *
     * @param activity
     * @param baseUrl  基地址
     * @param url      目标地址
     * @param title    标题
     */
    public static void ssoStartActivityForResult(Activity activity, @NonNull String baseUrl, @NonNull String url, String title) {
        if (!url.startsWith("http")) {
            url = baseUrl + url;
        }
        String realUrl;
        try {
            realUrl = baseUrl + "/sso/login.aspx?RedirecUrl=" + URLEncoder.encode(url, "UTF-8");
        } catch (UnsupportedEncodingException e) {
            e.printStackTrace();
            // If encoding fails, the unwrapped target is opened without the login step.
            realUrl = url;
        }
        Map<String, String> headers = new HashMap<>();
        // The login page gets the user's token as a Bearer header.
        headers.put("token", "Bearer " + AppUserInfo.getToken());
        startActivityForResult(activity, headers, realUrl, title, false);
    }

    protected static void startActivityForResult(Activity activity, Map<String, String> headers, @NonNull String url, String title, boolean fullScreen) {
        Bundle bundle = new Bundle();
        bundle.putString("KEY_URL", url);
        // Headers travel as one JSON string under KEY_HEADERS; the key is omitted when the map is
        // null or empty.
        if (headers != null && !headers.isEmpty()) {
            bundle.putString("KEY_HEADERS", new Gson().toJson(headers));
        }
        bundle.putString("KEY_TITLE", title);
        bundle.putBoolean("KEY_FULL_SCREEN", fullScreen);
        // With no caller activity, the page opens without a result; otherwise the caller receives
        // the result under request code 0x0A13.
        if (activity == null) {
            ActivityUtils.startActivity(bundle, RecommendStoreAty.class);
        } else {
            ActivityUtils.startActivityForResult(bundle, activity, RecommendStoreAty.class, 0x0A13);
        }
    }


    public class AndroidtoJs {
        @JavascriptInterface
        @SuppressLint("JavascriptInterface")
        public void LongPressSave(String json) {
            try {
                // The JSON is parsed into ImageUrlBean; a parse failure is caught below and only
                // logged.
                ImageUrlBean bean = new Gson().fromJson(json, ImageUrlBean.class);
                if (bean != null) {
                    String url = bean.url;
                    // Downloads the image as a bitmap and offers the save popup once it is ready.
                    Glide.with(RecommendStoreAty.this)
                            .asBitmap()
                            .load(url)
                            .into(new SimpleTarget<Bitmap>() {
                                @Override
                                public void onResourceReady(@NonNull Bitmap bitmap, @Nullable Transition<? super Bitmap> transition) {
                                    SaveImagePop saveImagePop = new SaveImagePop(RecommendStoreAty.this);
                                    saveImagePop.setOnClickListeren(new SaveImagePop.OnConfirmClickListener() {
                                        @SuppressLint("CheckResult")
                                        @Override
                                        public void onConfirmListerern() {
                                            // The work is subscribed on the IO scheduler but
                                            // observed on the main thread, so the subscriber body,
                                            // including the permission dialogs, runs on the UI
                                            // thread.
                                            Observable
                                                    .just(0)
                                                    .observeOn(AndroidSchedulers.mainThread())
                                                    .subscribeOn(Schedulers.io())
                                                    .subscribe(integer -> {
                                                        final String permissionDesc = StringUtils.getString(R.string.permission_rw_download_pic, StringUtils.getString(R.string.app_name));
                                                        // Only write permission is requested. A denial shows
                                                        // a message or a dialog; there is no page callback
                                                        // to release here.
                                                        requestPermission(new PermissionListener() {
                                                            @Override
                                                            public void granted() {
                                                                saveImage(bitmap);
                                                            }

                                                            @Override
                                                            public void deniedWithAsk() {
                                                                ToastUtils.showLong(permissionDesc);
                                                            }

                                                            @Override
                                                            public void deniedWithoutAsk() {
                                                                new AlertDialog.Builder(getActivity()).setMessage(permissionDesc)
                                                                        .setPositiveButton("确定", (dialog, which) -> {
                                                                            AtyUtils.gotoPermission(getActivity());
                                                                            SensorsDataAutoTrackHelper.trackDialog(dialog, which);
                                                                        })
                                                                        .setNegativeButton("取消", (dialog, which) -> {
                                                                            SensorsDataAutoTrackHelper.trackDialog(dialog, which);
                                                                        })
                                                                        .setOnCancelListener(dialog -> {
                                                                        }).show();
                                                            }
                                                        }, Manifest.permission.WRITE_EXTERNAL_STORAGE);
                                                    });
                                        }
                                    });
                                    // The save popup can be dismissed by touching outside it.
                                    new XPopup.Builder(RecommendStoreAty.this)
                                            .dismissOnTouchOutside(true)
                                            .asCustom(saveImagePop).show();
                                }
                            });
                }
            } catch (Exception e) {
                LogUtils.e("分享json数据异常");
            }

        }

        /**
         * Shares one image to the given platform and shows a toast at each stage of the share.
         */
        private void share(SHARE_MEDIA share_media, UMImage umImage) {
            new ShareAction(getActivity())
                    .setPlatform(share_media)
                    .withMedia(umImage)
                    .setCallback(new UMShareListener() {
                        @Override
                        public void onStart(SHARE_MEDIA share_media) {
                            ToastUtils.showLong("正在分享, 请稍后...");
                        }

                        @Override
                        public void onResult(SHARE_MEDIA share_media) {
                            ToastUtils.show("分享成功");
                        }

                        @Override
                        public void onError(SHARE_MEDIA share_media, Throwable throwable) {
                            ToastUtils.show("分享失败");
                        }

                        @Override
                        public void onCancel(SHARE_MEDIA share_media) {
                            ToastUtils.show("取消分享");
                        }
                    }).share();
        }

        @JavascriptInterface
        public void WeChatOpen(String json) {
            // A parse failure leaves this null, and the call then does nothing.
            WechatOfficialAccounts wechatOfficialAccounts = null;
            try {
                wechatOfficialAccounts = GsonUtils.fromJson(json, WechatOfficialAccounts.class);
            } catch (Exception e) {
                e.printStackTrace();
            }
            if (wechatOfficialAccounts != null) {
                // An empty code only reaches ToastUtils.showOnDebug, then the method returns.
                if (TextUtils.isEmpty(wechatOfficialAccounts.wechatCode)) {
                    ToastUtils.showOnDebug("微信号为空");
                    return;
                } else {
                    String wechatCode = wechatOfficialAccounts.wechatCode;
                    // The code is copied to the clipboard and shown before AtyUtils.startWechat is
                    // called.
                    ClipboardUtils.copyText(wechatCode);
                    ToastUtils.show("复制成功:\n" + wechatCode);
                    AtyUtils.startWechat();
                }
            }
        }

        /**
         * Holds share details. Gson fills fields by their names by default, so the JSON keys must
         * match these capitalised names.
         */
        class ShardImageBean {
            private int ShareType;
            private String ShareName;
            private String SharePath;
            private String WebTitle;

            public int getShareType() {
                return ShareType;
            }

            public void setShareType(int ShareType) {
                this.ShareType = ShareType;
            }

            public String getShareName() {
                return ShareName;
            }

            public void setShareName(String ShareName) {
                this.ShareName = ShareName;
            }

            public String getSharePath() {
                return SharePath;
            }

            public void setSharePath(String SharePath) {
                this.SharePath = SharePath;
            }

            public String getWebTitle() {
                return WebTitle;
            }

            public void setWebTitle(String WebTitle) {
                this.WebTitle = WebTitle;
            }
        }

        /**
         * Filled by Gson from a JSON key named wechatCode.
         */
        class WechatOfficialAccounts {
            String wechatCode;
        }
    }

}
