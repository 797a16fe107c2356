/*
 * Full-width popup that shows a class count with the suffix 节 and closes on its confirm button.
 * Building it dims the owning activity window to 0.7 at once, before any show call, and the
 * dismiss listener sets the window back to 1.0. The class has no show method of its own, so the
 * caller displays it through PopupWindow's show calls.
 */
package com.syvotix.english.children.ui.view;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.Context;
import android.graphics.drawable.ColorDrawable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.syvotix.english.children.R;
import com.sensorsdata.analytics.android.sdk.SensorsDataAutoTrackHelper;
import com.sensorsdata.analytics.android.sdk.SensorsDataInstrumented;

public class RegisterSuccesssPop extends PopupWindow {
    private View mPopView;
    private TextView mTvClassSize;
    /**
     * Stored before init runs, because init writes it into the text view; for a classSize of 12
     * the text reads 12节.
     */
    private int size;
    private Activity mContext;

    public View getPopView() {
        return mPopView;
    }

    public RegisterSuccesssPop(Activity context, int classSize) {
        super(context);
        size = classSize;
        this.mContext = context;
        init(context);
        // Must follow init, because it sets mPopView as the content view and init is what creates
        // mPopView.
        setPopupWindow();
    }

    private void init(Context context) {
        mPopView = LayoutInflater.from(context).inflate(R.layout.register_success_pop, null);
        mTvClassSize = mPopView.findViewById(R.id.tv_class_size);
        mTvClassSize.setText(size + "节");
        mPopView.findViewById(R.id.tv_confirm).setOnClickListener(new View.OnClickListener() {
            @SensorsDataInstrumented
            @Override
            public void onClick(View v) {
                dismiss();
                SensorsDataAutoTrackHelper.trackViewOnClick(v);
            }
        });
    }

    @SuppressLint({"InlinedApi", "ClickableViewAccessibility"})
    private void setPopupWindow() {
        this.setContentView(mPopView);
        this.setWidth(ViewGroup.LayoutParams.MATCH_PARENT);
        this.setHeight(ViewGroup.LayoutParams.WRAP_CONTENT);
        this.setFocusable(true);
        this.setAnimationStyle(R.style.mypopwindow_anim_style);
        ColorDrawable dw = new ColorDrawable(0x6DDD);
        setBackgroundDrawable(dw);
        // Dimming happens in the constructor path, so the window stays at 0.7 from construction
        // until the popup is dismissed.
        WindowManager.LayoutParams lp = mContext.getWindow().getAttributes();
        lp.alpha = 0.7f;
        mContext.getWindow().setAttributes(lp);

        setOnDismissListener(new OnDismissListener() {
            @Override
            public void onDismiss() {
                // Restores full opacity on every dismissal, including through the confirm button,
                // which only calls dismiss.
                WindowManager.LayoutParams lp = mContext.getWindow().getAttributes();
                lp.alpha = 1.0f;
                mContext.getWindow().setAttributes(lp);
            }
        });
    }
}
