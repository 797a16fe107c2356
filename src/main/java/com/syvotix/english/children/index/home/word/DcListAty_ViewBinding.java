/*
 * Connects DcListAty's two view fields and its back-arrow click to views in the activity's layout
 * through ButterKnife, and unbind undoes all of it.
 */
package com.syvotix.english.children.index.home.word;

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

    private View view2131231260;

    @UiThread
    public DcListAty_ViewBinding(DcListAty target) {
        // With no source view given, the views are searched for under the activity window's decor
        // view.
        this(target, target.getWindow().getDecorView());
    }

    @UiThread
    public DcListAty_ViewBinding(final DcListAty target, View source) {
        this.target = target;

        View view;
        view = Utils.findRequiredView(source, R.id.iv_back, "field 'mIvBack' and method 'onViewClicked'");
        target.mIvBack = Utils.castView(view, R.id.iv_back, "field 'mIvBack'", ImageView.class);
        // Kept so that unbind can remove the click listener from the same view.
        view2131231260 = view;
        // ButterKnife's debouncing listener filters repeated taps before forwarding to
        // onViewClicked.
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
        // A second unbind throws, because the first call sets target to null.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        target.mIvBack = null;
        target.mAbcListRv = null;

        view2131231260.setOnClickListener(null);
        view2131231260 = null;
    }
}
