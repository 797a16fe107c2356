/*
 * Holds a level clamped to 0 to 5 and a float mShown that onDraw turns into star sizes. Each whole
 * unit of mShown is one full star, and the fraction is the size of the next one. Without animation
 * mShown jumps straight to the level; with animation a ValueAnimator runs it from 0 up at 150 ms
 * per star.
 */
package com.syvotix.english.children.ui.view;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;
import android.animation.ValueAnimator;
import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Path;
import android.util.AttributeSet;
import android.view.View;

/**
 * A row of five stars, as many filled as the level (levels above five fill all five). Animated,
 * the filled stars pop in one after another.
 */
public class StarLevelView extends View {
    private static final int MAX_STARS = 5;
    private static final long STAR_MS = 150;

    private final Paint mOnPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final Paint mOffPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final Path mStar = new Path();
    private int mLevel;
    /** How many stars are drawn filled now; runs up to mLevel while animating. */
    private float mShown;
    private ValueAnimator mAnimator;

    public StarLevelView(Context context) {
        this(context, null);
    }

    public StarLevelView(Context context, AttributeSet attrs) {
        super(context, attrs);
        mOnPaint.setColor(0xFFFFC107);
        mOffPaint.setColor(0x33000000);
    }

    public void setLevel(int level, boolean animate) {
        setLevel(level, animate, null);
    }

    /** Animates to level and tells listener (may be null) when done. */
    public void setLevel(int level, AnimatorListenerAdapter listener) {
        setLevel(level, true, listener);
    }

    private void setLevel(int level, boolean animate, AnimatorListenerAdapter listener) {
        // Cancelling fires the old animator's end listeners while mLevel still holds the old
        // level. The old run therefore settles, and its caller hears the end, before the new level
        // is set.
        if (mAnimator != null) mAnimator.cancel();
        mLevel = Math.max(0, Math.min(MAX_STARS, level));
        setContentDescription(String.valueOf(mLevel));
        if (!animate) {
            mShown = mLevel;
            invalidate();
            return;
        }
        mAnimator = ValueAnimator.ofFloat(0, mLevel);
        // Level 3 takes 450 ms; level 0 gives a zero-length run from 0 to 0.
        mAnimator.setDuration(STAR_MS * mLevel);
        mAnimator.addUpdateListener(a -> {
            mShown = (float) a.getAnimatedValue();
            invalidate();
        });
        mAnimator.addListener(new AnimatorListenerAdapter() {
            @Override
            public void onAnimationEnd(Animator animation) {
                // Pins the final value to the level so the end state keeps no rounding left over
                // from the last frame.
                mShown = mLevel;
                invalidate();
            }
        });
        if (listener != null) mAnimator.addListener(listener);
        mAnimator.start();
    }

    @Override
    protected void onDetachedFromWindow() {
        // end, not cancel, jumps to the final value and still fires the end listeners, so a
        // waiting caller is told.
        if (mAnimator != null) mAnimator.end();
        super.onDetachedFromWindow();
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        // Each star gets a square cell as wide as a fifth of the width but no taller than the
        // view; left centres the row.
        float cell = Math.min(getWidth() / (float) MAX_STARS, getHeight());
        float left = (getWidth() - cell * MAX_STARS) / 2f;
        float radius = cell * 0.45f;
        for (int i = 0; i < MAX_STARS; i++) {
            float cx = left + cell * (i + 0.5f);
            float cy = getHeight() / 2f;
            // A star being animated in grows from nothing to full size.
            float grow = Math.max(0, Math.min(1, mShown - i));
            drawStar(canvas, cx, cy, radius, mOffPaint);
            if (grow > 0) drawStar(canvas, cx, cy, radius * grow, mOnPaint);
        }
    }

    private void drawStar(Canvas canvas, float cx, float cy, float radius, Paint paint) {
        mStar.reset();
        for (int k = 0; k < 10; k++) {
            // Ten points 36 degrees apart, starting straight up, alternate between the full radius
            // and 0.4 of it to form the five tips.
            double angle = Math.PI / 5 * k - Math.PI / 2;
            float r = k % 2 == 0 ? radius : radius * 0.4f;
            float x = cx + (float) (r * Math.cos(angle));
            float y = cy + (float) (r * Math.sin(angle));
            if (k == 0) mStar.moveTo(x, y);
            else mStar.lineTo(x, y);
        }
        mStar.close();
        canvas.drawPath(mStar, paint);
    }
}
