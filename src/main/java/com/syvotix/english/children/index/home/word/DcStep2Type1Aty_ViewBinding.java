/*
 * Binds the activity's back button, timer text and slot container, either from the window's decor
 * view or from a given root. The back button's clicks are routed through a debouncing listener to
 * onViewClicked. unbind nulls those fields and removes the listener, and it can succeed only once
 * per binding.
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

public class DcStep2Type1Aty_ViewBinding implements Unbinder {
  private DcStep2Type1Aty target;

  private View view2131231060;

  @UiThread
  public DcStep2Type1Aty_ViewBinding(DcStep2Type1Aty target) {
    // Without an explicit root, views are looked up from the whole window of the activity.
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public DcStep2Type1Aty_ViewBinding(final DcStep2Type1Aty target, View source) {
    this.target = target;

    View view;
    view = Utils.findRequiredView(source, R.id.iv_back, "field 'mIvBack' and method 'onViewClicked'");
    target.mIvBack = Utils.castView(view, R.id.iv_back, "field 'mIvBack'", ImageView.class);
    // The bound back-button view is kept so that unbind can remove the click listener it set.
    view2131231060 = view;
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
    DcStep2Type1Aty target = this.target;
    // Clearing target is also what makes a second unbind call throw here.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.mIvBack = null;
    target.mTvTimer = null;
    target.mRlContainer = null;

    view2131231060.setOnClickListener(null);
    view2131231060 = null;
  }
}
