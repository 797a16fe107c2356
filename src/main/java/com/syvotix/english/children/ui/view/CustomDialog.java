/*
 * Wraps a themed Dialog built from one fixed layout and configures it through setters that each
 * return this, so calls can be chained. The constructor looks up the views once through
 * DialogHolder, hides the title and both messages, positions the window and wires the three
 * buttons. Each button runs its stored callback, if one is set, and then dismisses the dialog. A
 * cancel (back key or outside touch) runs only the cancel callback. Callbacks are read at click
 * time, so setters work before or after show. The context must be a BaseActivity or the
 * constructor's cast throws.
 */
package com.syvotix.english.children.ui.view;

import android.app.Dialog;
import android.content.Context;
import android.view.Gravity;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.TextView;

import com.syvotix.english.children.R;
import com.syvotix.english.children.base.BaseActivity;
import com.sensorsdata.analytics.android.sdk.SensorsDataAutoTrackHelper;

/**
 * 自定义弹框
 */
public class CustomDialog {

    /**
     * Only read in the constructor, where it is cast to BaseActivity to get the screen
     * orientation.
     */
    private Context mContext;
    private Dialog mDialog;
    /**
     * Built once per dialog; getDialogHolder exposes it so callers can adjust views that no setter
     * covers.
     */
    private DialogHolder mDialogHolder;
    /**
     * Callbacks for the single, left and right buttons and for cancel; a null callback means the
     * button only dismisses.
     */
    private DialogCallback mDialogCallback;
    private DialogCallback mLeftCallback;
    private DialogCallback mRightCallback;
    private DialogCallback mCancelCallback;

    public DialogHolder getDialogHolder() {
        return mDialogHolder;
    }

    public CustomDialog(Context context) {
        mContext = context;
        mDialog = new Dialog(context, R.style.custom_dialog_theme);
        mDialog.setContentView(R.layout.view_custom_dialog);
        Window window = mDialog.getWindow();
        // getScreenOrientation() == 0 gives a centered window; any other value pins the window
        // near the top.
        boolean isLandscape = ((BaseActivity) mContext).getScreenOrientation() == 0;
        if (isLandscape) {
            window.setGravity(Gravity.CENTER);
        } else {
            window.setGravity(Gravity.TOP);
            WindowManager.LayoutParams layoutParams = window.getAttributes();
            // With TOP gravity, y is the pixel offset from the top edge; getDimension returns a
            // float, which is truncated here.
            layoutParams.y = (int) context.getResources().getDimension(R.dimen.custom_dialog_y);
            window.setAttributes(layoutParams);
        }

        // Must follow setContentView, because DialogHolder finds its views in the dialog's
        // content.
        mDialogHolder = new DialogHolder(mDialog);

        // These start hidden so an unset text takes no space; setTitle, setMsg and setMsg2 make
        // them visible.
        mDialogHolder.mDialogTitle.setVisibility(View.GONE);
        mDialogHolder.mDialogMsg.setVisibility(View.GONE);
        mDialogHolder.mDialogMsg2.setVisibility(View.GONE);

        // The callback gets the still-showing dialog before dismiss runs; dismiss() does not fire
        // the cancel listener, so a button click never reaches mCancelCallback.
        mDialogHolder.mDialogBt.setOnClickListener(v -> {
            if (null != mDialogCallback) {
                mDialogCallback.dialogConfirm(mDialog);
            }
            dismiss();
            SensorsDataAutoTrackHelper.trackViewOnClick(v);
        });
        mDialogHolder.mDialogBtLeft.setOnClickListener(v -> {
            if (null != mLeftCallback) {
                mLeftCallback.dialogConfirm(mDialog);
            }
            dismiss();
            SensorsDataAutoTrackHelper.trackViewOnClick(v);
        });
        mDialogHolder.mDialogBtRight.setOnClickListener(v -> {
            if (null != mRightCallback) {
                mRightCallback.dialogConfirm(mDialog);
            }
            dismiss();
            SensorsDataAutoTrackHelper.trackViewOnClick(v);
        });
        // Reached only through a cancel (back key, outside touch or Dialog.cancel), not through
        // the button handlers.
        mDialog.setOnCancelListener(dialog -> {
            if (null != mCancelCallback) {
                mCancelCallback.dialogConfirm(mDialog);
            }
        });
    }

