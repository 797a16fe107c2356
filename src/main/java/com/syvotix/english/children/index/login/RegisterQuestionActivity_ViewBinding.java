/*
 * Binds RegisterQuestionActivity's fields to views found in its window and sends clicks on
 * tv_question, iv_finish and id_jump to the same onViewClicked method. Each clickable view gets a
 * DebouncingOnClickListener and is kept in a field so unbind can detach it later. view_page is
 * bound only as a field, with the required class MyIntercpteViewPager.
 */
package com.syvotix.english.children.index.login;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.syvotix.english.children.R;
import com.syvotix.english.children.ui.view.MyIntercpteViewPager;

public class RegisterQuestionActivity_ViewBinding implements Unbinder {
  private RegisterQuestionActivity target;

  private View view2131232201;

  private View view2131231279;

  private View view2131231175;

  @UiThread
  public RegisterQuestionActivity_ViewBinding(RegisterQuestionActivity target) {
    // Using the window's decor view lets the lookups cover the whole activity layout.
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public RegisterQuestionActivity_ViewBinding(RegisterQuestionActivity target, View source) {
    this.target = target;

    View view;
    view = Utils.findRequiredView(source, R.id.tv_question, "field 'mTvQuestion' and method 'onViewClicked'");
    target.mTvQuestion = Utils.castView(view, R.id.tv_question, "field 'mTvQuestion'", TextView.class);
    view2131232201 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    // The lookup throws if the view with this id is not a MyIntercpteViewPager.
    target.mViewpager = Utils.findRequiredViewAsType(source, R.id.view_page, "field 'mViewpager'", MyIntercpteViewPager.class);
    view = Utils.findRequiredView(source, R.id.iv_finish, "field 'mIvFinish' and method 'onViewClicked'");
    target.mIvFinish = Utils.castView(view, R.id.iv_finish, "field 'mIvFinish'", ImageView.class);
    view2131231279 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    // id_jump has no field in the activity; the view is bound only for its click and kept solely
    // so unbind can remove the listener.
    view = Utils.findRequiredView(source, R.id.id_jump, "method 'onViewClicked'");
    view2131231175 = view;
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
    RegisterQuestionActivity target = this.target;
    // A second unbind throws because target was nulled by the first.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.mTvQuestion = null;
    target.mViewpager = null;
    target.mIvFinish = null;

    // Each stored view drops its listener, which referenced the activity, and then the stored
    // reference is cleared.
    view2131232201.setOnClickListener(null);
    view2131232201 = null;
    view2131231279.setOnClickListener(null);
    view2131231279 = null;
    view2131231175.setOnClickListener(null);
    view2131231175 = null;
  }
}
