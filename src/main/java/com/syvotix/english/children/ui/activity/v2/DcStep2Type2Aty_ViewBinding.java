/*
 * Connects DcStep2Type2Aty to its layout. It looks up the back button, the timer text and the
 * container by id, stores them in the activity's fields, and forwards back-button clicks to
 * onViewClicked. unbind reverses this and may run only once.
 */
package com.syvotix.english.children.ui.activity.v2;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.syvotix.english.children.R;

public class DcStep2Type2Aty_ViewBinding implements Unbinder {
    private DcStep2Type2Aty target;

    private View viewIvBack;

    @UiThread
    public DcStep2Type2Aty_ViewBinding(DcStep2Type2Aty target) {
        // With no explicit root, views are looked up from the window's decor view.
        this(target, target.getWindow().getDecorView());
    }

    @UiThread
    public DcStep2Type2Aty_ViewBinding(final DcStep2Type2Aty target, View source) {
        this.target = target;

        View view;
        // findRequiredView throws, naming the field, if the layout lacks this id.
        view = Utils.findRequiredView(source, R.id.iv_back, "field 'mIvBack' and method 'onViewClicked'");
        target.mIvBack = Utils.castView(view, R.id.iv_back, "field 'mIvBack'", ImageView.class);
        viewIvBack = view;
        // Back-button clicks are forwarded to onViewClicked, which dispatches on the view id.
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.onViewClicked(p0);
            }
        });
        target.mTvTimer = Utils.findRequiredViewAsType(source, R.id.tv_timer, "field 'mTvTimer'", TextView.class);
        target.mRlContainer = Utils.findRequiredViewAsType(source, R.id.rl_container, "field 'mRlContainer'", RelativeLayout.class);
    }

    /**
     * Clears the activity's view fields and the click listener so the views no longer reference
     * the activity. Because target is then null, a second call throws.
     */
    @Override
    @CallSuper
    public void unbind() {
        DcStep2Type2Aty target = this.target;
        if (target == null) {
            throw new IllegalStateException("Bindings already cleared.");
        }
        this.target = null;

        target.mIvBack = null;
        target.mTvTimer = null;
        target.mRlContainer = null;

        viewIvBack.setOnClickListener(null);
        viewIvBack = null;
    }
}
