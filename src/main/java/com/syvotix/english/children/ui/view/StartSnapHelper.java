/*
 * Overrides both halves of LinearSnapHelper for horizontal lists. findSnapView picks the first
 * visible item or the one after it, or nothing at the end of the list.
 * calculateDistanceToFinalSnap then scrolls so that the item's decorated start meets the list's
 * start after padding. For a layout manager that is not a horizontal LinearLayoutManager,
 * findSnapView falls back to the parent's centre snapping.
 */
package com.syvotix.english.children.ui.view;

import android.support.annotation.NonNull;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.LinearSnapHelper;
import android.support.v7.widget.OrientationHelper;
import android.support.v7.widget.RecyclerView;
import android.view.View;

/**
 * Snaps a horizontal list so that an item lines up with the list's start, not its centre.
 */
public class StartSnapHelper extends LinearSnapHelper {
    /**
     * Cached helper, rebuilt whenever a different layout manager is passed.
     */
    private OrientationHelper mHelper;

    @Override
    public int[] calculateDistanceToFinalSnap(@NonNull RecyclerView.LayoutManager layoutManager, @NonNull View targetView) {
        int[] out = new int[2];
        if (layoutManager.canScrollHorizontally()) {
            OrientationHelper helper = helper(layoutManager);
            // An item start at 40 with padding 16 gives a horizontal scroll of 24; the vertical
            // part stays 0.
            out[0] = helper.getDecoratedStart(targetView) - helper.getStartAfterPadding();
        }
        return out;
    }

    @Override
    public View findSnapView(RecyclerView.LayoutManager layoutManager) {
        if (!(layoutManager instanceof LinearLayoutManager) || !layoutManager.canScrollHorizontally()) {
            return super.findSnapView(layoutManager);
        }
        LinearLayoutManager manager = (LinearLayoutManager) layoutManager;
        int first = manager.findFirstVisibleItemPosition();
        if (first == RecyclerView.NO_POSITION) return null;
        // At the end of the list nothing snaps, so the last item can be reached.
        if (manager.findLastCompletelyVisibleItemPosition() == manager.getItemCount() - 1) return null;
        View firstView = manager.findViewByPosition(first);
        OrientationHelper helper = helper(manager);
        // The first item snaps back if more than half of it shows, else the next one comes in.
        if (helper.getDecoratedEnd(firstView) >= helper.getDecoratedMeasurement(firstView) / 2
                && helper.getDecoratedEnd(firstView) > 0) {
            return firstView;
        }
        return manager.findViewByPosition(first + 1);
    }

    private OrientationHelper helper(RecyclerView.LayoutManager layoutManager) {
        if (mHelper == null || mHelper.getLayoutManager() != layoutManager) {
            mHelper = OrientationHelper.createHorizontalHelper(layoutManager);
        }
        return mHelper;
    }
}
