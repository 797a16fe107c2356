/*
 * Connects the views of a DcStep0PlayAty screen to that activity's fields and sends clicks on four
 * of them to its onViewClicked method. The constructor finds each view by id under the given root
 * and casts it where the field needs a specific type. It keeps each clickable view so that unbind
 * can later detach its listener. unbind clears every field it set and throws IllegalStateException
 * if it is called a second time.
 */
package com.syvotix.english.children.index.home.word;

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

public class DcStep0PlayAty_ViewBinding implements Unbinder {
    /**
     * Holds the activity until unbind; null afterwards, which is how a repeated unbind is
     * detected.
     */
    private DcStep0PlayAty target;

    /**
     * Each of these four fields holds a view that got a click listener, so that unbind can remove
     * that listener.
     */
    private View view7f080693;
    private View view7f08025b;
    private View view7f080248;
    private View view7f08021c;

    @UiThread
    public DcStep0PlayAty_ViewBinding(DcStep0PlayAty target) {
        // Uses the window's decor view as the search root, so the activity's content view must
        // already be set or the required lookups fail.
        this(target, target.getWindow().getDecorView());
    }

    @UiThread
    public DcStep0PlayAty_ViewBinding(final DcStep0PlayAty target, View source) {
        this.target = target;

        View view;
        // findRequiredView throws if the id is absent; the quoted text names the field in that
        // error message.
        target.mLayoutOut = Utils.findRequiredView(source, R.id.layout_img0, "field 'mLayoutOut'");
        target.mIvOut = Utils.findRequiredViewAsType(source, R.id.dc_setup1_img_iv, "field 'mIvOut'", ImageView.class);
        target.mTvOut0 = Utils.findRequiredViewAsType(source, R.id.tv_text0_0, "field 'mTvOut0'", TextView.class);
        target.mTvOut1 = Utils.findRequiredViewAsType(source, R.id.tv_text0_1, "field 'mTvOut1'", TextView.class);
        target.mLayoutIn = Utils.findRequiredView(source, R.id.layout_img1, "field 'mLayoutIn'");
        target.mIvIn = Utils.findRequiredViewAsType(source, R.id.dc_setup1_img1_iv, "field 'mIvIn'", ImageView.class);
        target.mTvIn0 = Utils.findRequiredViewAsType(source, R.id.tv_text1_0, "field 'mTvIn0'", TextView.class);
        target.mTvIn1 = Utils.findRequiredViewAsType(source, R.id.tv_text1_1, "field 'mTvIn1'", TextView.class);
        target.mWtfProgress = Utils.findRequiredViewAsType(source, R.id.wtf_progress, "field 'mWtfProgress'", BothProgress.class);
        // One lookup serves both the field and the click binding, so the error text mentions both.
        view = Utils.findRequiredView(source, R.id.view_write, "field 'mSetup2WriteIv' and method 'onViewClicked'");
        target.mSetup2WriteIv = Utils.castView(view, R.id.view_write, "field 'mSetup2WriteIv'", MaikefengView.class);
        view7f080693 = view;
        // The listener captures target, which is why unbind must later clear it from the view.
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                // All four clickable views call the same method, which has to tell them apart by
                // view id.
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
    }

    @Override
    @CallSuper
    public void unbind() {
        // Read into a local first so the field can be nulled before the activity's references are
        // cleared.
        DcStep0PlayAty target = this.target;
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        target.mLayoutOut = null;
        target.mIvOut = null;
        target.mTvOut0 = null;
        target.mTvOut1 = null;
        target.mLayoutIn = null;
        target.mIvIn = null;
        target.mTvIn0 = null;
        target.mTvIn1 = null;
        target.mWtfProgress = null;
        target.mSetup2WriteIv = null;
        target.mSetup2ReadIv = null;
        target.mSetup2NextIv = null;
        target.mSetup2BackIv = null;

        // Removing the listener drops the anonymous class's reference to the activity held by the
        // view.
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
