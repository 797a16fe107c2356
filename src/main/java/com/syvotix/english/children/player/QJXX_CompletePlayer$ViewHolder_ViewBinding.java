package com.syvotix.english.children.player;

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
public class QJXX_CompletePlayer$ViewHolder_ViewBinding implements Unbinder {
  private QJXX_CompletePlayer.ViewHolder target;

  @UiThread
  public QJXX_CompletePlayer$ViewHolder_ViewBinding(QJXX_CompletePlayer.ViewHolder target,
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
    QJXX_CompletePlayer.ViewHolder target = this.target;
    // A second unbind call throws instead of silently doing nothing.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    // Clearing target first marks this binding as used, whatever happens to the field resets
    // below.
    this.target = null;

    target.mSubtitleView = null;
    target.mQjxxQzdhLayout = null;
    target.mQjxxRewatchLayout = null;
    target.mQjxxPublishLayout = null;
    target.mQjxxCompleteLayout = null;
    target.mStartNewIv = null;
  }
}
