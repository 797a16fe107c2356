// Stands in for the entry into the TalkCloud live classroom (its SDK is not available): it
// records the room asked for and answers at once with the classroom callback event.
package com.obnovex;

import android.app.Activity;

import com.syvotix.roomlib.extra.ClassCallbackEvent;

import org.greenrobot.eventbus.EventBus;

import java.lang.ref.WeakReference;

/**
 * 进入教室
 */
public class TalkEnterRoomPresenter {

    private static final TalkEnterRoomPresenter sInstance = new TalkEnterRoomPresenter();

    private WeakReference<Activity> mActivity;

    public static TalkEnterRoomPresenter getInstance() {
        return sInstance;
    }

    public void bindActivity(Activity activity) {
        mActivity = new WeakReference<>(activity);
    }

    public void unBindActivity() {
        mActivity = null;
    }

    /**
     * Without the classroom there is no room to open; the screen that asked is told the request
     * has been answered, so it can close its progress dialog.
     */
    public void enterRoom(int pid, String name, String serial, String password) {
        LogUtils.e("TalkEnterRoomPresenter", "enterRoom pid=" + pid + " name=" + name + " serial=" + serial
                + (mActivity != null && mActivity.get() != null ? " from " + mActivity.get().getClass().getSimpleName() : ""));
        EventBus.getDefault().postSticky(new ClassCallbackEvent());
    }
}
