/*
 * Plays a fixed tutorial video in landscape, full screen and immersive, using a player view built
 * in code as the whole content view. The player is created and started in onCreate, paused in
 * onPause and released in onDestroy, so its lifetime follows the activity's. The base-class hooks
 * at the end request the landscape, full-screen and immersive modes.
 */
package com.syvotix.english.children.index.mine.reservation;

import android.content.pm.ActivityInfo;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.view.View;

import com.syvotix.english.children.base.BaseActivity;
import com.sensorsdata.analytics.android.sdk.SensorsDataAutoTrackHelper;
import com.shuyu.gsyvideoplayer.video.StandardGSYVideoPlayer;

public class ClassToolsStudyAty extends BaseActivity implements ClassToolsStudyView {

    public static final String URL = "https://media.example/video/UserGuide/A-Classroom-video.mp4";

    private StandardGSYVideoPlayer mPlayer;

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The player is the only view, so no layout file or view binding is involved.
        mPlayer = new StandardGSYVideoPlayer(this);
        setContentView(mPlayer);
        //隐藏全屏按钮
        mPlayer.getFullscreenButton().setVisibility(View.GONE);
        //增加返回按钮的点击事件
        mPlayer.getBackButton().setOnClickListener(view -> {
            // The player's own back button behaves like the system back key, and the click is then
            // reported to the Sensors analytics helper.
            onBackPressed();
            SensorsDataAutoTrackHelper.trackViewOnClick(view);
        });
        //设置播放路径
        mPlayer.setUp(URL, true, "使用教学");
        //开始自动播放
        mPlayer.startPlayLogic();
    }

    @Override
    protected void onPause() {
        super.onPause();
        mPlayer.onVideoPause();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        mPlayer.release();
    }

    @Override
    protected int initScreenOrientation() {
        return ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE;
    }

    @Override
    protected boolean initFullscreen() {
        return true;
    }

    @Override
    protected boolean initImmersion() {
        return true;
    }

}
