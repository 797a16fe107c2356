/*
 * Binds HomeABC_PlayAty's layout. It finds eight required views, assigns them to the activity's
 * fields, and routes clicks on the voice, record and next buttons to onViewClicked. unbind nulls
 * those fields and detaches the three listeners, and it throws if called twice.
 */
package com.syvotix.english.children.ui.activity;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.widget.ImageView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.syvotix.english.children.R;
import com.syvotix.english.children.ui.view.CircularView;
import com.syvotix.english.children.ui.view.StarLevelView;
import com.syvotix.english.children.ui.view.TitleView;
import com.syvotix.english.children.ui.view.WaveView;

public class HomeABC_PlayAty_ViewBinding implements Unbinder {
    private HomeABC_PlayAty target;

    /**
     * The three clickable views are held here as well, because unbind nulls the activity's fields
     * before it removes their listeners.
     */
    private View view2131230734;
    private View view2131230735;
    private View view2131230733;

    @UiThread
    public HomeABC_PlayAty_ViewBinding(HomeABC_PlayAty target) {
        // The decor view is the lookup root, so setContentView must run before binding.
        this(target, target.getWindow().getDecorView());
    }

    @UiThread
    public HomeABC_PlayAty_ViewBinding(final HomeABC_PlayAty target, View source) {
        this.target = target;

        View view;
        // Views without click handling are found and cast in one step. A missing id or a wrong
        // type throws.
        target.mTitleView = Utils.findRequiredViewAsType(source, R.id.titleView, "field 'mTitleView'", TitleView.class);
        target.mViewPager = Utils.findRequiredViewAsType(source, R.id.abc_d_vp, "field 'mViewPager'", ViewPager.class);
        target.mStarLevelView = Utils.findRequiredViewAsType(source, R.id.abc_d_starLevelView, "field 'mStarLevelView'", StarLevelView.class);
        // All three buttons call the same onViewClicked with the clicked view, so that method must
        // tell them apart by view id.
        view = Utils.findRequiredView(source, R.id.abc_d_play_voice_iv, "field 'mPlayVoiceIv' and method 'onViewClicked'");
        target.mPlayVoiceIv = Utils.castView(view, R.id.abc_d_play_voice_iv, "field 'mPlayVoiceIv'", ImageView.class);
        view2131230734 = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View clicked) {
                target.onViewClicked(clicked);
            }
        });
        view = Utils.findRequiredView(source, R.id.abc_d_record_iv, "field 'mAbcDRecordIv' and method 'onViewClicked'");
        target.mAbcDRecordIv = Utils.castView(view, R.id.abc_d_record_iv, "field 'mAbcDRecordIv'", ImageView.class);
        view2131230735 = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View clicked) {
                target.onViewClicked(clicked);
            }
        });
        view = Utils.findRequiredView(source, R.id.abc_d_next_iv, "field 'mAbcDNextIv' and method 'onViewClicked'");
        target.mAbcDNextIv = Utils.castView(view, R.id.abc_d_next_iv, "field 'mAbcDNextIv'", ImageView.class);
        view2131230733 = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View clicked) {
                target.onViewClicked(clicked);
            }
        });
        // The wave and circular views get fields only, with no listeners.
        target.mWaveView = Utils.findRequiredViewAsType(source, R.id.abc_d_wave_view, "field 'mWaveView'", WaveView.class);
        target.mCircularView = Utils.findRequiredViewAsType(source, R.id.circular_view, "field 'mCircularView'", CircularView.class);
    }

    @Override
    @CallSuper
    public void unbind() {
        HomeABC_PlayAty target = this.target;
        // The target reference also serves as the bound flag, so a second unbind throws here
        // instead of touching released views.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        target.mTitleView = null;
        target.mViewPager = null;
        target.mStarLevelView = null;
        target.mPlayVoiceIv = null;
        target.mAbcDRecordIv = null;
        target.mAbcDNextIv = null;
        target.mWaveView = null;
        target.mCircularView = null;

        // The listeners capture the target, so they are removed to stop the views from keeping the
        // activity reachable.
        view2131230734.setOnClickListener(null);
        view2131230734 = null;
        view2131230735.setOnClickListener(null);
        view2131230735 = null;
        view2131230733.setOnClickListener(null);
        view2131230733 = null;
    }
}
