/*
 * Screen for composing a record made of a date, free text and an optional photo, and for
 * submitting it. startAty puts a pick mode in the intent. onCreate binds the views, shows a date
 * and reads that mode. It then launches the camera or the gallery, or hides the image slot.
 * onActivityResult previews the returned picture and has Luban write a compressed copy into a
 * cache file named from the user id and a timestamp. The commit click chooses that file by status
 * and hands it, together with mDate and the trimmed text, to RememberAtyPresenter for upload.
 */
package com.syvotix.english.children.index.time;

import android.Manifest;
import android.annotation.SuppressLint;
import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.os.Environment;
import android.provider.MediaStore;
import android.support.annotation.IntDef;
import android.support.annotation.Nullable;
import android.support.annotation.RequiresPermission;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.syvotix.english.children.R;
import com.syvotix.english.children.app.AppUserInfo;
import com.syvotix.english.children.app.Constants;
import com.syvotix.english.children.base.BaseActivity;
import com.syvotix.english.children.bean.EventMsg;
import com.syvotix.english.children.bean.token_version.BaseBean;
import com.syvotix.english.children.net.ExceptionHandle;
import com.syvotix.english.children.net.NetObserver;
import com.syvotix.english.children.ui.activity.ImageDetailActivity;
import com.syvotix.english.children.ui.view.CustomDialog;
import com.syvotix.english.children.ui.view.DesignBtnView;
import com.syvotix.english.children.ui.view.TitleView;
import com.syvotix.english.children.util.AtyUtils;
import com.syvotix.english.children.util.BitmapUtils;
import com.syvotix.english.children.util.CommonUtils;
import com.syvotix.english.children.util.GetPathFromUri4kitkat;
import com.syvotix.english.children.util.NetworkUtils;
import com.syvotix.english.children.util.RxBus;
import com.syvotix.english.children.util.TimeUtils;
import com.syvotix.english.children.util.ToastUtils;
import com.blankj.utilcode.util.ActivityUtils;
import com.blankj.utilcode.util.BarUtils;
import com.blankj.utilcode.util.ColorUtils;
import com.blankj.utilcode.util.StringUtils;
import com.blankj.utilcode.util.UriUtils;
import com.google.gson.Gson;
import com.orhanobut.logger.Logger;
import com.sensorsdata.analytics.android.sdk.SensorsDataAutoTrackHelper;
import com.tbruyelle.rxpermissions2.RxPermissions;

import io.reactivex.Observable;
import io.reactivex.ObservableOnSubscribe;
import io.reactivex.Observer;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.disposables.Disposable;
import io.reactivex.schedulers.Schedulers;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.Locale;

import okhttp3.ResponseBody;

import top.zibin.luban.Luban;
import top.zibin.luban.OnCompressListener;

/**
 * <p>描述：记录时光</p>
 */
public class RememberAty extends BaseActivity implements RememberView {

    @BindView(R.id.aty_rmb_title)
    TitleView mAtyRmbTitle;
    @BindView(R.id.aty_rmb_date_text_tv)
    TextView mAtyRmbDateTextTv;
    @BindView(R.id.aty_rmb_date_img_iv)
    ImageView mAtyRmbDateImgIv;
    @BindView(R.id.aty_rmb_date)
    RelativeLayout mRememberDate;
    @BindView(R.id.aty_rmb_content_text_et)
    EditText mAtyRmbContentTextEt;
    @BindView(R.id.aty_rmb_content_img_iv)
    ImageView mAtyRmbContentImgIv;
    /**
     * Counter label that the text watcher rewrites as "length/100"; the text length itself is not
     * capped here.
     */
    @BindView(R.id.aty_rmb_count_tv)
    TextView mAtyRmbCountTv;
    @BindView(R.id.aty_rmb_commit)
    DesignBtnView mAtyRmbCommit;
    @BindView(R.id.aty_rmb_line)
    View mAtyRmbLine;
    /**
     * Full-width divider, made visible only when the screen opens without an image slot (the
     * NO_IMG branch of pickPicture).
     */
    @BindView(R.id.aty_rmb_line_all)
    View mAtyRmbLineAll;

