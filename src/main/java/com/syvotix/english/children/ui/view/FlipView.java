/*
 * Flips in two 150ms halves. The card turns edge-on, the visible child is switched while it cannot
 * be seen, and the second half turns the card back flat. mShowBack records which side shows, and
 * mFlipping blocks a new flip until the second half ends.
 */
package com.syvotix.english.children.ui.view;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;
import android.animation.ObjectAnimator;
import android.content.Context;
import android.util.AttributeSet;
import android.widget.FrameLayout;

/**
 * Card that turns over around its vertical axis. The first child is the front, the second the
 * back; at the half turn the shown child changes.
 */
public class FlipView extends FrameLayout {
    private boolean mShowBack;
    private boolean mFlipping;

    public FlipView(Context context) {
        this(context, null);
    }

    public FlipView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    @Override
    protected void onFinishInflate() {
        super.onFinishInflate();
        // Applied once the children are inflated, so the front shows first.
        showSide();
    }

    /** Turns the card over; a tap during a turn is ignored. */
    public void flip() {
        if (mFlipping) return;
        mFlipping = true;
        ObjectAnimator first = ObjectAnimator.ofFloat(this, "rotationY", 0f, 90f).setDuration(150);
        // Starting at -90 rather than 90 brings the new side in from the opposite edge, so the
        // turn keeps going in one direction.
        ObjectAnimator second = ObjectAnimator.ofFloat(this, "rotationY", -90f, 0f).setDuration(150);
        first.addListener(new AnimatorListenerAdapter() {
            @Override
            public void onAnimationEnd(Animator animation) {
                mShowBack = !mShowBack;
                showSide();
                second.start();
            }
        });
        second.addListener(new AnimatorListenerAdapter() {
            @Override
            public void onAnimationEnd(Animator animation) {
                mFlipping = false;
            }
        });
        first.start();
    }

    private void showSide() {
        // With fewer than two children, nothing is toggled.
        if (getChildCount() < 2) return;
        getChildAt(0).setVisibility(mShowBack ? INVISIBLE : VISIBLE);
        // INVISIBLE keeps both children measured and laid out, so the card's size does not change
        // between sides.
        getChildAt(1).setVisibility(mShowBack ? VISIBLE : INVISIBLE);
    }
}
