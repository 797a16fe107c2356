// Stands in for GSYVideoPlayer (not served by any registry): the player view's source, surface, playback state and fullscreen.
package com.shuyu.gsyvideoplayer.video.base;

import android.app.ActionBar;
import android.app.Activity;
import android.content.Context;
import android.content.ContextWrapper;
import android.graphics.Color;
import android.graphics.SurfaceTexture;
import android.media.AudioManager;
import android.media.MediaPlayer;
import android.net.TrafficStats;
import android.os.Handler;
import android.os.Looper;
import android.os.Process;
import android.os.SystemClock;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.Surface;
import android.view.TextureView;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.SeekBar;
import android.widget.TextView;

import com.shuyu.gsyvideoplayer.GSYVideoManager;
import com.shuyu.gsyvideoplayer.listener.GSYMediaPlayerListener;
import com.shuyu.gsyvideoplayer.listener.GSYVideoProgressListener;
import com.shuyu.gsyvideoplayer.listener.VideoAllCallBack;
import com.shuyu.gsyvideoplayer.utils.CommonUtil;
import com.shuyu.gsyvideoplayer.utils.Debuger;

import java.io.File;
import java.util.HashMap;
import java.util.Map;

/**
 * A FrameLayout that shows the video of the shared GSYVideoManager on a TextureView. Its views come
 * from getLayoutId() and are found by id name; any of them may be missing.
 */
public abstract class GSYBaseVideoPlayer extends FrameLayout implements GSYMediaPlayerListener {
    public static final int CURRENT_STATE_NORMAL = 0;
    public static final int CURRENT_STATE_PREPAREING = 1;
    public static final int CURRENT_STATE_PLAYING = 2;
    public static final int CURRENT_STATE_PLAYING_BUFFERING_START = 3;
    public static final int CURRENT_STATE_PAUSE = 5;
    public static final int CURRENT_STATE_AUTO_COMPLETE = 6;
    public static final int CURRENT_STATE_ERROR = 7;

    /** Within this time after a fullscreen switch, setUp leaves the playing source alone. */
    private static final int CHANGE_DELAY_TIME = 2000;

    protected View mStartButton;
    protected View mLoadingProgressBar;
    protected SeekBar mProgressBar;
    protected ProgressBar mBottomProgressBar;
    protected ViewGroup mTopContainer;
    protected ViewGroup mBottomContainer;
    protected ViewGroup mThumbImageViewLayout;
    protected ViewGroup mTextureViewContainer;
    protected ImageView mBackButton;
    protected ImageView mFullscreenButton;
    protected View mLockScreen;
    protected TextView mTitleTextView;
    protected TextView mCurrentTimeTextView;
    protected TextView mTotalTimeTextView;
    protected Surface mSurface;

    protected Context mContext;
    protected AudioManager mAudioManager;
    protected int mScreenWidth;
    protected int mScreenHeight;
    protected int mCurrentState = -1;
    protected boolean mIfCurrentIsFullscreen;
    protected boolean mNeedLockFull;
    protected int mDismissControlTime = 2500;
    protected boolean mTouchingProgressBar;
    protected boolean mHadPlay;
    protected boolean mLooping;
    protected float mSpeed = 1f;
    protected long mCurrentPosition;
    protected long mSaveChangeViewTIme;
    protected int mBufferPoint;

    protected String mOriginUrl;
    protected String mUrl;
    protected String mTitle;
    protected boolean mCache;
    protected File mCachePath;
    protected Map<String, String> mMapHeadData = new HashMap<>();
    protected boolean mSetUpLazy;

    protected VideoAllCallBack mVideoAllCallBack;
    protected GSYVideoProgressListener mGSYVideoProgressListener;
    /** Where the small player sat on screen, and its size, when fullscreen started. */
    protected int[] mListItemRect;
    protected int[] mListItemSize;

    private final Handler mHandler = new Handler(Looper.getMainLooper());
    private TextureView mTextureView;
    private long mSeekOnStart = -1;
    private boolean mPauseBeforePrepared;
    private int mBackUpPlayingBufferState = -1;
    private String mPlayTag = "";
    private int mPlayPosition = -1;
    private boolean mReleaseWhenLossAudio = true;
    private GSYBaseVideoPlayer mFullPlayer;
    private boolean mAddedFullscreenFlag;
    private boolean mHidActionBar;
    private long mLastRxBytes;
    private long mLastRxTime;

