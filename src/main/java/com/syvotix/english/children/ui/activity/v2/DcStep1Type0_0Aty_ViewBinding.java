/*
 * Looks up DcStep1Type0_0Aty's back icon, progress ring, timer text and card list, stores them in
 * the activity's fields, and routes back-icon clicks to onViewClicked. unbind clears the fields
 * and the one listener, and throws if it is called a second time.
 */
package com.syvotix.english.children.ui.activity.v2;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.syvotix.english.children.R;
import com.syvotix.english.children.ui.view.CircularView;
import com.syvotix.english.children.ui.view.cardswipelayout.CardRv;

public class DcStep1Type0_0Aty_ViewBinding implements Unbinder {
    private DcStep1Type0_0Aty target;

    private View mBackView;


    @UiThread
    public DcStep1Type0_0Aty_ViewBinding( DcStep1Type0_0Aty target ) {
        // Binds against the window's decor view, so it must run after setContentView has inflated
        // the layout.
        this( target, target.getWindow().getDecorView() );
    }

    @UiThread
    public DcStep1Type0_0Aty_ViewBinding( final DcStep1Type0_0Aty target, View source ) {
        this.target = target;

        View view;
        // This is the only clickable view here, and its reference is kept so unbind can remove the
        // listener.
        view = Utils.findRequiredView( source, R.id.iv_back, "field 'mIvBack' and method 'onViewClicked'" );
        target.mIvBack = Utils.castView( view, R.id.iv_back, "field 'mIvBack'", ImageView.class );
        mBackView = view;
        view.setOnClickListener( new DebouncingOnClickListener() {
            @Override
            public void doClick( View p0 ) {
                target.onViewClicked( p0 );
            }
        } );
        // Each of these lookups throws if the id is missing or the view is not of the given class.
        target.mCircularView = Utils.findRequiredViewAsType( source, R.id.circular_view, "field 'mCircularView'", CircularView.class );
        target.mTvTimer = Utils.findRequiredViewAsType( source, R.id.tv_timer, "field 'mTvTimer'", TextView.class );
        target.mCardRv = Utils.findRequiredViewAsType( source, R.id.rv_card, "field 'mCardRv'", CardRv.class );
    }

    @Override
    @CallSuper
    public void unbind() {
        DcStep1Type0_0Aty target = this.target;
        // A second call finds target already null and throws instead of clearing twice.
        if (target == null) throw new IllegalStateException( "Bindings already cleared." );
        this.target = null;

        target.mIvBack = null;
        target.mCircularView = null;
        target.mTvTimer = null;
        target.mCardRv = null;

        // Removing the listener drops the anonymous object that captures the activity.
        mBackView.setOnClickListener( null );
        mBackView = null;
    }
}
