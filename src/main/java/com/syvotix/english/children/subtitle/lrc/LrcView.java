/*
 * Custom view that lays out each LrcRow as a centred StaticLayout, stacks them with a gap of one
 * text size, and keeps mScrollY equal to the stacked centre that should sit at the middle of the
 * view. Playback drives it through seekTo, which picks the row by time and scrolls there. Touch
 * drags change mScrollY directly; releasing snaps to the nearest row and reports that row's start
 * time to OnSeekToListener. Layouts depend on the width, so before the view has one the lists stay
 * empty and drawing and dragging do nothing.
 */
package com.syvotix.english.children.subtitle.lrc;

import android.animation.ValueAnimator;
import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.text.Layout;
import android.text.StaticLayout;
import android.text.TextPaint;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.MotionEvent;
import android.view.View;

import java.util.ArrayList;
import java.util.List;

/**
 * Scrolling lyrics: the row of the playing position sits highlighted in the middle. Dragging the
 * rows and letting go seeks to the row left in the middle.
 */
public class LrcView extends View {

    public interface OnSeekToListener {
        void onSeekTo(int progress);
    }

    private final List<LrcRow> mRows = new ArrayList<>();
    /**
     * Parallel to mRows index for index once buildLayouts has run with a positive width; empty
     * otherwise.
     */
    private final List<StaticLayout> mLayouts = new ArrayList<>();
    /** Centre of each row, from the top of the first. */
    private final List<Float> mCenters = new ArrayList<>();
    private final TextPaint mPaint = new TextPaint(TextPaint.ANTI_ALIAS_FLAG);
    private final TextPaint mCurrentPaint = new TextPaint(TextPaint.ANTI_ALIAS_FLAG);
    private final float mRowGap;
    /**
     * Index of the highlighted row; -1 until a seek or a drag picks one.
     */
    private int mCurrent = -1;
    /**
     * Scroll offset in the same units as mCenters: when it equals a row's centre, that row is
     * drawn at the vertical middle of the view.
     */
    private float mScrollY;
    private float mLastY;
    /**
     * True from touch down until up or cancel; seekTo ignores playback updates meanwhile so the
     * finger keeps control.
     */
    private boolean mDragging;
    private ValueAnimator mAnimator;
    private OnSeekToListener mListener;

    public LrcView(Context context) {
        this(context, null);
    }

