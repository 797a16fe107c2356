/*
 * Puts a tip view on a dimmed full-screen layer added to the activity's content frame and removes
 * it on a tap or after two seconds, then calls the listener. Every public show overload ends in
 * the private show, which first checks the activity and, for a keyed tip, a private preferences
 * file that records each key the first time it is shown; reappear clears that file. When the tip
 * is not shown the listener is called right away, so callers can chain their next step either way.
 */
package com.syvotix.english.children.util;

import android.app.Activity;
import android.content.Context;
import android.content.SharedPreferences;
import android.support.annotation.DrawableRes;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;

/**
 * Shows a tip (e.g. the score of a reading) over the current screen: the view sits in the middle of
 * a dimmed layer that a tap or TIP_MILLIS closes, then the listener runs. A tip shown with a key
 * appears once, until reappear.
 */
public class TipUtils {

    private static final long TIP_MILLIS = 2000;
    /**
     * ARGB colour: the 0x99 alpha makes the black layer partly see-through.
     */
    private static final int DIM_COLOR = 0x99000000;
    private static final String SP_NAME = "tips_shown";

    /**
     * The instance holds no state; everything lives in the views, the close closure and the
     * preferences file.
     */
    private static volatile TipUtils sInstance;

    public interface Listener {
        /**
         * The tip was closed (or not shown at all).
         */
        void onDismiss();
    }

    private TipUtils() {
    }

    public static TipUtils getInstance() {
        if (sInstance == null) {
            synchronized (TipUtils.class) {
                if (sInstance == null) {
                    sInstance = new TipUtils();
                }
            }
        }
        return sInstance;
    }

    /**
     * @param key shows the tip only the first time for this key; null shows it every time
     */
    public void show(Activity activity, View tipView, String key) {
        show(activity, tipView, key, null);
    }

    public void show(Activity activity, View tipView, Listener listener) {
        show(activity, tipView, null, listener);
    }

    /**
     * Shows a tip picture, e.g. R.drawable._1_1.
     */
    public void show(Activity activity, @DrawableRes int tipRes, String key) {
        show(activity, tipRes, key, null);
    }

    public void show(Activity activity, @DrawableRes int tipRes, String key, Listener listener) {
        // With a null activity no view is built, and the private show then only calls the
        // listener.
        ImageView tipView = null;
        if (activity != null) {
            tipView = new ImageView(activity);
            tipView.setImageResource(tipRes);
        }
        show(activity, tipView, key, listener);
    }

    private void show(Activity activity, View tipView, String key, Listener listener) {
        // isShownBefore is checked last, so a key is marked only when the activity is usable; it
        // marks the key before the tip has been added.
        if (activity == null || activity.isFinishing() || isShownBefore(activity, key)) {
            if (listener != null) listener.onDismiss();
            return;
        }
        // android.R.id.content is the frame holding the layout the activity set, so the full-size
        // layer lies over all of it.
        ViewGroup content = activity.findViewById(android.R.id.content);
        FrameLayout layer = new FrameLayout(activity);
        layer.setBackgroundColor(DIM_COLOR);
        // A view can have only one parent and addView throws IllegalStateException otherwise, so a
        // reused tip view is detached first.
        if (tipView.getParent() instanceof ViewGroup) {
            ((ViewGroup) tipView.getParent()).removeView(tipView);
        }
        layer.addView(tipView, new FrameLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT,
                ViewGroup.LayoutParams.WRAP_CONTENT, Gravity.CENTER));
        content.addView(layer, new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
                ViewGroup.LayoutParams.MATCH_PARENT));

        // Closed once, by whichever comes first: the tap or the timer.
        boolean[] closed = {false};
        // closed is an array so the lambda can change it; the click and the delayed post both run
        // on the main thread, so a plain flag is enough.
        Runnable close = () -> {
            if (closed[0]) return;
            closed[0] = true;
            content.removeView(layer);
            if (listener != null) listener.onDismiss();
        };
        layer.setOnClickListener(v -> close.run());
        layer.postDelayed(close, TIP_MILLIS);
    }

    /**
     * Marks a keyed tip as shown; true when it had been shown already.
     */
    private boolean isShownBefore(Context context, String key) {
        // Tips without a key are never recorded and always show.
        if (key == null) return false;
        SharedPreferences sp = getSp(context);
        if (sp.getBoolean(key, false)) return true;
        // The key is recorded on the first check, so the second call for the same key returns
        // true.
        sp.edit().putBoolean(key, true).apply();
        return false;
    }

    /**
     * Lets every keyed tip show again (the new-user guide starts over).
     */
    public void reappear(Context context) {
        // Clears every recorded key at once; tips are not reset one by one.
        getSp(context).edit().clear().apply();
    }

    private static SharedPreferences getSp(Context context) {
        return context.getApplicationContext().getSharedPreferences(SP_NAME, Context.MODE_PRIVATE);
    }
}
