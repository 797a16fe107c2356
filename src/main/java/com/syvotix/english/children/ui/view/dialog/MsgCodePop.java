/*
 * A centered popup for entering an SMS verification code. It shows the phone number and starts a
 * resend countdown as soon as its content is built. It then reports either a resend request or a
 * completed six-character code to the listener. Every cell of the code view gets this popup as its
 * key listener, which moves focus back on delete and handles the back key itself. The listener
 * should be set through setOnConfirmListener before the user interacts, since each callback is
 * skipped while it is null.
 */
package com.syvotix.english.children.ui.view.dialog;

import android.app.Activity;
import android.text.TextUtils;
import android.view.KeyEvent;
import android.view.View;
import android.widget.TextView;

import com.syvotix.english.children.R;
import com.syvotix.english.children.ui.view.VerificationCodeView2;
import com.syvotix.english.children.util.CountDownUtil;
import com.blankj.utilcode.util.KeyboardUtils;
import com.lxj.xpopup.core.CenterPopupView;
import com.lxj.xpopup.util.XPopupUtils;
import com.sensorsdata.analytics.android.sdk.SensorsDataAutoTrackHelper;
import com.sensorsdata.analytics.android.sdk.SensorsDataInstrumented;

/**
 * 短信验证码弹窗
 */
public class MsgCodePop extends CenterPopupView implements
        View.OnClickListener, View.OnKeyListener {
    Activity context;
    private VerificationCodeView2 mCodeview;
    private TextView mTvGetCode;
    private TextView mTvTel;
    private String tel;

    public MsgCodePop(Activity context, String tel) {
        super(context);
        this.context = context;
        this.tel = tel;
    }

    @Override
    protected void initPopupContent() {
        super.initPopupContent();
        mCodeview = findViewById(R.id.codeview);
        findViewById(R.id.iv_cancle).setOnClickListener(this);
        mTvGetCode = findViewById(R.id.tv_send_msg);
        mTvTel = findViewById(R.id.tv_tel);
        // Concatenating with an empty string means a null number is shown as the text null instead
        // of leaving the field empty.
        mTvTel.setText(tel + "");
        mTvGetCode.setOnClickListener(this);

        mCodeview.setOnCodeFinishListener(new VerificationCodeView2.OnCodeFinishListener() {
            @Override
            public void onComplete(View view, String content) {
                // Only a non-empty code of exactly six characters is forwarded; for example, a
                // five-character entry is ignored and the user keeps typing.
                if (mOnConfirmListener != null && !TextUtils.isEmpty(content) && content.length() == 6) {
                    mOnConfirmListener.onComplateCode(content);
                }
            }

            @Override
            public void onTextChange(View view, String content) {

            }
        });
        // The resend countdown begins as soon as the popup content is built.
        UIGetCaptcha2(mTvGetCode);
        // This must run after mCodeview is assigned above, because it walks that view's list of
        // cells.
        initPopEditText();
    }

    public void showInput() {
        KeyboardUtils.showSoftInput(mCodeview);
    }
    public void hideInput() {
        KeyboardUtils.hideSoftInput(mCodeview);

    }
    @SensorsDataInstrumented
    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.iv_cancle:
                dismiss();
                break;
            case R.id.tv_send_msg:
                // Clears the entered digits and restarts the countdown before asking the listener
                // to send a new message.
                if (mCodeview != null)
                    mCodeview.setEmpty();
                UIGetCaptcha2(mTvGetCode);
                if (mOnConfirmListener != null)
                    mOnConfirmListener.onSendMsg();
                break;
        }
        SensorsDataAutoTrackHelper.trackViewOnClick(v);
    }

    public OnConfirmClickListener mOnConfirmListener;

    public void setOnConfirmListener(OnConfirmClickListener l) {
        this.mOnConfirmListener = l;
    }

    public interface OnConfirmClickListener {
        void onSendMsg();

        void onComplateCode(String code);
    }

    @Override
    protected int getImplLayoutId() {
        return R.layout.pop_msg_code;
    }

    @Override
    protected int getMaxWidth() {
        return XPopupUtils.getWindowWidth(getContext());
    }

    @Override
    protected int getMaxHeight() {
        return XPopupUtils.getWindowHeight(getContext());
    }

    /**
     * Attaches this popup as the key listener of each cell; a null code view leaves the cells
     * untouched.
     */
    public void initPopEditText() {
        if (mCodeview != null) {
            for (int i = 0;
                 i < mCodeview.mCodeEditViewlist.size(); i++) {
                mCodeview.mCodeEditViewlist.get(i).setOnKeyListener(this);
            }
        }
    }
    @Override
    public boolean onKey(View v, int keyCode, KeyEvent event) {
        // A delete press calls backFocus on the code view, but false is still returned, so the
        // event is not consumed and continues to the cell.
        if (keyCode == KeyEvent.KEYCODE_DEL && event.getAction() ==
                KeyEvent.ACTION_DOWN) {
            if (keyCode == KeyEvent.KEYCODE_DEL && event.getAction() == KeyEvent.ACTION_DOWN) {
                mCodeview.backFocus();
            }
        }
        // On release of back, the popup dismisses or hides the keyboard only if back-dismissal is
        // enabled and no callback consumed the press. True is returned either way, so the event
        // stops here.
        if (keyCode == KeyEvent.KEYCODE_BACK && event.getAction() ==
                KeyEvent.ACTION_UP) {
            if (popupInfo.isDismissOnBackPressed && (popupInfo.xPopupCallback == null || !popupInfo.xPopupCallback.onBackPressed())) {
                dismissOrHideSoftInput();
            }
            return true;
        }
        return false;
    }

    /**
     * Sets up a countdown of 60 * 1000 ms, that is 60 seconds, on the given text view, with two
     * colors and prefix, suffix and finished texts, then starts it.
     */
    public void UIGetCaptcha2(TextView tv_getCaptcha) {
        new CountDownUtil(tv_getCaptcha).setCountDownMillis(60 * 1000)
                .setCountDownColor(R.color.colorPrimary,
                        R.color.ff777777)
                .setPreAndSuffix("重新发送(", "s)", "重新获取")
                .start();
    }
}
