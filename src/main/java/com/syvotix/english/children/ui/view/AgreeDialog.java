/*
 * Shows a centered consent dialog as wide as the screen that the user cannot cancel. Its message
 * holds two tappable links, one for the user agreement and one for the privacy policy. Accept and
 * cancel call the matching listener method and then always dismiss the dialog; the two links only
 * notify the listener and leave the dialog open. The listener is looked up at click time, so it
 * can be set after construction, and the setters return this for chaining.
 */
package com.syvotix.english.children.ui.view;

import android.app.Dialog;
import android.content.Context;
import android.support.annotation.NonNull;
import android.text.TextPaint;
import android.text.style.ClickableSpan;
import android.view.Gravity;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.TextView;

import com.syvotix.english.children.R;
import com.blankj.utilcode.util.ScreenUtils;
import com.blankj.utilcode.util.SpanUtils;
import com.blankj.utilcode.util.StringUtils;
import com.sensorsdata.analytics.android.sdk.SensorsDataAutoTrackHelper;
import com.sensorsdata.analytics.android.sdk.SensorsDataInstrumented;

public class AgreeDialog {
    private Dialog mDialog;
    private Context mContext;
    private ViewHolder viewHolder;
    /**
     * May stay null; every callback checks it before use.
     */
    DialogListerer mListeren;

    public AgreeDialog(Context context) {
        this.mContext = context;
        mDialog = new Dialog(mContext, R.style.ConfirmDialogTheme);
        mDialog.setContentView(R.layout.dialog_agree);
        Window window = mDialog.getWindow();
        WindowManager.LayoutParams lp = window.getAttributes();
        window.setGravity(Gravity.CENTER);
        // Makes the window span the full screen width, whatever width the layout itself declares.
        lp.width = ScreenUtils.getScreenWidth();
        window.setAttributes(lp);
        viewHolder = new ViewHolder(mDialog);
        // Back presses and outside taps do not close the dialog, so it ends only through accept or
        // cancel.
        mDialog.setCancelable(false);
        viewHolder.mTvAccept.setOnClickListener(new View.OnClickListener() {
            @Override
            @SensorsDataInstrumented
            public void onClick(View v) {
                if (mListeren != null) {
                    // The listener gets the dialog before it is dismissed, so it can still read or
                    // reuse it.
                    mListeren.confirm(mDialog);
                }
                dismiss();
                SensorsDataAutoTrackHelper.trackViewOnClick(v);
            }
        });

        viewHolder.mTvCancel.setOnClickListener(new View.OnClickListener() {
            @Override
            @SensorsDataInstrumented
            public void onClick(View v) {
                if (mListeren != null) {
                    mListeren.cancle(mDialog);
                }
                dismiss();
                SensorsDataAutoTrackHelper.trackViewOnClick(v);
            }
        });
        // Builds the default message; a later setMsg call replaces it together with its clickable
        // links.
        setDialogAgreementSpan(viewHolder.mTvMsg);
    }

    public ViewHolder getViewHolder() {
        return viewHolder;
    }

    public AgreeDialog setAgreeeListerrn(DialogListerer listener) {
        this.mListeren = listener;
        return this;
    }

    public AgreeDialog setTitle(CharSequence title) {
        viewHolder.mTvTitle.setText(title);
        return this;
    }

    public AgreeDialog setMsg(CharSequence msg) {
        viewHolder.mTvMsg.setText(msg);
        return this;
    }

    public void show() {
        if (mDialog != null) {
            mDialog.show();
        }
    }

    public void hide() {
        if (mDialog != null) {
            // hide keeps the dialog so show can bring it back, while dismiss removes it.
            mDialog.hide();
        }
    }

    public void dismiss() {
        if (mDialog != null) {
            mDialog.dismiss();
        }
    }

    public interface DialogListerer {
        void confirm(Dialog dialog);

        void cancle(Dialog dialog);

        void userAgrementClick();

        void privatePolicyClick();
    }

    public static class ViewHolder {
        public TextView mTvTitle;
        public TextView mTvMsg;
        public View mTvAccept;
        public View mTvCancel;

        ViewHolder(Dialog dialog) {
            mTvTitle = dialog.findViewById(R.id.tv_title);
            mTvMsg = dialog.findViewById(R.id.tv_msg);
            mTvAccept = dialog.findViewById(R.id.tv_accept);
            mTvCancel = dialog.findViewById(R.id.tv_cancel);
        }
    }

    /**
     * Appends the greeting with the app name, then the user-contract string and the privacy-policy
     * string as two separate clickable spans, joined by "和" and closed with "。".
     */
    private void setDialogAgreementSpan(TextView tvAgree) {
        SpanUtils.with(tvAgree)
                .append("欢迎您使用" + mContext.getResources().getString(R.string.app_name) + "。我们非常重视您的个人信息和隐私保护。\n" +
                        "为了更好的的保障您的权益，请您认真阅读")
                .append(StringUtils.getString(R.string.user_contract)).setClickSpan(new ClickableSpan() {
            @Override
            public void updateDrawState(@NonNull TextPaint ds) {
                super.updateDrawState(ds);
                // Replaces the default link color and drops the underline, so each link reads as
                // plain colored text.
                ds.setColor(0xff192e79);
                ds.setUnderlineText(false);
            }

            @Override
            @SensorsDataInstrumented
            public void onClick(@NonNull View widget) {
                if (mListeren != null) {
                    mListeren.userAgrementClick();
                }
                SensorsDataAutoTrackHelper.trackViewOnClick(widget);
            }
        }).append("和").append(StringUtils.getString(R.string.privacy_policy)).setClickSpan(new ClickableSpan() {
            @Override
            public void updateDrawState(@NonNull TextPaint ds) {
                super.updateDrawState(ds);
                ds.setColor(0xff192e79);
                ds.setUnderlineText(false);
            }

            @Override
            @SensorsDataInstrumented
            public void onClick(@NonNull View widget) {
                if (mListeren != null) {
                    mListeren.privatePolicyClick();
                }
                SensorsDataAutoTrackHelper.trackViewOnClick(widget);
            }
        }).append("。").create();
    }

}
