/*
 * Wires the six view fields of KyResultPlayer.ViewHolder to views found under a source view, and
 * clears them again on unbind. ButterKnife.bind in the holder's constructor creates this class,
 * which stores the target and looks up each id with a required, typed lookup. A missing or wrongly
 * typed view therefore fails when the binding is built, not later. unbind may run only once, and
 * afterwards every bound field on the holder is null.
 */
package com.syvotix.english.children.ui.view.player;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.syvotix.english.children.R;
import com.syvotix.english.children.ui.view.GenDuSubtitleView0;

/**
 * Sets the ViewHolder's view fields and later clears them. Each instance serves exactly one
 * target.
 */
public class KyResultPlayer$ViewHolder_ViewBinding implements Unbinder {
  /**
   * Held until unbind. Null afterwards marks the binding as spent.
   */
  private KyResultPlayer.ViewHolder target;

  @UiThread
  public KyResultPlayer$ViewHolder_ViewBinding(KyResultPlayer.ViewHolder target,
      View source) {
    this.target = target;

    // Throws if the id is missing or the view has another type. The message names the field.
    target.mSubtitleView = Utils.findRequiredViewAsType(source, R.id.subtitle_view, "field 'mSubtitleView'", GenDuSubtitleView0.class);
    target.mQjxxQzdhLayout = Utils.findRequiredViewAsType(source, R.id.qjxx_qzdh_layout, "field 'mQjxxQzdhLayout'", LinearLayout.class);
    target.mQjxxRewatchLayout = Utils.findRequiredViewAsType(source, R.id.qjxx_rewatch_layout, "field 'mQjxxRewatchLayout'", LinearLayout.class);
    target.mQjxxPublishLayout = Utils.findRequiredViewAsType(source, R.id.qjxx_publish_layout, "field 'mQjxxPublishLayout'", LinearLayout.class);
    target.mQjxxCompleteLayout = Utils.findRequiredViewAsType(source, R.id.qjxx_complete_layout, "field 'mQjxxCompleteLayout'", RelativeLayout.class);
    target.mStartNewIv = Utils.findRequiredViewAsType(source, R.id.start_new_iv, "field 'mStartNewIv'", ImageView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    KyResultPlayer.ViewHolder target = this.target;
    // A second unbind call throws instead of silently doing nothing.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    // Clearing target first marks this binding as used, whatever happens to the field resets
    // below.
    this.target = null;

    // From here on, code reading these fields through the player's getViewHolder() gets null.
    target.mSubtitleView = null;
    target.mQjxxQzdhLayout = null;
    target.mQjxxRewatchLayout = null;
    target.mQjxxPublishLayout = null;
    target.mQjxxCompleteLayout = null;
    target.mStartNewIv = null;
  }
}