    public LrcView(Context context, AttributeSet attrs) {
        super(context, attrs);
        float textSize = TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_SP, 16, getResources().getDisplayMetrics());
        mPaint.setTextSize(textSize);
        mPaint.setColor(0x99FFFFFF);
        mCurrentPaint.setTextSize(textSize);
        mCurrentPaint.setColor(Color.WHITE);
        mCurrentPaint.setFakeBoldText(true);
        // The gap between rows equals the text size, so spacing scales with the user's font
        // setting.
        mRowGap = textSize;
    }

    public void setLrcRows(List<LrcRow> rows) {
        mRows.clear();
        if (rows != null) mRows.addAll(rows);
        // New rows reset the highlight and the scroll; the next seekTo picks the current row.
        mCurrent = -1;
        mScrollY = 0;
        buildLayouts();
        invalidate();
    }

    public void setOnSeekToListener(OnSeekToListener listener) {
        mListener = listener;
    }

    /**
     * Moves to the row playing at progress (ms): smoothly while playing, at once when the user
     * drags the seek bar. Ignored while the rows are being dragged.
     */
    public void seekTo(int progress, boolean fromSeekBar, boolean fromSeekBarByUser) {
        if (mDragging || mRows.isEmpty()) return;
        int row = rowAt(progress);
        // If the row is unchanged, nothing scrolls, so repeated progress ticks within one row
        // don't restart the animation.
        if (row == mCurrent) return;
        mCurrent = row;
        // A user's seek-bar drag jumps straight to the row; playback progress and programmatic
        // seek-bar changes animate.
        scrollToCurrent(!fromSeekBarByUser);
    }

    /** The last row starting at or before progress; the first row before it starts. */
    private int rowAt(int progress) {
        // Example: rows at 0, 2000 and 5000 ms with progress 3000 give row 1, and progress 6000
        // gives row 2. The loop stops at the first later row, so the rows must be in time order.
        int row = 0;
        for (int i = 0; i < mRows.size(); i++) {
            if (mRows.get(i).time <= progress) row = i;
            else break;
        }
        return row;
    }

    private void scrollToCurrent(boolean smooth) {
        // Cancelling first keeps an older animation from overwriting the new position.
        if (mAnimator != null) mAnimator.cancel();
        // With no layouts yet (no width), the target falls back to 0.
        float target = mCurrent >= 0 && mCurrent < mCenters.size() ? mCenters.get(mCurrent) : 0;
        if (!smooth) {
            mScrollY = target;
            invalidate();
            return;
        }
        mAnimator = ValueAnimator.ofFloat(mScrollY, target);
        mAnimator.setDuration(300);
        mAnimator.addUpdateListener(a -> {
            mScrollY = (float) a.getAnimatedValue();
            invalidate();
        });
        mAnimator.start();
    }

    @Override
    protected void onSizeChanged(int w, int h, int oldw, int oldh) {
        super.onSizeChanged(w, h, oldw, oldh);
        // Rows wrap to the width, so a new width means new heights and centres; the scroll then
        // snaps to the current row's new centre.
        buildLayouts();
        if (mCurrent >= 0 && mCurrent < mCenters.size()) mScrollY = mCenters.get(mCurrent);
    }

    private void buildLayouts() {
        mLayouts.clear();
        mCenters.clear();
        int width = getWidth() - getPaddingLeft() - getPaddingRight();
        // There is no width before the first layout pass; the lists stay empty and onSizeChanged
        // builds them later.
        if (width <= 0) return;
        float top = 0;
        for (LrcRow row : mRows) {
            StaticLayout layout = new StaticLayout(row.content, mPaint, width,
                    Layout.Alignment.ALIGN_CENTER, 1f, 0f, false);
            mLayouts.add(layout);
            // Example with row heights 40 and 60 and a gap of 16: the centres are 20 and 86 (top
            // 56 + 30).
            mCenters.add(top + layout.getHeight() / 2f);
            top += layout.getHeight() + mRowGap;
        }
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        if (mLayouts.isEmpty()) return;
        int width = getWidth() - getPaddingLeft() - getPaddingRight();
        for (int i = 0; i < mLayouts.size(); i++) {
            StaticLayout layout = mLayouts.get(i);
            // Places row i's centre at the view's middle shifted by centre - mScrollY: with height
            // 400, centre 86 and mScrollY 86, y = 200 - 30 = 170, so the 60-high row is centred.
            float y = getHeight() / 2f + mCenters.get(i) - mScrollY - layout.getHeight() / 2f;
            // Rows wholly above or below the view are not drawn.
            if (y + layout.getHeight() < 0 || y > getHeight()) continue;
            if (i == mCurrent) {
                // The highlighted row gets a new layout in the white bold paint, built at draw
                // time; its position above still comes from the normal layout's height.
                layout = new StaticLayout(mRows.get(i).content, mCurrentPaint, width,
                        Layout.Alignment.ALIGN_CENTER, 1f, 0f, false);
            }
            canvas.save();
            canvas.translate(getPaddingLeft(), y);
            layout.draw(canvas);
            canvas.restore();
        }
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        // With no rows laid out there is nothing to drag, so the event gets the default handling.
        if (mCenters.isEmpty()) return super.onTouchEvent(event);
        switch (event.getActionMasked()) {
            case MotionEvent.ACTION_DOWN:
                if (mAnimator != null) mAnimator.cancel();
                mLastY = event.getY();
                mDragging = true;
                // Keeps a scrolling parent from taking over the vertical drag.
                getParent().requestDisallowInterceptTouchEvent(true);
                return true;
            case MotionEvent.ACTION_MOVE:
                // Moving the finger up raises mScrollY, so the rows follow the finger.
                mScrollY += mLastY - event.getY();
                // Clamped to 0..last centre, so dragging stops once the top of the first row or
                // the centre of the last row reaches the middle.
                mScrollY = Math.max(0, Math.min(mScrollY, mCenters.get(mCenters.size() - 1)));
                mLastY = event.getY();
                invalidate();
                return true;
            case MotionEvent.ACTION_UP:
            case MotionEvent.ACTION_CANCEL:
                mDragging = false;
                // Linear search for the centre nearest mScrollY; on a tie the earlier row wins.
                int nearest = 0;
                for (int i = 1; i < mCenters.size(); i++) {
                    if (Math.abs(mCenters.get(i) - mScrollY) < Math.abs(mCenters.get(nearest) - mScrollY)) {
                        nearest = i;
                    }
                }
                mCurrent = nearest;
                scrollToCurrent(true);
                // A cancelled gesture only snaps back, and only a real release seeks the player.
                // mRows and mCenters share indexes, so nearest is valid in mRows.
                if (event.getActionMasked() == MotionEvent.ACTION_UP && mListener != null) {
                    mListener.onSeekTo(mRows.get(nearest).time);
                }
                return true;
        }
        return super.onTouchEvent(event);
    }
}
