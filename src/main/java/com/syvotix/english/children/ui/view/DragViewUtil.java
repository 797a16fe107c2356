/*
 * Makes a view draggable by touch and, on release, animates it horizontally to a side. getInstance
 * returns a new object on each call, so each view keeps its own state. init(activity, view,
 * listener) moves the view with layout(), tells taps from drags by the touch slop, and snaps it to
 * the nearer edge of the display. It runs the click listener only for a tap. init(view) moves the
 * view by rewriting its margins and, on release, runs the same snap to whatever finalMoveX
 * currently holds (0 unless the other path set it).
 */
package com.syvotix.english.children.ui.view;

import android.animation.ValueAnimator;
import android.annotation.SuppressLint;
import android.app.Activity;
import android.util.Log;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewConfiguration;
import android.view.ViewGroup;
import android.view.animation.BounceInterpolator;

import com.blankj.utilcode.util.ConvertUtils;

public class DragViewUtil {
    /**
     * Touch-down position inside the view; used only by initMovable.
     */
    int lastX, lastY;
    /**
     * Latest touch position inside the view, truncated to whole pixels.
     */
    private float x, y;
    private View mFloatView;
    private View.OnClickListener listener;
    /**
     * 16dp converted to pixels: the gap kept from the side edges and from the parent's top and
     * bottom.
     */
    private int marginDp = ConvertUtils.dp2px(16);
    private int statusBarHeight = 0;
    /**
     * Target left edge for the snap animation, set on ACTION_UP in initListener.
     */
    private int finalMoveX;
    /**
     * Filled after the first layout pass by a posted Runnable; stays 0 until then.
     */
    private int measuredHeight;
    /**
     * maxTop and maxBottom come from the parent's top and bottom after its layout, and stay 0
     * until then.
     */
    private int maxTop;
    private int maxBottom;

    private DragViewUtil() {
    }

    public static DragViewUtil getInstance() {
        return new DragViewUtil();
    }

    /**
     * The view must already have a parent ViewGroup, because initListener casts getParent() and
     * posts to it.
     */
    public void init(Activity activity, View view, View.OnClickListener listener) throws Exception {
        mFloatView = view;
        this.listener = listener;
        initListener(activity);
    }

    public void init(View view) {
        mFloatView = view;
        initMovable();
    }

