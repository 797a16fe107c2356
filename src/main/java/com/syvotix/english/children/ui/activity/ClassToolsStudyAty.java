/*
 * Plays a fixed tutorial video fullscreen in landscape, using a GSYVideoPlayer view as the entire
 * content. Playback starts in onCreate, pauses in onPause and the player is released in onDestroy.
 */
package com.syvotix.english.children.ui.activity;

import android.os.Bundle;
import android.support.annotation.Nullable;
import android.view.View;

import com.shuyu.gsyvideoplayer.video.StandardGSYVideoPlayer;

public class ClassToolsStudyAty extends BaseActivity {

    public static final String URL = "https://video.example/video/UserGuide/A-Classroom-video.mp4";
    private StandardGSYVideoPlayer mPlayer;

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        mPlayer = new StandardGSYVideoPlayer(this);
        setContentView(mPlayer);
        // The fullscreen button is hidden because the screen is already fullscreen. The back
        // button goes through onBackPressed and so through HandleBackUtil.
        mPlayer.getFullscreenButton().setVisibility(View.GONE);
        mPlayer.getBackButton().setOnClickListener(v -> onBackPressed());
        mPlayer.setUp(URL, true, "使用教学");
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


    /**
     * BaseActivity reads these hooks: the first two in onCreate for fullscreen and immersion, and
     * initScreenOrientation in each onResume to force landscape.
     */
    @Override
    protected boolean initFullscreen() {
        return true;
    }

    @Override
    protected boolean initImmersion() {
        return true;
    }

    @Override
    protected int initScreenOrientation() {
        return HORIZONTAL;
    }
}
