/*
 * Connects the views of SettingActivity's layout to its fields and sends clicks on the switch and
 * the four rows to onClickSubmit. Binding happens in the constructor and must be undone exactly
 * once through unbind, which clears the fields and removes the listeners.
 */
package com.syvotix.english.children.ui.activity;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.syvotix.english.children.R;
import com.syvotix.english.children.ui.view.DesignBtnView;
import com.suke.widget.SwitchButton;

public class SettingActivity_ViewBinding implements Unbinder {
    private SettingActivity target;

    /**
     * Each of these keeps a view that received a click listener, so unbind can remove that
     * listener again.
     */
    private View view2131231421;
    private View view2131231176;
    private View view2131231183;
    private View view2131230866;
    private View view2131231181;

    /**
     * Binds against the window's decor view, so the activity's content view must already be set
     * when this runs.
     */
    @UiThread
    public SettingActivity_ViewBinding(SettingActivity target) {
        this(target, target.getWindow().getDecorView());
    }

    @UiThread
    public SettingActivity_ViewBinding(final SettingActivity target, View source) {
        this.target = target;

        // findRequiredView throws when the id is missing, and its message names the field and
        // method. castView throws when the view found has a different type.
        View view;
        view = Utils.findRequiredView(source, R.id.switchButton, "field 'mSwitchButton' and method 'onClickSubmit'");
        target.mSwitchButton = Utils.castView(view, R.id.switchButton, "field 'mSwitchButton'", SwitchButton.class);
        view2131231421 = view;
        // DebouncingOnClickListener drops rapid repeat clicks, so a quick double tap does not run
        // onClickSubmit twice.
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.onClickSubmit(p0);
            }
        });
        view = Utils.findRequiredView(source, R.id.ll_clear_cache, "field 'mLlClearCache' and method 'onClickSubmit'");
        target.mLlClearCache = Utils.castView(view, R.id.ll_clear_cache, "field 'mLlClearCache'", LinearLayout.class);
        view2131231176 = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.onClickSubmit(p0);
            }
        });
        view = Utils.findRequiredView(source, R.id.ll_new_version, "field 'mllNewVersion' and method 'onClickSubmit'");
        target.mllNewVersion = Utils.castView(view, R.id.ll_new_version, "field 'mllNewVersion'", LinearLayout.class);
        view2131231183 = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.onClickSubmit(p0);
            }
        });
        view = Utils.findRequiredView(source, R.id.dbv_log_off, "field 'mDbvLogoOff' and method 'onClickSubmit'");
        target.mDbvLogoOff = Utils.castView(view, R.id.dbv_log_off, "field 'mDbvLogoOff'", DesignBtnView.class);
        view2131230866 = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.onClickSubmit(p0);
            }
        });
        view = Utils.findRequiredView(source, R.id.ll_feekback, "field 'mLlFeekback' and method 'onClickSubmit'");
        target.mLlFeekback = Utils.castView(view, R.id.ll_feekback, "field 'mLlFeekback'", LinearLayout.class);
        view2131231181 = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.onClickSubmit(p0);
            }
        });
        // The two labels get no listener, so they need no kept reference for unbind.
        target.mTvVersionNumber = Utils.findRequiredViewAsType(source, R.id.tv_version_number, "field 'mTvVersionNumber'", TextView.class);
        target.mTvClear = Utils.findRequiredViewAsType(source, R.id.tv_clear, "field 'mTvClear'", TextView.class);
    }

    @CallSuper
    @Override
    public void unbind() {
        SettingActivity target = this.target;
        // A second call to unbind throws, because the first call clears target.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        // The fields are nulled so the activity no longer holds these views after unbinding.
        target.mSwitchButton = null;
        target.mLlClearCache = null;
        target.mllNewVersion = null;
        target.mDbvLogoOff = null;
        target.mLlFeekback = null;
        target.mTvVersionNumber = null;
        target.mTvClear = null;

        // The listeners are removed so the views no longer hold the listener objects that refer to
        // the activity.
        view2131231421.setOnClickListener(null);
        view2131231421 = null;
        view2131231176.setOnClickListener(null);
        view2131231176 = null;
        view2131231183.setOnClickListener(null);
        view2131231183 = null;
        view2131230866.setOnClickListener(null);
        view2131230866 = null;
        view2131231181.setOnClickListener(null);
        view2131231181 = null;
    }
}
