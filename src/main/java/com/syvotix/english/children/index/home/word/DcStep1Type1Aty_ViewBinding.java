/*
 * Connects the activity's row and timer fields to their views by resource id and clears them again
 * on unbind. The one-argument constructor searches the window's decor view.
 */
package com.syvotix.english.children.index.home.word;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.syvotix.english.children.R;

public class DcStep1Type1Aty_ViewBinding implements Unbinder {
  private DcStep1Type1Aty target;

  @UiThread
  public DcStep1Type1Aty_ViewBinding(DcStep1Type1Aty target) {
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public DcStep1Type1Aty_ViewBinding(DcStep1Type1Aty target, View source) {
    this.target = target;

    // Each lookup must find a view of the given type, and the quoted field name is used in the
    // error when it does not.
    target.mLlEven = Utils.findRequiredViewAsType(source, R.id.ll_even, "field 'mLlEven'", LinearLayout.class);
    target.mLlOdd = Utils.findRequiredViewAsType(source, R.id.ll_odd, "field 'mLlOdd'", LinearLayout.class);
    target.mTvTimer = Utils.findRequiredViewAsType(source, R.id.tv_timer, "field 'mTvTimer'", TextView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    DcStep1Type1Aty target = this.target;
    // A second unbind throws because target is already null.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.mLlEven = null;
    target.mLlOdd = null;
    target.mTvTimer = null;
  }
}
