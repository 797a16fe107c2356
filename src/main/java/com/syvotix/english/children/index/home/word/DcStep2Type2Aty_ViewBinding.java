/*
 * Connects DcStep2Type2Aty's annotated fields and its back-button handler to views found under the
 * given root, and unbind reverses this. The one-argument constructor searches the activity's whole
 * window.
 */
package com.syvotix.english.children.index.home.word;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.syvotix.english.children.R;

public class DcStep2Type2Aty_ViewBinding implements Unbinder {
  private DcStep2Type2Aty target;

  private View ivBackView;

  @UiThread
  public DcStep2Type2Aty_ViewBinding(DcStep2Type2Aty target) {
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public DcStep2Type2Aty_ViewBinding(final DcStep2Type2Aty target, View source) {
    this.target = target;

    View view;
    // findRequiredView throws if the layout lacks the view, naming the field and method in its
    // message.
    view = Utils.findRequiredView(source, R.id.iv_back, "field 'mIvBack' and method 'onViewClicked'");
    target.mIvBack = Utils.castView(view, R.id.iv_back, "field 'mIvBack'", ImageView.class);
    ivBackView = view;
    // The debouncing listener ignores further clicks until the next frame is posted, so a rapid
    // double tap calls onViewClicked once.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    target.mTvTimer = Utils.findRequiredViewAsType(source, R.id.tv_timer, "field 'mTvTimer'", TextView.class);
    target.mRlContainer = Utils.findRequiredViewAsType(source, R.id.rl_container, "field 'mRlContainer'", RelativeLayout.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    DcStep2Type2Aty target = this.target;
    // A second unbind throws, since the target has already been cleared.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.mIvBack = null;
    target.mTvTimer = null;
    target.mRlContainer = null;

    // Removing the listener keeps the view from holding the activity after unbinding.
    ivBackView.setOnClickListener(null);
    ivBackView = null;
  }
}
