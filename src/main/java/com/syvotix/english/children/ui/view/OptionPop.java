/*
 * Collects title, items, wrap flag, start index and listener through setters, then builds a new
 * Dialog from those values on every show; settings made after show reach only the next one. The
 * dialog is a white panel pinned to the bottom at full width. It has a bar with cancel, title and
 * confirm over a NumberPicker whose displayed values are the items' string forms. Confirm closes
 * the dialog first and then reports the picker's index.
 */
package com.syvotix.english.children.ui.view;

import android.app.Dialog;
import android.content.Context;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.LinearLayout;
import android.widget.NumberPicker;
import android.widget.TextView;

import java.util.List;

/**
 * Bottom picker of one option out of a list, with a title, a cancel and a confirm button; confirm
 * hands the chosen index to the listener.
 */
public class OptionPop {

    public interface OnOptionsSelectListener {
        /**
         * Only the first argument carries the chosen index; show always passes 0 for the other
         * two.
         */
        void onOptionsSelect(int options1, int option2, int options3);
    }

    private final Context mContext;
    private String mTitle = "";
    private List<?> mItems;
    private boolean mCyclic;
    private int mSelected;
    private OnOptionsSelectListener mListener;

    public OptionPop(Context context) {
        mContext = context;
    }

    public void setTitle(String title) {
        mTitle = title;
    }

    public void setPicker(List<?> items) {
        mItems = items;
    }

    public void setCyclic(boolean cyclic) {
        mCyclic = cyclic;
    }

    public void setSelectOptions(int option) {
        mSelected = option;
    }

    public void setOnoptionsSelectListener(OnOptionsSelectListener listener) {
        mListener = listener;
    }

    public void show() {
        // With no items the picker would get a max value of -1, so nothing is shown at all.
        if (mItems == null || mItems.isEmpty()) return;
        Dialog dialog = new Dialog(mContext);
        dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        int pad = (int) (16 * mContext.getResources().getDisplayMetrics().density);

        LinearLayout content = new LinearLayout(mContext);
        content.setOrientation(LinearLayout.VERTICAL);
        content.setBackgroundColor(0xFFFFFFFF);
        LinearLayout bar = new LinearLayout(mContext);
        bar.setGravity(Gravity.CENTER_VERTICAL);
        TextView cancel = button("取消", pad);
        TextView title = new TextView(mContext);
        title.setText(mTitle);
        title.setGravity(Gravity.CENTER);
        title.setTextColor(0xFF444444);
        title.setTextSize(TypedValue.COMPLEX_UNIT_SP, 16);
        TextView confirm = button("确定", pad);
        bar.addView(cancel);
        // Zero width with weight 1 lets the title take all the space left between the two buttons.
        bar.addView(title, new LinearLayout.LayoutParams(0, ViewGroup.LayoutParams.WRAP_CONTENT, 1));
        bar.addView(confirm);
        content.addView(bar);

        NumberPicker picker = new NumberPicker(mContext);
        String[] labels = new String[mItems.size()];
        // String.valueOf accepts any element type; a null element is shown as the text null.
        for (int i = 0; i < labels.length; i++) labels[i] = String.valueOf(mItems.get(i));
        picker.setMinValue(0);
        picker.setMaxValue(labels.length - 1);
        picker.setDisplayedValues(labels);
        picker.setWrapSelectorWheel(mCyclic);
        // Keeps the picker's inner text field from taking focus, so no keyboard comes up and
        // values can only be scrolled.
        picker.setDescendantFocusability(NumberPicker.FOCUS_BLOCK_DESCENDANTS);
        // Clamps the start index into the list: 7 with five items gives 4, and -1 gives 0.
        picker.setValue(Math.max(0, Math.min(mSelected, labels.length - 1)));
        content.addView(picker);

        cancel.setOnClickListener(v -> dialog.dismiss());
        confirm.setOnClickListener(v -> {
            dialog.dismiss();
            if (mListener != null) mListener.onOptionsSelect(picker.getValue(), 0, 0);
        });
        dialog.setContentView(content);
        Window window = dialog.getWindow();
        if (window != null) {
            window.setGravity(Gravity.BOTTOM);
            window.setLayout(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        }
        dialog.show();
    }

    private TextView button(String text, int pad) {
        TextView button = new TextView(mContext);
        button.setText(text);
        button.setTextColor(0xFFF78C56);
        button.setTextSize(TypedValue.COMPLEX_UNIT_SP, 15);
        button.setPadding(pad, pad, pad, pad);
        return button;
    }
}
