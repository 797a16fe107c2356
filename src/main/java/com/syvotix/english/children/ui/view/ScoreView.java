/*
 * Keeps a clamped score and draws it centred, in white bold text, on a filled circle as large as
 * the view's shorter side allows. It asks for 120dp square by default and exposes the score text
 * as its content description.
 */
package com.syvotix.english.children.ui.view;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.view.View;

/**
 * The score tip shown after a recording: the score (0 to 100) in a round badge.
 */
public class ScoreView extends View {
    private final Paint mCirclePaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final Paint mTextPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private int mScore;

    public ScoreView(Context context) {
        this(context, null);
    }

    public ScoreView(Context context, AttributeSet attrs) {
        super(context, attrs);
        mCirclePaint.setColor(0xFFF78C56);
        mTextPaint.setColor(0xFFFFFFFF);
        mTextPaint.setTextAlign(Paint.Align.CENTER);
        mTextPaint.setFakeBoldText(true);
    }

    public void setScore(int score) {
        // Out-of-range scores are clamped: 130 shows 100, and -5 shows 0.
        mScore = Math.max(0, Math.min(100, score));
        setContentDescription(String.valueOf(mScore));
        invalidate();
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        int size = (int) (120 * getResources().getDisplayMetrics().density);
        // resolveSize keeps 120dp unless the parent fixes a size or allows less.
        setMeasuredDimension(resolveSize(size, widthMeasureSpec), resolveSize(size, heightMeasureSpec));
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        float cx = getWidth() / 2f;
        float cy = getHeight() / 2f;
        float radius = Math.min(cx, cy);
        canvas.drawCircle(cx, cy, radius, mCirclePaint);
        mTextPaint.setTextSize(radius * 0.8f);
        Paint.FontMetrics fm = mTextPaint.getFontMetrics();
        // Ascent is negative, so subtracting half of ascent plus descent centres the glyphs
        // vertically. For example, ascent -40 and descent 10 put the baseline 15 below the centre.
        canvas.drawText(String.valueOf(mScore), cx, cy - (fm.ascent + fm.descent) / 2, mTextPaint);
    }
}
