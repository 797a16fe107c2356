/*
 * Connects the views of the AbcStep1PlayAty layout to its fields and sends clicks on four of them
 * to its onViewClicked method. The constructor looks up each view by id in the source view. A
 * missing view, or one of the wrong type, fails with the quoted field description. The constructor
 * also keeps its own references to the four clickable views. unbind later clears the activity's
 * fields and detaches those listeners, and it may run only once per binding.
 */
package com.syvotix.english.children.ui.activity.v2;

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
    /**
     * These four references exist only so unbind can remove the click listeners; the target's own
     * view fields are nulled separately.
     */
    private View writeView;
    private View readView;
    private View nextView;
    private View backView;

    @UiThread
    public AbcStep1PlayAty_ViewBinding(AbcStep1PlayAty target) {
        // Uses the window's decor view as the root, so each id is searched across the whole
        // activity hierarchy; the activity must already have set its content view or the required
        // lookups fail.
        this(target, target.getWindow().getDecorView());
    }

    @UiThread
    public AbcStep1PlayAty_ViewBinding(final AbcStep1PlayAty target, View source) {
        this.target = target;

        target.mWtfProgress = Utils.findRequiredViewAsType(source, R.id.wtf_progress, "field 'mWtfProgress'", BothProgress.class);
        View view;
        // The description names both the field and the handler, so a missing view reports both
        // uses in its error.
        view = Utils.findRequiredView(source, R.id.view_write, "field 'mSetup2WriteIv' and method 'onViewClicked'");
        target.mSetup2WriteIv = Utils.castView(view, R.id.view_write, "field 'mSetup2WriteIv'", MaikefengView.class);
        writeView = view;
        // DebouncingOnClickListener drops a click that follows another too quickly, so a double
        // tap reaches onViewClicked once; all four buttons share that one handler, which must tell
        // them apart by the clicked view.
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.onViewClicked(v);
            }
        });
        view = Utils.findRequiredView(source, R.id.iv_read, "field 'mSetup2ReadIv' and method 'onViewClicked'");
        target.mSetup2ReadIv = Utils.castView(view, R.id.iv_read, "field 'mSetup2ReadIv'", ImageView.class);
        readView = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.onViewClicked(v);
            }
        });
        view = Utils.findRequiredView(source, R.id.iv_next, "field 'mSetup2NextIv' and method 'onViewClicked'");
        target.mSetup2NextIv = Utils.castView(view, R.id.iv_next, "field 'mSetup2NextIv'", ImageView.class);
        nextView = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.onViewClicked(v);
            }
        });
        view = Utils.findRequiredView(source, R.id.iv_back, "field 'mSetup2BackIv' and method 'onViewClicked'");
        target.mSetup2BackIv = Utils.castView(view, R.id.iv_back, "field 'mSetup2BackIv'", ImageView.class);
        backView = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.onViewClicked(v);
            }
        });
        // The container and the three item images are bound as fields only and get no listener, so
        // unbind has nothing to detach for them.
        target.mContainerLl = Utils.findRequiredViewAsType(source, R.id.container_ll, "field 'mContainerLl'", LinearLayout.class);
        target.mSetup2ItemIv0 = Utils.findRequiredViewAsType(source, R.id.setup2_item_iv0, "field 'mSetup2ItemIv0'", ImageView.class);
        target.mSetup2ItemIv1 = Utils.findRequiredViewAsType(source, R.id.setup2_item_iv1, "field 'mSetup2ItemIv1'", ImageView.class);
        target.mSetup2ItemIv2 = Utils.findRequiredViewAsType(source, R.id.setup2_item_iv2, "field 'mSetup2ItemIv2'", ImageView.class);
    }

    @Override
    @CallSuper
    public void unbind() {
        AbcStep1PlayAty target = this.target;
        // A second call finds target already null and throws, because target is cleared here
        // before anything else.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        target.mWtfProgress = null;
        target.mSetup2WriteIv = null;
        target.mSetup2ReadIv = null;
        target.mSetup2NextIv = null;
        target.mSetup2BackIv = null;
        target.mContainerLl = null;
        target.mSetup2ItemIv0 = null;
        target.mSetup2ItemIv1 = null;
        target.mSetup2ItemIv2 = null;

        // Removing the listeners means the views no longer hold the anonymous listeners, which
        // reference the activity.
        writeView.setOnClickListener(null);
        writeView = null;
        readView.setOnClickListener(null);
        readView = null;
        nextView.setOnClickListener(null);
        nextView = null;
        backView.setOnClickListener(null);
        backView = null;
    }
}
