/*
 * start records the start time and invalidates. Each onDraw while running builds the wave from the
 * time elapsed since then and posts the next frame. stop makes the next draw a flat line that
 * posts nothing, which ends the loop.
 */
package com.syvotix.english.children.ui.view;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Path;
import android.os.SystemClock;
import android.util.AttributeSet;
import android.view.View;

/**
 * Sound wave shown while recording: between start() and stop() a wave runs along the view,
 * otherwise it lies flat.
 */
public class WaveView extends View {
    /**
     * One full turn of the phase, so the wave moves along by one of its periods every second.
     */
    private static final long PERIOD_MS = 1000;
    private final Paint mPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final Path mPath = new Path();
    private boolean mRunning;
    private long mStartTime;

    public WaveView(Context context) {
        this(context, null);
    }

    public WaveView(Context context, AttributeSet attrs) {
        super(context, attrs);
        mPaint.setStyle(Paint.Style.STROKE);
        mPaint.setStrokeWidth(2 * getResources().getDisplayMetrics().density);
        mPaint.setColor(0xFFF78C56);
    }

    public void start() {
        mRunning = true;
        mStartTime = SystemClock.uptimeMillis();
        invalidate();
    }

    public void stop() {
        mRunning = false;
        invalidate();
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        float mid = getHeight() / 2f;
        int width = getWidth();
        // Also guards width 0, which would otherwise divide by zero when computing t.
        if (!mRunning || width == 0) {
            canvas.drawLine(0, mid, width, mid, mPaint);
            return;
        }
        // Example: 250 ms after start the phase is π/2, and at 1250 ms it is π/2 again.
        double phase = 2 * Math.PI * ((SystemClock.uptimeMillis() - mStartTime) % PERIOD_MS) / PERIOD_MS;
        // With a height of 100 px, mid is 50 and the amplitude 40, so the wave stays between 10
        // and 90 px.
        float amplitude = mid * 0.8f;
        mPath.reset();
        for (int x = 0; x <= width; x += 4) {
            double t = (double) x / width;
            // Two waves in the view, highest in the middle and flat at both ends.
            float y = mid + (float) (amplitude * Math.sin(Math.PI * t) * Math.sin(4 * Math.PI * t - phase));
            if (x == 0) mPath.moveTo(x, y);
            else mPath.lineTo(x, y);
        }
        canvas.drawPath(mPath, mPaint);
        postInvalidateOnAnimation();
    }
}
