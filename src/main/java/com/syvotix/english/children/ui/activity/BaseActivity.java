/*
 * Base class for the app's activities. onCreate applies optional fullscreen and immersive
 * status-bar setup through overridable hooks, subscribes to EventMsg on RxBus until destroy and
 * forwards each event to distributeEvent, then builds the presenter from createPresenter. onResume
 * applies the orientation from initScreenOrientation before the superclass resumes, and resume and
 * pause are also reported to the analytics and push SDKs. It also provides one shared loading
 * dialog for the show and dismiss helpers, back-press delegation, and a CompositeDisposable that
 * is disposed in onDestroy.
 */
package com.syvotix.english.children.ui.activity;

import android.annotation.SuppressLint;
import android.content.Context;
import android.content.DialogInterface;
import android.content.pm.ActivityInfo;
import android.os.Bundle;
import android.support.annotation.IntDef;
import android.support.annotation.Nullable;
import android.view.Window;
import android.view.WindowManager;

import cn.jpush.android.api.JPushInterface;

import com.syvotix.english.children.base.BasePresenter;
import com.syvotix.english.children.bean.EventMsg;
import com.syvotix.english.children.ui.view.LoaddingDialog;
import com.syvotix.english.children.util.HandleBackUtil;
import com.syvotix.english.children.util.RxBus;
import com.syvotix.english.children.util.StatusBarUtils;
import com.jaeger.library.StatusBarUtil;
import com.noober.background.BackgroundLibrary;
import com.orhanobut.logger.Logger;
import com.trello.rxlifecycle2.android.ActivityEvent;
import com.trello.rxlifecycle2.components.support.RxAppCompatActivity;
import com.umeng.analytics.MobclickAgent;

import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;

import io.reactivex.disposables.CompositeDisposable;
import io.reactivex.disposables.Disposable;

/**
 * P is null in subclasses that do not override createPresenter.
 */
@SuppressWarnings("rawtypes")
public abstract class BaseActivity<P extends BasePresenter> extends RxAppCompatActivity {

