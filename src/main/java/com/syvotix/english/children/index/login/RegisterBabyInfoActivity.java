/*
 * Collects a child's nickname, age, gender and an optional avatar, then submits them through
 * RegisterBabyInfoPresenter and opens TagsAty when the server reports success. The avatar passes
 * through a chain of activity results: UploadImagePop calls avatarListener, which requests
 * permissions and starts the album picker or the camera. onActivityResult sends either result into
 * a square crop, and the crop result is downscaled, saved to the cache directory and shown.
 * mHasImg and mSmallImgPath record that saved avatar, and both the gender placeholder and the
 * submit step read them. mTakePhotoFile has to survive recreation between starting the camera and
 * handling its result, so it is saved and restored with the instance state.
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
import android.text.InputType;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.syvotix.english.children.R;
import com.syvotix.english.children.app.AppUserInfo;
import com.syvotix.english.children.app.Constants;
import com.syvotix.english.children.base.BaseActivity;
import com.syvotix.english.children.bean.token_version.BaseBean;
import com.syvotix.english.children.bean.token_version.Child_ChangeBabyUserInfo;
import com.syvotix.english.children.index.TagsAty;
import com.syvotix.english.children.listener.UploadImageListener;
import com.syvotix.english.children.net.ExceptionHandle;
import com.syvotix.english.children.net.NetObserver;
import com.syvotix.english.children.ui.view.DesignBtnView;
import com.syvotix.english.children.ui.view.OptionPop;
import com.syvotix.english.children.ui.view.UploadImagePop;
import com.syvotix.english.children.util.AtyUtils;
import com.syvotix.english.children.util.BitmapUtils;
import com.syvotix.english.children.util.CommonUtils;
import com.syvotix.english.children.util.ImageUtils;
import com.syvotix.english.children.util.TimeUtils;
import com.syvotix.english.children.util.ToastUtils;
import com.blankj.utilcode.util.KeyboardUtils;
import com.blankj.utilcode.util.StringUtils;
import com.blankj.utilcode.util.UriUtils;
import com.orhanobut.logger.Logger;
import com.sensorsdata.analytics.android.sdk.SensorsDataAutoTrackHelper;
import com.soundcloud.android.crop.Crop;
import com.tbruyelle.rxpermissions2.RxPermissions;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.util.ArrayList;

/**
 * Screen acting as the view for RegisterBabyInfoPresenter; the presenter built in createPresenter
 * is used later as mPresenter in postNet.
 */
@Deprecated//完善资料
public class RegisterBabyInfoActivity extends BaseActivity<RegisterBabyInfoPresenter> implements RegisterBabyInfoView {

    /**
     * Request code for the album picker; onActivityResult handles it the same way as
     * Crop.REQUEST_PICK, and both lead to cropImage.
     */
    private static final int REQUEST_PICK = 93;
    /**
     * Request code for the camera capture started by takePhoto; only a RESULT_OK reply goes on to
     * the crop, which reads the photo from mTakePhotoFile.
     */
    private static final int REQUEST_CAPTURE = 94;

    @BindView(R.id.view_root)
    View mViewRoot;
    @BindView(R.id.iv_register_baby_head)
    ImageView mIvbabyHead;
    @BindView(R.id.dbv_baby_info_next)
    DesignBtnView mBtnNext;
    @BindView(R.id.register_baby_name)
    EditText mEtname;
    @BindView(R.id.register_baby_age)
    TextView mEtage;
    @BindView(R.id.baby_gender_rg)
    RadioGroup mBabyGenderRg;
    @BindView(R.id.baby_info_boy)
    RadioButton mBabyInfoBoy;
    @BindView(R.id.baby_info_girl)
    RadioButton mBabyInfoGirl;
    /**
     * Passed to the presenter as the location; the presenter sends it as LocalPath only when it is
     * non-null and non-empty.
     */
    private String mLocation;
    /**
     * Ages offered by the picker, 1 through 15, filled once by getAgeList; picker indexes map
     * directly into this list.
     */
    private ArrayList<Integer> mAgeList = new ArrayList<>();
    /**
     * File the camera app writes into; restored in onCreate so a recreated activity can still crop
     * it.
     */
    private File mTakePhotoFile;
    private File mCropedFile;
    /**
     * Path of the downscaled avatar saved after cropping; submit sends it only when mHasImg is
     * true.
     */
    private String mSmallImgPath;
    /**
     * Set once a cropped avatar is shown; after that, gender changes no longer swap in the camera
     * placeholder, and submit sends mSmallImgPath.
     */
    private boolean mHasImg;

