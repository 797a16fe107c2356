/*
 * Lets a parent edit their display name, gender and avatar, then saves them to the server. The
 * user info passed in the intent fills the form. Tapping the avatar offers camera or album; both
 * feed the picture into a square crop, after which the cropped image is scaled to the avatar view,
 * saved as a JPEG in the cache directory and shown. Three lists track temporary files (camera
 * captures, crop outputs and scaled copies); onActivityResult prunes them as new images arrive and
 * onDestroy deletes what remains. Saving updates the local user info at once, uploads the name,
 * gender and newest scaled image, and on success broadcasts the updated info over RxBus and
 * closes.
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
import android.widget.LinearLayout;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.TextView;
import android.widget.Toast;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.syvotix.english.children.R;
import com.syvotix.english.children.app.AppUserInfo;
import com.syvotix.english.children.app.Constants;
import com.syvotix.english.children.bean.ChangeParentInfoBean;
import com.syvotix.english.children.bean.EventMsg;
import com.syvotix.english.children.bean.UserInfoBean;
import com.syvotix.english.children.listener.UploadImageListener;
import com.syvotix.english.children.net.ExceptionHandle;
import com.syvotix.english.children.net.NetObserver;
import com.syvotix.english.children.presenter.ChangeInfoPresenter;
import com.syvotix.english.children.ui.view.DesignBtnView;
import com.syvotix.english.children.ui.view.TextViewCusTF;
import com.syvotix.english.children.ui.view.UploadImagePop;
import com.syvotix.english.children.util.AdaptUtils;
import com.syvotix.english.children.util.BitmapUtils;
import com.syvotix.english.children.util.CommonUtils;
import com.syvotix.english.children.util.ImageUtils;
import com.syvotix.english.children.util.RxBus;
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

public class PatriarchActivity extends BaseActivity {
    @BindView(R.id.iv_my_patriarch_picture) ImageView mIvMyPatriarchPicture;
    @BindView(R.id.jiazhang_name) EditText mJiazhangName;
    @BindView(R.id.aty_pat_father) RadioButton mAtyPatFather;
    @BindView(R.id.aty_pat_mother) RadioButton mAtyPatMother;
    @BindView(R.id.jiazhang_gender) RadioGroup mJiazhangGender;
    @BindView(R.id.dbv_save) DesignBtnView mDbvSave;
    @BindView(R.id.view_root) View mViewRoot;
    @BindView(R.id.tv_length_confine) TextView mTvLengthConfine;
    @BindView(R.id.ll_patriarch_nickname) LinearLayout mLlPatriarchNickname;
    @BindView(R.id.tvcf_my) TextViewCusTF mTvcfMy;


    /**
     * Camera target files in request order; when a capture returns only the last is cropped, and
     * the older files are deleted.
     */
    private List<File> mTakePhotoFileList = new ArrayList<>();
    /**
     * Crop outputs; all are deleted once a crop succeeds, since the scaled copy replaces them.
     */
    private List<File> mCropedFileList = new ArrayList<>();
    /**
     * Paths of the scaled avatar images; the last entry is the one submitted.
     */
    private List<String> mSmallImgPathList = new ArrayList<>();
    /**
     * Parcelable passed in the intent; if it is null the form starts blank and no event is posted
     * after saving.
     */
    private UserInfoBean mUserInfoBean;
    private ChangeInfoPresenter mPresenter;
    /**
     * Set once a cropped image is ready; it makes submit send the file and stops gender changes
     * from swapping the avatar back to the default head image.
     */
    private boolean mHasImg;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        StatusBarUtil.setTransparent(this);
        setContentView(R.layout.activity_patriarch);
        // Read before initView, which uses it to fill the form.
        mUserInfoBean = getIntent().getParcelableExtra("mUserInfoBean");
        ButterKnife.bind(this);
        initView();
        initData();
    }

    private void initView() {
        if (mUserInfoBean != null) {
            String imgUrl = "https://pic.example" + mUserInfoBean.getParentHeadImage();
            String parentName = mUserInfoBean.getParentName();
            int parentSex = mUserInfoBean.getParentSex();

            ImageUtils.loadHeadImg(mContext, imgUrl, mIvMyPatriarchPicture, parentSex, true);

            mJiazhangName.setText(parentName);
            // The listener is attached before the initial check below, so checking the saved
            // gender also runs it and loads the head image for that gender.
            mJiazhangGender.setOnCheckedChangeListener((radioGroup, checkedId) -> {
                KeyboardUtils.hideSoftInput(this);
                if (!mHasImg) {//如果当前没有要上传的图片，那么显示性别头像
                    boolean isMan = checkedId == mAtyPatFather.getId();
                    ImageUtils.loadHeadImg(mContext, imgUrl, mIvMyPatriarchPicture, isMan ? 1 : 0, true);
                }
            });

            // A sex value other than 0 or 1 leaves neither button checked, which submit then sends
            // as -1.
            switch (parentSex) {
                case 0:
                    mJiazhangGender.check(mAtyPatMother.getId());
                    break;
                case 1:
                    mJiazhangGender.check(mAtyPatFather.getId());
                    break;
            }
        }
    }

    private void initData() {
        mPresenter = new ChangeInfoPresenter(mContext);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();

        // Deletes every temporary image from all three lists that is still on disk when the screen
        // goes away.
        if (mTakePhotoFileList != null) {
            for (File takePhotoFile : mTakePhotoFileList) {
                if (takePhotoFile.exists()) {
                    takePhotoFile.delete();
                }
            }
        }

        if (mCropedFileList != null) {
            for (File cropedFile : mCropedFileList) {
                if (cropedFile.exists()) {
                    cropedFile.delete();
                }
            }
        }

        if (mSmallImgPathList != null) {
            for (String imgPath : mSmallImgPathList) {
                File imgFile = new File(imgPath);
                if (imgFile.exists()) {
                    imgFile.delete();
                }
            }
        }

    }

    @OnClick({R.id.iv_my_patriarch_picture, R.id.dbv_save})
    public void onViewClicked(View view) {
        switch (view.getId()) {
            case R.id.iv_my_patriarch_picture:
                KeyboardUtils.hideSoftInput(this);
                // The popup offers the two sources: photo() opens the album picker and camera()
                // the camera.
                new UploadImagePop(this, mViewRoot, new UploadImageListener() {
                    @Override public void photo() {
                        selectFromAlbum();
                    }

                    @Override public void camera() {takePhoto();}
                }).show();
                break;
            case R.id.dbv_save:
                KeyboardUtils.hideSoftInput(this);
                submit();
                break;
        }

    }

    /**
     * Request code 94 returns from the camera, 93 or Crop.REQUEST_PICK from a picker, and
     * Crop.REQUEST_CROP from cropping.
     */
    @Override protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        int i;
        switch (requestCode) {
            case 94://相机返回
                Uri cropImageFileUri;
                switch (resultCode) {
                    case RESULT_OK:
                        if (mTakePhotoFileList.isEmpty()) break;
                        // Deletes every capture but the newest, then crops the newest; with three
                        // entries, indexes 0 and 1 are deleted and index 2 is cropped. The entries
                        // stay in the list.
                        for (i = 0; i < mTakePhotoFileList.size() - 1; i++) {
                            File takePhotoFile = mTakePhotoFileList.get(i);
                            if (takePhotoFile.exists()) {
                                takePhotoFile.delete();
                            }
                        }
                        File takePhotoFile = mTakePhotoFileList.get(mTakePhotoFileList.size() - 1);
                        cropImageFileUri = Uri.fromFile(takePhotoFile);
                        cropImage(cropImageFileUri);
                        break;
                    default:

                        break;
                }

                break;
            case 93://相册返回
            case Crop.REQUEST_PICK:
                // Album and picker results share this handling; a cancelled pick does nothing.
                switch (resultCode) {
                    case RESULT_OK:
                        if (data != null) {
                            Uri uri = data.getData();
                            cropImage(uri);
                        }
                        break;
                }

                break;
            case Crop.REQUEST_CROP://裁剪返回

                switch (resultCode) {
                    case RESULT_OK:
                        if (data != null) {
                            Uri uri = Crop.getOutput(data);

                            String realFilePath = CommonUtils.getRealFilePath(mContext, uri);
                            int width = mIvMyPatriarchPicture.getWidth();
                            int height = mIvMyPatriarchPicture.getHeight();
                            // Decodes the cropped file at about the avatar view's size; height is
                            // passed before width here.
                            Bitmap smallBitmap = BitmapUtils.getSmallBitmap(realFilePath, height, width);
                            mIvMyPatriarchPicture.setImageBitmap(smallBitmap);

                            // A millisecond timestamp name keeps each saved copy distinct, e.g.
                            // "20240101120000123.jpg".
                            String imgFile = BitmapUtils.saveBitmap(smallBitmap, Constants.CACHE_DIR, TimeUtils.getDate("yyyyMMddHHmmssSSS") + ".jpg");
                            // Loads the saved file into the avatar as a circle without caching,
                            // replacing the bitmap set just above.
                            showHeadImg(imgFile);

                            mSmallImgPathList.add(imgFile);
                            mHasImg = true;
                            //删除裁剪图
                            for (i = 0; i < mCropedFileList.size(); i++) {
                                File cropedFile = mCropedFileList.get(i);
                                if (cropedFile.exists()) {
                                    cropedFile.delete();
                                }
                            }

                            //删除之前保存的压缩图，只保留最新一张
                            for (i = 0; i < mSmallImgPathList.size() - 1; i++) {
                                File imgPathFile = new File(mSmallImgPathList.get(i));
                                if (imgPathFile.exists()) {
                                    imgPathFile.delete();
                                }
                            }


                        }
                        break;
                    // Any crop result other than OK discards all camera captures.
                    default:
                        for (i = 0; i < mTakePhotoFileList.size(); i++) {
                            File takePhotoFile = mTakePhotoFileList.get(i);
                            if (takePhotoFile.exists()) {
                                takePhotoFile.delete();
                            }
                        }
                        break;
                }
                break;
        }
    }

    /**
     * Names the crop output after the last path segment of the source URI and puts it in the cache
     * directory; e.g. a source ending in "/media/123" crops to "123" there. The crop is held to a
     * 1:1 aspect.
     */
    private void cropImage(Uri uri) {
        String path = uri.toString();
        int i = path.lastIndexOf("/");
        String fileName = path.substring(i + 1, path.length());
        File cropImageFile = new File(Constants.CACHE_DIR, fileName);
        mCropedFileList.add(cropImageFile);
        Uri output = Uri.fromFile(cropImageFile);
        Crop.of(uri, output).withAspect(1, 1).start(this);
    }

    private void showHeadImg(Object object) {
        ImageUtils.loadCircleImageWithNoCache(mContext, object, mIvMyPatriarchPicture);
    }

    // 调用系统相机拍照
    private void takePhoto() {
        try {
            String uid = AppUserInfo.getUID();
            String date = TimeUtils.getDate("yyyyMMddHHmmssSSS");
            // The capture file name is the user id followed by the timestamp, with no extension.
            String cacheImageFileName = uid + date;
            String cacheDir = Constants.CACHE_DIR;

            //01 创建缓存目录
            File cacheFileDir = new File(cacheDir);

            RxPermissions rxPermissions = new RxPermissions(this);
            // When storage permission is granted, the cache directory is created; otherwise a
            // toast reports that files cannot be written.
            rxPermissions.request(Manifest.permission.WRITE_EXTERNAL_STORAGE)
                    .subscribe(aBoolean -> {
                        if (aBoolean) {
                            cacheFileDir.mkdirs();
                        } else {
                            Toast.makeText(mContext, "无法写入文件,请检查是否授权写入权限", Toast.LENGTH_SHORT).show();
                        }
                    });

            //02 记录照片的存储地址
            File imageFile = new File(cacheDir, cacheImageFileName);
            // The file is recorded before any permission result, so an entry exists even if the
            // camera never opens.
            mTakePhotoFileList.add(imageFile);
            //03 创建启动系统相机的意图
            Intent intent = new Intent(MediaStore.ACTION_IMAGE_CAPTURE);
            Uri uri = AdaptUtils.getUriForFile(mContext, imageFile);
            // The camera writes its picture to this URI, which is why the activity result itself
            // carries no image.
            intent.putExtra(MediaStore.EXTRA_OUTPUT, uri);

            RxPermissions cameraPermissions = new RxPermissions(this);
            // Asks for camera and storage together and starts the capture with request code 94
            // only when both are granted.
            cameraPermissions.request(Manifest.permission.CAMERA, Manifest.permission.WRITE_EXTERNAL_STORAGE)
                    .subscribe(aBoolean -> {
                        if (aBoolean) {
                            startActivityForResult(intent, 94);
                        } else {
                            Toast.makeText(mContext, "无法打开相机,请检查是否授权相机权限", Toast.LENGTH_SHORT).show();
                        }
                    });

        } catch (Exception e) {
            // Any exception while preparing the capture is shown as a toast with its message and
            // logged.
            ToastUtils.show("未知错误 (" + e.getMessage() + ")");
            Logger.e(e.getMessage());
            e.printStackTrace();

        }
    }

    /**
     * 调用系统相册选取图片
     */
    private void selectFromAlbum() {
        Intent pickIntent = new Intent(Intent.ACTION_PICK);
        pickIntent.setDataAndType(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, "image/*");
        startActivityForResult(pickIntent, 93);
    }

    private void submit() {
        // The trimmed name must not be empty; otherwise a toast asks for it and nothing is sent.
        String name = mJiazhangName.getText().toString().trim();
        if (name.isEmpty()) {
            ToastUtils.show("请填写昵称");
            return;
        }

        // Father maps to 1, mother to 0, and no selection stays -1.
        int gender = -1;
        switch (mJiazhangGender.getCheckedRadioButtonId()) {
            case -1:
                break;
            case R.id.aty_pat_father:
                gender = 1;
                break;
            case R.id.aty_pat_mother:
                gender = 0;
                break;
            default:
                break;
        }
        // An empty string means no new avatar; otherwise the newest scaled file path is sent.
        String img = "";
        if (mHasImg) {
            img = mSmallImgPathList.get(mSmallImgPathList.size() - 1);
        }

        showProgressDialog();
        String finalName = name;
        int finalGender = gender;

        // Local copies are updated before the request, so they hold the new name and gender even
        // if saving fails.
        if (mUserInfoBean != null) {
            mUserInfoBean.setParentName(finalName);
            mUserInfoBean.setParentSex(finalGender);
        }


        AppUserInfo.setParentName(finalName);
        AppUserInfo.setParentSex(finalGender);

        // The gender goes as text, e.g. 1 becomes "1".
        mPresenter.postChangeParentInfBean(name, finalGender + "", img, new NetObserver<ChangeParentInfoBean>() {
            @Override public void onError(ExceptionHandle.ResponseThrowable throwable) {
                Logger.e(throwable.getMessage());
                ToastUtils.show("保存失败");
                dismissProgressDialog();
            }

            @Override public void onComplete() {
                dismissProgressDialog();
            }

            @Override public void onNext(ChangeParentInfoBean changeParentInfoBean) {
                int code = changeParentInfoBean.getCode();

                // On code 0 the returned server file path becomes the head image, the user info is
                // posted with the "UserInfoBean" tag and 2, and the screen closes. Other codes
                // show the message followed by the code.
                if (code == 0) {
                    ChangeParentInfoBean.DataBean data = changeParentInfoBean.getData();
                    String filePath = data.getFilePath();

                    AppUserInfo.setParentHeadImage(filePath);
                    if (mUserInfoBean != null) {
                        mUserInfoBean.setParentHeadImage(filePath);
                        RxBus.getInstance().post(new EventMsg<>("UserInfoBean", 2, mUserInfoBean));
                    }

                    ToastUtils.show("保存成功");
                    finish();
                } else {
                    ToastUtils.show(changeParentInfoBean.getMsg() + " (" + code + ")");
                }
            }
        });
    }
}
