// Stands in for GSYVideoPlayer (not served by any registry): turns the activity back to portrait.
package com.shuyu.gsyvideoplayer.utils;

import android.app.Activity;
import android.content.pm.ActivityInfo;

public class OrientationUtils {
    private Activity mActivity;

    /**
     * Keeps only the activity; the library's OrientationUtils also follows the device's rotation
     * sensor to turn the screen, which this stub never does.
     */
    public OrientationUtils(Activity activity) {
        mActivity = activity;
    }

    public void backToProtVideo() {
        if (mActivity != null && CommonUtil.getCurrentScreenLand(mActivity)) {
            mActivity.setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
        }
    }

    public void releaseListener() {
        mActivity = null;
    }
}
