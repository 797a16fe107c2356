/*
 * Connects MoreCourseActivity's list, loading view and refresh layout to their view ids, and
 * clears them on unbind. findRequiredViewAsType fails at bind time if an id is missing or has the
 * wrong type.
 */
package com.syvotix.english.children.index.mine.my_course;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.support.v7.widget.RecyclerView;
import android.view.View;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.syvotix.english.children.R;
import com.syvotix.english.children.ui.view.CustomRefreshLayout;
import com.syvotix.english.children.ui.view.LoadingView;

public class MoreCourseActivity_ViewBinding implements Unbinder {
  private MoreCourseActivity target;

  @UiThread
  public MoreCourseActivity_ViewBinding(MoreCourseActivity target) {
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public MoreCourseActivity_ViewBinding(MoreCourseActivity target, View source) {
    this.target = target;

    // Each field is filled from the given source view, which is the window's decor view when the
    // activity constructor is used.
    target.mRecyclerView = Utils.findRequiredViewAsType(source, R.id.rcv_more_course, "field 'mRecyclerView'", RecyclerView.class);
    target.mLoadingView = Utils.findRequiredViewAsType(source, R.id.loadingView, "field 'mLoadingView'", LoadingView.class);
    target.mRefreshLayout = Utils.findRequiredViewAsType(source, R.id.course_refreshlayout, "field 'mRefreshLayout'", CustomRefreshLayout.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    MoreCourseActivity target = this.target;
    // Unbinding twice throws, because target is cleared on the first call. After that, all three
    // view fields are null.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.mRecyclerView = null;
    target.mLoadingView = null;
    target.mRefreshLayout = null;
  }
}
