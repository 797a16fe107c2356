/*
 * Lets the user drag its child views with ViewDragHelper and judges each drop. Touch events pass
 * through the helper, and the callback decides which child may be dragged, records where it
 * started and keeps it inside the layout. On release, the callback checks the dragged view's
 * centre against the target in screen coordinates, sends the view back to its start and reports
 * the result. computeScroll keeps that return animation running frame by frame.
 */
package com.syvotix.english.children.ui.view;

import android.content.Context;
import android.graphics.Rect;
import android.support.v4.widget.ViewDragHelper;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;
import android.widget.RelativeLayout;

/**
 * Drag game: the children are the options (option i is child i). An option let go on the target
 * view succeeds when it is the right option and fails otherwise; let go elsewhere it is
 * cancelled. Every option goes back to its place when let go.
 */
public class DrawLayout extends RelativeLayout {

    public interface OnListener {
        void start(View origin, int originRightIx);

        void succeed(View origin, int originRightIx);

        /** A wrong option was let go on the target. */
        void failed(View origin, int originRightIx);

        /** An option was let go away from the target. */
        void cancel(View origin, int originRightIx);
    }

    private final ViewDragHelper mDragHelper;
    /**
     * -1 matches no child index, so no drop can succeed until this is set.
     */
    private int mRightOption = -1;
    private View mTarget;
    private boolean mMovable = true;
    private OnListener mListener;
    /**
     * Start position of the view being dragged, saved at capture and restored at release.
     */
    private int mOriginLeft;
    private int mOriginTop;

    public DrawLayout(Context context) {
        this(context, null);
    }

    public DrawLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
        mDragHelper = ViewDragHelper.create(this, new ViewDragHelper.Callback() {
            @Override
            public boolean tryCaptureView(View child, int pointerId) {
                // The target cannot be dragged, even when it is one of the children, and neither
                // can hidden options. Nothing can be dragged after setMovable(false).
                return mMovable && child != mTarget && child.getVisibility() == VISIBLE;
            }

            @Override
            public void onViewCaptured(View capturedChild, int activePointerId) {
                mOriginLeft = capturedChild.getLeft();
                mOriginTop = capturedChild.getTop();
                if (mListener != null) mListener.start(capturedChild, indexOfChild(capturedChild));
            }

            @Override
            public int clampViewPositionHorizontal(View child, int left, int dx) {
                // Keeps the dragged view wholly inside the layout. For example, with a layout 500
                // wide and a child 100 wide, left stays between 0 and 400.
                return Math.max(0, Math.min(left, getWidth() - child.getWidth()));
            }

            @Override
            public int clampViewPositionVertical(View child, int top, int dy) {
                return Math.max(0, Math.min(top, getHeight() - child.getHeight()));
            }

            // A non-zero drag range lets the helper take over a drag that begins on a clickable
            // child.
            @Override
            public int getViewHorizontalDragRange(View child) {
                return getWidth();
            }

            @Override
            public int getViewVerticalDragRange(View child) {
                return getHeight();
            }

            @Override
            public void onViewReleased(View releasedChild, float xvel, float yvel) {
                int index = indexOfChild(releasedChild);
                // Checked before settling, while the view still sits where it was let go.
                boolean overTarget = isOverTarget(releasedChild);
                // Every release animates the view back, whatever the outcome; computeScroll runs
                // the animation.
                mDragHelper.settleCapturedViewAt(mOriginLeft, mOriginTop);
                invalidate();
                if (mListener == null) return;
                if (!overTarget) mListener.cancel(releasedChild, index);
                else if (index == mRightOption) mListener.succeed(releasedChild, index);
                else mListener.failed(releasedChild, index);
            }
        });
    }

    /** The index of the right option (0-based child index). */
    public void setRightOption(int rightOption) {
        mRightOption = rightOption;
    }

    /** The view the right option has to be dropped on; it may sit anywhere on screen. */
    public void setTargetPoint(View target) {
        mTarget = target;
    }

    public void setMovable(boolean movable) {
        mMovable = movable;
    }

    public void setListener(OnListener listener) {
        mListener = listener;
    }

    /** Whether the centre of the dragged view lies inside the target on screen. */
    private boolean isOverTarget(View child) {
        if (mTarget == null) return false;
        int[] mine = new int[2];
        child.getLocationOnScreen(mine);
        int[] target = new int[2];
        mTarget.getLocationOnScreen(target);
        // Screen coordinates let the target lie outside this layout. For example, an 80x80 view at
        // (100, 200) has its centre at (140, 240), and it counts as over the target when that
        // point is inside the target's on-screen rectangle.
        Rect rect = new Rect(target[0], target[1], target[0] + mTarget.getWidth(), target[1] + mTarget.getHeight());
        return rect.contains(mine[0] + child.getWidth() / 2, mine[1] + child.getHeight() / 2);
    }

    @Override
    public boolean onInterceptTouchEvent(MotionEvent ev) {
        return mDragHelper.shouldInterceptTouchEvent(ev);
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        mDragHelper.processTouchEvent(event);
        // Returning true keeps the rest of the gesture coming here, so the helper sees the moves
        // and the release.
        return true;
    }

    @Override
    public void computeScroll() {
        // Returns true while the settle is still moving, so another frame is requested until the
        // view is back in place.
        if (mDragHelper.continueSettling(true)) postInvalidateOnAnimation();
    }
}
