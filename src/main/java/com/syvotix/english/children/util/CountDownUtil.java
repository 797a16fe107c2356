/*
 * Runs a countdown on a TextView through a Handler message that reposts itself. start loads
 * mLastMillis with the full duration and sends the first tick. Each tick disables the view, shows
 * the seconds left, subtracts one interval and reposts, until the count reaches zero or below and
 * the view is re-enabled with afterText. The view is held weakly, and setOnClickListener restarts
 * the countdown on each tap.
 */
package com.syvotix.english.children.util;

import android.os.Handler;
import android.os.Message;
import android.support.annotation.ColorRes;
import android.support.annotation.Nullable;
import android.view.View;
import android.widget.TextView;

import com.sensorsdata.analytics.android.sdk.SensorsDataAutoTrackHelper;
import com.sensorsdata.analytics.android.sdk.SensorsDataInstrumented;

import java.lang.ref.WeakReference;

public class CountDownUtil {
    private final int MSG_WHAT_START = 10010;
    private WeakReference<TextView> mWeakReference;

    private long mCountDownMillis = 60000;
    private long mIntervalMillis = 1000;
    private long mLastMillis;
    private String prePositive = "(";
    private String suffix = ")重新获取";
    private String afterText = "重新获取";
    @ColorRes
    private int usableColorId = android.R.color.holo_blue_light;
    @ColorRes
    private int unusableColorId = android.R.color.darker_gray;

    /**
     * The no-argument Handler binds to the Looper of the thread that builds this object, so ticks
     * and view updates run there. From 60000 ms in 1000 ms steps the text reads (60) down to (1),
     * because it is set before subtracting; the next tick finds 0 and re-enables the view. A
     * duration that is not a multiple of the interval goes below zero, which the else branch also
     * ends.
     */
    private Handler mHandler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            if (msg.what == MSG_WHAT_START) {
                if (mLastMillis > 0) {
                    setUsable(false);
                    mLastMillis -= mIntervalMillis;
                    // Ticks stop once the TextView has been garbage-collected.
                    if (mWeakReference.get() != null) {
                        mHandler.sendEmptyMessageDelayed(MSG_WHAT_START, mIntervalMillis);
                    }
                } else {
                    setUsable(true);
                }
            }
        }
    };

    public CountDownUtil(TextView tv) {
        mWeakReference = new WeakReference<>(tv);
    }

    public CountDownUtil(TextView tv, long countDownMillis) {
        mWeakReference = new WeakReference<>(tv);
        mCountDownMillis = countDownMillis;
    }

    public CountDownUtil setCountDownMillis(long countDownMillis) {
        mCountDownMillis = countDownMillis;
        return this;
    }

    public CountDownUtil setPreAndSuffix(String prePositive, String suffix, String after) {
        this.prePositive = prePositive;
        this.suffix = suffix;
        this.afterText = after;
        return this;
    }

    public CountDownUtil setCountDownColor(@ColorRes int usableColorId, @ColorRes int unusableColorId) {
        this.usableColorId = usableColorId;
        this.unusableColorId = unusableColorId;
        return this;
    }

    public CountDownUtil start() {
        mLastMillis = mCountDownMillis;
        mHandler.sendEmptyMessage(MSG_WHAT_START);
        return this;
    }

    /**
     * A delayed tick still in the queue later finds 0 and only repeats the re-enable, which then
     * changes nothing.
     */
    public CountDownUtil reset() {
        mLastMillis = 0;
        mHandler.sendEmptyMessage(MSG_WHAT_START);
        return this;
    }


    private void setUsable(boolean usable) {
        TextView tv = mWeakReference.get();
        if (tv != null) {
            // Clickability doubles as state, so colour and text switch only on a change, while the
            // countdown text below is rewritten on every tick.
            if (usable) {
                if (!tv.isClickable()) {
                    tv.setClickable(usable);
                    tv.setTextColor(tv.getResources().getColor(usableColorId));
                    tv.setText(afterText);
                }
            } else {
                if (tv.isClickable()) {
                    tv.setClickable(usable);
                    tv.setTextColor(tv.getResources().getColor(unusableColorId));
                }
                tv.setText(prePositive + (mLastMillis / 1000) + suffix);
            }
        }
    }

    public CountDownUtil setOnClickListener(@Nullable final View.OnClickListener onClickListener) {
        TextView tv = mWeakReference.get();
        if (tv != null) {
            tv.setOnClickListener(new View.OnClickListener() {
                @SensorsDataInstrumented
                @Override
                public void onClick(View v) {
                    // Dropping queued ticks first keeps a second tap from running two tick chains
                    // at once, which would count down twice as fast.
                    mHandler.removeMessages(MSG_WHAT_START);
                    start();
                    if (onClickListener == null) {
                        SensorsDataAutoTrackHelper.trackViewOnClick(v);
                        return;
                    }
                    onClickListener.onClick(v);
                    SensorsDataAutoTrackHelper.trackViewOnClick(v);

                }
            });
        }
        return this;
    }
}
