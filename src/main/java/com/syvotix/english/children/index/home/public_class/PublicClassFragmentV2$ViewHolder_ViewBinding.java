/*
 * Binds the views of PublicClassFragmentV2.ViewHolder and clears them again, the way Butter Knife
 * does. The constructor looks up twelve child views of the given root by id and stores each one in
 * the matching holder field. unbind releases the holder and nulls every field, and it may run only
 * once.
 */
package com.syvotix.english.children.index.home.public_class;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.syvotix.english.children.R;
import com.syvotix.english.children.ui.view.RatioImageView;

/**
 * Holds the holder between binding and unbind. After unbind the reference is null, which is how a
 * second unbind call is caught.
 */
public class PublicClassFragmentV2$ViewHolder_ViewBinding implements Unbinder {
  private PublicClassFragmentV2.ViewHolder target;

  @UiThread
  public PublicClassFragmentV2$ViewHolder_ViewBinding(PublicClassFragmentV2.ViewHolder target, View source) {
    this.target = target;

    // findRequiredViewAsType throws an IllegalStateException naming the field when the id is
    // missing from the layout, so a layout without one of these ids fails here rather than later.
    target.mTvCount = Utils.findRequiredViewAsType(source, R.id.tv_count, "field 'mTvCount'", TextView.class);
    target.mImgIv = Utils.findRequiredViewAsType(source, R.id.img_iv, "field 'mImgIv'", RatioImageView.class);
    target.mTitleTv = Utils.findRequiredViewAsType(source, R.id.title_tv, "field 'mTitleTv'", TextView.class);
    target.mTvTeachTarget = Utils.findRequiredViewAsType(source, R.id.tv_teach_target, "field 'mTvTeachTarget'", TextView.class);
    target.mTvTeachTime = Utils.findRequiredViewAsType(source, R.id.tv_teach_time, "field 'mTvTeachTime'", TextView.class);
    target.mTvTeachName = Utils.findRequiredViewAsType(source, R.id.tv_teach_name, "field 'mTvTeachName'", TextView.class);
    target.mTvLsjj = Utils.findRequiredViewAsType(source, R.id.tv_lsjj, "field 'mTvLsjj'", TextView.class);
    target.mTvKcxq = Utils.findRequiredViewAsType(source, R.id.tv_kcxq, "field 'mTvKcxq'", TextView.class);
    target.mTvKcld = Utils.findRequiredViewAsType(source, R.id.tv_kcld, "field 'mTvKcld'", TextView.class);
    target.mIvTextBg = Utils.findRequiredViewAsType(source, R.id.iv_text_bg, "field 'mIvTextBg'", ImageView.class);
    target.mTvText = Utils.findRequiredViewAsType(source, R.id.tv_text, "field 'mTvText'", TextView.class);
    target.mBtnCommit = Utils.findRequiredViewAsType(source, R.id.btn_commit, "field 'mBtnCommit'", Button.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    PublicClassFragmentV2.ViewHolder target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    // The holder reference is cleared before its fields are nulled, so the binding never keeps the
    // holder alive after unbind.
    this.target = null;

    target.mTvCount = null;
    target.mImgIv = null;
    target.mTitleTv = null;
    target.mTvTeachTarget = null;
    target.mTvTeachTime = null;
    target.mTvTeachName = null;
    target.mTvLsjj = null;
    target.mTvKcxq = null;
    target.mTvKcld = null;
    target.mIvTextBg = null;
    target.mTvText = null;
    target.mBtnCommit = null;
  }
}
