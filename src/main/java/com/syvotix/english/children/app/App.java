/*
 * Sets the app up in onCreate: utilities and logging first, then the http and backend clients, the
 * speech and video libraries, and the eye-rest timer. The consent-bound SDKs start in the same
 * method only when a stored flag or token shows the user accepted on an earlier run. Otherwise the
 * login screens start them later through the same once-only guard. Static fields hold app-wide
 * state, and the media cache proxy is built when first asked for.
 */
package com.syvotix.english.children.app;

import android.app.Activity;
import android.app.Application;
import android.content.Context;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageManager;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.os.SystemClock;
import android.text.TextUtils;

import com.syvotix.base.httpretrofit.config.ConfigsForHttpretrofitSDK;
import com.syvotix.english.children.bean.EventMsg;
import com.syvotix.english.children.net.RetrofitClient;
import com.syvotix.english.children.util.RxBus;
import com.syvotix.english.children.util.SPUtils;
import com.syvotix.english.children.util.sdk3rd.AnalysisUtils;
import com.blankj.utilcode.util.AppUtils;
import com.blankj.utilcode.util.Utils;
import com.danikula.videocache.HttpProxyCacheServer;
import com.iflytek.cloud.SpeechUtility;
import com.orhanobut.logger.AndroidLogAdapter;
import com.orhanobut.logger.Logger;
import com.orhanobut.logger.PrettyFormatStrategy;
import com.shuyu.gsyvideoplayer.GSYVideoManager;
import com.umeng.commonsdk.UMConfigure;

import cn.jpush.android.api.JPushInterface;

/**
 * The application: starts the libraries the screens expect, holds the app-wide state and reminds
 * the child to rest the eyes. SDKs that collect device data start only once the user has accepted
 * the privacy terms, through {@link #mBaseAppPorxySDK}.
 */
public class App extends Application {

    /**
     * Holds the Application itself, so keeping it static holds no Activity; it is null until
     * onCreate runs.
     */
    public static Context sContext;
    /**
     * Set when the user has just registered, so the home screen shows its welcome popup once.
     */
    public static boolean isRegister;
    /**
     * True while the bedtime-story MusicService is bound, so a screen does not bind it again.
     */
    public static boolean sBindMusicService;
    /**
     * The device's advertising id, null where the device gives none.
     */
    public static String sOAID;
    /**
     * Starts the consent-bound SDKs; the login screens call it when the terms box is ticked.
     */
    public static BaseAppPorxySDK mBaseAppPorxySDK = new BaseAppPorxySDK();

    private static HttpProxyCacheServer sProxy;

    @Override
    public void onCreate() {
        super.onCreate();
        // Set first: screens read it in field initialisers, before their onCreate.
        sContext = this;
        // Comes before initLogger and everything else, since the utilcode helpers such as
        // AppUtils.isAppDebug read the application it stores.
        Utils.init(this);
        initLogger();
        // The http library of the open classes: its event bus settings.
        ConfigsForHttpretrofitSDK.setLivedatabus();
        // Builds the backend client now rather than on the first screen's request.
        RetrofitClient.getInstance();
        // The app id is read from the manifest's IFLYTEK_APPID meta-data.
        SpeechUtility.createUtility(this, "appid=" + getMetaData("IFLYTEK_APPID"));
        GSYVideoManager.instance().initContext(this);
        // Registered before any activity starts, so the timer sees the first onActivityStarted and
        // mStarted counts correctly.
        registerActivityLifecycleCallbacks(new EyeRestTimer(this));

        // Accepted on an earlier run (the consent dialog, or a stored login).
        if ((boolean) SPUtils.get(this, "ACCEPT_DIALOG_HAS_SHOW", false) || !TextUtils.isEmpty(AppUserInfo.getToken())) {
            mBaseAppPorxySDK.intiSdk(this);
        }
    }

    /**
     * The media cache: http(s) audio and video addresses go through it, so what was played once
     * plays from the device next time.
     */
    public static HttpProxyCacheServer getProxy(Context context) {
        // Built once, with the application context, so the cache never holds an Activity.
        if (sProxy == null) {
            synchronized (App.class) {
                if (sProxy == null) {
                    sProxy = new HttpProxyCacheServer(context.getApplicationContext());
                }
            }
        }
        return sProxy;
    }

    private void initLogger() {
        // Clears the adapters first, so calling this again does not log each line twice.
        Logger.clearLogAdapters();
        Logger.addLogAdapter(new AndroidLogAdapter(PrettyFormatStrategy.newBuilder()
                .showThreadInfo(false)
                .methodCount(0)
                .tag("syvotix")
                .build()) {
            @Override
            public boolean isLoggable(int priority, String tag) {
                // Asked on every log call, so release builds print nothing.
                return AppUtils.isAppDebug();
            }
        });
    }

