/*
 * Connects a TimeFragment to its inflated layout. The constructor finds each required view under
 * the source view, casts it into the matching fragment field, and gives three of them debounced
 * click listeners that all forward to target.onViewClicked. Those three clickable views are also
 * kept in this object's own fields so that unbind can detach their listeners later. unbind is
 * meant to run once, after construction; it clears the fragment's view fields and the listeners,
 * and a second call throws IllegalStateException.
 */
package com.syvotix.english.children.ui.fragment.index;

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
import com.syvotix.english.children.ui.view.LoadingView;
import com.scwang.smartrefresh.layout.SmartRefreshLayout;

public class TimeFragment_ViewBinding implements Unbinder {
    /**
     * Holds the fragment being bound; unbind sets it to null, and that null is how a repeated
     * unbind is detected.
     */
    private TimeFragment target;

    /**
     * This field and the next two keep the clickable views, so unbind can remove their listeners
     * after the fragment's fields have already been cleared.
     */
    private View view2131231160;
    private View view2131231294;
    private View view2131230946;

    @UiThread
    public TimeFragment_ViewBinding(final TimeFragment target, View source) {
        this.target = target;

        View view;
        // The description string names both the field and the click method, so a missing or
        // mistyped view id produces an error that identifies what failed to bind.
        view = Utils.findRequiredView(source, R.id.left_gc_tv, "field 'mLeftGcTv' and method 'onViewClicked'");
        target.mLeftGcTv = Utils.castView(view, R.id.left_gc_tv, "field 'mLeftGcTv'", TextView.class);
        view2131231160 = view;
        // Through the ButterKnife debouncing base class, a burst of rapid taps results in a single
        // doClick call rather than several.
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                // All three listeners call the same onViewClicked, so the fragment has to tell the
                // views apart by the View it receives.
                target.onViewClicked(p0);
            }
        });
        view = Utils.findRequiredView(source, R.id.right_jl_tv, "field 'mRightJlTv' and method 'onViewClicked'");
        target.mRightJlTv = Utils.castView(view, R.id.right_jl_tv, "field 'mRightJlTv'", TextView.class);
        view2131231294 = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.onViewClicked(p0);
            }
        });
        // Views with no click handler are found and cast in one call, and nothing about them is
        // kept here.
        target.mLeftGcView = Utils.findRequiredViewAsType(source, R.id.left_gc_view, "field 'mLeftGcView'", RelativeLayout.class);
        target.mLeftVideoListLv = Utils.findRequiredViewAsType(source, R.id.video_list, "field 'mLeftVideoListLv'", ListView.class);
        target.mLeftLoadingView = Utils.findRequiredViewAsType(source, R.id.left_loading_view, "field 'mLeftLoadingView'", LoadingView.class);
        target.mRightJlView = Utils.findRequiredViewAsType(source, R.id.right_jl_view, "field 'mRightJlView'", RelativeLayout.class);
        target.mRightJlListRv = Utils.findRequiredViewAsType(source, R.id.right_jl_list_rv, "field 'mRightJlListRv'", RecyclerView.class);
        target.mRightLoadingView = Utils.findRequiredViewAsType(source, R.id.right_loading_view, "field 'mRightLoadingView'", LoadingView.class);
        view = Utils.findRequiredView(source, R.id.fab_iv, "field 'mFabIv' and method 'onViewClicked'");
        target.mFabIv = Utils.castView(view, R.id.fab_iv, "field 'mFabIv'", ImageView.class);
        view2131230946 = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.onViewClicked(p0);
            }
        });
        target.mVipOnlyTv = Utils.findRequiredViewAsType(source, R.id.vip_only_tv, "field 'mVipOnlyTv'", TextView.class);
        target.mRefreshLayoutLeft = Utils.findRequiredViewAsType(source, R.id.refreshLayoutLeft, "field 'mRefreshLayoutLeft'", SmartRefreshLayout.class);
        target.mRefreshLayoutRight = Utils.findRequiredViewAsType(source, R.id.refreshLayoutRight, "field 'mRefreshLayoutRight'", SmartRefreshLayout.class);
    }

    @Override
    @CallSuper
    public void unbind() {
        // Reads the field into a local first, because the field is cleared on the next lines while
        // the local is still needed.
        TimeFragment target = this.target;
        // Guards against a second unbind, since the fragment's fields would already be null.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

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

        // Uses this object's stored references, because the fragment's matching fields were
        // already set to null above.
        view2131231160.setOnClickListener(null);
        view2131231160 = null;
        view2131231294.setOnClickListener(null);
        view2131231294 = null;
        view2131230946.setOnClickListener(null);
        view2131230946 = null;
    }
}
