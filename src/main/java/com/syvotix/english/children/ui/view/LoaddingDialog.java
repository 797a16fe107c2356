/*
 * Builds the whole dialog in code. A vertical, centred panel with a rounded translucent background
 * holds a 40dp LoaddingView above a text line that stays hidden until setText gives it words. The
 * window's own background is made transparent so only the rounded panel shows. setText may be
 * called before or while the dialog shows; it only changes the text line.
 */
package com.syvotix.english.children.ui.view;

import android.app.Dialog;
import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.GradientDrawable;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.View;
import android.view.Window;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.blankj.utilcode.util.ConvertUtils;

/**
 * The progress dialog of the base activity and fragment: a turning LoaddingView over an optional text.
 */
public class LoaddingDialog extends Dialog {
    private final TextView mTextView;

    public LoaddingDialog(Context context) {
        super(context);
        // Must come before setContentView, because Android refuses window features once content is
        // set.
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        LinearLayout content = new LinearLayout(context);
        content.setOrientation(LinearLayout.VERTICAL);
        content.setGravity(Gravity.CENTER);
        int padding = ConvertUtils.dp2px(16);
        content.setPadding(padding, padding, padding, padding);
        GradientDrawable background = new GradientDrawable();
        background.setColor(0xCC000000);
        background.setCornerRadius(ConvertUtils.dp2px(8));
        content.setBackground(background);
        int size = ConvertUtils.dp2px(40);
        content.addView(new LoaddingView(context), new LinearLayout.LayoutParams(size, size));
        mTextView = new TextView(context);
        mTextView.setTextColor(Color.WHITE);
        mTextView.setPadding(0, padding / 2, 0, 0);
        mTextView.setVisibility(View.GONE);
        content.addView(mTextView);
        setContentView(content);
        if (getWindow() != null) {
            getWindow().setBackgroundDrawableResource(android.R.color.transparent);
        }
    }

    public void setText(String text) {
        mTextView.setText(text);
        // Null or empty text hides the line again, so the panel shrinks back to the spinner alone.
        mTextView.setVisibility(TextUtils.isEmpty(text) ? View.GONE : View.VISIBLE);
    }
}
