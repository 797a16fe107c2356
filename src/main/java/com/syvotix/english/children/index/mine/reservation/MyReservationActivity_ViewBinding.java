/*
 * Binds the activity's list and loading view to their fields by id, using the window's decor view
 * when no source view is given, and sets them back to null on unbind.
 */
package com.syvotix.english.children.index.mine.reservation;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.support.v7.widget.RecyclerView;
import android.view.View;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.syvotix.english.children.R;
import com.syvotix.english.children.ui.view.LoadingView;

public class MyReservationActivity_ViewBinding implements Unbinder {
  private MyReservationActivity target;

  @UiThread
  public MyReservationActivity_ViewBinding(MyReservationActivity activity) {
    this(activity, activity.getWindow().getDecorView());
  }

  @UiThread
  public MyReservationActivity_ViewBinding(MyReservationActivity target, View source) {
    this.target = target;

    target.mRecyclerView = Utils.findRequiredViewAsType(source, R.id.rlv_order, "field 'mRecyclerView'", RecyclerView.class);
    target.mLoadingView = Utils.findRequiredViewAsType(source, R.id.loadingView, "field 'mLoadingView'", LoadingView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    MyReservationActivity target = this.target;
    // A second unbind finds target already null and throws, so each binding can be cleared only
    // once.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");

    this.target = null;
    target.mRecyclerView = null;
    target.mLoadingView = null;
  }
}
