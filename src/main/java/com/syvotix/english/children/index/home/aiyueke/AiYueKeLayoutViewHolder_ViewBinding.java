/*
 * Connects AiYueKeLayoutViewHolder's fields to views found in a layout and wires three of those
 * views to its onViewClicked. The constructor looks up each required view by id and casts it to
 * the field's type. For tv_go, tv_read_report and llt_yueke it also keeps the view in a field and
 * installs a DebouncingOnClickListener. unbind undoes all of that and may be called only once.
 */
package com.syvotix.english.children.index.home.aiyueke;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.syvotix.english.children.R;
import com.syvotix.english.children.ui.view.TextViewCusTF;

public class AiYueKeLayoutViewHolder_ViewBinding implements Unbinder {
    private AiYueKeLayoutViewHolder target;

    /**
     * These references let unbind detach the click listeners from exactly the views they were
     * attached to.
     */
    private View view7f080591;
    private View view7f0805cd;
    private View view7f08033b;

    @UiThread
    public AiYueKeLayoutViewHolder_ViewBinding(final AiYueKeLayoutViewHolder target, View source) {
        this.target = target;

        View view;
        // findRequiredViewAsType throws, naming the field, if the id is absent or the view has the
        // wrong type. A layout lacking any of these ids therefore cannot be bound.
        target.tvTitle = Utils.findRequiredViewAsType(source, R.id.tv_title, "field 'tvTitle'", TextViewCusTF.class);
        target.tvDesc = Utils.findRequiredViewAsType(source, R.id.tv_desc, "field 'tvDesc'", TextView.class);
        target.tvTime = Utils.findRequiredViewAsType(source, R.id.tv_time, "field 'tvTime'", TextView.class);
        view = Utils.findRequiredView(source, R.id.tv_go, "field 'tvGoClass' and method 'onViewClicked'");
        target.tvGoClass = Utils.castView(view, R.id.tv_go, "field 'tvGoClass'", TextView.class);
        view7f080591 = view;
        // The debouncing listener filters out rapid repeated taps before they reach onViewClicked.
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.onViewClicked(p0);
            }
        });
        target.mRltGoClass = Utils.findRequiredViewAsType(source, R.id.rlt_center, "field 'mRltGoClass'", ViewGroup.class);
        view = Utils.findRequiredView(source, R.id.tv_read_report, "field 'mTvGoReport' and method 'onViewClicked'");
        target.mTvGoReport = Utils.castView(view, R.id.tv_read_report, "field 'mTvGoReport'", TextView.class);
        view7f0805cd = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.onViewClicked(p0);
            }
        });
        view = Utils.findRequiredView(source, R.id.llt_yueke, "field 'llt_yueke' and method 'onViewClicked'");
        target.llt_yueke = Utils.castView(view, R.id.llt_yueke, "field 'llt_yueke'", ViewGroup.class);
        view7f08033b = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.onViewClicked(p0);
            }
        });
    }

    @Override
    @CallSuper
    public void unbind() {
        AiYueKeLayoutViewHolder target = this.target;
        // Because target is nulled on the first call, a second unbind throws instead of silently
        // doing nothing.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        target.tvTitle = null;
        target.tvDesc = null;
        target.tvTime = null;
        target.tvGoClass = null;
        target.mRltGoClass = null;
        target.mTvGoReport = null;
        target.llt_yueke = null;

        // Removing the listeners stops the views from holding a reference back to the holder
        // through the anonymous listener.
        view7f080591.setOnClickListener(null);
        view7f080591 = null;
        view7f0805cd.setOnClickListener(null);
        view7f0805cd = null;
        view7f08033b.setOnClickListener(null);
        view7f08033b = null;
    }
}
