// Stand-in for XPopup 1.8.x (com.lxj.xpopup): a popup whose getImplLayoutId() content sits full width at the
// bottom of the screen.
package com.lxj.xpopup.core;

import android.content.Context;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.ViewGroup;
import android.widget.FrameLayout;

public class BottomPopupView extends BasePopupView {
    protected FrameLayout bottomPopupContainer;

    public BottomPopupView(Context context) {
        super(context);
        // This stub uses a plain FrameLayout, so the sheet cannot be dragged down to close;
        // XPopup's bottom container is a drag layout that can.
        bottomPopupContainer = new FrameLayout(context);
        addView(bottomPopupContainer, new LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
                ViewGroup.LayoutParams.WRAP_CONTENT, Gravity.BOTTOM));
        if (getImplLayoutId() != 0) {
            bottomPopupContainer.addView(LayoutInflater.from(context).inflate(getImplLayoutId(), bottomPopupContainer, false));
        }
    }

    protected int getImplLayoutId() {
        return 0;
    }
}
