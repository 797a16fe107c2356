/*
 * Builds one child per adapter item and rebuilds them all whenever the adapter reports a change.
 * Measuring and layout walk the children the same way: each child is placed after the previous one
 * on the current row, and a child that would run past the available width starts a new row. Rows
 * are as tall as their tallest child, and margins count as part of each child's size.
 */
package com.syvotix.english.children.ui.view;

import android.content.Context;
import android.database.DataSetObserver;
import android.util.AttributeSet;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ListAdapter;

/**
 * Lays out the views of a ListAdapter as tags, left to right, wrapping into new rows; tells the
 * listener which tag was tapped.
 */
public class FlowTagLayout extends ViewGroup {

    public interface OnTagClickListener {
        void onItemClick(FlowTagLayout parent, View view, int position);
    }

    /** An adapter implementing this decides which tags start out selected. */
    public interface OnInitSelectedPosition {
        boolean isSelectedPosition(int position);
    }

    private ListAdapter mAdapter;
    private OnTagClickListener mListener;
    private final DataSetObserver mObserver = new DataSetObserver() {
        @Override
        public void onChanged() {
            reload();
        }

        @Override
        public void onInvalidated() {
            reload();
        }
    };

    public FlowTagLayout(Context context) {
        super(context);
    }

    public FlowTagLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void setAdapter(ListAdapter adapter) {
        // The old adapter's observer is removed so that its changes stop rebuilding this layout.
        if (mAdapter != null) mAdapter.unregisterDataSetObserver(mObserver);
        mAdapter = adapter;
        if (adapter != null) adapter.registerDataSetObserver(mObserver);
        reload();
    }

    public void setOnTagClickListener(OnTagClickListener listener) {
        mListener = listener;
    }

    private void reload() {
        // Every rebuild discards all tag views and asks the adapter for new ones, passing no view
        // to recycle.
        removeAllViews();
        if (mAdapter == null) return;
        for (int i = 0; i < mAdapter.getCount(); i++) {
            View tag = mAdapter.getView(i, null, this);
            if (tag == null) continue;
            // Copied per tag so that each click reports its own position.
            final int position = i;
            if (mAdapter instanceof OnInitSelectedPosition) {
                // Only adapters implementing OnInitSelectedPosition set the starting selection;
                // with other adapters the tags keep whatever state the adapter gave them.
                tag.setSelected(((OnInitSelectedPosition) mAdapter).isSelectedPosition(i));
            }
            tag.setOnClickListener(v -> {
                if (mListener != null) mListener.onItemClick(this, v, position);
            });
            addView(tag);
        }
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        int maxWidth = MeasureSpec.getSize(widthMeasureSpec) - getPaddingLeft() - getPaddingRight();
        // With an unspecified width there is no limit, so all tags stay on one row.
        boolean bounded = MeasureSpec.getMode(widthMeasureSpec) != MeasureSpec.UNSPECIFIED;
        int lineWidth = 0;
        int lineHeight = 0;
        int width = 0;
        int height = 0;
        for (int i = 0; i < getChildCount(); i++) {
            View child = getChildAt(i);
            if (child.getVisibility() == GONE) continue;
            measureChildWithMargins(child, widthMeasureSpec, 0, heightMeasureSpec, 0);
            MarginLayoutParams lp = (MarginLayoutParams) child.getLayoutParams();
            int childWidth = child.getMeasuredWidth() + lp.leftMargin + lp.rightMargin;
            int childHeight = child.getMeasuredHeight() + lp.topMargin + lp.bottomMargin;
            // The lineWidth > 0 test keeps a tag wider than the row from leaving an empty row;
            // instead it gets a row of its own. Example: with maxWidth 300 and tags 120, 120 and
            // 100 wide, the third would reach 340, so it opens a second row and the measured width
            // is 240.
            if (bounded && lineWidth > 0 && lineWidth + childWidth > maxWidth) {
                width = Math.max(width, lineWidth);
                height += lineHeight;
                lineWidth = 0;
                lineHeight = 0;
            }
            lineWidth += childWidth;
            lineHeight = Math.max(lineHeight, childHeight);
        }
        // The last row is never closed inside the loop, so it is added here.
        width = Math.max(width, lineWidth) + getPaddingLeft() + getPaddingRight();
        height += lineHeight + getPaddingTop() + getPaddingBottom();
        setMeasuredDimension(resolveSize(width, widthMeasureSpec), resolveSize(height, heightMeasureSpec));
    }

    @Override
    protected void onLayout(boolean changed, int l, int t, int r, int b) {
        int maxRight = r - l - getPaddingRight();
        int x = getPaddingLeft();
        int y = getPaddingTop();
        int lineHeight = 0;
        for (int i = 0; i < getChildCount(); i++) {
            View child = getChildAt(i);
            if (child.getVisibility() == GONE) continue;
            MarginLayoutParams lp = (MarginLayoutParams) child.getLayoutParams();
            int childWidth = child.getMeasuredWidth() + lp.leftMargin + lp.rightMargin;
            int childHeight = child.getMeasuredHeight() + lp.topMargin + lp.bottomMargin;
            // Mirrors the wrap test in onMeasure: x beyond the left padding means the row already
            // holds a tag.
            if (x > getPaddingLeft() && x + childWidth > maxRight) {
                x = getPaddingLeft();
                y += lineHeight;
                lineHeight = 0;
            }
            child.layout(x + lp.leftMargin, y + lp.topMargin,
                    x + lp.leftMargin + child.getMeasuredWidth(), y + lp.topMargin + child.getMeasuredHeight());
            x += childWidth;
            lineHeight = Math.max(lineHeight, childHeight);
        }
    }

    /**
     * These overrides ensure every child carries MarginLayoutParams, so the casts in onMeasure and
     * onLayout hold. checkLayoutParams makes addView convert any other kind.
     */
    @Override
    public LayoutParams generateLayoutParams(AttributeSet attrs) {
        return new MarginLayoutParams(getContext(), attrs);
    }

    @Override
    protected LayoutParams generateDefaultLayoutParams() {
        return new MarginLayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
    }

    @Override
    protected LayoutParams generateLayoutParams(LayoutParams p) {
        return new MarginLayoutParams(p);
    }

    @Override
    protected boolean checkLayoutParams(LayoutParams p) {
        return p instanceof MarginLayoutParams;
    }
}
