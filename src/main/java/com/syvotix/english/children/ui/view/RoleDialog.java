/*
 * Modal dialog near the top of the screen where the user assigns two role names across three radio
 * groups. Each group offers the first role on the left and the second role on the right. Group one
 * is always in play, while groups two and three take turns: a tap in one clears the other, and the
 * click handler keeps the active group on the role opposite to group one. Confirm checks the
 * selection and posts a SELECT_ROLE event on RxBus with one name per group. dismiss releases the
 * ButterKnife bindings, so an instance is not reused after it.
 */
package com.syvotix.english.children.ui.view;

import android.app.Dialog;
import android.content.Context;
import android.support.annotation.NonNull;
import android.view.Gravity;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.RadioButton;
import android.widget.RadioGroup;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;
import butterknife.Unbinder;

import com.syvotix.english.children.R;
import com.syvotix.english.children.bean.EventMsg;
import com.syvotix.english.children.util.RxBus;
import com.syvotix.english.children.util.ToastUtils;
import com.orhanobut.logger.Logger;

public class RoleDialog {
    /**
     * mChecked1 to mChecked3 record which groups are active; they start with groups one and two,
     * matching the checks the constructor makes.
     */
    private boolean mChecked1 = true;
    private boolean mChecked2 = true;
    private boolean mChecked3;
    private String mRoleFirst;
    private String mRoleSecond;
    private Context mContext;
    private Dialog mDialog;
    @BindView(R.id.img_fumu)
    ImageView mImgFumu;
    @BindView(R.id.img_child)
    ImageView mImgChild;
    @BindView(R.id.left_rb1)
    RadioButton mLeftRb1;
    @BindView(R.id.right_rb1)
    RadioButton mRightRb1;
    @BindView(R.id.left_rb2)
    RadioButton mLeftRb2;
    @BindView(R.id.right_rb2)
    RadioButton mRightRb2;
    @BindView(R.id.left_rb3)
    RadioButton mLeftRb3;
    @BindView(R.id.right_rb3)
    RadioButton mRightRb3;
    @BindView(R.id.role_rg1)
    RadioGroup mRoleRg1;
    @BindView(R.id.role_rg2)
    RadioGroup mRoleRg2;
    @BindView(R.id.role_rg3)
    RadioGroup mRoleRg3;
    @BindView(R.id.dialog_bt)
    DesignBtnView mDialogBt;
    private Unbinder mUnbinder;

    public RoleDialog(Context context) {
        mContext = context;
        mDialog = new Dialog(context, R.style.custom_dialog_theme);
        mDialog.setContentView(R.layout.view_role_dialog);
        // Binding needs the content view set first, because it looks up the annotated ids inside
        // the dialog.
        mUnbinder = ButterKnife.bind(this, mDialog);

        initLocation(context);
        initView();
        // Default selection puts group one on the second role and group two on the first, and
        // leaves group three empty.
        mRoleRg1.check(mRightRb1.getId());
        mRoleRg2.check(mLeftRb2.getId());
    }

    public RoleDialog setRoleName(String mRoleFirst, String mRoleSecond) {
        // Concatenating with "" turns a null argument into the text null instead of throwing.
        this.mRoleFirst = "" + mRoleFirst;
        this.mRoleSecond = "" + mRoleSecond;
        if (mContext == null) return this;

        mLeftRb1.setText(this.mRoleFirst);
        mLeftRb2.setText(this.mRoleFirst);
        mLeftRb3.setText(this.mRoleFirst);
        mRightRb1.setText(this.mRoleSecond);
        mRightRb2.setText(this.mRoleSecond);
        mRightRb3.setText(this.mRoleSecond);
        return this;
    }

    private void initView() {
        // Neither back press nor outside touch closes it, so only a valid choice confirmed in
        // onViewClicked does.
        mDialog.setCancelable(false);
        mDialog.setCanceledOnTouchOutside(false);
    }

