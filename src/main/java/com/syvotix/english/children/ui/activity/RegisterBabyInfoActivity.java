/*
 * Collects a child's nickname, age, gender and optional avatar during registration and posts them,
 * with a location address, through ChangeInfoPresenter. The avatar comes from the gallery (request
 * 93) or the camera (request 94), is cropped square, shrunk to the ImageView's size and saved to
 * the cache directory. onActivityResult drives that chain, and the three file lists track the
 * intermediate files so they can be deleted. The address is fetched asynchronously at startup, and
 * again at submit time if it has not arrived yet. A response with code 0 opens TagsAty; an error
 * or any other code sends the user back to LoginAty.
 */
package com.syvotix.english.children.ui.activity;

import android.Manifest;
import android.annotation.SuppressLint;
import android.content.Intent;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.Bundle;
import android.provider.MediaStore;
import android.text.InputType;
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
import com.syvotix.english.children.util.SPUtils;
import com.syvotix.english.children.util.TimeUtils;
import com.syvotix.english.children.util.ToastUtils;
import com.syvotix.english.children.util.sdk3rd.BaiduLocation;
import com.blankj.utilcode.util.KeyboardUtils;
import com.jaeger.library.StatusBarUtil;
import com.orhanobut.logger.Logger;
import com.soundcloud.android.crop.Crop;
import com.tbruyelle.rxpermissions2.RxPermissions;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.util.ArrayList;
import java.util.List;

/**
 * Extends BaseActivity, which supplies mContext and the progress dialog calls used below.
 */
public class RegisterBabyInfoActivity extends BaseActivity {

