/*
 * A popup built on the XPopup base view that shows a message, a close icon and a code input. The
 * caller sets the text with setMsg and receives the finished code through setListener.
 */
package com.syvotix.english.children.ui.view.dialog;

import android.content.Context;
import android.support.annotation.NonNull;
import android.widget.TextView;

import com.syvotix.english.children.R;
import com.syvotix.english.children.index.mine.setting.teenager.CodeEditText;
import com.lxj.xpopup.core.BasePopupView;
import com.sensorsdata.analytics.android.sdk.SensorsDataAutoTrackHelper;

public class CheckPwdDialog extends BasePopupView {
    public CheckPwdDialog(@NonNull Context context) {
        super(context);
    }

    @Override
    protected void initPopupContent() {
        super.initPopupContent();
        // Tapping the close icon dismisses the popup and then reports the click to the analytics
        // helper.
        findViewById(R.id.iv_x).setOnClickListener(v -> {
            dismiss();
            SensorsDataAutoTrackHelper.trackViewOnClick(v);
        });
    }

    public void setMsg(String msg) {
        ((TextView) findViewById(R.id.tv_msg)).setText(msg);
    }

    /**
     * Wraps the given listener so that a null one is ignored, passing the code and position
     * through unchanged.
     */
    public void setListener(CodeEditText.OnTextFinishListener l) {
        ((CodeEditText)findViewById(R.id.cet)).setOnTextFinishListener((code, position) -> {
            if (l != null)
                l.onTextFinish(code, position);
        });
    }

    @Override
    protected int getPopupLayoutId() {
        return R.layout.dialog_set_pwd1;
    }
}
