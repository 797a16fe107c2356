/*
 * Connects VIPUserFragment's annotated fields and its onClickEvent handler to the views of an
 * inflated layout, and later removes that link. The constructor looks up each view by id, casts it
 * and stores it in the fragment. Five of these views also get a click listener that forwards to
 * onClickEvent, and they are kept in fields here. unbind clears the fragment's fields and those
 * listeners, and it may run only once per instance.
 */
package com.syvotix.english.children.index.yueke;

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
import com.syvotix.english.children.ui.view.CustomRefreshLayout;
import com.syvotix.english.children.ui.view.DesignBtnView;
import com.syvotix.english.children.ui.view.LoadView;

public class VIPUserFragment_ViewBinding implements Unbinder {
  /**
   * Fragment being bound; unbind sets it to null, and that is how a second unbind is detected.
   */
  private VIPUserFragment target;

  /**
   * Each clickable view is held in its own field so unbind can remove its listener later.
   */
  private View view2131230981;

  private View view2131232259;

  private View view2131232427;

  private View view2131231370;

  private View view2131232181;

  @UiThread
  public VIPUserFragment_ViewBinding(final VIPUserFragment target, View source) {
    this.target = target;

    View view;
    // findRequiredView throws when source has no view with this id, with a message naming the
    // field and the method, so a layout change fails at bind time.
    view = Utils.findRequiredView(source, R.id.dbv_go_vip_yueke, "field 'mGoYueke' and method 'onClickEvent'");
    // castView checks that the found view is a DesignBtnView before assigning it.
    target.mGoYueke = Utils.castView(view, R.id.dbv_go_vip_yueke, "field 'mGoYueke'", DesignBtnView.class);
    view2131230981 = view;
    // DebouncingOnClickListener drops a tap that arrives while the previous one is still being
    // handled, so a quick double tap reaches onClickEvent once.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClickEvent(p0);
      }
    });
    // Views with no click handling are found and cast in a single step.
    target.llVipYueke = Utils.findRequiredViewAsType(source, R.id.ll_vip_yueke, "field 'llVipYueke'", LinearLayout.class);
    view = Utils.findRequiredView(source, R.id.tv_more_teacher, "field 'mTvMoreTeacher' and method 'onClickEvent'");
    target.mTvMoreTeacher = Utils.castView(view, R.id.tv_more_teacher, "field 'mTvMoreTeacher'", TextView.class);
    view2131232181 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClickEvent(p0);
      }
    });
    target.mRecyclerView = Utils.findRequiredViewAsType(source, R.id.aty_home_gsgd_rv, "field 'mRecyclerView'", RecyclerView.class);
    view = Utils.findRequiredView(source, R.id.tv_yuke_more_course, "field 'mTvYuekeMoreCourse' and method 'onClickEvent'");
    target.mTvYuekeMoreCourse = Utils.castView(view, R.id.tv_yuke_more_course, "field 'mTvYuekeMoreCourse'", TextView.class);
    view2131232259 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClickEvent(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.iv_yueke_head, "field 'mIvHead' and method 'onClickEvent'");
    target.mIvHead = Utils.castView(view, R.id.iv_yueke_head, "field 'mIvHead'", ImageView.class);
    view2131231370 = view;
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
    view = Utils.findRequiredView(source, R.id.yueke_more_time, "field 'mTvmoreTime' and method 'onClickEvent'");
    target.mTvmoreTime = Utils.castView(view, R.id.yueke_more_time, "field 'mTvmoreTime'", TextView.class);
    view2131232427 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClickEvent(p0);
      }
    });
    target.loadView = Utils.findRequiredViewAsType(source, R.id.load_view, "field 'loadView'", LoadView.class);
    // The container is stored as a plain View, so no cast is needed.
    target.viewContainer = Utils.findRequiredView(source, R.id.layout_container, "field 'viewContainer'");
    target.refreshLayout = Utils.findRequiredViewAsType(source, R.id.smart_refresh_layout, "field 'refreshLayout'", CustomRefreshLayout.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    VIPUserFragment target = this.target;
    // A second call fails here because target was already cleared.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    // Every field is nulled so the fragment keeps no references to the released views.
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
    target.loadView = null;
    target.viewContainer = null;
    target.refreshLayout = null;

    // Listeners are removed from each saved view so those views no longer lead back to the
    // fragment.
    view2131230981.setOnClickListener(null);
    view2131230981 = null;
    view2131232181.setOnClickListener(null);
    view2131232181 = null;
    view2131232259.setOnClickListener(null);
    view2131232259 = null;
    view2131231370.setOnClickListener(null);
    view2131231370 = null;
    view2131232427.setOnClickListener(null);
    view2131232427 = null;
  }
}
