/*
 * Binds RegisterQuestion2Activity's fields to views in its window and routes taps on tv_jump and
 * tv_go_app to onViewClicked. Each tap goes through a DebouncingOnClickListener, which drops
 * repeated clicks arriving before it re-enables itself on the main thread. The clickable views are
 * kept in fields so unbind can detach their listeners and null every reference.
 */
package com.syvotix.english.children.index.login;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.syvotix.english.children.R;

public class RegisterQuestion2Activity_ViewBinding implements Unbinder {
  private RegisterQuestion2Activity target;

  private View view2131232163;

  private View view2131232146;

  @UiThread
  public RegisterQuestion2Activity_ViewBinding(RegisterQuestion2Activity target) {
    // The decor view is used as the root, so the id lookups search the whole window.
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public RegisterQuestion2Activity_ViewBinding(RegisterQuestion2Activity target, View source) {
    this.target = target;

    View view;
    // The view is found and cast in separate steps because the untyped reference is kept for
    // unbind.
    view = Utils.findRequiredView(source, R.id.tv_jump, "field 'mTvJump' and method 'onViewClicked'");
    target.mTvJump = Utils.castView(view, R.id.tv_jump, "field 'mTvJump'", TextView.class);
    view2131232163 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    target.mTvQuestion = Utils.findRequiredViewAsType(source, R.id.tv_question, "field 'mTvQuestion'", TextView.class);
    target.mRecyclerView = Utils.findRequiredViewAsType(source, R.id.recyclerView, "field 'mRecyclerView'", RecyclerView.class);
    view = Utils.findRequiredView(source, R.id.tv_go_app, "field 'mTvGoApp' and method 'onViewClicked'");
    target.mTvGoApp = Utils.castView(view, R.id.tv_go_app, "field 'mTvGoApp'", TextView.class);
    view2131232146 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    target.mLLtMain = Utils.findRequiredViewAsType(source, R.id.llt_main, "field 'mLLtMain'", LinearLayout.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    RegisterQuestion2Activity target = this.target;
    // unbind works once; the second call throws because target is already null.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.mTvJump = null;
    target.mTvQuestion = null;
    target.mRecyclerView = null;
    target.mTvGoApp = null;
    target.mLLtMain = null;

    // Removing the listeners stops the views from holding the activity through the anonymous
    // listeners after unbinding.
    view2131232163.setOnClickListener(null);
    view2131232163 = null;
    view2131232146.setOnClickListener(null);
    view2131232146 = null;
  }
}
