/*
 * Finds the four views of an inflated row by id and stores them in the matching fields of
 * QZKY_Adapter.ViewHolder, then clears them again in unbind(). All binding happens in the
 * constructor, and unbind() may run only once after it.
 */
package com.syvotix.english.children.ui.adapter;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.syvotix.english.children.R;

public class QZKY_Adapter$ViewHolder_ViewBinding implements Unbinder {
  /**
   * Set to null by unbind(), which is how a second call is detected.
   */
  private QZKY_Adapter.ViewHolder target;

  @UiThread
  public QZKY_Adapter$ViewHolder_ViewBinding(QZKY_Adapter.ViewHolder target, View source) {
    this.target = target;

    // Each lookup throws, naming the field, if source lacks the id or the view has another type,
    // so the row layout must contain all four ids.
    target.mViewHomeGsgdItemImg = Utils.findRequiredViewAsType(source, R.id.view_home_gsgd_item_img, "field 'mViewHomeGsgdItemImg'", ImageView.class);
    target.mViewHomeGsgdItemTitle = Utils.findRequiredViewAsType(source, R.id.view_home_gsgd_item_title, "field 'mViewHomeGsgdItemTitle'", TextView.class);
    target.mViewHomeGsgdItemYear = Utils.findRequiredViewAsType(source, R.id.view_home_gsgd_item_year, "field 'mViewHomeGsgdItemYear'", TextView.class);
    target.mViewHomeGsgdItemDesc = Utils.findRequiredViewAsType(source, R.id.view_home_gsgd_item_desc, "field 'mViewHomeGsgdItemDesc'", TextView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    // The stored target is cleared before the holder's fields are, so a repeat call fails the null
    // check instead of running again.
    QZKY_Adapter.ViewHolder target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.mViewHomeGsgdItemImg = null;
    target.mViewHomeGsgdItemTitle = null;
    target.mViewHomeGsgdItemYear = null;
    target.mViewHomeGsgdItemDesc = null;
  }
}
