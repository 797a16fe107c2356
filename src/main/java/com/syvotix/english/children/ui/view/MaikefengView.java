/*
 * Draws a filled disc at 60 percent of the half-size with a white line microphone on it. start
 * records the time and sets the running flag. While the flag is set, each onDraw paints two fading
 * rings and asks for the next frame. stop clears the flag, so the loop ends at the next draw.
 */
package com.syvotix.english.children.ui.view;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.RectF;
import android.os.SystemClock;
import android.util.AttributeSet;
import android.view.View;

/**
 * The record (microphone) button. Between start() and stop() rings spread out from it to show
 * that it is listening.
 */
public class MaikefengView extends View {
    /**
     * Time in ms for one ring to grow from the disc out to the view's shorter edge.
     */
    private static final long RING_MS = 1200;
    private final Paint mPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final Paint mMicPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final RectF mRect = new RectF();
    private boolean mRunning;
    private long mStartTime;

    public MaikefengView(Context context) {
        this(context, null);
    }

    public MaikefengView(Context context, AttributeSet attrs) {
        super(context, attrs);
        mPaint.setColor(0xFFF78C56);
        mMicPaint.setColor(0xFFFFFFFF);
        mMicPaint.setStyle(Paint.Style.STROKE);
        mMicPaint.setStrokeCap(Paint.Cap.ROUND);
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
        float cx = getWidth() / 2f;
        float cy = getHeight() / 2f;
        float max = Math.min(cx, cy);
        float inner = max * 0.6f;
        if (mRunning) {
            long elapsed = SystemClock.uptimeMillis() - mStartTime;
            for (int i = 0; i < 2; i++) {
                // The second ring runs half a period behind. At 300 ms the first ring has t = 0.25
                // and alpha 90, the second t = 0.75 and alpha 30. The radius grows from inner to
                // max as t goes from 0 to 1.
                float t = ((elapsed + i * RING_MS / 2) % RING_MS) / (float) RING_MS;
                mPaint.setAlpha((int) (120 * (1 - t)));
                canvas.drawCircle(cx, cy, inner + (max - inner) * t, mPaint);
            }
            postInvalidateOnAnimation();
        }
        // The ring loop left a lower alpha on the shared paint, so it is reset here for the solid
        // disc.
        mPaint.setAlpha(255);
        canvas.drawCircle(cx, cy, inner, mPaint);
        // The microphone: a capsule over a stand.
        float w = inner * 0.35f;
        mMicPaint.setStrokeWidth(inner * 0.12f);
        mRect.set(cx - w / 2, cy - inner * 0.5f, cx + w / 2, cy + inner * 0.15f);
        canvas.drawRoundRect(mRect, w / 2, w / 2, mMicPaint);
        mRect.set(cx - w, cy - inner * 0.3f, cx + w, cy + inner * 0.35f);
        // Sweeping from 0 to 180 degrees draws the lower half of the oval, the cradle under the
        // capsule.
        canvas.drawArc(mRect, 0, 180, false, mMicPaint);
        canvas.drawLine(cx, cy + inner * 0.35f, cx, cy + inner * 0.55f, mMicPaint);
    }
}
