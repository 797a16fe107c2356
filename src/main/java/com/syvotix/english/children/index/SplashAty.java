/*
 * Launch screen that waits three seconds of foreground time and then routes to the guide, the home
 * screen or login. onCreate starts a user-info check when a token is stored and prepares the
 * delayed routing runnable. Once the ACCEPT_DIALOG_HAS_SHOW flag is set, it also resolves a device
 * identifier and reports an installation event with channel data. onResume posts the runnable and
 * onPause cancels it, so the delay restarts whenever the screen returns to the foreground. Debug
 * builds also offer a floating debug button, and the back key needs two presses to leave.
 */
package com.syvotix.english.children.index;

import android.Manifest;
import android.app.AlertDialog;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.os.Bundle;
import android.os.Handler;
import android.support.annotation.Nullable;
import android.support.v4.content.ContextCompat;
import android.text.TextUtils;
import android.view.View;

import com.syvotix.english.children.R;
import com.syvotix.english.children.app.AppUserInfo;
import com.syvotix.english.children.base.BaseActivity;
import com.syvotix.english.children.bean.token_version.Child_UserInfoCheck;
import com.syvotix.english.children.index.login.LoginAty;
import com.syvotix.english.children.ui.activity.DebugAty;
import com.syvotix.english.children.util.AtyUtils;
import com.syvotix.english.children.util.ChannelUtils;
import com.syvotix.english.children.util.SPUtils;
import com.syvotix.english.children.util.SystemUtils;
import com.syvotix.english.children.util.ToastUtils;
import com.syvotix.english.children.util.sdk3rd.AnalysisUtils;
import com.blankj.utilcode.util.AppUtils;
import com.google.float_button.FloatButtonService;
import com.google.float_button.RomUtils;
import com.sensorsdata.analytics.android.sdk.SensorsDataAPI;
import com.sensorsdata.analytics.android.sdk.SensorsDataAutoTrackHelper;

public class SplashAty extends BaseActivity<SplashPresenter> implements SplashView {

    private SplashHandler splashHandler;
    private Handler handler;
    /**
     * Time of the last back press in milliseconds; because it starts at 0, the first press always
     * shows the exit hint.
     */
    private double mFirstClickTime;

    @Override
    protected SplashPresenter createPresenter() {
        return new SplashPresenter<SplashView>(this);
    }

    @Override
    protected boolean initImmersion() {
        return true;
    }

    private AlertDialog dialog;

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        initCrash();
        View mInflate = View.inflate(this, R.layout.aty_splash, null);
        if (AppUtils.isAppDebug()) {
            showDebugFloatButton();
        }
        setContentView(mInflate);

        checkVipIfLogin();

