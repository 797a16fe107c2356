/*
 * Collects a parent's nickname, role (father or mother) and an optional avatar, then submits them
 * through ChangeInfoPresenter and opens IndexAty on success. Tapping the head image opens
 * UploadImagePop. The camera branch writes to a temp file and returns with request 94, and the
 * album branch returns with 93. Both hand a URI to cropImage, whose square crop comes back as
 * Crop.REQUEST_CROP. There the result is scaled to the avatar view, saved as a timestamped jpg and
 * shown, and its path becomes the last entry of mSmallImgPathList, which submission reads. Three
 * lists track every temporary image, and onDestroy deletes whatever files still exist.
 */
package com.syvotix.english.children.ui.activity;

import android.Manifest;
import android.content.Intent;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.Bundle;
import android.provider.MediaStore;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.Toast;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.syvotix.english.children.R;
import com.syvotix.english.children.app.AppUserInfo;
import com.syvotix.english.children.app.Constants;
import com.syvotix.english.children.bean.ChangeParentInfoBean;
import com.syvotix.english.children.listener.UploadImageListener;
import com.syvotix.english.children.manager.IntentManager;
import com.syvotix.english.children.net.ExceptionHandle;
import com.syvotix.english.children.net.NetObserver;
import com.syvotix.english.children.presenter.ChangeInfoPresenter;
import com.syvotix.english.children.ui.view.DesignBtnView;
import com.syvotix.english.children.ui.view.UploadImagePop;
import com.syvotix.english.children.util.AdaptUtils;
import com.syvotix.english.children.util.BitmapUtils;
import com.syvotix.english.children.util.CommonUtils;
import com.syvotix.english.children.util.ImageUtils;
import com.syvotix.english.children.util.SPUtils;
import com.syvotix.english.children.util.TimeUtils;
import com.syvotix.english.children.util.ToastUtils;
import com.blankj.utilcode.util.KeyboardUtils;
import com.jaeger.library.StatusBarUtil;
import com.orhanobut.logger.Logger;
import com.soundcloud.android.crop.Crop;
import com.tbruyelle.rxpermissions2.RxPermissions;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

public class RegisterPatriarchInfoActivity extends BaseActivity {

    @BindView(R.id.view_root)
    View mViewRoot;
    @BindView(R.id.iv_register_patriarch_head)
    ImageView mIvPatriarchHead;
    @BindView(R.id.et_register_patriarch_name)
    EditText mEtname;
    @BindView(R.id.patricrch_father)
    RadioButton mPatricrchFather;
    @BindView(R.id.patricrch_mother)
    RadioButton mPatricrchMother;
    @BindView(R.id.jiazhang_gender)
    RadioGroup mJiazhangGender;
    @BindView(R.id.dbv_registero_info_submit)
    DesignBtnView mDbvRegisteroInfoSubmit;