    /**
     * 内容2是否加粗
     *
     * @param bold 是否加粗
     * @return
     */
    public CustomDialog setMsg2Bold(boolean bold) {
        mDialogHolder.mDialogMsg2.getPaint().setFakeBoldText(bold);
        return this;
    }

    /**
     * Sets whether this dialog is canceled when touched outside the window's
     * bounds. If setting to true, the dialog is set to be cancelable if not
     * already set.
     *
     * @param canceledOnTouchOutside Whether the dialog should be canceled when touched outside
     * @return
     */
    public CustomDialog setCanceledOnTouchOutside(boolean canceledOnTouchOutside) {
        mDialog.setCanceledOnTouchOutside(canceledOnTouchOutside);
        return this;
    }

    /**
     * Sets whether this dialog is cancelable with the
     * {@link KeyEvent#KEYCODE_BACK BACK} key.
     *
     * @param cancelable
     * @return
     */
    public CustomDialog setCancelable(boolean cancelable) {
        mDialog.setCancelable(cancelable);
        return this;
    }

    /**
     * 设置左侧icon样式
     *
     * @param isIcon2 是否为icon2带内容样式，否则是icon1一个图标样式
     * @return
     */
    public CustomDialog setLeftIconStyle(boolean isIcon2) {
        // The plain icon and the icon-with-content block are exclusive, so exactly one of them is
        // visible after this call.
        if (isIcon2) {
            mDialogHolder.mDialogIcon.setVisibility(View.GONE);
            mDialogHolder.mDialogIcon2Content.setVisibility(View.VISIBLE);
        } else {
            mDialogHolder.mDialogIcon.setVisibility(View.VISIBLE);
            mDialogHolder.mDialogIcon2Content.setVisibility(View.GONE);
        }
        return this;
    }

    /**
     * 设置按钮样式
     *
     * @param twoButton 单  1  按钮或者 两个 按钮样式
     * @return
     */
    public CustomDialog setTwoButtonStyle(boolean twoButton) {
        // With a single flag, two-button mode makes both buttons primary; false shows only the
        // single button.
        return setTwoButtonStyle(twoButton, true, true);
    }

    /**
     * 设置按钮样式
     *
     * @param leftIsPrimary 左按钮 是否是 Primary 样式
     * @param ringtIsPrimary 右按钮 是否是 Primary 样式
     * @return
     */
    public CustomDialog setTwoButtonStyle(boolean leftIsPrimary, boolean ringtIsPrimary) {
        // Always switches to the two-button layout and only chooses each button's style.
        return setTwoButtonStyle(true, leftIsPrimary, ringtIsPrimary);
    }

    /**
     * In two-button mode the pair container is shown and the single button hidden, and styles go
     * through setStyle(1) for primary and setStyle(0) otherwise; in single mode only visibility
     * changes and the pair's styles are left as they were.
     */
    private CustomDialog setTwoButtonStyle(boolean twoButton, boolean leftIsPrimary, boolean ringtIsPrimary) {
        if (twoButton) {
            mDialogHolder.mBt2Content.setVisibility(View.VISIBLE);
            mDialogHolder.mDialogBt.setVisibility(View.GONE);
            if (leftIsPrimary) {
                mDialogHolder.mDialogBtLeft.setStyle(1);
            } else {
                mDialogHolder.mDialogBtLeft.setStyle(0);
            }
            if (ringtIsPrimary) {
                mDialogHolder.mDialogBtRight.setStyle(1);
            } else {
                mDialogHolder.mDialogBtRight.setStyle(0);
            }
        } else {
            mDialogHolder.mBt2Content.setVisibility(View.GONE);
            mDialogHolder.mDialogBt.setVisibility(View.VISIBLE);
        }
        return this;
    }

    /**
     * 设置按钮监听器
     *
     * @param mDialogCallback
     * @return
     */
    public CustomDialog setOnClickListener(String str, DialogCallback mDialogCallback) {
        // Sets the label and replaces any earlier callback; a null callback leaves the button
        // dismissing without further work.
        mDialogHolder.mDialogBt.setText(str);
        this.mDialogCallback = mDialogCallback;
        return this;
    }

