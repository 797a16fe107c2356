/*
 * Base class for landscape, immersive activities that run two MediaPlayer slots: a looping
 * background track at half volume and one foreground voice clip. Subclasses call playBg for music
 * and playVoice for each clip. Each playVoice call releases the previous voice player first, so
 * only one voice clip exists at a time. onPause pauses both slots, onResume restarts only the
 * background, and onDestroy releases both.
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

public abstract class Base2PlayerAty extends BaseActivity {
    /**
     * Background music player, filled by playBg and restarted in onResume.
     */
    protected MediaPlayer mBgPlayer;// 播放器
    /**
     * Current voice clip. It is null when nothing is loaded, and it is cleared by completion,
     * stopVoice or onDestroy.
     */
    protected MediaPlayer mPlayer;// 播放器

    @Override
    protected void onResume() {
        super.onResume();
        // Only the background restarts here. A voice clip paused in onPause stays paused until a
        // new playVoice call replaces it.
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
        if (mBgPlayer != null) {
            mBgPlayer.release();
            mBgPlayer = null;
        }
    }

    /**
     * MediaPlayer.create returns a player that is already prepared, so start and listener.onStart
     * follow at once. An id of 0 is a no-op and leaves the current clip playing.
     */
    protected void playVoice(@RawRes int id, PlayerListener listener) {
        if (id == 0)
            return;
        if (mPlayer != null) {
            mPlayer.release();
            mPlayer = null;
        }
        mPlayer = MediaPlayer.create(this, id);
        // onEnd runs before the release, so the listener still gets a usable player. The field is
        // released only while it still holds the finished player; one replaced in onEnd or already
        // released by stopVoice or onDestroy is left alone.
        mPlayer.setOnCompletionListener(mediaPlayer -> {
            if (listener != null) {
                listener.onEnd(mediaPlayer);
            }
            if (mPlayer != null && mPlayer == mediaPlayer) {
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
     * Loads from a path or URL asynchronously, so both start and onStart wait for the prepared
     * callback, where onStart runs before start. A null or empty string is a no-op.
     */
    protected void playVoice(String mp3, PlayerListener listener) {
        if (mp3 == null || mp3.equals("")) {
            return;
        }
        if (mPlayer != null) {
            mPlayer.release();
            mPlayer = null;
        }
        // Addresses under this host are rewritten through the app proxy before use. Any other
        // string goes to setDataSource unchanged.
        if (mp3.startsWith("http://video.kidsapp.example")) {
            mp3 = App.getProxy(mContext).getProxyUrl(mp3);
        }
        mPlayer = new MediaPlayer();
        mPlayer.setOnPreparedListener(mediaPlayer -> {
            if (listener != null) {
                listener.onStart(mediaPlayer);
            }
            mPlayer.start();
        });
        mPlayer.setOnCompletionListener(mediaPlayer -> {
            if (listener != null) {
                listener.onEnd(mediaPlayer);
            }
            if (mPlayer != null && mPlayer == mediaPlayer) {
                mPlayer.release();
                mPlayer = null;
            }
        });
        // If setDataSource throws, the unprepared player stays in mPlayer and neither listener
        // callback fires. The user only sees the toast.
        try {
            mPlayer.setDataSource(mp3);
            mPlayer.prepareAsync();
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
     * Pauses, then releases, the voice player. Any Exception from a player in a bad state is
     * swallowed, so the call does not throw one to the caller.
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
