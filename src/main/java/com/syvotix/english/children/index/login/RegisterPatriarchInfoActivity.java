/*
 * Collects a parent's nickname, father or mother choice and an optional avatar, then submits them
 * through the presenter and opens IndexAty when the server answers. Tapping the head image shows
 * an upload popup whose listener checks permissions and starts either an album pick (93) or a
 * camera capture (94). onActivityResult sends both results to cropImage, which starts a square
 * crop. The crop result is shrunk to the image view's size, saved to the cache directory, shown,
 * and marked through mHasImg. The camera file path is kept in the saved instance state, so a
 * recreated activity can still find the photo.
 */
package com.syvotix.english.children.index.login;

import android.Manifest;
import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.Bundle;
import android.provider.MediaStore;
import android.support.annotation.RequiresPermission;
import android.support.v7.app.AlertDialog;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.RadioButton;
import android.widget.RadioGroup;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.syvotix.english.children.R;
import com.syvotix.english.children.app.AppUserInfo;
import com.syvotix.english.children.app.Constants;
import com.syvotix.english.children.base.BaseActivity;
import com.syvotix.english.children.bean.token_version.BaseBean;
import com.syvotix.english.children.bean.token_version.ChangeParentInfo;
import com.syvotix.english.children.index.IndexAty;
import com.syvotix.english.children.listener.UploadImageListener;
import com.syvotix.english.children.net.ExceptionHandle;
import com.syvotix.english.children.net.NetObserver;
import com.syvotix.english.children.ui.view.DesignBtnView;
import com.syvotix.english.children.ui.view.UploadImagePop;
import com.syvotix.english.children.util.AtyUtils;
import com.syvotix.english.children.util.BitmapUtils;
import com.syvotix.english.children.util.CommonUtils;
import com.syvotix.english.children.util.ImageUtils;
import com.syvotix.english.children.util.TimeUtils;
import com.syvotix.english.children.util.ToastUtils;
import com.blankj.utilcode.util.ActivityUtils;
import com.blankj.utilcode.util.KeyboardUtils;
import com.blankj.utilcode.util.StringUtils;
import com.blankj.utilcode.util.UriUtils;
import com.orhanobut.logger.Logger;
import com.sensorsdata.analytics.android.sdk.SensorsDataAutoTrackHelper;
import com.sensorsdata.analytics.android.sdk.SensorsDataInstrumented;
import com.soundcloud.android.crop.Crop;
import com.tbruyelle.rxpermissions2.RxPermissions;

import java.io.File;

/**
 * @description 完善家长信息
 */
@Deprecated
public class RegisterPatriarchInfoActivity extends BaseActivity<RegisterPatriarchInfoPresenter> implements RegisterPatriarchInfoView {
    /**
     * Anchor view that the upload popup is shown against.
     */
    @BindView(R.id.view_root)
    View mViewRoot;
    @BindView(R.id.iv_register_patriarch_head)
    ImageView mIvPatriarchHead; // 头像
    @BindView(R.id.et_register_patriarch_name)
    EditText mEtname; // 昵称
    @BindView(R.id.patricrch_father)
    RadioButton mPatricrchFather; // 爸爸
    @BindView(R.id.patricrch_mother)
    RadioButton mPatricrchMother; // 妈妈

    @BindView(R.id.jiazhang_gender)
    RadioGroup mJiazhangGender;
    @BindView(R.id.dbv_registero_info_submit)
    DesignBtnView mDbvRegisteroInfoSubmit; // 提交按钮
    /**
     * Crop output target, named after the last path segment of the source Uri.
     */
    private File mCropedFile;
    /**
     * File the camera app writes into; stored under "take_photo_file" across recreation.
     */
    private File mTakePhotoFile;
    /**
     * Set only after a successful crop; it stops the radio buttons from replacing the avatar and
     * decides whether submit sends a photo.
     */
    private boolean mHasImg;
    /**
     * Path of the shrunk JPEG that is shown and uploaded.
     */
    private String mSmallImgPath;

    @Override
    protected boolean initImmersion() {
        return true;
    }

    @Override
    protected RegisterPatriarchInfoPresenter createPresenter() {
        return new RegisterPatriarchInfoPresenter(this);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Restored before binding so that a camera result delivered after recreation still has a
        // file to crop.
        if (savedInstanceState != null && savedInstanceState.getString("take_photo_file") != null) {
            mTakePhotoFile = new File(savedInstanceState.getString("take_photo_file"));
        }
        setContentView(R.layout.activity_register_patriarch_info);
        ButterKnife.bind(this);
        initView();
        initData();
    }

