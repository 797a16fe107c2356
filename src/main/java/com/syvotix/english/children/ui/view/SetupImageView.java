/*
 * Stores a step type and styles the image for it. Type 2 gets a desaturating colour filter and an
 * alpha of 160 out of 255; every other value clears the filter and restores full alpha.
 */
package com.syvotix.english.children.ui.view;

import android.content.Context;
import android.graphics.ColorMatrix;
import android.graphics.ColorMatrixColorFilter;
import android.support.v7.widget.AppCompatImageView;
import android.util.AttributeSet;

/**
 * Icon of one learning step. Type 0 learned, 1 open, 2 locked: a locked step shows grey and faded.
 */
public class SetupImageView extends AppCompatImageView {
    /**
     * Starts as 1 with no filter, which matches what setType(1) would set.
     */
    private int mType = 1;

    public SetupImageView(Context context) {
        super(context);
    }

    public SetupImageView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void setType(int type) {
        mType = type;
        // Any value other than 2, even an unknown one, looks like an open step.
        if (type == 2) {
            ColorMatrix grey = new ColorMatrix();
            grey.setSaturation(0);
            setColorFilter(new ColorMatrixColorFilter(grey));
            setImageAlpha(160);
        } else {
            clearColorFilter();
            setImageAlpha(255);
        }
    }

    public int getType() {
        return mType;
    }
}
