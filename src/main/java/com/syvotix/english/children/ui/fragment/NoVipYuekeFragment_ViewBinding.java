/*
 * Wires NoVipYuekeFragment's views to its fields and routes clicks on the listen row, the teacher
 * row and the head image to its onClickEvent method. The constructor finds each view, casts it to
 * the field type and attaches a debouncing listener. unbind reverses this by clearing the
 * fragment's fields and detaching the listeners from the views held in this class's own fields.
 */
package com.syvotix.english.children.ui.fragment;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.syvotix.english.children.R;

public class NoVipYuekeFragment_ViewBinding implements Unbinder {
  private NoVipYuekeFragment target;

  /**
   * The three clickable views are kept here so that unbind can remove their listeners after the
   * fragment's fields are cleared.
   */
  private View view2131231209;

  private View view2131231200;

  private View view2131231098;

  @UiThread
  public NoVipYuekeFragment_ViewBinding(final NoVipYuekeFragment target, View source) {
    this.target = target;

    View view;
    // Finding and casting are separate steps so that the same view serves both as the fragment's
    // field and as the stored listener target.
    view = Utils.findRequiredView(source, R.id.ll_vip_listen, "field 'mLlVipListen' and method 'onClickEvent'");
    target.mLlVipListen = Utils.castView(view, R.id.ll_vip_listen, "field 'mLlVipListen'", LinearLayout.class);
    view2131231209 = view;
    // The debouncing listener ignores further clicks until the main thread has finished the
    // current one, so a quick double tap calls onClickEvent only once.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clicked) {
        target.onClickEvent(clicked);
      }
    });
    view = Utils.findRequiredView(source, R.id.ll_find_teacher, "field 'mLlFindTeacher' and method 'onClickEvent'");
    target.mLlFindTeacher = Utils.castView(view, R.id.ll_find_teacher, "field 'mLlFindTeacher'", LinearLayout.class);
    view2131231200 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clicked) {
        target.onClickEvent(clicked);
      }
    });
    view = Utils.findRequiredView(source, R.id.iv_no_vip_yueke_head, "field 'mIvHead' and method 'onClickEvent'");
    target.mIvHead = Utils.castView(view, R.id.iv_no_vip_yueke_head, "field 'mIvHead'", ImageView.class);
    view2131231098 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clicked) {
        target.onClickEvent(clicked);
      }
    });
    target.mTvName = Utils.findRequiredViewAsType(source, R.id.no_vip_yueke_name, "field 'mTvName'", TextView.class);
    target.mTvContent = Utils.findRequiredViewAsType(source, R.id.no_vip_yueke_content, "field 'mTvContent'", TextView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    NoVipYuekeFragment target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    // Nulling target first makes any second unbind throw.
    this.target = null;

    target.mLlVipListen = null;
    target.mLlFindTeacher = null;
    target.mIvHead = null;
    target.mTvName = null;
    target.mTvContent = null;

    // Removing the listeners drops their references to the fragment.
    view2131231209.setOnClickListener(null);
    view2131231209 = null;
    view2131231200.setOnClickListener(null);
    view2131231200 = null;
    view2131231098.setOnClickListener(null);
    view2131231098 = null;
  }
}
