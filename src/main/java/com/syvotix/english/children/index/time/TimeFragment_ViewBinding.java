/*
 * Binds TimeFragment's views from an inflated layout and connects three clickable views to its
 * onViewClicked. unbind later undoes all of it. The constructor looks up each required view by id
 * in source and assigns it to a field on the target. Utils throws an exception that names the
 * field if an id is missing or the view has the wrong type. The three clickable views are also
 * kept in fields of this object, so unbind can detach their listeners after the target's fields
 * are cleared. unbind may run only once.
 */
package com.syvotix.english.children.index.time;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.syvotix.english.children.R;
import com.syvotix.english.children.ui.view.CustomRefreshLayout;
import com.syvotix.english.children.ui.view.LoadingView;

public class TimeFragment_ViewBinding implements Unbinder {
    /**
     * The fragment whose fields are filled. unbind sets it to null, and that null is how a second
     * unbind is detected.
     */
    private TimeFragment target;

    /**
     * Each of these three fields holds one clickable view. unbind can then remove its listener
     * after the matching field on the fragment has been set to null.
     */
    private View view7f0802c7;
    private View view7f080436;
    private View view7f08016d;

    /**
     * All lookups go through source, so source must be the root of the fragment's inflated layout.
     * A lookup is only found if its id lies somewhere under that root.
     */
    @UiThread
    public TimeFragment_ViewBinding(final TimeFragment target, View source) {
        this.target = target;

        target.ivTopBg = Utils.findRequiredViewAsType(source, R.id.iv_top_bg, "field 'ivTopBg'", ImageView.class);
        View view;
        // The view is fetched untyped first because it is needed twice: cast into the field and
        // used as the listener host. The description string only appears in the exception message.
        view = Utils.findRequiredView(source, R.id.left_gc_tv, "field 'mLeftGcTv' and method 'onViewClicked'");
        target.mLeftGcTv = Utils.castView(view, R.id.left_gc_tv, "field 'mLeftGcTv'", TextView.class);
        view7f0802c7 = view;
        // Each of the three listeners forwards the clicked view, so onViewClicked must tell them
        // apart by the view's id. The debouncing base class filters rapid repeated clicks before
        // doClick runs.
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.onViewClicked(p0);
            }
        });
        view = Utils.findRequiredView(source, R.id.right_jl_tv, "field 'mRightJlTv' and method 'onViewClicked'");
        target.mRightJlTv = Utils.castView(view, R.id.right_jl_tv, "field 'mRightJlTv'", TextView.class);
        view7f080436 = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.onViewClicked(p0);
            }
        });
        target.mLeftGcView = Utils.findRequiredViewAsType(source, R.id.left_gc_view, "field 'mLeftGcView'", RelativeLayout.class);
        target.mLeftVideoListLv = Utils.findRequiredViewAsType(source, R.id.video_list, "field 'mLeftVideoListLv'", ListView.class);
        target.mLeftLoadingView = Utils.findRequiredViewAsType(source, R.id.left_loading_view, "field 'mLeftLoadingView'", LoadingView.class);
        target.mRightJlView = Utils.findRequiredViewAsType(source, R.id.right_jl_view, "field 'mRightJlView'", RelativeLayout.class);
        target.mRightJlListRv = Utils.findRequiredViewAsType(source, R.id.right_jl_list_rv, "field 'mRightJlListRv'", RecyclerView.class);
        target.mRightLoadingView = Utils.findRequiredViewAsType(source, R.id.right_loading_view, "field 'mRightLoadingView'", LoadingView.class);
        view = Utils.findRequiredView(source, R.id.fab_iv, "field 'mFabIv' and method 'onViewClicked'");
        target.mFabIv = Utils.castView(view, R.id.fab_iv, "field 'mFabIv'", ImageView.class);
        view7f08016d = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.onViewClicked(p0);
            }
        });
        target.mVipOnlyTv = Utils.findRequiredViewAsType(source, R.id.vip_only_tv, "field 'mVipOnlyTv'", TextView.class);
        target.mRefreshLayoutLeft = Utils.findRequiredViewAsType(source, R.id.refreshLayoutLeft, "field 'mRefreshLayoutLeft'", CustomRefreshLayout.class);
        target.mRefreshLayoutRight = Utils.findRequiredViewAsType(source, R.id.refreshLayoutRight, "field 'mRefreshLayoutRight'", CustomRefreshLayout.class);
    }

    @Override
    @CallSuper
    public void unbind() {
        TimeFragment target = this.target;
        // A second unbind throws here instead of silently running again.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        // Clearing every view field keeps the fragment from holding the old view tree after its
        // view is gone.
        target.ivTopBg = null;
        target.mLeftGcTv = null;
        target.mRightJlTv = null;
        target.mLeftGcView = null;
        target.mLeftVideoListLv = null;
        target.mLeftLoadingView = null;
        target.mRightJlView = null;
        target.mRightJlListRv = null;
        target.mRightLoadingView = null;
        target.mFabIv = null;
        target.mVipOnlyTv = null;
        target.mRefreshLayoutLeft = null;
        target.mRefreshLayoutRight = null;

        // The anonymous listeners capture target, so removing them drops the views' path back to
        // the fragment.
        view7f0802c7.setOnClickListener(null);
        view7f0802c7 = null;
        view7f080436.setOnClickListener(null);
        view7f080436 = null;
        view7f08016d.setOnClickListener(null);
        view7f08016d = null;
    }
}