    /**
     * Starts as the device date from getLocalDate and is replaced by the network time if that
     * fetch returns a non-empty string; sent as is to the presenter, which rewrites its
     * separators.
     */
    private String mDate;
    /**
     * Tracks the raw text length, so whitespace-only input counts as non-empty here even though
     * the commit check trims it.
     */
    private boolean mContentIsEmpty = true;
    /**
     * Becomes true after a successful camera or gallery result; it switches the thumbnail click
     * from picking to viewing, decides whether backEvent asks for confirmation and is sent
     * inverted as the presenter's noImg flag.
     */
    private boolean mIsHasImg;
    /**
     * 图片后缀，默认jpeg格式
     */
    private String mSuffix = "jpeg";
    private RememberAtyPresenter mPresenter;
    /**
     * 修改上传后名字的图片,拍照上传
     */
    File mTakePhotoNewTempFile;
    /**
     * 修改上传后名字的图片,选图上传
     */
    private File mChoosePhotoNewTempFile;
    /**
     * Real file path of the picked gallery image; Luban reads from it, and it is compared with
     * Luban's output to tell whether Luban returned the source file itself.
     */
    private String mTargetPath;

    /**
     * 选择相册
     */
    private Uri mAlbumUri;
    /**
     * Pick mode read from the intent: TAKE_PHOTO, SELECT_PICTURE, or NO_IMG for any other value.
     * It decides which temp file the commit uploads and which path the viewer shows.
     */
    private int status;
    private File mSmallImgFile;

    /**
     * Limits int arguments annotated with Type to the two picking modes at compile time; NO_IMG is
     * outside this set.
     */
    @Retention(RetentionPolicy.SOURCE)
    @IntDef({TAKE_PHOTO, SELECT_PICTURE})
    public @interface Type {
    }

    public static final int NO_IMG = 52;
    public static final int TAKE_PHOTO = 53;
    public static final int SELECT_PICTURE = 54;
    public static final String INTENT_KEY = "INTENT_KEY";

