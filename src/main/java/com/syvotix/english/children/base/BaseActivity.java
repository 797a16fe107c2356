/*
 * Root activity for the app's screens, setting up window, status bar, orientation and shared event
 * handling. In onCreate it injects the background library, applies fullscreen and status-bar
 * styling from overridable init hooks, subscribes to the RxBus, and last creates the presenter.
 * Every onResume re-applies the orientation from initScreenOrientation before the analytics calls.
 * A "NOTI_EYE" bus message makes only the top-most activity show a rest reminder popup. Every bus
 * message is then passed to distributeEvent for subclasses. It also wraps runtime permission
 * requests and routes the back key through HandleBackUtil.
 */
package com.syvotix.english.children.base;

import android.annotation.SuppressLint;
import android.content.Context;
import android.content.pm.ActivityInfo;
import android.graphics.Color;
import android.os.Bundle;
import android.support.annotation.ColorInt;
import android.support.annotation.IntDef;
import android.support.annotation.Nullable;
import android.text.TextUtils;
import android.view.Window;
import android.view.WindowManager;

import cn.jpush.android.api.JPushInterface;

import com.syvotix.english.children.app.AppUserInfo;
import com.syvotix.english.children.bean.EventMsg;
import com.syvotix.english.children.ui.view.EyePopupView;
import com.syvotix.english.children.util.HandleBackUtil;
import com.syvotix.english.children.util.RxBus;
import com.syvotix.english.children.util.SPUtils;
import com.syvotix.english.children.util.StatusBarUtils;
import com.blankj.utilcode.util.ActivityUtils;
import com.blankj.utilcode.util.BarUtils;
import com.jaeger.library.StatusBarUtil;
import com.lxj.xpopup.XPopup;
import com.lxj.xpopup.core.BasePopupView;
import com.noober.background.BackgroundLibrary;
import com.tbruyelle.rxpermissions2.RxPermissions;
import com.trello.rxlifecycle2.android.ActivityEvent;
import com.umeng.analytics.MobclickAgent;

import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;

public abstract class BaseActivity<P extends BasePresenter> extends BaseAtyViewImpl<P> {
    public Context mContext;

    @IntDef({HORIZONTAL, VERTICAL, AUTO})
    @Retention(RetentionPolicy.SOURCE)
    public @interface SCREEN_ORIENTATION {
    }

    private int mScreenOrientation;
    protected P mPresenter;
    /**
     * The values for the SCREEN_ORIENTATION annotation. setScreenOrientation maps HORIZONTAL and
     * VERTICAL to landscape and portrait, and AUTO leaves the requested orientation unchanged.
     */
    public final static int HORIZONTAL = 0;//横屏
    public final static int VERTICAL = 1;//竖屏
    public final static int AUTO = 2;//自动

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        BackgroundLibrary.inject(this);
        super.onCreate(savedInstanceState);
        mContext = this;
        // requestWindowFeature must be called before any content view is set, so fullscreen is
        // applied here during onCreate.
        setFullScreen();

        // 适配顶部状态栏
        BarUtils.setStatusBarLightMode(getActivity(), true);
        BarUtils.setNavBarColor(getActivity(), Color.BLACK);
        setImmersion();
        rxMsgReceive();//订阅rx

