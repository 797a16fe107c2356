/*
 * Stacks two full-size children in a padded FrameLayout. The front is white and rounded, with the
 * picture above the word; the back is a coloured rounded view added after it, so it lies on top.
 * Only one of them is visible at a time, mIsFront records which, and the card starts face down.
 * flip rotates the whole view about its vertical axis in two halves and swaps the sides at the
 * edge-on moment.
 */
package com.syvotix.english.children.ui.view;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;
import android.animation.AnimatorSet;
import android.animation.ObjectAnimator;
import android.content.Context;
import android.graphics.drawable.GradientDrawable;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.syvotix.english.children.util.ImageUtils;

/**
 * Memory card: face down it shows its back, face up its picture and word. flip turns it over.
 */
public class ReverseView extends FrameLayout {
    /**
     * Length of each half turn, so a full flip takes twice this: 300 ms.
     */
    private static final long HALF_FLIP_MS = 150;
    private final LinearLayout mFront;
    private final ImageView mImage;
    private final TextView mText;
    private final View mBack;
    private boolean mIsFront;

    public ReverseView(Context context) {
        this(context, null);
    }

    public ReverseView(Context context, AttributeSet attrs) {
        super(context, attrs);
        int pad = (int) (6 * getResources().getDisplayMetrics().density);
        setPadding(pad, pad, pad, pad);

        mFront = new LinearLayout(context);
        mFront.setOrientation(LinearLayout.VERTICAL);
        mFront.setGravity(Gravity.CENTER);
        mFront.setBackground(card(0xFFFFFFFF));
        mImage = new ImageView(context);
        mImage.setScaleType(ImageView.ScaleType.FIT_CENTER);
        mFront.addView(mImage, new LinearLayout.LayoutParams(LayoutParams.MATCH_PARENT, 0, 1));
        mText = new TextView(context);
        mText.setGravity(Gravity.CENTER);
        mText.setTextColor(0xFF444444);
        mFront.addView(mText, new LinearLayout.LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT));
        addView(mFront, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));

        mBack = new View(context);
        mBack.setBackground(card(0xFFF78C56));
        addView(mBack, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));
        showSide(false);
    }

    private GradientDrawable card(int color) {
        GradientDrawable drawable = new GradientDrawable();
        drawable.setColor(color);
        drawable.setCornerRadius(8 * getResources().getDisplayMetrics().density);
        return drawable;
    }

    public void setText(String text) {
        mText.setText(text);
    }

    public void setImageUrl(String url) {
        ImageUtils.loadImage(getContext(), url, mImage);
    }

    /** True while the card lies face up. */
    public boolean isFront() {
        return mIsFront;
    }

    /**
     * Turns the card from the side front tells (true: face up) to the other one; listener (may be
     * null) hears the start and the end of the turn.
     */
    public void flip(boolean front, AnimatorListenerAdapter listener) {
        // First half: from flat to edge-on, when neither face can be seen.
        ObjectAnimator close = ObjectAnimator.ofFloat(this, "rotationY", 0f, 90f);
        close.setDuration(HALF_FLIP_MS);
        close.addListener(new AnimatorListenerAdapter() {
            @Override
            public void onAnimationEnd(Animator animation) {
                // The side is swapped only here, so isFront still reports the old side during the
                // first half. The new side is the opposite of the front argument, not of mIsFront.
                showSide(!front);
            }
        });
        // The second half starts at -90 rather than 90, so the card keeps turning the same way
        // instead of swinging back.
        ObjectAnimator open = ObjectAnimator.ofFloat(this, "rotationY", -90f, 0f);
        open.setDuration(HALF_FLIP_MS);
        AnimatorSet set = new AnimatorSet();
        set.playSequentially(close, open);
        // Added to the set, the listener hears the start of the first half and the end of the
        // second, not each half.
        if (listener != null) set.addListener(listener);
        set.start();
    }

    private void showSide(boolean front) {
        mIsFront = front;
        // INVISIBLE, not GONE, keeps both faces measured and placed, so swapping sides does not
        // change the card's size.
        mFront.setVisibility(front ? VISIBLE : INVISIBLE);
        mBack.setVisibility(front ? INVISIBLE : VISIBLE);
    }
}
