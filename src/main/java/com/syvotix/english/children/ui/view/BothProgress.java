/*
 * Draws a rounded track with a fill centred on it, whose half-width follows mProgress from 0 to 1.
 * runProgress drives mProgress with a linear ValueAnimator, redrawing and reporting each value to
 * the listener. cancel stops the current animator and is used by reset, by a restart and on
 * detaching. A run that is cancelled never reports end.
 */
package com.syvotix.english.children.ui.view;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;
import android.animation.ValueAnimator;
import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.RectF;
import android.util.AttributeSet;
import android.view.View;
import android.view.animation.LinearInterpolator;

/**
 * Recording time bar: runProgress fills it from the middle out to both ends in the given time,
 * telling the listener when it starts, as it runs and when it is full.
 */
public class BothProgress extends View {

    public interface ProgressListener {
        void start();

        void update(float progress);

        void end();
    }

    private final Paint mTrackPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final Paint mFillPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final RectF mRect = new RectF();
    private float mProgress;
    private ValueAnimator mAnimator;
    private ProgressListener mListener;

    public BothProgress(Context context) {
        this(context, null);
    }

    public BothProgress(Context context, AttributeSet attrs) {
        super(context, attrs);
        mTrackPaint.setColor(0x33FFFFFF);
        mFillPaint.setColor(0xFFF78C56);
    }

    public void setOnProgressListener(ProgressListener listener) {
        mListener = listener;
    }

    /** Runs the bar from empty to full in ms milliseconds, restarting a run in progress. */
    public void runProgress(int ms) {
        cancel();
        mProgress = 0;
        // Animates linearly from 0 to 1, so progress equals the elapsed fraction of ms.
        mAnimator = ValueAnimator.ofFloat(0f, 1f);
        mAnimator.setDuration(ms);
        mAnimator.setInterpolator(new LinearInterpolator());
        mAnimator.addUpdateListener(a -> {
            mProgress = (float) a.getAnimatedValue();
            invalidate();
            if (mListener != null) mListener.update(mProgress);
        });
        mAnimator.addListener(new AnimatorListenerAdapter() {
            // ValueAnimator calls onAnimationEnd after onAnimationCancel as well. This flag keeps
            // a cancelled run from reporting end(), and each run has its own flag.
            private boolean mCancelled;

            @Override
            public void onAnimationCancel(Animator animation) {
                mCancelled = true;
            }

            @Override
            public void onAnimationEnd(Animator animation) {
                if (!mCancelled && mListener != null) mListener.end();
            }
        });
        // start() is reported before the first update.
        if (mListener != null) mListener.start();
        mAnimator.start();
    }

    /** Stops a run without calling end() and empties the bar. */
    public void reset() {
        cancel();
        mProgress = 0;
        invalidate();
    }

    /**
     * Nulling the field makes a second cancel a no-op, for example reset after detaching.
     */
    private void cancel() {
        if (mAnimator != null) {
            mAnimator.cancel();
            mAnimator = null;
        }
    }

    @Override
    protected void onDetachedFromWindow() {
        cancel();
        super.onDetachedFromWindow();
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        // Using half the height as the corner radius makes both the track and the fill
        // pill-shaped.
        float radius = getHeight() / 2f;
        mRect.set(0, 0, getWidth(), getHeight());
        canvas.drawRoundRect(mRect, radius, radius, mTrackPaint);
        // For width 200 and progress 0.25, half is 25 and the fill spans x 75 to 125, so it grows
        // from the centre towards both ends.
        float half = getWidth() / 2f * mProgress;
        if (half <= 0) return;
        mRect.set(getWidth() / 2f - half, 0, getWidth() / 2f + half, getHeight());
        canvas.drawRoundRect(mRect, radius, radius, mFillPaint);
    }
}
