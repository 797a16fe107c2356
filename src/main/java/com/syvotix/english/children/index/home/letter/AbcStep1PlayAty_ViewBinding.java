/*
 * Attaches AbcStep1PlayAty's views and click handling by resource id. The constructor looks up
 * each required view under a root view, casts it to the field's type and stores it in the
 * activity's fields. It routes clicks on the record, read, next and back views to onViewClicked.
 * unbind clears those fields and removes the four click listeners, so it may be called only once
 * per binding.
 */
package com.syvotix.english.children.index.home.letter;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.syvotix.english.children.R;
import com.syvotix.english.children.ui.view.BothProgress;
import com.syvotix.english.children.ui.view.MaikefengView;

public class AbcStep1PlayAty_ViewBinding implements Unbinder {
    private AbcStep1PlayAty target;

    private View viewWrite;
    private View viewRead;
    private View viewNext;
    private View viewBack;

    @UiThread
    public AbcStep1PlayAty_ViewBinding(AbcStep1PlayAty target) {
        // Uses the window's decor view as the root that the ids are searched under.
        this(target, target.getWindow().getDecorView());
    }

    @UiThread
    public AbcStep1PlayAty_ViewBinding(final AbcStep1PlayAty target, View source) {
        this.target = target;

        View view;
        // A missing or wrongly typed view raises an error naming the field given in the
        // description string.
        target.mWtfProgress = Utils.findRequiredViewAsType(source, R.id.wtf_progress, "field 'mWtfProgress'", BothProgress.class);
        view = Utils.findRequiredView(source, R.id.view_write, "field 'mSetup2WriteIv' and method 'onViewClicked'");
        target.mSetup2WriteIv = Utils.castView(view, R.id.view_write, "field 'mSetup2WriteIv'", MaikefengView.class);
        // Kept so unbind can remove this view's click listener later.
        viewWrite = view;
        // A DebouncingOnClickListener suppresses rapid repeat clicks before they reach
        // onViewClicked.
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.onViewClicked(v);
            }
        });
        view = Utils.findRequiredView(source, R.id.iv_read, "field 'mSetup2ReadIv' and method 'onViewClicked'");
        target.mSetup2ReadIv = Utils.castView(view, R.id.iv_read, "field 'mSetup2ReadIv'", ImageView.class);
        viewRead = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.onViewClicked(v);
            }
        });
        view = Utils.findRequiredView(source, R.id.iv_next, "field 'mSetup2NextIv' and method 'onViewClicked'");
        target.mSetup2NextIv = Utils.castView(view, R.id.iv_next, "field 'mSetup2NextIv'", ImageView.class);
        viewNext = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.onViewClicked(v);
            }
        });
        view = Utils.findRequiredView(source, R.id.iv_back, "field 'mSetup2BackIv' and method 'onViewClicked'");
        target.mSetup2BackIv = Utils.castView(view, R.id.iv_back, "field 'mSetup2BackIv'", ImageView.class);
        viewBack = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.onViewClicked(v);
            }
        });
        // The container and the three item views are looked up only; they get no click handler.
        target.mContainerLl = Utils.findRequiredViewAsType(source, R.id.container_ll, "field 'mContainerLl'", LinearLayout.class);
        target.mSetup2ItemIv0 = Utils.findRequiredViewAsType(source, R.id.setup2_item_iv0, "field 'mSetup2ItemIv0'", ImageView.class);
        target.mSetup2ItemIv1 = Utils.findRequiredViewAsType(source, R.id.setup2_item_iv1, "field 'mSetup2ItemIv1'", ImageView.class);
        target.mSetup2ItemIv2 = Utils.findRequiredViewAsType(source, R.id.setup2_item_iv2, "field 'mSetup2ItemIv2'", ImageView.class);
    }

    @Override
    @CallSuper
    public void unbind() {
        AbcStep1PlayAty target = this.target;
        // Clearing target first makes a second unbind call throw instead of clearing the fields
        // twice.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        // Nulls every view field in the activity, so code that runs after unbind finds no views.
        target.mWtfProgress = null;
        target.mSetup2WriteIv = null;
        target.mSetup2ReadIv = null;
        target.mSetup2NextIv = null;
        target.mSetup2BackIv = null;
        target.mContainerLl = null;
        target.mSetup2ItemIv0 = null;
        target.mSetup2ItemIv1 = null;
        target.mSetup2ItemIv2 = null;

        // Removing the listeners drops the views' references to the activity through the click
        // handlers.
        viewWrite.setOnClickListener(null);
        viewWrite = null;
        viewRead.setOnClickListener(null);
        viewRead = null;
        viewNext.setOnClickListener(null);
        viewNext = null;
        viewBack.setOnClickListener(null);
        viewBack = null;
    }
}
