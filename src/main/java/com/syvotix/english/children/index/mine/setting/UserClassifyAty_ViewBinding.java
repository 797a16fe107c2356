/*
 * Wires UserClassifyAty's views. The constructor finds each required view under the source root
 * and stores the typed ones in the activity's fields. It gives four views a debouncing click
 * listener that calls target.onViewClicked(View), which switches on the view id. Views with
 * listeners are also kept here so unbind can detach them; unbind may run once and clears every
 * field and listener it set.
 */
package com.syvotix.english.children.index.mine.setting;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.syvotix.english.children.R;

public class UserClassifyAty_ViewBinding implements Unbinder {
    private UserClassifyAty target;

    /**
     * Views this object attached listeners to; tv_submit has no field in the activity, so its
     * entry here is its only reference.
     */
    private View view2131230909;
    private View view2131230922;
    private View view2131232120;
    private View view2131232217;

    @UiThread
    public UserClassifyAty_ViewBinding(UserClassifyAty target) {
        // Searches from the decor view, so the activity's content must be set before this runs or
        // the required-view lookups throw.
        this(target, target.getWindow().getDecorView());
    }

    @UiThread
    public UserClassifyAty_ViewBinding(final UserClassifyAty target, View source) {
        this.target = target;

        View view;
        view = Utils.findRequiredView(source, R.id.cb_child, "field 'cbChild' and method 'onViewClicked'");
        target.cbChild = Utils.castView(view, R.id.cb_child, "field 'cbChild'", CheckBox.class);
        view2131230909 = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.onViewClicked(p0);
            }
        });
        view = Utils.findRequiredView(source, R.id.cb_student, "field 'cbStudent' and method 'onViewClicked'");
        target.cbStudent = Utils.castView(view, R.id.cb_student, "field 'cbStudent'", CheckBox.class);
        view2131230922 = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.onViewClicked(p0);
            }
        });
        // etPhone, ivPhoneX and etCode are only looked up with a type check; they get no listener,
        // so unbind just nulls them.
        target.etPhone = Utils.findRequiredViewAsType(source, R.id.et_phone, "field 'etPhone'", EditText.class);
        target.ivPhoneX = Utils.findRequiredViewAsType(source, R.id.iv_phone_x, "field 'ivPhoneX'", ImageView.class);
        target.etCode = Utils.findRequiredViewAsType(source, R.id.et_code, "field 'etCode'", EditText.class);
        view = Utils.findRequiredView(source, R.id.tv_code, "field 'tvCode' and method 'onViewClicked'");
        target.tvCode = Utils.castView(view, R.id.tv_code, "field 'tvCode'", TextView.class);
        view2131232120 = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.onViewClicked(p0);
            }
        });
        view = Utils.findRequiredView(source, R.id.tv_submit, "method 'onViewClicked'");
        view2131232217 = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.onViewClicked(p0);
            }
        });
    }

    @Override
    @CallSuper
    public void unbind() {
        UserClassifyAty target = this.target;
        // Calling unbind twice throws instead of clearing twice.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        target.cbChild = null;
        target.cbStudent = null;
        target.etPhone = null;
        target.ivPhoneX = null;
        target.etCode = null;
        target.tvCode = null;

        // Detaching drops the anonymous listeners, which hold target, so views kept after this no
        // longer reach the activity.
        view2131230909.setOnClickListener(null);
        view2131230909 = null;
        view2131230922.setOnClickListener(null);
        view2131230922 = null;
        view2131232120.setOnClickListener(null);
        view2131232120 = null;
        view2131232217.setOnClickListener(null);
        view2131232217 = null;
    }
}
