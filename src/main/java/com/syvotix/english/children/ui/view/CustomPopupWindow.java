/*
 * A full-width, wrap-height popup window whose content is inflated from a fixed layout and bound
 * with ButterKnife. The constructor runs init first and setPopupWindow second, because
 * setContentView needs mPopView to exist. The close image dismisses the popup. The other views are
 * exposed through getViewHolder for the caller to fill and wire. Showing the popup is left to the
 * caller through PopupWindow's show methods.
 */
package com.syvotix.english.children.ui.view;

import android.annotation.SuppressLint;
import android.content.Context;
import android.graphics.drawable.ColorDrawable;
import android.support.v7.widget.AppCompatCheckBox;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.PopupWindow;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.syvotix.english.children.R;
import com.sensorsdata.analytics.android.sdk.SensorsDataAutoTrackHelper;

public class CustomPopupWindow extends PopupWindow {

    private View mPopView;
    private ViewHolder mViewHolder;

    public CustomPopupWindow( Context context) {
        super(context);
        init(context);
        setPopupWindow();
    }

    private void init(Context context) {
        // Inflated with no parent, so the popup's size comes from setWidth and setHeight rather
        // than from the root's layout params.
        mPopView = LayoutInflater.from(context).inflate(R.layout.custom_popup_window, null);
        mViewHolder = new ViewHolder(mPopView);

        mViewHolder.mSleepPopCancelIv.setOnClickListener(v -> {
            CustomPopupWindow.this.dismiss();
            SensorsDataAutoTrackHelper.trackViewOnClick(v);
        });
    }

    /**
     * The caller fills the text, checkbox and list through these bound views.
     */
    public ViewHolder getViewHolder() {
        return mViewHolder;
    }

    /**
     * Focusable so the popup takes key input and can be closed with back; a non-null background
     * drawable is set because older platform versions need one for outside touches and back to
     * dismiss a popup.
     */
    @SuppressLint({"InlinedApi", "ClickableViewAccessibility"})
    private void setPopupWindow() {
        //设置contentView
        this.setContentView(mPopView);
        //设置弹出窗体的宽
        this.setWidth(ViewGroup.LayoutParams.MATCH_PARENT);
        //设置弹出窗体的高
        this.setHeight(ViewGroup.LayoutParams.WRAP_CONTENT);
        //设置弹出窗体可点击
        this.setFocusable(true);
        //设置弹出窗体动画效果
        this.setAnimationStyle(R.style.mypopwindow_anim_style);
        //实例化一个ColorDrawable颜色为透明
        ColorDrawable dw = new ColorDrawable(0x00003fff);
        //设置弹出窗体的背景
        this.setBackgroundDrawable(dw);
    }

    public class ViewHolder {

        @BindView(R.id.sleep_pop_mode_text_tv)
        public TextView mSleepPopModeTextTv;
        @BindView(R.id.sleep_pop_mode_cb)
        public AppCompatCheckBox mSleepPopModeCb;
        @BindView(R.id.sleep_pop_cancel_iv)
        public ImageView mSleepPopCancelIv;
        @BindView(R.id.sleep_pop_rv)
        public RecyclerView mSleepPopRv;
        @BindView(R.id.sleep_pop_count_tv)
        public TextView mSleepPopCountTv;

        ViewHolder(View view) {
            ButterKnife.bind(this, view);
        }
    }
}
