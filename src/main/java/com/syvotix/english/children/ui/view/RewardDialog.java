/*
 * Wraps a Dialog built in the constructor from a layout and a style. It is centred and is not
 * closed by a touch outside. setListener wires two views of that layout, and show and dismiss
 * forward to the dialog.
 */
package com.syvotix.english.children.ui.view;

import android.app.Activity;
import android.app.Dialog;
import android.view.Gravity;
import android.view.View;

import com.syvotix.english.children.R;

/**
 * Centered reward dialog: a reward button and a close button, each handed to a caller's listener.
 */
public class RewardDialog {
    private Dialog mDialog;

    public RewardDialog(Activity activity) {
        mDialog = new Dialog(activity, R.style.custom_dialog_theme);
        mDialog.setContentView(R.layout.view_reward_dialog);
        // Only touch outside is turned off; since setCancelable is never called, the back key
        // still cancels.
        mDialog.setCanceledOnTouchOutside(false);
        mDialog.getWindow().setGravity(Gravity.CENTER);
    }

    /** onReward runs on the reward button, onClose on the close icon; neither closes by itself. */
    public void setListener(View.OnClickListener onReward, View.OnClickListener onClose) {
        mDialog.findViewById(R.id.tv_reward).setOnClickListener(onReward);
        mDialog.findViewById(R.id.iv_reward_close).setOnClickListener(onClose);
    }

    public void show() {
        if (mDialog != null) mDialog.show();
    }

    public void dismiss() {
        // Dismissing a dialog that is not showing is skipped, so dismiss may be called at any
        // time.
        if (mDialog != null && mDialog.isShowing()) mDialog.dismiss();
    }
}
