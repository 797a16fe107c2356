/*
 * Connects PatriarchActivity's annotated fields and click handler to the views of its layout. The
 * one-argument constructor searches the window's decor view. The two-argument one looks up each id
 * under source and assigns the field, failing when a required view is missing or of the wrong
 * type. The picture and the save button also get debouncing click listeners that forward to
 * onViewClicked. Both views are kept so unbind can detach those listeners, and unbind clears every
 * field and may run only once.
 */
package com.syvotix.english.children.index.mine.info;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.syvotix.english.children.R;
import com.syvotix.english.children.ui.view.DesignBtnView;
import com.syvotix.english.children.ui.view.TextViewCusTF;

public class PatriarchActivity_ViewBinding implements Unbinder
{
    private PatriarchActivity target;

    /**
     * The two clickable views, held only so unbind can remove their listeners.
     */
    private View view2131231302;
    private View view2131230985;

    @UiThread
    public PatriarchActivity_ViewBinding(PatriarchActivity target)
    {
        this(target, target.getWindow().getDecorView());
    }

    @UiThread
    public PatriarchActivity_ViewBinding(final PatriarchActivity target, View source)
    {
        this.target = target;

        View view;
        // findRequiredView and the cast helpers throw, quoting the field description, when an id
        // is absent or the view has another type. The layout and these fields must therefore stay
        // in step.
        target.mViewRoot = Utils.findRequiredView(source, R.id.view_root, "field 'mViewRoot'");
        view = Utils.findRequiredView(source, R.id.iv_my_patriarch_picture, "field 'mIvMyPatriarchPicture' and method 'onViewClicked'");
        target.mIvMyPatriarchPicture = Utils.castView(view, R.id.iv_my_patriarch_picture, "field 'mIvMyPatriarchPicture'", ImageView.class);
        view2131231302 = view;
        view.setOnClickListener(new DebouncingOnClickListener()
        {
            @Override
            public void doClick(View clicked)
            {
                target.onViewClicked(clicked);
            }
        });
        target.mLlPatriarchNickname = Utils.findRequiredViewAsType(source, R.id.ll_patriarch_nickname, "field 'mLlPatriarchNickname'", LinearLayout.class);
        target.mTvLengthConfine = Utils.findRequiredViewAsType(source, R.id.tv_length_confine, "field 'mTvLengthConfine'", TextView.class);
        target.mTvcfMy = Utils.findRequiredViewAsType(source, R.id.tvcf_my, "field 'mTvcfMy'", TextViewCusTF.class);
        view = Utils.findRequiredView(source, R.id.dbv_save, "field 'mDbvSave' and method 'onViewClicked'");
        target.mDbvSave = Utils.castView(view, R.id.dbv_save, "field 'mDbvSave'", DesignBtnView.class);
        view2131230985 = view;
        view.setOnClickListener(new DebouncingOnClickListener()
        {
            @Override
            public void doClick(View clicked)
            {
                target.onViewClicked(clicked);
            }
        });
        target.mJiazhangName = Utils.findRequiredViewAsType(source, R.id.jiazhang_name, "field 'mJiazhangName'", EditText.class);
        target.mJiazhangGender = Utils.findRequiredViewAsType(source, R.id.jiazhang_gender, "field 'mJiazhangGender'", RadioGroup.class);
        target.mAtyPatFather = Utils.findRequiredViewAsType(source, R.id.aty_pat_father, "field 'mAtyPatFather'", RadioButton.class);
        target.mAtyPatMother = Utils.findRequiredViewAsType(source, R.id.aty_pat_mother, "field 'mAtyPatMother'", RadioButton.class);
    }

    @Override
    @CallSuper
    public void unbind()
    {
        PatriarchActivity target = this.target;
        // A second call finds target already null and throws, so each binding can be unbound
        // exactly once.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        target.mViewRoot = null;
        target.mIvMyPatriarchPicture = null;
        target.mLlPatriarchNickname = null;
        target.mTvLengthConfine = null;
        target.mTvcfMy = null;
        target.mDbvSave = null;
        target.mJiazhangName = null;
        target.mJiazhangGender = null;
        target.mAtyPatFather = null;
        target.mAtyPatMother = null;

        // Listeners are cleared as well as fields, so the views no longer reach the activity
        // through their click callbacks.
        view2131231302.setOnClickListener(null);
        view2131231302 = null;
        view2131230985.setOnClickListener(null);
        view2131230985 = null;
    }
}
