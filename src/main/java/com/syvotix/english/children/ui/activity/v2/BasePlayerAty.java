/*
 * Base class for landscape, immersive activities with a single voice player and no background
 * track. mPrepared records whether the current player has reached the prepared state, so onResume
 * restarts only a player that can start. stopVoice is the one release path, used by playVoice, by
 * completion and by onDestroy.
 */
package com.syvotix.english.children.ui.activity.v2;

import android.content.pm.ActivityInfo;
import android.media.MediaPlayer;
import android.support.annotation.NonNull;
import android.support.annotation.RawRes;

import com.syvotix.english.children.app.App;
import com.syvotix.english.children.listener.PlayerListener;
import com.syvotix.english.children.ui.activity.BaseActivity;
import com.syvotix.english.children.util.ToastUtils;

import java.io.IOException;

public abstract class BasePlayerAty extends BaseActivity {
    protected MediaPlayer mPlayer;// 播放器
    /**
     * True once the current mPlayer can be started. It is set at once for raw resources, and for
     * streams only in the prepared callback.
     */
    private boolean mPrepared;

    @Override
    protected void onResume() {
        super.onResume();
        // Unlike a plain background restart, this resumes the voice clip itself. mPrepared stops
        // start from being called while an async prepare is still running.
        if (mPlayer != null && mPrepared && !mPlayer.isPlaying()) {
            mPlayer.start();
        }
    }

    @Override
    protected void onPause() {
        super.onPause();
        if (mPlayer != null && mPlayer.isPlaying()) {
            mPlayer.pause();
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        stopVoice();
    }

    protected void playVoice(@RawRes int id, PlayerListener listener) {
        if (id == 0)
            return;
        // Releases any earlier clip first, so only one voice player exists.
        stopVoice();
        mPlayer = MediaPlayer.create(this, id);
        mPrepared = true;
        mPlayer.setOnCompletionListener(mediaPlayer -> {
            if (listener != null) {
                listener.onEnd(mediaPlayer);
            }
            // After onEnd returns, stopVoice releases whatever mPlayer holds at that moment.
            stopVoice();
        });
        mPlayer.start();
        if (listener != null) {
            listener.onStart(mPlayer);
        }
    }

    protected void playVoice(String mp3, PlayerListener listener) {
        if (mp3 == null || mp3.equals("")) {
            return;
        }
        stopVoice();
        // Addresses under this host are rewritten through the app proxy before loading.
        if (mp3.startsWith("http://video.kidsapp.example")) {
            mp3 = App.getProxy(mContext).getProxyUrl(mp3);
        }
        mPlayer = new MediaPlayer();
        // Cleared before prepareAsync, so a pause and resume during loading does not start the
        // player early.
        mPrepared = false;
        mPlayer.setOnPreparedListener(mediaPlayer -> {
            mPrepared = true;
            if (listener != null) {
                listener.onStart(mediaPlayer);
            }
            mPlayer.start();
        });
        mPlayer.setOnCompletionListener(mediaPlayer -> {
            if (listener != null) {
                listener.onEnd(mediaPlayer);
            }
            stopVoice();
        });
        // On IOException no callback fires and mPrepared stays false, so onResume never starts
        // this player.
        try {
            mPlayer.setDataSource(mp3);
            mPlayer.prepareAsync();
        } catch (IOException e) {
            e.printStackTrace();
            ToastUtils.show("资源出错");
        }
    }

    /**
     * Pauses, then releases, mPlayer and swallows any Exception. mPrepared is not reset here,
     * because onResume's null check on mPlayer already covers the released state.
     */
    protected void stopVoice() {
        try {
            if (mPlayer != null && mPlayer.isPlaying()) {
                mPlayer.pause();
            }
            if (mPlayer != null) {
                mPlayer.release();
                mPlayer = null;
            }
        } catch (Exception ignored) {
        }
    }

    @Override
    protected boolean initImmersion() {
        return true;
    }

    @NonNull
    @Override
    protected int initScreenOrientation() {
        //0 横   1 竖
        ///设置成横屏
        return ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE;
    }

}