        // The presenter is created last, so getPresenter and mPresenter are null during the
        // earlier steps of onCreate.
        mPresenter = createPresenter();
    }

    public P getPresenter() {
        return mPresenter;
    }

    //初始化是否全屏
    protected boolean initFullscreen() {
        return false;
    }

    private void setFullScreen() {
        if (initFullscreen()) {
            requestWindowFeature(Window.FEATURE_NO_TITLE);    //去掉标题栏
            getWindow().setFlags(
                    WindowManager.LayoutParams.FLAG_FULLSCREEN,
                    WindowManager.LayoutParams.FLAG_FULLSCREEN);//设置全屏
        }
    }

    //初始化是否启用沉浸式
    protected boolean initImmersion() {
        return false;
    }

    //初始化沉浸状态栏的颜色
    @ColorInt
    protected int initImmersionColorInt() {
        return -1;
    }

    /**
     * 设置沉浸
     */
    private void setImmersion() {
        @ColorInt int immersionRes = initImmersionColorInt();
        // -1 is the "no color" sentinel. It is also the int value of opaque white (0xFFFFFFFF), so
        // that color reads as no color. With the defaults (false, -1) nothing is changed. A real
        // color gives a solid bar; otherwise initImmersion true gives a transparent bar. Light
        // mode is applied in both of those cases.
        if (initImmersion() || immersionRes != -1) {
            if (immersionRes != -1) {
                StatusBarUtil.setColorNoTranslucent(getActivity(), immersionRes);
            } else {
                StatusBarUtil.setTransparent(this);
            }

            StatusBarUtils.StatusBarLightMode(this);
        }
    }

    //初始化屏幕方向（默认竖屏）
    protected int initScreenOrientation() {
        return BaseActivity.VERTICAL;
    }

    @Override
    protected void onResume() {
        // Orientation is re-applied on every resume, before super.onResume, from the subclass
        // hook.
        setScreenOrientation(initScreenOrientation());
        super.onResume();
        // Umeng page tracking runs only for a logged-in user, meaning a non-empty token. JPush is
        // notified on every resume.
        if (!TextUtils.isEmpty(AppUserInfo.getToken())) {
            MobclickAgent.onResume(this);
        }
        JPushInterface.onResume(this);//极光统计
    }

    @Override
    protected void onPause() {
        super.onPause();
        // Mirrors onResume. The token is read again here, so a user who logs out while on the
        // screen gets no onPause call.
        if (!TextUtils.isEmpty(AppUserInfo.getToken())) {
            MobclickAgent.onPause(this);
        }
        JPushInterface.onPause(this);//极光统计
    }

    public int getScreenOrientation() {
        return mScreenOrientation;
    }

    /**
     * Both popup objects are built once, on the first reminder, and reused on later ones.
     */
    private BasePopupView basePopupView;
    private EyePopupView popupView;

    /**
     * rx消息接收
     */
    @SuppressLint("CheckResult")
    private void rxMsgReceive() {
        // The subscription ends at this activity's DESTROY event, so an activity that has been
        // destroyed stops receiving bus messages.
        RxBus.getInstance().register(EventMsg.class)
                .compose(this.<EventMsg>bindUntilEvent(ActivityEvent.DESTROY))
                .subscribe(msg -> {
                    if (TextUtils.equals("NOTI_EYE", msg.getTag())) {
                        try {
                            // Every live activity receives the same message. Only the one whose
                            // class name matches the current top activity shows the popup, so it
                            // appears once.
                            if (TextUtils.equals(ActivityUtils.getTopActivity().getClass().getName(), getClass().getName())) {
                                if (null == basePopupView) {
                                    if (popupView == null) {
                                        popupView = new EyePopupView(getActivity());
                                    }
                                    basePopupView = new XPopup.Builder(this)
                                            .asCustom(popupView);
                                }

                                // The minute count comes from preferences and defaults to 40. For
                                // example, a stored value of 30 gives "你已经学习了30分钟\n休息一下吧！".
                                String msgStr = "你已经学习了" + (long) SPUtils.get(getActivity(), "KEY_EYE_MINUTE_TIME", 40L) + "分钟\n" +
                                        "休息一下吧！";
                                popupView.setMsg(msgStr);

                                if (!basePopupView.isShow())
                                    basePopupView.show();
                            }
                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                    }
                    // Runs for every message, including "NOTI_EYE", after any popup handling.
                    distributeEvent(msg);
                });
    }

    protected void distributeEvent(EventMsg msg) {

    }

    public BaseActivity getActivity() {
        return this;
    }

    //调整屏幕横竖屏
    private void setScreenOrientation(@SCREEN_ORIENTATION int screenOrientation) {
        // The value is stored even for AUTO, which is the case that requests no change.
        mScreenOrientation = screenOrientation;
        switch (screenOrientation) {
            case HORIZONTAL: //横屏
                // setRequestedOrientation is called only when the requested orientation differs,
                // so an unchanged screen is not asked again on each resume.
                if (getRequestedOrientation() != ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE) {
                    setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE);
                }
                break;
            case VERTICAL: //竖屏
                if (getRequestedOrientation() != ActivityInfo.SCREEN_ORIENTATION_PORTRAIT) {
                    setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
                }
                break;
            case AUTO:
                break;
        }
    }

    @Override
    public void onBackPressed() {
        //只有在返回键未禁用的状态下才监听返回键事件
        if (!HandleBackUtil.handleBackPress(this)) {
            // The default back behavior runs only when HandleBackUtil reports that nothing handled
            // the press.
            super.onBackPressed();
        }
    }

    /**
     * 权限申请
     */
    @SuppressLint("CheckResult")
    public void requestPermission(@Nullable PermissionListener permissionListener, String... permissions) {
        // requestEachCombined emits one combined result for all permissions. A null listener still
        // triggers the system request, but the result is dropped.
        new RxPermissions(this).requestEachCombined(permissions).subscribe(permission -> {
            if (null == permissionListener)
                return;
            if (permission.granted) {
                // All permissions are granted !
                permissionListener.granted();
            } else if (permission.shouldShowRequestPermissionRationale) {
                // At least one denied permission without ask never again
                permissionListener.deniedWithAsk();
            } else {
                // At least one denied permission with ask never again
                // Need to go to the settings
                permissionListener.deniedWithoutAsk();
            }
        });
    }

    /**
     * 请忽略该方法
     */
    @Deprecated
    @SuppressLint("CheckResult")
    protected void requestPermission(@Nullable PermissionMixListener permissionListener, String... permissions) {
        // action runs after the combined result arrives, whatever that result is.
        new RxPermissions(this).requestEachCombined(permissions).subscribe(permission -> {
            if (null == permissionListener) {
                return;
            }
            permissionListener.action();
        });
    }

    protected P createPresenter() {
        // Returns null by default, and subclasses override it to supply mPresenter.
        return null;
    }

    public interface PermissionListener {
        /**
         * 授权成功
         */
        void granted();

        /**
         * 拒绝且再次不询问
         */
        void deniedWithoutAsk();

        /**
         * 拒绝
         */
        void deniedWithAsk();
    }

    /**
     * 请忽略该接口
     */
    public interface PermissionMixListener {

        /**
         * 权限请求结束后执行的任务
         */
        void action();
    }
}
