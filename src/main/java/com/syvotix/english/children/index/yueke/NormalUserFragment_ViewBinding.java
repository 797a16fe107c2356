/*
 * Connects the tv_call view in NormalUserFragment's layout to the fragment's no-argument
 * onViewClicked. unbind disconnects it again. No field on the fragment is assigned. Only the
 * clicked view is kept here, so its listener can be removed later.
 */
package com.syvotix.english.children.index.yueke;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.syvotix.english.children.R;

public class NormalUserFragment_ViewBinding implements Unbinder {
    private NormalUserFragment target;

    private View view7f08056f;

    @UiThread
    public NormalUserFragment_ViewBinding(final NormalUserFragment target, View source) {
        this.target = target;

        View view;
        // Throws if tv_call is missing from source. The description string appears in that
        // exception's message.
        view = Utils.findRequiredView(source, R.id.tv_call, "method 'onViewClicked'");
        view7f08056f = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.onViewClicked();
            }
        });
    }

    @Override
    @CallSuper
    public void unbind() {
        NormalUserFragment target = this.target;
        // unbind works once. A second call finds target null and throws.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        view7f08056f.setOnClickListener(null);
        view7f08056f = null;
    }
}
