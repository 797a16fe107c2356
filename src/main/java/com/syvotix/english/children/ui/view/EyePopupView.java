/*
 * An XPopup popup that shows a message in the dialog_protect layout and closes when its OK button
 * is tapped. setMsg writes the text directly into the layout's message view.
 */
package com.syvotix.english.children.ui.view;

import android.content.Context;
import android.support.annotation.NonNull;
import android.widget.TextView;

import com.syvotix.english.children.R;
import com.lxj.xpopup.core.BasePopupView;
import com.sensorsdata.analytics.android.sdk.SensorsDataAutoTrackHelper;

public class EyePopupView extends BasePopupView {
    public EyePopupView(@NonNull Context context) {
        super(context);

    }

    @Override
    protected int getPopupLayoutId() {
        return R.layout.dialog_protect;
    }

    @Override
    protected void initPopupContent() {
        // The OK button is wired after the base class sets up the content, so its view can be
        // found by id.
        super.initPopupContent();
        findViewById(R.id.tv_ok).setOnClickListener(v -> {
            EyePopupView.this.dismiss();
            SensorsDataAutoTrackHelper.trackViewOnClick(v);
        });
    }

    public void setMsg(String msg) {
        TextView viewById = findViewById(R.id.tv_msg);
        viewById.setText(msg);
    }

}
