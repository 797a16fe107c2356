/*
 * Connects IndexAty's three view fields to the layout views by id, and clears them again on
 * unbind.
 */
package com.syvotix.english.children.index;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.LinearLayout;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.syvotix.english.children.R;
import com.syvotix.english.children.ui.view.CustomViewPager;
import com.syvotix.english.children.ui.view.TitleView;

public class IndexAty_ViewBinding implements Unbinder {
    private IndexAty target;

    @UiThread
    public IndexAty_ViewBinding(IndexAty target) {
        // Uses the window's decor view as the search root, so it covers the whole content set by
        // setContentView.
        this(target, target.getWindow().getDecorView());
    }

    @UiThread
    public IndexAty_ViewBinding(IndexAty target, View source) {
        this.target = target;

        // Each lookup fails with an exception if the id is missing from the layout or the view has
        // a different type. The field name in the message identifies which one failed.
        target.mBottomLayout = Utils.findRequiredViewAsType(source, R.id.main_bottom_switcher_container, "field 'mBottomLayout'", LinearLayout.class);
        target.mTitleView = Utils.findRequiredViewAsType(source, R.id.title_bar, "field 'mTitleView'", TitleView.class);
        target.mViewPager = Utils.findRequiredViewAsType(source, R.id.main_vp, "field 'mViewPager'", CustomViewPager.class);
    }

    @Override
    @CallSuper
    public void unbind() {
        IndexAty target = this.target;
        // Calling unbind twice throws, because the target reference is cleared on the first call.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        target.mBottomLayout = null;
        target.mTitleView = null;
        target.mViewPager = null;
    }
}
