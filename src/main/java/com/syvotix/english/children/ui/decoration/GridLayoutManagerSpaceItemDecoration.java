/*
 * Splits a horizontal spacing among the columns of a grid, using each item's column as derived
 * from its adapter position. It also adds a fixed top spacing to every item.
 */
package com.syvotix.english.children.ui.decoration;

import android.graphics.Rect;
import android.support.v7.widget.RecyclerView;
import android.view.View;

/**
 * Even gaps for a grid of spanCount columns: horizontal dp between and beside the columns,
 * vertical dp above every row.
 */
public class GridLayoutManagerSpaceItemDecoration extends RecyclerView.ItemDecoration {
    private final int mSpanCount;
    private final int mHorizontalDp;
    private final int mVerticalDp;

    public GridLayoutManagerSpaceItemDecoration(int spanCount, int horizontalDp, int verticalDp) {
        mSpanCount = spanCount;
        mHorizontalDp = horizontalDp;
        mVerticalDp = verticalDp;
    }

    @Override
    public void getItemOffsets(Rect outRect, View view, RecyclerView parent, RecyclerView.State state) {
        float density = view.getResources().getDisplayMetrics().density;
        int space = (int) (mHorizontalDp * density + 0.5f);
        // The column comes from the adapter position; for example, position 7 in 3 columns is
        // column 1.
        int column = parent.getChildAdapterPosition(view) % mSpanCount;
        // Each column gives up the same share, so all columns end up the same width.
        outRect.left = space - column * space / mSpanCount;
        // Example with 3 columns and space 30: left/right come out as 30/10, 20/20 and 10/30. That
        // gives 30 at both outer edges and 10 + 20 = 30 between neighbouring columns.
        outRect.right = (column + 1) * space / mSpanCount;
        outRect.top = (int) (mVerticalDp * density + 0.5f);
    }
}