    private void initLocation(Context context) {
        Window window = mDialog.getWindow();
        window.setGravity(Gravity.TOP);
        WindowManager.LayoutParams attributes = window.getAttributes();
        // getDimension returns pixels as a float, and the cast truncates; the result becomes the
        // offset from the top edge set by Gravity.TOP.
        int dimension = (int) context.getResources().getDimension(R.dimen.custom_dialog_y);
        attributes.y = dimension;
        window.setAttributes(attributes);
    }

    public Dialog getDialog() {
        return mDialog;
    }

    public void show() {
        if (mDialog != null) mDialog.show();
    }

    /**
     * Unlike dismiss, this keeps the bindings, so show can bring the same dialog back.
     */
    public void hide() {
        if (mDialog != null && mDialog.isShowing()) mDialog.hide();
    }

    public void dismiss() {
        if (mDialog != null && mDialog.isShowing()) mDialog.dismiss();
        // After unbind the bound view fields are null, so onViewClicked or setRoleName cannot work
        // on this instance afterwards.
        mUnbinder.unbind();
        mUnbinder = null;
    }

    @OnClick(R.id.dialog_bt)
    public void onViewClicked() {
        int check1 = mRoleRg1.getCheckedRadioButtonId();
        int check2 = mRoleRg2.getCheckedRadioButtonId();
        int check3 = mRoleRg3.getCheckedRadioButtonId();
        Logger.d(check1 + " " + check2 + " " + check3);
        if (check1 == -1) {
            ToastUtils.show("你还没选择饰演角色呢~");
        } else if (check2 == -1 && check3 == -1) {
            ToastUtils.show("至少需要2个角色哦~");
        } else {
            // Groups with nothing checked become "" through getStringById. With group one on the
            // second role, group two on the first and group three empty, the array is [second,
            // first, ""].
            RxBus.getInstance().post(new EventMsg<>("SELECT_ROLE"
                    , new String[]{getStringById(check1), getStringById(check2), getStringById(check3)}));
            dismiss();
        }
    }

    @NonNull
    private String getStringById(int check1) {
        // -1 is the id RadioGroup reports when no button is checked.
        if (-1 == check1) return "";
        return ((RadioButton) mDialog.findViewById(check1)).getText().toString();
    }

    @OnClick({R.id.left_rb1, R.id.left_rb2, R.id.left_rb3, R.id.right_rb1, R.id.right_rb2, R.id.right_rb3})
    public void onClicked(View view) {
        switch (view.getId()) {
            case R.id.left_rb1:
                mChecked1 = true;
                // RadioGroup.check changes the selection without firing these click handlers, so
                // copying a choice into another group does not loop.
                if (mChecked2) mRoleRg2.check(mRightRb2.getId());
                if (mChecked3) mRoleRg3.check(mRightRb3.getId());
                break;
            case R.id.left_rb2:
                // A tap in group two makes it the active partner: group one moves to the opposite
                // role, and group three is cleared and marked inactive. Example: tapping the first
                // role here moves group one to the second role.
                mChecked2 = true;
                if (mChecked1) mRoleRg1.check(mRightRb1.getId());
                mChecked3 = false;
                mRoleRg3.clearCheck();
                break;
            case R.id.left_rb3:
                // Same rule as group two, with the roles of groups two and three swapped.
                mChecked3 = true;
                if (mChecked1) mRoleRg1.check(mRightRb1.getId());
                mChecked2 = false;
                mRoleRg2.clearCheck();
                break;
            case R.id.right_rb1:
                mChecked1 = true;
                if (mChecked2) mRoleRg2.check(mLeftRb2.getId());
                if (mChecked3) mRoleRg3.check(mLeftRb3.getId());
                break;
            case R.id.right_rb2:
                mChecked2 = true;
                if (mChecked1) mRoleRg1.check(mLeftRb1.getId());
                mChecked3 = false;
                mRoleRg3.clearCheck();
                break;
            case R.id.right_rb3:
                mChecked3 = true;
                if (mChecked1) mRoleRg1.check(mLeftRb1.getId());
                mChecked2 = false;
                mRoleRg2.clearCheck();
                break;
        }
    }
}