    @Override
    protected RegisterBabyInfoPresenter createPresenter() {
        return new RegisterBabyInfoPresenter(this);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The camera may run while this activity is destroyed; restoring the path here lets the
        // REQUEST_CAPTURE branch find the photo again, and the key must match the one written in
        // onSaveInstanceState.
        if (savedInstanceState != null && savedInstanceState.getString("take_photo_file") != null) {
            mTakePhotoFile = new File(savedInstanceState.getString("take_photo_file"));
        }
        setContentView(R.layout.activity_register_baby_info);
        // Views must be bound before initView attaches listeners to them.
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

    private void initData() {
        getAgeList();
    }

    private void getAgeList() {
        // Adds ages 1 to 15 inclusive, so picker index 0 shows 1 and index 14 shows 15.
        for (int i = 1; i <= 15; i++) {
            mAgeList.add(i);
        }
    }

    private void initView() {
        // TYPE_NULL keeps the soft keyboard from opening for the age field, so its text only comes
        // from the picker below.
        mEtage.setInputType(InputType.TYPE_NULL);
        Activity mActivity = this;
        mEtage.setOnClickListener((v) -> {
            KeyboardUtils.hideSoftInput(mActivity);
            OptionPop optionPop = new OptionPop(mContext);
            optionPop.setTitle("年龄选择");
            optionPop.setPicker(mAgeList);
            optionPop.setCyclic(false);
            // options1 indexes mAgeList, so choosing index 4 sets the field text to "5".
            optionPop.setOnoptionsSelectListener((options1, option2, options3) -> {
                optionPop.setSelectOptions(options1);
                mEtage.setText(String.valueOf(mAgeList.get(options1)));
            });
            optionPop.show();
            SensorsDataAutoTrackHelper.trackViewOnClick(v);
        });
        // The gender choice picks the boy or girl camera placeholder, but only while no cropped
        // avatar exists; a chosen photo is never replaced here.
        mBabyGenderRg.setOnCheckedChangeListener((group, checkedId) -> {
            if (checkedId == mBabyInfoBoy.getId()) {
                if (!mHasImg) {
                    ImageUtils.loadCircleImage(mContext, R.drawable.login_camera_boy, mIvbabyHead);
                }
            } else if (checkedId == mBabyInfoGirl.getId()) {
                if (!mHasImg) {
                    ImageUtils.loadCircleImage(mContext, R.drawable.login_camera_girl, mIvbabyHead);
                }
            }
            SensorsDataAutoTrackHelper.trackRadioGroup(group, checkedId);
        });
    }

    @OnClick(R.id.iv_register_baby_head)
    public void checkTouxiang(View v) {//设置头像
        KeyboardUtils.hideSoftInput(this);
        // UploadImagePop calls back into avatarListener, which decides between album and camera.
        new UploadImagePop(this, mViewRoot, avatarListener).show();
    }

    private void cropImage(Uri sourceUri) {
        String sourcePath = sourceUri.toString();
        // The crop file is named after the last URI segment plus ".temp"; for example a source
        // ending in "/media/42" crops into "42.temp" in Constants.CACHE_DIR.
        String imageName = sourcePath.substring(sourcePath.lastIndexOf("/") + 1) + ".temp";
        mCropedFile = new File(Constants.CACHE_DIR, imageName);//截图输出到该文件,
        Uri destinationUri = Uri.fromFile(mCropedFile);
        // The 1:1 aspect gives a square avatar; the crop result comes back to onActivityResult
        // with Crop.REQUEST_CROP.
        Crop.of(sourceUri, destinationUri).withAspect(1, 1).start(getActivity());
    }

    private void showHeadImg(Object path) {
        ImageUtils.loadCircleImageWithNoCache(mContext, path, mIvbabyHead);
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        // A pick with null data, such as a cancelled picker, is ignored; resultCode is not checked
        // in this branch.
        if (requestCode == REQUEST_PICK || requestCode == Crop.REQUEST_PICK) {//相册取图
            if (data != null) cropImage(data.getData());
        } else if (requestCode == REQUEST_CAPTURE) {//拍照
            //放入裁剪
            if (resultCode == Activity.RESULT_OK) {
                cropImage(Uri.fromFile(mTakePhotoFile));
            }
        } else if (requestCode == Crop.REQUEST_CROP) {//裁剪完成
            // A cancelled or failed crop shows a toast and leaves the current avatar and mHasImg
            // unchanged.
            if (resultCode != Activity.RESULT_OK) {
                ToastUtils.show("裁剪失败");
                return;
            }
            if (data != null) {
                Uri output = Crop.getOutput(data);
                // Decodes the cropped file scaled to the head view's current height and width; a
                // null bitmap means decoding failed, and nothing changes.
                Bitmap bitmap = BitmapUtils.getSmallBitmap(CommonUtils.getRealFilePath(mContext, output), mIvbabyHead.getHeight(), mIvbabyHead.getWidth());
                if (bitmap == null) {
                    ToastUtils.show("设置失败,请重试");
                    return;
                }
                // The saved avatar is named from a millisecond timestamp plus ".jpg", and
                // loadCircleImageWithNoCache shows the new file rather than a cached image.
                String headImgFileName = TimeUtils.getDate("yyyyMMddHHmmssSSS") + ".jpg";
                mSmallImgPath = BitmapUtils.saveBitmap(bitmap, Constants.CACHE_DIR, headImgFileName);
                showHeadImg(mSmallImgPath);
                mHasImg = true;
            }
        }
    }

    private byte[] getBitmapBytes(Bitmap bitmap) {
        ByteArrayOutputStream baos = new ByteArrayOutputStream();
        bitmap.compress(Bitmap.CompressFormat.JPEG, 100, baos);
        return baos.toByteArray();
    }

    @OnClick(R.id.dbv_baby_info_next)
    @SuppressLint("CheckResult")
    public void onClickView(View v) {
        if (v.getId() == R.id.dbv_baby_info_next) {
            // An empty path tells the presenter to skip the image part.
            String path = mHasImg ? mSmallImgPath : "";
            String babyName = mEtname.getText().toString().trim();
            // Checks run in the order name, age, gender; the first missing value shows a toast and
            // stops the submit.
            if (babyName.isEmpty()) {
                ToastUtils.show("请先填写昵称哦~");
                return;
            }
            // The age text is only non-empty after a picker selection, since the field takes no
            // typed input.
            String babyAge = mEtage.getText().toString().trim() + "";
            if (babyAge.isEmpty()) {
                ToastUtils.show("请先选择年龄哦~");
                return;
            }
            int babySex;
            int checkedId = mBabyGenderRg.getCheckedRadioButtonId();
            if (checkedId == mBabyInfoBoy.getId()) {
                // Boy is sent as 1 and girl as 0; with neither button checked, submission stops.
                babySex = 1;
            } else if (checkedId == mBabyInfoGirl.getId()) {
                babySex = 0;
            } else {
                ToastUtils.show("你是小帅哥还是小美女呢？");
                return;
            }
            postNet(path, babyName, babyAge, babySex, mLocation);
        }
    }

    private void postNet(String path, String babyName, String babyAge, int babySex, String location) {
        // babySex is sent as text, for example "1"; the results come back through the anonymous
        // NetObserver below.
        mPresenter.postChangeBabyUserInfoBean(babyName, babyAge, babySex + "", location, path, new NetObserver<BaseBean<Child_ChangeBabyUserInfo>>() {

            @Override
            public void onError(ExceptionHandle.ResponseException e) {
                Logger.d(e);
                dismissProgressDialog();
                ToastUtils.show("请重新登录");
                startActivity(new Intent(mContext, LoginAty.class));
                finish();
            }

            @Override
            public void onNext(BaseBean<Child_ChangeBabyUserInfo> baseBean) {
                // A nonzero error code shows a toast and calls AppUserInfo.logout while this
                // screen stays open; only code 0 stores the returned file path as the head image
                // and opens TagsAty.
                if (baseBean.getErrorCode() != 0) {
                    ToastUtils.show("请重新登录");
                    AppUserInfo.logout();
                    return;
                }
                Logger.d(baseBean);
                AppUserInfo.setUSER_HEAD_IMAGE(baseBean.getBody().getFilePath());
                startActivity(new Intent(mContext, TagsAty.class));
            }

            @Override
            public void onComplete() {
                // Closes the progress dialog once the request stream ends normally.
                dismissProgressDialog();
            }
        });

    }


    @RequiresPermission(anyOf = {Manifest.permission.CAMERA, Manifest.permission.WRITE_EXTERNAL_STORAGE})
    final void takePhoto() {
        try {
            // The photo file is named from the user id followed by a millisecond timestamp and
            // placed in the cache directory, which mkdirs creates if it is absent.
            String filePath = AppUserInfo.getUID() + TimeUtils.getDate("yyyyMMddHHmmssSSS");
            String pathName = Constants.CACHE_DIR;
            new File(pathName).mkdirs();
            mTakePhotoFile = new File(pathName, filePath);
            // The camera writes the full image to this URI, given as EXTRA_OUTPUT, so the capture
            // result is read from mTakePhotoFile rather than from the returned intent.
            Uri out = UriUtils.file2Uri(mTakePhotoFile);
            Intent intent2 = new Intent(MediaStore.ACTION_IMAGE_CAPTURE);
            intent2.putExtra(MediaStore.EXTRA_OUTPUT, out);
            startActivityForResult(intent2, REQUEST_CAPTURE);
        } catch (Exception e) {
            // A failure while building the file or starting the camera only shows and logs the
            // message; mTakePhotoFile may already point at the new path.
            ToastUtils.show("未知错误 (" + e.getMessage() + ")");
            Logger.e(e.getMessage());
        }
    }

    @RequiresPermission(anyOf = Manifest.permission.READ_EXTERNAL_STORAGE)
    final void selectFromAlbum() {
        try {
            // ACTION_PICK over external images lets the user choose one picture, returned as the
            // data URI that onActivityResult crops.
            Intent intent = new Intent(Intent.ACTION_PICK, null);
            intent.setDataAndType(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, "image/*");
            startActivityForResult(intent, REQUEST_PICK);
        } catch (Exception e) {
            ToastUtils.show("未知错误 (" + e.getMessage() + ")");
            Logger.e(e.getMessage());
        }
    }

    @Override
    protected boolean initImmersion() {
        return true;
    }

    /**
     * Callbacks from UploadImagePop: photo() leads to the album and camera() to the camera, each
     * behind a runtime permission request.
     */
    private UploadImageListener avatarListener = new UploadImageListener() {
        @SuppressLint("CheckResult")
        @Override
        public void photo() {
            String noPermissionToastText = StringUtils.getString(R.string.permission_rw_set_head_toast, StringUtils.getString(R.string.app_name));
            // requestEachCombined emits one combined result: it is granted only when every
            // requested permission is granted, gives a rationale toast when the request may still
            // be shown again, and otherwise opens a dialog whose confirm button goes to the
            // permission settings through AtyUtils.gotoPermission.
            new RxPermissions(getActivity())
                    .requestEachCombined(Manifest.permission.READ_EXTERNAL_STORAGE)
                    .subscribe(permission -> {
                        if (permission.granted) {
                            selectFromAlbum();
                        } else if (permission.shouldShowRequestPermissionRationale) {
                            ToastUtils.showLong(noPermissionToastText);
                        } else {
                            new AlertDialog.Builder(getActivity())
                                    .setMessage(noPermissionToastText)
                                    .setPositiveButton("确定", (dialog, which) -> {
                                        AtyUtils.gotoPermission(getActivity());
                                        SensorsDataAutoTrackHelper.trackDialog(dialog, which);
                                    })
                                    .setNegativeButton("取消", (dialog, which) -> {
                                        SensorsDataAutoTrackHelper.trackDialog(dialog, which);
                                    })
                                    .setOnCancelListener(dialog -> {
                                    })
                                    .show();
                        }
                    });
        }

        @SuppressLint("CheckResult")
        @Override
        public void camera() {
            String noPermissionToastText = StringUtils.getString(R.string.permission_rw_camera_set_head_toast, StringUtils.getString(R.string.app_name));
            // Both the camera and external-storage write permissions must be granted before
            // takePhoto runs; the same three outcomes apply as in photo().
            new RxPermissions(getActivity())
                    .requestEachCombined(Manifest.permission.CAMERA, Manifest.permission.WRITE_EXTERNAL_STORAGE)
                    .subscribe(permission -> {
                        if (permission.granted) {
                            takePhoto();
                        } else if (permission.shouldShowRequestPermissionRationale) {
                            ToastUtils.showLong(noPermissionToastText);
                        } else {
                            new AlertDialog.Builder(getActivity())
                                    .setMessage(noPermissionToastText)
                                    .setPositiveButton("确定", (dialog, which) -> {
                                        AtyUtils.gotoPermission(getActivity());
                                        SensorsDataAutoTrackHelper.trackDialog(dialog, which);
                                    })
                                    .setNegativeButton("取消", (dialog, which) -> {
                                        SensorsDataAutoTrackHelper.trackDialog(dialog, which);
                                    })
                                    .setOnCancelListener(dialog -> {
                                    })
                                    .show();
                        }
                    });
        }
    };
}