    private final Runnable mProgressTask = new Runnable() {
        @Override
        public void run() {
            if (mCurrentState == CURRENT_STATE_PLAYING || mCurrentState == CURRENT_STATE_PAUSE) {
                setTextAndProgress(0);
            }
            mHandler.postDelayed(this, 300);
        }
    };

    private final Runnable mDismissControlTask = () -> {
        if (mCurrentState == CURRENT_STATE_PLAYING) {
            changeUiToPlayingClear();
        } else if (mCurrentState == CURRENT_STATE_AUTO_COMPLETE) {
            changeUiToCompleteClear();
        }
    };

    private final AudioManager.OnAudioFocusChangeListener mAudioFocusListener = focusChange -> {
        if (focusChange == AudioManager.AUDIOFOCUS_LOSS) {
            if (mReleaseWhenLossAudio) {
                release();
            } else {
                onVideoPause();
            }
        } else if (focusChange == AudioManager.AUDIOFOCUS_LOSS_TRANSIENT) {
            onVideoPause();
        }
    };

    private final TextureView.SurfaceTextureListener mSurfaceListener = new TextureView.SurfaceTextureListener() {
        @Override
        public void onSurfaceTextureAvailable(SurfaceTexture surfaceTexture, int width, int height) {
            mSurface = new Surface(surfaceTexture);
            if (isCurrentMediaListener()) {
                getGSYVideoManager().setDisplay(mSurface);
            }
            resizeTextureView();
        }

        @Override
        public void onSurfaceTextureSizeChanged(SurfaceTexture surfaceTexture, int width, int height) {
        }

        @Override
        public boolean onSurfaceTextureDestroyed(SurfaceTexture surfaceTexture) {
            if (isCurrentMediaListener()) {
                getGSYVideoManager().setDisplay(null);
            }
            if (mSurface != null) {
                mSurface.release();
                mSurface = null;
            }
            return true;
        }

        @Override
        public void onSurfaceTextureUpdated(SurfaceTexture surfaceTexture) {
        }
    };

    public GSYBaseVideoPlayer(Context context) {
        super(context);
        init(context);
    }

    public GSYBaseVideoPlayer(Context context, Boolean fullFlag) {
        super(context);
        mIfCurrentIsFullscreen = fullFlag;
        init(context);
    }

    public GSYBaseVideoPlayer(Context context, AttributeSet attrs) {
        super(context, attrs);
        init(context);
    }

    /** The layout to inflate; 0 builds a plain one in code. */
    public abstract int getLayoutId();

    /** Shows the controls that fit the state. */
    protected abstract void resolveUIState(int state);

    protected abstract void changeUiToPlayingShow();

    protected abstract void changeUiToPlayingClear();

    protected abstract void changeUiToPauseShow();

    protected abstract void changeUiToCompleteClear();

    protected abstract void hideAllWidget();

    protected void init(Context context) {
        mContext = context;
        mAudioManager = (AudioManager) context.getApplicationContext().getSystemService(Context.AUDIO_SERVICE);
        mScreenWidth = CommonUtil.getScreenWidth(context);
        mScreenHeight = CommonUtil.getScreenHeight(context);
        int layoutId = getLayoutId();
        if (layoutId == 0) {
            buildDefaultLayout(context);
        } else {
            View.inflate(context, layoutId, this);
            mTextureViewContainer = (ViewGroup) findViewByName("surface_container");
            mStartButton = findViewByName("start");
            mLoadingProgressBar = findViewByName("loading");
            mThumbImageViewLayout = (ViewGroup) findViewByName("thumb");
            mBottomProgressBar = (ProgressBar) findViewByName("bottom_progressbar");
            mBottomContainer = (ViewGroup) findViewByName("layout_bottom");
            mTopContainer = (ViewGroup) findViewByName("layout_top");
            mBackButton = (ImageView) findViewByName("back");
            mTitleTextView = (TextView) findViewByName("title");
            mFullscreenButton = (ImageView) findViewByName("fullscreen");
            mCurrentTimeTextView = (TextView) findViewByName("current");
            mTotalTimeTextView = (TextView) findViewByName("total");
            mProgressBar = (SeekBar) findViewByName("progress");
            mLockScreen = findViewByName("lock_screen");
        }
        if (mProgressBar != null) {
            mProgressBar.setMax(100);
        }
        if (mBottomProgressBar != null) {
            mBottomProgressBar.setMax(100);
        }
    }

