/*
 * Connects a YueKeVIPUserFragment to its inflated layout. The constructor finds each view by id,
 * casts it to the type of the matching fragment field, and sends clicks on five of those views to
 * onClickEvent. unbind clears all fourteen fragment fields and detaches the five listeners, and it
 * throws if the binding has already been cleared.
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

public class YueKeVIPUserFragment_ViewBinding implements Unbinder {
  /**
   * Set to null by unbind; that null state is what makes a second unbind call fail.
   */
  private YueKeVIPUserFragment target;

  /**
   * This class keeps its own references to the five click sources, alongside the fragment's, so
   * unbind can still detach their listeners after the fragment fields are nulled.
   */
  private View dbvGoYuekeView;
  private View tvMoreTeacherView;
  private View tvYuekeMoreCourseView;
  private View ivYuekeHeadView;
  private View yuekeMoreTimeView;

  @UiThread
  public YueKeVIPUserFragment_ViewBinding(final YueKeVIPUserFragment target, View source) {
    this.target = target;

    View view;
    // A view that is both a field and a click target is found once with findRequiredView and then
    // cast with castView; a wrong type throws, naming the field given in the description.
    view = Utils.findRequiredView(source, R.id.dbv_go_vip_yueke, "field 'mGoYueke' and method 'onClickEvent'");
    target.mGoYueke = Utils.castView(view, R.id.dbv_go_vip_yueke, "field 'mGoYueke'", DesignBtnView.class);
    dbvGoYuekeView = view;
    // Debounced so that rapid repeat taps reach onClickEvent only once.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClickEvent(p0);
      }
    });
    // Views with no click handler are found and cast in one findRequiredViewAsType call; a missing
    // id or wrong type throws during binding.
    target.llVipYueke = Utils.findRequiredViewAsType(source, R.id.ll_vip_yueke, "field 'llVipYueke'", LinearLayout.class);
    view = Utils.findRequiredView(source, R.id.tv_more_teacher, "field 'mTvMoreTeacher' and method 'onClickEvent'");
    target.mTvMoreTeacher = Utils.castView(view, R.id.tv_more_teacher, "field 'mTvMoreTeacher'", TextView.class);
    tvMoreTeacherView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClickEvent(p0);
      }
    });
    target.mRecyclerView = Utils.findRequiredViewAsType(source, R.id.aty_home_gsgd_rv, "field 'mRecyclerView'", RecyclerView.class);
    view = Utils.findRequiredView(source, R.id.tv_yuke_more_course, "field 'mTvYuekeMoreCourse' and method 'onClickEvent'");
    target.mTvYuekeMoreCourse = Utils.castView(view, R.id.tv_yuke_more_course, "field 'mTvYuekeMoreCourse'", TextView.class);
    tvYuekeMoreCourseView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClickEvent(p0);
      }
    });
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
    // Bound both as the field mTvmoreTime and as a click source, so onClickEvent receives this
    // exact view and can switch on its id.
    view = Utils.findRequiredView(source, R.id.yueke_more_time, "field 'mTvmoreTime' and method 'onClickEvent'");
    target.mTvmoreTime = Utils.castView(view, R.id.yueke_more_time, "field 'mTvmoreTime'", TextView.class);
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
    YueKeVIPUserFragment target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    // The fragment fields are nulled first; the listeners are then reached through this class's
    // own view references, which is why those references are kept separately.
    target.mGoYueke = null;
    target.llVipYueke = null;
    target.mTvMoreTeacher = null;
    target.mRecyclerView = null;
    target.mTvYuekeMoreCourse = null;
    target.mIvHead = null;
    target.mTvName = null;
    target.mTvTakeCourse = null;
    target.mTvCourseTime = null;
    target.mTvCourseTeacher = null;
    target.mPgLearnBar = null;
    target.mTvCount = null;
    target.mTvTesidueTime = null;
    target.mTvmoreTime = null;

    // Each anonymous listener holds the fragment, so removing them stops the views from keeping it
    // reachable after unbind.
    dbvGoYuekeView.setOnClickListener(null);
    dbvGoYuekeView = null;
    tvMoreTeacherView.setOnClickListener(null);
    tvMoreTeacherView = null;
    tvYuekeMoreCourseView.setOnClickListener(null);
    tvYuekeMoreCourseView = null;
    ivYuekeHeadView.setOnClickListener(null);
    ivYuekeHeadView = null;
    yuekeMoreTimeView.setOnClickListener(null);
    yuekeMoreTimeView = null;
  }
}
