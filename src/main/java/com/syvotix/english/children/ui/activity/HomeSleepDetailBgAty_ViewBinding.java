/*
 * Binds the sleep playback screen's layout views into the activity's fields and sends four buttons
 * (back, previous, next and menu) to the activity's one onViewClicked handler. The handler gets
 * the clicked view, so it can tell the buttons apart. The constructor looks up each view by id and
 * fails at once if one is missing or has the wrong type. unbind reverses this: it nulls the fields
 * and detaches the listeners, and it may run only once per binding.
 */
package com.syvotix.english.children.ui.activity;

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

public class HomeSleepDetailBgAty_ViewBinding implements Unbinder {
  /**
   * Set to null by unbind, so a null value marks a binding that has already been released.
   */
  private HomeSleepDetailBgAty target;

  /**
   * The four click views are kept here because unbind needs them to detach their listeners after
   * the activity's fields are cleared.
   */
  private View backClickView;
  private View preClickView;
  private View nextClickView;
  private View menuClickView;

  @UiThread
  public HomeSleepDetailBgAty_ViewBinding(HomeSleepDetailBgAty target) {
    // Uses the window's decor view as the lookup root, so the layout must already be set with
    // setContentView.
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public HomeSleepDetailBgAty_ViewBinding(final HomeSleepDetailBgAty target, View source) {
    this.target = target;

    View view;
    // If the id is absent or the view is not an ImageView, this throws IllegalStateException, and
    // the description string names the field in the message.
    target.mBgIv = Utils.findRequiredViewAsType(source, R.id.sleep_bg_iv, "field 'mBgIv'", ImageView.class);
    view = Utils.findRequiredView(source, R.id.sleep_play_back_iv, "field 'mBackIv' and method 'onViewClicked'");
    target.mBackIv = Utils.castView(view, R.id.sleep_play_back_iv, "field 'mBackIv'", ImageView.class);
    backClickView = view;
    // The debouncing listener ignores repeat clicks in quick succession, so one fast double tap
    // reaches onViewClicked only once.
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
    preClickView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.sleep_play_next, "field 'mNextView' and method 'onViewClicked'");
    target.mNextView = Utils.castView(view, R.id.sleep_play_next, "field 'mNextView'", ImageView.class);
    nextClickView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.sleep_play_menu_iv, "field 'mMenuIv' and method 'onViewClicked'");
    target.mMenuIv = Utils.castView(view, R.id.sleep_play_menu_iv, "field 'mMenuIv'", ImageView.class);
    menuClickView = view;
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
    HomeSleepDetailBgAty target = this.target;
    // A second unbind call fails here instead of touching views that were already released.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    // The target is cleared before the fields, so any later unbind call hits the check above.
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

    // The anonymous listeners capture the activity, so they are removed to keep these views from
    // holding a reference to it.
    backClickView.setOnClickListener(null);
    backClickView = null;
    preClickView.setOnClickListener(null);
    preClickView = null;
    nextClickView.setOnClickListener(null);
    nextClickView = null;
    menuClickView.setOnClickListener(null);
    menuClickView = null;
  }
}
