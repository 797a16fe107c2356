// Stands in for GSYVideoPlayer (not served by any registry): the shared manager that drives android.media.MediaPlayer.
package com.shuyu.gsyvideoplayer;

import android.content.Context;
import android.media.MediaPlayer;
import android.media.PlaybackParams;
import android.net.Uri;
import android.os.Build;
import android.os.Handler;
import android.os.Looper;
import android.view.Surface;

import com.shuyu.gsyvideoplayer.listener.GSYMediaPlayerListener;
import com.shuyu.gsyvideoplayer.model.VideoOptionModel;
import com.shuyu.gsyvideoplayer.utils.Debuger;
import com.shuyu.gsyvideoplayer.video.base.GSYVideoViewBridge;

import java.io.File;
import java.lang.ref.WeakReference;
import java.util.List;
import java.util.Map;

import tv.danmaku.ijk.media.player.IjkMediaPlayer;

/**
 * One MediaPlayer at a time, shared by all player views. Its events go to listener(), the view
 * that plays now; lastListener() is the small view behind a fullscreen one.
 */
public class GSYVideoManager implements GSYVideoViewBridge, MediaPlayer.OnPreparedListener,
        MediaPlayer.OnCompletionListener, MediaPlayer.OnBufferingUpdateListener,
        MediaPlayer.OnSeekCompleteListener, MediaPlayer.OnErrorListener, MediaPlayer.OnInfoListener,
        MediaPlayer.OnVideoSizeChangedListener {

    private static GSYVideoManager sInstance;

    private final Handler mMainHandler = new Handler(Looper.getMainLooper());
    private Context mContext;
    private MediaPlayer mMediaPlayer;
    private boolean mPrepared;
    private Surface mSurface;
    private WeakReference<GSYMediaPlayerListener> mListener;
    private WeakReference<GSYMediaPlayerListener> mLastListener;
    private List<VideoOptionModel> mOptionModelList;
    private boolean mNeedMute;
    private float mSpeed = 1f;
    private int mBufferedPercentage;
    private int mCurrentVideoWidth;
    private int mCurrentVideoHeight;
    private String mPlayTag = "";
    private int mPlayPosition = -1;

    public static synchronized GSYVideoManager instance() {
        if (sInstance == null) {
            sInstance = new GSYVideoManager();
        }
        return sInstance;
    }

    /**
     * A second manager with the shared settings, for preparing a source next to the playing one.
     */
    public static synchronized GSYVideoManager tmpInstance(GSYMediaPlayerListener listener) {
        GSYVideoManager manager = new GSYVideoManager();
        manager.mOptionModelList = instance().mOptionModelList;
        manager.mNeedMute = instance().mNeedMute;
        manager.mPlayTag = instance().mPlayTag;
        manager.mPlayPosition = instance().mPlayPosition;
        manager.setListener(listener);
        return manager;
    }

    /**
     * Makes the given manager the shared one.
     */
    public static synchronized void changeManager(GSYVideoManager manager) {
        sInstance = manager;
    }

    /**
     * Pauses whatever plays now.
     */
    public static void onPause() {
        GSYMediaPlayerListener listener = instance().listener();
        if (listener != null) {
            listener.onVideoPause();
        }
    }

    /**
     * Stops the playing view, sets it back to its start state and frees the player.
     */
    public static void releaseAllVideos() {
        GSYMediaPlayerListener listener = instance().listener();
        if (listener != null) {
            listener.onCompletion();
        }
        instance().releaseMediaPlayer();
        instance().mPlayTag = "";
        instance().mPlayPosition = -1;
    }

    public void initContext(Context context) {
        mContext = context.getApplicationContext();
    }

    @Override
    public void prepare(String url, Map<String, String> mapHeadData, boolean loop, float speed, boolean cache,
                        File cachePath, String overrideExtension) {
        // Here every player call runs on the calling thread, while GSYVideoPlayer sends player
        // work to its own background handler thread.
        releaseMediaPlayer();
        mSpeed = speed;
        MediaPlayer player = new MediaPlayer();
        mMediaPlayer = player;
        player.setOnPreparedListener(this);
        player.setOnCompletionListener(this);
        player.setOnBufferingUpdateListener(this);
        player.setOnSeekCompleteListener(this);
        player.setOnErrorListener(this);
        player.setOnInfoListener(this);
        player.setOnVideoSizeChangedListener(this);
        try {
            // MediaPlayer streams the url itself, so cache and cachePath have nothing to do here.
            if (url.startsWith("/")) {
                player.setDataSource(url);
            } else {
                player.setDataSource(mContext, Uri.parse(url), mapHeadData);
            }
            player.setLooping(loop);
            applyVolume();
            if (mSurface != null && mSurface.isValid()) {
                player.setSurface(mSurface);
            }
            player.prepareAsync();
        } catch (Exception e) {
            Debuger.printfError("prepare " + url + " failed: " + e);
            // Reported after the caller has set its preparing state, as MediaPlayer itself would.
            mMainHandler.post(() -> {
                if (mMediaPlayer == player) {
                    onError(player, MediaPlayer.MEDIA_ERROR_UNKNOWN, MediaPlayer.MEDIA_ERROR_IO);
                }
            });
        }
    }

    @Override
    public void releaseMediaPlayer() {
        mMainHandler.removeCallbacksAndMessages(null);
        if (mMediaPlayer != null) {
            mMediaPlayer.release();
            mMediaPlayer = null;
        }
        mPrepared = false;
        mBufferedPercentage = 0;
    }

    @Override
    public void setDisplay(Surface surface) {
        mSurface = surface;
        if (mMediaPlayer != null && (surface == null || surface.isValid())) {
            try {
                mMediaPlayer.setSurface(surface);
            } catch (IllegalStateException e) {
                Debuger.printfError("setDisplay: " + e);
            }
        }
    }

    @Override
    public void start() {
        if (mMediaPlayer == null || !mPrepared) {
            return;
        }
        mMediaPlayer.start();
        // Here speed takes effect only from API 23 and only when start runs; below that the video
        // plays at normal speed, while GSYVideoPlayer's ijk player sets speed on any version.
        if (mSpeed != 1f && Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
            mMediaPlayer.setPlaybackParams(new PlaybackParams().setSpeed(mSpeed));
        }
    }

    @Override
    public void pause() {
        if (isPlaying()) {
            mMediaPlayer.pause();
        }
    }

    @Override
    public void seekTo(long time) {
        if (mMediaPlayer == null || !mPrepared) {
            return;
        }
        // Below API 26 an accurate seek falls back to MediaPlayer's default seek mode.
        if (accurateSeek() && Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            mMediaPlayer.seekTo(time, MediaPlayer.SEEK_CLOSEST);
        } else {
            mMediaPlayer.seekTo((int) time);
        }
    }

    /**
     * Here only enable-accurate-seek is read from the option list; GSYVideoPlayer passes every
     * VideoOptionModel to its ijk player.
     */
    private boolean accurateSeek() {
        if (mOptionModelList != null) {
            for (VideoOptionModel option : mOptionModelList) {
                if (option.getCategory() == IjkMediaPlayer.OPT_CATEGORY_PLAYER
                        && "enable-accurate-seek".equals(option.getName())) {
                    return option.getValue() == 1;
                }
            }
        }
        return false;
    }

    @Override
    public boolean isPlaying() {
        try {
            return mMediaPlayer != null && mPrepared && mMediaPlayer.isPlaying();
        } catch (IllegalStateException e) {
            return false;
        }
    }

    @Override
    public int getDuration() {
        return mMediaPlayer != null && mPrepared ? mMediaPlayer.getDuration() : 0;
    }

    @Override
    public long getCurrentPosition() {
        return mMediaPlayer != null && mPrepared ? mMediaPlayer.getCurrentPosition() : 0;
    }

    @Override
    public int getBufferedPercentage() {
        return mBufferedPercentage;
    }

    /**
     * This manager while it holds a player, else null.
     */
    public GSYVideoViewBridge getMediaPlayer() {
        return mMediaPlayer != null ? this : null;
    }

    public void setNeedMute(boolean needMute) {
        mNeedMute = needMute;
        applyVolume();
    }

    private void applyVolume() {
        if (mMediaPlayer != null) {
            float volume = mNeedMute ? 0f : 1f;
            mMediaPlayer.setVolume(volume, volume);
        }
    }

    public void setOptionModelList(List<VideoOptionModel> optionModelList) {
        mOptionModelList = optionModelList;
    }

    @Override
    public GSYMediaPlayerListener listener() {
        return mListener == null ? null : mListener.get();
    }

    @Override
    public GSYMediaPlayerListener lastListener() {
        return mLastListener == null ? null : mLastListener.get();
    }

    @Override
    public void setListener(GSYMediaPlayerListener listener) {
        mListener = listener == null ? null : new WeakReference<>(listener);
    }

    @Override
    public void setLastListener(GSYMediaPlayerListener lastListener) {
        mLastListener = lastListener == null ? null : new WeakReference<>(lastListener);
    }

    @Override
    public int getCurrentVideoWidth() {
        return mCurrentVideoWidth;
    }

    @Override
    public int getCurrentVideoHeight() {
        return mCurrentVideoHeight;
    }

    @Override
    public void setCurrentVideoWidth(int currentVideoWidth) {
        mCurrentVideoWidth = currentVideoWidth;
    }

    @Override
    public void setCurrentVideoHeight(int currentVideoHeight) {
        mCurrentVideoHeight = currentVideoHeight;
    }

    public String getPlayTag() {
        return mPlayTag;
    }

    @Override
    public void setPlayTag(String playTag) {
        mPlayTag = playTag == null ? "" : playTag;
    }

    public int getPlayPosition() {
        return mPlayPosition;
    }

    @Override
    public void setPlayPosition(int playPosition) {
        mPlayPosition = playPosition;
    }

    @Override
    public void onPrepared(MediaPlayer mp) {
        mPrepared = true;
        GSYMediaPlayerListener listener = listener();
        if (listener != null) {
            listener.onPrepared();
        }
    }

    @Override
    public void onCompletion(MediaPlayer mp) {
        GSYMediaPlayerListener listener = listener();
        if (listener != null) {
            listener.onAutoCompletion();
        }
    }

    @Override
    public void onBufferingUpdate(MediaPlayer mp, int percent) {
        mBufferedPercentage = percent;
        GSYMediaPlayerListener listener = listener();
        if (listener != null) {
            listener.onBufferingUpdate(percent);
        }
    }

    @Override
    public void onSeekComplete(MediaPlayer mp) {
        GSYMediaPlayerListener listener = listener();
        if (listener != null) {
            listener.onSeekComplete();
        }
    }

    @Override
    public boolean onError(MediaPlayer mp, int what, int extra) {
        GSYMediaPlayerListener listener = listener();
        if (listener != null) {
            listener.onError(what, extra);
        }
        return true;
    }

    @Override
    public boolean onInfo(MediaPlayer mp, int what, int extra) {
        GSYMediaPlayerListener listener = listener();
        if (listener != null) {
            listener.onInfo(what, extra);
        }
        return false;
    }

    @Override
    public void onVideoSizeChanged(MediaPlayer mp, int width, int height) {
        mCurrentVideoWidth = width;
        mCurrentVideoHeight = height;
        GSYMediaPlayerListener listener = listener();
        if (listener != null) {
            listener.onVideoSizeChanged();
        }
    }
}
