/*
 * Puts a padded white RecyclerView fed by ShareAdapter into a full-width popup, with an animation
 * style from resources. A tap outside or the back key closes it. The grid's span count equals the
 * length of ShareAdapter.getResArr(), so all targets fit in one row.
 */
package com.syvotix.english.children.ui.view;

import android.content.Context;
import android.graphics.drawable.ColorDrawable;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.ViewGroup;
import android.widget.PopupWindow;

import com.syvotix.english.children.R;
import com.syvotix.english.children.ui.adapter.ShareAdapter;

/**
 * Bottom popup with the share targets of ShareAdapter in one row; the listener gets the index of
 * the tapped target.
 */
public class SharePopupWindow extends PopupWindow {
    private final ShareAdapter mAdapter;

    public SharePopupWindow(Context context, boolean isShowText) {
        super(context);
        RecyclerView list = new RecyclerView(context);
        int padding = (int) (16 * context.getResources().getDisplayMetrics().density);
        list.setPadding(padding, padding, padding, padding);
        list.setBackgroundColor(0xFFFFFFFF);
        list.setLayoutManager(new GridLayoutManager(context, ShareAdapter.getResArr().length));
        // isShowText is passed to the adapter unchanged; this class does not use it itself.
        mAdapter = new ShareAdapter(context, isShowText);
        list.setAdapter(mAdapter);
        setContentView(list);
        setWidth(ViewGroup.LayoutParams.MATCH_PARENT);
        setHeight(ViewGroup.LayoutParams.WRAP_CONTENT);
        setBackgroundDrawable(new ColorDrawable(0));
        setFocusable(true);
        setOutsideTouchable(true);
        setAnimationStyle(R.style.mypopwindow_anim_style);
    }

    public void setListener(ShareAdapter.ClickShareListener listener) {
        // Only forwards the listener to the adapter; this class keeps no copy of it.
        mAdapter.setListener(listener);
    }
}