    private View findViewByName(String name) {
        int id = getResources().getIdentifier(name, "id", getContext().getPackageName());
        return id == 0 ? null : findViewById(id);
    }

    /**
     * Surface, cover, a top bar (back, title), a bottom bar (time, seek bar, fullscreen), a thin
     * progress line, and the start button and loading ring in the middle.
     */
    private void buildDefaultLayout(Context context) {
        setBackgroundColor(Color.BLACK);
        mTextureViewContainer = new FrameLayout(context);
        addView(mTextureViewContainer, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));
        mThumbImageViewLayout = new FrameLayout(context);
        addView(mThumbImageViewLayout, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));

        LinearLayout top = new LinearLayout(context);
        top.setGravity(Gravity.CENTER_VERTICAL);
        mBackButton = new ImageView(context);
        mBackButton.setImageResource(android.R.drawable.ic_menu_revert);
        top.addView(mBackButton);
        mTitleTextView = new TextView(context);
        mTitleTextView.setTextColor(Color.WHITE);
        top.addView(mTitleTextView);
        mTopContainer = top;
        addView(top, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT, Gravity.TOP));

        LinearLayout bottom = new LinearLayout(context);
        bottom.setGravity(Gravity.CENTER_VERTICAL);
        mCurrentTimeTextView = new TextView(context);
        mCurrentTimeTextView.setTextColor(Color.WHITE);
        mCurrentTimeTextView.setText(CommonUtil.stringForTime(0));
        bottom.addView(mCurrentTimeTextView);
        mProgressBar = new SeekBar(context);
        bottom.addView(mProgressBar, new LinearLayout.LayoutParams(0, LayoutParams.WRAP_CONTENT, 1f));
        mTotalTimeTextView = new TextView(context);
        mTotalTimeTextView.setTextColor(Color.WHITE);
        mTotalTimeTextView.setText(CommonUtil.stringForTime(0));
        bottom.addView(mTotalTimeTextView);
        mFullscreenButton = new ImageView(context);
        mFullscreenButton.setImageResource(android.R.drawable.ic_menu_crop);
        bottom.addView(mFullscreenButton);
        mBottomContainer = bottom;
        bottom.setVisibility(INVISIBLE);
        addView(bottom, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT, Gravity.BOTTOM));

        mBottomProgressBar = new ProgressBar(context, null, android.R.attr.progressBarStyleHorizontal);
        mBottomProgressBar.setVisibility(INVISIBLE);
        addView(mBottomProgressBar, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT, Gravity.BOTTOM));

        ImageView start = new ImageView(context);
        start.setImageResource(android.R.drawable.ic_media_play);
        mStartButton = start;
        addView(start, new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT, Gravity.CENTER));
        mLoadingProgressBar = new ProgressBar(context);
        mLoadingProgressBar.setVisibility(INVISIBLE);
        addView(mLoadingProgressBar, new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT, Gravity.CENTER));
    }

    public boolean setUp(String url, boolean cacheWithPlay, String title) {
        return setUp(url, cacheWithPlay, null, title);
    }

    public boolean setUp(String url, boolean cacheWithPlay, File cachePath, String title) {
        return setUp(url, cacheWithPlay, cachePath, null, title);
    }

    /**
     * Takes the source and goes back to the start state. Returns false, changing nothing, right
     * after a fullscreen switch of the view that plays.
     */
    public boolean setUp(String url, boolean cacheWithPlay, File cachePath, Map<String, String> mapHeadData, String title) {
        if (isCurrentMediaListener() && System.currentTimeMillis() - mSaveChangeViewTIme < CHANGE_DELAY_TIME) {
            return false;
        }
        setSource(url, cacheWithPlay, cachePath, mapHeadData, title);
        setStateAndUi(CURRENT_STATE_NORMAL);
        return true;
    }

    /**
     * Takes the source without touching the state, for rows of a list; startPlayLogic sets it up.
     */
    public void setUpLazy(String url, boolean cacheWithPlay, File cachePath, Map<String, String> mapHeadData, String title) {
        setSource(url, cacheWithPlay, cachePath, mapHeadData, title);
        mSetUpLazy = true;
    }

    private void setSource(String url, boolean cacheWithPlay, File cachePath, Map<String, String> mapHeadData, String title) {
        mOriginUrl = url;
        mUrl = url;
        mCache = cacheWithPlay;
        mCachePath = cachePath;
        mMapHeadData = mapHeadData == null ? new HashMap<>() : mapHeadData;
        mTitle = title;
        if (mTitleTextView != null) {
            mTitleTextView.setText(title);
        }
    }

    public void startPlayLogic() {
        mSetUpLazy = false;
        startPrepare();
    }

    /**
     * Makes this view the one that plays: the view playing before goes back to its start state,
     * and the manager prepares the source.
     */
    public void startPrepare() {
        GSYVideoViewBridge manager = getGSYVideoManager();
        GSYMediaPlayerListener previous = manager.listener();
        if (previous != null && previous != this) {
            previous.onCompletion();
        }
        manager.setListener(this);
        manager.setPlayTag(mPlayTag);
        manager.setPlayPosition(mPlayPosition);
        mAudioManager.requestAudioFocus(mAudioFocusListener, AudioManager.STREAM_MUSIC, AudioManager.AUDIOFOCUS_GAIN);
        setKeepScreenOn(true);
        mPauseBeforePrepared = false;
        mBackUpPlayingBufferState = -1;
        addTextureView();
        setStateAndUi(CURRENT_STATE_PREPAREING);
        if (mVideoAllCallBack != null) {
            mVideoAllCallBack.onStartPrepared(mOriginUrl, mTitle, this);
        }
        manager.prepare(mUrl, mMapHeadData, mLooping, mSpeed, mCache, mCachePath, null);
    }

    /**
     * Puts a new TextureView into the surface container; its surface goes to the manager while
     * this view plays.
     */
    public void addTextureView() {
        if (mTextureViewContainer == null) {
            return;
        }
        removeTextureView();
        mTextureView = new TextureView(getContext());
        mTextureView.setSurfaceTextureListener(mSurfaceListener);
        mTextureViewContainer.addView(mTextureView, 0,
                new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT, Gravity.CENTER));
    }

    private void removeTextureView() {
        if (mTextureView != null && mTextureViewContainer != null) {
            mTextureViewContainer.removeView(mTextureView);
        }
        mTextureView = null;
    }

    /** Fits the video into the container, keeping its aspect ratio. */
    private void resizeTextureView() {
        GSYVideoViewBridge manager = getGSYVideoManager();
        int videoWidth = manager.getCurrentVideoWidth();
        int videoHeight = manager.getCurrentVideoHeight();
        if (mTextureView == null || videoWidth <= 0 || videoHeight <= 0 || mTextureViewContainer.getWidth() == 0) {
            return;
        }
        float scale = Math.min((float) mTextureViewContainer.getWidth() / videoWidth,
                (float) mTextureViewContainer.getHeight() / videoHeight);
        ViewGroup.LayoutParams params = mTextureView.getLayoutParams();
        params.width = (int) (videoWidth * scale);
        params.height = (int) (videoHeight * scale);
        mTextureView.setLayoutParams(params);
    }

    protected void setStateAndUi(int state) {
        mCurrentState = state;
        switch (state) {
            case CURRENT_STATE_NORMAL:
                cancelProgressTimer();
                break;
            case CURRENT_STATE_PREPAREING:
                resetProgressAndTime();
                break;
            case CURRENT_STATE_PLAYING:
                startProgressTimer();
                break;
            case CURRENT_STATE_PAUSE:
                cancelProgressTimer();
                break;
            case CURRENT_STATE_AUTO_COMPLETE:
                cancelProgressTimer();
                setViewProgress(100);
                if (mTotalTimeTextView != null && mCurrentTimeTextView != null) {
                    mCurrentTimeTextView.setText(mTotalTimeTextView.getText());
                }
                break;
            case CURRENT_STATE_ERROR:
                cancelProgressTimer();
                if (isCurrentMediaListener()) {
                    getGSYVideoManager().releaseMediaPlayer();
                }
                break;
            default:
                break;
        }
        resolveUIState(state);
    }

    private void resetProgressAndTime() {
        setViewProgress(0);
        if (mProgressBar != null) {
            mProgressBar.setSecondaryProgress(0);
        }
        if (mBottomProgressBar != null) {
            mBottomProgressBar.setSecondaryProgress(0);
        }
        if (mCurrentTimeTextView != null) {
            mCurrentTimeTextView.setText(CommonUtil.stringForTime(0));
        }
        if (mTotalTimeTextView != null) {
            mTotalTimeTextView.setText(CommonUtil.stringForTime(0));
        }
    }

    private void setViewProgress(int progress) {
        if (mProgressBar != null && !mTouchingProgressBar) {
            mProgressBar.setProgress(progress);
        }
        if (mBottomProgressBar != null) {
            mBottomProgressBar.setProgress(progress);
        }
    }

    protected void startProgressTimer() {
        cancelProgressTimer();
        mHandler.postDelayed(mProgressTask, 300);
    }

    protected void cancelProgressTimer() {
        mHandler.removeCallbacks(mProgressTask);
    }

    protected void startDismissControlViewTimer() {
        cancelDismissControlViewTimer();
        mHandler.postDelayed(mDismissControlTask, mDismissControlTime);
    }

    protected void cancelDismissControlViewTimer() {
        mHandler.removeCallbacks(mDismissControlTask);
    }

    /** Reads position and duration from the manager and shows them. */
    protected void setTextAndProgress(int secProgress) {
        int position = getCurrentPositionWhenPlaying();
        int duration = getDuration();
        int progress = duration > 0 ? (int) (position * 100L / duration) : 0;
        setProgressAndTime(progress, secProgress, position, duration);
    }

    protected void setProgressAndTime(int progress, int secProgress, int currentTime, int totalTime) {
        if (mGSYVideoProgressListener != null && mCurrentState == CURRENT_STATE_PLAYING) {
            mGSYVideoProgressListener.onProgress(progress, secProgress, currentTime, totalTime);
        }
        setViewProgress(progress);
        setSecondaryProgress(secProgress != 0 ? secProgress : getGSYVideoManager().getBufferedPercentage());
        if (mTotalTimeTextView != null) {
            mTotalTimeTextView.setText(CommonUtil.stringForTime(totalTime));
        }
        if (mCurrentTimeTextView != null && currentTime > 0) {
            mCurrentTimeTextView.setText(CommonUtil.stringForTime(currentTime));
        }
    }

    protected void setSecondaryProgress(int secProgress) {
        if (secProgress == 0) {
            return;
        }
        if (mProgressBar != null) {
            mProgressBar.setSecondaryProgress(secProgress);
        }
        if (mBottomProgressBar != null) {
            mBottomProgressBar.setSecondaryProgress(secProgress);
        }
    }

    /** A looping video went back to its start. */
    protected void loopSetProgressAndTime() {
        setViewProgress(0);
        if (mCurrentTimeTextView != null) {
            mCurrentTimeTextView.setText(CommonUtil.stringForTime(0));
        }
    }

    protected void setViewShowState(View view, int visibility) {
        if (view != null) {
            view.setVisibility(visibility);
        }
    }

    @Override
    public void onPrepared() {
        if (mCurrentState != CURRENT_STATE_PREPAREING) {
            return;
        }
        mHadPlay = true;
        if (mPauseBeforePrepared) {
            // Paused while preparing: it waits, at the start position, for resume.
            mPauseBeforePrepared = false;
            mCurrentPosition = Math.max(mSeekOnStart, 0);
            mSeekOnStart = -1;
            setStateAndUi(CURRENT_STATE_PAUSE);
        } else {
            GSYVideoViewBridge manager = getGSYVideoManager();
            manager.start();
            if (mSeekOnStart > 0) {
                manager.seekTo(mSeekOnStart);
                mSeekOnStart = -1;
            }
            setStateAndUi(CURRENT_STATE_PLAYING);
        }
        if (mVideoAllCallBack != null && isCurrentMediaListener()) {
            mVideoAllCallBack.onPrepared(mOriginUrl, mTitle, this);
        }
    }

    @Override
    public void onAutoCompletion() {
        setStateAndUi(CURRENT_STATE_AUTO_COMPLETE);
        mSaveChangeViewTIme = 0;
        mCurrentPosition = 0;
        if (!mIfCurrentIsFullscreen) {
            getGSYVideoManager().setLastListener(null);
        }
        mAudioManager.abandonAudioFocus(mAudioFocusListener);
        setKeepScreenOn(false);
        if (mVideoAllCallBack != null && isCurrentMediaListener()) {
            mVideoAllCallBack.onAutoComplete(mOriginUrl, mTitle, this);
        }
    }

    /** Another view took the player, or it was released: back to the start state. */
    @Override
    public void onCompletion() {
        setStateAndUi(CURRENT_STATE_NORMAL);
        mSaveChangeViewTIme = 0;
        mCurrentPosition = 0;
        removeTextureView();
        GSYVideoViewBridge manager = getGSYVideoManager();
        if (!mIfCurrentIsFullscreen) {
            manager.setListener(null);
            manager.setLastListener(null);
        }
        manager.setCurrentVideoWidth(0);
        manager.setCurrentVideoHeight(0);
        mAudioManager.abandonAudioFocus(mAudioFocusListener);
        setKeepScreenOn(false);
    }

    @Override
    public void onBufferingUpdate(int percent) {
        if (mCurrentState != CURRENT_STATE_NORMAL && mCurrentState != CURRENT_STATE_PREPAREING && percent != 0) {
            setTextAndProgress(percent);
            mBufferPoint = percent;
        }
    }

    @Override
    public void onSeekComplete() {
        setTextAndProgress(0);
    }

    @Override
    public void onError(int what, int extra) {
        Debuger.printfError("play error " + what + " " + extra + " " + mUrl);
        setStateAndUi(CURRENT_STATE_ERROR);
        setKeepScreenOn(false);
    }

    @Override
    public void onInfo(int what, int extra) {
        if (what == MediaPlayer.MEDIA_INFO_BUFFERING_START) {
            mBackUpPlayingBufferState = mCurrentState;
            if (mHadPlay && mCurrentState != CURRENT_STATE_PREPAREING && mCurrentState > 0) {
                setStateAndUi(CURRENT_STATE_PLAYING_BUFFERING_START);
            }
        } else if (what == MediaPlayer.MEDIA_INFO_BUFFERING_END) {
            if (mBackUpPlayingBufferState != -1 && mCurrentState == CURRENT_STATE_PLAYING_BUFFERING_START) {
                setStateAndUi(mBackUpPlayingBufferState);
            }
            mBackUpPlayingBufferState = -1;
        }
    }

    @Override
    public void onVideoSizeChanged() {
        resizeTextureView();
    }

    @Override
    public void onBackFullscreen() {
        if (mIfCurrentIsFullscreen) {
            clearFullscreenLayout();
        }
    }

    @Override
    public void onVideoPause() {
        if (mCurrentState == CURRENT_STATE_PREPAREING) {
            mPauseBeforePrepared = true;
            return;
        }
        if (mCurrentState == CURRENT_STATE_PLAYING || mCurrentState == CURRENT_STATE_PLAYING_BUFFERING_START) {
            GSYVideoViewBridge manager = getGSYVideoManager();
            manager.pause();
            mCurrentPosition = manager.getCurrentPosition();
            setStateAndUi(CURRENT_STATE_PAUSE);
        }
    }

    @Override
    public void onVideoResume() {
        onVideoResume(true);
    }

    /** Plays on from a pause; with seek, from the position saved at the pause. */
    @Override
    public void onVideoResume(boolean seek) {
        mPauseBeforePrepared = false;
        if (mCurrentState != CURRENT_STATE_PAUSE) {
            return;
        }
        GSYVideoViewBridge manager = getGSYVideoManager();
        if (seek && mCurrentPosition > 0) {
            manager.seekTo(mCurrentPosition);
        }
        manager.start();
        setStateAndUi(CURRENT_STATE_PLAYING);
    }

    public void seekTo(long time) {
        getGSYVideoManager().seekTo(time);
    }

    /** Stops and frees the player if this view plays. */
    public void release() {
        mSaveChangeViewTIme = 0;
        cancelProgressTimer();
        cancelDismissControlViewTimer();
        if (isCurrentMediaListener()) {
            GSYVideoViewBridge manager = getGSYVideoManager();
            onCompletion();
            manager.releaseMediaPlayer();
        }
    }

    public int getCurrentPositionWhenPlaying() {
        if (mCurrentState == CURRENT_STATE_PLAYING || mCurrentState == CURRENT_STATE_PAUSE
                || mCurrentState == CURRENT_STATE_PLAYING_BUFFERING_START) {
            return (int) getGSYVideoManager().getCurrentPosition();
        }
        return 0;
    }

    public int getDuration() {
        return getGSYVideoManager().getDuration();
    }

    protected GSYVideoViewBridge getGSYVideoManager() {
        GSYVideoManager.instance().initContext(getContext().getApplicationContext());
        return GSYVideoManager.instance();
    }

    protected boolean isCurrentMediaListener() {
        return getGSYVideoManager().listener() == this;
    }

    /** What this app received per second since the last call. */
    protected String getNetSpeedText() {
        long bytes = TrafficStats.getUidRxBytes(Process.myUid());
        long now = SystemClock.elapsedRealtime();
        long speed = 0;
        if (bytes != TrafficStats.UNSUPPORTED && mLastRxTime > 0 && now > mLastRxTime) {
            speed = (bytes - mLastRxBytes) * 1000 / (now - mLastRxTime);
        }
        mLastRxBytes = bytes;
        mLastRxTime = now;
        return speed / 1024 + " KB/s";
    }

    protected Context getActivityContext() {
        Activity activity = findActivity(getContext());
        return activity != null ? activity : getContext();
    }

    private static Activity findActivity(Context context) {
        while (context instanceof ContextWrapper && !(context instanceof Activity)) {
            context = ((ContextWrapper) context).getBaseContext();
        }
        return context instanceof Activity ? (Activity) context : null;
    }

    /**
     * Shows a new player of this class over the activity's content, playing on where this one
     * was; returns it, or null when there is no activity.
     */
    public GSYBaseVideoPlayer startWindowFullscreen(Context context, boolean actionBar, boolean statusBar) {
        Activity activity = findActivity(context);
        if (activity == null) {
            return null;
        }
        GSYBaseVideoPlayer full;
        try {
            full = newFullscreenPlayer(activity);
        } catch (Exception e) {
            Debuger.printfError("fullscreen player: " + e);
            return null;
        }
        mListItemRect = new int[2];
        getLocationOnScreen(mListItemRect);
        mListItemSize = new int[]{getWidth(), getHeight()};
        Window window = activity.getWindow();
        if (statusBar) {
            mAddedFullscreenFlag = (window.getAttributes().flags & WindowManager.LayoutParams.FLAG_FULLSCREEN) == 0;
            window.addFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN);
        }
        ActionBar bar = activity.getActionBar();
        if (actionBar && bar != null && bar.isShowing()) {
            mHidActionBar = true;
            bar.hide();
        }
        full.mOriginUrl = mOriginUrl;
        full.mUrl = mUrl;
        full.mCache = mCache;
        full.mCachePath = mCachePath;
        full.mMapHeadData = mMapHeadData;
        full.mTitle = mTitle;
        if (full.mTitleTextView != null) {
            full.mTitleTextView.setText(mTitle);
        }
        full.mLooping = mLooping;
        full.mSpeed = mSpeed;
        full.mHadPlay = mHadPlay;
        full.mCurrentPosition = mCurrentPosition;
        full.mBufferPoint = mBufferPoint;
        full.mNeedLockFull = mNeedLockFull;
        full.mDismissControlTime = mDismissControlTime;
        full.mVideoAllCallBack = mVideoAllCallBack;
        full.mGSYVideoProgressListener = mGSYVideoProgressListener;
        full.mPlayTag = mPlayTag;
        full.mPlayPosition = mPlayPosition;
        full.mReleaseWhenLossAudio = mReleaseWhenLossAudio;

        GSYVideoViewBridge manager = getGSYVideoManager();
        boolean playing = isCurrentMediaListener();
        if (playing) {
            manager.setListener(full);
        }
        manager.setLastListener(this);
        cancelProgressTimer();
        cancelDismissControlViewTimer();
        removeTextureView();
        ViewGroup content = activity.findViewById(android.R.id.content);
        content.addView(full, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));
        if (playing) {
            full.addTextureView();
        }
        full.setStateAndUi(mCurrentState);
        mFullPlayer = full;
        mSaveChangeViewTIme = System.currentTimeMillis();
        full.mSaveChangeViewTIme = mSaveChangeViewTIme;
        if (mVideoAllCallBack != null) {
            mVideoAllCallBack.onEnterFullscreen(mOriginUrl, mTitle, full);
        }
        return full;
    }

    /** A player of the same class, built with the (Context, Boolean) constructor where there is one. */
    private GSYBaseVideoPlayer newFullscreenPlayer(Context context) throws Exception {
        Class<? extends GSYBaseVideoPlayer> type = getClass();
        try {
            // Falls back below to the (Context) and (Context, AttributeSet) constructors; the
            // library looks up only this (Context, Boolean) one.
            return type.getConstructor(Context.class, Boolean.class).newInstance(context, true);
        } catch (NoSuchMethodException e) {
            GSYBaseVideoPlayer player;
            try {
                player = type.getConstructor(Context.class).newInstance(context);
            } catch (NoSuchMethodException e2) {
                player = type.getConstructor(Context.class, AttributeSet.class).newInstance(context, null);
            }
            player.mIfCurrentIsFullscreen = true;
            return player;
        }
    }

    /** Called on the fullscreen player: hands playback back to the small one and goes away. */
    protected void clearFullscreenLayout() {
        GSYMediaPlayerListener small = getGSYVideoManager().lastListener();
        ViewGroup parent = (ViewGroup) getParent();
        if (small instanceof GSYBaseVideoPlayer) {
            ((GSYBaseVideoPlayer) small).resolveNormalVideoShow(this, parent, (GSYVideoPlayer) this);
        } else if (parent != null) {
            parent.removeView(this);
        }
    }

    /** Takes playback back from the fullscreen player gsyVideoPlayer and removes oldF from vp. */
    protected void resolveNormalVideoShow(View oldF, ViewGroup vp, GSYVideoPlayer gsyVideoPlayer) {
        GSYVideoViewBridge manager = getGSYVideoManager();
        if (gsyVideoPlayer != null) {
            gsyVideoPlayer.cancelProgressTimer();
            gsyVideoPlayer.cancelDismissControlViewTimer();
            mCurrentState = gsyVideoPlayer.mCurrentState;
            mCurrentPosition = gsyVideoPlayer.mCurrentPosition;
            mHadPlay = gsyVideoPlayer.mHadPlay;
            if (manager.listener() == gsyVideoPlayer) {
                manager.setListener(this);
            }
        }
        manager.setLastListener(null);
        if (oldF != null && vp != null) {
            vp.removeView(oldF);
        }
        Activity activity = findActivity(getContext());
        if (activity != null) {
            if (mAddedFullscreenFlag) {
                activity.getWindow().clearFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN);
            }
            if (mHidActionBar && activity.getActionBar() != null) {
                activity.getActionBar().show();
            }
        }
        mAddedFullscreenFlag = false;
        mHidActionBar = false;
        mFullPlayer = null;
        mSaveChangeViewTIme = System.currentTimeMillis();
        if (isCurrentMediaListener()) {
            addTextureView();
        }
        setStateAndUi(mCurrentState);
        if (mVideoAllCallBack != null) {
            mVideoAllCallBack.onQuitFullscreen(mOriginUrl, mTitle, this);
        }
    }

    /** The fullscreen player while one is shown, else this one. */
    public GSYVideoPlayer getCurrentPlayer() {
        return (GSYVideoPlayer) (mFullPlayer != null ? mFullPlayer : this);
    }

    /** MediaPlayer streams without a cache file, so there is nothing to clear. */
    public void clearCurrentCache() {
    }

    public void setThumbImageView(View view) {
        if (mThumbImageViewLayout != null) {
            mThumbImageViewLayout.removeAllViews();
            mThumbImageViewLayout.addView(view, new ViewGroup.LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));
        }
    }

    public ImageView getBackButton() {
        return mBackButton;
    }

    public ImageView getFullscreenButton() {
        return mFullscreenButton;
    }

    public View getStartButton() {
        return mStartButton;
    }

    public TextView getTitleTextView() {
        return mTitleTextView;
    }

    public boolean isIfCurrentIsFullscreen() {
        return mIfCurrentIsFullscreen;
    }

    public void setVideoAllCallBack(VideoAllCallBack videoAllCallBack) {
        mVideoAllCallBack = videoAllCallBack;
    }

    /** Where the next start begins, in milliseconds. */
    public void setSeekOnStart(long seekOnStart) {
        mSeekOnStart = seekOnStart;
    }

    public void setDismissControlTime(int dismissControlTime) {
        mDismissControlTime = dismissControlTime;
    }

    public void setNeedLockFull(boolean needLockFull) {
        mNeedLockFull = needLockFull;
    }

    /** Tag and position of this view in its list, handed to the manager when it plays. */
    public void setPlayTag(String playTag) {
        mPlayTag = playTag;
    }

    public void setPlayPosition(int playPosition) {
        mPlayPosition = playPosition;
    }

    /** On losing audio focus for good: true releases the player, false pauses it. */
    public void setReleaseWhenLossAudio(boolean releaseWhenLossAudio) {
        mReleaseWhenLossAudio = releaseWhenLossAudio;
    }
}
