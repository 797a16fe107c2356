/*
 * Wires HomeABC_Aty's views to its fields and routes clicks on the five group views to
 * onViewClicked; unbind undoes all of it. The constructor looks up each required view from a root
 * view. It also keeps each clickable view, so unbind can later remove that view's listener. unbind
 * clears the target's fields, may run only once per binding, and throws on a second call.
 */
package com.syvotix.english.children.ui.activity;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.ImageView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.syvotix.english.children.R;

public class HomeABC_Aty_ViewBinding implements Unbinder {
    /**
     * Set in the constructor and nulled in unbind, so it also serves as the already-unbound flag.
     */
    private HomeABC_Aty target;

    /**
     * The five clickable group views, kept so unbind can still reach them after it has nulled the
     * activity's fields.
     */
    private View view2131230784;
    private View view2131230785;
    private View view2131230786;
    private View view2131230787;
    private View view2131230788;

    @UiThread
    public HomeABC_Aty_ViewBinding(HomeABC_Aty target) {
        // Without an explicit root, lookups start at the window's decor view, so the content view
        // must already be set.
        this(target, target.getWindow().getDecorView());
    }

    @UiThread
    public HomeABC_Aty_ViewBinding(final HomeABC_Aty target, View source) {
        this.target = target;

        View view;
        // findRequiredView throws if the layout lacks this id. The message text names the field
        // and the method for that error.
        view = Utils.findRequiredView(source, R.id.aty_abc_group1, "field 'mAtyAbcGroup1' and method 'onViewClicked'");
        // castView checks that the found view really is an ImageView before assigning it.
        target.mAtyAbcGroup1 = Utils.castView(view, R.id.aty_abc_group1, "field 'mAtyAbcGroup1'", ImageView.class);
        view2131230784 = view;
        // The debouncing listener ignores a click that follows too closely on one it has just
        // passed on, so a double tap opens one screen, not two.
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View clicked) {
                target.onViewClicked(clicked);
            }
        });
        view = Utils.findRequiredView(source, R.id.aty_abc_group2, "field 'mAtyAbcGroup2' and method 'onViewClicked'");
        target.mAtyAbcGroup2 = Utils.castView(view, R.id.aty_abc_group2, "field 'mAtyAbcGroup2'", ImageView.class);
        view2131230785 = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View clicked) {
                target.onViewClicked(clicked);
            }
        });
        view = Utils.findRequiredView(source, R.id.aty_abc_group3, "field 'mAtyAbcGroup3' and method 'onViewClicked'");
        target.mAtyAbcGroup3 = Utils.castView(view, R.id.aty_abc_group3, "field 'mAtyAbcGroup3'", ImageView.class);
        view2131230786 = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View clicked) {
                target.onViewClicked(clicked);
            }
        });
        view = Utils.findRequiredView(source, R.id.aty_abc_group4, "field 'mAtyAbcGroup4' and method 'onViewClicked'");
        target.mAtyAbcGroup4 = Utils.castView(view, R.id.aty_abc_group4, "field 'mAtyAbcGroup4'", ImageView.class);
        view2131230787 = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View clicked) {
                target.onViewClicked(clicked);
            }
        });
        view = Utils.findRequiredView(source, R.id.aty_abc_group5, "field 'mAtyAbcGroup5' and method 'onViewClicked'");
        target.mAtyAbcGroup5 = Utils.castView(view, R.id.aty_abc_group5, "field 'mAtyAbcGroup5'", ImageView.class);
        view2131230788 = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View clicked) {
                target.onViewClicked(clicked);
            }
        });
        // These five icons only show lock state, so they get fields but no listeners.
        target.mA2eIv = Utils.findRequiredViewAsType(source, R.id.a2e_iv, "field 'mA2eIv'", ImageView.class);
        target.mF2jIv = Utils.findRequiredViewAsType(source, R.id.f2j_iv, "field 'mF2jIv'", ImageView.class);
        target.mK2oIv = Utils.findRequiredViewAsType(source, R.id.k2o_iv, "field 'mK2oIv'", ImageView.class);
        target.mP2tIv = Utils.findRequiredViewAsType(source, R.id.p2t_iv, "field 'mP2tIv'", ImageView.class);
        target.mU2zIv = Utils.findRequiredViewAsType(source, R.id.u2z_iv, "field 'mU2zIv'", ImageView.class);
        target.mBollonRl = Utils.findRequiredView(source, R.id.container_balloon_rl, "field 'mBollonRl'");
    }

    @Override
    @CallSuper
    public void unbind() {
        HomeABC_Aty target = this.target;
        // Rejects a second unbind before any field is touched.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        // After unbind, any use of these fields fails with a NullPointerException.
        target.mAtyAbcGroup1 = null;
        target.mAtyAbcGroup2 = null;
        target.mAtyAbcGroup3 = null;
        target.mAtyAbcGroup4 = null;
        target.mAtyAbcGroup5 = null;
        target.mA2eIv = null;
        target.mF2jIv = null;
        target.mK2oIv = null;
        target.mP2tIv = null;
        target.mU2zIv = null;
        target.mBollonRl = null;

        // Each listener captures the target, so removing the listeners stops the views from
        // keeping the activity reachable.
        view2131230784.setOnClickListener(null);
        view2131230784 = null;
        view2131230785.setOnClickListener(null);
        view2131230785 = null;
        view2131230786.setOnClickListener(null);
        view2131230786 = null;
        view2131230787.setOnClickListener(null);
        view2131230787 = null;
        view2131230788.setOnClickListener(null);
        view2131230788 = null;
    }
}