    private String getMetaData(String name) {
        try {
            ApplicationInfo info = getPackageManager().getApplicationInfo(getPackageName(), PackageManager.GET_META_DATA);
            Object value = info.metaData == null ? null : info.metaData.get(name);
            // toString turns a numeric meta-data value, which the manifest stores as a number,
            // into its digits. A missing key or package gives "".
            return value == null ? "" : value.toString();
        } catch (PackageManager.NameNotFoundException e) {
            return "";
        }
    }

    /**
     * The SDKs that may start only after the user accepted the privacy terms: analytics (Umeng,
     * Sensors Data) and push. Started once per run.
     */
    public static class BaseAppPorxySDK {
        /**
         * Set by the first intiSdk call, after which later calls return at once. synchronized
         * keeps two racing calls from both starting the SDKs.
         */
        private boolean mStarted;

        public synchronized void intiSdk(Application application) {
            if (mStarted) return;
            mStarted = true;
            UMConfigure.init(application, UMConfigure.DEVICE_TYPE_PHONE, null);
            AnalysisUtils.getInstance().initAndAutoTrack();
            JPushInterface.init(application);
        }
    }

    /**
     * Counts the time the app is on screen and, every KEY_EYE_MINUTE_TIME minutes (default 40; -1,
     * set in the settings, turns it off), posts EventMsg("NOTI_EYE"), on which the screen on top
     * (base.BaseActivity) asks the child to rest. Time in the background does not count; a changed
     * setting applies from the next screen that opens.
     */
    private static class EyeRestTimer implements ActivityLifecycleCallbacks {
        private static final String KEY_EYE_MINUTE_TIME = "KEY_EYE_MINUTE_TIME";
        private static final long DEFAULT_MINUTES = 40L;

        private final Context mContext;
        /**
         * A main-looper handler: remind runs on the main thread like the lifecycle callbacks, so
         * the fields below are only touched there.
         */
        private final Handler mHandler = new Handler(Looper.getMainLooper());
        /**
         * A single Runnable instance, so removeCallbacks can find the one that was posted.
         */
        private final Runnable mRemind = this::remind;
        /** Activities started and not yet stopped: more than 0 while the app is on screen. */
        private int mStarted;
        /** Time on screen since the last reminder, up to mForegroundSince. */
        private long mUsedMillis;
        private long mForegroundSince;

        EyeRestTimer(Context context) {
            mContext = context;
        }

        /**
         * Restarts the count from now, so the next reminder comes a full interval later.
         */
        private void remind() {
            mUsedMillis = 0;
            mForegroundSince = SystemClock.uptimeMillis();
            RxBus.getInstance().post(new EventMsg<>("NOTI_EYE", null));
            schedule();
        }

        private void schedule() {
            // Cancels any pending reminder first, so at most one is ever queued; when the setting
            // is off, it stays cancelled.
            mHandler.removeCallbacks(mRemind);
            // Read on each call; the stored value must be a long for the cast to work.
            long minutes = (long) SPUtils.get(mContext, KEY_EYE_MINUTE_TIME, DEFAULT_MINUTES);
            if (minutes <= 0) return;
            // Only ever called while the app is on screen, so this adds the current stretch to the
            // earlier ones. uptimeMillis stops while the device sleeps.
            long used = mUsedMillis + SystemClock.uptimeMillis() - mForegroundSince;
            // With 40 minutes the limit is 2,400,000 ms; after 1,000,000 ms of use it waits
            // 1,400,000 ms, and a limit already passed fires at once.
            mHandler.postDelayed(mRemind, Math.max(0, minutes * 60 * 1000 - used));
        }

        @Override
        public void onActivityStarted(Activity activity) {
            // Only the first started activity marks the start. When moving between screens, the
            // next one starts before the last one stops, so the count stays above 0 and the time
            // keeps running.
            if (mStarted++ == 0) {
                mForegroundSince = SystemClock.uptimeMillis();
            }
            schedule();
        }

        @Override
        public void onActivityStopped(Activity activity) {
            // The count never goes below 0. When the last activity stops, the stretch is added to
            // the total and the reminder is cancelled, so time in the background never counts.
            if (mStarted > 0 && --mStarted == 0) {
                mUsedMillis += SystemClock.uptimeMillis() - mForegroundSince;
                mHandler.removeCallbacks(mRemind);
            }
        }

        @Override
        public void onActivityCreated(Activity activity, Bundle savedInstanceState) {
        }

        @Override
        public void onActivityResumed(Activity activity) {
        }

        @Override
        public void onActivityPaused(Activity activity) {
        }

        @Override
        public void onActivitySaveInstanceState(Activity activity, Bundle outState) {
        }

        @Override
        public void onActivityDestroyed(Activity activity) {
        }
    }
}
