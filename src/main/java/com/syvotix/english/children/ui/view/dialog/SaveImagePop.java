/*
 * A centered popup with two confirm buttons that behave the same: either one calls the optional
 * listener, dismisses the popup and reports the click to analytics.
 */
package com.syvotix.english.children.ui.view.dialog;

import android.app.Activity;
import android.view.View;

import com.syvotix.english.children.R;
import com.lxj.xpopup.core.CenterPopupView;
import com.sensorsdata.analytics.android.sdk.SensorsDataAutoTrackHelper;
import com.sensorsdata.analytics.android.sdk.SensorsDataInstrumented;

public class SaveImagePop extends CenterPopupView implements View.OnClickListener {
    Activity context;
    public SaveImagePop(Activity context) {
        super(context);
        this.context = context;
    }

    @Override
    protected void initPopupContent() {
        super.initPopupContent();
        findViewById(R.id.tv_confirm).setOnClickListener(this);
        findViewById(R.id.tv_confirm2).setOnClickListener(this);
    }

    @SensorsDataInstrumented
    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.tv_confirm:
            // Both ids share one branch, and the listener is called before dismiss is requested.
            case R.id.tv_confirm2:
              if (mListerern != null)
                  mListerern.onConfirmListerern();
                dismiss();
                break;
        }
        SensorsDataAutoTrackHelper.trackViewOnClick(v);
    }
    /**
     * Null until setOnClickListeren is called; until then a click only dismisses the popup.
     */
    OnConfirmClickListener mListerern;
    public void setOnClickListeren(OnConfirmClickListener l) {
        this.mListerern = l;
    }
    @Override
    protected int getImplLayoutId() {
        return R.layout.pop_save_image;
    }
    public interface OnConfirmClickListener {
        void onConfirmListerern();
    }
}
