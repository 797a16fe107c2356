// Stands in for enviews' ENPlayView (shipped with GSYVideoPlayer, not served by any registry): a play/pause button that morphs between the two.
package moe.codeest.enviews;

import android.animation.ValueAnimator;
import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Path;
import android.util.AttributeSet;
import android.view.View;

public class ENPlayView extends View {
    private final Paint mPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final Path mPath = new Path();
    private int mDuration = 1200;
    private boolean mPlaying;
    /** 0 shows the play triangle, 1 the pause bars. */
    private float mFraction;
    private ValueAnimator mAnimator;

    public ENPlayView(Context context) {
        this(context, null);
    }

    public ENPlayView(Context context, AttributeSet attrs) {
        super(context, attrs);
        mPaint.setColor(Color.WHITE);
        mPaint.setStyle(Paint.Style.FILL);
    }

    public void setDuration(int duration) {
        mDuration = duration;
    }

    /** Shows the pause bars: the video plays. */
    public void play() {
        if (!mPlaying) {
            mPlaying = true;
            animateTo(1f);
        }
    }

    /** Shows the play triangle: the video does not play. */
    public void pause() {
        if (mPlaying) {
            mPlaying = false;
            animateTo(0f);
        }
    }

    private void animateTo(float target) {
        if (mAnimator != null) {
            mAnimator.cancel();
        }
        mAnimator = ValueAnimator.ofFloat(mFraction, target).setDuration(mDuration);
        mAnimator.addUpdateListener(animation -> {
            mFraction = (float) animation.getAnimatedValue();
            invalidate();
        });
        mAnimator.start();
    }

    @Override
    protected void onDraw(Canvas canvas) {
        // This stub cross-fades a filled triangle and two bars. The library's view draws a circle
        // around the icon and bends one stroked path between the shapes.
        float size = Math.min(getWidth(), getHeight()) * 0.5f;
        float left = (getWidth() - size) / 2f;
        float top = (getHeight() - size) / 2f;
        // The play triangle fades out while the pause bars fade in.
        mPaint.setAlpha((int) (255 * (1 - mFraction)));
        mPath.reset();
        mPath.moveTo(left, top);
        mPath.lineTo(left + size, top + size / 2f);
        mPath.lineTo(left, top + size);
        mPath.close();
        canvas.drawPath(mPath, mPaint);
        mPaint.setAlpha((int) (255 * mFraction));
        float bar = size / 3f;
        canvas.drawRect(left, top, left + bar, top + size, mPaint);
        canvas.drawRect(left + size - bar, top, left + size, top + size, mPaint);
    }
}
