/*
 * Connects DcListAty's back button and list fields to views found by id under a source view,
 * throwing if either is missing. Back-button clicks go through a debouncing listener to
 * onViewClicked. unbind clears both fields and the listener and may run only once.
 */
package com.syvotix.english.children.ui.activity.v2;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.ImageView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.syvotix.english.children.R;

public class DcListAty_ViewBinding implements Unbinder {
    private DcListAty target;

    private View ivBackView;

    @UiThread
    public DcListAty_ViewBinding(DcListAty target) {
        // Uses the window's decor view as the root for the id lookups.
        this(target, target.getWindow().getDecorView());
    }

    @UiThread
    public DcListAty_ViewBinding(final DcListAty target, View source) {
        this.target = target;

        View view;
        view = Utils.findRequiredView(source, R.id.iv_back, "field 'mIvBack' and method 'onViewClicked'");
        target.mIvBack = Utils.castView(view, R.id.iv_back, "field 'mIvBack'", ImageView.class);
        // Kept so unbind can remove the click listener it set.
        ivBackView = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.onViewClicked(p0);
            }
        });
        target.mAbcListRv = Utils.findRequiredViewAsType(source, R.id.abc_list_rv, "field 'mAbcListRv'", RecyclerView.class);
    }

    @Override
    @CallSuper
    public void unbind() {
        DcListAty target = this.target;
        // A second unbind throws, because target was cleared by the first.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        target.mIvBack = null;
        target.mAbcListRv = null;

        ivBackView.setOnClickListener(null);
        ivBackView = null;
    }
}
