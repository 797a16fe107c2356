/*
 * Base class for fullscreen landscape screens with three audio channels. mPlayer and mPlayer1 are
 * two independent voice channels, and mBgPlayer holds looping background music. playVoice drives
 * mPlayer and playVoice1 drives mPlayer1. Each replaces only its own player, so two voices and the
 * music can overlap. Lifecycle handling matches the two-channel base: everything pauses in
 * onPause, only the music restarts in onResume, and all three are released in onDestroy. stopVoice
 * silences both voice channels but not the music.
 */
package com.syvotix.english.children.base;

import android.media.MediaPlayer;
import android.support.annotation.RawRes;

import com.syvotix.english.children.app.App;
import com.syvotix.english.children.listener.PlayerListener;
import com.syvotix.english.children.util.ToastUtils;

import java.io.IOException;

/**
 * 针对语音/背景音乐播放页面的基类；主要解决了生命周期中需要停止或播放语音
 *
 */
public abstract class Base3PlayerAty<P extends BasePresenter> extends BaseActivity<P> {

    protected MediaPlayer mPlayer; //播放实例 语音
    protected MediaPlayer mPlayer1; //播放实例 语音
    protected MediaPlayer mBgPlayer; //背景音频

    @Override
    protected void onResume() {
        super.onResume();
        if (null != mBgPlayer && !mBgPlayer.isPlaying()) {
            mBgPlayer.start();
        }
    }

    @Override
    protected void onPause() {
        super.onPause();
        // Each channel is checked separately, because any of the three may be null when its clip
        // has finished or was never started.
        if (null != mPlayer && mPlayer.isPlaying()) {
            mPlayer.pause();
        }
        if (null != mPlayer1 && mPlayer1.isPlaying()) {
            mPlayer1.pause();
        }
        if (null != mBgPlayer && mBgPlayer.isPlaying()) {
            mBgPlayer.pause();
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Releases the players directly rather than through stopVoice, so mBgPlayer is freed as
        // well.
        if (null != mPlayer) {
            mPlayer.release();
            mPlayer = null;
        }
        if (null != mPlayer1) {
            mPlayer1.release();
            mPlayer1 = null;
        }
        if (null != mBgPlayer) {
            mBgPlayer.release();
            mBgPlayer = null;
        }
    }

    /**
     * 语音播放动作
     */
    protected void playVoice(@RawRes int resId, PlayerListener listener) {
        if (resId == 0) return;
        if (null != mPlayer) {
            mPlayer.release();
            mPlayer = null;
        }

        mPlayer = MediaPlayer.create(this, resId);
        mPlayer.setOnCompletionListener(mp -> {
            if (null != listener) {
                listener.onEnd(mp);
            }
            // Releases only the player that finished. If onEnd started a new clip on this channel,
            // mPlayer already holds the new player and it is kept.
            if (mp == mPlayer) {
                mPlayer.release();
                mPlayer = null;
            }
        });
        mPlayer.start();

        if (null != listener) {
            listener.onStart(mPlayer);
        }
    }

    /**
     * Same flow as playVoice, but on mPlayer1. It neither stops nor checks mPlayer, so both voices
     * can play at once.
     */
    public void playVoice1(@RawRes int resId, PlayerListener listener) {
        if (resId == 0) return;
        if (null != mPlayer1) {
            mPlayer1.release();
            mPlayer1 = null;
        }

        mPlayer1 = MediaPlayer.create(this, resId);
        mPlayer1.setOnCompletionListener(mp -> {
            if (null != listener) {
                listener.onEnd(mp);
            }
            // The check compares against mPlayer1, not mPlayer, so completion on one voice channel
            // never releases the other.
            if (mp == mPlayer1) {
                mPlayer1.release();
                mPlayer1 = null;
            }
        });
        mPlayer1.start();

        if (null != listener) {
            listener.onStart(mPlayer1);
        }
    }

    public void playVoice(String url, PlayerListener listener) {
        if (null == url || "".equals(url)) return;

        if (null != mPlayer) {
            mPlayer.release();
            mPlayer = null;
        }


        // Strings starting with "http" are rewritten through App.getProxy. Other strings reach
        // setDataSource unchanged.
        if(url.startsWith("http")){
            url = App.getProxy(mContext).getProxyUrl(url);
        }

        mPlayer = new MediaPlayer();
        // In this channel start runs before onStart, while playVoice1 notifies first and starts
        // afterwards.
        mPlayer.setOnPreparedListener(mp -> {
            mPlayer.start();
            if (listener != null)
                listener.onStart(mp);
        });
        mPlayer.setOnCompletionListener(mp -> {
            if (listener != null)
                listener.onEnd(mp);
            if (mp == mPlayer) {
                mPlayer.release();
                mPlayer = null;
            }
        });
        try {
            mPlayer.setDataSource(url);
            mPlayer.prepareAsync();
        } catch (IOException e) {
            e.printStackTrace();
            ToastUtils.show("资源出错");
        }
    }

    protected void playVoice1(String mp3, PlayerListener listener) {
        // Null or empty input is ignored, and any clip on mPlayer1 keeps playing.
        if (null == mp3 || mp3.equals("")) return;
        if (null != mPlayer1) {
            mPlayer1.release();
            mPlayer1 = null;
        }
        // Uses the same proxy rewrite as the string playVoice, applied to the second channel.
        if(mp3.startsWith("http")){
            mp3 = App.getProxy(mContext).getProxyUrl(mp3);
        }

        mPlayer1 = new MediaPlayer();
        mPlayer1.setOnPreparedListener(mp -> {
            if (listener != null)
                listener.onStart(mp);
            mPlayer1.start();
        });
        mPlayer1.setOnCompletionListener(mp -> {
            if (listener != null)
                listener.onEnd(mp);
            if (mp == mPlayer1) {
                mPlayer1.release();
                mPlayer1 = null;
            }
        });
        try {
            mPlayer1.setDataSource(mp3);
            mPlayer1.prepareAsync();
        } catch (IOException e) {
            e.printStackTrace();
            // A bad source only produces a toast. mPlayer1 stays allocated and unprepared, and no
            // listener callback fires.
            ToastUtils.show("资源出错");
        }
    }

    //循环播放背景音乐
    protected void playBg(@RawRes int resId) {
        // A zero id leaves the current music untouched.
        if (resId == 0) return;
        if (null != mBgPlayer) {
            mBgPlayer.release();
            mBgPlayer = null;
        }
        mBgPlayer = MediaPlayer.create(this, resId);
        mBgPlayer.setOnCompletionListener(mp -> {
            mBgPlayer.start();
        });
        // Half volume on both sides, with looping so the track repeats until it is paused or
        // released.
        mBgPlayer.setVolume(0.5f, 0.5f);
        mBgPlayer.setLooping(true);
        mBgPlayer.start();
    }

    /**
     * 关闭语音播放功能
     */
    protected void stopVoice() {
        try {
            if (mPlayer != null && mPlayer.isPlaying())
                mPlayer.pause();
            if (mPlayer != null) {
                mPlayer.release();
                mPlayer = null;
            }
        } catch (Exception e) {
        }
        // A separate try block means an exception on the first channel still lets the second
        // channel be stopped and released.
        try {
            if (mPlayer1 != null && mPlayer1.isPlaying())
                mPlayer1.pause();
            if (mPlayer1 != null) {
                mPlayer1.release();
                mPlayer1 = null;
            }
        } catch (Exception e) {
        }
    }

    //默认全屏
    @Override
    protected boolean initFullscreen() {
        return true;
    }

    @Override
    protected int initScreenOrientation() {
        return BaseActivity.HORIZONTAL;
    }
}
