/*
 * Lets the user edit a child's profile (name, age from 1 to 15, gender and head image) and posts
 * the changes through ChangeInfoPresenter. The UserInfoBean passed in the intent fills the form.
 * Choosing camera or album from the image popup leads through onActivityResult to a 1:1 crop,
 * whose downscaled copy in Constants.CACHE_DIR becomes both the preview and the upload candidate,
 * flagged by mHasImg. Temporary files from each step are tracked in three lists and deleted in
 * onDestroy. A successful save updates the bean and AppUserInfo, posts an EventMsg on RxBus and
 * finishes the activity.
 */
package com.syvotix.english.children.ui.activity;

import android.Manifest;
import android.content.Intent;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.Bundle;
import android.provider.MediaStore;
import android.text.InputType;
import android.util.Log;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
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
import com.syvotix.english.children.bean.ChangeBabyUserInfoBean;
import com.syvotix.english.children.bean.EventMsg;
import com.syvotix.english.children.bean.UserInfoBean;
import com.syvotix.english.children.listener.UploadImageListener;
import com.syvotix.english.children.net.ExceptionHandle;
import com.syvotix.english.children.net.NetObserver;
import com.syvotix.english.children.presenter.ChangeInfoPresenter;
import com.syvotix.english.children.ui.view.DesignBtnView;
import com.syvotix.english.children.ui.view.OptionPop;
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

