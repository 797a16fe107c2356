/*
 * Binds PublicClassV2Aty's back button, pager and load view from a root view. A click on the back
 * button calls the screen's no-argument onViewClicked. The one-argument constructor uses the
 * window's decor view, so the content view must be set first. unbind clears the fields and the
 * back button's listener, and throws if called a second time.
 */
package com.syvotix.english.children.index.home.public_class;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.widget.ImageView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.syvotix.english.children.R;
import com.syvotix.english.children.ui.view.LoadView;

public class PublicClassV2Aty_ViewBinding implements Unbinder {
    private PublicClassV2Aty target;
    /**
     * The back button is kept here so unbind can remove its listener after clearing the screen's
     * field.
     */
    private View view2131230871;

    @UiThread
    public PublicClassV2Aty_ViewBinding(PublicClassV2Aty target) {
        this(target, target.getWindow().getDecorView());
    }

    @UiThread
    public PublicClassV2Aty_ViewBinding(final PublicClassV2Aty target, View source) {
        this.target = target;

        View view;
        view = Utils.findRequiredView(source, R.id.back_iv, "field 'mBackIv' and method 'onViewClicked'");
        target.mBackIv = Utils.castView(view, R.id.back_iv, "field 'mBackIv'", ImageView.class);
        view2131230871 = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.onViewClicked();
            }
        });
        // These lookups throw if the id is missing, or if the view found is not a ViewPager or
        // LoadView.
        target.mViewPager = Utils.findRequiredViewAsType(source, R.id.view_pager, "field 'mViewPager'", ViewPager.class);
        target.loadView = Utils.findRequiredViewAsType(source, R.id.load_view, "field 'loadView'", LoadView.class);
    }

    @Override
    @CallSuper
    public void unbind() {
        PublicClassV2Aty target = this.target;
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        target.mBackIv = null;
        target.mViewPager = null;
        target.loadView = null;

        view2131230871.setOnClickListener(null);
        view2131230871 = null;
    }
}
