/*
 * Lets the superclass measure first. Then, only when the height spec is not EXACTLY, it replaces
 * the height with the measured width times a ratio that defaults to 1.
 */
package com.syvotix.english.children.ui.view;

import android.content.Context;
import android.support.v7.widget.AppCompatImageView;
import android.util.AttributeSet;

/**
 * ImageView whose height follows its width (square) when the layout leaves the height open.
 */
public class RatioImageView extends AppCompatImageView {
    private static final float HEIGHT_RATIO = 1f;
    private float mHeightRatio = HEIGHT_RATIO;

    public RatioImageView(Context context) {
        super(context);
    }

    public RatioImageView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    /** Height = width * ratio, e.g. 2 for a picture twice as tall as wide. */
    public void setHeightRatio(float ratio) {
        mHeightRatio = ratio;
        requestLayout();
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);
        // An exact height from the layout wins. Otherwise width 300 and ratio 1.5 give height 450,
        // whatever AT_MOST limit came with the spec.
        if (MeasureSpec.getMode(heightMeasureSpec) != MeasureSpec.EXACTLY) {
            int width = getMeasuredWidth();
            setMeasuredDimension(width, (int) (width * mHeightRatio));
        }
    }
}