    // Activity的屏幕方向
    public static final int HORIZONTAL = 0;
    /**
     * These are the orientation codes returned by initScreenOrientation; HORIZONTAL is 0.
     */
    public static final int VERTICAL = 1;
    public static final int AUTO = 2;
    protected Context mContext;
    protected P mPresenter;
    private LoaddingDialog mLoaddingDialog;
    /**
     * Holds the code last applied in onResume, as reported by getScreenOrientation.
     */
    private int mScreenOrientation;

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        // This runs before super.onCreate, so it happens ahead of any layout inflation in this
        // activity.
        BackgroundLibrary.inject(this);
        super.onCreate(savedInstanceState);
        mContext = this;
        // Window features have to be requested before content is set. Subclasses call
        // super.onCreate before setContentView, so this is in time.
        setFullScreen();//是否全屏显示
        setImmersion();//沉浸式状态栏
        rxMsgReceive();//接收消息
        // The presenter is created last, after mContext is set, and subclasses can use it once
        // super.onCreate returns.
        mPresenter = createPresenter();
    }

    /**
     * 设置全屏即去除标题栏
     */
    private void setFullScreen() {
        if (initFullscreen()) {
            requestWindowFeature(Window.FEATURE_NO_TITLE);
            getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN, WindowManager.LayoutParams.FLAG_FULLSCREEN);
        }
    }

    private void setImmersion() {
        if (initImmersion()) {
            StatusBarUtil.setTransparent(this);
            StatusBarUtils.StatusBarLightMode(this);
        }
    }

    /**
     * 设置是否全屏显示
     *
     * @return {@code true}:全屏<br>{@code false}:非全屏
     */
    protected boolean initFullscreen() {
        return false;
    }

    /**
     * 设置沉浸式状态栏
     * @return {@code true}:沉浸式<br>{@code false}:非沉浸式
     */
    protected boolean initImmersion() {
        return false;
    }

    @Override
    protected void onResume() {
        // This runs on every resume, before super.onResume, so the subclass's orientation is
        // reapplied each time.
        setScreenOrientation(initScreenOrientation());
        super.onResume();
        MobclickAgent.onResume(this);
        JPushInterface.onResume(this);
    }

    @Override
    protected void onPause() {
        super.onPause();
        MobclickAgent.onPause(this);
        JPushInterface.onPause(this);
    }

    public int getScreenOrientation() {
        return mScreenOrientation;
    }

    protected int initScreenOrientation() {
        return VERTICAL;
    }

    @IntDef({HORIZONTAL, VERTICAL, AUTO})
    @Retention(RetentionPolicy.SOURCE)
    public @interface SCREEN_ORIENTATION {
    }

    protected P createPresenter() {
        return null;
    }

    @SuppressLint("CheckResult")
    private void rxMsgReceive() {
        // The subscription ends at DESTROY, after which events no longer reach distributeEvent.
        // The returned Disposable is not kept, which is why CheckResult is suppressed.
        RxBus.getInstance().register(EventMsg.class)
                .compose(bindUntilEvent(ActivityEvent.DESTROY))
                .subscribe(this::distributeEvent);
    }

    /**
     * By default every event is ignored; subclasses override this to react to tags.
     */
    protected void distributeEvent(EventMsg msg) {
        // do nothing
    }

    public BaseActivity getActivity() {
        return this;
    }

    private void setScreenOrientation(@SCREEN_ORIENTATION int mScreenOrientation) {
        this.mScreenOrientation = mScreenOrientation;
        switch (mScreenOrientation) {
            case HORIZONTAL:
                // setRequestedOrientation is only called when the requested value differs. For
                // example, VERTICAL while portrait is already requested makes no call. AUTO leaves
                // whatever orientation is already set.
                if (getRequestedOrientation() != ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE) {
                    setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE);
                }
                break;
            case VERTICAL:
                if (getRequestedOrientation() != ActivityInfo.SCREEN_ORIENTATION_PORTRAIT) {
                    setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
                }
                break;
            case AUTO:
                break;
        }
    }

    /**
     * The dialog is created lazily and shared with showProgressDialog. dismissProgressDialog drops
     * the reference, so the next call creates a new one.
     */
    public LoaddingDialog getLoaddingDialog() {
        if (mLoaddingDialog == null) {
            mLoaddingDialog = new LoaddingDialog(mContext);
        }
        return mLoaddingDialog;
    }

    public void showProgressDialog() {
        showProgressDialog((String) null);
    }

    /**
     * 显示不可取消的进度对话框
     *
     * @param text 进度对话框显示的文字
     */
    public void showProgressDialog(String text) {
        try {
            if (mContext == null) {
                return;
            }
            if (mLoaddingDialog == null) {
                mLoaddingDialog = new LoaddingDialog(mContext);
            }
            // This variant cannot be cancelled. The no-argument overload passes a null text.
            mLoaddingDialog.setCancelable(false);
            mLoaddingDialog.setText(text);
            // If the dialog is already showing, only its text and cancelable setting change.
            if (!mLoaddingDialog.isShowing())
                mLoaddingDialog.show();
        } catch (Exception e) {
            Logger.e(e.getMessage());
        }
    }

    public void showProgressDialog(DialogInterface.OnCancelListener cancelListener) {
        showProgressDialog(null, cancelListener);
    }

    /**
     * 显示可以取消的进度对话框
     *
     * @param text 进度对话框显示的文字
     */
    public void showProgressDialog(String text, DialogInterface.OnCancelListener cancelListener) {
        try {
            if (mContext == null) {
                return;
            }
            if (mLoaddingDialog == null) {
                mLoaddingDialog = new LoaddingDialog(mContext);
            }
            mLoaddingDialog.setCancelable(true);
            // The listener stays on this instance until dismissProgressDialog discards it.
            mLoaddingDialog.setOnCancelListener(cancelListener);
            mLoaddingDialog.setText(text);
            if (!mLoaddingDialog.isShowing())
                mLoaddingDialog.show();
        } catch (Exception e) {
            Logger.e(e.getMessage());
        }
    }

    public void dismissProgressDialog() {
        try {
            if (mContext == null) {
                return;
            }
            if (mLoaddingDialog == null) {
                return;
            }
            if (mLoaddingDialog.isShowing()) {
                mLoaddingDialog.dismiss();
            }
            // The reference is cleared after dismissing, so the next show builds a fresh dialog.
            mLoaddingDialog = null;
        } catch (Exception e) {
            Logger.e(e.getMessage());
        }
    }

    @Override
    public void onBackPressed() {
        // HandleBackUtil gets the first chance at a back press; the default behaviour runs only
        // when it returns false.
        if (!HandleBackUtil.handleBackPress(this)) {
            super.onBackPressed();
        }
    }

    /**
     * Created on the first addDisposable call and disposed in onDestroy.
     */
    private CompositeDisposable mDisposables;

    /**
     * 请求随Activity退出而 dispose (旧版 presenter)
     */
    public void addDisposable(Disposable disposable) {
        if (mDisposables == null) {
            mDisposables = new CompositeDisposable();
        }
        mDisposables.add(disposable);
    }

    @Override
    protected void onDestroy() {
        if (mDisposables != null) {
            // This runs before super.onDestroy. RxJava's CompositeDisposable also disposes
            // anything added after this point straight away.
            mDisposables.dispose();
        }
        super.onDestroy();
    }
}
