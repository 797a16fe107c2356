/*
 * A popup with a message, a close icon and one action button. The caller sets the message text and
 * the button's handler, and each click is also reported to analytics.
 */
package com.syvotix.english.children.ui.view.dialog;

import android.content.Context;
import android.support.annotation.NonNull;
import android.view.View;
import android.widget.TextView;

import com.syvotix.english.children.R;
import com.lxj.xpopup.core.BasePopupView;
import com.sensorsdata.analytics.android.sdk.SensorsDataAutoTrackHelper;

public class ShouldSetPwdDialog extends BasePopupView {
    public ShouldSetPwdDialog(@NonNull Context context) {
        super(context);
    }

    @Override
    protected void initPopupContent() {
        super.initPopupContent();
        findViewById(R.id.iv_x).setOnClickListener(v -> {
            dismiss();
            SensorsDataAutoTrackHelper.trackViewOnClick(v);
        });
    }

    public void setMsg(String msg) {
        ((TextView) findViewById(R.id.tv_msg)).setText(msg);
    }

    public void setListener(View.OnClickListener l) {
        // Each call installs a new click handler on the button; with a null listener, the button
        // only reports the click to analytics.
        findViewById(R.id.tv_btn).setOnClickListener(v -> {
            if (l != null) l.onClick(v);
            SensorsDataAutoTrackHelper.trackViewOnClick(v);
        });
    }

    @Override
    protected int getPopupLayoutId() {
        return R.layout.dialog_set_pwd;
    }
}
