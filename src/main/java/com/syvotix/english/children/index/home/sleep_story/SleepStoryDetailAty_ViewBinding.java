/*
 * Connects SleepStoryDetailAty's annotated fields to views found by id under a source view, and
 * routes taps on the back, previous, next and menu views to onViewClicked through debouncing
 * listeners. The one-argument constructor uses the activity window's decor view as the source.
 * unbind nulls every field, removes the four listeners and may run once; a second call throws.
 */
package com.syvotix.english.children.index.home.sleep_story;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.support.v7.widget.AppCompatCheckBox;
import android.support.v7.widget.AppCompatSeekBar;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.syvotix.english.children.R;
import com.syvotix.english.children.subtitle.lrc.LrcView;

public class SleepStoryDetailAty_ViewBinding implements Unbinder {
  /**
   * Cleared in unbind; a null value marks the binding as already released.
   */
  private SleepStoryDetailAty target;

  /**
   * These four fields keep the clickable views so unbind can remove their listeners after the
   * activity fields are nulled.
   */
  private View view2131231897;

  private View view2131231903;

  private View view2131231901;

  private View view2131231899;

  @UiThread
  public SleepStoryDetailAty_ViewBinding(SleepStoryDetailAty target) {
    // Binds against the whole window, so every id must exist somewhere in the activity's layout.
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public SleepStoryDetailAty_ViewBinding(final SleepStoryDetailAty target, View source) {
    this.target = target;

    View view;
    // findRequiredViewAsType fails with an exception naming the field if the id is missing or the
    // view has another type.
    target.mBgIv = Utils.findRequiredViewAsType(source, R.id.sleep_bg_iv, "field 'mBgIv'", ImageView.class);
    // The view is looked up untyped first because it is both cast into the field and kept for
    // listener removal.
    view = Utils.findRequiredView(source, R.id.sleep_play_back_iv, "field 'mBackIv' and method 'onViewClicked'");
    target.mBackIv = Utils.castView(view, R.id.sleep_play_back_iv, "field 'mBackIv'", ImageView.class);
    view2131231897 = view;
    // DebouncingOnClickListener drops rapid repeat taps, so one tap calls onViewClicked once.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    target.mTitleTv = Utils.findRequiredViewAsType(source, R.id.sleep_play_title_tv, "field 'mTitleTv'", TextView.class);
    target.mLrcView = Utils.findRequiredViewAsType(source, R.id.sleep_play_lrc_view, "field 'mLrcView'", LrcView.class);
    target.mTimeProgressTv = Utils.findRequiredViewAsType(source, R.id.sleep_play_time_progress_tv, "field 'mTimeProgressTv'", TextView.class);
    target.mSeekbar = Utils.findRequiredViewAsType(source, R.id.sleep_play_seekbar, "field 'mSeekbar'", AppCompatSeekBar.class);
    target.mTimeTotalTv = Utils.findRequiredViewAsType(source, R.id.sleep_play_time_total_tv, "field 'mTimeTotalTv'", TextView.class);
    target.mModeCb = Utils.findRequiredViewAsType(source, R.id.sleep_play_mode_cb, "field 'mModeCb'", AppCompatCheckBox.class);
    target.mPlayCb = Utils.findRequiredViewAsType(source, R.id.sleep_play_play_cb, "field 'mPlayCb'", AppCompatCheckBox.class);
    view = Utils.findRequiredView(source, R.id.sleep_play_pre, "field 'mPreView' and method 'onViewClicked'");
    target.mPreView = Utils.castView(view, R.id.sleep_play_pre, "field 'mPreView'", ImageView.class);
    view2131231903 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.sleep_play_next, "field 'mNextView' and method 'onViewClicked'");
    target.mNextView = Utils.castView(view, R.id.sleep_play_next, "field 'mNextView'", ImageView.class);
    view2131231901 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.sleep_play_menu_iv, "field 'mMenuIv' and method 'onViewClicked'");
    target.mMenuIv = Utils.castView(view, R.id.sleep_play_menu_iv, "field 'mMenuIv'", ImageView.class);
    view2131231899 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
  }

  @Override
  @CallSuper
  public void unbind() {
    SleepStoryDetailAty target = this.target;
    // Guards against double unbind.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.mBgIv = null;
    target.mBackIv = null;
    target.mTitleTv = null;
    target.mLrcView = null;
    target.mTimeProgressTv = null;
    target.mSeekbar = null;
    target.mTimeTotalTv = null;
    target.mModeCb = null;
    target.mPlayCb = null;
    target.mPreView = null;
    target.mNextView = null;
    target.mMenuIv = null;

    // Removing the listeners drops their references to the activity along with the field
    // references.
    view2131231897.setOnClickListener(null);
    view2131231897 = null;
    view2131231903.setOnClickListener(null);
    view2131231903 = null;
    view2131231901.setOnClickListener(null);
    view2131231901 = null;
    view2131231899.setOnClickListener(null);
    view2131231899 = null;
  }
}
