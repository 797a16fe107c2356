/*
 * ViewPager that blocks swipes by direction. On each move the x change since the last recorded
 * point is checked: a rightward finger move proceeds only if canLeft is set, and a leftward one
 * only if canRight is set. Both flags start false, so horizontal moves are blocked until the
 * setters are called. setScroll(true) skips the check only in onInterceptTouchEvent, while
 * onTouchEvent always applies it.
 */
package com.syvotix.english.children.ui.view;

import android.content.Context;
import android.support.v4.view.ViewPager;
import android.util.AttributeSet;
import android.view.MotionEvent;

public class MyIntercpteViewPager extends ViewPager {


    private float beforeX;
    private boolean isScroll = false;
    private boolean canRight;
    private boolean canLeft;

    public MyIntercpteViewPager(Context context) {
        super(context);
    }

    public MyIntercpteViewPager(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    @Override
    public boolean dispatchTouchEvent(MotionEvent ev) {
        return super.dispatchTouchEvent(ev);
    }

    @Override
    public boolean onInterceptTouchEvent(MotionEvent ev) {
        // With isScroll set, interception is left entirely to ViewPager.
        if (isScroll) return super.onInterceptTouchEvent(ev);
        switch (ev.getAction()) {
            case MotionEvent.ACTION_DOWN:
                beforeX = ev.getX();
                break;
            case MotionEvent.ACTION_UP:
                beforeX = 0;
                break;
            case MotionEvent.ACTION_MOVE:
                // For example, a down at x=100 followed by a move to x=130 gives moveDis 30, a
                // rightward move. A blocked move returns before beforeX is updated, so the next
                // move is still measured from 100. A zero change passes both checks.
                float moveDis = ev.getX() - beforeX;
                if (moveDis > 0) { //方向向右
                    // Returning false declines interception, so the children keep the event
                    // instead of a page drag starting.
                    if (!canLeft) return false;
                } else if (moveDis < 0) { //方向向左
                    if (!canRight) return false;
                }
                // beforeX advances after each allowed move, so direction is judged step by step
                // rather than from the down point.
                beforeX = ev.getX();
                break;
        }
        return super.onInterceptTouchEvent(ev);
    }

    @Override
    public boolean onTouchEvent(MotionEvent ev) {
        switch (ev.getAction()) {
            case MotionEvent.ACTION_DOWN:
                beforeX = ev.getX();
                break;
            case MotionEvent.ACTION_UP:
                beforeX = 0;
                break;
            case MotionEvent.ACTION_MOVE:
                float moveDis = ev.getX() - beforeX;
                if (moveDis > 0) { //方向向右
                    // Returning true consumes the move without passing it to ViewPager, so the
                    // page does not follow the finger.
                    if (!canLeft) return true;
                } else if (moveDis < 0) { //方向向左
                    if (!canRight) return true;
                }
                beforeX = ev.getX();
                break;
        }
        return super.onTouchEvent(ev);
    }

    public void setScroll(boolean scroll) {
        isScroll = scroll;
    }

    public void setCanGoRight(boolean can) {
        canRight = can;
    }

    public void setCanGoLeft(boolean can) {
        canLeft = can;
    }
}
