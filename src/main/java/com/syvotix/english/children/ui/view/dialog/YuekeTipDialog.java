/*
 * A popup showing a message with a close icon and two buttons, left and right, whose handlers the
 * caller supplies together through setListener.
 */
package com.syvotix.english.children.ui.view.dialog;

import android.content.Context;
import android.support.annotation.NonNull;
import android.view.View;
import android.widget.TextView;

import com.syvotix.english.children.R;
import com.lxj.xpopup.core.BasePopupView;
import com.sensorsdata.analytics.android.sdk.SensorsDataAutoTrackHelper;

public class YuekeTipDialog extends BasePopupView {
    public YuekeTipDialog(@NonNull Context context) {
        super(context);
    }

    @Override
    protected void initPopupContent() {
        super.initPopupContent();
        // Tapping the close icon dismisses the popup and reports the click.
        findViewById(R.id.iv_x).setOnClickListener(v -> {
            dismiss();
            SensorsDataAutoTrackHelper.trackViewOnClick(v);
        });
    }

    public void setMsg(String msg) {
        ((TextView) findViewById(R.id.tv_msg)).setText(msg);
    }

    /**
     * The first listener goes to the left button and the second to the right one. Either may be
     * null, in which case that button only reports the click to analytics.
     */
    public void setListener(View.OnClickListener l, View.OnClickListener l1) {
        findViewById(R.id.tv_btn_left).setOnClickListener(v -> {
            if (l != null)
                l.onClick(v);
            SensorsDataAutoTrackHelper.trackViewOnClick(v);
        });
        findViewById(R.id.tv_btn).setOnClickListener(v -> {
            if (l1 != null) l1.onClick(v);
            SensorsDataAutoTrackHelper.trackViewOnClick(v);
        });
    }

    @Override
    protected int getPopupLayoutId() {
        return R.layout.dialog_yueke_tip;
    }
}
