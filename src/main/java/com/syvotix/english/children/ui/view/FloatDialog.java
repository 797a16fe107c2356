/*
 * A dialog anchored to the bottom end of the window that offers three ways to start a note (text,
 * photo, album) plus two cancel controls. Each click logs an analytics event. The three note
 * options start RememberAty with a matching mode, and then every click shows the caller's view
 * again and dismisses. A cancel by back key or outside touch also shows that view again. show,
 * hide and dismiss call the dialog without checking whether it is showing.
 */
package com.syvotix.english.children.ui.view;

import android.app.Dialog;
import android.content.Context;
import android.view.Gravity;
import android.view.View;
import android.view.Window;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.syvotix.english.children.R;
import com.syvotix.english.children.index.time.RememberAty;
import com.umeng.analytics.MobclickAgent;

public class FloatDialog {


    private Context mContext;
    private Dialog mDialog;
    @BindView(R.id.dialog_wz_tv)
    TextView mWzTv;
    @BindView(R.id.dialog_pz_tv)
    TextView mPzTv;
    @BindView(R.id.dialog_xz_tv)
    TextView mXzTv;
    @BindView(R.id.dialog_qx_tv)
    TextView mQxTv;
    @BindView(R.id.dialog_cancel_iv)
    ImageView mFabIv;
    private View mView;


    public FloatDialog(Context context, View view) {
        mView = view;
        this.mContext = context;
        mDialog = new Dialog(mContext, R.style.custom_dialog_theme);
        mDialog.setContentView(R.layout.view_float_bar_dialog);
        Window window = mDialog.getWindow();
        // Binding must follow setContentView, because the annotated views are looked up in the
        // decor view.
        ButterKnife.bind(this, window.getDecorView());
        window.setGravity(Gravity.END | Gravity.BOTTOM);

        // Dismissing from a button does not fire this listener, so onViewClicked restores the view
        // itself.
        mDialog.setOnCancelListener(dialog -> {
            mView.setVisibility(View.VISIBLE);
            dialog.dismiss();

        });

    }

    public void show() {
        mDialog.show();
    }

    public void hide() {
        mDialog.hide();
    }

    /**
     * 关闭
     */
    public void dismiss() {
        mDialog.dismiss();
    }


    /**
     * One handler serves all five ids; after any of them the view is shown again and the dialog
     * dismissed.
     */
    @OnClick({R.id.dialog_wz_tv, R.id.dialog_pz_tv, R.id.dialog_xz_tv, R.id.dialog_qx_tv, R.id.dialog_cancel_iv})
    public void onViewClicked(View view) {
        switch (view.getId()) {
            case R.id.dialog_wz_tv://文字
                MobclickAgent.onEvent(mContext, "timemachine_takenotebycharacters");
                RememberAty.startAty(RememberAty.NO_IMG);
                break;
            case R.id.dialog_pz_tv://拍照
                MobclickAgent.onEvent(mContext, "timemachine_takenotebyphoto");
                RememberAty.startAty(RememberAty.TAKE_PHOTO);
                break;
            case R.id.dialog_xz_tv://相册
                MobclickAgent.onEvent(mContext, "timemachine_takenotebyphotoalbum");
                RememberAty.startAty(RememberAty.SELECT_PICTURE);
                break;
            // The cancel text and the close icon log the same event and do nothing else before
            // closing.
            case R.id.dialog_qx_tv://取消
                MobclickAgent.onEvent(mContext, "timemachine_cancle");
                break;

            case R.id.dialog_cancel_iv:
                MobclickAgent.onEvent(mContext, "timemachine_cancle");
                break;


        }
        // Restores the caller's view for every click, since dismiss() does not reach the cancel
        // listener.
        mView.setVisibility(View.VISIBLE);
        dismiss();
    }
}
