/*
 * Rebuilds the whole stack on every layout pass. All views are scrapped, then up to SHOW_COUNT are
 * added back, centred, and offset by scale and translation rather than by position. The top card
 * gets a touch listener that hands the press to the ItemTouchHelper, which is how hand swipes
 * begin.
 */
package com.syvotix.english.children.ui.view.cardswipelayout;

import android.support.v7.widget.RecyclerView;
import android.support.v7.widget.helper.ItemTouchHelper;
import android.view.MotionEvent;
import android.view.View;

/**
 * Lays the cards out as a stack: item 0 on top, the next two peeking out below it, each smaller
 * and lower. Only the top card can be picked up and swiped.
 */
public class CardLayoutManager extends RecyclerView.LayoutManager {
    /**
     * At most this many views are attached at once. With fewer items all of them are shown, and
     * with an empty list none are.
     */
    static final int SHOW_COUNT = 3;
    private static final float SCALE_GAP = 0.05f;

    private final RecyclerView mRecyclerView;
    private final ItemTouchHelper mTouchHelper;

    public CardLayoutManager(RecyclerView recyclerView, ItemTouchHelper touchHelper) {
        mRecyclerView = recyclerView;
        mTouchHelper = touchHelper;
    }

    @Override
    public RecyclerView.LayoutParams generateDefaultLayoutParams() {
        return new RecyclerView.LayoutParams(RecyclerView.LayoutParams.WRAP_CONTENT, RecyclerView.LayoutParams.WRAP_CONTENT);
    }

    @Override
    public void onLayoutChildren(RecyclerView.Recycler recycler, RecyclerView.State state) {
        detachAndScrapAttachedViews(recycler);
        int count = Math.min(getItemCount(), SHOW_COUNT);
        float gapY = 12 * mRecyclerView.getResources().getDisplayMetrics().density;
        // Added from the bottom card up, so item 0 is drawn last, on top.
        for (int position = count - 1; position >= 0; position--) {
            View view = recycler.getViewForPosition(position);
            addView(view);
            measureChildWithMargins(view, 0, 0);
            int width = getDecoratedMeasuredWidth(view);
            int height = getDecoratedMeasuredHeight(view);
            int left = (getWidth() - width) / 2;
            int top = (getHeight() - height) / 2;
            layoutDecoratedWithMargins(view, left, top, left + width, top + height);
            // Example: position 1 is scaled to 0.95 and position 2 to 0.90. At density 3 they sit
            // 36 and 72 px lower.
            view.setScaleX(1 - SCALE_GAP * position);
            view.setScaleY(1 - SCALE_GAP * position);
            view.setTranslationY(gapY * position);
            // Reset because a recycled view can still carry the offset and tilt left by a swipe or
            // by handleCardSwipe.
            view.setTranslationX(0);
            view.setRotation(0);
            if (position == 0) {
                RecyclerView.ViewHolder holder = mRecyclerView.getChildViewHolder(view);
                view.setOnTouchListener((v, event) -> {
                    // Returns false so the press still reaches the card. The holder is captured
                    // during layout, and every removal's notifyDataSetChanged triggers a new
                    // layout that captures it again.
                    if (event.getActionMasked() == MotionEvent.ACTION_DOWN) mTouchHelper.startSwipe(holder);
                    return false;
                });
            } else {
                // Clears any listener left from when this view was the top card.
                view.setOnTouchListener(null);
            }
        }
    }
}
