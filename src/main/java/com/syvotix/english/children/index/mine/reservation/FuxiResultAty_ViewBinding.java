/*
 * Binds FuxiResultAty's four view fields, routes clicks on three of them to its onViewClicked, and
 * undoes both in unbind. The constructor looks up every view under a root view, which defaults to
 * the window's decor view. It keeps the three clickable views so their listeners can be removed
 * later. unbind can succeed only once; after that the target is cleared and a second call throws.
 */
package com.syvotix.english.children.index.mine.reservation;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.syvotix.english.children.R;
import com.syvotix.english.children.ui.view.DesignBtnView;

public class FuxiResultAty_ViewBinding implements Unbinder {
    private FuxiResultAty target;
    private View view2131231148;
    private View view2131231146;
    private View view2131231149;

    @UiThread
    public FuxiResultAty_ViewBinding(FuxiResultAty target) {
        // Uses the whole window as the search root, so the activity's content view must already be
        // set.
        this(target, target.getWindow().getDecorView());
    }

    @UiThread
    public FuxiResultAty_ViewBinding(final FuxiResultAty target, View source) {
        this.target = target;

        // These lookups throw, with the given description naming the field, when the id is missing
        // or the view has the wrong type.
        target.mTextView = Utils.findRequiredViewAsType(source, R.id.gsgd_result_fen, "field 'mTextView'", TextView.class);
        View view;
        view = Utils.findRequiredView(source, R.id.gsgd_result_back, "field 'mBackIv' and method 'onViewClicked'");
        target.mBackIv = Utils.castView(view, R.id.gsgd_result_back, "field 'mBackIv'", ImageView.class);
        view2131231146 = view;
        // The debouncing listener drops further clicks until the main thread has handled the first
        // one, so a single tap opens or closes a screen only once.
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View clicked) {
                target.onViewClicked(clicked);
            }
        });
        view = Utils.findRequiredView(source, R.id.gsgd_result_jixu, "field 'mJiXuView' and method 'onViewClicked'");
        target.mJiXuView = Utils.castView(view, R.id.gsgd_result_jixu, "field 'mJiXuView'", DesignBtnView.class);
        view2131231148 = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View clicked) {
                target.onViewClicked(clicked);
            }
        });
        view = Utils.findRequiredView(source, R.id.gsgd_result_one2one, "field 'mOne2OneView' and method 'onViewClicked'");
        target.mOne2OneView = Utils.castView(view, R.id.gsgd_result_one2one, "field 'mOne2OneView'", DesignBtnView.class);
        view2131231149 = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View clicked) {
                target.onViewClicked(clicked);
            }
        });
    }

    @Override
    @CallSuper
    public void unbind() {
        FuxiResultAty target = this.target;
        // Clearing target first makes any later call fail here instead of touching fields that are
        // already cleared.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        target.mTextView = null;
        target.mBackIv = null;
        target.mJiXuView = null;
        target.mOne2OneView = null;

        // Listeners are removed from the kept views so the views no longer hold a reference to the
        // activity.
        view2131231146.setOnClickListener(null);
        view2131231146 = null;
        view2131231148.setOnClickListener(null);
        view2131231148 = null;
        view2131231149.setOnClickListener(null);
        view2131231149 = null;
    }
}
