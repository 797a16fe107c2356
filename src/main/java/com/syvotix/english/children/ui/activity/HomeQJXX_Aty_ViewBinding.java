/*
 * Fills the three view fields of HomeQJXX_Aty from its layout and clears them again. The
 * two-argument constructor looks up each view by id in the given root and fails if a view is
 * missing or of the wrong type. unbind nulls the fields and throws if the bindings were already
 * cleared, so it must run at most once.
 */
package com.syvotix.english.children.ui.activity;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.support.v7.widget.RecyclerView;
import android.view.View;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.syvotix.english.children.R;
import com.syvotix.english.children.ui.view.TitleView;
import com.scwang.smartrefresh.layout.SmartRefreshLayout;

public class HomeQJXX_Aty_ViewBinding implements Unbinder {
  private HomeQJXX_Aty target;

  @UiThread
  public HomeQJXX_Aty_ViewBinding(HomeQJXX_Aty target) {
    // Uses the window's decor view as the root, so setContentView must have run first.
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public HomeQJXX_Aty_ViewBinding(HomeQJXX_Aty target, View source) {
    this.target = target;

    target.mAtyQzkyTitle = Utils.findRequiredViewAsType(source, R.id.aty_qjxx_title, "field 'mAtyQzkyTitle'", TitleView.class);
    target.mAtyQzkyRv = Utils.findRequiredViewAsType(source, R.id.aty_qjxx_rv, "field 'mAtyQzkyRv'", RecyclerView.class);
    target.mAtyQzkyRefreshView = Utils.findRequiredViewAsType(source, R.id.aty_qjxx_refresh_view, "field 'mAtyQzkyRefreshView'", SmartRefreshLayout.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    HomeQJXX_Aty target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    // target is cleared before the fields, so a second unbind fails the check above.
    this.target = null;

    target.mAtyQzkyTitle = null;
    target.mAtyQzkyRv = null;
    target.mAtyQzkyRefreshView = null;
  }
}
