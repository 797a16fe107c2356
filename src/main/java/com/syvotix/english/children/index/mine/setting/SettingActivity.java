/*
 * Drives the settings screen. On creation it restores the push switch and the eye-protection
 * interval from preferences, shows the version name and cache size, and asks the presenter for the
 * user's classify. Row clicks open other screens, show confirm dialogs or start presenter
 * requests, and the results come back through onSucceed, onFail and onErr and the user-classify
 * callbacks. A found update is downloaded through UpdateUtils with SettingUpdateListener. That
 * listener writes mDisposable and mDownloadFileUri, reads mustUpdate and calls back into
 * installFromUri. onActivityResult resumes the install after the install-permission screen
 * returns.
 */
package com.syvotix.english.children.index.mine.setting;

import android.annotation.SuppressLint;
import android.app.Dialog;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import cn.jpush.android.api.JPushInterface;

import com.syvotix.english.children.R;
import com.syvotix.english.children.app.AppUserInfo;
import com.syvotix.english.children.base.BaseActivity;
import com.syvotix.english.children.bean.EventMsg;
import com.syvotix.english.children.bean.GetUserClassify;
import com.syvotix.english.children.bean.UpdateUserClassify;
import com.syvotix.english.children.bean.token_version.Version_CheckNewVersionByNum;
import com.syvotix.english.children.broadcast.UpdateUtils;
import com.syvotix.english.children.index.mine.setting.teenager.TeenagerAty;
import com.syvotix.english.children.ui.activity.web.WebActivity;
import com.syvotix.english.children.ui.view.CustomDialog;
import com.syvotix.english.children.ui.view.DesignBtnView;
import com.syvotix.english.children.ui.view.dialog.UserTypeDialog;
import com.syvotix.english.children.util.AtyUtils;
import com.syvotix.english.children.util.DataCleanManager;
import com.syvotix.english.children.util.SPUtils;
import com.syvotix.english.children.util.SystemUtils;
import com.syvotix.english.children.util.ToastUtils;
import com.blankj.utilcode.util.ActivityUtils;
import com.blankj.utilcode.util.AppUtils;
import com.blankj.utilcode.util.BarUtils;
import com.blankj.utilcode.util.ColorUtils;
import com.blankj.utilcode.util.StringUtils;
import com.blankj.utilcode.util.UriUtils;
import com.lxj.xpopup.XPopup;
import com.lxj.xpopup.animator.EmptyAnimator;
import com.lxj.xpopup.core.BasePopupView;
import com.lxj.xpopup.core.BottomPopupView;
import com.suke.widget.SwitchButton;
import com.sensorsdata.analytics.android.sdk.SensorsDataAutoTrackHelper;

import io.reactivex.disposables.Disposable;

import java.io.File;
import java.io.UnsupportedEncodingException;
import java.net.URLEncoder;
import java.util.HashMap;
import java.util.Map;

public class SettingActivity extends BaseActivity<SettingPresenter> implements SwitchButton.OnCheckedChangeListener, SettingView {

    /**
     * Set by SettingUpdateListener when a download finishes. installFromUri reads it both from the
     * finished-download dialog and from onActivityResult, so it must be set before either path
     * runs.
     */
    Uri mDownloadFileUri;
    @BindView(R.id.switchButton) SwitchButton mSwitchButton;
    @BindView(R.id.ll_new_version) LinearLayout mllNewVersion;
    @BindView(R.id.tv_tip_time) TextView mTvTipTime;
    @BindView(R.id.ll_feekback) LinearLayout mLlFeekback;

    @BindView(R.id.tv_user_classify) TextView mTvUserClassify;
    @BindView(R.id.ll_teenager) LinearLayout mLlTeenager;

    @BindView(R.id.tv_version_number) TextView mTvVersionNumber;
    @BindView(R.id.tv_clear) TextView mTvClear;
    @BindView(R.id.ll_clear_cache) LinearLayout mLlClearCache;
    @BindView(R.id.dbv_log_off) DesignBtnView mDbvLogoOff;

