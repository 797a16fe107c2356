/*
 * Two view animations: a sideways shake that starts at once, and a scale pulse that is returned
 * unstarted for the caller to run.
 */
package com.syvotix.english.children.util;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;
import android.animation.ObjectAnimator;
import android.animation.ValueAnimator;
import android.view.View;
import android.view.animation.LinearInterpolator;

public class AnimUtils {

    private static final float PULSE_SCALE = 0.15f;

    /**
     * Shakes a view sideways: the item can't be chosen yet.
     */
    public static void setErrorAnimation(View view) {
        // 10 dp in pixels, so the shake looks alike on every screen density. The offsets swing
        // out, halve, and end at 0.
        float d = 10 * view.getResources().getDisplayMetrics().density;
        ObjectAnimator shake = ObjectAnimator.ofFloat(view, View.TRANSLATION_X,
                0, -d, d, -d, d, -d / 2, d / 2, 0);
        shake.setDuration(500);
        shake.start();
    }

    /**
     * A pulse that grows the view by 15% and back once a second for the given time, drawing the
     * eye to it; the caller starts it.
     */
    public static ValueAnimator getScaler(View view, long duration) {
        // At least one pulse, by integer division. For example, 3500 ms gives 3 pulses and 800 ms
        // gives 1.
        long pulses = Math.max(1, duration / 1000);
        ValueAnimator animator = ValueAnimator.ofFloat(0f, 1f);
        animator.setDuration(duration);
        animator.setInterpolator(new LinearInterpolator());
        animator.addUpdateListener(animation -> {
            float fraction = animation.getAnimatedFraction();
            // abs(sin) rises from 0 to 1 and back once per pulse. With 3 pulses, fraction 1/6
            // gives sin(π/2) = 1, so the scale is 1.15.
            float scale = 1f + PULSE_SCALE * (float) Math.abs(Math.sin(Math.PI * fraction * pulses));
            view.setScaleX(scale);
            view.setScaleY(scale);
        });
        animator.addListener(new AnimatorListenerAdapter() {
            @Override
            public void onAnimationEnd(Animator animation) {
                // Resets the scale whether the run finishes or is cancelled, since a cancelled
                // animator also reports its end.
                view.setScaleX(1f);
                view.setScaleY(1f);
            }
        });
        return animator;
    }
}
