/*
 * Connects MyComboActivity's annotated fields to views in its layout and routes clicks on the
 * loading view to the activity's onClick. The one-argument constructor searches under the window's
 * decor view, so it must run after setContentView. unbind reverses every assignment and may be
 * called only once.
 */
package com.syvotix.english.children.ui.activity;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.support.v7.widget.RecyclerView;
import android.view.View;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.syvotix.english.children.R;
import com.syvotix.english.children.ui.view.LoadingView;
import com.scwang.smartrefresh.layout.SmartRefreshLayout;

public class MyComboActivity_ViewBinding implements Unbinder {
    private MyComboActivity target;

    private View loadingView;

    @UiThread
    public MyComboActivity_ViewBinding(MyComboActivity target) {
        this(target, target.getWindow().getDecorView());
    }

    @UiThread
    public MyComboActivity_ViewBinding(final MyComboActivity target, View source) {
        this.target = target;

        // Each required lookup throws if the id is missing or the view has the wrong type, and
        // names the field in the message.
        target.mRecyclerView = Utils.findRequiredViewAsType(source, R.id.rcv_combo, "field 'mRecyclerView'", RecyclerView.class);
        View view;
        view = Utils.findRequiredView(source, R.id.loadingView, "field 'mLoadingView' and method 'onClick'");
        target.mLoadingView = Utils.castView(view, R.id.loadingView, "field 'mLoadingView'", LoadingView.class);
        loadingView = view;
        // The debouncing listener drops rapid repeat taps before forwarding the click to the
        // activity.
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.onClick(v);
            }
        });
        target.mRefreshLayout = Utils.findRequiredViewAsType(source, R.id.combo_refreshlayout, "field 'mRefreshLayout'", SmartRefreshLayout.class);
    }

    @Override
    @CallSuper
    public void unbind() {
        MyComboActivity target = this.target;
        // Clearing target first makes a second unbind throw instead of touching stale views.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        target.mRecyclerView = null;
        target.mLoadingView = null;
        target.mRefreshLayout = null;

        loadingView.setOnClickListener(null);
        loadingView = null;
    }
}
