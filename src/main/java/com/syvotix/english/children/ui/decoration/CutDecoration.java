/*
 * Sets only a top offset per item, converting 10dp to pixels with rounding. The first item gets
 * none, so the list starts flush.
 */
package com.syvotix.english.children.ui.decoration;

import android.graphics.Rect;
import android.support.v7.widget.RecyclerView;
import android.view.View;

/**
 * Leaves a gap of 10dp between the items of a vertical list.
 */
public class CutDecoration extends RecyclerView.ItemDecoration {
    @Override
    public void getItemOffsets(Rect outRect, View view, RecyclerView parent, RecyclerView.State state) {
        // For example, density 2.75 gives 27.5 + 0.5, cast down to 28px.
        int gap = (int) (10 * view.getResources().getDisplayMetrics().density + 0.5f);
        outRect.set(0, parent.getChildAdapterPosition(view) == 0 ? 0 : gap, 0, 0);
    }
}
