/*
 * Builds six single-digit EditText boxes in code and gives each a TextWatcher that moves focus
 * forward and reports the joined code. The boxes share mListener and the mClearing flag. setEmpty
 * raises the flag so that clearing fires no callbacks, while backFocus relies on the watcher to
 * report the box it empties. getCode reads every box on each change, so the reported code is
 * always their current left-to-right contents.
 */
package com.syvotix.english.children.ui.view;

import android.content.Context;
import android.graphics.drawable.GradientDrawable;
import android.text.Editable;
import android.text.InputFilter;
import android.text.InputType;
import android.text.TextWatcher;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.widget.EditText;
import android.widget.LinearLayout;

import java.util.ArrayList;
import java.util.List;

/**
 * SMS code entry: one box per digit. Typing a digit moves on to the next box; when the last box
 * is filled the listener gets the whole code.
 */
public class VerificationCodeView2 extends LinearLayout {
    /**
     * Sets both the number of boxes and the length at which onComplete fires.
     */
    private static final int CODE_LENGTH = 6;

    public interface OnCodeFinishListener {
        void onTextChange(View view, String content);

        void onComplete(View view, String content);
    }

    /** The digit boxes, left to right. */
    public List<EditText> mCodeEditViewlist = new ArrayList<>();
    private OnCodeFinishListener mListener;
    private boolean mClearing;

    public VerificationCodeView2(Context context) {
        this(context, null);
    }

    public VerificationCodeView2(Context context, AttributeSet attrs) {
        super(context, attrs);
        setOrientation(HORIZONTAL);
        setGravity(Gravity.CENTER);
        float density = getResources().getDisplayMetrics().density;
        // Example: at density 2.0 each box is 80 px square with 8 px on each side and a 2 px frame
        // stroke. The (int) casts truncate, so density 2.75 gives 110 px boxes and still a 2 px
        // stroke.
        int size = (int) (40 * density);
        int margin = (int) (4 * density);
        for (int i = 0; i < CODE_LENGTH; i++) {
            EditText box = new EditText(context);
            box.setGravity(Gravity.CENTER);
            box.setTextSize(TypedValue.COMPLEX_UNIT_SP, 20);
            box.setInputType(InputType.TYPE_CLASS_NUMBER);
            // Each box holds at most one character, so six characters from getCode means every box
            // is filled.
            box.setFilters(new InputFilter[]{new InputFilter.LengthFilter(1)});
            box.setPadding(0, 0, 0, 0);
            GradientDrawable frame = new GradientDrawable();
            frame.setStroke((int) density, 0xFFCCCCCC);
            frame.setCornerRadius(4 * density);
            box.setBackground(frame);
            final int index = i;
            box.addTextChangedListener(new TextWatcher() {
                @Override
                public void beforeTextChanged(CharSequence s, int start, int count, int after) {
                }

                @Override
                public void onTextChanged(CharSequence s, int start, int before, int count) {
                }

                @Override
                public void afterTextChanged(Editable s) {
                    // Set only inside setEmpty; without it, clearing would report up to six
                    // onTextChange calls.
                    if (mClearing) return;
                    // Only a non-empty change in boxes 0 to 4 moves focus. The last box keeps
                    // focus, and an emptied box never moves back here.
                    if (s.length() > 0 && index < CODE_LENGTH - 1) {
                        mCodeEditViewlist.get(index + 1).requestFocus();
                    }
                    String code = getCode();
                    if (mListener != null) {
                        mListener.onTextChange(VerificationCodeView2.this, code);
                        // Fires on every change that leaves all six boxes filled, so deleting a
                        // digit and typing it again fires it a second time.
                        if (code.length() == CODE_LENGTH) mListener.onComplete(VerificationCodeView2.this, code);
                    }
                }
            });
            LayoutParams params = new LayoutParams(size, size);
            params.setMargins(margin, 0, margin, 0);
            addView(box, params);
            mCodeEditViewlist.add(box);
        }
    }

    public void setOnCodeFinishListener(OnCodeFinishListener listener) {
        mListener = listener;
    }

    /** Clears every box and puts the cursor in the first. */
    public void setEmpty() {
        mClearing = true;
        for (EditText box : mCodeEditViewlist) box.setText("");
        mClearing = false;
        mCodeEditViewlist.get(0).requestFocus();
    }

    /**
     * For the delete key, before the box handles it: from an empty box the cursor goes back to
     * the previous box and clears it; a filled box just loses its digit.
     */
    public void backFocus() {
        // Starts at 1 because the first box has no previous one. If no later box is both focused
        // and empty, nothing happens.
        for (int i = 1; i < mCodeEditViewlist.size(); i++) {
            EditText box = mCodeEditViewlist.get(i);
            if (box.isFocused() && box.length() == 0) {
                EditText previous = mCodeEditViewlist.get(i - 1);
                previous.requestFocus();
                // Runs outside mClearing, so the watcher fires: the empty text moves no focus, and
                // the listener gets onTextChange with the shorter code.
                previous.setText("");
                return;
            }
        }
    }

    private String getCode() {
        StringBuilder sb = new StringBuilder();
        for (EditText box : mCodeEditViewlist) sb.append(box.getText());
        return sb.toString();
    }
}
