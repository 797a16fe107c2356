/*
 * Connects an AbcStep2PlayAty screen to its layout. The constructor looks up each required view
 * under a root view and stores it in the screen's fields. Four of those views also get click
 * listeners that pass the clicked view to the screen's onViewClicked. The shorter constructor uses
 * the window's decor view as that root, so the layout must already be set. unbind nulls the
 * screen's fields and detaches the listeners, and it may run once only: a second call throws.
 */
package com.syvotix.english.children.index.home.letter;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.syvotix.english.children.R;
import com.syvotix.english.children.ui.view.BothProgress;
import com.syvotix.english.children.ui.view.MaikefengView;

public class AbcStep2PlayAty_ViewBinding implements Unbinder {
    /**
     * The screen whose fields are filled. unbind sets this to null, and that null is how a second
     * unbind is detected.
     */
    private AbcStep2PlayAty target;
    /**
     * The write, read, next and back views are also held here, not only in the screen, so unbind
     * can still remove their listeners after it has nulled the screen's fields.
     */
    private View view7f080693;
    private View view7f08025b;
    private View view7f080248;
    private View view7f08021c;

    @UiThread
    public AbcStep2PlayAty_ViewBinding(AbcStep2PlayAty target) {
        // Looking up under the decor view means setContentView must have run before this
        // constructor, or the required lookups below fail.
        this(target, target.getWindow().getDecorView());
    }

    @UiThread
    public AbcStep2PlayAty_ViewBinding(final AbcStep2PlayAty target, View source) {
        this.target = target;

        View view;
        // Each findRequired call throws if the id is missing from the source tree. The AsType form
        // also throws if the view is not of the given class. The quoted text names the field in
        // that error.
        target.mIvBgImg = Utils.findRequiredViewAsType(source, R.id.setup3_iv_bg_img, "field 'mIvBgImg'", ImageView.class);
        target.mIvImg = Utils.findRequiredViewAsType(source, R.id.setup3_iv_img, "field 'mIvImg'", ImageView.class);
        target.mTvText = Utils.findRequiredViewAsType(source, R.id.setup3_tv_text, "field 'mTvText'", TextView.class);
        target.mSetup3Text0 = Utils.findRequiredViewAsType(source, R.id.setup3_text0, "field 'mSetup3Text0'", TextView.class);
        target.mSetup3Text1 = Utils.findRequiredViewAsType(source, R.id.setup3_text1, "field 'mSetup3Text1'", TextView.class);
        target.mWtfProgress = Utils.findRequiredViewAsType(source, R.id.wtf_progress, "field 'mWtfProgress'", BothProgress.class);
        // findRequiredView followed by castView is used where one view is both stored in a field
        // and given a listener, so a single lookup serves both.
        view = Utils.findRequiredView(source, R.id.view_write, "field 'mSetup2WriteIv' and method 'onViewClicked'");
        target.mSetup2WriteIv = Utils.castView(view, R.id.view_write, "field 'mSetup2WriteIv'", MaikefengView.class);
        view7f080693 = view;
        // DebouncingOnClickListener ignores further clicks until a posted reset runs, so a quick
        // double tap reaches onViewClicked once. All four buttons share that one handler, which
        // has to tell them apart by the view it receives.
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.onViewClicked(p0);
            }
        });
        view = Utils.findRequiredView(source, R.id.iv_read, "field 'mSetup2ReadIv' and method 'onViewClicked'");
        target.mSetup2ReadIv = Utils.castView(view, R.id.iv_read, "field 'mSetup2ReadIv'", ImageView.class);
        view7f08025b = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.onViewClicked(p0);
            }
        });
        view = Utils.findRequiredView(source, R.id.iv_next, "field 'mSetup2NextIv' and method 'onViewClicked'");
        target.mSetup2NextIv = Utils.castView(view, R.id.iv_next, "field 'mSetup2NextIv'", ImageView.class);
        view7f080248 = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.onViewClicked(p0);
            }
        });
        view = Utils.findRequiredView(source, R.id.iv_back, "field 'mSetup2BackIv' and method 'onViewClicked'");
        target.mSetup2BackIv = Utils.castView(view, R.id.iv_back, "field 'mSetup2BackIv'", ImageView.class);
        view7f08021c = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.onViewClicked(p0);
            }
        });
        // The four layout containers are bound as plain View with no type check, so any view class
        // at these ids is accepted.
        target.mLayout0 = Utils.findRequiredView(source, R.id.layout0, "field 'mLayout0'");
        target.mLayout1 = Utils.findRequiredView(source, R.id.layout1, "field 'mLayout1'");
        target.mLayout2 = Utils.findRequiredView(source, R.id.layout2, "field 'mLayout2'");
        target.mLayoutAll = Utils.findRequiredView(source, R.id.layout_all, "field 'mLayoutAll'");
    }

    @Override
    @CallSuper
    public void unbind() {
        AbcStep2PlayAty target = this.target;
        // The target was set to null by an earlier unbind, so this is the guard that makes unbind
        // a one-time call.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        target.mIvBgImg = null;
        target.mIvImg = null;
        target.mTvText = null;
        target.mSetup3Text0 = null;
        target.mSetup3Text1 = null;
        target.mWtfProgress = null;
        target.mSetup2WriteIv = null;
        target.mSetup2ReadIv = null;
        target.mSetup2NextIv = null;
        target.mSetup2BackIv = null;
        target.mLayout0 = null;
        target.mLayout1 = null;
        target.mLayout2 = null;
        target.mLayoutAll = null;

        // Detaching the listeners stops these views from holding the anonymous listeners, each of
        // which references the screen.
        view7f080693.setOnClickListener(null);
        view7f080693 = null;
        view7f08025b.setOnClickListener(null);
        view7f08025b = null;
        view7f080248.setOnClickListener(null);
        view7f080248 = null;
        view7f08021c.setOnClickListener(null);
        view7f08021c = null;
    }
}
