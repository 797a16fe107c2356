/*
 * Wires TeenagerReSetPwdAty's view fields and click handling and undoes them on unbind. The
 * constructor looks up each required view by id under the source root, keeps the two clickable
 * views in fields so unbind can detach their listeners, and routes clicks on the code and submit
 * buttons through debounced listeners to target.onViewClicked. unbind clears the target's view
 * fields and listeners, and a null target marks the bindings as already cleared.
 */
package com.syvotix.english.children.index.mine.setting.teenager;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.syvotix.english.children.R;

public class TeenagerReSetPwdAty_ViewBinding implements Unbinder {
    private TeenagerReSetPwdAty target;

    private View view2131232217;
    private View view2131232120;

    @UiThread
    public TeenagerReSetPwdAty_ViewBinding(TeenagerReSetPwdAty target) {
        // Uses the window's decor view as the lookup root, so the content view must already be set
        // before binding.
        this(target, target.getWindow().getDecorView());
    }

    @UiThread
    public TeenagerReSetPwdAty_ViewBinding(final TeenagerReSetPwdAty target, View source) {
        this.target = target;

        View view;
        target.etPhone = Utils.findRequiredViewAsType(source, R.id.et_phone, "field 'etPhone'", EditText.class);
        target.ivPhoneX = Utils.findRequiredViewAsType(source, R.id.iv_phone_x, "field 'ivPhoneX'", ImageView.class);
        target.etPwd = Utils.findRequiredViewAsType(source, R.id.et_pwd, "field 'etPwd'", EditText.class);
        target.etCode = Utils.findRequiredViewAsType(source, R.id.et_code, "field 'etCode'", EditText.class);
        // tv_code is both a field and a click target, so it is found once and then cast; tv_submit
        // has no field and only gets a listener.
        view = Utils.findRequiredView(source, R.id.tv_code, "field 'tvCode' and method 'onViewClicked'");
        target.tvCode = Utils.castView(view, R.id.tv_code, "field 'tvCode'", TextView.class);
        view2131232120 = view;
        // The debouncing listener drops clicks that arrive right after one is handled, so a double
        // tap sends one request.
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.onViewClicked(v);
            }
        });
        view = Utils.findRequiredView(source, R.id.tv_submit, "method 'onViewClicked'");
        view2131232217 = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.onViewClicked(v);
            }
        });
    }

    @Override
    @CallSuper
    public void unbind() {
        TeenagerReSetPwdAty target = this.target;
        // A second unbind throws, because the first one nulled target.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        target.etPhone = null;
        target.ivPhoneX = null;
        target.etPwd = null;
        target.etCode = null;
        target.tvCode = null;

        // Detaching the listeners drops their references to the activity held by the anonymous
        // classes.
        view2131232120.setOnClickListener(null);
        view2131232120 = null;
        view2131232217.setOnClickListener(null);
        view2131232217 = null;
    }
}
