/*
 * Builds its children in code: a cover image filling the view and a small label in the top end
 * corner. Both sit over a rounded background drawable whose colour marks the playing state.
 * setIsPlay and setNew only change that colour and the label's visibility, so they can be called
 * again on the same view whenever the shelf state changes.
 */
package com.syvotix.english.children.ui.view;

import android.content.Context;
import android.graphics.drawable.GradientDrawable;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.Gravity;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

/**
 * A story book on the bedtime shelf: its cover, a "NEW" corner for a new story and an orange
 * frame while it is the story playing.
 */
public class BookView extends FrameLayout {
    private final ImageView mContent;
    private final TextView mNew;
    private final GradientDrawable mFrame = new GradientDrawable();

    public BookView(Context context) {
        this(context, null);
    }

    public BookView(Context context, AttributeSet attrs) {
        super(context, attrs);
        float density = getResources().getDisplayMetrics().density;
        int pad = (int) (3 * density);
        // The 3dp padding keeps the cover inside the background, so the coloured background shows
        // as a frame around it. For example, density 2.75 gives 8px after truncation.
        setPadding(pad, pad, pad, pad);
        mFrame.setCornerRadius(4 * density);
        setBackground(mFrame);

        mContent = new ImageView(context);
        mContent.setScaleType(ImageView.ScaleType.CENTER_CROP);
        addView(mContent, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));

        mNew = new TextView(context);
        mNew.setText("NEW");
        mNew.setTextSize(TypedValue.COMPLEX_UNIT_SP, 10);
        mNew.setTextColor(0xFFFFFFFF);
        mNew.setBackgroundColor(0xFFE53935);
        mNew.setPadding(pad, 0, pad, 0);
        addView(mNew, new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT, Gravity.TOP | Gravity.END));
        setNew(false);
        setIsPlay(false);
    }

    public void setIsPlay(boolean isPlay) {
        // When not playing, the frame gets a fully transparent colour, which hides it.
        mFrame.setColor(isPlay ? 0xFFF78C56 : 0x00000000);
    }

    public void setNew(boolean isNew) {
        mNew.setVisibility(isNew ? VISIBLE : GONE);
    }

    public ImageView getImageViewContent() {
        return mContent;
    }
}
