/*
 * Base class for landscape, immersive activities with three MediaPlayer slots: a looping
 * half-volume background track and two independent voice slots, mPlayer and mPlayer1, so two clips
 * can sound at once. Each playVoice or playVoice1 call releases only its own slot before loading,
 * which leaves the other voice and the background untouched. onPause pauses all three, onResume
 * restarts only the background, onDestroy releases all three, and stopVoice clears both voice
 * slots together.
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

public abstract class Base3PlayerAty extends BaseActivity {
    protected MediaPlayer mBgPlayer;// 播放器
    protected MediaPlayer mPlayer;// 播放器
    /**
     * Second voice slot, filled only by playVoice1. It is handled apart from mPlayer except in
     * stopVoice and the lifecycle methods.
     */
    protected MediaPlayer mPlayer1;// 播放器1

    @Override
    protected void onResume() {
        super.onResume();
        // Voice slots paused in onPause are not resumed here; only the background track restarts.
        if (mBgPlayer != null && !mBgPlayer.isPlaying()) {
            mBgPlayer.start();
        }
    }

    @Override
    protected void onPause() {
        super.onPause();
        if (mPlayer != null && mPlayer.isPlaying()) {
            mPlayer.pause();
        }
        if (mPlayer1 != null && mPlayer1.isPlaying()) {
            mPlayer1.pause();
        }
        if (mBgPlayer != null && mBgPlayer.isPlaying()) {
            mBgPlayer.pause();
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        if (mPlayer != null) {
            mPlayer.release();
            mPlayer = null;
        }
        if (mPlayer1 != null) {
            mPlayer1.release();
            mPlayer1 = null;
        }
        if (mBgPlayer != null) {
            mBgPlayer.release();
            mBgPlayer = null;
        }
    }

    /**
     * Raw resource into the first voice slot. create prepares the player synchronously, so
     * playback and onStart happen immediately. An id of 0 is a no-op.
     */
    protected void playVoice(@RawRes int id, PlayerListener listener) {
        if (id == 0)
            return;
        if (mPlayer != null) {
            mPlayer.release();
            mPlayer = null;
        }
        mPlayer = MediaPlayer.create(this, id);
        // onEnd runs before the release. The identity check covers a slot already cleared by stopVoice
        // or onDestroy, or refilled by onEnd.
        mPlayer.setOnCompletionListener(mediaPlayer -> {
            if (listener != null) {
                listener.onEnd(mediaPlayer);
            }
            if (mPlayer == mediaPlayer) {
                mPlayer.release();
                mPlayer = null;
            }
        });
        mPlayer.start();
        if (listener != null) {
            listener.onStart(mPlayer);
        }
    }

    /**
     * Same flow as the raw-resource playVoice but on mPlayer1, so a clip in mPlayer keeps playing.
     * Completion releases mPlayer1 only while that slot still holds the finished player, which
     * leaves alone a player refilled in onEnd or already cleared.
     */
    protected void playVoice1(@RawRes int id, PlayerListener listener) {
        if (id == 0)
            return;
        if (mPlayer1 != null) {
            mPlayer1.release();
            mPlayer1 = null;
        }
        mPlayer1 = MediaPlayer.create(this, id);
        mPlayer1.setOnCompletionListener(mediaPlayer -> {
            if (listener != null) {
                listener.onEnd(mediaPlayer);
            }
            if (mPlayer1 == mediaPlayer) {
                mPlayer1.release();
                mPlayer1 = null;
            }
        });
        mPlayer1.start();
        if (listener != null) {
            listener.onStart(mPlayer1);
        }
    }


    /**
     * Streams into mPlayer. In this variant the prepared callback calls start before
     * listener.onStart, so the listener runs with playback already begun. A null or empty string
     * is a no-op.
     */
    protected void playVoice(String mp3, PlayerListener listener) {
        if (mp3 == null || mp3.equals("")) {
            return;
        }
        if (mPlayer != null) {
            mPlayer.release();
            mPlayer = null;
        }
        // Addresses under this host are rewritten through the app proxy. Any other string is
        // passed to setDataSource as given.
        if (mp3.startsWith("http://video.kidsapp.example")) {
            mp3 = App.getProxy(mContext).getProxyUrl(mp3);
        }
        mPlayer = new MediaPlayer();
        mPlayer.setOnPreparedListener(mediaPlayer -> {
            mPlayer.start();
            if (listener != null) {
                listener.onStart(mediaPlayer);
            }
        });
        mPlayer.setOnCompletionListener(mediaPlayer -> {
            if (listener != null) {
                listener.onEnd(mediaPlayer);
            }
            if (mPlayer == mediaPlayer) {
                mPlayer.release();
                mPlayer = null;
            }
        });
        // On IOException the slot keeps an unprepared player, no listener callback fires, and a
        // toast reports the error.
        try {
            mPlayer.setDataSource(mp3);
            mPlayer.prepareAsync();
        } catch (IOException e) {
            e.printStackTrace();
            ToastUtils.show("资源出错");
        }
    }

    /**
     * Streams into mPlayer1. Here the prepared callback calls listener.onStart before start, the
     * reverse of the string playVoice.
     */
    protected void playVoice1(String mp3, PlayerListener listener) {
        if (mp3 == null || mp3.equals("")) {
            return;
        }
        if (mPlayer1 != null) {
            mPlayer1.release();
            mPlayer1 = null;
        }
        if (mp3.startsWith("http://video.kidsapp.example")) {
            mp3 = App.getProxy(mContext).getProxyUrl(mp3);
        }
        mPlayer1 = new MediaPlayer();
        mPlayer1.setOnPreparedListener(mediaPlayer -> {
            if (listener != null) {
                listener.onStart(mediaPlayer);
            }
            mPlayer1.start();
        });
        // Completion runs onEnd first, then releases mPlayer1 only if the slot still holds this
        // same player.
        mPlayer1.setOnCompletionListener(mediaPlayer -> {
            if (listener != null) {
                listener.onEnd(mediaPlayer);
            }
            if (mPlayer1 == mediaPlayer) {
                mPlayer1.release();
                mPlayer1 = null;
            }
        });
        try {
            mPlayer1.setDataSource(mp3);
            mPlayer1.prepareAsync();
        } catch (IOException e) {
            e.printStackTrace();
            ToastUtils.show("资源出错");
        }
    }

    /**
     * Replaces the background with a looping raw resource at half volume on both channels. An id
     * of 0 keeps the current track.
     */
    protected void playBg(@RawRes int id) {
        if (id == 0)
            return;
        if (mBgPlayer != null) {
            mBgPlayer.release();
            mBgPlayer = null;
        }
        mBgPlayer = MediaPlayer.create(this, id);
        mBgPlayer.setOnCompletionListener(mediaPlayer -> mBgPlayer.start());
        mBgPlayer.setVolume(0.5f, 0.5f);
        mBgPlayer.setLooping(true);
        mBgPlayer.start();
    }

    /**
     * Stops and releases both voice slots. Each slot has its own try block, so an exception from
     * mPlayer still lets mPlayer1 be released.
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
        try {
            if (mPlayer1 != null && mPlayer1.isPlaying()) {
                mPlayer1.pause();
            }
            if (mPlayer1 != null) {
                mPlayer1.release();
                mPlayer1 = null;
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
