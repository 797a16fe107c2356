/*
 * Builds a white column in code, with the title over one clickable row per answer. It wraps the
 * column in a ScrollView so long lists scroll, and shows it as a popup 80 percent of the screen
 * wide. The listener is read when a row is tapped, not when the row is built, so it may be set
 * after construction.
 */
package com.syvotix.english.children.ui.view;

import android.app.Activity;
import android.graphics.drawable.ColorDrawable;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.ScrollView;
import android.widget.TextView;

/**
 * Picker of a registration question: the title and one row per answer; tapping a row hands its
 * answer to the listener and closes the popup. The answers come in one string, separated by
 * commas.
 */
public class SelectedAnsonPop extends PopupWindow {

    public interface OnItemClickListener {
        void clickItem(String param);
    }

    private OnItemClickListener mListener;

    public SelectedAnsonPop(Activity activity, String items, String title) {
        super(activity);
        float density = activity.getResources().getDisplayMetrics().density;
        int pad = (int) (16 * density);
        LinearLayout content = new LinearLayout(activity);
        content.setOrientation(LinearLayout.VERTICAL);
        content.setBackgroundColor(0xFFFFFFFF);
        TextView titleView = new TextView(activity);
        titleView.setText(title);
        titleView.setTextSize(TypedValue.COMPLEX_UNIT_SP, 17);
        titleView.setTextColor(0xFF444444);
        titleView.setGravity(Gravity.CENTER);
        titleView.setPadding(pad, pad, pad, pad);
        content.addView(titleView);
        // With null items only the title shows.
        if (items != null) {
            // Splits on an ASCII comma, a full-width comma or a vertical bar. Blanks around each
            // answer are trimmed and empty pieces are skipped, so A, B,,C gives the rows A, B and
            // C.
            for (String item : items.split("[,，|]")) {
                String answer = item.trim();
                if (answer.isEmpty()) continue;
                TextView row = new TextView(activity);
                row.setText(answer);
                row.setTextSize(TypedValue.COMPLEX_UNIT_SP, 15);
                row.setTextColor(0xFF666666);
                row.setGravity(Gravity.CENTER);
                row.setPadding(pad, pad / 2, pad, pad / 2);
                row.setOnClickListener(v -> {
                    if (mListener != null) mListener.clickItem(answer);
                    // The popup closes after the listener runs, and also when no listener is set.
                    dismiss();
                });
                content.addView(row);
            }
        }
        ScrollView scroll = new ScrollView(activity);
        scroll.addView(content);
        setContentView(scroll);
        setWidth((int) (activity.getResources().getDisplayMetrics().widthPixels * 0.8f));
        setHeight(ViewGroup.LayoutParams.WRAP_CONTENT);
        // With focus, outside touch and a non-null background, a tap outside or the back key
        // closes the popup.
        setBackgroundDrawable(new ColorDrawable(0));
        setFocusable(true);
        setOutsideTouchable(true);
    }

    public void setOnItemClickListener(OnItemClickListener listener) {
        mListener = listener;
    }
}
