/*
 * Binds TeacherDetailAty's views by id and routes clicks on six views, including iv_cn which has
 * no field, to the activity's onViewClicked through debouncing listeners. The constructor must run
 * after setContentView, since every lookup is required to succeed. unbind clears the activity's
 * view fields and detaches every listener, and may be called only once.
 */
package com.syvotix.english.children.index.mine;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.syvotix.english.children.R;
import com.zhy.view.flowlayout.TagFlowLayout;

public class TeacherDetailAty_ViewBinding implements Unbinder {
  /**
   * Set to null by unbind, which is how a second unbind call is detected.
   */
  private TeacherDetailAty target;

  /**
   * The clickable views are kept separately so unbind can detach their listeners after the
   * target's fields have been cleared.
   */
  private View tvNameView;
  private View tvCnView;
  private View ivPlayView;
  private View ivBackView;
  private View tvCommitView;
  private View ivCnView;

  @UiThread
  public TeacherDetailAty_ViewBinding(TeacherDetailAty target) {
    // Searches the whole window through the decor view, so any view in the activity's content can
    // be found.
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public TeacherDetailAty_ViewBinding(final TeacherDetailAty target, View source) {
    this.target = target;

    View view;
    // A required lookup throws when the id is absent or the view has another type, so a layout
    // missing any of these ids fails at bind time.
    target.ivHead = Utils.findRequiredViewAsType(source, R.id.iv_head, "field 'ivHead'", ImageView.class);
    view = Utils.findRequiredView(source, R.id.tv_name, "field 'tvName' and method 'onViewClicked'");
    target.tvName = Utils.castView(view, R.id.tv_name, "field 'tvName'", TextView.class);
    tvNameView = view;
    // ButterKnife's debouncing listener drops a second click arriving in quick succession, so a
    // rapid double tap on the name copies it only once.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    target.tvTesolNumber = Utils.findRequiredViewAsType(source, R.id.tv_tesol_number, "field 'tvTesolNumber'", TextView.class);
    target.tvShanchangMsg = Utils.findRequiredViewAsType(source, R.id.tv_shanchang_msg, "field 'tvShanchangMsg'", TextView.class);
    target.tvZiwojieshaoMsg = Utils.findRequiredViewAsType(source, R.id.tv_ziwojieshao_msg, "field 'tvZiwojieshaoMsg'", TextView.class);
    view = Utils.findRequiredView(source, R.id.tv_cn, "field 'tvCn' and method 'onViewClicked'");
    target.tvCn = Utils.castView(view, R.id.tv_cn, "field 'tvCn'", TextView.class);
    tvCnView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    target.idFlowlayout = Utils.findRequiredViewAsType(source, R.id.id_flowlayout, "field 'idFlowlayout'", TagFlowLayout.class);
    view = Utils.findRequiredView(source, R.id.iv_play, "field 'ivPlay' and method 'onViewClicked'");
    target.ivPlay = Utils.castView(view, R.id.iv_play, "field 'ivPlay'", ImageView.class);
    ivPlayView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.iv_back, "field 'iv_back' and method 'onViewClicked'");
    target.iv_back = Utils.castView(view, R.id.iv_back, "field 'iv_back'", ImageView.class);
    ivBackView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.tv_commit, "field 'tvCommit' and method 'onViewClicked'");
    target.tvCommit = Utils.castView(view, R.id.tv_commit, "field 'tvCommit'", TextView.class);
    tvCommitView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    // This view is bound only for its click; there is no field for it in the activity.
    view = Utils.findRequiredView(source, R.id.iv_cn, "method 'onViewClicked'");
    ivCnView = view;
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
    TeacherDetailAty target = this.target;
    // A second call throws because the target reference was already cleared.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.ivHead = null;
    target.tvName = null;
    target.tvTesolNumber = null;
    target.tvShanchangMsg = null;
    target.tvZiwojieshaoMsg = null;
    target.tvCn = null;
    target.idFlowlayout = null;
    target.ivPlay = null;
    target.iv_back = null;
    target.tvCommit = null;

    // Removing each listener stops the views from holding a reference to the activity through the
    // anonymous listener classes.
    tvNameView.setOnClickListener(null);
    tvNameView = null;
    tvCnView.setOnClickListener(null);
    tvCnView = null;
    ivPlayView.setOnClickListener(null);
    ivPlayView = null;
    ivBackView.setOnClickListener(null);
    ivBackView = null;
    tvCommitView.setOnClickListener(null);
    tvCommitView = null;
    ivCnView.setOnClickListener(null);
    ivCnView = null;
  }
}
