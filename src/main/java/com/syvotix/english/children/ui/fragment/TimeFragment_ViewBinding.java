/*
 * Connects a TimeFragment to its inflated layout. The constructor looks up twelve views by id and
 * stores each in the matching fragment field. It also attaches debounced click listeners to three
 * of those views, and all three forward to the fragment's onViewClicked. unbind reverses this by
 * clearing the fragment fields and removing those listeners, and it may succeed only once per
 * binding.
 */
package com.syvotix.english.children.ui.fragment;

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
   * Set in the constructor and nulled in unbind. A null value marks a binding that has already
   * been cleared.
   */
  private TimeFragment target;

  /**
   * These three fields hold the views that received click listeners. unbind needs them to remove
   * the listeners after it has already nulled the fragment's own fields.
   */
  private View leftGcTvViewRef;
  private View rightJlTvViewRef;
  private View fabIvViewRef;

  @UiThread
  public TimeFragment_ViewBinding(final TimeFragment target, View source) {
    this.target = target;

    View view;
    view = Utils.findRequiredView(source, R.id.left_gc_tv, "field 'mLeftGcTv' and method 'onViewClicked'");
    target.mLeftGcTv = Utils.castView(view, R.id.left_gc_tv, "field 'mLeftGcTv'", TextView.class);
    leftGcTvViewRef = view;
    // The debouncing listener drops rapid repeated clicks, so a quick double tap reaches
    // onViewClicked once. The clicked view is passed on so the fragment can tell the three sources
    // apart by id.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clickedView) {
        target.onViewClicked(clickedView);
      }
    });
    view = Utils.findRequiredView(source, R.id.right_jl_tv, "field 'mRightJlTv' and method 'onViewClicked'");
    target.mRightJlTv = Utils.castView(view, R.id.right_jl_tv, "field 'mRightJlTv'", TextView.class);
    rightJlTvViewRef = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clickedView) {
        target.onViewClicked(clickedView);
      }
    });
    // These views only need fragment fields, with no listener and no saved reference for unbind.
    target.mLeftGcView = Utils.findRequiredViewAsType(source, R.id.left_gc_view, "field 'mLeftGcView'", RelativeLayout.class);
    target.mLeftVideoListLv = Utils.findRequiredViewAsType(source, R.id.video_list, "field 'mLeftVideoListLv'", ListView.class);
    target.mLeftLoadingView = Utils.findRequiredViewAsType(source, R.id.left_loading_view, "field 'mLeftLoadingView'", LoadingView.class);
    target.mRightJlView = Utils.findRequiredViewAsType(source, R.id.right_jl_view, "field 'mRightJlView'", RelativeLayout.class);
    target.mRightJlListRv = Utils.findRequiredViewAsType(source, R.id.right_jl_list_rv, "field 'mRightJlListRv'", RecyclerView.class);
    target.mRightLoadingView = Utils.findRequiredViewAsType(source, R.id.right_loading_view, "field 'mRightLoadingView'", LoadingView.class);
    view = Utils.findRequiredView(source, R.id.fab_iv, "field 'mFabIv' and method 'onViewClicked'");
    target.mFabIv = Utils.castView(view, R.id.fab_iv, "field 'mFabIv'", ImageView.class);
    fabIvViewRef = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clickedView) {
        target.onViewClicked(clickedView);
      }
    });
    target.mVipOnlyTv = Utils.findRequiredViewAsType(source, R.id.vip_only_tv, "field 'mVipOnlyTv'", TextView.class);
    target.mRefreshLayoutLeft = Utils.findRequiredViewAsType(source, R.id.refreshLayoutLeft, "field 'mRefreshLayoutLeft'", SmartRefreshLayout.class);
    target.mRefreshLayoutRight = Utils.findRequiredViewAsType(source, R.id.refreshLayoutRight, "field 'mRefreshLayoutRight'", SmartRefreshLayout.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    // Copies target into a local and nulls the field first, so a second call finds null and throws
    // instead of clearing twice.
    TimeFragment target = this.target;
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

    // Removing each listener drops the view's reference to an anonymous listener that holds the
    // fragment, so the views no longer keep the fragment reachable.
    leftGcTvViewRef.setOnClickListener(null);
    leftGcTvViewRef = null;
    rightJlTvViewRef.setOnClickListener(null);
    rightJlTvViewRef = null;
    fabIvViewRef.setOnClickListener(null);
    fabIvViewRef = null;
  }
}
