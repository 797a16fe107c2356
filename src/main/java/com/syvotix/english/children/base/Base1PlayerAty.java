/*
 * Base class for fullscreen landscape screens that play one voice clip at a time through the
 * single MediaPlayer in mPlayer. Each playVoice call first releases the current clip through
 * stopVoice. It then builds a player from a raw resource or a string source and reports the clip's
 * start and end to a PlayerListener. onPause pauses the clip, onResume restarts it only after it
 * is prepared, and onDestroy releases it.
 */
package com.syvotix.english.children.base;

import android.media.MediaPlayer;
import android.support.annotation.RawRes;

import com.syvotix.english.children.app.App;
import com.syvotix.english.children.listener.PlayerListener;
import com.syvotix.english.children.util.ToastUtils;

import java.io.IOException;

/**
 * 针对语音播放页面的基类；主要解决了生命周期中需要停止或播放语音
 *
 */
public abstract class Base1PlayerAty<P extends BasePresenter> extends BaseActivity<P> {

    protected MediaPlayer mPlayer; //播放实例
    /**
     * False from the creation of a string-source player until its onPrepared callback. onResume
     * checks this flag so it never starts an unprepared player.
     */
    private boolean mPrepared;

    @Override
    protected void onResume() {
        super.onResume();
        // Resumes a clip that onPause paused. After a clip completes, its player is released and
        // mPlayer is null, so nothing replays here.
        if (null != mPlayer && mPrepared && !mPlayer.isPlaying()) {
            mPlayer.start();
        }
    }

    @Override
    protected void onPause() {
        super.onPause();
        if (null != mPlayer && mPlayer.isPlaying()) {
            mPlayer.pause();
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        stopVoice();
    }

    /**
     * 语音播放动作
     */
    protected void playVoice(@RawRes int resId, PlayerListener listener) {
        // Zero is not a valid resource id, so it means "nothing to play". The method returns
        // before stopVoice, so any current clip keeps playing.
        if (resId == 0) return;
        stopVoice();

        try {
            mPlayer = MediaPlayer.create(this, resId);
            // MediaPlayer.create returns a player that is already prepared, so it can be started
            // at once and flagged as prepared.
            mPrepared = true;
            mPlayer.setOnCompletionListener(mp -> {
                if (null != listener) {
                    listener.onEnd(mp);
                }
                // Releasing and nulling the player here keeps onResume from restarting a voice
                // that has already finished. A voice chained from onEnd has already released mp.
                if (mPlayer == mp) {
                    stopVoice();
                }
            });
            mPlayer.start();

            if (null != listener) {
                listener.onStart(mPlayer);
            }
        } catch (IllegalStateException e) {
            e.printStackTrace();
            ToastUtils.show("程序开小差了");
            // The listener still receives onEnd, so a caller waiting for the clip to finish can go
            // on. stopVoice then releases the player.
            if (null != listener) {
                listener.onEnd(mPlayer);
            }
            stopVoice();
        }
    }

    protected void playVoice(String url, PlayerListener listener) {
        // Null and empty strings are ignored without stopping the current clip.
        if (null == url || "".equals(url)) return;
        stopVoice();
        // Any string starting with "http" (https included) is swapped for the address from
        // App.getProxy. Other strings go to setDataSource unchanged.
        if(url.startsWith("http")){
            url = App.getProxy(mContext).getProxyUrl(url);
        }

        mPlayer = new MediaPlayer();
        mPrepared = false;
        // Playback begins only in this callback, after asynchronous preparation finishes. onStart
        // is sent just before start.
        mPlayer.setOnPreparedListener(mp -> {
            mPrepared = true;
            if (listener != null)
                listener.onStart(mp);
            mPlayer.start();
        });
        mPlayer.setOnCompletionListener(mp -> {
            if (listener != null)
                listener.onEnd(mp);
            if (mPlayer == mp) {
                stopVoice();
            }
        });
        try {
            mPlayer.setDataSource(url);
            mPlayer.prepareAsync();
        } catch (IOException e) {
            // On a bad source only a toast is shown. No onEnd is sent, and the unprepared player
            // stays in mPlayer until the next playVoice, stopVoice or onDestroy.
            e.printStackTrace();
            ToastUtils.show("资源出错");
        }
    }

    /**
     * 关闭语音播放功能
     */
    protected void stopVoice() {
        // Any exception from pause or release is swallowed, so this can be called in any player
        // state, including when nothing was ever played.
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
