/*
 * Butter Knife view binding for AbcListAty. The constructor finds the back image and the recycler
 * view under the given root and stores them on the activity. Debounced clicks on the back image
 * are routed to onViewClicked. unbind may run only once: it clears the activity's fields and the
 * click listener, and a second call throws IllegalStateException.
 */
package com.syvotix.english.children.ui.activity.v2;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.ImageView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.syvotix.english.children.R;

public class AbcListAty_ViewBinding implements Unbinder {
  private AbcListAty target;

  private View ivBackView;

  @UiThread
  public AbcListAty_ViewBinding(AbcListAty target) {
    // The one-argument form searches from the window's decor view, so both views must already be
    // in the inflated content.
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public AbcListAty_ViewBinding(final AbcListAty target, View source) {
    this.target = target;

    View view;
    view = Utils.findRequiredView(source, R.id.iv_back, "field 'mIvBack' and method 'onViewClicked'");
    target.mIvBack = Utils.castView(view, R.id.iv_back, "field 'mIvBack'", ImageView.class);
    ivBackView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    target.mAbcListRv = Utils.findRequiredViewAsType(source, R.id.abc_list_rv, "field 'mAbcListRv'", RecyclerView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    AbcListAty target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.mIvBack = null;
    target.mAbcListRv = null;

    ivBackView.setOnClickListener(null);
    ivBackView = null;
  }
}
