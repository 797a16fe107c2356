/*
 * Extends StandardGSYVideoPlayer with the view_qjxx_player layout: init looks up the follow-read,
 * subtitle and completion views, and getters hand them to the screen that wires them up. Every
 * state change passes through resolveUIState. It calls the matching changeUiTo method, starts or
 * cancels the control dismiss timer, and then applies hideBottomContainer again. The switches for
 * touch seeking, the play button, double tap, the auto timer and the hidden bottom bar are plain
 * fields read when a gesture or state change happens, so each setter takes effect from the next
 * one.
 */
package com.syvotix.english.children.ui.view.player;

import android.app.Activity;
import android.content.Context;
import android.media.AudioManager;
import android.util.AttributeSet;
import android.view.View;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.SeekBar;
import android.widget.TextView;

import com.syvotix.english.children.R;
import com.syvotix.english.children.listener.OnProgressChangeListener;
import com.syvotix.english.children.subtitle.srt.SubtitleView;
import com.syvotix.english.children.ui.view.BothProgress;
import com.syvotix.english.children.ui.view.CircularView;
import com.syvotix.english.children.ui.view.GenDuSubtitleView1;
import com.syvotix.english.children.ui.view.MaikefengView;
import com.syvotix.english.children.ui.view.StarLevelView;
import com.syvotix.english.children.ui.view.WaveView;
import com.syvotix.english.children.util.ImageUtils;
import com.shuyu.gsyvideoplayer.GSYVideoManager;
import com.shuyu.gsyvideoplayer.utils.CommonUtil;
import com.shuyu.gsyvideoplayer.utils.Debuger;
import com.shuyu.gsyvideoplayer.video.StandardGSYVideoPlayer;

import moe.codeest.enviews.ENDownloadView;
import moe.codeest.enviews.ENPlayView;

/**
 * Video player whose behavior at completion depends on mStatus. Touch seeking, the play button,
 * double tap and the auto-hide timer can each be switched separately.
 */
public class KyPlayer extends StandardGSYVideoPlayer {
    /**
     * onPlayComplete only acts on STATUS_NOMAL. Any other value adds nothing at completion.
     */
    public static final int STATUS_NOMAL = 0;
    public static final int STATUS_GENDU = 1;
    private WaveView mWaveView;
    private View mGenDuCantainer;
    private View mCompletePlayLayout;
    private RelativeLayout mBottomLayout;
    private ImageView mRestartIv, mGo2GenDuIv;
    private TextView mCnOrEnTv;
    private SubtitleView mSubtitleView0;
    private GenDuSubtitleView1 mSubtitleView1;
    private ImageView mGenDuPlayIv;
    private ImageView mGenDuSpeakIv;
    private ImageView mGenDuAgainIv;
    private TextView mGenDuCountTv;
    private View mGenDuAgainLayout;
    private View mNextLayout, mDeleteLayout, mReWatchLayout, mPublishLayout;
    private StarLevelView mStarLeverView;
    private ImageView mPreIv;
    private ImageView mNextIv;
    private View mCompleteShareLayout;
    /**
     * Set by onProgressChanger; onProgressChanged passes it each progress value.
     */
    private OnProgressChangeListener mChange;
    /**
     * Created on the first getHolder call, not in init, and reused after that.
     */
    private ViewHolder mViewHolder;
    /**
     * Unlike KyResultPlayer, touch seeking starts enabled here.
     */
    private boolean enableTouchSeek = true;
    /**
     * Set by setHideBottomContainer. While it is true, hideBottomContainer hides the bottom
     * container again after every state change and UI toggle.
     */
    private boolean isHideBottomContainer;
    private boolean isShowPlayButton = true;
    /**
     * Checked in touchDoubleUp; false drops double taps entirely.
     */
    private boolean enableDoubleClick = true;
    /**
     * Checked in startDismissControlViewTimer; false turns every start of the dismiss timer into a
     * cancel.
     */
    private boolean runAutoTimer = true;
    /**
     * Read only in onPlayComplete; setStatus stores any int without checking it.
     */
    private int mStatus = STATUS_NOMAL;

