/*
 * Item decoration that adds horizontal spacing for rows of four items. The outer columns get the
 * full margin on their outside edge and half of it toward their neighbour, while the inner columns
 * get half on both sides. Adjacent gaps therefore add up to one full margin.
 */
package com.syvotix.english.children.ui.view;

import android.content.Context;
import android.graphics.Rect;
import android.support.v7.widget.RecyclerView;
import android.view.View;

import com.sina.weibo.sdk.utils.UIUtils;

/**
 * @des 自定义View布局间距
 */

public class MarginDecoration extends RecyclerView.ItemDecoration {
    private int margin;

    public MarginDecoration(Context context, int margin) {
        // The margin argument is in dp and is converted to pixels once, here.
        this.margin = UIUtils.dip2px(margin, context);
    }

    @Override
    public void getItemOffsets(Rect outRect, View view, RecyclerView parent, RecyclerView.State state) {
        // The column is taken as the layout position modulo 4. For example, with a 32px margin,
        // position 0 gets left 32 and right 16, position 3 gets left 16 and right 32, and
        // positions 1 and 2 get 16 on each side. An odd margin loses a pixel to integer division,
        // for instance 9 gives 4. No vertical offsets are added.
        if (parent.getChildLayoutPosition(view) % 4 == 0) outRect.set(margin, 0, margin / 2, 0);
        else if (parent.getChildLayoutPosition(view) % 4 == 3) outRect.set(margin / 2, 0, margin, 0);
        else outRect.set(margin / 2, 0, margin / 2, 0);
    }
}
