/*
 * Connects the YuxiAty activity to its layout: it finds each view by id under a root view, stores
 * it in the activity's fields, and sends clicks on the play-voice, record and next images to the
 * activity's onViewClicked. The constructor does every lookup and wiring at once and keeps the
 * three clickable views so that unbind can detach their listeners later. unbind clears every field
 * and listener and works once only.
 */
package com.syvotix.english.children.index.mine.reservation;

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

public class YuxiAty_ViewBinding implements Unbinder {
    private YuxiAty target;

    private View view7f0803d4;
    private View view7f080410;
    private View view7f0803a0;

    @UiThread
    public YuxiAty_ViewBinding(YuxiAty target) {
        // The one-argument form uses the window's decor view as the root, so lookups only succeed
        // once the activity's layout has been set.
        this(target, target.getWindow().getDecorView());
    }

    @UiThread
    public YuxiAty_ViewBinding(final YuxiAty target, View source) {
        this.target = target;

        View view;
        // findRequiredViewAsType throws if the id is missing under source or the view has the
        // wrong class; the quoted text names the field in that error.
        target.mTitleView = Utils.findRequiredViewAsType(source, R.id.titleView, "field 'mTitleView'", TitleView.class);
        target.mViewPager = Utils.findRequiredViewAsType(source, R.id.viewPager, "field 'mViewPager'", ViewPager.class);
        target.mStarLevelView = Utils.findRequiredViewAsType(source, R.id.starLevelView, "field 'mStarLevelView'", StarLevelView.class);
        // A clickable view is found once and held in a local so the same object can be cast into
        // the field and given a listener. It is also kept in a field for unbind.
        view = Utils.findRequiredView(source, R.id.play_voice_iv, "field 'mPlayVoiceIv' and method 'onViewClicked'");
        target.mPlayVoiceIv = Utils.castView(view, R.id.play_voice_iv, "field 'mPlayVoiceIv'", ImageView.class);
        view7f0803d4 = view;
        // DebouncingOnClickListener ignores further clicks on debounced views until the main
        // thread re-enables them, so a rapid double tap reaches onViewClicked once.
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                // All three click targets share this handler, and the activity tells them apart by
                // p0's id.
                target.onViewClicked(p0);
            }
        });
        view = Utils.findRequiredView(source, R.id.record_iv, "field 'mRecordIv' and method 'onViewClicked'");
        target.mRecordIv = Utils.castView(view, R.id.record_iv, "field 'mRecordIv'", ImageView.class);
        view7f080410 = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.onViewClicked(p0);
            }
        });
        view = Utils.findRequiredView(source, R.id.next_iv, "field 'mNextIv' and method 'onViewClicked'");
        target.mNextIv = Utils.castView(view, R.id.next_iv, "field 'mNextIv'", ImageView.class);
        view7f0803a0 = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.onViewClicked(p0);
            }
        });
        target.mWaveView = Utils.findRequiredViewAsType(source, R.id.aty_subject_d_wave_view, "field 'mWaveView'", WaveView.class);
        target.mCircularView = Utils.findRequiredViewAsType(source, R.id.circular_view, "field 'mCircularView'", CircularView.class);
    }

    @Override
    @CallSuper
    public void unbind() {
        YuxiAty target = this.target;
        // The target reference is the only record of whether bindings are live, so a second unbind
        // throws here.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        target.mTitleView = null;
        target.mViewPager = null;
        target.mStarLevelView = null;
        target.mPlayVoiceIv = null;
        target.mRecordIv = null;
        target.mNextIv = null;
        target.mWaveView = null;
        target.mCircularView = null;

        // Removing the listeners drops the anonymous listeners, which capture target, from the
        // views.
        view7f0803d4.setOnClickListener(null);
        view7f0803d4 = null;
        view7f080410.setOnClickListener(null);
        view7f080410 = null;
        view7f0803a0.setOnClickListener(null);
        view7f0803a0 = null;
    }
}
