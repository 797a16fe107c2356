/*
 * Connects the back button, circular progress view, timer text and card list of DcStep1Type0_0Aty
 * to that activity's fields, and sends back-button clicks to its onViewClicked method. unbind
 * clears those fields and the click listener, and a second call throws IllegalStateException.
 */
package com.syvotix.english.children.index.home.word;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.syvotix.english.children.R;
import com.syvotix.english.children.ui.view.CircularView;
import com.syvotix.english.children.ui.view.cardswipelayout.CardRv;

public class DcStep1Type0_0Aty_ViewBinding implements Unbinder {
    private DcStep1Type0_0Aty target;

    /**
     * Holds the back button so that unbind can remove its click listener.
     */
    private View view7f08021c;

    @UiThread
    public DcStep1Type0_0Aty_ViewBinding(DcStep1Type0_0Aty target) {
        // Searches from the window's decor view, so setContentView must already have run.
        this(target, target.getWindow().getDecorView());
    }

    @UiThread
    public DcStep1Type0_0Aty_ViewBinding(final DcStep1Type0_0Aty target, View source) {
        this.target = target;

        View view;
        // Each lookup throws if the layout lacks that id; the quoted text appears in that error.
        view = Utils.findRequiredView(source, R.id.iv_back, "field 'mIvBack' and method 'onViewClicked'");
        target.mIvBack = Utils.castView(view, R.id.iv_back, "field 'mIvBack'", ImageView.class);
        view7f08021c = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.onViewClicked(p0);
            }
        });
        target.mCircularView = Utils.findRequiredViewAsType(source, R.id.circular_view, "field 'mCircularView'", CircularView.class);
        target.mTvTimer = Utils.findRequiredViewAsType(source, R.id.tv_timer, "field 'mTvTimer'", TextView.class);
        target.mCardRv = Utils.findRequiredViewAsType(source, R.id.rv_card, "field 'mCardRv'", CardRv.class);
    }

    @Override
    @CallSuper
    public void unbind() {
        DcStep1Type0_0Aty target = this.target;
        // A repeated unbind is detected because target was set to null by the first call.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        target.mIvBack = null;
        target.mCircularView = null;
        target.mTvTimer = null;
        target.mCardRv = null;

        // Clearing the listener drops the anonymous class's reference to the activity.
        view7f08021c.setOnClickListener(null);
        view7f08021c = null;
    }
}
