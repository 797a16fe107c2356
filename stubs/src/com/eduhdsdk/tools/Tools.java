// Stand-in for the TalkCloud classroom SDK's com.eduhdsdk.tools.Tools: its message dialog.
package com.eduhdsdk.tools;

import android.app.Activity;
import android.app.AlertDialog;
import android.text.TextUtils;

public class Tools {

    /** Which button closed the dialog: true for the confirm button, false for cancel or back. */
    public interface OnDialogClick {
        void onClick(boolean confirmed);
    }

    /**
     * Shows titleRes with message, a cancel button when cancelText is not empty and a confirm button; cancelable lets
     * back or a touch outside close it. The listener may be null.
     */
    public static void showDialog(Activity activity, int titleRes, String message, String cancelText, String okText,
                                  boolean cancelable, OnDialogClick listener) {
        if (activity == null || activity.isFinishing()) {
            return;
        }
        AlertDialog.Builder builder = new AlertDialog.Builder(activity)
                .setTitle(titleRes)
                .setMessage(message)
                .setCancelable(cancelable)
                .setPositiveButton(okText, (dialog, which) -> {
                    if (listener != null) {
                        listener.onClick(true);
                    }
                })
                .setOnCancelListener(dialog -> {
                    if (listener != null) {
                        listener.onClick(false);
                    }
                });
        if (!TextUtils.isEmpty(cancelText)) {
            builder.setNegativeButton(cancelText, (dialog, which) -> {
                if (listener != null) {
                    listener.onClick(false);
                }
            });
        }
        builder.show();
    }
}