    @Override
    protected void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        if (mTakePhotoFile != null) {
            outState.putString("take_photo_file", mTakePhotoFile.getAbsolutePath());
        }
    }


    /**
     * Switches the head image to the dad or mom default picture as the gender choice changes,
     * unless a cropped avatar is already shown.
     */
    private void initView() {
        mJiazhangGender.setOnCheckedChangeListener(new RadioGroup.OnCheckedChangeListener() {
            @Override
            @SensorsDataInstrumented
            public void onCheckedChanged(RadioGroup radioGroup, int i) {
                if (i == mPatricrchFather.getId()) {
                    if (!mHasImg) {
                        // 如果当前还没有上传头像，那么可以选择默认头像
                        ImageUtils.loadCircleImage(mContext, R.drawable.login_camera_dad, mIvPatriarchHead);
                    }
                } else if (i == mPatricrchMother.getId()) {
                    if (!mHasImg) {
                        // 如果当前还没有上传头像，那么可以选择默认头像
                        ImageUtils.loadCircleImage(mContext, R.drawable.login_camera_mom, mIvPatriarchHead);
                    }
                }
                // Reports the checked change to the analytics helper, whichever button was picked.
                SensorsDataAutoTrackHelper.trackRadioGroup(radioGroup, i);
            }
        });
    }

    @SuppressLint("CheckResult")
    @OnClick(R.id.iv_register_patriarch_head)
    public void checkTouxiang(View view) {
        // Hides the keyboard first so it does not cover the popup.
        KeyboardUtils.hideSoftInput(this);
        new UploadImagePop(getActivity(), mViewRoot, avatarListener).show();
    }
    /**
     * Handles the popup's two choices: each asks for its permissions, then launches the matching
     * picker.
     */
    private UploadImageListener avatarListener = new UploadImageListener() {
        @SuppressLint("CheckResult")
        @Override
        public void photo() {
            // The same message serves the rationale toast and the go-to-settings dialog.
            String msg = StringUtils.getString(R.string.permission_rw_set_head_toast, StringUtils.getString(R.string.app_name));
            //启动相册
            new RxPermissions(getActivity())
                    .requestEachCombined(Manifest.permission.READ_EXTERNAL_STORAGE)
                    .subscribe(permission -> {
                        // Three outcomes: granted opens the album; denied but still askable shows
                        // a toast; denied for good offers a dialog that leads to the permission
                        // settings.
                        if (permission.granted) {
                            selectFromAlbum();
                        } else if (permission.shouldShowRequestPermissionRationale) {
                            ToastUtils.showLong(msg);
                        } else {
                            //直接拒绝，引导去设置界面
                            new AlertDialog.Builder(getActivity()).setMessage(msg)
                                    .setPositiveButton("确定", (dialog, which) -> {
                                        AtyUtils.gotoPermission(getActivity());
                                        SensorsDataAutoTrackHelper.trackDialog(dialog, which);
                                    })
                                    .setNegativeButton("取消", (dialog, which) -> SensorsDataAutoTrackHelper.trackDialog(dialog, which))
                                    .setOnCancelListener(dialog -> {
                                    }).show();
                        }
                    });
        }

        @SuppressLint("CheckResult")
        @Override
        public void camera() {
            String msg = StringUtils.getString(R.string.permission_rw_camera_set_head_toast, StringUtils.getString(R.string.app_name));
            //启动摄像机
            new RxPermissions(getActivity())
                    .requestEachCombined(Manifest.permission.CAMERA, Manifest.permission.WRITE_EXTERNAL_STORAGE)
                    .subscribe(permission -> {
                        if (permission.granted) {
                            takePhoto();
                        } else if (permission.shouldShowRequestPermissionRationale) {
                            ToastUtils.showLong(msg);
                        } else {
                            new AlertDialog.Builder(getActivity()).setMessage(msg)
                                    .setPositiveButton("确定", (dialog, which) -> {
                                        AtyUtils.gotoPermission(getActivity());
                                        SensorsDataAutoTrackHelper.trackDialog(dialog, which);
                                    })
                                    .setNegativeButton("取消", (dialog, which) -> SensorsDataAutoTrackHelper.trackDialog(dialog, which))
                                    .setOnCancelListener(dialog -> {
                                    }).show();
                        }
                    });
        }
    };

    /**
     * For example, a Uri ending in "/media/42" gives a crop file named "42" in CACHE_DIR; with no
     * slash, lastIndexOf gives -1 and the whole string becomes the name.
     */
    private void cropImage(Uri uri) {
        String str = uri.toString();
        str = str.substring(str.lastIndexOf("/") + 1);
        mCropedFile = new File(Constants.CACHE_DIR, str);
        // A 1:1 aspect makes every cropped avatar square.
        Crop.of(uri, Uri.fromFile(mCropedFile)).withAspect(1, 1).start(getActivity());
    }

    private void showHeadImg(Object resId) {
        ImageUtils.loadCircleImageWithNoCache(mContext, resId, mIvPatriarchHead);
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        switch (requestCode) {
            case Crop.REQUEST_PICK:
            // Album results are cropped whenever an Intent comes back, with no resultCode check.
            case 93: // 相册
                if (null != data) {
                    cropImage(data.getData());
                }
                break;
            case 94: // 相机
                // The camera returns the picture through the EXTRA_OUTPUT file, not through data,
                // so only resultCode is checked.
                if (resultCode != Activity.RESULT_OK) break;
                cropImage(Uri.fromFile(mTakePhotoFile));
                break;
            case 6709: // 剪切
                // A cancelled or failed crop shows a toast and leaves the current avatar and
                // mHasImg unchanged.
                if (resultCode != Activity.RESULT_OK) {
                    ToastUtils.show("裁剪失败");
                    return;
                }
                if (null != data) {
                    Uri uri = Crop.getOutput(data);
                    String filePath = CommonUtils.getRealFilePath(mContext, uri);
                    // Shrinks the image to the head view's current height and width, so the upload
                    // is no larger than what is shown.
                    Bitmap bitmap = BitmapUtils.getSmallBitmap(filePath, mIvPatriarchHead.getHeight(), mIvPatriarchHead.getWidth());
                    // A millisecond timestamp name such as yyyyMMddHHmmssSSS.jpg keeps each new
                    // crop from overwriting an earlier one.
                    mSmallImgPath = BitmapUtils.saveBitmap(bitmap, Constants.CACHE_DIR, TimeUtils.getDate("yyyyMMddHHmmssSSS") + ".jpg");
                    showHeadImg(mSmallImgPath);
                    mHasImg = true;
                }
                break;
            default:
                break;
        }
    }

    /**
     * 拍照
     */
    @RequiresPermission(anyOf = {Manifest.permission.CAMERA, Manifest.permission.WRITE_EXTERNAL_STORAGE})
    final void takePhoto() {
        try {
            // 缓存目录，文件名
            String fileName = AppUserInfo.getUID() + TimeUtils.getDate("yyyyMMddHHmmssSSS");
            String imgDir = Constants.CACHE_DIR;
            // Makes sure the cache directory exists before the camera app tries to write into it.
            new File(imgDir).mkdirs();
            mTakePhotoFile = new File(imgDir, fileName);
            Intent takePhotoIntent = new Intent(android.provider.MediaStore.ACTION_IMAGE_CAPTURE);
            //临时文件uri
            Uri tempUri = UriUtils.file2Uri(mTakePhotoFile);
            // Tells the capture app to write the full image to the temp file, which
            // onActivityResult then reads.
            takePhotoIntent.putExtra(MediaStore.EXTRA_OUTPUT, tempUri);
            startActivityForResult(takePhotoIntent, 94);
        } catch (Exception e) {
            ToastUtils.show("未知错误 (" + e.getMessage() + ")");
            Logger.e(e.getMessage());
        }
    }

    /**
     * 从相册选取
     */
    @RequiresPermission(anyOf = Manifest.permission.READ_EXTERNAL_STORAGE)
    final void selectFromAlbum() {
        try {
            Intent intent = new Intent(Intent.ACTION_PICK);
            // Limits the picker to images in the external media store.
            intent.setDataAndType(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, "image/*");
            startActivityForResult(intent, 93);
        } catch (Exception e) {
            ToastUtils.show("未知错误 (" + e.getMessage() + ")");
            Logger.e(e.getMessage());
        }
    }

    @OnClick(R.id.dbv_registero_info_submit)
    public void onViewClicked() {
        // An empty path tells the presenter to send no photo part.
        String headFilepath = "";
        if (mHasImg) {
            headFilepath = mSmallImgPath;
        }

        // 昵称
        String nickName = mEtname.getText().toString().trim();
        // The trimmed nickname must not be empty; whitespace alone counts as empty.
        if (nickName.isEmpty()) {
            ToastUtils.show("请先填写昵称哦~");
            return;
        }

        // 性别
        int checkedButtonId = mJiazhangGender.getCheckedRadioButtonId();
        int parentSex;
        // Father maps to 1 and mother to 0; with nothing checked the group returns -1, which
        // matches neither button and shows the toast.
        if (checkedButtonId == mPatricrchFather.getId()) {
            parentSex = 1;
        } else if (checkedButtonId == mPatricrchMother.getId()) {
            parentSex = 0;
        } else {
            ToastUtils.show("性别不能为空!");
            return;
        }

        mPresenter.postChangeParentInfBean(nickName, parentSex + "", headFilepath, new NetObserver<BaseBean<ChangeParentInfo>>() {

            @Override
            public void onError(ExceptionHandle.ResponseException e) {
                // Dismissing here as well as in onComplete closes the dialog however the request
                // ends.
                Logger.d(e);
                dismissProgressDialog();
            }

            @Override
            protected void onStart() {
                showProgressDialog();
            }

            @Override
            public void onNext(BaseBean<ChangeParentInfo> changeParentInfoBaseBean) {
                Logger.d(changeParentInfoBaseBean);
                // Stores the file path the server returns as the parent's head image, then opens
                // IndexAty without finishing this activity.
                AppUserInfo.setParentHeadImage(changeParentInfoBaseBean.getBody().getFilePath());
                ActivityUtils.startActivity(IndexAty.class);
            }

            @Override
            public void onComplete() {
                dismissProgressDialog();
            }
        });
    }

    /**
     * Called from onCreate after initView; it does nothing.
     */
    private void initData() {

    }
}
