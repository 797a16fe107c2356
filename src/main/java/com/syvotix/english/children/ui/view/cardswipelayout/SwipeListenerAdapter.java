package com.syvotix.english.children.ui.view.cardswipelayout;

import android.support.v7.widget.RecyclerView;

/**
 * What happens as the cards are swiped away; override the calls you need.
 */
public class SwipeListenerAdapter {
    /** A card starts leaving the stack in direction (ItemTouchHelper.LEFT / RIGHT). */
    public void onStart(RecyclerView.ViewHolder viewHolder, int direction) {
    }

    /** A card has left; data is its item. */
    public void onSwiped(RecyclerView.ViewHolder viewHolder, Object data, int direction) {
    }

    /** The last card has left. */
    public void onSwipedClear() {
    }
}
