/*
 * Binds the booking details activity's view fields to the views with matching ids under a root
 * view, and clears those fields again on unbind. The one-argument constructor uses the activity
 * window's decor view as that root; the two-argument one does the lookups. Each field is set once
 * per binding, and unbind nulls the same set, so the two lists must be kept in step when a view
 * field is added or removed.
 */
package com.syvotix.english.children.index.yueke;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.ScrollView;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.syvotix.english.children.R;
import com.syvotix.english.children.ui.view.DesignBtnView;
import com.syvotix.english.children.ui.view.FlowTagLayout;

public class YuekeDetailsActivity_ViewBinding implements Unbinder {
    /**
     * Activity whose fields are written; set to null by unbind, which is how a repeated unbind is
     * detected.
     */
    private YuekeDetailsActivity target;

    @UiThread
    public YuekeDetailsActivity_ViewBinding(YuekeDetailsActivity target) {
        // The decor view spans the whole window, so this form only works after the activity's
        // content view has been set; otherwise the required lookups below fail.
        this(target, target.getWindow().getDecorView());
    }

    @UiThread
    public YuekeDetailsActivity_ViewBinding(YuekeDetailsActivity target, View source) {
        this.target = target;

        // Each required lookup throws if the id is absent or the view is not of the given class;
        // the quoted field name is only used to build that error message.
        target.mRecyclerViewDate = Utils.findRequiredViewAsType(source, R.id.rlv_date, "field 'mRecyclerViewDate'", RecyclerView.class);
        target.mRecyclerViewTime = Utils.findRequiredViewAsType(source, R.id.rlv_time, "field 'mRecyclerViewTime'", RecyclerView.class);
        target.mReasonFlowTag = Utils.findRequiredViewAsType(source, R.id.tools_flow_layout, "field 'mReasonFlowTag'", FlowTagLayout.class);
        target.mLlDate = Utils.findRequiredViewAsType(source, R.id.ll_yueke_date, "field 'mLlDate'", RelativeLayout.class);
        target.mLlTime = Utils.findRequiredViewAsType(source, R.id.ll_yueke_time, "field 'mLlTime'", RelativeLayout.class);
        target.mLlTool = Utils.findRequiredViewAsType(source, R.id.ll_yueke_tool, "field 'mLlTool'", LinearLayout.class);
        target.mBtnSubmit = Utils.findRequiredViewAsType(source, R.id.dbv_yueke_submit, "field 'mBtnSubmit'", DesignBtnView.class);
        target.mViewContainer = Utils.findRequiredViewAsType(source, R.id.layout_container, "field 'mViewContainer'", ScrollView.class);
        // Bound as a plain View with no type check, so any view carrying this id is accepted.
        target.mViewEmpty = Utils.findRequiredView(source, R.id.layout_empty, "field 'mViewEmpty'");
        target.mTvContanct = Utils.findRequiredViewAsType(source, R.id.tv_contact, "field 'mTvContanct'", TextView.class);
    }

    @Override
    @CallSuper
    public void unbind() {
        YuekeDetailsActivity target = this.target;
        // A second unbind on the same binding throws here instead of silently doing nothing.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        // Nulling each field drops the activity's references to its views, so they can be released
        // along with the layout.
        target.mRecyclerViewDate = null;
        target.mRecyclerViewTime = null;
        target.mReasonFlowTag = null;
        target.mLlDate = null;
        target.mLlTime = null;
        target.mLlTool = null;
        target.mBtnSubmit = null;
        target.mViewContainer = null;
        target.mViewEmpty = null;
        target.mTvContanct = null;
    }
}
