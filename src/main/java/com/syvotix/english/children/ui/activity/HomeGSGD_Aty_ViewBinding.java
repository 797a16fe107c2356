/*
 * Connects HomeGSGD_Aty's title view, RecyclerView and SmartRefreshLayout fields to their layout
 * views by id, and sets all three back to null when unbound. unbind may be called only once per
 * binding.
 */
package com.syvotix.english.children.ui.activity;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.support.v7.widget.RecyclerView;
import android.view.View;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.syvotix.english.children.R;
import com.syvotix.english.children.ui.view.TitleView;
import com.scwang.smartrefresh.layout.SmartRefreshLayout;

public class HomeGSGD_Aty_ViewBinding implements Unbinder {
    private HomeGSGD_Aty target;

    @UiThread
    public HomeGSGD_Aty_ViewBinding(HomeGSGD_Aty target) {
        // Delegates to the two-argument constructor with the window's decor view as the search
        // root.
        this(target, target.getWindow().getDecorView());
    }

    @UiThread
    public HomeGSGD_Aty_ViewBinding(HomeGSGD_Aty target, View source) {
        this.target = target;

        // Each lookup throws if its id is missing or the view has another type, so the layout must
        // contain all three ids; the title view comes from the id aty_rmb_title.
        target.mAtyGsgdTitle = Utils.findRequiredViewAsType(source, R.id.aty_rmb_title, "field 'mAtyGsgdTitle'", TitleView.class);
        target.mAtyHomeGsgdRv = Utils.findRequiredViewAsType(source, R.id.aty_home_gsgd_rv, "field 'mAtyHomeGsgdRv'", RecyclerView.class);
        target.mRefreshLayout = Utils.findRequiredViewAsType(source, R.id.aty_gsgd_refresh_view, "field 'mRefreshLayout'", SmartRefreshLayout.class);
    }

    @Override
    @CallSuper
    public void unbind() {
        HomeGSGD_Aty target = this.target;
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        // The target is cleared before the fields, so a repeated unbind fails at the null check
        // above.
        this.target = null;

        target.mAtyGsgdTitle = null;
        target.mAtyHomeGsgdRv = null;
        target.mRefreshLayout = null;
    }
}
