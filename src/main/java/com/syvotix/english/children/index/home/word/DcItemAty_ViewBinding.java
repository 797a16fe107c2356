/*
 * Connects DcItemAty's annotated fields to views in a layout and sends clicks on six of them to
 * onViewClicked; unbind undoes both. The constructor looks up each id under the source view, casts
 * the view to the field's type and stores it on the target. The clickable views are also kept
 * here, so unbind can detach their listeners after it clears the target's fields. Each binding can
 * be unbound once.
 */
package com.syvotix.english.children.index.home.word;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.syvotix.english.children.R;
import com.syvotix.english.children.ui.view.SetupImageView;

public class DcItemAty_ViewBinding implements Unbinder {
  /**
   * Cleared by unbind; a null target marks the binding as already released.
   */
  private DcItemAty target;

  /**
   * Held only so unbind can remove the click listeners, since it nulls the target's fields first.
   */
  private View backIvView;
  private View imgIvView;
  private View index20IvView;
  private View index21IvView;
  private View index22IvView;
  private View shareTvView;

  @UiThread
  public DcItemAty_ViewBinding(DcItemAty target) {
    // Uses the window's decor view as the search root, so the activity's layout must be set before
    // binding.
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public DcItemAty_ViewBinding(final DcItemAty target, View source) {
    this.target = target;

    View view;
    // Fails with an error naming the field and the method when the layout lacks this id; castView
    // then checks that the view is an ImageView.
    view = Utils.findRequiredView(source, R.id.abc_index2_back_iv, "field 'mAbcIndex2BackIv' and method 'onViewClicked'");
    target.mAbcIndex2BackIv = Utils.castView(view, R.id.abc_index2_back_iv, "field 'mAbcIndex2BackIv'", ImageView.class);
    backIvView = view;
    // The debouncing listener ignores a tap that follows another too quickly, then forwards the
    // view to the shared handler, which switches on its id.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onViewClicked(v);
      }
    });
    view = Utils.findRequiredView(source, R.id.abc_index2_img_iv, "field 'mAbcIndex2ImgIv' and method 'onViewClicked'");
    target.mAbcIndex2ImgIv = Utils.castView(view, R.id.abc_index2_img_iv, "field 'mAbcIndex2ImgIv'", ImageView.class);
    imgIvView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onViewClicked(v);
      }
    });
    // The three step icons must be SetupImageView, because onViewClicked reads their type to
    // detect a locked step.
    view = Utils.findRequiredView(source, R.id.abc_index2_0_iv, "field 'mAbcIndex20Iv' and method 'onViewClicked'");
    target.mAbcIndex20Iv = Utils.castView(view, R.id.abc_index2_0_iv, "field 'mAbcIndex20Iv'", SetupImageView.class);
    index20IvView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onViewClicked(v);
      }
    });
    view = Utils.findRequiredView(source, R.id.abc_index2_1_iv, "field 'mAbcIndex21Iv' and method 'onViewClicked'");
    target.mAbcIndex21Iv = Utils.castView(view, R.id.abc_index2_1_iv, "field 'mAbcIndex21Iv'", SetupImageView.class);
    index21IvView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onViewClicked(v);
      }
    });
    view = Utils.findRequiredView(source, R.id.abc_index2_2_iv, "field 'mAbcIndex22Iv' and method 'onViewClicked'");
    target.mAbcIndex22Iv = Utils.castView(view, R.id.abc_index2_2_iv, "field 'mAbcIndex22Iv'", SetupImageView.class);
    index22IvView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onViewClicked(v);
      }
    });
    // Views that take no clicks are looked up and cast in a single call.
    target.mCommonLl = Utils.findRequiredViewAsType(source, R.id.common_ll, "field 'mCommonLl'", LinearLayout.class);
    target.mAbcIndex2Img2Iv = Utils.findRequiredViewAsType(source, R.id.abc_index2_img2_iv, "field 'mAbcIndex2Img2Iv'", ImageView.class);
    target.mAbcFenLl = Utils.findRequiredViewAsType(source, R.id.abc_fen_ll, "field 'mAbcFenLl'", LinearLayout.class);
    target.mDcFenTv = Utils.findRequiredViewAsType(source, R.id.dc_fen_tv, "field 'mDcFenTv'", TextView.class);
    target.mDcTime0Tv = Utils.findRequiredViewAsType(source, R.id.dc_time0_tv, "field 'mDcTime0Tv'", TextView.class);
    target.mDcTime1Tv = Utils.findRequiredViewAsType(source, R.id.dc_time1_tv, "field 'mDcTime1Tv'", TextView.class);
    target.mDcFenRl = Utils.findRequiredViewAsType(source, R.id.dc_fen_rl, "field 'mDcFenRl'", ViewGroup.class);
    view = Utils.findRequiredView(source, R.id.abc_index2_share_tv, "field 'mAbcIndex2ShareTv' and method 'onViewClicked'");
    target.mAbcIndex2ShareTv = Utils.castView(view, R.id.abc_index2_share_tv, "field 'mAbcIndex2ShareTv'", TextView.class);
    shareTvView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onViewClicked(v);
      }
    });
    target.mFenLl = Utils.findRequiredViewAsType(source, R.id.fen_ll, "field 'mFenLl'", LinearLayout.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    DcItemAty target = this.target;
    // A second unbind throws instead of silently doing nothing.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.mAbcIndex2BackIv = null;
    target.mAbcIndex2ImgIv = null;
    target.mAbcIndex20Iv = null;
    target.mAbcIndex21Iv = null;
    target.mAbcIndex22Iv = null;
    target.mCommonLl = null;
    target.mAbcIndex2Img2Iv = null;
    target.mAbcFenLl = null;
    target.mDcFenTv = null;
    target.mDcTime0Tv = null;
    target.mDcTime1Tv = null;
    target.mDcFenRl = null;
    target.mAbcIndex2ShareTv = null;
    target.mFenLl = null;

    // Removing the listeners drops the references that the anonymous listeners hold to the target.
    backIvView.setOnClickListener(null);
    backIvView = null;
    imgIvView.setOnClickListener(null);
    imgIvView = null;
    index20IvView.setOnClickListener(null);
    index20IvView = null;
    index21IvView.setOnClickListener(null);
    index21IvView = null;
    index22IvView.setOnClickListener(null);
    index22IvView = null;
    shareTvView.setOnClickListener(null);
    shareTvView = null;
  }
}