    /**
     * Any type other than TAKE_PHOTO or SELECT_PICTURE opens a text-only screen, because
     * pickPicture maps it to NO_IMG.
     */
    public static void startAty(int type) {
        Bundle bundle = new Bundle();
        bundle.putInt(INTENT_KEY, type);
        ActivityUtils.startActivity(bundle, RememberAty.class);
    }

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        // ButterKnife.bind must come before initView and initData, because both touch the bound
        // views right away; the presenter is created afterwards and is only needed when commit is
        // clicked.
        super.onCreate(savedInstanceState);
        setContentView(R.layout.aty_remember);
        BarUtils.setStatusBarColor(getActivity(), ColorUtils.getColor(R.color.colorPrimarySecond));
        ButterKnife.bind(this);
        initView();
        initData();
        mPresenter = new RememberAtyPresenter(this, false);
    }

    private void initData() {
        pickPicture();
    }

    /**
     * Reads status from the intent again on every call, so clicking the empty thumbnail repeats
     * the same pick mode. requestEachCombined emits one combined result with three outcomes: all
     * granted starts the picker, a denial that may still be explained shows a toast, and a
     * permanent denial opens a dialog that leads to the app's permission settings.
     */
    private void pickPicture() {
        status = getIntent().getIntExtra(INTENT_KEY, 0);
        switch (status) {
            case TAKE_PHOTO:
                String rationale = StringUtils.getString(R.string.permission_rw_camera_record_time_toast, StringUtils.getString(R.string.app_name));
                // Camera and storage are requested together; the combined result counts as granted
                // only when both are granted.
                new RxPermissions(getActivity()).requestEachCombined(Manifest.permission.CAMERA, Manifest.permission.WRITE_EXTERNAL_STORAGE).subscribe(permission -> {
                    if (permission.granted) {
                        takePhoto();
                    } else if (permission.shouldShowRequestPermissionRationale) {
                        ToastUtils.showLong(rationale);
                    } else {
                        new android.support.v7.app.AlertDialog.Builder(getActivity())
                                .setMessage(rationale)
                                .setPositiveButton("确定", (dialog, which) -> {
                                    AtyUtils.gotoPermission(getActivity());
                                    // Both dialog buttons report the click to Sensors tracking;
                                    // only the positive one navigates to the settings page.
                                    SensorsDataAutoTrackHelper.trackDialog(dialog, which);
                                })
                                .setNegativeButton("取消", (dialog, which) -> SensorsDataAutoTrackHelper.trackDialog(dialog, which))
                                .setOnCancelListener(dialog -> {
                                })
                                .show();
                    }
                });
                break;
            case SELECT_PICTURE:
                String rationale2 = StringUtils.getString(R.string.permission_rw_record_time_toast, StringUtils.getString(R.string.app_name));
                // The gallery path needs only storage access, so this request holds a single
                // permission.
                new RxPermissions(getActivity())
                        .requestEachCombined(Manifest.permission.WRITE_EXTERNAL_STORAGE)
                        .subscribe(permission -> {
                            if (permission.granted) {
                                selectFromAlbum();
                            } else if (permission.shouldShowRequestPermissionRationale) {
                                ToastUtils.showLong(rationale2);
                            } else {
                                new android.support.v7.app.AlertDialog.Builder(getActivity())
                                        .setMessage(rationale2)
                                        .setPositiveButton("确定", (dialog, which) -> {
                                            AtyUtils.gotoPermission(getActivity());
                                            SensorsDataAutoTrackHelper.trackDialog(dialog, which);
                                        })
                                        .setNegativeButton("取消", (dialog, which) -> SensorsDataAutoTrackHelper.trackDialog(dialog, which))
                                        .setOnCancelListener(dialog -> {
                                        })
                                        .show();
                            }
                        });
                break;
            default:
                // Also reached when the intent has no extra, since getIntExtra then returns 0. The
                // image view is hidden, so this screen records text only.
                status = NO_IMG;
                mAtyRmbContentImgIv.setVisibility(View.GONE);
                mAtyRmbLineAll.setVisibility(View.VISIBLE);
                break;
        }
    }

    private void initView() {
        // Shows the device date at once, so the label is filled even when the network time below
        // never arrives.
        mDate = getLocalDate();
        mAtyRmbDateTextTv.setText(mDate);
        // Fetches the time on the io scheduler and applies it on the main thread. Errors and empty
        // results are ignored, so the local date stays in place.
        Observable.create((ObservableOnSubscribe<String>) emitter -> {
            try {
                // Uses the same DateFormat pattern as getLocalDate, so both sources give mDate the
                // same shape for the presenter's separator rewrite.
                String dateTime = NetworkUtils.getWebDateTime("http://time.tianqi.com/", getString(R.string.DateFormat));
                emitter.onNext(dateTime);
                emitter.onComplete();
            } catch (Exception e) {
                emitter.onError(e);
            }
        }).subscribeOn(Schedulers.io()).observeOn(AndroidSchedulers.mainThread()).subscribe(new Observer<String>() {
            @Override
            public void onSubscribe(Disposable d) {
            }

            @Override
            public void onNext(String dateTime) {
                if (!TextUtils.isEmpty(dateTime)) {
                    mDate = dateTime;
                    mAtyRmbDateTextTv.setText(dateTime);
                }
            }

            @Override
            public void onError(Throwable e) {
            }

            @Override
            public void onComplete() {
            }
        });

        // The title's back arrow runs the same confirmation as the hardware back key.
        mAtyRmbTitle.getLeftView().setOnClickListener(v -> {
            backEvent();
            SensorsDataAutoTrackHelper.trackViewOnClick(v);
        });

        mAtyRmbContentTextEt.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            }

            @SuppressLint("SetTextI18n")
            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {

            }

            @SuppressLint("SetTextI18n")
            @Override
            public void afterTextChanged(Editable s) {
                // Updates the counter and the empty flag after each edit; for example, typing "hi"
                // shows "2/100" and sets mContentIsEmpty to false.
                int len = s.length();
                mContentIsEmpty = len == 0;
                mAtyRmbCountTv.setText(len + "/100");
            }
        });
    }

    private String getLocalDate() {
        // The pattern comes from resources and the locale is fixed to Locale.CHINA, so the output
        // does not depend on the device's locale settings.
        SimpleDateFormat df = new SimpleDateFormat(getString(R.string.DateFormat), Locale.CHINA);
        String format = df.format(new Date());
        Logger.d("获取本地时间 = " + format);
        return format;
    }

    @Override
    public void onBackPressed() {
        backEvent();
    }

    /**
     * Goes back at once only when there is neither text nor an image; otherwise it asks whether to
     * discard. The dialog's confirm button calls RememberAty.super.onBackPressed rather than
     * onBackPressed, because this class's override would route back into backEvent and show the
     * dialog again.
     */
    private void backEvent() {
        if (!(mContentIsEmpty && !mIsHasImg)) {
            new CustomDialog(this)
                    .setTitle("确定放弃发布动态吗?")
                    .setTwoButtonStyle(true, false)
                    .setLeftIconStyle(true)
                    .setOnLeftListener("继续发", Dialog::dismiss)
                    .setOnRightListener("不发了", dialog -> {
                        dialog.dismiss();
                        RememberAty.super.onBackPressed();
                    })
                    .show();
        } else {
            super.onBackPressed();
        }
    }

    @OnClick({R.id.aty_rmb_date, R.id.aty_rmb_content_img_iv, R.id.aty_rmb_commit})
    public void onViewClicked(View view) {
        switch (view.getId()) {
            // A click on the date row is bound but does nothing.
            case R.id.aty_rmb_date:
                break;
            case R.id.aty_rmb_content_img_iv:
                // With an image, the thumbnail opens the full-size viewer; without one, the click
                // retries the pick in the current mode.
                if (mIsHasImg) {
                    showDetailImg();
                } else {
                    pickPicture();
                }
                break;
            case R.id.aty_rmb_commit:
                // Stays "" when status is NO_IMG or the temp file is not on disk yet; in that case
                // it is sent empty.
                String filePath = "";
                switch (status) {
                    case TAKE_PHOTO:
                        if (mTakePhotoNewTempFile != null && mTakePhotoNewTempFile.exists()) {
                            filePath = mTakePhotoNewTempFile.getAbsolutePath();
                        }
                        break;
                    case SELECT_PICTURE:
                        if (mChoosePhotoNewTempFile != null && mChoosePhotoNewTempFile.exists()) {
                            filePath = mChoosePhotoNewTempFile.getAbsolutePath();
                        }
                        break;
                    default:
                        break;
                }
                Logger.t("filePath").d(filePath + "");
                String trim = mAtyRmbContentTextEt.getText().toString().trim();
                // A record needs an image or text that is non-blank after trimming; for example,
                // input of only spaces with no image shows the toast and nothing is sent.
                if (!mIsHasImg && "".equals(trim)) {
                    ToastUtils.show("记录不留白, 生活更美好~");
                } else {
                    // noImg is !mIsHasImg, so the presenter attaches the file part only after a
                    // successful pick.
                    mPresenter.UploadTimeRecord(
                            !mIsHasImg,
                            filePath,
                            mDate,
                            trim,
                            new NetObserver<ResponseBody>() {
                                @Override
                                protected void onStart() {
                                    // The progress dialog is shown when the request starts and
                                    // dismissed in onComplete or onError.
                                    showProgressDialog();
                                }

                                @Override
                                public void onNext(ResponseBody body) {
                                    try {
                                        // body.string() reads the stream and can throw
                                        // IOException; in that case the screen neither finishes
                                        // nor posts the event.
                                        String s = body.string();
                                        BaseBean baseBean = new Gson().fromJson(s, BaseBean.class);
                                        // An error code of 0 means success. The screen finishes
                                        // for either code and posts UPLOAD_PHOTO_COMPLETE on RxBus
                                        // for subscribers to that key.
                                        if (baseBean.getErrorCode() == 0) {
                                            ToastUtils.show("时光已成功记录");
                                        } else {
                                            ToastUtils.show("记录异常");
                                        }
                                        finish();
                                        RxBus.getInstance().post(new EventMsg<>("UPLOAD_PHOTO_COMPLETE", null));
                                    } catch (IOException e) {
                                        e.printStackTrace();
                                    }
                                }

                                @Override
                                public void onComplete() {
                                    dismissProgressDialog();
                                }

                                @Override
                                public void onError(ExceptionHandle.ResponseException e) {
                                    dismissProgressDialog();
                                }
                            }
                    );
                }
                break;
            default:
                break;
        }
    }

    /**
     * 查看大图
     */
    private void showDetailImg() {
        Intent intent = new Intent(mContext, ImageDetailActivity.class);
        ArrayList<String> list = new ArrayList<>();
        switch (status) {
            case TAKE_PHOTO:
                list.add(mTakePhotoNewTempFile.getAbsolutePath());
                break;
            case SELECT_PICTURE:
                // The gallery case shows the original file through its real path, not the
                // compressed cache copy.
                list.add(CommonUtils.getRealFilePath(mContext, mAlbumUri));
                break;
            default:
                break;
        }
        intent.putExtra("images", list);
        //原图的Bounds
        int[] leftTopCoor = new int[2];
        mAtyRmbContentImgIv.getLocationOnScreen(leftTopCoor);
        intent.putExtra("locationX", leftTopCoor[0]);
        intent.putExtra("locationY", leftTopCoor[1]);
        intent.putExtra("width", mAtyRmbContentImgIv.getWidth());
        intent.putExtra("height", mAtyRmbContentImgIv.getHeight());
        startActivity(intent);
        overridePendingTransition(0, 0);
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        Logger.d("requestCode=" + requestCode + ", resultCode=" + resultCode);
        // Any result other than RESULT_OK, such as leaving the camera or gallery without a pick,
        // closes the whole screen.
        if (resultCode != Activity.RESULT_OK) {
            finish();
            return;
        }
        switch (requestCode) {
            // Request code used by selectFromAlbum.
            case 93:
                if (data != null) {
                    mAlbumUri = data.getData();
                    mTargetPath = CommonUtils.getRealFilePath(mContext, data.getData());
                    // The preview is decoded from the original URI, while the compressed copy is
                    // written to the cache directory under a name built from the user id and a
                    // millisecond timestamp.
                    final Bitmap album = BitmapUtils.getBitmapFromUri(mContext, mAlbumUri);
                    mAtyRmbContentImgIv.setImageBitmap(album);
                    String fileName = AppUserInfo.getUID() + TimeUtils.getDate("yyyyMMddHHmmssSSS") + "." + mSuffix;
                    mChoosePhotoNewTempFile = new File(Constants.CACHE_DIR, fileName);
                    // ignoreBy(100) tells Luban to skip compressing files under 100 KB and return
                    // the source file itself, which is why onSuccess compares paths.
                    Luban.with(this)
                            .load(mTargetPath)
                            .ignoreBy(100)
                            .setTargetDir(mChoosePhotoNewTempFile.getParent())
                            .setCompressListener(new OnCompressListener() {
                                @Override
                                public void onStart() {

                                }

                                @Override
                                public void onSuccess(File smallImg) {
                                    //修改上传后名字的图片
                                    if (smallImg.getAbsolutePath().equals(new File(mTargetPath).getAbsolutePath())) {
                                        // When Luban returned the gallery original, it is copied
                                        // so the user's file stays in place; otherwise Luban's own
                                        // output is moved onto the target name.
                                        copyFile(smallImg, mChoosePhotoNewTempFile);
                                    } else {
                                        smallImg.renameTo(mChoosePhotoNewTempFile);
                                    }
                                }

                                @Override
                                public void onError(Throwable e) {
                                    ToastUtils.show("未知异常");
                                }
                            }).launch();
                }
                //有图片了
                mIsHasImg = true;
                break;


            // Request code used by takePhoto.
            case 94: {
                // Without mounted external storage the method returns before mIsHasImg is set, so
                // the screen stays in the no-image state.
                if (!Environment.MEDIA_MOUNTED.equals(Environment.getExternalStorageState())) {
                    ToastUtils.show("未找到卡，无法存储照片！");
                    return;
                }
                // Posting to the view waits for layout, so getHeight and getWidth are non-zero
                // when the bitmap is downsampled to fit the thumbnail.
                mAtyRmbContentImgIv.post(() -> {
                    final int height = mAtyRmbContentImgIv.getHeight();
                    final int width = mAtyRmbContentImgIv.getWidth();
                    final Bitmap cameraBitmap = BitmapUtils.getSmallBitmap(mTakePhotoNewTempFile.getAbsolutePath(), height, width);
                    mAtyRmbContentImgIv.setImageBitmap(cameraBitmap);
                    Logger.d(mTakePhotoNewTempFile.exists());
                    Logger.d(mTakePhotoNewTempFile.getAbsolutePath());
                    Luban.with(this)
                            .load(mTakePhotoNewTempFile.getAbsolutePath())   //传入要压缩的图片
                            .ignoreBy(100)
                            .setTargetDir(mTakePhotoNewTempFile.getParent())
                            .setCompressListener(new OnCompressListener() {
                                @Override
                                public void onStart() {
                                }

                                @Override
                                public void onSuccess(File smallImg) {
                                    //修改上传后名字的图片
                                    smallImg.renameTo(mTakePhotoNewTempFile);
                                }

                                @Override
                                public void onError(Throwable e) {
                                    ToastUtils.show("未知异常");
                                }
                            }).launch();
                });
                //有图片了
                mIsHasImg = true;
                break;
            }
            default:
                break;
        }
    }


    /**
     * Creates the output file in the cache directory before launching the camera, then passes its
     * URI as EXTRA_OUTPUT so the full-size photo is written there. Any exception closes the screen
     * with a toast.
     */
    @RequiresPermission(anyOf = {Manifest.permission.CAMERA, Manifest.permission.WRITE_EXTERNAL_STORAGE})
    private void takePhoto() {
        try {
            String fileName = AppUserInfo.getUID() + TimeUtils.getDate("yyyyMMddHHmmssSSS") + "." + mSuffix;
            String savePath = Constants.CACHE_DIR;
            // 创建它的目录
            new File(savePath).mkdirs();

            // 然后创建文件
            mTakePhotoNewTempFile = new File(savePath, fileName);
            mTakePhotoNewTempFile.createNewFile();
            Intent intent = new Intent(MediaStore.ACTION_IMAGE_CAPTURE);
            Uri mUri = UriUtils.file2Uri(mTakePhotoNewTempFile);
            intent.putExtra(MediaStore.EXTRA_OUTPUT, mUri);
            startActivityForResult(intent, 94);
        } catch (Exception e) {
            finish();
            ToastUtils.show("未知错误 (" + e.getMessage() + ")");
            Logger.e(e.getMessage());
        }
    }

    /**
     * Builds a crop intent for a square 480 by 480 JPEG written to a timestamp-named file in
     * external storage. On SDK 24 and above it passes the content URI with read and write grants;
     * on 19 to 23 it converts the URI to a file path; on older versions it passes the URI
     * unchanged. Request code 9527 falls into the default branch of onActivityResult.
     */
    private void startPhotoZoom(Uri uri) {
        Intent intent = new Intent("com.android.camera.action.CROP");
        String fileName = AppUserInfo.getUID() + TimeUtils.getDate("yyyyMMddHHmmssSSS") + "." + mSuffix;
        File savePath = Environment.getExternalStorageDirectory();
        File file = new File(savePath, TimeUtils.getDate("yyyyMMddHHmmssSSS"));
        String absolutePath = file.getAbsolutePath();
        if (Build.VERSION.SDK_INT >= 24) {
            intent.putExtra("noFaceDetection", false);
            intent.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);
            intent.addFlags(Intent.FLAG_GRANT_WRITE_URI_PERMISSION);
            intent.setDataAndType(uri, "image/*");// uri是已经选择的图片Uri

        } else {
            if (Build.VERSION.SDK_INT >= 19) {
                String path = GetPathFromUri4kitkat.getPath(this, uri);
                Logger.d("startPhotoZoom: " + path);
                intent.setDataAndType(Uri.fromFile(new File(path)), "image/*");
            } else {
                intent.setDataAndType(uri, "image/*");
            }
        }

        // 设置裁剪
        intent.putExtra("output", Uri.fromFile(file));
        intent.putExtra("crop", "true");
        // aspectX aspectY 是宽高的比例
        intent.putExtra("aspectX", 1);
        intent.putExtra("aspectY", 1);
        // outputX outputY 是裁剪图片宽高
        intent.putExtra("outputX", 480);
        intent.putExtra("outputY", 480);
        intent.putExtra("return-data", false);
        intent.putExtra("outputFormat", Bitmap.CompressFormat.JPEG.toString());
        startActivityForResult(intent, 9527);
    }

    /**
     * Streams src into dst through an 8 KB buffer. An IOException is logged and the copy stops,
     * and both streams are closed in finally.
     */
    private static void copyFile(File src, File dst) {
        InputStream in = null;
        OutputStream out = null;
        try {
            in = new FileInputStream(src);
            out = new FileOutputStream(dst);
            byte[] buf = new byte[8192];
            int n;
            while ((n = in.read(buf)) != -1) {
                out.write(buf, 0, n);
            }
        } catch (IOException e) {
            Logger.e(e.getMessage());
        } finally {
            try {
                if (in != null) in.close();
                if (out != null) out.close();
            } catch (IOException ignored) {
            }
        }
    }

    /**
     * 从相册中选择
     */
    @RequiresPermission(anyOf = Manifest.permission.READ_EXTERNAL_STORAGE)
    private void selectFromAlbum() {
        try {
            Intent intent = new Intent(Intent.ACTION_PICK);
            intent.setDataAndType(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, "image/*");
            // Request code 93 routes the picked image to the gallery branch of onActivityResult.
            startActivityForResult(intent, 93);
        } catch (Exception e) {
            ToastUtils.show("未知错误 (" + e.getMessage() + ")");
            Logger.e(e.getMessage());
        }
    }
}
