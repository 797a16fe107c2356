/*
 * Looks up DcStep0PlayAty's views, stores them in the activity's fields, and sends clicks on the
 * write, read, next and back views to the activity's single onViewClicked handler. The
 * two-argument constructor does all binding at once, and unbind undoes it. unbind may run only
 * once, because a second call finds target null and throws. Each required lookup throws when its
 * id is absent or the view has the wrong type, and the error names the field it was meant for.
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
import com.syvotix.english.children.ui.view.BothProgress;
import com.syvotix.english.children.ui.view.MaikefengView;

public class DcStep0PlayAty_ViewBinding implements Unbinder {
    /**
     * Set by the constructor and cleared by unbind, so a null value means the bindings are already
     * gone.
     */
    private DcStep0PlayAty target;

    /**
     * Kept only so unbind can detach the click listeners it set on these views.
     */
    private View mWriteView;
    private View mReadView;
    private View mNextView;
    private View mBackView;


    @UiThread
    public DcStep0PlayAty_ViewBinding( DcStep0PlayAty target ) {
        // Searches the whole window's decor view, so it must run after setContentView, once the
        // layout's views exist.
        this( target, target.getWindow().getDecorView() );
    }

    @UiThread
    public DcStep0PlayAty_ViewBinding( final DcStep0PlayAty target, View source ) {
        this.target = target;

        // Bound as a plain View with no cast, so any view type under this id is accepted.
        target.mLayoutOut = Utils.findRequiredView( source, R.id.layout_img0, "field 'mLayoutOut'" );

        target.mIvOut = Utils.findRequiredViewAsType( source, R.id.dc_setup1_img_iv, "field 'mIvOut'", ImageView.class );
        target.mTvOut0 = Utils.findRequiredViewAsType( source, R.id.tv_text0_0, "field 'mTvOut0'", TextView.class );
        target.mTvOut1 = Utils.findRequiredViewAsType( source, R.id.tv_text0_1, "field 'mTvOut1'", TextView.class );

        target.mLayoutIn = Utils.findRequiredView( source, R.id.layout_img1, "field 'mLayoutIn'" );

        target.mIvIn = Utils.findRequiredViewAsType( source, R.id.dc_setup1_img1_iv, "field 'mIvIn'", ImageView.class );
        target.mTvIn0 = Utils.findRequiredViewAsType( source, R.id.tv_text1_0, "field 'mTvIn0'", TextView.class );
        target.mTvIn1 = Utils.findRequiredViewAsType( source, R.id.tv_text1_1, "field 'mTvIn1'", TextView.class );

        target.mWtfProgress = Utils.findRequiredViewAsType( source, R.id.wtf_progress, "field 'mWtfProgress'", BothProgress.class );

        View view;
        // The description names both the field and the click method, so a missing-view error says
        // what depended on this id.
        view = Utils.findRequiredView( source, R.id.view_write, "field 'mSetup2WriteIv' and method 'onViewClicked'" );
        target.mSetup2WriteIv = Utils.castView( view, R.id.view_write, "field 'mSetup2WriteIv'", MaikefengView.class );
        mWriteView = view;
        // All four listeners call the same target method, so onViewClicked must tell the sources
        // apart by view id; the debouncing listener ignores rapid repeat clicks.
        view.setOnClickListener( new DebouncingOnClickListener() {
            @Override
            public void doClick( View p0 ) {
                target.onViewClicked( p0 );
            }
        } );
        view = Utils.findRequiredView( source, R.id.iv_read, "field 'mSetup2ReadIv' and method 'onViewClicked'" );
        target.mSetup2ReadIv = Utils.castView( view, R.id.iv_read, "field 'mSetup2ReadIv'", ImageView.class );
        mReadView = view;
        view.setOnClickListener( new DebouncingOnClickListener() {
            @Override
            public void doClick( View p0 ) {
                target.onViewClicked( p0 );
            }
        } );
        view = Utils.findRequiredView( source, R.id.iv_next, "field 'mSetup2NextIv' and method 'onViewClicked'" );
        target.mSetup2NextIv = Utils.castView( view, R.id.iv_next, "field 'mSetup2NextIv'", ImageView.class );
        mNextView = view;
        view.setOnClickListener( new DebouncingOnClickListener() {
            @Override
            public void doClick( View p0 ) {
                target.onViewClicked( p0 );
            }
        } );
        view = Utils.findRequiredView( source, R.id.iv_back, "field 'mSetup2BackIv' and method 'onViewClicked'" );
        target.mSetup2BackIv = Utils.castView( view, R.id.iv_back, "field 'mSetup2BackIv'", ImageView.class );
        mBackView = view;
        view.setOnClickListener( new DebouncingOnClickListener() {
            @Override
            public void doClick( View p0 ) {
                target.onViewClicked( p0 );
            }
        } );
    }

    @Override
    @CallSuper
    public void unbind() {
        DcStep0PlayAty target = this.target;
        // Guards against a second unbind, because after the first one the listener fields below
        // are already null and would fail.
        if (target == null) throw new IllegalStateException( "Bindings already cleared." );
        this.target = null;

        target.mLayoutOut = null;

        target.mIvOut = null;
        target.mTvOut0 = null;
        target.mTvOut1 = null;

        target.mLayoutIn = null;

        target.mIvIn = null;
        target.mTvIn0 = null;
        target.mTvIn1 = null;

        target.mWtfProgress = null;

        target.mSetup2WriteIv = null;
        target.mSetup2ReadIv = null;
        target.mSetup2NextIv = null;
        target.mSetup2BackIv = null;

        // Listeners are removed before the references are dropped, so the views stop holding
        // anonymous listeners that capture the activity.
        mWriteView.setOnClickListener( null );
        mWriteView = null;
        mReadView.setOnClickListener( null );
        mReadView = null;
        mNextView.setOnClickListener( null );
        mNextView = null;
        mBackView.setOnClickListener( null );
        mBackView = null;
    }
}
