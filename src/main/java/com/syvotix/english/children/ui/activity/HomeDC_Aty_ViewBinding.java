/*
 * Connects HomeDC_Aty's RecyclerView field to the view with id aty_subject_rv, and clears that
 * field when unbound.
 */
package com.syvotix.english.children.ui.activity;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.support.v7.widget.RecyclerView;
import android.view.View;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.syvotix.english.children.R;

public class HomeDC_Aty_ViewBinding implements Unbinder {
    private HomeDC_Aty target;

    @UiThread
    public HomeDC_Aty_ViewBinding(HomeDC_Aty target) {
        // The single-argument form searches the activity's decor view.
        this(target, target.getWindow().getDecorView());
    }

    @UiThread
    public HomeDC_Aty_ViewBinding(HomeDC_Aty target, View source) {
        this.target = target;

        // Throws if the layout lacks this id or the view is not a RecyclerView.
        target.mAtySubjectRv = Utils.findRequiredViewAsType(source, R.id.aty_subject_rv, "field 'mAtySubjectRv'", RecyclerView.class);
    }

    @Override
    @CallSuper
    public void unbind() {
        HomeDC_Aty target = this.target;
        // unbind may run only once; a second call throws.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        target.mAtySubjectRv = null;
    }
}
