/*
 * Passes only the mask drawable id on to MaskTransformation, which does all the masking.
 */
package com.syvotix.english.children.ui.view;

import android.content.Context;
import android.support.annotation.DrawableRes;

import jp.wasabeef.glide.transformations.MaskTransformation;

/**
 * Glide transformation that cuts the image to the shape of a mask drawable.
 */
public class CustomShapeTransformation extends MaskTransformation {
    public CustomShapeTransformation(Context context, @DrawableRes int maskId) {
        super(maskId);
    }
}
