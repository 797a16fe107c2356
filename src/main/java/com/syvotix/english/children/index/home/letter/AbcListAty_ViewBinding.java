/*
 * Connects AbcListAty's annotated fields and click handler to views in its layout, and detaches
 * them on unbind. The constructor finds the back image and the RecyclerView by ID, fails if either
 * is missing, and sends back-image clicks through a debouncing listener to onViewClicked. unbind
 * clears the activity's fields and the click listener, and it may run only once; a second call
 * throws.
 */
package com.syvotix.english.children.index.home.letter;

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

  private View viewIvBack;

  @UiThread
  public AbcListAty_ViewBinding(AbcListAty target) {
    // This form searches the window's whole decor view.
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public AbcListAty_ViewBinding(final AbcListAty target, View source) {
    this.target = target;

    View view;
    view = Utils.findRequiredView(source, R.id.iv_back, "field 'mIvBack' and method 'onViewClicked'");
    target.mIvBack = Utils.castView(view, R.id.iv_back, "field 'mIvBack'", ImageView.class);
    viewIvBack = view;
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

    viewIvBack.setOnClickListener(null);
    viewIvBack = null;
  }
}
