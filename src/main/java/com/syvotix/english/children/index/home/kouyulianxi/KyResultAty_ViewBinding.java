/*
 * Wires the views of a KyResultAty to its fields and click handler using ButterKnife helpers. The
 * constructor looks up each view by id in the given root and assigns it to the activity's field.
 * For the back, redo and scan views it also installs a debounced listener that forwards to
 * onViewClicked. unbind reverses all of this and may run only once.
 */
package com.syvotix.english.children.index.home.kouyulianxi;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.syvotix.english.children.R;
import com.syvotix.english.children.ui.view.DesignBtnView;

public class KyResultAty_ViewBinding implements Unbinder {
    /**
     * Set to null by unbind, which is how a second unbind call is detected.
     */
    private KyResultAty target;
    /**
     * Holds the back view so unbind can remove its click listener; the next two fields do the same
     * for the redo and scan views.
     */
    private View view7f0803f6;
    private View view7f0803f8;
    private View view7f0803f9;

    @UiThread
    public KyResultAty_ViewBinding(KyResultAty target) {
        // Without an explicit root, the lookups search the activity's whole window decor view.
        this(target, target.getWindow().getDecorView());
    }

    @UiThread
    public KyResultAty_ViewBinding(final KyResultAty target, View source) {
        this.target = target;

        View view;
        // Required lookups throw if the id is missing from source or the view has the wrong type,
        // so a layout change surfaces here at bind time.
        target.mTextView = Utils.findRequiredViewAsType(source, R.id.qjxx_result_fen, "field 'mTextView'", TextView.class);
        target.mRecyclerView = Utils.findRequiredViewAsType(source, R.id.rlv_share, "field 'mRecyclerView'", RecyclerView.class);
        view = Utils.findRequiredView(source, R.id.qjxx_result_back, "field 'mBackIv' and method 'onViewClicked'");
        target.mBackIv = Utils.castView(view, R.id.qjxx_result_back, "field 'mBackIv'", ImageView.class);
        view7f0803f6 = view;
        // All three listeners call the same onViewClicked and pass it the clicked view, so that
        // method must tell back, redo and scan apart by the view it receives.
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View clicked) {
                target.onViewClicked(clicked);
            }
        });
        view = Utils.findRequiredView(source, R.id.qjxx_result_redo, "field 'mRedoView' and method 'onViewClicked'");
        target.mRedoView = Utils.castView(view, R.id.qjxx_result_redo, "field 'mRedoView'", DesignBtnView.class);
        view7f0803f8 = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View clicked) {
                target.onViewClicked(clicked);
            }
        });
        view = Utils.findRequiredView(source, R.id.qjxx_result_scan, "field 'mScanView' and method 'onViewClicked'");
        target.mScanView = Utils.castView(view, R.id.qjxx_result_scan, "field 'mScanView'", DesignBtnView.class);
        view7f0803f9 = view;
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
        KyResultAty target = this.target;
        // Throws on a second call rather than clearing the fields twice.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        target.mTextView = null;
        target.mRecyclerView = null;
        target.mBackIv = null;
        target.mRedoView = null;
        target.mScanView = null;

        // Removing the listeners drops the anonymous classes that capture target, so the views no
        // longer keep the activity reachable.
        view7f0803f6.setOnClickListener(null);
        view7f0803f6 = null;
        view7f0803f8.setOnClickListener(null);
        view7f0803f8 = null;
        view7f0803f9.setOnClickListener(null);
        view7f0803f9 = null;
    }
}
