/*
 * Shows and edits the parent's profile (nickname, father or mother choice, and head image),
 * starting from the values stored in AppUserInfo. Tapping the picture opens UploadImagePop, which
 * asks for storage or camera permission and then launches the gallery picker or the camera. Those
 * results come back through onActivityResult and pass through cropImage for a square crop; the
 * cropped image is then scaled, shown and saved to the cache directory. The save button runs
 * submit, which hands name, sex and the saved image path to PatriarchInfoPresenter, and the
 * presenter reports back through onSucceed or onFail with action id 0. mHasImg and mSmallImgPath
 * are shared by the crop result, the gender listener and submit.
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
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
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
import com.syvotix.english.children.ui.view.TextViewCusTF;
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

/**
 * 家长信息页
 */
public class PatriarchActivity extends BaseActivity<PatriarchInfoPresenter> implements PatriarchView
{
    @BindView(R.id.view_root) View mViewRoot;
    @BindView(R.id.iv_my_patriarch_picture) ImageView mIvMyPatriarchPicture;
    @BindView(R.id.ll_patriarch_nickname) LinearLayout mLlPatriarchNickname;
    @BindView(R.id.tv_length_confine) TextView mTvLengthConfine;
    @BindView(R.id.tvcf_my) TextViewCusTF mTvcfMy;
    @BindView(R.id.dbv_save) DesignBtnView mDbvSave;
    @BindView(R.id.jiazhang_name) EditText mJiazhangName;
    @BindView(R.id.jiazhang_gender) RadioGroup mJiazhangGender;
    @BindView(R.id.aty_pat_father) RadioButton mAtyPatFather;
    @BindView(R.id.aty_pat_mother) RadioButton mAtyPatMother;

    /**
     * Set once a cropped image has been shown. From then on submit uploads mSmallImgPath, and
     * gender changes no longer swap the preview.
     */
    private boolean mHasImg;

    /**
     * Camera output file. It is saved in onSaveInstanceState because the camera result (request
     * 94) is read from this file, not from the returned intent.
     */
    private File mTakePhotoFile;
    /**
     * Destination of the most recent crop request, set by cropImage.
     */
    private File mCropedFile;
    /**
     * Path of the down-scaled JPEG written after cropping. submit uploads it only while mHasImg is
     * true.
     */
    private String mSmallImgPath;

    @Override
    protected PatriarchInfoPresenter createPresenter()
    {
        return new PatriarchInfoPresenter(this);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState)
    {
        super.onCreate(savedInstanceState);
        // The camera file path is restored before anything else, so a camera result delivered to a
        // recreated activity still finds its file.
        if (savedInstanceState != null)
        {
            String takePhotoPath = savedInstanceState.getString("take_photo_file");
            if (takePhotoPath != null) mTakePhotoFile = new File(takePhotoPath);
        }
        setContentView(R.layout.activity_patriarch);
        BarUtils.setStatusBarColor(getActivity(), ColorUtils.getColor(R.color.colorPrimarySecond));
        // Binding has to follow setContentView, because views are looked up in the inflated
        // layout; initView then relies on the bound fields.
        ButterKnife.bind(this);
        initView();
        initData();
    }

    @Override
    protected void onSaveInstanceState(Bundle outState)
    {
        super.onSaveInstanceState(outState);
        if (mTakePhotoFile != null) outState.putString("take_photo_file", mTakePhotoFile.getAbsolutePath());
    }

    private void initData()
    {
    }

    private void initView()
    {
        // The head image is loaded here with the stored sex. It is loaded again by the listener
        // when check() below fires.
        String parentHeadImage = AppUserInfo.getParentHeadImage();
        String parentName = AppUserInfo.getParentName();
        int parentSex = AppUserInfo.getParentSex();
        ImageUtils.loadHeadImg(mContext, parentHeadImage, mIvMyPatriarchPicture, parentSex, true);
        mJiazhangName.setText(parentName);
        // The listener is attached before check() is called, so the initial selection also passes
        // through it. The father button maps to 1 and anything else to 0, matching submit.
        mJiazhangGender.setOnCheckedChangeListener((radioGroup, i) ->
        {
            KeyboardUtils.hideSoftInput(this);
            if (!mHasImg)
            {
                int sex = i == mAtyPatFather.getId() ? 1 : 0;
                ImageUtils.loadHeadImg(mContext, parentHeadImage, mIvMyPatriarchPicture, sex, true);
            }
            SensorsDataAutoTrackHelper.trackRadioGroup(radioGroup, i);
        });
        // Only 0 and 1 select a button. Any other stored value leaves both unchecked, and submit
        // then sends -1.
        switch (parentSex)
        {
            case 0:
                mJiazhangGender.check(mAtyPatMother.getId());
                break;
            case 1:
                mJiazhangGender.check(mAtyPatFather.getId());
                break;
        }
    }

