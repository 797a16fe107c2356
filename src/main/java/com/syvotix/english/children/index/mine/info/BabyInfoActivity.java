/*
 * Edits the child's profile: nickname, age from 1 to 15, sex and avatar. On creation the fields
 * are filled from AppUserInfo. A new avatar comes from the album or the camera after a runtime
 * permission request. It is cropped square, downscaled to the head view's size and saved in the
 * cache directory, and mHasImg records that it exists. Save checks the fields and passes them to
 * BabyInfoPresenter, which reports back through showProgress, hideProgress, onSucceed and onFail
 * with type code 0. mTakePhotoFile is kept across recreation through the saved-instance Bundle so
 * the camera result can still find its file.
 */
package com.syvotix.english.children.index.mine.info;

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
import com.syvotix.english.children.bean.EventMsg;
import com.syvotix.english.children.listener.UploadImageListener;
import com.syvotix.english.children.ui.view.DesignBtnView;
import com.syvotix.english.children.ui.view.OptionPop;
import com.syvotix.english.children.ui.view.UploadImagePop;
import com.syvotix.english.children.util.AtyUtils;
import com.syvotix.english.children.util.BitmapUtils;
import com.syvotix.english.children.util.CommonUtils;
import com.syvotix.english.children.util.ImageUtils;
import com.syvotix.english.children.util.RxBus;
import com.syvotix.english.children.util.TimeUtils;
import com.syvotix.english.children.util.ToastUtils;
import com.blankj.utilcode.util.BarUtils;
import com.blankj.utilcode.util.ColorUtils;
import com.blankj.utilcode.util.KeyboardUtils;
import com.blankj.utilcode.util.StringUtils;
import com.blankj.utilcode.util.UriUtils;
import com.orhanobut.logger.Logger;
import com.sensorsdata.analytics.android.sdk.SensorsDataAutoTrackHelper;
import com.soundcloud.android.crop.Crop;
import com.tbruyelle.rxpermissions2.RxPermissions;

import java.io.File;
import java.util.ArrayList;

/**
 * 修改宝贝资料
 */

public class BabyInfoActivity extends BaseActivity<BabyInfoPresenter> implements BabyInfoView {

    /**
     * Request codes for startActivityForResult; onActivityResult routes on these and on Crop's own
     * request codes.
     */
    private static final int REQUEST_CODE_PHOTO = 93;   // 相册
    private static final int REQUEST_CODE_CAMERA = 94;  // 拍照

    @BindView(R.id.view_root)
    View mViewRoot;
    @BindView(R.id.iv_my_baby_head)
    ImageView mivbabyHead;
    @BindView(R.id.baby_name_tv)
    EditText mBabyNameTv;
    @BindView(R.id.baby_age_tv)
    TextView mBabyAgeTv;
    @BindView(R.id.baby_gender_rg)
    RadioGroup mBabyGenderRg;
    @BindView(R.id.rb_info_boy)
    RadioButton mBoy;                       // 男
    @BindView(R.id.rb_info_girl)
    RadioButton mGirl;                      // 女
    @BindView(R.id.dbv_save)
    DesignBtnView mDbvSave;
    /**
     * Values shown by the age picker, filled by initData; picker index i maps to age i + 1.
     */
    private ArrayList<Integer> mAgeList = new ArrayList<>();
    /**
     * Output file handed to the camera app; it is saved in onSaveInstanceState and restored in
     * onCreate so the REQUEST_CODE_CAMERA branch still has it after recreation.
     */
    private File mTakePhotoFile;            // 拍照
    /**
     * Path of the downscaled avatar in the cache directory; save sends it only when mHasImg is
     * true.
     */
    private String mSmallImgPath;           // 头像-小图路径
    private File mCropedFile;               // 裁剪后 的照片文件。
    /**
     * Set once a cropped avatar is saved. From then on the sex listener stops reloading the stored
     * head, and save uploads mSmallImgPath.
     */
    private boolean mHasImg;                // 修改过头像吗

