/*
 * A text view that forces the bold default typeface, whichever constructor builds it.
 */
package com.syvotix.english.children.ui.view;

import android.content.Context;
import android.graphics.Typeface;
import android.support.v7.widget.AppCompatTextView;
import android.util.AttributeSet;

/**
 * TextView in the app's display face (bold; the custom font file is not in the project).
 */
public class TextViewCusTF extends AppCompatTextView {
    public TextViewCusTF(Context context) {
        this(context, null);
    }

    public TextViewCusTF(Context context, AttributeSet attrs) {
        super(context, attrs);
        // Runs after super, so it overrides any typeface or textStyle given in the XML attributes.
        setTypeface(Typeface.DEFAULT_BOLD);
    }
}
