/*
 * Builds a centered dialog from view_score_dialog that shows a title and a number. Tapping the
 * back-to-menu text passes the dialog to a caller-supplied Listener. Back-key and outside-touch
 * cancelling are turned off, so closing the dialog is left to the listener or to dismiss().
 */
package com.syvotix.english.children.ui.view;

import android.app.Dialog;
import android.content.Context;
import android.view.Gravity;
import android.view.Window;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.syvotix.english.children.R;
import com.sensorsdata.analytics.android.sdk.SensorsDataAutoTrackHelper;

public class ScoreDialog {
    private Context mContext;
    private Dialog mDialog;

    public ScoreDialog(Context context, String title, int time, Listener listener) {
        mContext = context;
        mDialog = new Dialog(context, R.style.custom_dialog_theme); // 创建自定义样式dialog
        mDialog.setContentView(R.layout.view_score_dialog);
        mDialog.setCancelable(false);
        mDialog.setCanceledOnTouchOutside(false);
        Window window = mDialog.getWindow();
        window.setGravity(Gravity.CENTER);

        ViewHolder viewHolder = new ViewHolder(mDialog);
        viewHolder.mTvTitle.setText(title);
        // time is shown as its plain decimal value, so 45 becomes "45", with no minute or second
        // formatting.
        viewHolder.mTvTimer.setText(String.valueOf(time));

        viewHolder.mTvBack2munu.setOnClickListener(v -> {
            if (null != mDialog)
            listener.click(mDialog);
            SensorsDataAutoTrackHelper.trackViewOnClick(v);
        });
    }

    public interface Listener {
        void click(Dialog dialog);
    }

    public void show() {
        if (mDialog != null) mDialog.show();
    }

    public void dismiss() {
        // Checking isShowing means dismiss on a dialog that was never shown, or is already closed,
        // does nothing.
        if (mDialog != null && mDialog.isShowing()) {
            mDialog.dismiss();
        }
    }

    class ViewHolder {
        @BindView(R.id.tv_title)
        TextView mTvTitle;
        @BindView(R.id.tv_timer)
        TextView mTvTimer;
        @BindView(R.id.tv_back2munu)
        TextView mTvBack2munu;

        ViewHolder(Dialog dialog) {
            ButterKnife.bind(this, dialog);
        }
    }
}
