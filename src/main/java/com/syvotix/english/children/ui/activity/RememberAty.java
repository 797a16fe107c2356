/*
 * Lets the user record a timeline entry made of text plus an optional photo, taken with the camera
 * or picked from the album depending on the launch extra. initView fetches the display date from
 * the network on an io thread and falls back to the local clock. initData then starts the camera
 * or album. onActivityResult shows a preview and compresses the image with Luban into the cache
 * directory. The commit click hands the file path, date and text to RememberAtyPresenter.
 * Temporary files are deleted after a completed upload and again in onDestroy.
 */
package com.syvotix.english.children.ui.activity;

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
import android.support.annotation.Nullable;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.syvotix.english.children.R;
import com.syvotix.english.children.app.AppUserInfo;
import com.syvotix.english.children.app.Constants;
import com.syvotix.english.children.bean.EventMsg;
import com.syvotix.english.children.bean.UploadTimeRecord;
import com.syvotix.english.children.net.ExceptionHandle;
import com.syvotix.english.children.net.NetObserver;
import com.syvotix.english.children.presenter.RememberAtyPresenter;
import com.syvotix.english.children.ui.view.CustomDialog;
import com.syvotix.english.children.ui.view.DesignBtnView;
import com.syvotix.english.children.ui.view.TitleView;
import com.syvotix.english.children.util.AdaptUtils;
import com.syvotix.english.children.util.BitmapUtils;
import com.syvotix.english.children.util.CommonUtils;
import com.syvotix.english.children.util.GetPathFromUri4kitkat;
import com.syvotix.english.children.util.NetworkUtils;
import com.syvotix.english.children.util.RxBus;
import com.syvotix.english.children.util.TimeUtils;
import com.syvotix.english.children.util.ToastUtils;
import com.google.gson.Gson;
import com.jaeger.library.StatusBarUtil;
import com.orhanobut.logger.Logger;
import com.tbruyelle.rxpermissions2.RxPermissions;

import io.reactivex.Observable;
import io.reactivex.ObservableOnSubscribe;
import io.reactivex.Observer;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.disposables.Disposable;
import io.reactivex.schedulers.Schedulers;

import java.io.File;
import java.io.IOException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.Locale;

import okhttp3.ResponseBody;

import top.zibin.luban.Luban;
import top.zibin.luban.OnCompressListener;

//生成缓存文件,bitmap=>file=>compress file=>仍然使用原有的bitmap,将使用原有bitmap生成的文件

