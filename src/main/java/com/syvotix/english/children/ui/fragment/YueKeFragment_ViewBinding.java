/*
 * Connects a YueKeFragment to its inflated layout. The constructor looks up fourteen views by id
 * and stores each in the fragment field with the same name. Five of those views also get debounced
 * click listeners that all forward to onClickEvent, which tells them apart by view id. unbind
 * nulls every field and removes the five listeners, and throws if the binding was already cleared.
 */
package com.syvotix.english.children.ui.fragment;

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

public class YueKeFragment_ViewBinding implements Unbinder {
  /**
   * Non-null from construction until unbind. unbind tests this field to detect a second call.
   */
  private YueKeFragment target;

  /**
   * These hold the five views that got click listeners, so unbind can remove the listeners after
   * the fragment's fields are already null.
   */
  private View goYuekeViewRef;
  private View moreTeacherViewRef;
  private View moreCourseViewRef;
  private View headViewRef;
  private View moreTimeViewRef;

  @UiThread
  public YueKeFragment_ViewBinding(final YueKeFragment target, View source) {
    this.target = target;

    View view;
    view = Utils.findRequiredView(source, R.id.dbv_go_vip_yueke, "field 'mGoYueke' and method 'onClickEvent'");
    target.mGoYueke = Utils.castView(view, R.id.dbv_go_vip_yueke, "field 'mGoYueke'", DesignBtnView.class);
    goYuekeViewRef = view;
    // The debouncing listener ignores rapid repeat clicks, so a double tap on the booking button
    // runs onClickEvent once.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clickedView) {
        target.onClickEvent(clickedView);
      }
    });
    // This view and the following card views are only stored, with no listener and no kept
    // reference.
    target.llVipYueke = Utils.findRequiredViewAsType(source, R.id.ll_vip_yueke, "field 'llVipYueke'", LinearLayout.class);
    view = Utils.findRequiredView(source, R.id.tv_more_teacher, "field 'mTvMoreTeacher' and method 'onClickEvent'");
    target.mTvMoreTeacher = Utils.castView(view, R.id.tv_more_teacher, "field 'mTvMoreTeacher'", TextView.class);
    moreTeacherViewRef = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clickedView) {
        target.onClickEvent(clickedView);
      }
    });
    target.mRecyclerView = Utils.findRequiredViewAsType(source, R.id.aty_home_gsgd_rv, "field 'mRecyclerView'", RecyclerView.class);
    view = Utils.findRequiredView(source, R.id.tv_yuke_more_course, "field 'mTvYuekeMoreCourse' and method 'onClickEvent'");
    target.mTvYuekeMoreCourse = Utils.castView(view, R.id.tv_yuke_more_course, "field 'mTvYuekeMoreCourse'", TextView.class);
    moreCourseViewRef = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clickedView) {
        target.onClickEvent(clickedView);
      }
    });
    // The head image is wired to onClickEvent like the other buttons, so taps on it are consumed
    // even though that handler branch does nothing.
    view = Utils.findRequiredView(source, R.id.iv_yueke_head, "field 'mIvHead' and method 'onClickEvent'");
    target.mIvHead = Utils.castView(view, R.id.iv_yueke_head, "field 'mIvHead'", ImageView.class);
    headViewRef = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clickedView) {
        target.onClickEvent(clickedView);
      }
    });
    target.mTvName = Utils.findRequiredViewAsType(source, R.id.tv_yueke_name, "field 'mTvName'", TextView.class);
    target.mTvTakeCourse = Utils.findRequiredViewAsType(source, R.id.tv_take_course, "field 'mTvTakeCourse'", TextView.class);
    target.mTvCourseTime = Utils.findRequiredViewAsType(source, R.id.tv_course_time, "field 'mTvCourseTime'", TextView.class);
    target.mTvCourseTeacher = Utils.findRequiredViewAsType(source, R.id.tv_course_Teacher, "field 'mTvCourseTeacher'", TextView.class);
    target.mPgLearnBar = Utils.findRequiredViewAsType(source, R.id.pgb_yueke_learnBar, "field 'mPgLearnBar'", ProgressBar.class);
    target.mTvCount = Utils.findRequiredViewAsType(source, R.id.tv_yueke_count, "field 'mTvCount'", TextView.class);
    target.mTvTesidueTime = Utils.findRequiredViewAsType(source, R.id.tv_residue_time, "field 'mTvTesidueTime'", TextView.class);
    view = Utils.findRequiredView(source, R.id.yueke_more_time, "field 'mTvmoreTime' and method 'onClickEvent'");
    target.mTvmoreTime = Utils.castView(view, R.id.yueke_more_time, "field 'mTvmoreTime'", TextView.class);
    moreTimeViewRef = view;
    // Last of the five listeners, matching the five ids in the fragment's OnClick annotation.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clickedView) {
        target.onClickEvent(clickedView);
      }
    });
  }

  @Override
  @CallSuper
  public void unbind() {
    // Reads target into a local and clears the field before any other work, so a repeated call
    // throws instead of clearing twice.
    YueKeFragment target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    // Nulling these fields stops the fragment from holding views once they are gone. Code that
    // touches them afterwards will get a NullPointerException.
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

    // Each listener holds the fragment. Clearing listeners and references lets neither the views
    // nor this binding keep the fragment reachable.
    goYuekeViewRef.setOnClickListener(null);
    goYuekeViewRef = null;
    moreTeacherViewRef.setOnClickListener(null);
    moreTeacherViewRef = null;
    moreCourseViewRef.setOnClickListener(null);
    moreCourseViewRef = null;
    headViewRef.setOnClickListener(null);
    headViewRef = null;
    moreTimeViewRef.setOnClickListener(null);
    moreTimeViewRef = null;
  }
}