    /**
     * Polling subscription shared with SettingUpdateListener, which disposes the previous one
     * before starting a new one and disposes it again on download success or failure.
     */
    Disposable mDisposable;
    /**
     * Set from the version response in onSucceed before the download starts. SettingUpdateListener
     * reads it to decide whether the finished-download dialog offers a decline button.
     */
    boolean mustUpdate;
    private UserTypeDialog userTypeDialog;
    /**
     * Remembered when the user picks in UserTypeDialog, so that onSubmitUserClassifySucceed can
     * name the chosen type in its toast without reading the server response.
     */
    private int selectedUserClassify;
    /**
     * True while a version check is outstanding. onSucceed, onFail and onErr each clear it for
     * what 0, so repeated taps on the update row do not send duplicate requests.
     */
    private boolean mGetNew;
    private BasePopupView bottomPopupView;
    /**
     * Holds the last value from onUserClassifySucceed and is 0 until the first response arrives.
     */
    private int userClassify;
    private int userClassifyLimit;
    /**
     * A single listener instance, holding this activity, is reused for every download.
     */
    private UpdateUtils.Listener mListener = new SettingUpdateListener(this);

    @Override protected SettingPresenter createPresenter() { return new SettingPresenter(this); }

    @Override
    protected void distributeEvent(EventMsg eventMsg) {
        // Only the classify-text tag is handled, and it refetches the classify so the identity row
        // is refreshed.
        switch (eventMsg.getTag()) {
            case "USER_CLASSIFY_TEXT":
                getUserClassify();
                break;
        }
    }

