/*
 * Shows a full-screen splash image and, after a 3 second delay, decides where the app goes. On the
 * first run of this version code it opens the guide screen; with no stored user id it opens login;
 * otherwise a server user check picks the home, baby-info or login screen. The delay is a
 * SplashHandler runnable posted in onResume and removed in onPause. Alongside this, it asks for
 * location permission, reports the current province, city, district and street through
 * SplashPresenter, and logs the reply; Back needs two presses within 2 seconds to exit.
 */
package com.syvotix.english.children.ui.activity;

import android.Manifest;
import android.annotation.SuppressLint;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.support.annotation.Nullable;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import com.syvotix.english.children.R;
import com.syvotix.english.children.app.AppUserInfo;
import com.syvotix.english.children.bean.AddOrUpdateUserAddress;
import com.syvotix.english.children.bean.UserInfoCheckBean;
import com.syvotix.english.children.net.ExceptionHandle;
import com.syvotix.english.children.net.NetObserver;
import com.syvotix.english.children.presenter.LoginRegisterPresenter;
import com.syvotix.english.children.presenter.v2.SplashPresenter;
import com.syvotix.english.children.util.SPUtils;
import com.syvotix.english.children.util.SystemUtils;
import com.syvotix.english.children.util.ToastUtils;
import com.syvotix.english.children.util.sdk3rd.BaiduLocation;
import com.baidu.location.BDLocation;
import com.blankj.utilcode.util.AppUtils;
import com.orhanobut.logger.Logger;
import com.tbruyelle.rxpermissions2.RxPermissions;

public class SplashAty extends BaseActivity  {

    /**
     * The delayed navigation step and the Handler that posts it; both are set in showSplash during
     * onCreate, before onResume first posts the step.
     */
    private SplashHandler splashHandler;
    private Handler handler;
    /**
     * Time of the last Back press that showed the exit hint. It starts at 0, so the first press
     * always shows the hint.
     */
    private double mFirstClickTime;


    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        initCrash();
        ImageView iv = new ImageView(mContext);
        iv.setScaleType(ImageView.ScaleType.CENTER_CROP);
        // -1 by -1 makes the image match its parent in both directions, so it fills the screen.
        iv.setLayoutParams(new ViewGroup.LayoutParams(-1, -1));
        iv.setImageResource(R.drawable.splash);//首页为启动页
        setContentView(iv);

        showSplash();
        uploadAddr();
    }

    private void onDebugClick(View v) {
        startActivity(new Intent(mContext, DebugAty.class));
        finish();
    }

    @SuppressLint("CheckResult")
    private void uploadAddr() {
        // The subscriber ignores the granted flag, so the location lookup runs whether or not the
        // permissions were given.
        new RxPermissions(this)
                .request(Manifest.permission.ACCESS_COARSE_LOCATION,
                        Manifest.permission.ACCESS_FINE_LOCATION
                )
                .subscribe(granted -> {
                    new BaiduLocation().asynAddr(mContext, (BDLocation location) -> {
                        String province = location.getProvince();
                        String city = location.getCity();
                        String district = location.getDistrict();
                        String street = location.getStreet();
                        // The address goes out through SplashPresenter; the reply or error is only
                        // logged and has no effect on navigation.
                        new SplashPresenter(mContext).getGetLetterList(
                                province,
                                city,
                                district,
                                street,
                                new NetObserver<AddOrUpdateUserAddress>() {
                                    @Override
                                    public void onError(ExceptionHandle.ResponseThrowable e) {
                                        Logger.t("UploadAddress").d(e.message+"");
                                    }

                                    @Override
                                    public void onNext(AddOrUpdateUserAddress bean) {
                                        Logger.t("UploadAddress").json(bean.toString());
                                    }

                                    @Override
                                    public void onComplete() {

                                    }
                                });
                    });
                });
    }

    @SuppressLint("CheckResult")
    private void initCrash() {
    }

    void go2StatusAty() {
        // Every outcome opens one screen and finishes the splash. An error or a non-zero code goes
        // to login, user status 0 to IndexAty, status 1 to RegisterBabyInfoActivity, and any other
        // status to login.
        new LoginRegisterPresenter(mContext).getUserInfoCheckBean(new NetObserver<UserInfoCheckBean>() {
            @Override
            public void onError(ExceptionHandle.ResponseThrowable e) {
                startActivity(new Intent(mContext, LoginAty.class));
                finish();
            }

            @Override
            public void onNext(UserInfoCheckBean bean) {
                if (bean.getCode() != 0) {
                    startActivity(new Intent(mContext, LoginAty.class));
                } else {
                    switch (bean.getData().getUserStatus()) {
                        case 0:
                            startActivity(new Intent(mContext, IndexAty.class));
                            break;
                        case 1:
                            startActivity(new Intent(mContext, RegisterBabyInfoActivity.class));
                            break;
                        default:
                            startActivity(new Intent(mContext, LoginAty.class));
                    }
                }
                finish();
            }

            @Override
            public void onComplete() {

            }
        });
    }

    /**
     * 设置闪屏页面
     */
    public void showSplash() {
        handler = new Handler();
        splashHandler = new SplashHandler();
    }


    @Override
    protected boolean initImmersion() {
        return true;
    }

    @Override
    protected void onPause() {
        super.onPause();
        if (handler != null && splashHandler != null)
            handler.removeCallbacks(splashHandler);
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Posting in onResume and removing in onPause means that leaving and returning restarts
        // the full 3000 ms wait, and navigation never fires while the screen is in the background.
        if (handler != null && splashHandler != null)
            handler.postDelayed(splashHandler, 3000);
    }

    @Override
    public void onBackPressed() {
        // A press at 10,000 ms shows the hint. A second press at 11,500 ms comes 1,500 ms later
        // and exits; one at 12,500 ms shows the hint again and becomes the new first press.
        double secondClickTime = System.currentTimeMillis();
        if (secondClickTime - mFirstClickTime > 2000) {
            ToastUtils.showToast(mContext, getString(R.string.double_click_exit_info));
            mFirstClickTime = secondClickTime;
        } else {
            AppUtils.exitApp();
        }
    }

    class SplashHandler implements Runnable {

        @Override
        public void run() {
            // The key contains the version code and defaults to true, so every new version code
            // counts as a first run until that key is set to false.
            boolean isFirstRun = (boolean) SPUtils.get(mContext, "APP_FIRST_RUN" + SystemUtils.getAppVersionCode(mContext), true);
            if (isFirstRun) {
                startActivity(new Intent(mContext, GuideAty.class));
                finish();
            } else {
                // A stored non-zero user id leads to the server check, which finishes this screen
                // only when its answer arrives; a zero id goes straight to login.
                if (AppUserInfo.getUID() != 0) {
                    go2StatusAty();
                } else {
                    startActivity(new Intent(mContext, LoginAty.class));
                    finish();
                }
            }
        }
    }
}
