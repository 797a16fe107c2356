/*
 * A ViewPager page transformer that scales each page by its distance from the centre.
 */
package com.syvotix.english.children.util;

import android.support.v4.view.ViewPager;
import android.view.View;

/**
 * Shrinks the pages beside the current one of a ViewPager, so they show smaller at its edges.
 */
public class ScaleTransformer implements ViewPager.PageTransformer {

    private static final float MIN_SCALE = 0.85f;

    @Override
    public void transformPage(View page, float position) {
        // position is 0 for the centred page and ±1 one page away, and the clamp keeps farther
        // pages at the minimum; at 0.5 the scale is 1 - 0.5 × 0.15 = 0.925.
        float offset = Math.min(Math.abs(position), 1f);
        float scale = 1f - offset * (1f - MIN_SCALE);
        page.setScaleX(scale);
        page.setScaleY(scale);
    }
}
