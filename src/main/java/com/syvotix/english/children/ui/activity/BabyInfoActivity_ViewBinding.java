/*
 * Connects BabyInfoActivity's annotated fields to views in its layout and sends clicks on the head
 * image and save button to checkTouxiang and onViewClicked. unbind reverses this by nulling the
 * fields and removing both click listeners; calling it a second time throws IllegalStateException.
 */
package com.syvotix.english.children.ui.activity;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.syvotix.english.children.R;
import com.syvotix.english.children.ui.view.DesignBtnView;

public class BabyInfoActivity_ViewBinding implements Unbinder {
    private BabyInfoActivity target;
    /**
     * Head image view, kept so unbind can remove its click listener.
     */
    private View view2131231071;
    /**
     * Save button view, kept for the same reason.
     */
    private View view2131230869;

    @UiThread
    public BabyInfoActivity_ViewBinding(BabyInfoActivity target) {
        // Searches the activity's whole decor view for the bound ids.
        this(target, target.getWindow().getDecorView());
    }

    @UiThread
    public BabyInfoActivity_ViewBinding(final BabyInfoActivity target, View source) {
        this.target = target;

        View view;
        // Fails with the given description if the id is not found in source.
        target.mViewRoot = Utils.findRequiredView(source, R.id.view_root, "field 'mViewRoot'");
        view = Utils.findRequiredView(source, R.id.iv_my_baby_head, "field 'mivbabyHead' and method 'checkTouxiang'");
        target.mivbabyHead = Utils.castView(view, R.id.iv_my_baby_head, "field 'mivbabyHead'", ImageView.class);
        view2131231071 = view;
        // DebouncingOnClickListener drops rapid repeat clicks before calling the target method.
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.checkTouxiang(p0);
            }
        });
        target.mBabyNameTv = Utils.findRequiredViewAsType(source, R.id.baby_name_tv, "field 'mBabyNameTv'", EditText.class);
        target.mBabyAgeTv = Utils.findRequiredViewAsType(source, R.id.baby_age_tv, "field 'mBabyAgeTv'", TextView.class);
        target.mBabyGenderRg = Utils.findRequiredViewAsType(source, R.id.baby_gender_rg, "field 'mBabyGenderRg'", RadioGroup.class);
        target.mBoy = Utils.findRequiredViewAsType(source, R.id.rb_info_boy, "field 'mBoy'", RadioButton.class);
        target.mGirl = Utils.findRequiredViewAsType(source, R.id.rb_info_girl, "field 'mGirl'", RadioButton.class);
        view = Utils.findRequiredView(source, R.id.dbv_save, "field 'mDbvSave' and method 'onViewClicked'");
        target.mDbvSave = Utils.castView(view, R.id.dbv_save, "field 'mDbvSave'", DesignBtnView.class);
        view2131230869 = view;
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
        BabyInfoActivity target = this.target;
        // A null target marks bindings that were already cleared.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        target.mViewRoot = null;
        target.mivbabyHead = null;
        target.mBabyNameTv = null;
        target.mBabyAgeTv = null;
        target.mBabyGenderRg = null;
        target.mBoy = null;
        target.mGirl = null;
        target.mDbvSave = null;

        // Removing the listeners drops their references to the activity once it is unbound.
        view2131231071.setOnClickListener(null);
        view2131231071 = null;
        view2131230869.setOnClickListener(null);
        view2131230869 = null;
    }
}