    @SuppressLint("SetTextI18n")
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_setting);
        BarUtils.setStatusBarColor(getActivity(), ColorUtils.getColor(R.color.colorPrimarySecond));
        ButterKnife.bind(this);
        mSwitchButton.setOnCheckedChangeListener(this);

        // Push counts as on when no preference has been saved yet.
        boolean isPush = (boolean) SPUtils.get(mContext, "PUSH_TAG", true);
        mSwitchButton.setChecked(isPush);
        String appVersionName = SystemUtils.getAppVersionName(mContext);
        if (!TextUtils.equals("product", "product")) {
            appVersionName = "product_" + appVersionName;
        }
        // Debug builds get a prefix so the shown version tells them apart, e.g. 2.1.0 is shown as
        // debug_2.1.0.
        if (AppUtils.isAppDebug()) {
            appVersionName = "debug_" + appVersionName;
        }
        mTvVersionNumber.setText(appVersionName);
        // Computing the cache size may throw. The row then shows 0KB instead of the failure ending
        // onCreate.
        try {
            mTvClear.setText(DataCleanManager.getTotalCacheSize(mContext));
        } catch (Exception e) {
            mTvClear.setText("0KB");
            e.printStackTrace();
        }
        initData();
    }

    private void initData() {
        setTipTime();
        getUserClassify();
    }

    @Override
    public void getUserClassify() {
        mPresenter.GetUserClassify();
    }

    final void setTipTime() {
        // The interval is in minutes and defaults to 40. Any value of zero or less shows the
        // unlimited text, which is how the -1 stored by the last popup option is shown; for
        // example, 30 shows 30分钟.
        long keyeyeMinuteTime = (long) SPUtils.get(getActivity(), "KEY_EYE_MINUTE_TIME", 40l);

        String s = keyeyeMinuteTime <= 0 ? "不限制" : keyeyeMinuteTime + "分钟";
        mTvTipTime.setText(s);

    }

    @OnClick({ R.id.dbv_log_off,R.id.iv_wenhao, R.id.ll_student_identification, R.id.ll_teenager, R.id.ll_feekback, R.id.ll_new_version, R.id.ll_clear_cache, R.id.ll_eye, R.id.ll_unregister,R.id.ll_agreement})
    public void onClickSubmit(View view) {
        switch (view.getId()) {
            case R.id.ll_agreement:
                AtyUtils.startActivity(AgreementListAty.class);
                break;
            case R.id.iv_wenhao:
                ToastUtils.show("使用达到一定的时长，系统将会提醒您休息");
                break;
            case R.id.ll_unregister:
                clickUnregister();
                break;
            case R.id.dbv_log_off:
                // Logout runs only from the right button. The left button has no callback and
                // simply closes the dialog.
                new CustomDialog(mContext).setLeftIconStyle(true).setTwoButtonStyle(false, true).setMsg("是否退出当前账号？").setOnLeftListener("否", null).setOnRightListener("是", dialog -> AppUserInfo.logout()).show();
                break;
            case R.id.ll_clear_cache:
                // After clearing, the size is recomputed so the row shows what remains. If that
                // computation fails, the old text stays.
                new CustomDialog(mContext).setLeftIconStyle(true).setTwoButtonStyle(false, true).setMsg("是否清理缓存？").setOnLeftListener("否", null).setOnRightListener("是", dialog -> {
                    DataCleanManager.clearAllCache(mContext);
                    ToastUtils.show("清理完成");
                    try {
                        mTvClear.setText(DataCleanManager.getTotalCacheSize(mContext));
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                }).show();
                break;
            case R.id.ll_eye:
                // The popup is built once and reused. Each option stores its interval, refreshes
                // the row through setTipTime and then closes.
                if (bottomPopupView == null) {
                    bottomPopupView = new XPopup.Builder(this)
                            .asCustom(new BottomPopupView(getActivity()) {
                                @Override protected int getImplLayoutId() {
                                    return R.layout.dialog_protect_time;
                                }

                                @Override
                                protected void initPopupContent() {
                                    super.initPopupContent();
                                    findViewById(R.id.tv_item15).setOnClickListener(v -> {
                                        SPUtils.put(SettingActivity.this.getActivity(), "KEY_EYE_MINUTE_TIME", 15l);
                                        setTipTime();
                                        dismiss();
                                        SensorsDataAutoTrackHelper.trackViewOnClick(v);
                                    });
                                    findViewById(R.id.tv_item30).setOnClickListener(v -> {
                                        SPUtils.put(SettingActivity.this.getActivity(), "KEY_EYE_MINUTE_TIME", 30l);
                                        setTipTime();
                                        dismiss();
                                        SensorsDataAutoTrackHelper.trackViewOnClick(v);
                                    });
                                    findViewById(R.id.tv_item40).setOnClickListener(v -> {
                                        SPUtils.put(SettingActivity.this.getActivity(), "KEY_EYE_MINUTE_TIME", 40l);
                                        setTipTime();
                                        dismiss();
                                        SensorsDataAutoTrackHelper.trackViewOnClick(v);
                                    });
                                    findViewById(R.id.tv_item_max).setOnClickListener(v -> {
                                        // -1 means no limit, which setTipTime shows as the
                                        // unlimited text.
                                        SPUtils.put(SettingActivity.this.getActivity(), "KEY_EYE_MINUTE_TIME", -1l);
                                        setTipTime();
                                        dismiss();
                                        SensorsDataAutoTrackHelper.trackViewOnClick(v);
                                    });
                                    findViewById(R.id.tv_item_cancel).setOnClickListener(v -> {
                                        dismiss();
                                        SensorsDataAutoTrackHelper.trackViewOnClick(v);
                                    });
                                }
                            });
                }
                // Prevents the same popup from being shown twice on quick repeated taps.
                if (!bottomPopupView.isShow()) {
                    bottomPopupView.show();
                }

                break;
            case R.id.ll_feekback:
                ActivityUtils.startActivity(FeedbackActivity.class);
                break;
            case R.id.ll_new_version:
                // Ignores taps while a check is pending; the flag is reset only in the presenter
                // callbacks.
                if (mGetNew) {
                    return;
                }
                mGetNew = true;
                int appVersionCode = AppUtils.getAppVersionCode();
                mPresenter.getCheckNewVersionByNum(appVersionCode);
                break;
            case R.id.ll_student_identification:
                // Type 4 opens the picker in place. Every other value, including 0 before the
                // first response, goes to UserClassifyAty.
                if (userClassify == 4) {
                    showUserClassifySelectDialog();
                } else {
                    AtyUtils.startActivity(UserClassifyAty.class);
                }
                break;
            case R.id.ll_teenager:
                AtyUtils.startActivity(TeenagerAty.class);
                break;
        }
    }

    private void clickUnregister() {
        // The cancellation page is reached through the login page. Its full URL is URL-encoded
        // into the redirect parameter so its slashes and special characters survive. If encoding
        // throws, the plain cancellation URL is opened instead.
        String domain = "https://www.tutoring.example";
        String unregisterUrl = domain + "/wx/newwx/cancellationAcc.aspx";
        try {
            String encode = URLEncoder.encode(unregisterUrl, "UTF-8");
            unregisterUrl = "https://www.tutoring.example/sso/login.aspx?RedirecUrl=" + encode;
        } catch (UnsupportedEncodingException e) {
            e.printStackTrace();
        }

        Map<String,String> headMap = new HashMap<>();
        // The token is passed to WebActivity as a bearer header.
        headMap.put("token","Bearer "+AppUserInfo.getToken());

        WebActivity.startActivity(headMap, unregisterUrl);
    }

    @Override
    public void onCheckedChanged(SwitchButton view, boolean isChecked) {
        // The preference is written immediately, before the close-push dialog below is answered.
        SPUtils.put(mContext, "PUSH_TAG", isChecked);
        if (isChecked) {
            JPushInterface.resumePush(mContext);
        } else {
            // Turning push off only asks first; push is actually stopped only by the right button.
            // Cancelling and the left button both set the switch back on and resume push.
            new CustomDialog(mContext).setTitle("温馨提示").setLeftIconStyle(true).setTwoButtonStyle(false, true).setMsg("关闭推送设置后，您将无法第一时间接收到").setMsg2("上课提醒哦！").setOnCancelListener(dialog -> {
                mSwitchButton.setChecked(true);
                JPushInterface.resumePush(mContext);

            }).setOnLeftListener("取消", dialog -> {
                mSwitchButton.setChecked(true);
                JPushInterface.resumePush(mContext);
            }).setOnRightListener("关闭推送", dialog -> {
                mSwitchButton.setChecked(false);
                JPushInterface.stopPush(mContext);
            }).show();
        }
    }

    /**
     * Called from the finished-download dialog and from onActivityResult. A missing file or any
     * exception during conversion or install ends in the same toast suggesting a retry or the app
     * store.
     */
    final void installFromUri(Uri uri) {
        try {
            File file =  UriUtils.uri2File(uri);
            if (!file.exists()) {
                ToastUtils.show("更新失败,请重试或者从应用商店更新");
                return;
            }
            AppUtils.installApp(file);
        } catch (Exception e) {
            e.printStackTrace();
            ToastUtils.show("更新失败,请重试或者从应用商店更新");
        }
    }

    @Override
    public void onSucceed(int what, Object object) {
        // Only what 0, the version check, is handled. mGetNew is cleared first, so a new check is
        // possible whatever the dialog outcome.
        switch (what) {
            case 0:
                mGetNew = false;
                final Version_CheckNewVersionByNum version = (Version_CheckNewVersionByNum) object;
                final String downPath = version.getDownPath();
                // Only the value 1 means an update is available. Any other value shows the
                // no-update toast.
                if (version.getHaveNewVersion() == 1) {
                    CustomDialog customDialog = new CustomDialog(mContext);
                    CustomDialog.DialogCallback callback1, callback2;
                    // Stored on the activity because SettingUpdateListener reads it later.
                    mustUpdate = version.getIsMustUpdate() == 1;
                    if (mustUpdate) {
                        // 强制更新
                        // 只能点确定更新,其它地方点了没用的
                        customDialog.setCancelable(false);
                        customDialog.setCanceledOnTouchOutside(false);

                        // For a forced update the dialog cannot be dismissed, and declining exits
                        // the app. The download is started with the flag true, which makes the
                        // listener omit its background-download button.
                        callback1 = dialog -> AppUtils.exitApp();
                        callback2 = dialog -> UpdateUtils.getInstance().downloadAPK(getActivity(), downPath, true, mListener);
                    } else {
                        // For an optional update, declining just closes the dialog. The download
                        // is started with false, so the progress dialog offers a
                        // background-download button.
                        callback1 = Dialog::dismiss;
                        callback2 = dialog -> UpdateUtils.getInstance().downloadAPK(getActivity(), downPath, false, mListener);

                    }
                    customDialog.setLeftIconStyle(true).setTwoButtonStyle(false, true).setMsg("检测到新版本，是否更新？").setOnLeftListener("否", callback1).setOnRightListener("是", callback2).show();
                } else {
                    ToastUtils.show("暂无更新");
                }
                break;
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // 9527 must match the request code SettingUpdateListener uses when opening the
        // unknown-sources settings. RESULT_OK retries the install with the stored URI; cancelling
        // asks the user to grant the permission.
        if (requestCode == 9527) {
            if (resultCode == RESULT_OK) {
                installFromUri(mDownloadFileUri);
            } else if (resultCode == RESULT_CANCELED) {
                ToastUtils.showLong("请打开安装权限重试");
            }
        }
    }

    @Override
    public void onFail(int what, Object object) {
        switch (what) {
            case 0:
                // Clearing the flag lets the user retry the check.
                mGetNew = false;
                ToastUtils.show("获取更新失败");
                break;
        }
    }

    @Override
    public void onErr(int what, Object error) {
        switch (what) {
            case 0:
                // Same reset as in onFail; only the message differs.
                mGetNew = false;
                ToastUtils.show("检查更新失败");
                break;
        }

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
    public void showUserClassifySelectDialog() {
        // A new dialog is created on each call and kept in the field so the submit callbacks can
        // dismiss it. Choosing a type records the number and submits it as a string.
        userTypeDialog = new UserTypeDialog(getActivity());
        userTypeDialog.setListener((selectedUserClassifyText, selectedUserClassify) -> {
            this.selectedUserClassify = selectedUserClassify;
            submitUserClassify(String.valueOf(selectedUserClassify));
        });
        new XPopup.Builder(getActivity())
                .customAnimator(new EmptyAnimator())
                .asCustom(userTypeDialog)
                .show();
    }

    @Override
    public void submitUserClassify(String selectUserClassify) {
        mPresenter.submitUserClassify(selectUserClassify);
    }

    @Override
    public void onSubmitUserClassifySucceed(UpdateUserClassify updateUserClassify) {
        // Only types 1 and 2 are named in the toast. Any other submitted value shows a question
        // mark.
        String str = "?";
        if (selectedUserClassify == 2) {//中小学生
            str = "中小学生";
        } else if (selectedUserClassify == 1) {//学龄前幼儿
            str = "学龄前幼儿";
        }
        ToastUtils.show("您已选择" + str + "身份成功！");
        // The dialog closes and the classify is refetched, so the row shows the server's value.
        userTypeDialog.dismiss();
        getUserClassify();
    }

    @Override
    public void onSubmitUserClassifyFailure(String msg) {
        // On a failure reply the dialog also closes and the row is refreshed from the server.
        userTypeDialog.dismiss();
        ToastUtils.showLong(msg);
        getUserClassify();
    }

    @Override
    public void onSubmitUserClassifyError(Exception e) {
        // On a network error the dialog stays open, so the user can pick again.
        ToastUtils.show(StringUtils.getString(R.string.net_err));
    }

    @Override
    public void onUserClassifySucceed(GetUserClassify getUserClassify) {
        // Types 1, 2 and 3 get labels. Any other value, such as 0 or 4, keeps the prompt text.
        userClassify = getUserClassify.getUserClassify();
        userClassifyLimit = getUserClassify.getUserClassifyLimit();
        String classify = "请选择身份";
        switch (userClassify) {

            case 1:
                classify = "学龄前幼儿";
                break;
            case 2:
                classify = "中小学生";
                break;
            case 3:
                classify = "成人";
                break;
        }

        // The teenager row is hidden on every response, whatever the classify.
        mLlTeenager.setVisibility(View.GONE);
        mTvUserClassify.setText(classify);
    }
}