public class BabyInfoActivity extends BaseActivity {
    @BindView(R.id.iv_my_baby_head)
    ImageView mivbabyHead;
    @BindView(R.id.baby_name_tv)
    EditText mBabyNameTv;
    @BindView(R.id.baby_age_tv)
    TextView mBabyAgeTv;
    @BindView(R.id.rb_info_boy)
    RadioButton mBoy;
    @BindView(R.id.rb_info_girl)
    RadioButton mGirl;
    @BindView(R.id.dbv_save)
    DesignBtnView mDbvSave;
    @BindView(R.id.baby_gender_rg)
    RadioGroup mBabyGenderRg;
    @BindView(R.id.view_root)
    View mViewRoot;
    /**
     * Profile passed in by the caller; when it is null, initView skips all prefilling and the
     * gender listener.
     */
    private UserInfoBean mUserInfoBean;
    /**
     * Camera target files, in creation order; case 94 of onActivityResult crops the last entry.
     */
    private List<File> mTakePhotoFileList = new ArrayList<>();
    /**
     * Crop destination files, added before the crop starts so they are deleted even if the crop is
     * cancelled.
     */
    private List<File> mCropedFileList = new ArrayList<>();
    /**
     * Downscaled images written after each crop; the last entry is what save uploads.
     */
    private List<String> mSmallImgPathList = new ArrayList<>();
    /**
     * Set once a cropped image is shown; from then on gender changes no longer reload the default
     * head image, and save sends the newest small image.
     */
    private boolean mHasImg;
    private ChangeInfoPresenter mPresenter;
    /**
     * Choices for the age picker; index i holds age i + 1.
     */
    private ArrayList<Integer> mAgeList = new ArrayList<>();

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        StatusBarUtil.setTransparent(this);
        setContentView(R.layout.activity_baby_info);
        mUserInfoBean = getIntent().getParcelableExtra("mUserInfoBean");
        // Views must be bound before initView and initData touch them, and the extra is read first
        // because initView uses it.
        ButterKnife.bind(this);
        initView();
        initData();
    }

    private void initData() {
        getAgeList();
        mPresenter = new ChangeInfoPresenter(mContext);
    }

    private void getAgeList() {
        // Fills indices 0..14 with ages 1..15, so picker index 4 means age 5.
        for (int i = 0; i < 15; i++) {
            mAgeList.add(i + 1);
        }
    }

    private void initView() {
        if (mUserInfoBean != null) {
            String imgUrl = "https://assets.example" + mUserInfoBean.getChildHeadImage();
            String name = mUserInfoBean.getChildName();
            int age = mUserInfoBean.getChildAge();
            int sex = mUserInfoBean.getChildSex();
            ImageUtils.loadHeadImg(mContext, imgUrl, mivbabyHead, sex, false);
            mBabyNameTv.setText(name);
            mBabyAgeTv.setText(age + "");

            // Registered before check(rb) below, so the initial selection also runs this listener
            // and loads the gender default image (boy gives 1, girl gives 0, the same coding as
            // sex).
            mBabyGenderRg.setOnCheckedChangeListener((group, checkedId) -> {
                KeyboardUtils.hideSoftInput(BabyInfoActivity.this);
                if (!mHasImg) {
                    ImageUtils.loadHeadImg(
                            mContext,
                            imgUrl,
                            mivbabyHead,
                            checkedId == mBoy.getId() ? 1 : 0,
                            false);
                }
            });

            // Any sex other than 0 or 1 leaves rb at -1, and check(-1) clears the group, so save
            // will then ask for a gender.
            int rb = -1;
            if (sex == 1) {
                rb = mBoy.getId();
            } else if (sex == 0) {
                rb = mGirl.getId();
            }
            mBabyGenderRg.check(rb);
        }

        // TYPE_NULL keeps the keyboard from editing the age; it can only come from the picker.
        mBabyAgeTv.setInputType(InputType.TYPE_NULL);
        mBabyAgeTv.setOnClickListener(v -> {
            KeyboardUtils.hideSoftInput(BabyInfoActivity.this);
            OptionPop pop = new OptionPop(mContext);
            pop.setTitle("年龄选择");
            pop.setPicker(mAgeList);
            pop.setCyclic(false);
            // options1 is an index into mAgeList: picking index 2 writes "3" and keeps the picker
            // on that row for the next show.
            pop.setOnoptionsSelectListener((options1, option2, options3) -> {
                pop.setSelectOptions(options1);
                mBabyAgeTv.setText(String.valueOf(mAgeList.get(options1)));
            });
            pop.show();
        });
    }

    @Override
    protected void onDestroy() {
        // Removes every temporary file recorded by the photo, crop and downscale steps; files that
        // were never written are skipped by the exists check.
        super.onDestroy();
        //清除临时文件
        if (mTakePhotoFileList != null) {
            for (File file : mTakePhotoFileList) {
                if (file.exists()) file.delete();
            }
        }
        if (mCropedFileList != null) {
            for (File file : mCropedFileList) {
                if (file.exists()) file.delete();
            }
        }
        if (mSmallImgPathList != null) {
            for (String path : mSmallImgPathList) {
                File file = new File(path);
                if (file.exists()) file.delete();
            }
        }
    }

    @OnClick(R.id.iv_my_baby_head)
    public void checkTouxiang(View view) {
        KeyboardUtils.hideSoftInput(BabyInfoActivity.this);//收起键盘
        UploadImagePop pop = new UploadImagePop(BabyInfoActivity.this, mViewRoot, avatarListener);
        pop.show();
    }

    /**
     * 在拍照或相册回调之后再对图片进行裁剪
     */
    private void cropImage(Uri uri) {
        String path = uri.toString();
        // The crop file takes the last segment of the source URI string, so a URI ending in "/123"
        // is cropped into CACHE_DIR/123.
        String fileName = path.substring(path.lastIndexOf("/") + 1);
        File cropFile = new File(Constants.CACHE_DIR, fileName);
        mCropedFileList.add(cropFile);
        // The result comes back to onActivityResult under Crop.REQUEST_CROP.
        Crop.of(uri, Uri.fromFile(cropFile)).withAspect(1, 1).start(this);
    }

    // 显示裁剪好的图片
    private void showHeadImg(Object url) {
        ImageUtils.loadCircleImageWithNoCache(mContext, url, mivbabyHead);
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        // Any result that is not RESULT_OK is ignored, so a cancelled pick or crop leaves the
        // current preview as it was.
        if (resultCode == RESULT_OK) {
            switch (requestCode) {
                case Crop.REQUEST_CROP:
                    if (data != null) {
                        Uri outUri = Crop.getOutput(data);
                        String path = CommonUtils.getRealFilePath(mContext, outUri);
                        // Scales the crop to the head view's height and width, then saves it under
                        // a yyyyMMddHHmmssSSS timestamp name so each crop gets its own file.
                        Bitmap bitmap = BitmapUtils.getSmallBitmap(path, mivbabyHead.getHeight(), mivbabyHead.getWidth());
                        String bitmapPath = BitmapUtils.saveBitmap(bitmap, Constants.CACHE_DIR,
                                TimeUtils.getDate("yyyyMMddHHmmssSSS") + ".jpg");
                        showHeadImg(bitmapPath);
                        mSmallImgPathList.add(bitmapPath);
                        mHasImg = true;
                    }
                    break;
                // Both request codes are handled as album picks; selectFromAlbum uses 93.
                case 9162:
                case 93://相册获取返回
                    if (data != null) {
                        cropImage(data.getData());
                    }
                    break;
                case 94:// 拍照返回
                    Log.e("paizhao", "paizhao");
                    // An empty list means takePhoto never recorded a target file; otherwise the
                    // last entry is the file just written by the camera.
                    if (mTakePhotoFileList.isEmpty()) {
                        ToastUtils.showToastLong(this, "拍照失败，试试前置摄像头呢~");
                        Logger.d("创建的图片为空");
                        return;
                    }
                    File file = mTakePhotoFileList.get(mTakePhotoFileList.size() - 1);
                    Uri uri = AdaptUtils.getUriForFile(mContext, file);
                    cropImage(uri);
                    break;
            }
        }
    }

    /**
     * 调用相机拍照
     */
    private void takePhoto() {
        try {
            String birthdayStr = TimeUtils.getDate("yyyyMMddHHmmssSSS");
            String fileName = AppUserInfo.getUID() + birthdayStr + ".jpg";
            String path = Constants.CACHE_DIR;
            File file = new File(path);
            // The permission result arrives asynchronously and the directory is created only in
            // the callback; the file and intent below are prepared without waiting for it.
            new RxPermissions(this).request(Manifest.permission.WRITE_EXTERNAL_STORAGE).subscribe(granted -> {
                if (granted) {
                    file.mkdirs();
                } else {
                    Toast.makeText(mContext, "无法写入文件,请检查是否授权写入权限", Toast.LENGTH_SHORT).show();
                }
            });
            File imageFile = new File(path, fileName);
            // Recorded before capture so case 94 can find it and onDestroy can delete it.
            mTakePhotoFileList.add(imageFile);
            Intent takePhotoIntent = new Intent(MediaStore.ACTION_IMAGE_CAPTURE);

            Uri uri = AdaptUtils.getUriForFile(mContext, imageFile);
            // EXTRA_OUTPUT makes the camera write the full image to this URI; request code 94
            // matches the case in onActivityResult.
            takePhotoIntent.putExtra(MediaStore.EXTRA_OUTPUT, uri);
            new RxPermissions(this)
                    .request(Manifest.permission.CAMERA, Manifest.permission.WRITE_EXTERNAL_STORAGE)
                    .subscribe(granted -> {
                        if (granted) {
                            try {
                                startActivityForResult(takePhotoIntent, 94);
                            } catch (Exception e) {
                                Logger.d("打开相机失败");
                            }
                        } else {
                            Toast.makeText(mContext, "无法打开相机,请检查是否授权相机权限", Toast.LENGTH_SHORT).show();
                        }
                    });
        } catch (Exception e) {
            ToastUtils.show("未知错误 (" + e.getMessage() + ")");
            Logger.e(e.getMessage());
            e.printStackTrace();
        }
    }

    /**
     * 自相册获取
     */
    private void selectFromAlbum() {
        Intent intent = new Intent(Intent.ACTION_PICK);
        intent.setDataAndType(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, "image/*");
        startActivityForResult(intent, 93);
    }

    /**
     * Maps the popup's photo choice to the album picker and its camera choice to takePhoto.
     */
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

    @OnClick(R.id.dbv_save)
    public void onViewClicked() {
        KeyboardUtils.hideSoftInput(BabyInfoActivity.this);//收起键盘

        // Checks run in the order name, age, gender; the first failure shows a toast and returns
        // before any request is sent.
        String name = mBabyNameTv.getText().toString().trim();
        if (name.isEmpty()) {
            ToastUtils.show("请填写昵称");
            return;
        }
        String age = mBabyAgeTv.getText().toString().trim();
        if (age.isEmpty()) {
            ToastUtils.show("请填选择年龄");
            return;
        }
        int sex;
        int checkedId = mBabyGenderRg.getCheckedRadioButtonId();
        if (checkedId == mBoy.getId()) {
            sex = 1;
        } else if (checkedId == mGirl.getId()) {
            sex = 0;
        } else {
            ToastUtils.show("你是小帅哥还是小美女呢？");
            return;
        }
        // Stays empty when no new image was chosen; otherwise it is the newest downscaled file.
        String imgPath = "";
        if (mHasImg) {
            imgPath = mSmallImgPathList.get(mSmallImgPathList.size() - 1);
        }

        showProgressDialog();
        // Age and sex go out as strings; the fourth argument is always an empty string.
        mPresenter.postChangeBabyUserInfoBean(name, "" + age, "" + sex, "", imgPath, new NetObserver<ChangeBabyUserInfoBean>() {

            @Override
            public void onError(ExceptionHandle.ResponseThrowable responseThrowable) {
                Logger.e(responseThrowable.getMessage());
                ToastUtils.show("保存失败");
                dismissProgressDialog();
            }

            @Override
            public void onNext(ChangeBabyUserInfoBean data) {
                // A nonzero code shows the server message with the code and keeps the screen open;
                // the progress dialog is left for onComplete to close.
                if (data.getCode() != 0) {
                    ToastUtils.show(data.getMsg() + " (" + data.getCode() + ")");
                    return;
                }
                mUserInfoBean.setChildName(name);
                mUserInfoBean.setChildAge(Integer.parseInt(age));
                mUserInfoBean.setChildSex(sex);

                // 将用户信息赋值给全局变量
                AppUserInfo.setUSER_NAME(name);
                AppUserInfo.setUSER_AGE(Integer.parseInt(age));
                AppUserInfo.setChildSex(sex);
                // The server's file path becomes the head image both in the bean and in
                // AppUserInfo, so other screens show the uploaded image.
                String s = data.getData().getFilePath();
                mUserInfoBean.setChildHeadImage(s);
                AppUserInfo.setUSER_HEAD_IMAGE(s);
                // Subscribers receive the updated bean under the tag "UserInfoBean" with type 1.
                RxBus.getInstance().post(new EventMsg<>("UserInfoBean", 1, mUserInfoBean));
                ToastUtils.show("保存成功");
                finish();
            }

            @Override
            public void onComplete() {
                dismissProgressDialog();
            }
        });

    }
}
