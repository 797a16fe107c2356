/*
 * Connects KyListAty to its layout. It finds the title, back button, grid and back-to-start button
 * by id and stores them in the activity's fields. Clicks on both buttons are routed to the single
 * onViewClicked, which tells them apart by id. unbind reverses this and may run only once.
 */
package com.syvotix.english.children.ui.activity.v2;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.syvotix.english.children.R;

public class KyListAty_ViewBinding implements Unbinder {
    private KyListAty target;

    private View viewIvKyListBack;
    private View viewIvBack2Head;

    @UiThread
    public KyListAty_ViewBinding(KyListAty target) {
        // With no explicit root, views are looked up from the window's decor view.
        this(target, target.getWindow().getDecorView());
    }

    @UiThread
    public KyListAty_ViewBinding(final KyListAty target, View source) {
        this.target = target;

        View view;
        target.mTvTitle = Utils.findRequiredViewAsType(source, R.id.iv_ky_list_title, "field 'mTvTitle'", TextView.class);
        // findRequiredView throws, naming the field, if the id is absent. The view is also kept in
        // viewIvKyListBack so unbind can remove its listener.
        view = Utils.findRequiredView(source, R.id.iv_ky_list_back, "field 'mIvKyListBack' and method 'onViewClicked'");
        target.mIvKyListBack = Utils.castView(view, R.id.iv_ky_list_back, "field 'mIvKyListBack'", ImageView.class);
        viewIvKyListBack = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.onViewClicked(p0);
            }
        });
        target.mRvKyList = Utils.findRequiredViewAsType(source, R.id.rv_ky_list, "field 'mRvKyList'", RecyclerView.class);
        // The back-to-start button is bound the same way and shares the same click method.
        view = Utils.findRequiredView(source, R.id.iv_back2head, "field 'mIvBack2Head' and method 'onViewClicked'");
        target.mIvBack2Head = Utils.castView(view, R.id.iv_back2head, "field 'mIvBack2Head'", ImageView.class);
        viewIvBack2Head = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.onViewClicked(p0);
            }
        });
    }

    /**
     * Clears all four view fields and both click listeners so the views no longer reference the
     * activity. Because target is then null, a second call throws.
     */
    @Override
    @CallSuper
    public void unbind() {
        KyListAty target = this.target;
        if (target == null) {
            throw new IllegalStateException("Bindings already cleared.");
        }
        this.target = null;

        target.mTvTitle = null;
        target.mIvKyListBack = null;
        target.mRvKyList = null;
        target.mIvBack2Head = null;

        viewIvKyListBack.setOnClickListener(null);
        viewIvKyListBack = null;
        viewIvBack2Head.setOnClickListener(null);
        viewIvBack2Head = null;
    }
}