    @BindView(R.id.view_root)
    View mViewRoot;
    @BindView(R.id.iv_register_baby_head)
    ImageView mIvbabyHead; //头像
    @BindView(R.id.dbv_baby_info_next)
    DesignBtnView mBtnNext;  //下一步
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
     * Set true only after a cropped avatar has been saved. While false, gender changes swap the
     * placeholder picture; at submit it decides whether the newest saved avatar path is sent.
     */
    private boolean mHasImg;//是否已经设置了头像
    /**
     * Camera output files, one added per takePhoto call. The last entry is the current shot, and
     * earlier entries are deleted from disk when a camera result arrives.
     */
    private List<File> mTakePhotoFileList = new ArrayList<>();
    /**
     * Crop destination files, deleted after each crop result that carries data, and again in
     * onDestroy.
     */
    private List<File> mCropedFileList = new ArrayList<>();
    /**
     * Paths of the saved, shrunk avatars. After each crop only the last one is kept on disk, and
     * that is the one uploaded.
     */
    private List<String> mSmallImgPathList = new ArrayList<>();
    /**
     * Holds ages 1 to 15, filled by getAgeList; the picker's selected index is an index into this
     * list.
     */
    private ArrayList<Integer> mAgeList = new ArrayList<>();
    /**
     * Address from the location callback; it stays null until the callback runs, and submit checks
     * it for null or empty.
     */
    private String mLocation;
    private ChangeInfoPresenter mPresenter;


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        StatusBarUtil.setTranslucent(this, 0);
        setContentView(R.layout.activity_register_baby_info);
        // Views must be bound before initView, because initView and the gender listener use them.
        ButterKnife.bind(this);
        initView();
        initData();
        // The lookup starts early so that the address is usually ready when the user submits.
        initLocation();

    }

    @SuppressLint("CheckResult")
    private void initLocation() {
        // The granted flag is not checked: the address lookup starts once the permission dialog is
        // answered, whatever the answer, and the callback only stores the address string.
        new RxPermissions(this)
                .request(Manifest.permission.ACCESS_COARSE_LOCATION,Manifest.permission.ACCESS_FINE_LOCATION)
                .subscribe(granted -> new BaiduLocation().asynAddr(mContext, bdLocation -> mLocation = bdLocation.getAddrStr()));
    }

    private void initData() {
        getAgeList();

        // Created once here and reused by every postNet call.
        mPresenter = new ChangeInfoPresenter(mContext);

    }

    private void getAgeList() {
        // i runs from 0 to 14 and adds i + 1, so index 0 holds age 1 and index 14 holds age 15.
        for (int i = 0; i < 15; i++) {
            mAgeList.add(i + 1);
        }

    }

    private void initView() {
        // TYPE_NULL stops keyboard input, so the age can only be set through the picker.
        mEtage.setInputType(InputType.TYPE_NULL);
        mEtage.setOnClickListener(v -> {
            KeyboardUtils.hideSoftInput(RegisterBabyInfoActivity.this);
            OptionPop popView = new OptionPop(mContext);
            popView.setTitle("年龄选择");
            popView.setPicker(mAgeList);
            popView.setCyclic(false);
            popView.setOnoptionsSelectListener((options1, option2, options3) -> {
                popView.setSelectOptions(options1); //再次回显上一次选择的选项
                // options1 is a list index, so picking index 4 shows "5".
                mEtage.setText(String.valueOf(mAgeList.get(options1)));
            });
            popView.show();
        });

        mBabyGenderRg.setOnCheckedChangeListener((group, checkedId) -> {
            // The placeholder is replaced only while no avatar is set, so changing gender never
            // hides a chosen photo.
            if (checkedId == mBabyInfoBoy.getId()) {
                if (!mHasImg)
                    ImageUtils.loadCircleImage(mContext, R.drawable.login_camera_boy, mIvbabyHead);
            } else if (checkedId == mBabyInfoGirl.getId()) {
                if (!mHasImg)
                    ImageUtils.loadCircleImage(mContext, R.drawable.login_camera_girl, mIvbabyHead);
            }
        });



    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Deletes every file still listed, including the last saved avatar.
        if (mTakePhotoFileList != null) {
            for (File file : mTakePhotoFileList) {
                if (file.exists()) {
                    file.delete();
                }
            }
        }

        if (mCropedFileList != null) {
            for (File file : mCropedFileList) {
                if (file.exists()) {
                    file.delete();
                }
            }
        }

        // Entries here are path strings, so each is wrapped in a File before deletion.
        if (mSmallImgPathList  != null) {
            for (String path : mSmallImgPathList) {
                File file = new File(path);
                if (file.exists()) {
                    file.delete();
                }
            }
        }
    }

    /**
     * 设置头像
     */
    @OnClick(R.id.iv_register_baby_head)
    public void checkTouxiang(View v){
        KeyboardUtils.hideSoftInput(this);
        // The pop-up reports the user's choice through avatarListener, which starts the album or
        // camera flow.
        new UploadImagePop(this, mViewRoot, avatarListener).show();
    }

    //头像来源选择监听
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

    /**
     * 裁剪图片
     *
     * @param uri 源图路径
     */
    private void cropImage(Uri uri) {
        String mImgPath = uri.toString();
        // The temp name is the uri's last path segment plus ".temp", e.g. a uri ending in "/42"
        // gives "42.temp" in the cache directory.
        String name = mImgPath.substring(mImgPath.lastIndexOf("/") + 1) + ".temp";
        File mCropedImgFile = new File(Constants.CACHE_DIR, name);
        // Recorded before cropping starts, so the crop result handler and onDestroy can delete it.
        mCropedFileList.add(mCropedImgFile);
        Uri destination = Uri.fromFile(mCropedImgFile);
        // withAspect(1,1) forces a square crop; the result returns to onActivityResult as
        // Crop.REQUEST_CROP.
        Crop.of(uri, destination).withAspect(1,1).start(this);
    }

    /**
     * 加载头像
     */

    private void showHeadImg(Object path) {
        ImageUtils.loadCircleImageWithNoCache(mContext, path, this.mIvbabyHead);
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        switch (requestCode) {
            // Gallery results and Crop.REQUEST_PICK share this path. resultCode is not checked, so
            // the only guard is null data.
            case 93: //相册中选取
            case Crop.REQUEST_PICK:
                if (data != null) {
                    Uri uri = data.getData();
                    cropImage(uri);
                }
                break;

            case 94: // 拍照修改头像
                // Deletes every taken photo except the last. With three entries, files 0 and 1 are
                // deleted and 2 is kept; all three stay in the list.
                for (int i = 0; i < this.mTakePhotoFileList.size() - 1; i++) {
                    File takeFile = this.mTakePhotoFileList.get(i);
                    if (takeFile.exists()){
                        takeFile.delete();
                    }
                }
                // On cancel the last file stays on disk and in the list until onDestroy.
                if (resultCode != RESULT_OK || this.mTakePhotoFileList.isEmpty()) {
                    break;
                }
                File picture =this.mTakePhotoFileList.get(this.mTakePhotoFileList.size() - 1);
                cropImage(Uri.fromFile(picture));
                break;

            case Crop.REQUEST_CROP: // 裁剪头像返回
                // When the crop was not confirmed, every camera file is deleted. The data block
                // below still runs if data is non-null.
                if (resultCode != RESULT_OK) {
                    for (int i = 0; i < this.mTakePhotoFileList.size(); i++) {
                        File takePhotoFile = this.mTakePhotoFileList.get(i);
                        if (takePhotoFile.exists()){
                            takePhotoFile.delete();
                        }
                    }
                }

                if (data != null) {
                    final Uri uri = Crop.getOutput(data);
                    // The image is decoded down to the ImageView's current height and width. A
                    // null result shows a toast and leaves mHasImg unchanged.
                    final Bitmap bitmap = BitmapUtils.getSmallBitmap(CommonUtils.getRealFilePath(mContext, uri), mIvbabyHead.getHeight(), mIvbabyHead.getWidth());
                    if (bitmap == null){
                        ToastUtils.show("设置失败,请重试");
                    }else {
                        // The millisecond timestamp keeps each saved avatar's name distinct.
                        String name = TimeUtils.getDate("yyyyMMddHHmmssSSS") + ".jpg";
                        String path = BitmapUtils.saveBitmap(bitmap, Constants.CACHE_DIR, name);
                        showHeadImg(path);
                        this.mSmallImgPathList.add(path);
                        this.mHasImg = true;
                    }

                    // Crop output is only an intermediate; once the small copy is saved, every
                    // crop file is deleted.
                    for (int i = 0; i < this.mCropedFileList.size(); i++) {
                        File cropedFile = this.mCropedFileList.get(i);
                        if (cropedFile.exists()){
                            cropedFile.delete();
                        }
                    }

                    // Deletes every saved avatar but the newest. With paths [a, b], only a is
                    // deleted. If this decode failed, the previous newest file is the one kept.
                    for (int i = 0; i < this.mSmallImgPathList.size() - 1; i++) {
                        File smallFile = new File(this.mSmallImgPathList.get(i));
                        if (smallFile.exists()) {
                            smallFile.delete();
                        }
                    }
                }
                break;
            default:
                break;
        }
    }

    /**
     * Compresses to JPEG at quality 100 into memory and returns the bytes.
     */
    private byte[] getBitmapBytes(Bitmap bitmap) {
        ByteArrayOutputStream baos = new ByteArrayOutputStream();
        bitmap.compress(Bitmap.CompressFormat.JPEG, 100, baos);
        return baos.toByteArray();
    }

    // 拍照选取
    private void takePhoto() {
        try {
            // The file name is the user id followed by a millisecond timestamp, with no extension.
            String fileName = AppUserInfo.getUID() + TimeUtils.getDate("yyyyMMddHHmmssSSS");
            File dirPath = new File(Constants.CACHE_DIR);
            // mkdirs runs only once storage permission is granted, asynchronously; the code below
            // goes on without waiting for it.
            new RxPermissions(this)
                    .request(Manifest.permission.WRITE_EXTERNAL_STORAGE)
                    .subscribe(granted -> {
                        if (granted) {
                            dirPath.mkdirs();
                        } else {
                            Toast.makeText(mContext, "无法写入文件,请检查是否授权写入权限", Toast.LENGTH_SHORT).show();
                        }
                    });

            File hearedFile = new File(Constants.CACHE_DIR, fileName);
            // Added before capture, so the request-94 handler finds this shot as the last entry.
            this.mTakePhotoFileList.add(hearedFile);
            // 由文件得到uri
            Intent intent = new Intent(MediaStore.ACTION_IMAGE_CAPTURE);

            // The camera app writes the picture to this uri, which points at hearedFile.
            Uri uri = AdaptUtils.getUriForFile(mContext, hearedFile);
            intent.putExtra(MediaStore.EXTRA_OUTPUT, uri);
            // The camera opens only if both camera and storage permissions are granted; its result
            // comes back as request 94.
            new RxPermissions(this)
                    .request(Manifest.permission.CAMERA, Manifest.permission.WRITE_EXTERNAL_STORAGE)
                    .subscribe(granted -> {
                        if (granted) {
                            startActivityForResult(intent, 94);
                        } else {
                            Toast.makeText(mContext, "无法打开相机,请检查是否授权相机权限", Toast.LENGTH_SHORT).show();
                        }
                    });

        } catch (Exception e) {
            // Any exception while preparing the file or intent becomes a toast and a log entry.
            ToastUtils.show("未知错误 (" + e.getMessage() + ")");
            Logger.e(e.getMessage());
            e.printStackTrace();
        }
    }

    /**
     * 从相册里面取相片
     */

    private void selectFromAlbum() {
        Intent intent = new Intent(Intent.ACTION_PICK);
        intent.setDataAndType(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, "image/*");
        // Request 93 is handled together with Crop.REQUEST_PICK in onActivityResult.
        startActivityForResult(intent, 93);
    }

    @SuppressLint("CheckResult")
    @OnClick(R.id.dbv_baby_info_next)
    public void onClickView(View v) {
        switch (v.getId()) {
            case R.id.dbv_baby_info_next:
                // Stays empty when no avatar was set; otherwise it is the newest saved path.
                String headImgPath = "";
                if (mHasImg){
                    headImgPath = mSmallImgPathList.get(mSmallImgPathList.size()-1);
                }
                String name = mEtname.getText().toString().trim();
                if (name.isEmpty()){
                    ToastUtils.show("请先填写昵称哦~");
                    return;
                }
                String age = "" + mEtage.getText().toString().trim();
                if (age.isEmpty()){
                    ToastUtils.show("请先选择年龄哦~");
                    return;
                }
                // Boy maps to 1 and girl to 0. When neither button is checked the group returns no
                // matching id, the default case sets grgChecked and submission stops.
                int gender = 0;
                boolean  grgChecked= false;
                switch (mBabyGenderRg.getCheckedRadioButtonId()){
                    case R.id.baby_info_boy :
                        gender = 1;

                        break;
                    case R.id.baby_info_girl :
                        gender =0;
                        break;
                    default:
                        ToastUtils.show("你是小帅哥还是小美女呢？");
                        grgChecked= true;
                        break;
                }
                if (grgChecked){
                    return;
                }

                // The dialog is dismissed only in postNet's callbacks, so every path past here
                // ends in postNet.
                showProgressDialog();
                // A cached address is used directly; otherwise the location is requested again and
                // postNet runs inside that callback.
                if (mLocation!=null&& !mLocation.equals("")){
                    postNet(headImgPath,name,age,gender,mLocation);
                }else {
                    // Copied into effectively final locals so the lambda can capture them.
                    int finalGender = gender;
                    String finalHeadImgPath = headImgPath;
                    new RxPermissions(this)
                            .request(Manifest.permission.ACCESS_COARSE_LOCATION,Manifest.permission.ACCESS_FINE_LOCATION)
                            .subscribe(granted -> new BaiduLocation().asynAddr(mContext, bdLocation -> {
                                mLocation = bdLocation.getAddrStr();
                                postNet(finalHeadImgPath,name, age, finalGender,mLocation);

                            }));
                }



                break;
        }
    }

    private void postNet( String path,String childName,String childAges,int childSex,String location) {
        // childSex is sent as the string "1" or "0".
        mPresenter.postChangeBabyUserInfoBean(childName, childAges, childSex + "", location, path, new NetObserver<ChangeBabyUserInfoBean>() {
            @Override
            public void onError(ExceptionHandle.ResponseThrowable responeThrowable) {
                Logger.d(responeThrowable);
                // On any network error the dialog is closed, the login screen opens and this
                // activity finishes.
                dismissProgressDialog();
                ToastUtils.show("请重新登录");
                startActivity(new Intent(mContext, LoginAty.class));
                finish();
            }

            @Override
            public void onNext(ChangeBabyUserInfoBean changeBabyUserInfoBean) {
                // Code 0 stores the returned file path as the head image, opens TagsAty and saves
                // 2 under "FIRST_USE_STATUS" plus the user id; this activity stays open.
                if (changeBabyUserInfoBean.getCode() == 0) {
                    Logger.d(changeBabyUserInfoBean);
                    AppUserInfo.setUSER_HEAD_IMAGE(changeBabyUserInfoBean.getData().getFilePath());
                    startActivity(new Intent(mContext, TagsAty.class));
                    SPUtils.put(mContext, "FIRST_USE_STATUS" + AppUserInfo.getUID(), 2);
                } else {
                    // Any other code clears the stored user id before returning to login.
                    AppUserInfo.clearUID();
                    ToastUtils.show("请重新登录");
                    startActivity(new Intent(mContext, LoginAty.class));
                    finish();
                }

            }

            @Override
            public void onComplete() {
                // Closes the dialog after a normal completion.
                dismissProgressDialog();
            }

        });
    }
}
