/*
 * Connects the two view fields of QZKY_ResultPlayer.ViewHolder to views inside a source layout and
 * later detaches them. The constructor looks each view up by id and required type, and unbind
 * drops the target before nulling the fields.
 */
package com.syvotix.english.children.player;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.ImageView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.syvotix.english.children.R;
import com.syvotix.english.children.ui.view.GenDuSubtitleView0;

public class QZKY_ResultPlayer$ViewHolder_ViewBinding implements Unbinder {
  private QZKY_ResultPlayer.ViewHolder target;

  @UiThread
  public QZKY_ResultPlayer$ViewHolder_ViewBinding(QZKY_ResultPlayer.ViewHolder target, View source) {
    this.target = target;

    target.mStartNewIv = Utils.findRequiredViewAsType(source, R.id.start_new_iv, "field 'mStartNewIv'", ImageView.class);
    target.mSubtitleView = Utils.findRequiredViewAsType(source, R.id.subtitle_view, "field 'mSubtitleView'", GenDuSubtitleView0.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    QZKY_ResultPlayer.ViewHolder target = this.target;
    // A second unbind finds the target already null and throws instead of clearing twice.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.mStartNewIv = null;
    target.mSubtitleView = null;
  }
}