    /**
     * 设置按钮监听器
     *
     * @param mLeftCallback
     * @return
     */
    public CustomDialog setOnLeftListener(String str, DialogCallback mLeftCallback) {
        mDialogHolder.mDialogBtLeft.setText(str);
        this.mLeftCallback = mLeftCallback;
        return this;
    }

    /**
     * 设置按钮监听器
     *
     * @param mRightCallback
     * @return
     */
    public CustomDialog setOnRightListener(String str, DialogCallback mRightCallback) {
        mDialogHolder.mDialogBtRight.setText(str);
        this.mRightCallback = mRightCallback;
        return this;
    }

    /**
     * 设置弹框消失监听器
     *
     * @param mCancelCallback
     * @return
     */
    public CustomDialog setOnCancelListener(DialogCallback mCancelCallback) {
        // Called only on a cancel; button clicks close the dialog through dismiss and skip this
        // callback.
        this.mCancelCallback = mCancelCallback;
        return this;
    }

    /**
     * 设置左侧图标
     *
     * @param resId
     * @return
     */
    public CustomDialog setIcon(int resId) {
        mDialogHolder.mDialogIcon.setImageResource(resId);
        return this;
    }

    /**
     * 设置标题
     *
     * @param title
     * @return
     */
    public CustomDialog setTitle(String title) {
        mDialogHolder.mDialogTitle.setVisibility(View.VISIBLE);
        mDialogHolder.mDialogTitle.setText(title);
        return this;
    }

    /**
     * 设置内容
     *
     * @param msg
     * @return
     */
    public CustomDialog setMsg(String msg) {
        mDialogHolder.mDialogMsg.setVisibility(View.VISIBLE);
        mDialogHolder.mDialogMsg.setText(msg);
        return this;
    }

    /**
     * 设置内容2
     *
     * @param msg2
     * @return
     */
    public CustomDialog setMsg2(String msg2) {
        mDialogHolder.mDialogMsg2.setVisibility(View.VISIBLE);
        mDialogHolder.mDialogMsg2.setText(msg2);
        return this;
    }

    /**
     * 显示
     */
    public void show() {
        // show makes the window visible again after hide, since hide keeps the dialog rather than
        // removing it.
        if (null != mDialog) {
            mDialog.show();
        }
    }

    /**
     * 隐藏
     */
    public void hide() {
        if (null != mDialog && mDialog.isShowing()) {
            mDialog.hide();
        }
    }

    /**
     * 关闭
     */
    public void dismiss() {
        // The isShowing guard makes a repeat call harmless, which matters because a button
        // callback may already have closed the dialog before the handler's own dismiss.
        if (null != mDialog && mDialog.isShowing()) {
            mDialog.dismiss();
        }
    }

    /**
     * 是否存在
     */
    public boolean isShowing() {
        // Returns false when there is no dialog instead of throwing.
        if (null != mDialog) {
            return mDialog.isShowing();
        }
        return false;
    }

    /**
     * Inner class that looks up each view by id from the dialog's content; an id absent from the
     * layout leaves its field null.
     */
    public class DialogHolder {
        public ImageView mDialogIcon;
        public View mDialogIcon2Content;
        public TextViewCusTF mDialogTitle;
        public TextView mDialogMsg;
        public TextView mDialogMsg2;
        public DesignBtnView mDialogBt;
        public View mBt2Content;
        public DesignBtnView mDialogBtLeft;
        public DesignBtnView mDialogBtRight;

        public DialogHolder(Dialog dialog) {
            mDialogIcon = dialog.findViewById(R.id.dialog_icon);
            mDialogIcon2Content = dialog.findViewById(R.id.dialog_icon2_content);
            mDialogTitle = dialog.findViewById(R.id.dialog_title);
            mDialogMsg = dialog.findViewById(R.id.dialog_msg);
            mDialogMsg2 = dialog.findViewById(R.id.dialog_msg2);
            mDialogBt = dialog.findViewById(R.id.dialog_bt);
            mBt2Content = dialog.findViewById(R.id.dialog_bt2_content);
            mDialogBtLeft = dialog.findViewById(R.id.dialog_bt_left);
            mDialogBtRight = dialog.findViewById(R.id.dialog_bt_right);
        }
    }

    /**
     * One interface serves all four events; the argument is the underlying Dialog, not this
     * wrapper.
     */
    public interface DialogCallback {
        void dialogConfirm(Dialog content);
    }
}