public class RememberAty extends BaseActivity {
    @BindView(R.id.aty_rmb_title)
    TitleView mAtyRmbTitle;
    @BindView(R.id.aty_rmb_date_img_iv)
    ImageView mAtyRmbDateImgIv;
    @BindView(R.id.aty_rmb_date_text_tv)
    TextView mAtyRmbDateTextTv;
    @BindView(R.id.aty_rmb_date)
    RelativeLayout mRememberDate;
    @BindView(R.id.aty_rmb_content_img_iv)
    ImageView mAtyRmbContentImgIv;
    @BindView(R.id.aty_rmb_line)
    View mAtyRmbLine;
    @BindView(R.id.aty_rmb_count_tv)
    TextView mAtyRmbCountTv;
    @BindView(R.id.aty_rmb_commit)
    DesignBtnView mAtyRmbCommit;
    @BindView(R.id.aty_rmb_content_text_et)
    EditText mAtyRmbContentTextEt;
    @BindView(R.id.aty_rmb_line_all)
    View mAtyRmbLineAll; // 无照片时显示的分割线
    /**
     * These three status values are internal. They decide which file path the commit sends and
     * whether the upload is text-only; they are separate from the request codes 94 and 93 used
     * with startActivityForResult.
     */
    private static final int TAKE_PHOTO = 53;
    private static final int SELECT_PICTURE = 54;
    private static final int NO_IMG = 52;
    /**
     * Set to true by onActivityResult. Together with mContentIsEmpty it decides whether back asks
     * for confirmation, and whether tapping the image opens the viewer or the camera.
     */
    private boolean mIsHasImg;
    /**
     * Stays null until the date request started in initView delivers a value or fails.
     */
    private String mDate;
    private RememberAtyPresenter mPresenter;
    private int status;
    /**
     * The camera writes into this file, and it is replaced on each takePhoto call. The compressed
     * result is later renamed onto it, so the commit path does not change.
     */
    private File mTakePhotoNewTempFile;
    /**
     * The name the compressed album image should end up with. The file may not exist, in which
     * case the commit falls back to mTargetPath.
     */
    private File mChoosePhotoNewTempFile;
    private boolean mContentIsEmpty = true;
    /**
     * Holds every camera target created by takePhoto, so older shots can be deleted when a newer
     * one returns and all of them are removed in onDestroy.
     */
    private ArrayList<File> mFileList = new ArrayList<>();
    private String mSuffix = "jpeg";
    /**
     * Filesystem path resolved from the album Uri. It is the Luban source and the commit fallback.
     */
    private String mTargetPath;
    private Uri mAlbumUri;
    private File mSmallImgFile;

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        StatusBarUtil.setTransparent(this);
        setContentView(R.layout.aty_remember);
        ButterKnife.bind(this);
        // initView runs first so the date request and text watcher exist before initData may
        // immediately leave for the camera or album. The presenter is only needed later, on the
        // commit click.
        initView();
        initData();
        mPresenter = new RememberAtyPresenter(mContext, false);
    }

    private void initData() {
        Intent intent = getIntent();
        // 200: 拍照, 300: 从相册选择, 其他: 只记录文字
        switch (intent.getIntExtra("CLICK2JILU", 0)) {
            // A missing extra reads as 0 and falls into the text-only default, which hides the
            // image and shows the full-width divider instead.
            case 200:
                status = TAKE_PHOTO;
                takePhoto();
                break;
            case 300:
                status = SELECT_PICTURE;
                selectFromAlbum();
                break;
            default:
                status = NO_IMG;
                mAtyRmbContentImgIv.setVisibility(View.GONE);
                mAtyRmbLineAll.setVisibility(View.VISIBLE);
                break;
        }
    }

    private void initView() {
        // The server time is fetched off the main thread and delivered on it. Both a null or empty
        // result and any error lead to getLocalDate, so either path sets mDate and the date label.
        Observable.create((ObservableOnSubscribe<String>) emitter -> {
            try {
                emitter.onNext(NetworkUtils.getWebDateTime("https://clock.example", getString(R.string.DateFormat)));
                emitter.onComplete();
            } catch (Exception e) {
                emitter.onError(e);
            }
        }).subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Observer<String>() {
                    @Override
                    public void onSubscribe(Disposable d) {

                    }

                    @Override
                    public void onNext(String serviceTime) {
                        if (null != serviceTime && !serviceTime.isEmpty()) {
                            mDate = serviceTime;
                        } else {
                            mDate = getLocalDate();
                        }
                        mAtyRmbDateTextTv.setText(mDate);
                    }

                    @Override
                    public void onError(Throwable e) {
                        mDate = getLocalDate();
                        mAtyRmbDateTextTv.setText(mDate);
                    }

                    @Override
                    public void onComplete() {

                    }
                });
        mAtyRmbTitle.getLeftView().setOnClickListener(v -> backEvent());
        mAtyRmbContentTextEt.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {

            }

            @SuppressLint("SetTextI18n")
            @Override
            public void afterTextChanged(Editable s) {
                // Whitespace counts as content here, while the commit trims. For example, "  "
                // makes mContentIsEmpty false, so back shows the dialog, yet a text-only commit
                // still rejects it.
                mContentIsEmpty = s.length() == 0;
                // The counter shows the current length over 100, e.g. 12 characters gives
                // "12/100".
                mAtyRmbCountTv.setText(s.length() + "/100");
            }
        });
    }

    private String getLocalDate() {
        // Uses the same pattern resource as the network request, so both date sources produce the
        // same format.
        SimpleDateFormat dateFormat = new SimpleDateFormat(getString(R.string.DateFormat), Locale.CHINA);
        String format = dateFormat.format(new Date());
        Logger.d("获取时间网络时间失败,使用本地时间");
        return format;
    }

    @Override
    public void onBackPressed() {
        backEvent();
    }

    private void backEvent() {
        // Leaves directly only when there is neither text nor an image. Otherwise the dialog's
        // left button keeps editing and the right one leaves.
        if (mContentIsEmpty && !mIsHasImg) {
            super.onBackPressed();
        } else {
            new CustomDialog(this)
                    .setTitle("确定放弃发布动态吗?")
                    .setTwoButtonStyle(true, false)
                    .setLeftIconStyle(true)
                    .setOnLeftListener("继续发", Dialog::dismiss)
                    .setOnRightListener("不发了", dialog -> {
                        dialog.dismiss();
                        // Calls super.onBackPressed rather than onBackPressed, because this
                        // class's override would route back into backEvent and reopen the dialog.
                        super.onBackPressed();
                    })
                    .show();
        }
    }

    @OnClick({R.id.aty_rmb_date, R.id.aty_rmb_commit, R.id.aty_rmb_content_img_iv})
    public void onViewClicked(View view) {
        switch (view.getId()) {
            case R.id.aty_rmb_content_img_iv:
                // With an image present the tap opens the full-screen viewer; without one it
                // starts the camera.
                if (mIsHasImg) {
                    showDetailImg();
                } else {
                    takePhoto();
                }
                break;
            case R.id.aty_rmb_commit:
                // For NO_IMG the path stays empty, and the presenter is told the record is
                // text-only through its first argument.
                String file_path = "";
                switch (status) {
                    case TAKE_PHOTO:
                        file_path = mTakePhotoNewTempFile.getAbsolutePath();
                        break;
                    case SELECT_PICTURE:
                        // Uses the renamed compressed copy when it exists; otherwise it uses the
                        // original album file at mTargetPath.
                        file_path = mChoosePhotoNewTempFile.exists() ? mChoosePhotoNewTempFile.getAbsolutePath() : mTargetPath;
                        break;
                }
                Logger.t("filePath").d(file_path);
                String trim = mAtyRmbContentTextEt.getText().toString();
                // Only a text-only record must have non-blank text; records with an image may be
                // sent with empty text.
                if (status == NO_IMG && "".equals(trim.trim())) {
                    ToastUtils.show("记录不留白, 生活更美好~");
                    return;
                }
                // onStart shows the progress dialog. onNext parses the body as UploadTimeRecord,
                // where code 0 means success. On either code it finishes and posts
                // UPLOAD_PHOTO_COMPLETE to RxBus subscribers.
                mPresenter.postUploadTimeRecordBean(status == NO_IMG, file_path, mDate, trim, new NetObserver<ResponseBody>() {
                    @Override
                    protected void onStart() {
                        showProgressDialog();
                    }

                    @Override
                    public void onNext(ResponseBody responseBody) {
                        try {
                            // The body can be read only once. An IOException here is only printed,
                            // so the screen stays open.
                            String msg = responseBody.string();
                            UploadTimeRecord uploadRecord = new Gson().fromJson(msg, UploadTimeRecord.class);
                            if (uploadRecord.getCode() == 0) {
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
                        // Temporary files are removed after success; after a failure they are kept so the record can be sent again.
                        deleteTempFile();
                    }

                    @Override
                    public void onError(ExceptionHandle.ResponseThrowable e) {
                        dismissProgressDialog();
                    }
                });
                break;
            case R.id.aty_rmb_date:
                break;
        }
    }

    /**
     * Removes only cache files this screen created. The user's album original at mTargetPath is
     * never deleted. Each file's existence is checked first, so running it after an upload and
     * again in onDestroy does no harm.
     */
    private void deleteTempFile() {
        if (null != mTakePhotoNewTempFile && mTakePhotoNewTempFile.exists()) {
            mTakePhotoNewTempFile.delete();
        }
        if (null != mSmallImgFile && mSmallImgFile.exists()) {
            mSmallImgFile.delete();
        }
        if (null != mChoosePhotoNewTempFile) {
            File sourceFile = mChoosePhotoNewTempFile;
            if (sourceFile.exists()) {
                sourceFile.delete();
            }
        }
    }

    private void showDetailImg() {
        Intent intentImg = new Intent(mContext, ImageDetailActivity.class);
        ArrayList<String> list = new ArrayList<>();
        // The list holds one path matching the current status. The method is reached only when an
        // image has been set.
        switch (status) {
            case TAKE_PHOTO:
                list.add(mTakePhotoNewTempFile.getAbsolutePath());
                break;
            case SELECT_PICTURE:
                list.add(CommonUtils.getRealFilePath(mContext, mAlbumUri));
                break;
        }
        intentImg.putExtra("images", list);

        // Passes the thumbnail's on-screen position and size to ImageDetailActivity.
        // overridePendingTransition(0, 0) turns off the default window animation.
        int[] location = new int[2];
        mAtyRmbContentImgIv.getLocationOnScreen(location);
        intentImg.putExtra("locationX", location[0]);
        intentImg.putExtra("locationY", location[1]);
        intentImg.putExtra("width", mAtyRmbContentImgIv.getWidth());
        intentImg.putExtra("height", mAtyRmbContentImgIv.getHeight());
        startActivity(intentImg);
        overridePendingTransition(0, 0);
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        Logger.d("requestCode=" + requestCode + ", resultCode=" + resultCode);
        // Any result other than OK, including cancelling the camera or picker, closes the whole
        // screen.
        if (resultCode != Activity.RESULT_OK) {
            finish();
            return;
        }
        switch (requestCode) {
            case 94: // 拍照返回
                if (!android.os.Environment.MEDIA_MOUNTED.equals(android.os.Environment.getExternalStorageState())) {
                    ToastUtils.showToast(this, "未找到卡，无法存储照片！");
                    return;
                }
                // 删除之前留下的临时图片,只保留最新一张
                for (int i = 0; i < mFileList.size() - 1; i++) {
                    mFileList.get(i).delete();
                }

                // Posting defers the work until the view has been laid out, so its height and
                // width are known when decoding a downscaled preview bitmap.
                mAtyRmbContentImgIv.post(() -> {
                    int imgHeight = mAtyRmbContentImgIv.getHeight();
                    int imgWidth = mAtyRmbContentImgIv.getWidth();
                    Bitmap smallBitmapByPathWH = BitmapUtils.getSmallBitmap(mTakePhotoNewTempFile.getAbsolutePath(), imgHeight, imgWidth);
                    mAtyRmbContentImgIv.setImageBitmap(smallBitmapByPathWH);

                    Logger.d(mTakePhotoNewTempFile.exists());
                    Logger.d(mTakePhotoNewTempFile.getAbsolutePath());

                    // Compresses the photo into its own directory. ignoreBy(100) sets a 100 KB
                    // threshold, and the success callback renames the output over the camera file.
                    Luban.with(this)
                            .load(mTakePhotoNewTempFile.getAbsolutePath())
                            .ignoreBy(100)
                            .setTargetDir(mTakePhotoNewTempFile.getParent())
                            .setCompressListener(new OnCompressListener() {
                                @Override
                                public void onStart() {

                                }

                                @Override
                                public void onSuccess(File file) {
                                    file.renameTo(mTakePhotoNewTempFile);
                                }

                                @Override
                                public void onError(Throwable e) {
                                    ToastUtils.show("未知异常");
                                }
                            }).launch();
                });
                mIsHasImg = true;
                break;
            case 93: // 相册选择返回
                if (data != null) {
                    // The Uri is kept for the image viewer, while the resolved path feeds Luban
                    // and the commit fallback.
                    mAlbumUri = data.getData();
                    mTargetPath = CommonUtils.getRealFilePath(mContext, data.getData());
                    Bitmap bitmapFromUri = BitmapUtils.getBitmapFromUri(mContext, mAlbumUri);
                    mAtyRmbContentImgIv.setImageBitmap(bitmapFromUri);

                    // The name is the user ID plus a 17-digit timestamp down to milliseconds, with
                    // the "jpeg" suffix, so repeated picks do not collide.
                    String filename = AppUserInfo.getUID() + TimeUtils.getDate("yyyyMMddHHmmssSSS") + "." + mSuffix;
                    mChoosePhotoNewTempFile = new File(Constants.CACHE_DIR, filename);
                    Luban.with(this)
                            .load(mTargetPath)
                            .ignoreBy(100)
                            .setTargetDir(mChoosePhotoNewTempFile.getParent())
                            .setCompressListener(new OnCompressListener() {
                                @Override
                                public void onStart() {

                                }

                                @Override
                                public void onSuccess(File file) {
                                    // When Luban leaves an image under the threshold uncompressed,
                                    // it returns the source file itself. Skipping the rename in
                                    // that case keeps the user's album original from being moved
                                    // into the cache, where deleteTempFile would delete it.
                                    if (!file.getAbsolutePath().equals(new File(mTargetPath).getAbsolutePath()))
                                        file.renameTo(mChoosePhotoNewTempFile);
                                }

                                @Override
                                public void onError(Throwable e) {
                                    ToastUtils.show("未知异常");
                                }
                            }).launch();
                }
                mIsHasImg = true;
                break;
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Removes the temporary files plus every camera target in mFileList, so leaving without
        // uploading clears the cache files this screen made.
        deleteTempFile();
        if (null != mFileList) {
            for (File file : mFileList) {
                file.delete();
            }
        }
    }

    /**
     * 启动相机
     */
    private void takePhoto() {
        try {
            // 用于保存调用相机拍照后所生成的文件
            String filename = AppUserInfo.getUID() + TimeUtils.getDate("yyyyMMddHHmmssSSS") + "." + mSuffix;
            // Both permission requests complete asynchronously. The directory is created only
            // after the storage grant, while the file and intent below are prepared right away.
            String path = Constants.CACHE_DIR;
            File timeLine = new File(path);
            new RxPermissions(this)
                    .request(Manifest.permission.WRITE_EXTERNAL_STORAGE)
                    .subscribe(granted -> {
                        if (granted) {//用户成功允许了动态权限请求
                            // Create the output directory
                            timeLine.mkdirs();
                        } else {//用户拒绝了动态权限请求
                            Toast.makeText(mContext, "无法写入文件,请检查是否授权写入权限", Toast.LENGTH_SHORT).show();
                        }
                    });
            // A separate File object with the same path goes into mFileList, so cleanup still
            // reaches this shot after a later takePhoto reassigns mTakePhotoNewTempFile.
            mTakePhotoNewTempFile = new File(path, filename);
            mFileList.add(new File(path, filename));
            // 下面这句指定调用相机拍照后的照片存储的路径
            Intent takeIntent = new Intent(MediaStore.ACTION_IMAGE_CAPTURE);
            takeIntent.putExtra(MediaStore.EXTRA_OUTPUT, AdaptUtils.getUriForFile(mContext, mTakePhotoNewTempFile));
            // The subscriber receives true only when both camera and storage are granted. A denial
            // closes the screen.
            new RxPermissions(this).request(Manifest.permission.CAMERA, Manifest.permission.WRITE_EXTERNAL_STORAGE)
                    .subscribe(granted -> {
                        if (granted) {//用户成功允许了动态权限请求
                            startActivityForResult(takeIntent, 94);
                        } else {//用户拒绝了动态权限请求
                            Toast.makeText(mContext, "无法打开相机,请检查是否授权相机权限", Toast.LENGTH_SHORT).show();
                            finish();
                        }
                    });
        } catch (Exception e) {
            // Any exception while preparing the camera closes the screen.
            finish();
            ToastUtils.show("未知错误");
            Logger.e(e.getMessage());
            e.printStackTrace();
        }
    }

    /**
     * 启动图像裁剪
     *
     * @param uri 裁剪图片的Uri路径
     */
    private void startPhotoZoom(Uri uri) {
        Intent intent = new Intent("com.android.camera.action.CROP");
        String filename = AppUserInfo.getUID() + TimeUtils.getDate("yyyyMMddHHmmssSSS") + "." + mSuffix;
        File file = new File(Environment.getExternalStorageDirectory(), TimeUtils.getDate("yyyyMMddHHmmssSSS"));
        String path = file.getAbsolutePath();
        // From Android N, the content Uri is passed with read and write grants. From KitKat up to
        // N, it is converted to a file Uri through the resolved path. Older versions pass the Uri
        // unchanged.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
            intent.putExtra("noFaceDetection", false);
            intent.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);
            intent.addFlags(Intent.FLAG_GRANT_WRITE_URI_PERMISSION);
            // 7.0需要授予Uri读写权限
            intent.setDataAndType(uri, "image/*");
        } else if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT) {
            String realPathFromUri = GetPathFromUri4kitkat.getPath(this, uri);
            Logger.d("startPhotoZoom: " + realPathFromUri);
            Uri uri1 = Uri.fromFile(new File(realPathFromUri));
            intent.setDataAndType(uri1, "image/*");
        } else {
            intent.setDataAndType(uri, "image/*");
        }
        // The cropped output goes to a file in external storage named by a millisecond timestamp.
        // It is cropped 1:1 to 480 by 480 JPEG and written to that file rather than returned in
        // the result data.
        intent.putExtra(MediaStore.EXTRA_OUTPUT, Uri.fromFile(file));
        intent.putExtra("crop", "true");
        // aspectX,aspectY是宽高的比例,这里设置为1：1
        intent.putExtra("aspectX", 1);
        intent.putExtra("aspectY", 1);
        intent.putExtra("outputX", 480);
        intent.putExtra("outputY", 480);
        intent.putExtra("return-data", false);
        intent.putExtra("outputFormat", Bitmap.CompressFormat.JPEG.toString());
        startActivityForResult(intent, 9527);
    }

    /**
     * 从相册中读取
     */
    private void selectFromAlbum() {
        // 打开系统相册
        Intent i = new Intent(Intent.ACTION_PICK);
        // Opens the picker on the external image collection; the chosen Uri comes back in
        // onActivityResult under request code 93.
        i.setDataAndType(android.provider.MediaStore.Images.Media.EXTERNAL_CONTENT_URI, "image/*");
        startActivityForResult(i, 93);
    }

}
