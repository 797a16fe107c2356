/*
 * Fills TeacherActivity's three ButterKnife fields from its layout and clears them in unbind. No
 * listeners are attached. The one-argument constructor searches the window's decor view, so
 * setContentView must already have run. The two-argument form takes any root view.
 */
package com.syvotix.english.children.index.yueke;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.support.v7.widget.RecyclerView;
import android.view.View;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.syvotix.english.children.R;
import com.syvotix.english.children.ui.view.CustomRefreshLayout;
import com.syvotix.english.children.ui.view.LoadingView;

public class TeacherActivity_ViewBinding implements Unbinder {
    private TeacherActivity target;

    @UiThread
    public TeacherActivity_ViewBinding(TeacherActivity target) {
        this(target, target.getWindow().getDecorView());
    }

    @UiThread
    public TeacherActivity_ViewBinding(TeacherActivity target, View source) {
        this.target = target;

        // Each lookup throws an exception naming the field if its id is missing under source or
        // the view has another type.
        target.mRefreshLayout = Utils.findRequiredViewAsType(source, R.id.teacher_refreshlayout, "field 'mRefreshLayout'", CustomRefreshLayout.class);
        target.mRlvListTeacher = Utils.findRequiredViewAsType(source, R.id.rlv_list_teacher, "field 'mRlvListTeacher'", RecyclerView.class);
        target.mLoadingView = Utils.findRequiredViewAsType(source, R.id.loadingView, "field 'mLoadingView'", LoadingView.class);
    }

    @Override
    @CallSuper
    public void unbind() {
        TeacherActivity target = this.target;
        // A second unbind throws because target is already null.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        target.mRefreshLayout = null;
        target.mRlvListTeacher = null;
        target.mLoadingView = null;
    }
}
