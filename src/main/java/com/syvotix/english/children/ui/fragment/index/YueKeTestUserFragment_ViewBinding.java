/*
 * Connects a YueKeTestUserFragment to the views of its inflated layout. The constructor looks up
 * each required view in source, stores typed references in the fragment's fields, and routes
 * clicks on five views to the fragment's onClickEvent. unbind reverses this by nulling those
 * fields and detaching the listeners, and it can succeed only once per binding.
 */
package com.syvotix.english.children.ui.fragment.index;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.syvotix.english.children.R;
import com.syvotix.english.children.ui.view.DesignBtnView;

public class YueKeTestUserFragment_ViewBinding implements Unbinder {
  /**
   * Held until unbind; a null value marks the binding as already cleared, and unbind checks for
   * that before doing anything else.
   */
  private YueKeTestUserFragment target;

  /**
   * Click-source views are kept here, apart from the fragment's fields, so unbind can detach their
   * listeners; three of them have no matching fragment field at all.
   */
  private View dbvGoYuekeView;
  private View ivYuekeHeadView;
  private View tvMoreTeacherView;
  private View tvYuekeMoreCourseView;
  private View yuekeMoreTimeView;

  @UiThread
  public YueKeTestUserFragment_ViewBinding(final YueKeTestUserFragment target, View source) {
    this.target = target;

    View view;
    // findRequiredView throws if the id is missing from source, using the description string in
    // its message, so a layout without this id fails at bind time rather than on first use.
    view = Utils.findRequiredView(source, R.id.dbv_go_vip_yueke, "field 'mGoYueke' and method 'onClickEvent'");
    target.mGoYueke = Utils.castView(view, R.id.dbv_go_vip_yueke, "field 'mGoYueke'", DesignBtnView.class);
    dbvGoYuekeView = view;
    // The debouncing listener drops a repeat click that arrives before the first one is handled,
    // so a double tap calls onClickEvent once.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClickEvent(p0);
      }
    });
    target.llVipYueke = Utils.findRequiredViewAsType(source, R.id.ll_vip_yueke, "field 'llVipYueke'", LinearLayout.class);
    target.mRecyclerView = Utils.findRequiredViewAsType(source, R.id.aty_home_gsgd_rv, "field 'mRecyclerView'", RecyclerView.class);
    view = Utils.findRequiredView(source, R.id.iv_yueke_head, "field 'mIvHead' and method 'onClickEvent'");
    target.mIvHead = Utils.castView(view, R.id.iv_yueke_head, "field 'mIvHead'", ImageView.class);
    ivYuekeHeadView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClickEvent(p0);
      }
    });
    target.mTvName = Utils.findRequiredViewAsType(source, R.id.tv_yueke_name, "field 'mTvName'", TextView.class);
    target.mTvTakeCourse = Utils.findRequiredViewAsType(source, R.id.tv_take_course, "field 'mTvTakeCourse'", TextView.class);
    target.mTvCourseTime = Utils.findRequiredViewAsType(source, R.id.tv_course_time, "field 'mTvCourseTime'", TextView.class);
    target.mTvCourseTeacher = Utils.findRequiredViewAsType(source, R.id.tv_course_Teacher, "field 'mTvCourseTeacher'", TextView.class);
    target.mPgLearnBar = Utils.findRequiredViewAsType(source, R.id.pgb_yueke_learnBar, "field 'mPgLearnBar'", ProgressBar.class);
    target.mTvCount = Utils.findRequiredViewAsType(source, R.id.tv_yueke_count, "field 'mTvCount'", TextView.class);
    target.mTvTesidueTime = Utils.findRequiredViewAsType(source, R.id.tv_residue_time, "field 'mTvTesidueTime'", TextView.class);
    // Bound for its click only: the fragment keeps no field for this view, so afterwards it is
    // reachable only through tvMoreTeacherView.
    view = Utils.findRequiredView(source, R.id.tv_more_teacher, "method 'onClickEvent'");
    tvMoreTeacherView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClickEvent(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.tv_yuke_more_course, "method 'onClickEvent'");
    tvYuekeMoreCourseView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClickEvent(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.yueke_more_time, "method 'onClickEvent'");
    yuekeMoreTimeView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClickEvent(p0);
      }
    });
  }

  @Override
  @CallSuper
  public void unbind() {
    // Copying target to a local and nulling the field first makes a second unbind call fail with
    // the exception below instead of clearing an already cleared fragment.
    YueKeTestUserFragment target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.mGoYueke = null;
    target.llVipYueke = null;
    target.mRecyclerView = null;
    target.mIvHead = null;
    target.mTvName = null;
    target.mTvTakeCourse = null;
    target.mTvCourseTime = null;
    target.mTvCourseTeacher = null;
    target.mPgLearnBar = null;
    target.mTvCount = null;
    target.mTvTesidueTime = null;

    // Each anonymous listener holds the fragment, so removing them stops views that outlive the
    // binding from keeping it reachable.
    dbvGoYuekeView.setOnClickListener(null);
    dbvGoYuekeView = null;
    ivYuekeHeadView.setOnClickListener(null);
    ivYuekeHeadView = null;
    tvMoreTeacherView.setOnClickListener(null);
    tvMoreTeacherView = null;
    tvYuekeMoreCourseView.setOnClickListener(null);
    tvYuekeMoreCourseView = null;
    yuekeMoreTimeView.setOnClickListener(null);
    yuekeMoreTimeView = null;
  }
}
