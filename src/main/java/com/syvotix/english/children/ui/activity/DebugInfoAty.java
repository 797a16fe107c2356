/*
 * Builds a debug screen with one row per entry added to mLinearLayout: the stored preferences, the
 * UID, the channel, and a test RewardDialog. addEvent adds a plain button. addMsgEvent adds a row
 * holding a text field and a button, and hands both to its listener. onCreate always throws a
 * RuntimeException right after the base setup, so the activity never finishes starting.
 */
package com.syvotix.english.children.ui.activity;

import android.annotation.SuppressLint;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.EditText;
import android.widget.LinearLayout;

import com.syvotix.english.children.app.AppUserInfo;
import com.syvotix.english.children.ui.view.RewardDialog;
import com.syvotix.english.children.util.ChannelUtils;
import com.syvotix.english.children.util.SPUtils;
import com.syvotix.english.children.util.ToastUtils;

import java.util.Map;

@SuppressLint("SetTextI18n")
public class DebugInfoAty extends BaseActivity {

    private LinearLayout mLinearLayout;

    private void initView() {
        addEvent("SP", button -> {
            // Every stored preference entry is shown in one long toast through the map's toString.
            Map<String, ?> stringMap = SPUtils.getAll(mContext);
            ToastUtils.showToastLong(mContext, stringMap.toString());
        });
        // A null listener leaves the button with no click handler, so it works only as a label.
        addEvent("UID=" + AppUserInfo.getUID(), null);
        addEvent("渠道="+ChannelUtils.getChannel(mContext), null);
        addEvent("弹窗", button -> {
            RewardDialog rewardDialog = new RewardDialog(getActivity());
            rewardDialog.setListener(v -> ToastUtils.show("事件"), v -> rewardDialog.dismiss());
            rewardDialog.show();
        });
    }

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        throw new RuntimeException("You do not have the authority");
    }

    /**
     * setAllCaps(false) keeps the label in mixed case. The View given to the click callback is
     * cast back to Button for the listener.
     */
    private void addEvent(String txt, OnClickListener onClickListener) {
        Button button = new Button(mContext);
        button.setAllCaps(false);
        button.setText(txt);
        if (onClickListener != null)
            button.setOnClickListener(v -> onClickListener.onClick((Button) v));
        mLinearLayout.addView(button);
    }

    private void addMsgEvent(String msg, OnClickListener2 onClickListener) {
        LinearLayout linearLayout1 = new LinearLayout(mContext);
        // -1 and -2 are MATCH_PARENT and WRAP_CONTENT. Below, the EditText gets width 0 with
        // weight 1, so it fills whatever space the button leaves in the row.
        linearLayout1.setLayoutParams(new ViewGroup.LayoutParams(-1, -2));
        linearLayout1.setOrientation(LinearLayout.HORIZONTAL);
        requestFocus(linearLayout1);

        EditText editText = new EditText(mContext);
        editText.setLayoutParams(new LinearLayout.LayoutParams(0, -2, 1));

        Button button = new Button(mContext);
        button.setLayoutParams(new ViewGroup.LayoutParams(-2, -2));
        button.setText(msg);
        if (onClickListener != null)
            button.setOnClickListener(v -> {
                // Focus moves to the row before the listener runs, which takes focus away from the
                // EditText.
                requestFocus(linearLayout1);
                onClickListener.onClick((Button) v, editText);
            });

        linearLayout1.addView(editText);
        linearLayout1.addView(button);
        mLinearLayout.addView(linearLayout1);
    }

    /**
     * Both focusable flags are set first, because requestFocus does nothing on a view that is not
     * focusable.
     */
    private void requestFocus(View view) {
        view.setFocusable(true);
        view.setFocusableInTouchMode(true);
        view.requestFocus();
        view.requestFocusFromTouch();
    }

    private interface OnClickListener {
        void onClick(Button button);
    }

    private interface OnClickListener2 {
        void onClick(Button button, EditText editText);
    }
}