    private List<File> mTakePhotoFileList = new ArrayList<>(); // 拍照生成的源图文件
    private List<File> mCropedFileList = new ArrayList<>(); // 裁剪后的图片
    private List<String> mSmallImgPathList = new ArrayList<>(); // 经过所有处理后的图（大小size)
    /**
     * Set to true after the first successful crop and never cleared. It stops role changes from
     * replacing a chosen avatar with the placeholder, and it decides whether submission sends a
     * path.
     */
    private boolean mHasImg;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        StatusBarUtil.setTranslucent(this, 0);
        setContentView(R.layout.activity_register_patriarch_info);
        ButterKnife.bind(this);
        initView();
        initData();
    }

    private void initView() {
        mJiazhangGender.setOnCheckedChangeListener(new RadioGroup.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(RadioGroup group, int checkedId) {
                // The father and mother placeholders are drawn only while no cropped avatar
                // exists, so switching roles after picking a photo keeps the photo.
                if (checkedId == mPatricrchFather.getId()) {
                    if (!mHasImg)
                        ImageUtils.loadCircleImage(mContext,R.drawable.login_camera_dad,mIvPatriarchHead);
                } else if (checkedId == mPatricrchMother.getId()) {
                    if (!mHasImg)
                        ImageUtils.loadCircleImage(mContext,R.drawable.login_camera_mom,mIvPatriarchHead);
                }
            }
        });
    }

    private void initData() {
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Deletes every tracked file that still exists, including the newest compressed avatar.
        // Entries whose files were already deleted are skipped by the exists check.
        if (mTakePhotoFileList != null) {
            for (File f : mTakePhotoFileList) {
                if (f.exists()) f.delete();
            }
        }
        if (mCropedFileList != null) {
            for (File f : mCropedFileList) {
                if (f.exists()) f.delete();
            }
        }
        if (mSmallImgPathList != null) {
            for (String s : mSmallImgPathList) {
                File f = new File(s);
                if (f.exists()) f.delete();
            }
        }
    }

    @OnClick(R.id.iv_register_patriarch_head)
    public void checkTouxiang(View view) {
        KeyboardUtils.hideSoftInput(this);
        UploadImagePop uploadImagePop = new UploadImagePop(this, this.mViewRoot, this.avatarListener);
        uploadImagePop.show();
    }

    private UploadImageListener avatarListener = new UploadImageListener() {
        @Override
        public void photo() {
            selectFromAlbum();
        }

        @Override
        public void camera() {
            takePhoto();
        }
    };

    private void cropImage(Uri srcFileUri) {
        String s = srcFileUri.toString();
        s = s.substring(s.lastIndexOf("/") + 1);
        File cropedFile = new File(Constants.CACHE_DIR, s);
        // Tracked so the crop result handler can delete this intermediate once the compressed copy
        // exists.
        mCropedFileList.add(cropedFile);
        // withAspect(1, 1) forces a square crop. The result arrives in onActivityResult under
        // Crop.REQUEST_CROP.
        Crop.of(srcFileUri, Uri.fromFile(cropedFile))
                .withAspect(1, 1)
                .start(this);
    }

    private void showHeadImg(Object uriString) {
        ImageUtils.loadCircleImageWithNoCache(mContext,uriString,mIvPatriarchHead);
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        switch (requestCode) {
            case Crop.REQUEST_CROP://-------------------------裁剪图片-------------
                // On cancel or failure, every camera source file is deleted. Cropped files stay
                // until the next successful crop or onDestroy.
                if (resultCode != RESULT_OK) {
                    for (int i = 0; i < mTakePhotoFileList.size(); i++) {
                        File tempfile = mTakePhotoFileList.get(i);
                        if (tempfile.exists())
                            tempfile.delete();
                    }
                    break;
                }
                if (data != null) {
                    Uri output = Crop.getOutput(data);
                    // 此处需要压缩
                    final Bitmap bit = BitmapUtils.getSmallBitmap(
                            CommonUtils.getRealFilePath(mContext, output),
                            mIvPatriarchHead.getHeight(),
                            mIvPatriarchHead.getWidth());
                    // The millisecond timestamp gives each compressed avatar a distinct name, so
                    // earlier ones can be removed by path.
                    String filepath = BitmapUtils.saveBitmap(bit,
                            Constants.CACHE_DIR,
                            TimeUtils.getDate("yyyyMMddHHmmssSSS") + ".jpg");
                    // 此处压缩完成
                    showHeadImg(filepath);
                    mSmallImgPathList.add(filepath);
                    mHasImg = true;
                    // 以下：全部删除没用到的原图和临时图
                    for (int i = 0; i < mCropedFileList.size(); i++) {
                        File file = mCropedFileList.get(i);
                        if (file.exists()) file.delete();
                    }
                    // Stopping at size - 1 keeps only the newest compressed file. With three
                    // entries, indices 0 and 1 are deleted and index 2 is kept. Stale paths stay
                    // in the list.
                    for (int i = 0; i < mSmallImgPathList.size() - 1; i++) {
                        File file = new File(mSmallImgPathList.get(i));
                        if (file.exists()) file.delete();
                    }
                }
                break;
            case 94://---------------拍照----------------------------
                // No URI is read from data here. The photo is the last file takePhoto added, and
                // an empty list skips cropping.
                if (resultCode != RESULT_OK || mTakePhotoFileList.isEmpty()) break;
                Uri uri = Uri.fromFile(mTakePhotoFileList.get(mTakePhotoFileList.size() - 1));
                cropImage(uri);
                break;
            case 93://---------------相册----------------------------
            // Request 93 from selectFromAlbum and request 9162 are handled alike. Only a null
            // intent stops the crop, and the result code is not checked.
            case 9162:
                if (data != null) {
                    cropImage(data.getData());
                }
                break;
            default:
                break;
        }
    }

    private void takePhoto() {
        try {
            String uid = AppUserInfo.getUID();
            String time = TimeUtils.getDate("yyyyMMddHHmmssSSS");
            // The temp name is the UID followed by a millisecond timestamp, with no extension.
            String tempName = uid + time;
            String path = Constants.CACHE_DIR;
            File tempFileDir = new File(path);
            RxPermissions permissions = new RxPermissions(this);
            permissions.request(Manifest.permission.WRITE_EXTERNAL_STORAGE).subscribe(aBoolean -> {
                if (aBoolean) {
                    // The cache directory is created only when storage permission is granted.
                    tempFileDir.mkdirs();
                } else {
                    Toast.makeText(mContext, "无法写入文件,请检查是否授权写入权限", Toast.LENGTH_SHORT).show();
                }
            });
            File tempfile = new File(path, tempName);
            // Added before the camera starts, so the request-94 handler can take the last entry
            // and a cancelled crop can delete it.
            mTakePhotoFileList.add(tempfile);
            Intent intent = new Intent(MediaStore.ACTION_IMAGE_CAPTURE);
            Uri uri = AdaptUtils.getUriForFile(mContext, tempfile);
            // The camera app writes the full image to this URI, which AdaptUtils builds from the
            // temp file.
            intent.putExtra(MediaStore.EXTRA_OUTPUT, uri);
            RxPermissions permissions1 = new RxPermissions(this);
            // The camera opens only when both CAMERA and WRITE_EXTERNAL_STORAGE are granted.
            // Otherwise only a toast is shown.
            permissions1.request(Manifest.permission.CAMERA, Manifest.permission.WRITE_EXTERNAL_STORAGE)
                    .subscribe(aBoolean -> {
                        if (aBoolean) {
                            startActivityForResult(intent, 94);
                        } else {
                            Toast.makeText(mContext, "无法打开相机,请检查是否授权相机权限", Toast.LENGTH_SHORT).show();
                        }
                    });
        } catch (Exception e) {
            // Any exception while preparing the capture is shown as a toast with its message and
            // logged. Nothing is rethrown.
            ToastUtils.show("未知错误 (" + e.getMessage() + ")");
            Logger.e(e.getMessage());
            e.printStackTrace();
        }
    }

    private void selectFromAlbum() {
        Intent intent = new Intent(Intent.ACTION_PICK);
        intent.setDataAndType(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, "image/*");
        startActivityForResult(intent, 93);
    }

    @OnClick(R.id.dbv_registero_info_submit)
    public void onViewClicked() {
        // Stays empty when no avatar was cropped. Otherwise it takes the newest compressed file,
        // the only one left on disk.
        String path = "";
        if (mHasImg)
            path = mSmallImgPathList.get(mSmallImgPathList.size() - 1);
        String name = mEtname.getText().toString().trim();
        if (name.isEmpty()) {
            ToastUtils.show("请先填写昵称哦~");
            return;
        }
        // Father maps to 1 and mother to 0. With no radio selected, submission stops with a toast.
        int gender = 1;
        switch (mJiazhangGender.getCheckedRadioButtonId()) {
            case R.id.patricrch_father:
                gender = 1;
                break;
            case R.id.patricrch_mother:
                gender = 0;
                break;
            default:
                ToastUtils.show("性别不能为空!");
                return;
        }
        ChangeInfoPresenter ch = new ChangeInfoPresenter(mContext);
        // Gender is sent as the string "1" or "0".
        ch.postChangeParentInfBean(name, gender + "", path, new NetObserver<ChangeParentInfoBean>() {
            @Override
            protected void onStart() {
                RegisterPatriarchInfoActivity.this.showProgressDialog();
            }

            @Override
            public void onNext(ChangeParentInfoBean changeParentInfoBean) {
                Logger.d(changeParentInfoBean);
                // The avatar path returned by the server is stored as the parent head image,
                // rather than the local file path.
                AppUserInfo.setParentHeadImage(changeParentInfoBean.getData().getFilePath());
                IntentManager.getInstance().startActivity(mContext,IndexAty.class);
                // The preference key is suffixed with the UID, so the value is stored per user.
                SPUtils.put(mContext, "FIRST_USE_STATUS" + AppUserInfo.getUID(), 9527);
            }

            @Override
            public void onComplete() {
                RegisterPatriarchInfoActivity.this.dismissProgressDialog();
            }

            @Override
            public void onError(ExceptionHandle.ResponseThrowable responseThrowable) {
                Logger.d(responseThrowable);
                // A failed request only logs and closes the progress dialog. The screen stays open
                // for another attempt.
                RegisterPatriarchInfoActivity.this.dismissProgressDialog();
            }
        });
    }
}