    @Override
    protected BabyInfoPresenter createPresenter() {
        return new BabyInfoPresenter(this);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Restores the camera file under the same key that onSaveInstanceState writes.
        if (savedInstanceState != null && savedInstanceState.getString("take_photo_file") != null) {
            mTakePhotoFile = new File(savedInstanceState.getString("take_photo_file"));
        }
        setContentView(R.layout.activity_baby_info);
        BarUtils.setStatusBarColor(getActivity(), ColorUtils.getColor(R.color.colorPrimarySecond));
        // Binding must come before initView, because initView reads and configures the bound
        // views.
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

    /**
     * 获得年龄列表
     */
    private void getAgeList() {
        // Fills ages 1 through 15, so mAgeList.get(0) is 1 and mAgeList.get(14) is 15.
        for (int i = 1; i <= 15; i++) {
            mAgeList.add(i);
        }
    }

    private void initView() {
        BabyInfoActivity activity = BabyInfoActivity.this;
        final String headImage = AppUserInfo.getUSER_HEAD_IMAGE();
        String babyname = AppUserInfo.getUSER_NAME();
        int babyage = AppUserInfo.getUSER_AGE();
        int babySex = AppUserInfo.getChildSex();

        ImageUtils.loadHeadImg(mContext, headImage, mivbabyHead, babySex, false);
        mBabyNameTv.setText(babyname);
        // Concatenating with an empty string turns the int into text; a stored age of 0 would show
        // as "0".
        mBabyAgeTv.setText(""+babyage);

        // 性别监听
        mBabyGenderRg.setOnCheckedChangeListener((group, checkedId) -> {
            KeyboardUtils.hideSoftInput(activity);

            if (!mHasImg) { // 没有设置过头像 或者 没有更改头像
                // The boy button maps to 1 and any other checked id to 0, the same coding the save
                // path uses.
                int cusGender = checkedId==mBoy.getId()?1:0;
                ImageUtils.loadHeadImg(mContext, headImage, mivbabyHead, cusGender, false);
            }
            SensorsDataAutoTrackHelper.trackRadioGroup(group, checkedId); // 神策SDK
        });

        // A stored sex other than 1 or 0 leaves id at -1, and check(-1) clears the group, so save
        // will then ask for a choice.
        int id = -1;
        if (babySex==1){
            id = mBoy.getId();
        }else if (babySex==0){
            id = mGirl.getId();
        }
        mBabyGenderRg.check(id);

        // 年龄监听
        mBabyAgeTv.setInputType(InputType.TYPE_NULL);   // 不显示光标
        mBabyAgeTv.setOnClickListener(view -> {
            KeyboardUtils.hideSoftInput(activity);
            OptionPop pop = new OptionPop(mContext);
            pop.setTitle("年龄选择");
            pop.setPicker(mAgeList);
            pop.setCyclic(false);
            // options1 is an index into mAgeList; choosing index 4 writes "5" into the age field.
            pop.setOnoptionsSelectListener((options1, option2, options3) -> {
                pop.setSelectOptions(options1);
                mBabyAgeTv.setText(String.valueOf(mAgeList.get(options1)));
            });
            pop.show();
            SensorsDataAutoTrackHelper.trackViewOnClick(view); // 神策SDK
        });
    }

    // 头像 点击
    @OnClick(R.id.iv_my_baby_head)
    public void checkTouxiang(View view) {
        KeyboardUtils.hideSoftInput(this);
        UploadImagePop up = new UploadImagePop(this, mViewRoot, avatarListener);
        up.show();
    }

    /**
     * Builds the crop destination in the cache directory from the last path segment of the source
     * URI, then starts a 1:1 crop. The result returns to onActivityResult as Crop.REQUEST_CROP.
     */
    private void cropImage(Uri uri) {
        String name = uri.toString();

        // Takes the text after the last "/"; a URI ending in ".../media/42" gives a destination
        // file named "42".
        String imgName = name.substring(name.lastIndexOf("/")+1);
        mCropedFile = new File(Constants.CACHE_DIR,imgName);

        Uri destination = Uri.fromFile(mCropedFile);
        Crop.of(uri, destination).withAspect(1, 1).start(getActivity());
    }

    // 申请权限后选择头像来源
    private UploadImageListener avatarListener = new UploadImageListener() {
        @SuppressLint("CheckResult")
        @Override
        public void photo() {
            final String msg = StringUtils.getString(R.string.permission_rw_set_head_toast, StringUtils.getString(R.string.app_name));
            // requestEachCombined emits one combined result, and granted is true only when every
            // requested permission is granted. If the user may still be asked again, a toast
            // appears; otherwise a dialog offers the app's permission settings.
            new RxPermissions(getActivity())
                    .requestEachCombined(Manifest.permission.READ_EXTERNAL_STORAGE)
                    .subscribe(permission -> {

                        if (permission.granted) {   // 所有权限均已授予
                            selectFromAlbum();
                        } else if (permission.shouldShowRequestPermissionRationale) {
                            // 已拒绝授予权限，但可以重新请求权限
                            ToastUtils.showLong(msg);
                        } else {
                            // 已拒绝授予权限（“不再询问”），或在权限策略禁用该权限。
                            new AlertDialog.Builder(getActivity()).setMessage(msg)
                                    .setPositiveButton("确定", (dialog, which) -> {
                                        AtyUtils.gotoPermission(getActivity());
                                        SensorsDataAutoTrackHelper.trackDialog(dialog, which); // 神策SDK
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
            final String msg = StringUtils.getString(R.string.permission_rw_camera_set_head_toast, StringUtils.getString(R.string.app_name));
            // The camera path needs both CAMERA and WRITE_EXTERNAL_STORAGE before takePhoto runs.
            new RxPermissions(getActivity())
                    .requestEachCombined(Manifest.permission.CAMERA, Manifest.permission.WRITE_EXTERNAL_STORAGE)
                    .subscribe(permission -> {
                        if (permission.granted) {
                            takePhoto();
                        } else if (permission.shouldShowRequestPermissionRationale) {
                            // 已拒绝授予权限，但可以重新请求权限
                            ToastUtils.showLong(msg);
                        } else {
                            // 已拒绝授予权限。 再次询问权限，或在权限策略禁用该权限。
                            new AlertDialog.Builder(getActivity()).setMessage(msg)
                                    .setPositiveButton("确定", (dialog, which) -> {
                                        AtyUtils.gotoPermission(getActivity());
                                        SensorsDataAutoTrackHelper.trackDialog(dialog, which); // 神策SDK
                                    })
                                    .setNegativeButton("取消", (dialog, which) -> SensorsDataAutoTrackHelper.trackDialog(dialog, which))
                                    .setOnCancelListener(dialog -> {
                                    }).show();
                        }
                    });
        }
    };

    // 展示头像
    private void showHeadImg(Object uri) {
        ImageUtils.loadCircleImageWithNoCache(mContext, uri, mivbabyHead);
    }

    // 拍照、相册返回后裁剪，裁剪返回后显示头像
    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        // Cancelled or failed results from the album, camera or crop screens end here with no
        // change to the avatar.
        if (resultCode != Activity.RESULT_OK) {
            return;
        }
        switch (requestCode) {
            // Crop.REQUEST_PICK shares the album branch; both carry the chosen image URI in
            // data.getData().
            case Crop.REQUEST_PICK:
            case REQUEST_CODE_PHOTO:
                if (data != null) {
                    Uri uri = data.getData();
                    cropImage(uri);
                }
                break;

            case Crop.REQUEST_CROP:

                if (resultCode != Activity.RESULT_OK) {
                    ToastUtils.show("裁剪失败");
                    return;
                }
                if (data != null) {
                    // Resolves the crop output URI to a file path, shrinks the bitmap to the head
                    // view's current height and width, and saves it under a millisecond timestamp
                    // name.
                    Uri output = Crop.getOutput(data);
                    String realPath = CommonUtils.getRealFilePath(mContext, output);
                    // 压缩
                    Bitmap bitmap = BitmapUtils.getSmallBitmap(realPath, mivbabyHead.getHeight(), mivbabyHead.getWidth());
                    // 保存图片
                    String name = TimeUtils.getDate("yyyyMMddHHmmssSSS") + ".jpg";
                    mSmallImgPath = BitmapUtils.saveBitmap(bitmap, Constants.CACHE_DIR, name);
                    // 加载图片
                    showHeadImg(mSmallImgPath);
                    // Set only after the small image is saved, so save uploads a real file path.
                    mHasImg = true;
                }
                break;
            case REQUEST_CODE_CAMERA:
                // The camera intent wrote to mTakePhotoFile through EXTRA_OUTPUT, so data is not
                // read; this relies on the file restored in onCreate if the activity was
                // recreated.
                Uri uri = Uri.fromFile(mTakePhotoFile);
                cropImage(uri);
                break;
        }
    }

    @RequiresPermission(anyOf = {Manifest.permission.CAMERA, Manifest.permission.WRITE_EXTERNAL_STORAGE})
    final void takePhoto() {
        try {
            // 文件名带上UID
            String fileName = AppUserInfo.getUID() + TimeUtils.getDate("yyyyMMddHHmmssSSS") + ".jpg";
            String filePath = Constants.CACHE_DIR;
            // Creates the cache directory if it is missing; the return value is ignored, so an
            // existing directory is fine.
            new File(filePath).mkdirs();
            mTakePhotoFile = new File(filePath, fileName);
            Intent intent = new Intent(MediaStore.ACTION_IMAGE_CAPTURE);
            // The file is converted with UriUtils.file2Uri before being passed as the camera's
            // output target.
            intent.putExtra(MediaStore.EXTRA_OUTPUT, UriUtils.file2Uri(mTakePhotoFile));
            startActivityForResult(intent, REQUEST_CODE_CAMERA);
        } catch (Exception e) {
            // Any exception while preparing or starting the capture, such as no app handling the
            // intent, is shown as a toast and logged instead of crashing.
            ToastUtils.show("未知错误 (" + e.getMessage() + ")");
            Logger.e(e.getMessage());
        }
    }

    @RequiresPermission(anyOf = {Manifest.permission.READ_EXTERNAL_STORAGE})
    final void selectFromAlbum() {
        try {
            Intent intent = new Intent(Intent.ACTION_PICK);
            // ACTION_PICK on the external images store, limited to image MIME types.
            intent.setDataAndType(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, "image/*");
            startActivityForResult(intent, REQUEST_CODE_PHOTO);
        } catch (Exception e) {
            ToastUtils.show("未知错误 (" + e.getMessage() + ")");
            Logger.e(e.getMessage());
        }
    }

    @OnClick(R.id.dbv_save)
    public void onViewClicked() {
        KeyboardUtils.hideSoftInput(this);
        // Checks run in order: name, then age, then sex. The first failure shows a toast and
        // returns without contacting the presenter.
        String nickName = mBabyNameTv.getText().toString().trim();
        if (nickName.isEmpty()) {
            ToastUtils.show("请填写昵称");
            return;
        }

        String age = mBabyAgeTv.getText().toString().trim();
        if (age.isEmpty()) {
            ToastUtils.show("请填选择年龄");
            return;
        }

        // 性别选择
        int babySex ;
        // A checked boy button gives 1, girl gives 0, and no selection prompts the user and stops.
        int checkedRadioButtonId = mBabyGenderRg.getCheckedRadioButtonId();

        if (checkedRadioButtonId == mBoy.getId()) { // boy
            babySex = 1;
        } else if (checkedRadioButtonId == mGirl.getId()) {
            babySex = 0;
        }else {
            ToastUtils.show("你是小帅哥还是小美女呢？");
            return;
        }

        // An empty string tells the presenter to add no file part, so an unchanged avatar is not
        // uploaded.
        String localPath = mHasImg ? mSmallImgPath : ""; // 改变过头像
        // The fourth argument is empty, so the presenter adds no LocalPath text field.
        mPresenter.Child_ChangeBabyUserInfo(nickName, ""+age, ""+babySex, "", localPath);

    }

    @Override
    public void showProgress() {
        showProgressDialog();
    }

    @Override
    public void hideProgress() {
        dismissProgressDialog();
    }

    @Override
    public void onSucceed(int typeCode, Object o) {
        // Type code 0 is the profile update. On success, an EventMsg tagged "UserInfoBean" is
        // posted on RxBus for subscribers elsewhere, then the screen closes.
        switch (typeCode) {
            case 0: // 修改个人信息
                RxBus.getInstance().post(new EventMsg<>("UserInfoBean",1,null));
                ToastUtils.show("保存成功");
                finish();
                break;
        }
    }


    @Override
    public void onFail(int typeCode, Object o) {
        switch (typeCode) {
            case 0: // 修改个人信息
                // o is the failure message; concatenating with an empty string shows "null" rather
                // than throwing if it is null.
                ToastUtils.show(o+"");
                break;
        }
    }
}
