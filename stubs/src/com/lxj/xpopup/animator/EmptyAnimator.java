// Stand-in for XPopup 1.8.x (com.lxj.xpopup): shows and hides the popup at once, with no animation.
package com.lxj.xpopup.animator;

public class EmptyAnimator extends PopupAnimator {
    @Override
    public void initAnimator() {
        if (targetView != null) targetView.setAlpha(1f);
    }

    @Override
    public void animateShow() {
    }

    @Override
    public void animateDismiss() {
    }
}
