/*
 * Singleton that centralises screen navigation: public methods build or take an Intent and go
 * through private start helpers that silently do nothing on a null Context or Activity. Named
 * methods such as goCourseDetailActivity wrap the class-based start for specific screens.
 */
package com.syvotix.english.children.manager;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;

import com.syvotix.english.children.index.mine.my_course.CourseDetailActivity;

/**
 * <pre>
 * desc   : 页面跳转
 * </pre>
 **/
public class IntentManager {
    private final String TAG = IntentManager.class.getSimpleName();

    /**
     * Request code for an edit screen launched for a result; callers compare it in
     * onActivityResult.
     */
    public static final int EDIT_ACTIVITY = 888;

    //<editor-fold desc="单例模式  构造函数">
    private static final class IntentManagerHolder {
        /**
         * Holder idiom: the instance is created lazily on the first getInstance call, and class
         * initialisation makes this thread-safe without locking.
         */
        private static final IntentManager instance = new IntentManager();
    }

    public static final IntentManager getInstance() {
        return IntentManagerHolder.instance;
    }

    private IntentManager() {
    }
    //</editor-fold>


    //<editor-fold desc="页面跳转">

    //<editor-fold desc="私有启动方法 基本">

    /**
     * 目前通过 context 启动
     * <p>
     * 私有方法
     */
    private void startActivity(Context context, Intent intent) {
        // A null context is ignored, so navigation never throws on null input here.
        if (null == context) {
            return;
        }
        context.startActivity(intent);
    }

    //</editor-fold>

    //<editor-fold desc="公共启动方法 常用的 activity activityForResult">

    /**
     * 通过类名启动Activity
     *
     * @param cls
     */
    public void startActivity(Context context, Class<?> cls) {
        Intent intent = new Intent(context, cls);
        startActivity(context, intent);
    }

    /**
     * 带返回的 activity
     *
     * @param activity
     * @param intent
     * @param requestCode
     */
    private void startAcitivityForResult(Activity activity, Intent intent, final int requestCode) {
        // Like the Context helper, a null activity makes this a no-op.
        if (null == activity) {
            return;
        }
        activity.startActivityForResult(intent, requestCode);
    }
    //</editor-fold>

    //<editor-fold desc="公共启动方法 IntentManager 暴露的方法">

    /**
     * 启动 某一个页面 通用
     *
     * @param context
     * @param intent
     */
    public void goActivity(Context context, Intent intent) {
        // General entry point for any prepared intent, with the same null-context guard.
        startActivity(context, intent);
    }

    //</editor-fold>


    //<editor-fold desc="启动 某一个页面 具体方法">
    public void goCourseDetailActivity(Context context) {
        // Opens CourseDetailActivity with no extras.
        startActivity(context, CourseDetailActivity.class);
    }

    //</editor-fold>

    //</editor-fold>

}
