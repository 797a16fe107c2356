/*
 * Works together with CardLayoutManager and CardRv. Swipes never start by themselves, because
 * isItemViewSwipeEnabled is false. CardLayoutManager calls startSwipe when the top card is
 * pressed, and handleCardSwipe animates the top card away from code. Both routes end in removeTop,
 * which drops item 0 from the list shared with the adapter and calls notifyDataSetChanged so the
 * stack is laid out again. mAnimating allows only one animated removal at a time.
 */
package com.syvotix.english.children.ui.view.cardswipelayout;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;
import android.graphics.Canvas;
import android.support.v7.widget.RecyclerView;
import android.support.v7.widget.helper.ItemTouchHelper;
import android.view.View;

import java.util.List;

/**
 * Swipe rules of the card stack: the top card goes left or right, by hand or through
 * handleCardSwipe; a card that leaves is taken out of the data, and when none is left the
 * listener hears onSwipedClear.
 */
public class CardItemTouchHelperCallback<T> extends ItemTouchHelper.Callback {
    private final RecyclerView mRecyclerView;
    private final RecyclerView.Adapter mAdapter;
    private final List<T> mData;
    private SwipeListenerAdapter mListener;
    private boolean mAnimating;

    public CardItemTouchHelperCallback(RecyclerView recyclerView, RecyclerView.Adapter adapter, List<T> data) {
        mRecyclerView = recyclerView;
        mAdapter = adapter;
        mData = data;
    }

    public void setOnSwipedListener(SwipeListenerAdapter listener) {
        mListener = listener;
    }

    /** Sends the top card away in direction, taking duration ms; ignored while one is leaving. */
    public void handleCardSwipe(int direction, long duration) {
        // Returns silently when a card is already leaving, when the list is empty, or when
        // position 0 has no view holder yet, for example before the first layout.
        if (mAnimating || mData.isEmpty()) return;
        RecyclerView.ViewHolder holder = mRecyclerView.findViewHolderForAdapterPosition(0);
        if (holder == null) return;
        mAnimating = true;
        if (mListener != null) mListener.onStart(holder, direction);
        View view = holder.itemView;
        // Example: a 1080 px list and an 800 px card give 1880 px, which is enough to carry a
        // centred card fully off screen.
        float distance = mRecyclerView.getWidth() + view.getWidth();
        // Any direction other than LEFT is treated as right.
        view.animate()
                .translationX(direction == ItemTouchHelper.LEFT ? -distance : distance)
                .rotation(direction == ItemTouchHelper.LEFT ? -15 : 15)
                .setDuration(duration)
                .setListener(new AnimatorListenerAdapter() {
                    @Override
                    public void onAnimationEnd(Animator animation) {
                        // Clearing the listener stops later animations on the same view from
                        // calling removeTop again. mAnimating is released before removeTop, so a
                        // listener called from there can start the next swipe.
                        view.animate().setListener(null);
                        mAnimating = false;
                        removeTop(holder, direction);
                    }
                })
                .start();
    }

    @Override
    public int getMovementFlags(RecyclerView recyclerView, RecyclerView.ViewHolder viewHolder) {
        int swipe = viewHolder.getAdapterPosition() == 0 ? ItemTouchHelper.LEFT | ItemTouchHelper.RIGHT : 0;
        return makeMovementFlags(0, swipe);
    }

    @Override
    public boolean onMove(RecyclerView recyclerView, RecyclerView.ViewHolder viewHolder, RecyclerView.ViewHolder target) {
        return false;
    }

    @Override
    public boolean isItemViewSwipeEnabled() {
        return false;
    }

    @Override
    public void onSwiped(RecyclerView.ViewHolder viewHolder, int direction) {
        // A hand swipe reports onStart only here, after the card has already left, immediately
        // followed by onSwiped.
        if (mListener != null) mListener.onStart(viewHolder, direction);
        removeTop(viewHolder, direction);
    }

    private void removeTop(RecyclerView.ViewHolder holder, int direction) {
        if (mData.isEmpty()) return;
        // The card is always taken from the front of the list, whichever holder was swiped.
        T item = mData.remove(0);
        mAdapter.notifyDataSetChanged();
        if (mListener != null) {
            mListener.onSwiped(holder, item, direction);
            // Fires right after the last onSwiped; without a listener, the emptying goes
            // unreported.
            if (mData.isEmpty()) mListener.onSwipedClear();
        }
    }

    @Override
    public void onChildDraw(Canvas c, RecyclerView recyclerView, RecyclerView.ViewHolder viewHolder,
                            float dX, float dY, int actionState, boolean isCurrentlyActive) {
        super.onChildDraw(c, recyclerView, viewHolder, dX, dY, actionState, isCurrentlyActive);
        if (actionState == ItemTouchHelper.ACTION_STATE_SWIPE) {
            // The card leans the way it is pushed, up to 15 degrees at the edge.
            float ratio = Math.max(-1, Math.min(1, dX / recyclerView.getWidth()));
            viewHolder.itemView.setRotation(15 * ratio);
        }
    }

    @Override
    public void clearView(RecyclerView recyclerView, RecyclerView.ViewHolder viewHolder) {
        super.clearView(recyclerView, viewHolder);
        // super.clearView resets the translation, but the rotation set in onChildDraw has to be
        // reset here, or a card that springs back would stay tilted.
        viewHolder.itemView.setRotation(0);
    }
}
