/*
 * Shows a full-width popup at the bottom of the screen with three choices and reports the user's
 * pick through UploadImageListener, dimming the host activity window while it is open. The
 * constructor inflates the layout and wires each choice to call the listener, clear
 * isNeedCancelCallBack and close the popup. The dismiss listener reports itemCancel only if no
 * choice has cleared that flag, so closing by an outside touch or back press still counts as a
 * cancel. show and closePopupWindow both use setAlpha, to dim the window to 0.7 and to restore it
 * to 1.0.
 */
package com.syvotix.english.children.ui.view;

import android.app.Activity;
import android.content.Context;
import android.graphics.drawable.ColorDrawable;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.widget.PopupWindow;

import com.syvotix.english.children.R;
import com.sensorsdata.analytics.android.sdk.SensorsDataAutoTrackHelper;
import com.sensorsdata.analytics.android.sdk.SensorsDataInstrumented;

public class PickImagePop extends PopupWindow {
    /**
     * Starts true, so a dismissal without a choice reports itemCancel; each button clears it
     * before closing and nothing sets it back, so after one choice later dismissals report
     * nothing.
     */
    private boolean isNeedCancelCallBack = true;
    private View mParent;
    private final Context mContext;

    public interface UploadImageListener {
        void item0();
        void item1();
        void itemCancel();
    }

    public PickImagePop(Context context, View parent, UploadImageListener listener) {
        mContext = context;
        mParent = parent;
        View mPopView = View.inflate(mContext, R.layout.pop_pick_image_pop, null);
        setContentView(mPopView);
        setWidth(ViewGroup.LayoutParams.MATCH_PARENT);
        setHeight(ViewGroup.LayoutParams.WRAP_CONTENT);
        setFocusable(true);
        setAnimationStyle(R.style.mypopwindow_anim_style);
        ColorDrawable dw = new ColorDrawable(0x6DDD);
        setBackgroundDrawable(dw);
        setFocusable(true);
        setOutsideTouchable(true);
        setContentView(mPopView);
        update();
        View item_popupwindows_camera = mPopView.findViewById(R.id.item_popupwindows_camera);
        View item_popupwindows_photo = mPopView.findViewById(R.id.item_popupwindows_photo);
        View item_popupwindows_cancel = mPopView.findViewById(R.id.item_popupwindows_cancel);

        item_popupwindows_camera.setOnClickListener(new View.OnClickListener() {
            @SensorsDataInstrumented
            @Override
            public void onClick(View v) {
                listener.item0();
                // Cleared before closePopupWindow so that the dismiss callback it triggers does
                // not also report itemCancel.
                isNeedCancelCallBack = false;
                closePopupWindow();
                SensorsDataAutoTrackHelper.trackViewOnClick(v);
            }
        });
        item_popupwindows_photo.setOnClickListener(new View.OnClickListener() {
            @SensorsDataInstrumented
            @Override
            public void onClick(View v) {
                isNeedCancelCallBack = false;
                listener.item1();
                closePopupWindow();
                SensorsDataAutoTrackHelper.trackViewOnClick(v);
            }
        });
        item_popupwindows_cancel.setOnClickListener(new View.OnClickListener() {
            @SensorsDataInstrumented
            @Override
            public void onClick(View v) {
                // Reported here directly; clearing the flag on the next line keeps onDismiss from
                // reporting the same cancel a second time.
                listener.itemCancel();
                isNeedCancelCallBack = false;
                closePopupWindow();
                SensorsDataAutoTrackHelper.trackViewOnClick(v);
            }
        });
        setOnDismissListener(new OnDismissListener() {
            @Override
            public void onDismiss() {
                if (isNeedCancelCallBack && listener != null)
                    listener.itemCancel();
                // By now the window is already gone, so isShowing is false and this call only
                // restores the window alpha.
                closePopupWindow();
            }
        });


    }

    /**
     * 进入界面显示
     */
    public void show() {
        setAlpha(0.7f);
        // showAtLocation uses mParent only for its window, placing the popup at the bottom center
        // of that window with no offset.
        showAtLocation(mParent, Gravity.BOTTOM | Gravity.CENTER_HORIZONTAL, 0, 0);
    }
    private void setAlpha(float alpha) {
        // The cast needs the constructor's context to be an Activity; any other context throws
        // ClassCastException here.
        Window mWindow = ((Activity) mContext).getWindow();
        WindowManager.LayoutParams lp = mWindow.getAttributes();
        lp.alpha = alpha;
        mWindow.setAttributes(lp);
    }
    /**
     * Also reached from onDismiss, where the isShowing check stops a second dismiss call.
     */
    private void closePopupWindow() {
        if (isShowing()) {
            dismiss();
        }
        setAlpha(1.0f);
    }

}
