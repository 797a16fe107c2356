/*
 * Base class for fullscreen landscape screens with two separate audio channels: a voice clip in
 * mPlayer and looping background music in mBgPlayer. playVoice replaces only the voice player, and
 * playBg replaces only the music player, so the two sound together. On pause both channels stop,
 * but on resume only the music restarts. onDestroy releases both.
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
public abstract class Base2PlayerAty<P extends BasePresenter> extends BaseActivity<P> {

    protected MediaPlayer mPlayer; //播放实例 语音
    protected MediaPlayer mBgPlayer; //背景音频

    @Override
    protected void onResume() {
        super.onResume();
        // Only the background music resumes here. A voice paused by onPause stays paused until it
        // is replaced or released.
        if (null != mBgPlayer && !mBgPlayer.isPlaying()) {
            mBgPlayer.start();
        }
    }

    @Override
    protected void onPause() {
        super.onPause();
        if (null != mPlayer && mPlayer.isPlaying()) {
            mPlayer.pause();
        }
        if (null != mBgPlayer && mBgPlayer.isPlaying()) {
            mBgPlayer.pause();
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        if (null != mPlayer) {
            mPlayer.release();
            mPlayer = null;
        }
        if (null != mBgPlayer) {
            mBgPlayer.release();
            mBgPlayer = null;
        }
    }

    /**
     * 语音播放动作
     */
    public void playVoice(@RawRes int resId, PlayerListener listener) {
        // A zero id is ignored, and the current voice keeps playing.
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
            // If the listener started another voice inside onEnd, mPlayer already points to that
            // new player. In that case only the finished player's reference is dropped, and the
            // new one is not released.
            if (mPlayer == mp) {
                mPlayer.release();
                mPlayer = null;
            }
        });
        mPlayer.start();

        // onStart is sent after start, so the listener receives a player that is already playing.
        if (null != listener) {
            listener.onStart(mPlayer);
        }
    }

    protected void playVoice(String url, PlayerListener listener) {
        if (null == url || "".equals(url)) return;

        if (null != mPlayer) {
            mPlayer.release();
            mPlayer = null;
        }


        // Strings starting with "http" are routed through App.getProxy. Local paths are used as
        // given.
        if(url.startsWith("http")){
            url = App.getProxy(mContext).getProxyUrl(url);
        }

        mPlayer = new MediaPlayer();
        // Start is delayed until asynchronous preparation completes. onStart fires just before it.
        mPlayer.setOnPreparedListener(mp -> {
            if (listener != null)
                listener.onStart(mp);
            mPlayer.start();
        });
        mPlayer.setOnCompletionListener(mp -> {
            if (listener != null)
                listener.onEnd(mp);
            if (mPlayer == mp) {
                mPlayer.release();
                mPlayer = null;
            }
        });
        try {
            mPlayer.setDataSource(url);
            mPlayer.prepareAsync();
        } catch (IOException e) {
            e.printStackTrace();
            // Only a toast reports a bad source. The listener gets neither onStart nor onEnd.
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
        // The music plays at half volume on left and right. The voice player's volume is never
        // changed.
        mBgPlayer.setVolume(0.5f, 0.5f);
        mBgPlayer.setLooping(true);
        mBgPlayer.start();
    }

    /**
     * 关闭语音播放功能
     */
    protected void stopVoice() {
        // Stops and releases only the voice channel. mBgPlayer keeps playing.
        try {
            if (mPlayer != null && mPlayer.isPlaying())
                mPlayer.pause();
            if (mPlayer != null) {
                mPlayer.release();
                mPlayer = null;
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
