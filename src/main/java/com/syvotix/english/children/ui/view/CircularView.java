/*
 * Draws a faint full ring with an arc over it whose sweep is mPercentage of 360 degrees. The
 * percentage is set either at once by setPercentage or by a linear ValueAnimator from
 * setAnimProgress. Both cancel any running animation first, so only one source changes the
 * percentage at a time, and both clamp their input to 0..100.
 */
package com.syvotix.english.children.ui.view;

import android.animation.ValueAnimator;
import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.RectF;
import android.util.AttributeSet;
import android.view.View;
import android.view.animation.LinearInterpolator;

/**
 * Progress ring: the arc covers the given percentage of the circle, clockwise from the top.
 */
public class CircularView extends View {
    private final Paint mTrackPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final Paint mArcPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final RectF mOval = new RectF();
    private float mPercentage;
    private ValueAnimator mAnimator;

    public CircularView(Context context) {
        this(context, null);
    }

    public CircularView(Context context, AttributeSet attrs) {
        super(context, attrs);
        float stroke = 4 * getResources().getDisplayMetrics().density;
        mTrackPaint.setStyle(Paint.Style.STROKE);
        mTrackPaint.setStrokeWidth(stroke);
        mTrackPaint.setColor(0x33F78C56);
        mArcPaint.setStyle(Paint.Style.STROKE);
        mArcPaint.setStrokeWidth(stroke);
        mArcPaint.setStrokeCap(Paint.Cap.ROUND);
        mArcPaint.setColor(0xFFF78C56);
    }

    /** Runs the ring from empty to progress percent in duration milliseconds. */
    public void setAnimProgress(int progress, int duration) {
        if (mAnimator != null) mAnimator.cancel();
        // Always starts from 0, not from the current value. For example, progress 150 is clamped
        // and animates from 0 to 100.
        mAnimator = ValueAnimator.ofFloat(0, clamp(progress));
        mAnimator.setDuration(duration);
        mAnimator.setInterpolator(new LinearInterpolator());
        mAnimator.addUpdateListener(a -> {
            mPercentage = (float) a.getAnimatedValue();
            invalidate();
        });
        mAnimator.start();
    }

    public void setAnimProgress(int progress, long duration) {
        setAnimProgress(progress, (int) duration);
    }

    /** Sets the ring to percentage at once. */
    public void setPercentage(int percentage) {
        if (mAnimator != null) mAnimator.cancel();
        mPercentage = clamp(percentage);
        invalidate();
    }

    private static float clamp(int percent) {
        return Math.max(0, Math.min(100, percent));
    }

    @Override
    protected void onDetachedFromWindow() {
        if (mAnimator != null) mAnimator.cancel();
        super.onDetachedFromWindow();
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        // The stroke is centred on the path, so insetting the oval by half the stroke keeps it
        // inside the view's bounds.
        float half = mArcPaint.getStrokeWidth() / 2;
        mOval.set(half, half, getWidth() - half, getHeight() - half);
        canvas.drawOval(mOval, mTrackPaint);
        // Starting at -90 degrees puts the start of the arc at the top. For example, 25 percent
        // sweeps 90 degrees clockwise, ending at the right side.
        canvas.drawArc(mOval, -90, 360 * mPercentage / 100f, false, mArcPaint);
    }
}
