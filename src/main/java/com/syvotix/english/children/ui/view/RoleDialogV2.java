/*
 * Centered modal dialog where the user splits two role names between two radio groups, each
 * offering the first role on the left and the second role on the right. Tapping a role in one
 * group moves the other group to the opposite role, so after the constructor's defaults the two
 * groups never hold the same role. Confirm reports both names to the Listener set through
 * setListener and closes the dialog, without any event bus. dismiss releases the ButterKnife
 * bindings, so an instance is not reused after it.
 */
package com.syvotix.english.children.ui.view;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.support.annotation.NonNull;
import android.view.Gravity;
import android.view.View;
import android.view.Window;
import android.widget.ImageView;
import android.widget.RadioButton;
import android.widget.RadioGroup;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;
import butterknife.Unbinder;

import com.syvotix.english.children.R;
import com.syvotix.english.children.util.ToastUtils;
import com.orhanobut.logger.Logger;

public class RoleDialogV2 {
    private String mRoleFirst;
    private String mRoleSecond;
    private Context mContext;
    private Dialog mDialog;
    /**
     * May be null; in that case confirm closes the dialog without reporting the choice.
     */
    private Listener mListener;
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
    @BindView(R.id.role_rg1)
    RadioGroup mRoleRg1;
    @BindView(R.id.role_rg2)
    RadioGroup mRoleRg2;
    @BindView(R.id.dialog_bt)
    DesignBtnView mDialogBt;
    private Unbinder mUnbinder;

    public RoleDialogV2(Context context) {
        mContext = context;
        mDialog = new Dialog(context, R.style.custom_dialog_theme);
        mDialog.setContentView(R.layout.view_role_dialog_v2);
        mUnbinder = ButterKnife.bind(this, mDialog);

        initLocation(context);
        initView();
        // These defaults match the rule that onClicked keeps: group one on the second role and
        // group two on the first.
        mRoleRg1.check(mRightRb1.getId());
        mRoleRg2.check(mLeftRb2.getId());
    }

    public RoleDialogV2 setListener(Listener listener) {
        mListener = listener;
        return this;
    }

    public RoleDialogV2 setRoleName(String mRoleFirst, String mRoleSecond) {
        // Concatenating with "" turns a null name into the text null instead of throwing.
        this.mRoleFirst = "" + mRoleFirst;
        this.mRoleSecond = "" + mRoleSecond;
        if (mContext == null) return this;

        mLeftRb1.setText(this.mRoleFirst);
        mLeftRb2.setText(this.mRoleFirst);
        mRightRb1.setText(this.mRoleSecond);
        mRightRb2.setText(this.mRoleSecond);
        return this;
    }

    private void initView() {
        // Back press and outside touch are ignored, so confirm is the only way the user closes it.
        mDialog.setCancelable(false);
        mDialog.setCanceledOnTouchOutside(false);
    }

    private void initLocation(Context context) {
        Window window = mDialog.getWindow();
        window.setGravity(Gravity.CENTER);
    }

    public Dialog getDialog() {
        return mDialog;
    }

    public void show() {
        // Skipping show for a finishing or destroyed activity avoids attaching a window to an
        // activity that is going away.
        if (mContext instanceof Activity) {
            Activity activity = (Activity) mContext;
            if (activity.isFinishing() || activity.isDestroyed()) return;
        }
        if (mDialog != null) mDialog.show();
    }

    public void hide() {
        // Keeps the bindings, unlike dismiss, so the same dialog can be shown again.
        if (mDialog != null && mDialog.isShowing()) mDialog.hide();
    }

    public void dismiss() {
        if (mDialog != null && mDialog.isShowing()) mDialog.dismiss();
        // ButterKnife clears the bound views here, so this instance must not be used afterwards.
        mUnbinder.unbind();
        mUnbinder = null;
    }

    @OnClick(R.id.dialog_bt)
    public void onViewClicked() {
        int check1 = mRoleRg1.getCheckedRadioButtonId();
        int check2 = mRoleRg2.getCheckedRadioButtonId();
        Logger.d(check1 + " " + check2);
        // With no role in group one, nothing is reported and the dialog stays open.
        if (check1 == -1) {
            ToastUtils.show("你还没选择饰演角色呢~");
            return;
        }
        if (mListener != null) {
            // Names are in group order, and a group with nothing checked gives "". With the
            // defaults the array is [second, first].
            String[] strings = new String[]{getStringById(check1), getStringById(check2)};
            mListener.click(strings);
        }
        dismiss();
    }

    @NonNull
    private String getStringById(int check1) {
        if (-1 == check1) return "";
        return ((RadioButton) mDialog.findViewById(check1)).getText().toString();
    }

    @OnClick({R.id.left_rb1, R.id.left_rb2, R.id.right_rb1, R.id.right_rb2})
    public void onClicked(View view) {
        switch (view.getId()) {
            // RadioGroup.check does not fire these click handlers, so each tap changes the other
            // group once and the change does not loop.
            case R.id.right_rb1:
                mRoleRg2.check(mLeftRb2.getId());
                break;
            case R.id.right_rb2:
                mRoleRg1.check(mLeftRb1.getId());
                break;
            // Example: tapping the first role in group one puts group two on the second role.
            case R.id.left_rb1:
                mRoleRg2.check(mRightRb2.getId());
                break;
            case R.id.left_rb2:
                mRoleRg1.check(mRightRb1.getId());
                break;
        }
    }

    /**
     * Receives the names chosen in group one and group two, in that order.
     */
    public interface Listener {
        void click(String[] data);
    }
}
