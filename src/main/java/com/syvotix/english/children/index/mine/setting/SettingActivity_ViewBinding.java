/*
 * Wires the settings screen's views to SettingActivity. The constructor looks up each view under
 * the source root and stores the typed ones in the activity's fields. It also attaches a
 * debouncing click listener that forwards to target.onClickSubmit(View). Eleven views get
 * listeners and ten get fields; this object keeps every view it attached a listener to, so unbind
 * can find them again. The constructor needs the activity's layout already set, and unbind
 * reverses every step once, clearing fields and listeners so the views stop pointing back at the
 * activity.
 */
package com.syvotix.english.children.index.mine.setting;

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
    /**
     * Activity receiving the bindings; unbind nulls it and then treats null as the already-unbound
     * marker.
     */
    private SettingActivity target;

    /**
     * Each of these holds a view this object gave a click listener, kept so unbind can detach it;
     * the first six views are also held in target fields.
     */
    private View view2131231985;
    private View view2131231490;
    private View view2131231509;
    private View view2131230982;
    private View view2131231498;
    private View view2131231525;
    private View view2131231538;
    private View view2131231482;
    private View view2131231521;
    private View view2131231496;
    private View view2131231367;

    @UiThread
    public SettingActivity_ViewBinding(SettingActivity target) {
        // Uses the window's decor view as the search root, so any id in the activity's content
        // layout can be found.
        this(target, target.getWindow().getDecorView());
    }

    @UiThread
    public SettingActivity_ViewBinding(final SettingActivity target, View source) {
        this.target = target;

        View view;
        // findRequiredView throws IllegalStateException, quoting the description string, if the id
        // is absent, so a layout missing this id fails here instead of leaving a null field;
        // castView likewise fails if the view is not a SwitchButton.
        view = Utils.findRequiredView(source, R.id.switchButton, "field 'mSwitchButton' and method 'onClickSubmit'");
        target.mSwitchButton = Utils.castView(view, R.id.switchButton, "field 'mSwitchButton'", SwitchButton.class);
        view2131231985 = view;
        // Every listener in this constructor forwards to the same onClickSubmit, so
        // SettingActivity must tell the views apart by the clicked view's id. The debouncing
        // listener drops further clicks on debounced views until a posted runnable re-enables
        // clicking on the main thread.
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.onClickSubmit(p0);
            }
        });
        view = Utils.findRequiredView(source, R.id.ll_clear_cache, "field 'mLlClearCache' and method 'onClickSubmit'");
        target.mLlClearCache = Utils.castView(view, R.id.ll_clear_cache, "field 'mLlClearCache'", LinearLayout.class);
        view2131231490 = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.onClickSubmit(p0);
            }
        });
        view = Utils.findRequiredView(source, R.id.ll_new_version, "field 'mllNewVersion' and method 'onClickSubmit'");
        target.mllNewVersion = Utils.castView(view, R.id.ll_new_version, "field 'mllNewVersion'", LinearLayout.class);
        view2131231509 = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.onClickSubmit(p0);
            }
        });
        view = Utils.findRequiredView(source, R.id.dbv_log_off, "field 'mDbvLogoOff' and method 'onClickSubmit'");
        target.mDbvLogoOff = Utils.castView(view, R.id.dbv_log_off, "field 'mDbvLogoOff'", DesignBtnView.class);
        view2131230982 = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.onClickSubmit(p0);
            }
        });
        view = Utils.findRequiredView(source, R.id.ll_feekback, "field 'mLlFeekback' and method 'onClickSubmit'");
        target.mLlFeekback = Utils.castView(view, R.id.ll_feekback, "field 'mLlFeekback'", LinearLayout.class);
        view2131231498 = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.onClickSubmit(p0);
            }
        });
        view = Utils.findRequiredView(source, R.id.ll_teenager, "field 'mLlTeenager' and method 'onClickSubmit'");
        target.mLlTeenager = Utils.castView(view, R.id.ll_teenager, "field 'mLlTeenager'", LinearLayout.class);
        view2131231525 = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.onClickSubmit(p0);
            }
        });
        // These four text views are only looked up with a type check and get no listener, so
        // unbind only nulls their fields.
        target.mTvVersionNumber = Utils.findRequiredViewAsType(source, R.id.tv_version_number, "field 'mTvVersionNumber'", TextView.class);
        target.mTvClear = Utils.findRequiredViewAsType(source, R.id.tv_clear, "field 'mTvClear'", TextView.class);
        target.mTvUserClassify = Utils.findRequiredViewAsType(source, R.id.tv_user_classify, "field 'mTvUserClassify'", TextView.class);
        target.mTvTipTime = Utils.findRequiredViewAsType(source, R.id.tv_tip_time, "field 'mTvTipTime'", TextView.class);
        // The remaining views need click handling only: no activity field is set, so the stored
        // view field is the only reference unbind has for clearing the listener.
        view = Utils.findRequiredView(source, R.id.ll_unregister, "method 'onClickSubmit'");
        view2131231538 = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.onClickSubmit(p0);
            }
        });
        view = Utils.findRequiredView(source, R.id.ll_agreement, "method 'onClickSubmit'");
        view2131231482 = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.onClickSubmit(p0);
            }
        });
        view = Utils.findRequiredView(source, R.id.ll_student_identification, "method 'onClickSubmit'");
        view2131231521 = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.onClickSubmit(p0);
            }
        });
        view = Utils.findRequiredView(source, R.id.ll_eye, "method 'onClickSubmit'");
        view2131231496 = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.onClickSubmit(p0);
            }
        });
        view = Utils.findRequiredView(source, R.id.iv_wenhao, "method 'onClickSubmit'");
        view2131231367 = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.onClickSubmit(p0);
            }
        });
    }

    @Override
    @CallSuper
    public void unbind() {
        SettingActivity target = this.target;
        // A second unbind call throws instead of silently doing nothing; target is cleared before
        // the other steps, so the object counts as unbound from this point.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        // After unbind, SettingActivity code reading these fields gets null.
        target.mSwitchButton = null;
        target.mLlClearCache = null;
        target.mllNewVersion = null;
        target.mDbvLogoOff = null;
        target.mLlFeekback = null;
        target.mLlTeenager = null;
        target.mTvVersionNumber = null;
        target.mTvClear = null;
        target.mTvUserClassify = null;
        target.mTvTipTime = null;

        // Removing each listener matters because the anonymous listeners capture target, so a view
        // outliving the activity would otherwise keep the activity reachable.
        view2131231985.setOnClickListener(null);
        view2131231985 = null;
        view2131231490.setOnClickListener(null);
        view2131231490 = null;
        view2131231509.setOnClickListener(null);
        view2131231509 = null;
        view2131230982.setOnClickListener(null);
        view2131230982 = null;
        view2131231498.setOnClickListener(null);
        view2131231498 = null;
        view2131231525.setOnClickListener(null);
        view2131231525 = null;
        view2131231538.setOnClickListener(null);
        view2131231538 = null;
        view2131231482.setOnClickListener(null);
        view2131231482 = null;
        view2131231521.setOnClickListener(null);
        view2131231521 = null;
        view2131231496.setOnClickListener(null);
        view2131231496 = null;
        view2131231367.setOnClickListener(null);
        view2131231367 = null;
    }
}