    /**
     * Both bound views route here. The keyboard is hidden first in each case so it does not cover
     * the popup or stay up after saving.
     */
    @OnClick({ R.id.iv_my_patriarch_picture, R.id.dbv_save })
    public void onViewClicked(View view)
    {
        switch (view.getId())
        {
            case R.id.iv_my_patriarch_picture:
                KeyboardUtils.hideSoftInput(this);
                new UploadImagePop(this, mViewRoot, new UploadImageListener()
                {
                    @Override
                    @SuppressLint("CheckResult")
                    public void photo()
                    {
                        String s = StringUtils.getString(R.string.permission_rw_set_head_toast, StringUtils.getString(R.string.app_name));
                        RxPermissions rxPermissions = new RxPermissions(getActivity());
                        // requestEachCombined yields one merged result. It is granted only when
                        // every requested permission is granted, and it is the rationale case when
                        // some denial can still be asked again. Otherwise the denial is permanent,
                        // and the dialog offers to open the app's permission settings through
                        // AtyUtils.gotoPermission.
                        rxPermissions.requestEachCombined(Manifest.permission.READ_EXTERNAL_STORAGE).subscribe(permission ->
                                {
                                    if (permission.granted)
                                    {
                                        selectFromAlbum();
                                    }
                                    else if (permission.shouldShowRequestPermissionRationale)
                                    {
                                        ToastUtils.showLong(s);
                                    }
                                    else
                                    {
                                        new AlertDialog.Builder(getActivity()).setMessage(s).setPositiveButton("确定", (dialog, which) ->
                                        {
                                            AtyUtils.gotoPermission(getActivity());
                                            SensorsDataAutoTrackHelper.trackDialog(dialog, which);
                                        }).setNegativeButton("取消", (dialog, which) -> SensorsDataAutoTrackHelper.trackDialog(dialog, which)).setOnCancelListener(dialog ->
                                        {
                                        }).show();
                                    }
                                }
                        );
                    }

                    @Override
                    @SuppressLint("CheckResult")
                    public void camera()
                    {
                        String s = StringUtils.getString(R.string.permission_rw_camera_set_head_toast, StringUtils.getString(R.string.app_name));
                        RxPermissions rxPermissions = new RxPermissions(getActivity());
                        // Capture needs both camera and write access, since takePhoto has the
                        // camera write into a file in the cache directory. The three outcomes are
                        // handled as in photo().
                        rxPermissions.requestEachCombined(Manifest.permission.CAMERA, Manifest.permission.WRITE_EXTERNAL_STORAGE).subscribe(permission ->
                        {
                            if (permission.granted)
                            {
                                takePhoto();
                            }
                            else if (permission.shouldShowRequestPermissionRationale)
                            {
                                ToastUtils.showLong(s);
                            }
                            else
                            {
                                new AlertDialog.Builder(getActivity()).setMessage(s).setPositiveButton("确定", (dialog, which) ->
                                {
                                    AtyUtils.gotoPermission(getActivity());
                                    SensorsDataAutoTrackHelper.trackDialog(dialog, which);
                                }).setNegativeButton("取消", (dialog, which) -> SensorsDataAutoTrackHelper.trackDialog(dialog, which)).setOnCancelListener(dialog ->
                                {
                                }).show();
                            }
                        });
                    }
                }).show();
                break;
            case R.id.dbv_save:
                KeyboardUtils.hideSoftInput(this);
                submit();
                break;
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data)
    {
        // 93 is the gallery request from selectFromAlbum and 94 is the camera request from
        // takePhoto; 9162 shares the gallery handling. Every non-OK result is dropped silently,
        // except a failed crop, which shows a toast.
        switch (requestCode)
        {
            case 93:
            case 9162:
                if (resultCode != Activity.RESULT_OK) return;
                // A gallery result carries the picked image URI in its data. A missing intent
                // skips cropping.
                if (data != null) cropImage(data.getData());
                break;
            case 94:
                if (resultCode != Activity.RESULT_OK) return;
                // The camera result is read from mTakePhotoFile rather than from the intent,
                // because that file was passed as EXTRA_OUTPUT.
                cropImage(Uri.fromFile(mTakePhotoFile));
                break;

            case Crop.REQUEST_CROP:
                if (resultCode != Activity.RESULT_OK)
                {
                    ToastUtils.show("裁剪失败");
                    return;
                }
                if (data != null)
                {
                    // The crop output URI is turned into a file path and decoded at roughly the
                    // picture view's size. It is shown at once, then saved as a timestamp-named
                    // JPEG in the cache directory; that saved path is what submit uploads.
                    Uri output = Crop.getOutput(data);
                    String imagePath = CommonUtils.getRealFilePath(mContext, output);
                    Bitmap smallBitmap = BitmapUtils.getSmallBitmap(imagePath, mIvMyPatriarchPicture.getHeight(),
                            mIvMyPatriarchPicture.getWidth());
                    mIvMyPatriarchPicture.setImageBitmap(smallBitmap);
                    mSmallImgPath = BitmapUtils.saveBitmap(smallBitmap, Constants.CACHE_DIR,
                            TimeUtils.getDate("yyyyMMddHHmmssSSS") + ".jpg");
                    showHeadImg(mSmallImgPath);
                    mHasImg = true;
                }
                break;

            default:
                break;
        }
    }

    /**
     * The destination name is the text after the last slash of the source URI. For example, a
     * source ending in /media/42 crops to CACHE_DIR/42, and a camera file URI keeps the camera
     * file's name. withAspect(1, 1) forces a square crop, whose result returns under
     * Crop.REQUEST_CROP.
     */
    private void cropImage(Uri source)
    {
        String path = source.toString();
        String f = path.substring(path.lastIndexOf("/") + 1);
        mCropedFile = new File(Constants.CACHE_DIR, f);
        Uri destination = Uri.fromFile(mCropedFile);
        Crop.of(source, destination).withAspect(1, 1).start(getActivity());
    }

    private void showHeadImg(Object file)
    {
        ImageUtils.loadCircleImageWithNoCache(mContext, file, mIvMyPatriarchPicture);
    }

    /**
     * Creates the cache directory if needed and names the photo file as the user's UID followed by
     * a 17-digit yyyyMMddHHmmssSSS stamp, with no extension. The file reaches the camera as a URI
     * from UriUtils.file2Uri and is read back under request 94. Any exception, such as no camera
     * app being found, becomes a toast and a log entry.
     */
    @RequiresPermission(anyOf = { Manifest.permission.CAMERA, Manifest.permission.WRITE_EXTERNAL_STORAGE })
    final void takePhoto()
    {
        try
        {
            String f = AppUserInfo.getUID() + TimeUtils.getDate("yyyyMMddHHmmssSSS");
            String cacheDir = Constants.CACHE_DIR;
            new File(cacheDir).mkdirs();
            mTakePhotoFile = new File(cacheDir, f);
            Intent intent = new Intent(MediaStore.ACTION_IMAGE_CAPTURE);
            intent.putExtra(MediaStore.EXTRA_OUTPUT, UriUtils.file2Uri(mTakePhotoFile));
            startActivityForResult(intent, 94);
        }
        catch (Exception e)
        {
            ToastUtils.show("未知错误 (" + e.getMessage() + ")");
            Logger.e(e.getMessage());
        }
    }

    /**
     * Opens the system picker for images in external media. The result returns under request 93,
     * and errors are reported as in takePhoto.
     */
    @RequiresPermission(anyOf = Manifest.permission.READ_EXTERNAL_STORAGE)
    final void selectFromAlbum()
    {
        try
        {
            Intent intent = new Intent(Intent.ACTION_PICK, null);
            intent.setDataAndType(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, "image/*");
            startActivityForResult(intent, 93);
        }
        catch (Exception e)
        {
            ToastUtils.show("未知错误 (" + e.getMessage() + ")");
            Logger.e(e.getMessage());
        }
    }

    /**
     * An empty or whitespace-only nickname stops with a toast. Sex is 1 for the father button, 0
     * for the mother button and -1 when neither is checked, and it is sent as text, e.g. "1".
     * Without a successful crop the path is an empty string, which makes the presenter skip the
     * file part.
     */
    private void submit()
    {
        String name = mJiazhangName.getText().toString().trim();
        if (name.isEmpty())
        {
            ToastUtils.show("请填写昵称");
            return;
        }
        int sex = -1;
        switch (mJiazhangGender.getCheckedRadioButtonId())
        {
            case R.id.aty_pat_father:
                sex = 1;
                break;
            case R.id.aty_pat_mother:
                sex = 0;
                break;
        }
        String headImgPath = mHasImg ? mSmallImgPath : "";
        mPresenter.ChangeParentInfo(name, sex + "", headImgPath);
    }

    @Override
    public void showProgress()
    {
        showProgressDialog();
    }

    @Override
    public void hideProgress()
    {
        dismissProgressDialog();
    }

    /**
     * Action id 0 is the profile save from PatriarchInfoPresenter. On success an EventMsg is
     * posted on RxBus for other subscribers before the page closes.
     */
    @Override
    public void onSucceed(int actionId, Object object)
    {
        switch (actionId)
        {
            case 0:
                RxBus.getInstance().post(new EventMsg<>("UserInfoBean", 2, null));
                ToastUtils.show("保存成功");
                finish();
                break;
            default:
                break;
        }
    }

    @Override
    public void onFail(int actionId, Object object)
    {
        switch (actionId)
        {
            case 0:
                ToastUtils.show(object + "");
                break;
            default:
                break;
        }
    }
}
