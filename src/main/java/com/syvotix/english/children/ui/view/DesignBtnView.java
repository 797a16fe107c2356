/*
 * Styles itself in code: centred text, plus a new rounded background and text colour on each
 * setStyle call. It starts as style 1.
 */
package com.syvotix.english.children.ui.view;

import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.GradientDrawable;
import android.support.v7.widget.AppCompatTextView;
import android.util.AttributeSet;
import android.view.Gravity;

/**
 * The app's rounded button. Style 1 is the main action (orange, white text), style 0 the
 * secondary or not yet usable one (grey).
 */
public class DesignBtnView extends AppCompatTextView {
    private static final int COLOR_MAIN = 0xFFF78C56;
    private static final int COLOR_SECONDARY = 0xFFDDDDDD;

    public DesignBtnView(Context context) {
        this(context, null);
    }

    public DesignBtnView(Context context, AttributeSet attrs) {
        super(context, attrs);
        setGravity(Gravity.CENTER);
        setStyle(1);
    }

    public void setStyle(int style) {
        GradientDrawable background = new GradientDrawable();
        // A radius this large rounds the ends into semicircles on any button up to 200dp high.
        background.setCornerRadius(100 * getResources().getDisplayMetrics().density);
        // Any value other than 1 gets the grey look.
        background.setColor(style == 1 ? COLOR_MAIN : COLOR_SECONDARY);
        setBackground(background);
        setTextColor(style == 1 ? Color.WHITE : 0xFF999999);
    }
}
