/*
 * Pixel conversion, and pressed-state colour lists for views.
 */
package com.syvotix.english.children.util;

import android.content.Context;
import android.content.res.ColorStateList;

public class UiUtils {

    public static int dip2px(Context context, float dp) {
        // Adds 0.5 before the cast to round: 3 dp at density 1.5 gives 4.5, plus 0.5 is 5.0, cast
        // to 5.
        return (int) (dp * context.getResources().getDisplayMetrics().density + 0.5f);
    }

    /**
     * Text colours of a button: pressedColor while pressed, normalColor otherwise.
     */
    public static ColorStateList setColorStateList(int normalColor, int pressedColor) {
        // States are matched in order and the empty set matches any state, so the pressed entry
        // must come first.
        int[][] states = {{android.R.attr.state_pressed}, {}};
        int[] colors = {pressedColor, normalColor};
        return new ColorStateList(states, colors);
    }
}
