/*
 * Binds AbcItemAty's annotated fields to views found under a root view, in the ButterKnife
 * pattern. Six views also get a debounced click listener that forwards to target.onViewClicked.
 * Those six are kept in fields so that unbind can detach their listeners after clearing every
 * bound field on the target.
 */
package com.syvotix.english.children.index.home.letter;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.syvotix.english.children.R;
import com.syvotix.english.children.ui.view.SetupImageView;

public class AbcItemAty_ViewBinding implements Unbinder {
    /**
     * Cleared by unbind, so a second unbind throws.
     */
    private AbcItemAty target;

    /**
     * These references exist only so unbind can remove the click listeners.
     */
    private View backIvClickView;
    private View imgIvClickView;
    private View index20ClickView;
    private View index21ClickView;
    private View index22ClickView;
    private View shareTvClickView;

    @UiThread
    public AbcItemAty_ViewBinding(AbcItemAty target) {
        // Uses the window's decor view as the root, so the content view must already be set;
        // AbcItemAty binds after setContentView.
        this(target, target.getWindow().getDecorView());
    }

    @UiThread
    public AbcItemAty_ViewBinding(final AbcItemAty target, View source) {
        this.target = target;

        View view;
        // findRequiredView throws if the id is absent, and the description string goes into that
        // error message.
        view = Utils.findRequiredView(source, R.id.abc_index2_back_iv, "field 'mAbcIndex2BackIv' and method 'onViewClicked'");
        target.mAbcIndex2BackIv = Utils.castView(view, R.id.abc_index2_back_iv, "field 'mAbcIndex2BackIv'", ImageView.class);
        backIvClickView = view;
        // Forwards to the activity through a debouncing listener, so repeated rapid taps are not
        // all delivered.
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.onViewClicked(p0);
            }
        });
        view = Utils.findRequiredView(source, R.id.abc_index2_img_iv, "field 'mAbcIndex2ImgIv' and method 'onViewClicked'");
        target.mAbcIndex2ImgIv = Utils.castView(view, R.id.abc_index2_img_iv, "field 'mAbcIndex2ImgIv'", ImageView.class);
        imgIvClickView = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.onViewClicked(p0);
            }
        });
        view = Utils.findRequiredView(source, R.id.abc_index2_0_iv, "field 'mAbcIndex20Iv' and method 'onViewClicked'");
        target.mAbcIndex20Iv = Utils.castView(view, R.id.abc_index2_0_iv, "field 'mAbcIndex20Iv'", SetupImageView.class);
        index20ClickView = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.onViewClicked(p0);
            }
        });
        view = Utils.findRequiredView(source, R.id.abc_index2_1_iv, "field 'mAbcIndex21Iv' and method 'onViewClicked'");
        target.mAbcIndex21Iv = Utils.castView(view, R.id.abc_index2_1_iv, "field 'mAbcIndex21Iv'", SetupImageView.class);
        index21ClickView = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.onViewClicked(p0);
            }
        });
        view = Utils.findRequiredView(source, R.id.abc_index2_2_iv, "field 'mAbcIndex22Iv' and method 'onViewClicked'");
        target.mAbcIndex22Iv = Utils.castView(view, R.id.abc_index2_2_iv, "field 'mAbcIndex22Iv'", SetupImageView.class);
        index22ClickView = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.onViewClicked(p0);
            }
        });
        // Views without click handlers are found and cast in one call, and no reference is kept
        // for unbind.
        target.mCommonLl = Utils.findRequiredViewAsType(source, R.id.common_ll, "field 'mCommonLl'", LinearLayout.class);
        target.mAbcIndex2Img2Iv = Utils.findRequiredViewAsType(source, R.id.abc_index2_img2_iv, "field 'mAbcIndex2Img2Iv'", ImageView.class);
        target.mAbcFen0Tv = Utils.findRequiredViewAsType(source, R.id.abc_fen0_tv, "field 'mAbcFen0Tv'", TextView.class);
        target.mAbcFen1Tv = Utils.findRequiredViewAsType(source, R.id.abc_fen1_tv, "field 'mAbcFen1Tv'", TextView.class);
        target.mAbcFen2Tv = Utils.findRequiredViewAsType(source, R.id.abc_fen2_tv, "field 'mAbcFen2Tv'", TextView.class);
        target.mAbcFenLl = Utils.findRequiredViewAsType(source, R.id.abc_fen_ll, "field 'mAbcFenLl'", LinearLayout.class);
        target.mDcFenRl = Utils.findRequiredViewAsType(source, R.id.dc_fen_rl, "field 'mDcFenRl'", ViewGroup.class);
        view = Utils.findRequiredView(source, R.id.abc_index2_share_tv, "field 'mAbcIndex2ShareTv' and method 'onViewClicked'");
        target.mAbcIndex2ShareTv = Utils.castView(view, R.id.abc_index2_share_tv, "field 'mAbcIndex2ShareTv'", TextView.class);
        shareTvClickView = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.onViewClicked(p0);
            }
        });
        target.mFenLl = Utils.findRequiredViewAsType(source, R.id.fen_ll, "field 'mFenLl'", LinearLayout.class);
    }

    @Override
    @CallSuper
    public void unbind() {
        AbcItemAty target = this.target;
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        // Cleared before the fields, so a failure later in this method still marks the binding as
        // released.
        this.target = null;

        // Nulling the target's fields drops its references to the view tree.
        target.mAbcIndex2BackIv = null;
        target.mAbcIndex2ImgIv = null;
        target.mAbcIndex20Iv = null;
        target.mAbcIndex21Iv = null;
        target.mAbcIndex22Iv = null;
        target.mCommonLl = null;
        target.mAbcIndex2Img2Iv = null;
        target.mAbcFen0Tv = null;
        target.mAbcFen1Tv = null;
        target.mAbcFen2Tv = null;
        target.mAbcFenLl = null;
        target.mDcFenRl = null;
        target.mAbcIndex2ShareTv = null;
        target.mFenLl = null;

        // Detaching the listeners stops the views from holding the anonymous listeners, which
        // reference the target.
        backIvClickView.setOnClickListener(null);
        backIvClickView = null;
        imgIvClickView.setOnClickListener(null);
        imgIvClickView = null;
        index20ClickView.setOnClickListener(null);
        index20ClickView = null;
        index21ClickView.setOnClickListener(null);
        index21ClickView = null;
        index22ClickView.setOnClickListener(null);
        index22ClickView = null;
        shareTvClickView.setOnClickListener(null);
        shareTvClickView = null;
    }
}