        showSplash();
        // A stored token marks the flag as shown, so logged-in users always take the tracking
        // branch below.
        if (!TextUtils.isEmpty(AppUserInfo.getToken())) {
            SPUtils.put(getActivity(), "ACCEPT_DIALOG_HAS_SHOW", true);
        }
        if ((Boolean) SPUtils.get(getActivity(), "ACCEPT_DIALOG_HAS_SHOW", false))
            uniqueAction(id -> {
                String channel = ChannelUtils.getChannel(SplashAty.this.getActivity());
                String appStore = ChannelUtils.getAppStore(SplashAty.this.getActivity());
                String adCode = ChannelUtils.getAdCode(SplashAty.this.getActivity()) + "";
                AnalysisUtils.getInstance().trackInstallation(channel, appStore, adCode);
                SensorsDataAPI.sharedInstance().flush();
            });
        else {
            ChannelUtils.getChannel(SplashAty.this.getActivity());
            ChannelUtils.getAppStore(SplashAty.this.getActivity());
            String adCode = ChannelUtils.getAdCode(SplashAty.this.getActivity()) + "";
        }
    }


    private void showDebugFloatButton() {
        // Offered only in debug builds. Choosing Yes starts FloatButtonService with the launcher
        // icon and DebugAty as target when the overlay permission is already granted. Otherwise it
        // asks for the permission through RomUtils, handing over the same listener.
        dialog = new AlertDialog.Builder(getActivity())
                .setMessage("是否需要Debug悬浮按钮")
                .setNegativeButton("No", null)
                .setPositiveButton("Yes", (dialog, position) -> {
                    RomUtils.OnSuspensionPermissionListener listener = () ->
                            FloatButtonService.start(SplashAty.this.getActivity(), R.mipmap.ic_launcher, DebugAty.class);
                    if (RomUtils.checkFloatWindowPermission(SplashAty.this.getActivity())) {
                        // 启动服务
                        listener.onPermissionGranted();
                    } else {
                        // 申请权限
                        RomUtils.applyPermission(SplashAty.this.getActivity(), listener);
                    }
                    SensorsDataAutoTrackHelper.trackDialog(dialog, position);
                })
                .create();
        dialog.show();
    }

    /**
     * 每次登陆用户信息
     */
    @Override
    public void checkVipIfLogin() {
        // Only logged-in users are checked; the presenter stores the returned VIP value in
        // AppUserInfo, and the callbacks below take no further action.
        if (!TextUtils.isEmpty(AppUserInfo.getToken())) {
            mPresenter.Child_UserInfoCheck();
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        //被回收之前隐藏对话框
        if (dialog != null)
            dialog.dismiss();
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Every result is forwarded to RomUtils, the helper the debug dialog uses to request the
        // overlay permission.
        RomUtils.onActivityResult(getActivity(), requestCode, resultCode, data);
    }

    private void initCrash() {
        if (!AppUtils.isAppDebug()) {
            return;
        }
    }

    /**
     * 延时操作SplashActivity
     */
    public void showSplash() {
        // Only builds the handler and runnable; nothing is posted until onResume, which runs after
        // onCreate on a normal start.
        handler = new Handler();
        splashHandler = new SplashHandler();

    }

    @Override
    protected void onPause() {
        super.onPause();
        if (handler != null && splashHandler != null) {
            // Cancelling here means the next onResume posts a fresh full delay, so time spent in
            // the background does not count toward the three seconds.
            handler.removeCallbacks(splashHandler);
        }
    }

    @Override
    protected void onResume() {
        super.onResume();
        if (handler != null && splashHandler != null) {
            handler.postDelayed(splashHandler, 3000);
        }
    }

    /***************************
     * 处理双击回退逻辑 *
     ***************************/
    @Override
    public void onBackPressed() {
        // Example: a press at 10000 ms shows the hint and stores that time. A press at 11500 ms
        // (gap 1500, not over 2000) then goes to the phone home screen, while a press at 12500 ms
        // would instead show the hint again and restart the window.
        double mSecondClickTime = System.currentTimeMillis();
        if (((mSecondClickTime - mFirstClickTime) > 2000D))
        {
            ToastUtils.show(getString(R.string.double_click_exit_info));
            mFirstClickTime = mSecondClickTime;
        } else {
            AtyUtils.backPhoneHomePage();
        }
    }

    @Override
    public void checkVipSuccess(Child_UserInfoCheck bean) {

    }

    @Override
    public void checkVipError(Exception ex) {

    }

    @Override
    public void checkVipFailure(String msg) {

    }

    /**
     * The first-run flag is keyed by the app version code and read with a default of true, so a
     * version with no stored flag opens GuideAty. Otherwise a stored token opens IndexAty and no
     * token opens LoginAty. Every branch finishes the splash screen, so back does not return to
     * it.
     */
    private class SplashHandler implements Runnable {

        @Override
        public void run() {
            boolean mFirstRun = (boolean) SPUtils.get(mContext, "APP_FIRST_RUN" + SystemUtils.getAppVersionCode(mContext), true);
            if (mFirstRun) {
                startActivity(new Intent(mContext, GuideAty.class));
                finish();
            } else {
                if (!TextUtils.isEmpty(AppUserInfo.getToken())) {
                    startActivity(new Intent(mContext, IndexAty.class));
                    finish();
                } else {
                    startActivity(new Intent(mContext, LoginAty.class));
                    finish();
                }
            }
        }

    }

    /**
     * Resolves an identifier for the listener, preferring the OAID. The listener always receives a
     * non-null string, which is empty when nothing could be read.
     */
    public void uniqueAction(Listener listener) {
        String OAID = SystemUtils.getOAID();
        if (!TextUtils.isEmpty(OAID)) {
            listener.action(OAID);
        } else {
            // A stored flag means the phone-state prompt was already made, so only the current
            // grant is checked instead of asking again.
            if (com.blankj.utilcode.util.SPUtils.getInstance().getBoolean(getClass().getSimpleName() + "PHONE_STATE")) {
                if (ContextCompat.checkSelfPermission(getActivity(), Manifest.permission.READ_PHONE_STATE) == PackageManager.PERMISSION_GRANTED) {
                    String devicesID = SystemUtils.getDevicesID();
                    listener.action(TextUtils.isEmpty(devicesID) ? "" : devicesID);
                } else {
                    listener.action("");
                }
            } else {
                // The flag is written before the prompt so that a later launch takes the branch
                // above even if this request never completes.
                com.blankj.utilcode.util.SPUtils.getInstance().put(getActivity().getClass().getSimpleName() + "PHONE_STATE", true);
                requestPermission(new PermissionListener() {
                    @Override
                    public void granted() {
                        String devicesID = SystemUtils.getDevicesID();
                        listener.action(TextUtils.isEmpty(devicesID) ? "" : devicesID);
                    }

                    @Override
                    public void deniedWithAsk() {
                        listener.action("");
                    }

                    @Override
                    public void deniedWithoutAsk() {
                        listener.action("");
                    }
                }, Manifest.permission.READ_PHONE_STATE);
            }
        }
    }

    public interface Listener {
        void action(String uniqueCode);
    }
}
