/*
 * Connects DcStep2Type0Aty's annotated fields to the views of its layout. Each id is looked up in
 * a source view, the window's decor view by default, checked against the field's type and stored
 * straight into the activity's fields. The back button also gets a click listener that forwards to
 * onViewClicked. unbind releases everything and may run only once.
 */
package com.syvotix.english.children.index.home.word;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.syvotix.english.children.R;
import com.syvotix.english.children.ui.view.CircularView;
import com.syvotix.english.children.ui.view.RatioImageView;

public class DcStep2Type0Aty_ViewBinding implements Unbinder {
  /**
   * Cleared by unbind; null afterwards marks the binding as released.
   */
  private DcStep2Type0Aty target;

  /**
   * Kept so unbind can detach the back button's listener.
   */
  private View ivBackView;

  @UiThread
  public DcStep2Type0Aty_ViewBinding(DcStep2Type0Aty target) {
    // Searches the decor view, so the activity's content view must already be set before binding.
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public DcStep2Type0Aty_ViewBinding(final DcStep2Type0Aty target, View source) {
    this.target = target;

    View view;
    // The description string names the field and method in the error raised when the id is missing
    // from the layout.
    view = Utils.findRequiredView(source, R.id.iv_back, "field 'mIvBack' and method 'onViewClicked'");
    target.mIvBack = Utils.castView(view, R.id.iv_back, "field 'mIvBack'", ImageView.class);
    ivBackView = view;
    // DebouncingOnClickListener filters rapid repeat clicks before they reach onViewClicked.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    // Besides finding the view, this checks it against the field's type and raises an error naming
    // the field on mismatch.
    target.mCircularView = Utils.findRequiredViewAsType(source, R.id.circular_view, "field 'mCircularView'", CircularView.class);
    target.mTvTimer = Utils.findRequiredViewAsType(source, R.id.tv_timer, "field 'mTvTimer'", TextView.class);
    target.mIvSetup22item0 = Utils.findRequiredViewAsType(source, R.id.iv_setup2_2item_0, "field 'mIvSetup22item0'", RatioImageView.class);
    target.mIvSetup22item1 = Utils.findRequiredViewAsType(source, R.id.iv_setup2_2item_1, "field 'mIvSetup22item1'", RatioImageView.class);
    target.mIvSetup23item0 = Utils.findRequiredViewAsType(source, R.id.iv_setup2_3item_0, "field 'mIvSetup23item0'", RatioImageView.class);
    target.mIvSetup23item1 = Utils.findRequiredViewAsType(source, R.id.iv_setup2_3item_1, "field 'mIvSetup23item1'", RatioImageView.class);
    target.mIvSetup23item2 = Utils.findRequiredViewAsType(source, R.id.iv_setup2_3item_2, "field 'mIvSetup23item2'", RatioImageView.class);
    target.mIvSetup24item0 = Utils.findRequiredViewAsType(source, R.id.iv_setup2_4item_0, "field 'mIvSetup24item0'", RatioImageView.class);
    target.mIvSetup24item1 = Utils.findRequiredViewAsType(source, R.id.iv_setup2_4item_1, "field 'mIvSetup24item1'", RatioImageView.class);
    target.mIvSetup24item2 = Utils.findRequiredViewAsType(source, R.id.iv_setup2_4item_2, "field 'mIvSetup24item2'", RatioImageView.class);
    target.mIvSetup24item3 = Utils.findRequiredViewAsType(source, R.id.iv_setup2_4item_3, "field 'mIvSetup24item3'", RatioImageView.class);
    target.mIvSetup25item0 = Utils.findRequiredViewAsType(source, R.id.iv_setup2_5item_0, "field 'mIvSetup25item0'", RatioImageView.class);
    target.mIvSetup25item1 = Utils.findRequiredViewAsType(source, R.id.iv_setup2_5item_1, "field 'mIvSetup25item1'", RatioImageView.class);
    target.mIvSetup25item2 = Utils.findRequiredViewAsType(source, R.id.iv_setup2_5item_2, "field 'mIvSetup25item2'", RatioImageView.class);
    target.mIvSetup25item3 = Utils.findRequiredViewAsType(source, R.id.iv_setup2_5item_3, "field 'mIvSetup25item3'", RatioImageView.class);
    target.mIvSetup25item4 = Utils.findRequiredViewAsType(source, R.id.iv_setup2_5item_4, "field 'mIvSetup25item4'", RatioImageView.class);
    // The containers are stored as plain View, so no type check is made.
    target.mLayout2item = Utils.findRequiredView(source, R.id.layout_2item, "field 'mLayout2item'");
    target.mLayout3item = Utils.findRequiredView(source, R.id.layout_3item, "field 'mLayout3item'");
    target.mLayout4item = Utils.findRequiredView(source, R.id.layout_4item, "field 'mLayout4item'");
    target.mLayout5item = Utils.findRequiredView(source, R.id.layout_5item, "field 'mLayout5item'");
  }

  @Override
  @CallSuper
  public void unbind() {
    DcStep2Type0Aty target = this.target;
    // A second call throws instead of silently doing nothing.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.mIvBack = null;
    target.mCircularView = null;
    target.mTvTimer = null;
    target.mIvSetup22item0 = null;
    target.mIvSetup22item1 = null;
    target.mIvSetup23item0 = null;
    target.mIvSetup23item1 = null;
    target.mIvSetup23item2 = null;
    target.mIvSetup24item0 = null;
    target.mIvSetup24item1 = null;
    target.mIvSetup24item2 = null;
    target.mIvSetup24item3 = null;
    target.mIvSetup25item0 = null;
    target.mIvSetup25item1 = null;
    target.mIvSetup25item2 = null;
    target.mIvSetup25item3 = null;
    target.mIvSetup25item4 = null;
    target.mLayout2item = null;
    target.mLayout3item = null;
    target.mLayout4item = null;
    target.mLayout5item = null;

    // Detaching the listener drops its reference to the activity.
    ivBackView.setOnClickListener(null);
    ivBackView = null;
  }
}