    @SuppressLint("ClickableViewAccessibility")
    private void initListener(Activity activity) throws Exception {
        if (mFloatView == null) {
            throw new RuntimeException("view == null");
        }
        mFloatView.setOnClickListener(listener);
        final int mTouchSlop = ViewConfiguration.get(activity).getScaledTouchSlop();
        // Status bar height is read from the platform dimension resource; if the resource is not
        // found it stays 0.
        int statusBarId = activity.getResources().getIdentifier("status_bar_height", "dimen", "android");
        if (statusBarId > 0) {
            statusBarHeight = activity.getResources().getDimensionPixelSize(statusBarId);
        }
        // Posting defers the reads until after layout, when measured sizes and parent bounds are
        // available.
        mFloatView.post(new Runnable() {
            @Override
            public void run() {
                measuredHeight = mFloatView.getMeasuredHeight();
            }
        });
        ViewGroup viewGroup = (ViewGroup) mFloatView.getParent();
        viewGroup.post(new Runnable() {
            @Override
            public void run() {
                maxTop = viewGroup.getTop() + marginDp + statusBarHeight;
                maxBottom = viewGroup.getBottom() - marginDp;
            }
        });

        mFloatView.setOnTouchListener(new View.OnTouchListener() {
            boolean isPerformClick;
            float startX, startY;

            @SuppressLint("ClickableViewAccessibility")
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                try {
                    Log.d("click", "onTouch: " + event.getAction());
                    // Coordinates are relative to the view, which moves under the finger, so each
                    // move shifts the view by the offset from the down point: down at x=40, finger
                    // at x=55 shifts the view 15px right, and the finger is again near x=40 inside
                    // it.
                    x = (int) event.getX();
                    y = (int) event.getY();
                    switch (event.getAction()) {
                        case MotionEvent.ACTION_DOWN:
                            startX = x;
                            startY = y;
                            isPerformClick = true;
                            break;
                        case MotionEvent.ACTION_MOVE:
                            // Once the finger strays a touch slop or more from the down point, the
                            // gesture counts as a drag for the rest of the stream.
                            if (Math.abs(startX - event.getX()) >= mTouchSlop
                                    || Math.abs(startY - event.getY()) >= mTouchSlop) {
                                isPerformClick = false;
                            }
                            float deltaX = x - startX;
                            float deltaY = y - startY;
                            // Adding 0.5 before the int cast rounds positive positions to the
                            // nearest pixel.
                            int l = (int) (mFloatView.getLeft() + deltaX + 0.5);
                            int t = (int) (mFloatView.getTop() + deltaY + 0.5);
                            int b = (int) (mFloatView.getBottom() + deltaY + 0.5);
                            int r = (int) (mFloatView.getRight() + deltaX + 0.5);
                            // 保持视图高度不变
                            if (mFloatView.getTop() < maxTop) {
                                b = t + measuredHeight;
                            } else if (mFloatView.getBottom() > maxBottom) {
                                t = b - measuredHeight;
                            }
                            // 容器内移动
                            mFloatView.layout(l, t, r, b);
                            return true;
                        case MotionEvent.ACTION_UP:
                            // A tap goes through performClick, which runs the listener set in
                            // initListener.
                            if (isPerformClick) {
                                mFloatView.performClick();
                            }
                            // The view's center is compared with half the display width. With a
                            // display 1080 wide, a view 160 wide and a margin of 48, the
                            // right-side target is 1080-160-48=872, and the left-side target is
                            // 48.
                            if (mFloatView.getX() + mFloatView.getMeasuredWidth() / 2 >= activity.getWindowManager().getDefaultDisplay().getWidth() / 2) {
                                finalMoveX = activity.getWindowManager().getDefaultDisplay().getWidth() - mFloatView.getMeasuredWidth() - marginDp;
                            } else {
                                finalMoveX = marginDp + 0;
                            }
                            stickToSide();
                            // Returns false for a tap and true for a drag.
                            return !isPerformClick;
                        default:
                            return false;
                    }
                    // Only ACTION_DOWN reaches here; returning true is what makes the view receive
                    // the rest of the gesture.
                    return true;
                } catch (Exception ignored) {
                }
                // Reached after an exception, which reports the event as unhandled.
                return false;
            }
        });


    }

    @SuppressLint("ClickableViewAccessibility")
    private void initMovable() {
        // The view's layout params must be MarginLayoutParams, or the cast on move throws.
        mFloatView.setOnTouchListener((v, event) -> {
            int x = (int) event.getX();
            int y = (int) event.getY();
            int x1;
            int y1;
            ViewGroup.MarginLayoutParams lp;
            switch (event.getAction()) {
                case MotionEvent.ACTION_DOWN:
                    lastX = x;
                    lastY = y;
                    break;
                case MotionEvent.ACTION_MOVE:
                    x1 = x - lastX;
                    y1 = y - lastY;
                    lp = (ViewGroup.MarginLayoutParams) mFloatView.getLayoutParams();
                    // The new margins are the view's current left and top plus the finger offset;
                    // setLayoutParams keeps them through later layout passes.
                    lp.leftMargin = mFloatView.getLeft() + x1;
                    lp.topMargin = mFloatView.getTop() + y1;
                    mFloatView.setLayoutParams(lp);
                    break;
                case MotionEvent.ACTION_UP:
                    stickToSide();
                    break;
            }
            // Every event is consumed, so no click listener fires on this path.
            return true;
        });
    }

    private void stickToSide() {
        // The duration in ms equals the pixel distance, so the speed is 1px per ms: moving from
        // left 200 to 48 takes 152 ms; a view already at the target gets duration 0.
        ValueAnimator xAnim = ValueAnimator.ofInt((int) (mFloatView.getLeft() + 0.5), finalMoveX).setDuration(Math.abs(((int) (mFloatView.getLeft() + 0.5)) - finalMoveX));
        xAnim.setInterpolator(new BounceInterpolator());
        xAnim.addUpdateListener(a -> {
            int animatedValue = (int) a.getAnimatedValue();
            int t = mFloatView.getTop();
            int b = mFloatView.getBottom();
            // Once the bounds and height are known, each frame pulls the view back inside maxTop
            // and maxBottom, keeping measuredHeight.
            boolean boundsKnown = maxBottom > 0 && measuredHeight > 0;
            if (boundsKnown && mFloatView.getTop() < maxTop) {
                t = maxTop;
                b = t + measuredHeight;
            } else if (boundsKnown && mFloatView.getBottom() > maxBottom) {
                b = maxBottom;
                t = b - measuredHeight;
            }
            // Each frame keeps the current width and moves only the left edge, while top and
            // bottom come from the clamp above.
            mFloatView.layout(animatedValue, t, animatedValue + mFloatView.getWidth(), b);
        });
        xAnim.start();
    }
}
