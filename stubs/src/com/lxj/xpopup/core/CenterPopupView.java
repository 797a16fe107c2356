// Stand-in for XPopup 1.8.x (com.lxj.xpopup): a popup whose getImplLayoutId() content sits in the middle of the
// screen, sized by getPopupWidth/Height (0: its own size) within getMaxWidth/Height (0: no limit).
package com.lxj.xpopup.core;

import android.content.Context;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.ViewGroup;
import android.widget.FrameLayout;

public class CenterPopupView extends BasePopupView {
    protected FrameLayout centerPopupContainer;

    public CenterPopupView(Context context) {
        super(context);
        centerPopupContainer = new FrameLayout(context) {
            @Override
            protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
                super.onMeasure(limit(widthMeasureSpec, getPopupWidth(), CenterPopupView.this.getMaxWidth()),
                        limit(heightMeasureSpec, getPopupHeight(), CenterPopupView.this.getMaxHeight()));
            }
        };
        addView(centerPopupContainer, new LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT,
                ViewGroup.LayoutParams.WRAP_CONTENT, Gravity.CENTER));
        if (getImplLayoutId() != 0) {
            centerPopupContainer.addView(LayoutInflater.from(context).inflate(getImplLayoutId(), centerPopupContainer, false));
        }
    }

    protected int getImplLayoutId() {
        return 0;
    }

    /**
     * Here 0 means no width limit, unlike XPopup, whose centre popup is held to a share of the
     * window width by default.
     */
    protected int getMaxWidth() {
        return 0;
    }

    protected int getMaxHeight() {
        return 0;
    }

    protected int getPopupWidth() {
        return 0;
    }

    protected int getPopupHeight() {
        return 0;
    }

    private static int limit(int measureSpec, int size, int maxSize) {
        if (size > 0) return MeasureSpec.makeMeasureSpec(size, MeasureSpec.EXACTLY);
        int specSize = MeasureSpec.getSize(measureSpec);
        if (maxSize > 0 && (MeasureSpec.getMode(measureSpec) == MeasureSpec.UNSPECIFIED || specSize > maxSize)) {
            return MeasureSpec.makeMeasureSpec(maxSize, MeasureSpec.AT_MOST);
        }
        return measureSpec;
    }
}
