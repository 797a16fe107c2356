// Stand-in for XPopup 1.8.x (com.lxj.xpopup): how a popup's content comes in and goes out.
package com.lxj.xpopup.animator;

import android.view.View;

public abstract class PopupAnimator {
    /** The popup's content, set before initAnimator runs. */
    public View targetView;

    public abstract void initAnimator();

    public abstract void animateShow();

    public abstract void animateDismiss();

    /** How long animateDismiss runs before the popup is removed, in ms. */
    public int getDuration() {
        return 0;
    }
}