    public KyPlayer(Context context, Boolean fullFlag) {
        super(context, fullFlag);
    }

    public KyPlayer(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public KyPlayer(Context context) {
        super(context);
    }

    @Override
    public int getLayoutId() {
        // The base class inflates this layout, so every id looked up in init and in ViewHolder has
        // to exist in view_qjxx_player.
        return R.layout.view_qjxx_player;
    }

    @Override
    protected void init(Context context) {
        // The lookups below need the layout that super.init inflates. A missing subtitle_view
        // fails at setLanguage, and a view of the wrong type fails at its cast.
        super.init(context);
        mWaveView = (WaveView) findViewById(R.id.gsgd_wave_view);
        // Apart from subtitle_view, a missing id only leaves its field null. The getters then
        // return null, and the problem shows up where the field is first used, as in
        // showCompleteDialog or onPlayComplete.
        mBottomLayout = (RelativeLayout) findViewById(R.id.qjxx_bottom_layout);
        mCompletePlayLayout = findViewById(R.id.qjxx_complete_play_layout);
        mRestartIv = (ImageView) findViewById(R.id.restart);
        mGo2GenDuIv = (ImageView) findViewById(R.id.go2gendu);
        mCnOrEnTv = (TextView) findViewById(R.id.language);
        mGenDuCantainer = findViewById(R.id.qjxx_container);
        mSubtitleView0 = (SubtitleView) findViewById(R.id.subtitle_view);
        // Subtitle view 0 is fixed to English here, and nothing in this class changes it later.
        mSubtitleView0.setLanguage(SubtitleView.LANGUAGE_EN);
        mSubtitleView1 = (GenDuSubtitleView1) findViewById(R.id.gsgd_subtitle_view);
        mGenDuPlayIv = (ImageView) findViewById(R.id.qjxx_play);
        mGenDuSpeakIv = (ImageView) findViewById(R.id.qjxx_speak);
        mGenDuCountTv = (TextView) findViewById(R.id.qjxx_count);
        mGenDuAgainIv = (ImageView) findViewById(R.id.qjxx_again_iv);
        mGenDuAgainLayout = findViewById(R.id.qjxx_again_layout);
        mNextLayout = findViewById(R.id.qjxx_next_layout);
        mStarLeverView = (StarLevelView) findViewById(R.id.qjxx_star_level_view);
        mPreIv = (ImageView) findViewById(R.id.qjxx_pre_iv);
        mNextIv = (ImageView) findViewById(R.id.qjxx_next_iv);
        mCompleteShareLayout = findViewById(R.id.qjxx_complete_share_layout);
        mDeleteLayout = findViewById(R.id.qjxx_delete_layout);
        mReWatchLayout = findViewById(R.id.qjxx_rewatch_layout);
        mPublishLayout = findViewById(R.id.qjxx_publish_layout);
    }

    /**
     * Public read of the flag; gestures read it through the private enableTouchSeek() instead.
     */
    public boolean isEnableTouchSeek() {
        return enableTouchSeek;
    }

    public View getDeleteLayout() {
        return mDeleteLayout;
    }

    public View getReWatchLayout() {
        return mReWatchLayout;
    }

    public View getPublishLayout() {
        return mPublishLayout;
    }

    public ViewHolder getHolder() {
        // ViewHolder's field initializers call findViewById and read mGo2GenDuIv when it is built,
        // so the first call must come after init. Later calls return the same holder without
        // looking the views up again.
        if (mViewHolder == null) mViewHolder = new ViewHolder();
        return mViewHolder;
    }

    /**
     * Views of the follow-read step: the layout around the go2gendu icon, the record button and
     * its time bar.
     */
    public class ViewHolder {
        /**
         * ViewHolder is a non-static inner class, so these lookups search the whole player through
         * KyPlayer's findViewById. If mGo2GenDuIv is null, this initializer throws at the first
         * getHolder call.
         */
        public View mGo2GenDuLl = (View) mGo2GenDuIv.getParent();
        public MaikefengView mViewWrite = (MaikefengView) findViewById(R.id.view_write);
        public BothProgress mBothProgress = (BothProgress) findViewById(R.id.wtf_progress);
        public CircularView mCircularView = (CircularView) findViewById(R.id.circular_view);
    }

    /**
     * Shows the picture at url as the cover until the video plays.
     */
    public void loadCover(String url) {
        // Each call builds a new ImageView and hands it to setThumbImageView, replacing the
        // previous cover. CENTER_CROP fills the thumbnail area and crops whatever overflows.
        ImageView imageView = new ImageView(getContext());
        imageView.setScaleType(ImageView.ScaleType.CENTER_CROP);
        ImageUtils.loadImage(getContext(), url, imageView);
        setThumbImageView(imageView);
    }

    /**
     * This and the getters below return the views found in init unchanged. Each is null before
     * init has run or when its id is missing.
     */
    public WaveView getWaveView() {
        return mWaveView;
    }

    public ImageView getGenDuPlayIv() {
        return mGenDuPlayIv;
    }

    public ImageView getGenDuSpeakIv() {
        return mGenDuSpeakIv;
    }

    public ImageView getGenDuAgainIv() {
        return mGenDuAgainIv;
    }

    public View getGenDuAgainLayout() {
        return mGenDuAgainLayout;
    }

    public TextView getGenDuCountTv() {
        return mGenDuCountTv;
    }

    public View getGenDuCantainer() {
        return mGenDuCantainer;
    }

    public View getCompletePlayLayout() {
        return mCompletePlayLayout;
    }

    public TextView getCnOrEnTv() {
        return mCnOrEnTv;
    }

    public ImageView getRestartIv() {
        return mRestartIv;
    }

    public ImageView getGo2GenDuIv() {
        return mGo2GenDuIv;
    }

    public View getNextLayout() {
        return mNextLayout;
    }

    public StarLevelView getStarLeverView() {
        return mStarLeverView;
    }

    public ImageView getPreIv() {
        return mPreIv;
    }

    public ImageView getNextIv() {
        return mNextIv;
    }

    public View getCompleteShareLayout() {
        return mCompleteShareLayout;
    }

    public int getStatus() {
        return mStatus;
    }

    /**
     * Takes effect only at the next completion; the current screen is not redrawn.
     */
    public void setStatus(int status) {
        this.mStatus = status;
    }

    @Override
    public void seekTo(long time) {
        // Goes straight to the shared GSYVideoManager's media player instead of the base seekTo.
        // Any exception is dropped, so a failed seek leaves no trace.
        try {
            GSYVideoManager.instance().getMediaPlayer().seekTo(time);
        } catch (Exception e) {
        }
    }


    /**
     * Same gesture rules as in KyResultPlayer: seeking only when enabled and away from the
     * right edge, and brightness only on the left half.
     */
    @Override
    protected void touchSurfaceMoveFullLogic(float absDeltaX, float absDeltaY) {
        int curWidth;
        // The cast requires the activity context to be an Activity. curWidth feeds only the
        // left-half brightness test, and in landscape it is taken from mScreenHeight.
        if (CommonUtil.getCurrentScreenLand((Activity) getActivityContext())) {
            curWidth = mScreenHeight;
        } else {
            curWidth = mScreenWidth;
        }
        // A move below mThreshold on both axes is ignored. Past it, the progress timer is
        // cancelled before a gesture is chosen.
        if (absDeltaX > mThreshold || absDeltaY > mThreshold) {
            cancelProgressTimer();
            // The horizontal branch wins whenever absDeltaX reaches mThreshold, even when the
            // vertical move is larger. Example: with a threshold of 80, dX 90 and dY 200 still
            // take the seek path.
            if (absDeltaX >= mThreshold) {
                int screenWidth = CommonUtil.getScreenWidth(getContext());
                // Example: with a screen width of 1080 and an offset of 50, a touch that began at
                // x 1050 is 30 px from the edge, so it sets mShowVKey instead of seeking.
                boolean seekEndOffset = Math.abs(screenWidth - mDownX) > mSeekEndOffset;
                if (seekEndOffset) {
                    // With seeking disabled, the gesture still cancels the progress timer but sets
                    // no position change.
                    mChangePosition = enableTouchSeek();
                    mDownPosition = getCurrentPositionWhenPlaying();
                } else {
                    mShowVKey = true;
                }
            } else {
                int screenHeight = CommonUtil.getScreenHeight(getContext());
                // The same edge test, made against the screen height and the touch's starting y,
                // guards the bottom edge.
                boolean seekEndOffset = Math.abs(screenHeight - mDownY) > mSeekEndOffset;
                // Brightness or volume is chosen on the first move while mFirstTouch is set, and
                // later moves keep that choice.
                if (mFirstTouch) {
                    // Example: with curWidth 1080, a touch starting at x 400 is on the left half
                    // and adjusts brightness if it began away from the bottom edge. One starting
                    // at x 700 falls to volume.
                    mBrightness = (mDownX < curWidth * 0.5f) && seekEndOffset;
                    mFirstTouch = false;
                }
                if (!mBrightness) {
                    // Runs only when brightness was not chosen; near the bottom edge the volume
                    // change stays off.
                    mChangeVolume = seekEndOffset;
                    // Recorded as the starting volume of the gesture.
                    mGestureDownVolume = mAudioManager.getStreamVolume(AudioManager.STREAM_MUSIC);
                }
                // Set on every vertical move, and true only when the touch began within
                // mSeekEndOffset of the bottom edge.
                mShowVKey = !seekEndOffset;
            }
        }
    }

    /**
     * Named like the field; touchSurfaceMoveFullLogic reads the flag through it at gesture time.
     */
    private boolean enableTouchSeek() {
        return enableTouchSeek;
    }

    public void setEnableTouchSeek(boolean enableTouchSeek) {
        this.enableTouchSeek = enableTouchSeek;
    }

    /**
     * Only affects dragging the seek bar. Swipe seeking is controlled separately by
     * enableTouchSeek.
     */
    public void setEnableSeekBar(boolean enable) {
        this.mProgressBar.setEnabled(enable);
    }

    /**
     * Turns both seek routes on or off together: the swipe gesture and the seek bar.
     */
    public void setCanSeek(boolean enableTouchSeek) {
        setEnableTouchSeek(enableTouchSeek);
        setEnableSeekBar(enableTouchSeek);
    }

    public SubtitleView getSubtitleView0() {
        return mSubtitleView0;
    }

    /**
     * The return type is fine because GenDuSubtitleView1 is a SubtitleView.
     */
    public SubtitleView getSubtitleView1() {
        return mSubtitleView1;
    }

    @Override
    public void setStateAndUi(int state) {
        super.setStateAndUi(state);
    }

    /**
     * Only gates the changeUiTo* methods below. Passing false leaves the start button as it is and
     * does not hide it.
     */
    public void isShowPlayButton(boolean isShow) {
        this.isShowPlayButton = isShow;
    }

    public void setEnableDoubleClickEvent(boolean enableDoubleClickEvent) {
        this.enableDoubleClick = enableDoubleClickEvent;
    }

    @Override
    protected void touchDoubleUp() {
        // When disabled, the base class's double-tap handling is skipped entirely.
        if (enableDoubleClick) {
            super.touchDoubleUp();
        }
    }

    /**
     * Each changeUiTo* override sets the start button only when isShowPlayButton is true.
     * Otherwise its visibility stays as it was before.
     */
    @Override
    protected void changeUiToNormal() {
        Debuger.printfLog("changeUiToNormal");
        // Idle state: bottom controls hidden and thumbnail shown. The lock button appears only in
        // fullscreen with mNeedLockFull set, in this and every other state.
        setViewShowState(mTopContainer, VISIBLE);
        setViewShowState(mBottomContainer, INVISIBLE);
        if (isShowPlayButton) {
            setViewShowState(mStartButton, VISIBLE);
        }
        setViewShowState(mLoadingProgressBar, INVISIBLE);
        setViewShowState(mThumbImageViewLayout, VISIBLE);
        setViewShowState(mBottomProgressBar, INVISIBLE);
        setViewShowState(mLockScreen, (mIfCurrentIsFullscreen && mNeedLockFull) ? VISIBLE : GONE);
        updateStartImage();
        // The loading view is reset only when it is an ENDownloadView; any other loading view is
        // just made invisible.
        if (mLoadingProgressBar instanceof ENDownloadView) {
            ((ENDownloadView) mLoadingProgressBar).reset();
        }
    }

    @Override
    protected void changeUiToPlayingShow() {
        Debuger.printfLog("changeUiToPlayingShow");
        setViewShowState(mTopContainer, VISIBLE);
        setViewShowState(mBottomContainer, VISIBLE);
        if (isShowPlayButton) {
            setViewShowState(mStartButton, VISIBLE);
        }
        setViewShowState(mLoadingProgressBar, INVISIBLE);
        // Unlike the idle state, the thumbnail is hidden and the bottom controls are shown.
        setViewShowState(mThumbImageViewLayout, INVISIBLE);
        setViewShowState(mBottomProgressBar, INVISIBLE);
        setViewShowState(mLockScreen, (mIfCurrentIsFullscreen && mNeedLockFull) ? VISIBLE : GONE);
        if (mLoadingProgressBar instanceof ENDownloadView) {
            ((ENDownloadView) mLoadingProgressBar).reset();
        }
        updateStartImage();

    }

    @Override
    protected void changeUiToPauseShow() {
        Debuger.printfLog("changeUiToPauseShow");
        setViewShowState(mTopContainer, VISIBLE);
        setViewShowState(mBottomContainer, VISIBLE);
        if (isShowPlayButton) {
            setViewShowState(mStartButton, VISIBLE);
        }
        setViewShowState(mLoadingProgressBar, INVISIBLE);
        setViewShowState(mThumbImageViewLayout, INVISIBLE);
        setViewShowState(mBottomProgressBar, INVISIBLE);
        setViewShowState(mLockScreen, (mIfCurrentIsFullscreen && mNeedLockFull) ? VISIBLE : GONE);
        if (mLoadingProgressBar instanceof ENDownloadView) {
            ((ENDownloadView) mLoadingProgressBar).reset();
        }
        updateStartImage();
        updatePauseCover();
    }

    /**
     * On completion the start button is hidden, the thumbnail is shown, and onPlayComplete runs
     * after the icon update.
     */
    @Override
    protected void changeUiToCompleteShow() {
        Debuger.printfLog("changeUiToCompleteShow");
        setViewShowState(mTopContainer, VISIBLE);
        setViewShowState(mBottomContainer, VISIBLE);
        if (isShowPlayButton) {
            setViewShowState(mStartButton, GONE);
        }
        setViewShowState(mLoadingProgressBar, INVISIBLE);
        setViewShowState(mThumbImageViewLayout, VISIBLE);
        setViewShowState(mBottomProgressBar, INVISIBLE);
        setViewShowState(mLockScreen, (mIfCurrentIsFullscreen && mNeedLockFull) ? VISIBLE : GONE);
        if (mLoadingProgressBar instanceof ENDownloadView) {
            ((ENDownloadView) mLoadingProgressBar).reset();
        }
        updateStartImage();
        // Runs after the base views are set. resolveUIState still calls hideBottomContainer
        // afterwards, which can hide the bottom container shown above but never touches
        // mCompletePlayLayout.
        onPlayComplete();
    }

    @Override
    protected void changeUiToError() {
        Debuger.printfLog("changeUiToError");
        setViewShowState(mTopContainer, INVISIBLE);
        setViewShowState(mBottomContainer, INVISIBLE);
        if (isShowPlayButton) {
            setViewShowState(mStartButton, VISIBLE);
        }
        setViewShowState(mLoadingProgressBar, INVISIBLE);
        setViewShowState(mThumbImageViewLayout, INVISIBLE);
        setViewShowState(mBottomProgressBar, INVISIBLE);
        setViewShowState(mLockScreen, (mIfCurrentIsFullscreen && mNeedLockFull) ? VISIBLE : GONE);
        if (mLoadingProgressBar instanceof ENDownloadView) {
            ((ENDownloadView) mLoadingProgressBar).reset();
        }
        updateStartImage();
    }

    @Override
    protected void changeUiToCompleteClear() {
        Debuger.printfLog("changeUiToCompleteClear");
        // The only changeUiTo override here that shows mBottomProgressBar, and it does so while
        // the top and bottom containers are hidden.
        setViewShowState(mTopContainer, INVISIBLE);
        setViewShowState(mBottomContainer, INVISIBLE);
        if (isShowPlayButton) {
            setViewShowState(mStartButton, VISIBLE);
        }
        setViewShowState(mLoadingProgressBar, INVISIBLE);
        setViewShowState(mThumbImageViewLayout, VISIBLE);
        setViewShowState(mBottomProgressBar, VISIBLE);
        setViewShowState(mLockScreen, (mIfCurrentIsFullscreen && mNeedLockFull) ? VISIBLE : GONE);
        if (mLoadingProgressBar instanceof ENDownloadView) {
            ((ENDownloadView) mLoadingProgressBar).reset();
        }
        updateStartImage();
    }


    /**
     * In STATUS_NOMAL it shows the replay layout and switches the go2gendu icon. STATUS_GENDU and
     * any other value change nothing.
     */
    protected void onPlayComplete() {
        // No code in this class hides the replay layout or restores the icon afterwards.
        if (mStatus == STATUS_NOMAL) {
            setViewShowState(mCompletePlayLayout, VISIBLE);
            mGo2GenDuIv.setImageResource(R.drawable.initiation_icon_speak02);
        } else if (mStatus == STATUS_GENDU) {

        }

    }

    /**
     * Only hides these views. No code here shows them again.
     */
    public void showCompleteDialog() {
        mBottomLayout.setVisibility(GONE);
        mGenDuCountTv.setVisibility(GONE);
        mNextLayout.setVisibility(GONE);
    }

    /**
     * Returns mBottomProgressBar, the thin bar shown while controls are hidden, not the seek bar
     * mProgressBar.
     */
    public ProgressBar getProgressBar(){
        return this.mBottomProgressBar;
    }

    @Override
    protected void updateStartImage() {
        // An ENPlayView animates to play while playing and to pause in every other state, error
        // included. setDuration(500) is applied on each call.
        if (mStartButton instanceof ENPlayView) {
            ENPlayView enPlayView = (ENPlayView) mStartButton;
            enPlayView.setDuration(500);
            if (mCurrentState == CURRENT_STATE_PLAYING) {
                enPlayView.play();
            } else if (mCurrentState == CURRENT_STATE_ERROR) {
                enPlayView.pause();
            } else {
                enPlayView.pause();
            }
        } else if (mStartButton instanceof ImageView) {
            // A plain ImageView start button gets one of three drawables: the suspend icon while
            // playing, the error selector on error, and the play icon otherwise.
            ImageView imageView = (ImageView) mStartButton;
            if (mCurrentState == CURRENT_STATE_PLAYING) {
                imageView.setImageResource(R.drawable.initiation_icon_suspend_wied);
            } else if (mCurrentState == CURRENT_STATE_ERROR) {
                imageView.setImageResource(R.drawable.video_click_error_selector);
            } else {
                imageView.setImageResource(R.drawable.initiation_icon_play_wied);
            }
        }
    }


    @Override
    protected void resolveUIState(int state) {
        // Only NORMAL, PAUSE and AUTO_COMPLETE cancel the dismiss timer, while PREPAREING and
        // PLAYING start it through the runAutoTimer check. For buffering and error this method
        // neither starts nor cancels it. Preparing and buffering use the base class's changeUiTo
        // methods, so isShowPlayButton does not affect them. Any other state only reaches
        // hideBottomContainer.
        switch (state) {
            case CURRENT_STATE_NORMAL:
                changeUiToNormal();
                cancelDismissControlViewTimer();
                break;
            case CURRENT_STATE_PREPAREING:
                changeUiToPreparingShow();
                startDismissControlViewTimer();
                break;
            case CURRENT_STATE_PLAYING:
                changeUiToPlayingShow();
                startDismissControlViewTimer();
                break;
            case CURRENT_STATE_PLAYING_BUFFERING_START:
                changeUiToPlayingBufferingShow();
                break;
            case CURRENT_STATE_PAUSE:
                changeUiToPauseShow();
                cancelDismissControlViewTimer();
                break;
            case CURRENT_STATE_AUTO_COMPLETE:
                changeUiToCompleteShow();
                cancelDismissControlViewTimer();
                break;
            case CURRENT_STATE_ERROR:
                changeUiToError();
                break;
        }
        // Runs after every state change. Once hiding is enabled, it overrides any container the
        // state just made visible.
        hideBottomContainer();
    }

    @Override
    protected void onClickUiToggle() {
        super.onClickUiToggle();
        // Same reason as in resolveUIState: the base toggle could show the bottom container again.
        hideBottomContainer();
    }

    /**
     * Passing false only clears the flag. It does not show the containers again.
     */
    public void setHideBottomContainer(boolean enable) {
        this.isHideBottomContainer = enable;
        if (enable) {
            setViewShowState(mBottomContainer, INVISIBLE);
            setViewShowState(mBottomProgressBar, INVISIBLE);
        }
    }

    /**
     * Whatever the argument, this cancels the current timer and sets mDismissControlTime to
     * Integer.MAX_VALUE (2,147,483,647). As a delay in milliseconds that is about 24.8 days. No
     * code here restores the previous value.
     */
    public void setRunAutoTimer(boolean enable) {
        // The flag decides whether startDismissControlViewTimer may start the timer; the delay set
        // below applies when it does.
        this.runAutoTimer = enable;
        cancelDismissControlViewTimer();
        mDismissControlTime = Integer.MAX_VALUE;
    }

    /**
     * Also calls setRunAutoTimer(true), so the dismiss delay stays at Integer.MAX_VALUE while
     * hiding is on.
     */
    private void hideBottomContainer() {
        if (isHideBottomContainer) {
            setHideBottomContainer(true);
            setRunAutoTimer(true);
        }
    }

    /**
     * With runAutoTimer false, every start request cancels the timer instead, so shown controls
     * stay until the user toggles them.
     */
    @Override
    protected void startDismissControlViewTimer() {
        if (runAutoTimer) {
            super.startDismissControlViewTimer();
        } else {
            cancelDismissControlViewTimer();
        }
    }

    @Override
    public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {
        // The listener gets every progress value after the base class has handled it. A null
        // listener means no callback.
        super.onProgressChanged(seekBar, progress, fromUser);
        if (mChange != null) {
            mChange.change(progress);
        }
    }

    public void onProgressChanger(OnProgressChangeListener onProgressChangeListener) {
        // Replaces any earlier listener; passing null turns the callback off.
        this.mChange = onProgressChangeListener;
    }
}
