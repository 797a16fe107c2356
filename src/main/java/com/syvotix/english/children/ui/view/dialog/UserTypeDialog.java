/*
 * A popup for choosing between two user types by tapping one of two rows. setListener wires both
 * rows so that a tap first recolors the two labels to mark the choice. It then passes the numeric
 * type to the caller's listener, with type 2 for the student row and type 1 for the child row.
 */
package com.syvotix.english.children.ui.view.dialog;

import android.content.Context;
import android.support.annotation.NonNull;
import android.view.View;
import android.widget.TextView;

import com.syvotix.english.children.R;
import com.lxj.xpopup.core.BasePopupView;
import com.sensorsdata.analytics.android.sdk.SensorsDataAutoTrackHelper;

public class UserTypeDialog extends BasePopupView {
    public UserTypeDialog(@NonNull Context context) {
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

    /**
     * Gives the chosen label the primary color and greys the other: 1 highlights the child label
     * and 2 the student label, while any other value changes nothing.
     */
    private void setUserType(int type) {
        switch (type) {
            case 1: {
                ((TextView) findViewById(R.id.tv_student)).setTextColor(getResources().getColor(R.color.black_666666));
                ((TextView) findViewById(R.id.tv_child)).setTextColor(getResources().getColor(R.color.colorPrimary));
                break;
            }
            case 2: {
                ((TextView) findViewById(R.id.tv_student)).setTextColor(getResources().getColor(R.color.colorPrimary));
                ((TextView) findViewById(R.id.tv_child)).setTextColor(getResources().getColor(R.color.black_666666));
                break;
            }
        }
    }

    public void setListener(OnUserTypeListener l) {
        findViewById(R.id.layout_student).setOnClickListener(v -> {
            // Recoloring happens before the listener is called, so the selection shows even when
            // the listener is null.
            setUserType(2);
            if (l != null)
                l.onClick(v, 2);
            SensorsDataAutoTrackHelper.trackViewOnClick(v);
        });
        findViewById(R.id.layout_child).setOnClickListener(v -> {
            setUserType(1);
            if (l != null)
                l.onClick(v, 1);
            SensorsDataAutoTrackHelper.trackViewOnClick(v);
        });
    }

    @Override
    protected int getPopupLayoutId() {
        return R.layout.dialog_user_type;
    }

    /**
     * Receives the tapped row and its type, which is 1 or 2 as set in setListener.
     */
    public interface OnUserTypeListener {
        void onClick(View v, int type);
    }
}
