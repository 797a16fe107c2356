/*
 * A text field that reports delete-key presses, paste menu actions and raw touches to optional
 * listeners, and tags each paste with a position index given at construction. Only the constructor
 * that takes an AttributeSet, and setOnKeyDelListee, register the field as its own key listener.
 * Fields built any other way report no delete presses until setOnKeyDelListee is called.
 */
package com.syvotix.english.children.ui.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.KeyEvent;
import android.view.MotionEvent;
import android.view.View;
import android.widget.EditText;

public class CodeEditText extends EditText implements View.OnKeyListener {

    /**
     * Set only by the two-argument constructor; every other constructor leaves it at 0.
     */
    private int index;
    public OnDelKeyPreessedListeren mOnDelKeyPreessedListeren;
    private OnPasteListerner onPasteListerner;

    public CodeEditText(Context context, int index) {
        super(context);
        this.index = index;
    }

    public CodeEditText(Context context) {
        super(context);
    }

    public CodeEditText(Context context, AttributeSet attrs) {
        super(context, attrs);
        setOnKeyListener(this);
    }

    public CodeEditText(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    public CodeEditText(Context context, AttributeSet attrs, int defStyleAttr, int defStyleRes) {
        super(context, attrs, defStyleAttr, defStyleRes);
    }

    public void setOnPasteListerner(OnPasteListerner onPasteListerner) {
        this.onPasteListerner = onPasteListerner;
    }

    @Override
    public boolean onTextContextMenuItem(int id) {
        if (id == android.R.id.paste) {
            if (null != onPasteListerner) {
                // Fires before the superclass performs the paste, so the new text is not yet in
                // the field when the listener runs.
                onPasteListerner.pasteString(index);
            }
        }
        return super.onTextContextMenuItem(id);
    }

    @Override
    public boolean onKey(View v, int keyCode, KeyEvent event) {
        if (keyCode == KeyEvent.KEYCODE_DEL) {
            if (event.getAction() == KeyEvent.ACTION_DOWN) {
                if (mOnDelKeyPreessedListeren != null) {
                    // Only key-down is reported, so the listener runs once per key-down; returning
                    // false lets the deletion itself still happen.
                    mOnDelKeyPreessedListeren.onDelEdt();
                }
            }
        }
        return false;
    }

    public void setOnKeyDelListee(OnDelKeyPreessedListeren mListerrn) {
        this.mOnDelKeyPreessedListeren = mListerrn;
        setOnKeyListener(this);
    }

    private OnNewClickListeren mOnNewClickListeren;

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        if (mOnNewClickListeren != null) {
            // Runs for every touch event, down, move and up alike, so one tap can call click more
            // than once.
            mOnNewClickListeren.click();
        }
        return super.onTouchEvent(event);
    }

    public interface OnNewClickListeren {
        void click();
    }

    public void setOnNewClickListeren(OnNewClickListeren listeren) {
        this.mOnNewClickListeren = listeren;
    }

    public interface OnDelKeyPreessedListeren {
        void onDelEdt();
    }

    public interface OnPasteListerner {
        void pasteString(int index);
    }
}
