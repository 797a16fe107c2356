/*
 * An image view that consumes every touch while enabled and turns each release into a click.
 */
package com.syvotix.english.children.ui.view;

import android.content.Context;
import android.support.v7.widget.AppCompatImageView;
import android.util.AttributeSet;
import android.view.MotionEvent;

/**
 * Image button worked by touch (press to record): it takes the whole press, so its touch listener
 * sees every event from down to up, and a release counts as a click.
 */
public class TouchImageView extends AppCompatImageView {

    public TouchImageView(Context context) {
        super(context);
    }

    public TouchImageView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        // Clicks on any release, even one outside the view's bounds. A touch listener that returns
        // true skips this method, and with it the click.
        if (event.getAction() == MotionEvent.ACTION_UP) {
            performClick();
        }
        // A disabled view returns false on down, so it gets no further events from that gesture.
        return isEnabled();
    }
}
