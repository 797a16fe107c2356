/*
 * Reserves a 1px strip below each item and paints it in onDraw, so the line sits in space the
 * items leave free rather than over them.
 */
package com.syvotix.english.children.ui.decoration;

import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Rect;
import android.support.v7.widget.RecyclerView;
import android.view.View;

/**
 * A 1px light grey line under each row of the bedtime story popup list but the last.
 */
public class SleepPopRvDecoration extends RecyclerView.ItemDecoration {
    private final Paint mPaint = new Paint();

    public SleepPopRvDecoration() {
        mPaint.setColor(0xFFEEEEEE);
    }

    @Override
    public void getItemOffsets(Rect outRect, View view, RecyclerView parent, RecyclerView.State state) {
        outRect.set(0, 0, 0, 1);
    }

    @Override
    public void onDraw(Canvas c, RecyclerView parent, RecyclerView.State state) {
        int count = parent.getChildCount();
        for (int i = 0; i < count; i++) {
            View child = parent.getChildAt(i);
            // The last row in the adapter gets no line, though its 1px offset is still reserved.
            if (parent.getChildAdapterPosition(child) == state.getItemCount() - 1) continue;
            // Drawn between the parent's horizontal paddings, covering the single pixel row just
            // below the child.
            c.drawRect(parent.getPaddingLeft(), child.getBottom(),
                    parent.getWidth() - parent.getPaddingRight(), child.getBottom() + 1, mPaint);
        }
    }
}
