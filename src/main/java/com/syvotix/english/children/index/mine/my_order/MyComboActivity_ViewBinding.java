/*
 * Fills MyComboActivity's three view fields by looking up their ids in a root view, failing if any
 * is missing. Clicks on the loading view are sent to the activity's onClick. unbind clears the
 * fields and that listener, and it may run once.
 */
package com.syvotix.english.children.index.mine.my_order;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.support.v7.widget.RecyclerView;
import android.view.View;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.syvotix.english.children.R;
import com.syvotix.english.children.ui.view.CustomRefreshLayout;
import com.syvotix.english.children.ui.view.LoadingView;

public class MyComboActivity_ViewBinding implements Unbinder {
  private MyComboActivity target;

  private View loadingViewRef;

  @UiThread
  public MyComboActivity_ViewBinding(MyComboActivity target) {
    // Uses the window's decor view as the root for the lookups.
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public MyComboActivity_ViewBinding(final MyComboActivity target, View source) {
    this.target = target;

    View view;
    target.mRecyclerView = Utils.findRequiredViewAsType(source, R.id.rcv_combo, "field 'mRecyclerView'", RecyclerView.class);
    view = Utils.findRequiredView(source, R.id.loadingView, "field 'mLoadingView' and method 'onClick'");
    target.mLoadingView = Utils.castView(view, R.id.loadingView, "field 'mLoadingView'", LoadingView.class);
    loadingViewRef = view;
    // DebouncingOnClickListener drops clicks that follow too quickly after the last one before
    // calling onClick.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clickedView) {
        target.onClick(clickedView);
      }
    });
    target.mRefreshLayout = Utils.findRequiredViewAsType(source, R.id.combo_refreshlayout, "field 'mRefreshLayout'", CustomRefreshLayout.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    MyComboActivity target = this.target;
    // A second unbind throws because target is already null.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.mRecyclerView = null;
    target.mLoadingView = null;
    target.mRefreshLayout = null;

    loadingViewRef.setOnClickListener(null);
    loadingViewRef = null;
  }
}
