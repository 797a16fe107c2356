/*
 * ButterKnife binding for Test1Aty: it finds R.id.riv in the given view, which defaults to the
 * window's decor view, and assigns it to mRatioImageView. unbind clears the field and the target.
 */
package com.syvotix.english.children.ui.activity;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.syvotix.english.children.R;
import com.syvotix.english.children.ui.view.RatioImageView;

public class Test1Aty_ViewBinding implements Unbinder {
  private Test1Aty target;

  @UiThread
  public Test1Aty_ViewBinding(Test1Aty target) {
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public Test1Aty_ViewBinding(Test1Aty target, View source) {
    this.target = target;

    target.mRatioImageView = Utils.findRequiredViewAsType(source, R.id.riv, "field 'mRatioImageView'", RatioImageView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    Test1Aty target = this.target;
    // A second unbind finds target already null and throws.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.mRatioImageView = null;
  }
}
