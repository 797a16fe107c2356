/*
 * A RecyclerView with a switch that drops every touch before the list sees it.
 */
package com.syvotix.english.children.ui.view.cardswipelayout;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.util.AttributeSet;
import android.view.MotionEvent;

/**
 * RecyclerView of the card stack; with manual touch off the user can't swipe the cards, only the
 * code can.
 */
public class CardRv extends RecyclerView {
    private boolean mManualTouch = true;

    public CardRv(Context context) {
        super(context);
    }

    public CardRv(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void setManualTouch(boolean manualTouch) {
        mManualTouch = manualTouch;
    }

    @Override
    public boolean dispatchTouchEvent(MotionEvent ev) {
        // With manual touch off, every event is reported as consumed without reaching the list,
        // its cards or the ItemTouchHelper. Animations started by handleCardSwipe still run.
        return !mManualTouch || super.dispatchTouchEvent(ev);
    }
}
