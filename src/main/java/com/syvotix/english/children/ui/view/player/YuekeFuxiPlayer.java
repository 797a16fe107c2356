/*
 * A video player view built on the GSY standard player with its own layout, adding a review screen
 * and a gendu panel with subtitles, a wave view, a countdown ring and a star level, all handed to
 * the caller through getters to drive. The status field decides what completion does: the normal
 * status reveals the completion container, while the gendu status opens a dialog whose single
 * button runs a replaceable callback. Caller-set flags reshape the base player: touch seeking,
 * double taps, the start button, the bottom controls and the auto-hide timer. Every state change
 * and tap toggle ends by hiding the bottom area again when that was requested. Seek bar progress
 * is also passed on to one optional listener.
 */
package com.syvotix.english.children.ui.view.player;

import android.app.Activity;
import android.content.Context;
import android.media.AudioManager;
import android.util.AttributeSet;
import android.view.View;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.SeekBar;
import android.widget.TextView;

import com.syvotix.english.children.R;
import com.syvotix.english.children.listener.OnProgressChangeListener;
import com.syvotix.english.children.subtitle.srt.SubtitleView;
import com.syvotix.english.children.ui.view.CircularView;
import com.syvotix.english.children.ui.view.CustomDialog;
import com.syvotix.english.children.ui.view.GenDuSubtitleView1;
import com.syvotix.english.children.ui.view.StarLevelView;
import com.syvotix.english.children.ui.view.WaveView;
import com.syvotix.english.children.util.ImageUtils;
import com.shuyu.gsyvideoplayer.utils.CommonUtil;
import com.shuyu.gsyvideoplayer.utils.Debuger;
import com.shuyu.gsyvideoplayer.video.StandardGSYVideoPlayer;

import moe.codeest.enviews.ENDownloadView;
import moe.codeest.enviews.ENPlayView;

public class YuekeFuxiPlayer extends StandardGSYVideoPlayer {

    /**
     * Read by touchSurfaceMoveFullLogic when a horizontal drag starts; when false the drag is
     * still recognised but mChangePosition is set to false.
     */
    private boolean enableTouchSeek = true;
    /**
     * When false, no changeUiTo method touches the start button, so it keeps whatever visibility
     * it last had.
     */
    private boolean isShowPlayButton = true;
    /**
     * Gates touchDoubleUp; when false a double tap is dropped instead of being passed to the base
     * player.
     */
    private boolean enableDoubleClick = true;
    /**
     * Once true, every resolveUIState and onClickUiToggle ends by hiding the bottom container and
     * bottom progress bar again.
     */
    private boolean isHideBottomContainer;
    /**
     * When false, startDismissControlViewTimer cancels the auto-hide timer instead of starting it.
     */
    private boolean runAutoTimer = true;

    /**
     * Single listener fed each seek bar progress value; registering another replaces it.
     */
    private OnProgressChangeListener mChange;
    /**
     * Created lazily by getHolder and then reused.
     */
    private ViewHolder mViewHolder;

    private WaveView mWaveView;
    private View mCompleteContainer;
    private ImageView mRestartIv;
    private ImageView mGo2GenDuIv;
    private TextView mCnOrEnTv;
    private View mGenDuCantainer;
    private SubtitleView mSubtitleView0;
    private GenDuSubtitleView1 mSubtitleView1;
    private ImageView mGenDuPlayIv;
    private ImageView mGenDuSpeakIv;
    private TextView mGenDuCountTv;
    private ImageView mGenDuAgainIv;
    private View mGenDuAgainLayout;
    private View mNextLayout;
    private StarLevelView mStarLeverView;
    private ImageView mNextIv;
    private ImageView mPreIv;

    public static final int STATUS_NOMAL = 0;
    public static final int STATUS_GENDU = 1;
    /**
     * Read only in onPlayComplete; a value other than the two constants makes completion show
     * nothing extra.
     */
    private int mStatus = STATUS_NOMAL;

    public YuekeFuxiPlayer(Context context, Boolean fullFlag) {
        super(context, fullFlag);
    }

    public YuekeFuxiPlayer(Context context) {
        super(context);
    }

    public YuekeFuxiPlayer(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    @Override
    public int getLayoutId() {
        // init expects each id it looks up to exist in this layout; the plain subtitle view is
        // used at once, so a missing one fails there.
        return R.layout.view_fuxi_player;
    }

    @Override
    protected void init(Context context) {
        // The base init runs first so its views exist before the extra views are looked up.
        super.init(context);
        mWaveView = (WaveView) findViewById(R.id.gsgd_wave_view);
        mCompleteContainer = findViewById(R.id.gendu_complete_container);
        mRestartIv = (ImageView) findViewById(R.id.restart);
        mGo2GenDuIv = (ImageView) findViewById(R.id.go2gendu);
        mCnOrEnTv = (TextView) findViewById(R.id.language);

        mGenDuCantainer = findViewById(R.id.gendu_container);
        mSubtitleView0 = (SubtitleView) findViewById(R.id.subtitle_view);
        // The plain subtitle view starts in English; the caller can change it through
        // getSubtitleView0.
        mSubtitleView0.setLanguage(SubtitleView.LANGUAGE_EN);
        mSubtitleView1 = (GenDuSubtitleView1) findViewById(R.id.gsgd_subtitle_view);
        mGenDuPlayIv = (ImageView) findViewById(R.id.gendu_play);
        mGenDuSpeakIv = (ImageView) findViewById(R.id.gendu_speak);
        mGenDuCountTv = (TextView) findViewById(R.id.gendu_count);
        mGenDuAgainIv = (ImageView) findViewById(R.id.gendu_again_iv);
        mGenDuAgainLayout = findViewById(R.id.gendu_again_layout);
        mNextLayout = findViewById(R.id.gendu_next_layout);
        mStarLeverView = (StarLevelView) findViewById(R.id.gendu_star_level_view);
        mNextIv = (ImageView) findViewById(R.id.gendu_next_iv);
        mPreIv = (ImageView) findViewById(R.id.gendu_pre_iv);
    }

    public ViewHolder getHolder() {
        // ViewHolder reads its views in its field initialisers, so it must be built after init has
        // set mGo2GenDuIv; one instance then serves every later call.
        if (mViewHolder == null) mViewHolder = new ViewHolder();
        return mViewHolder;
    }

    /**
     * The layout around the go2gendu icon, and the ring that counts down a recording.
     */
    public class ViewHolder {
        /**
         * Parent of the go2gendu icon, cast to View, so the whole layout holding the icon can be
         * shown, hidden or clicked.
         */
        public View mGo2GenDuLl = (View) mGo2GenDuIv.getParent();
        /**
         * Looked up on the player itself, since the inner class uses the outer view's
         * findViewById.
         */
        public CircularView mCircularView = (CircularView) findViewById(R.id.circular_view);
    }

    /**
     * Shows the picture at url as the cover until the video plays.
     */
    public void loadCover(String url) {
        // A new ImageView is made on each call and handed to setThumbImageView with centre-crop
        // scaling.
        ImageView imageView = new ImageView(getContext());
        imageView.setScaleType(ImageView.ScaleType.CENTER_CROP);
        ImageUtils.loadImage(getContext(), url, imageView);
        setThumbImageView(imageView);
    }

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


    public View getCompleteContainer() {
        return mCompleteContainer;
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

    public ImageView getNextIv() {
        return mNextIv;
    }

    public ImageView getPreIv() {
        return mPreIv;
    }

    public int getStatus() {
        return mStatus;
    }

    public void setStatus(int status) {
        // mStatus is read only at completion, so changing it mid-play changes what the next
        // completion does.
        mStatus = status;
    }

    /**
     * 移动滑动快进
     */
    @Override
    protected void touchSurfaceMoveFullLogic(float absDeltaX, float absDeltaY) {
        // Replaces the base drag handling. In landscape the width used is mScreenHeight, otherwise
        // mScreenWidth; it only decides which half of the screen a vertical drag began in.
        int curWidth;
        if (CommonUtil.getCurrentScreenLand((Activity) getActivityContext())) {
            curWidth = mScreenHeight;
        } else {
            curWidth = mScreenWidth;
        }
        // Nothing is classified until the drag passes mThreshold on either axis; the progress
        // timer is cancelled before deciding.
        if (absDeltaX > mThreshold || absDeltaY > mThreshold) {
            cancelProgressTimer();
            // A horizontal drag wins whenever it reaches the threshold, even if the vertical
            // movement is larger. It seeks only if it began more than mSeekEndOffset from the
            // right edge: on a 1080-wide screen with an offset of 100, a touch at x = 1000 is 80
            // away, so mShowVKey is set instead.
            if (absDeltaX >= mThreshold) {
                int screenWidth = CommonUtil.getScreenWidth(getContext());
                boolean isSeek = Math.abs(screenWidth - mDownX) > mSeekEndOffset;
                if (isSeek) {
                    // mChangePosition follows the enableTouchSeek flag, and the current position
                    // is kept in mDownPosition.
                    mChangePosition = enableTouchSeek();
                    mDownPosition = getCurrentPositionWhenPlaying();
                } else {
                    mShowVKey = true;
                }
            } else {
                // A vertical drag counts as volume or brightness only if it began more than
                // mSeekEndOffset above the bottom edge.
                int screenHeight = CommonUtil.getScreenHeight(getContext());
                boolean isVolume = Math.abs(screenHeight - mDownY) > mSeekEndOffset;
                // The choice is made once, on the first touch: left half and away from the bottom
                // means brightness. In portrait with a width of 1080, a touch at x = 300 is below
                // 540, so it is brightness.
                if (mFirstTouch) {
                    mBrightness = mDownX < curWidth * 0.5f && isVolume;
                    mFirstTouch = false;
                }
                // Otherwise the drag changes volume, starting from the current music stream
                // volume.
                if (!mBrightness) {
                    mChangeVolume = isVolume;
                    mGestureDownVolume = mAudioManager.getStreamVolume(AudioManager.STREAM_MUSIC);
                }
                // mShowVKey is always the opposite of isVolume here.
                if (isVolume) {
                    mShowVKey = false;
                } else {
                    mShowVKey = true;
                }
            }
        }
    }

    private boolean enableTouchSeek() {
        return enableTouchSeek;
    }

    public void setEnableTouchSeek(boolean enableTouchSeek) {
        this.enableTouchSeek = enableTouchSeek;
    }

    public void setEnableSeekBar(boolean enable) {
        // Only the seek bar is switched; surface drag seeking is separate, which is why setCanSeek
        // sets both.
        mProgressBar.setEnabled(enable);
    }

    public void setCanSeek(boolean canSeek) {
        setEnableTouchSeek(canSeek);
        setEnableSeekBar(canSeek);
    }

    public SubtitleView getSubtitleView0() {
        return mSubtitleView0;
    }

    public SubtitleView getSubtitleView1() {
        return mSubtitleView1;
    }

    @Override
    public void setStateAndUi(int state) {
        super.setStateAndUi(state);
    }

    /**
     * 是否显示开始播放按钮
     */
    public void isShowPlayButton(boolean isShowPlayButton) {
        this.isShowPlayButton = isShowPlayButton;
    }

    public void setEnableDoubleClickEvent(boolean enable) {
        this.enableDoubleClick = enable;
    }

    @Override
    protected void touchDoubleUp() {
        if (enableDoubleClick) {
            super.touchDoubleUp();
        }
    }

    @Override
    protected void changeUiToNormal() {
        // Unlike the playing and pause states, the normal state shows the thumbnail and hides the
        // bottom controls.
        Debuger.printfLog("changeUiToNormal");
        setViewShowState(mTopContainer, VISIBLE);
        setViewShowState(mBottomContainer, INVISIBLE);
        if (isShowPlayButton) {
            setViewShowState(mStartButton, VISIBLE);
        }
        setViewShowState(mLoadingProgressBar, INVISIBLE);
        setViewShowState(mThumbImageViewLayout, VISIBLE);
        setViewShowState(mBottomProgressBar, INVISIBLE);
        // In every changeUiTo method here the lock button shows only in fullscreen with locking
        // enabled.
        setViewShowState(mLockScreen, (mIfCurrentIsFullscreen && mNeedLockFull) ? VISIBLE : GONE);
        updateStartImage();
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
        setViewShowState(mThumbImageViewLayout, INVISIBLE);
        // The bottom progress bar stays hidden while playing; only changeUiToCompleteClear shows
        // it.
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
        // Pause also refreshes the pause cover after updating the icon.
        updatePauseCover();
    }

    @Override
    protected void changeUiToCompleteShow() {
        Debuger.printfLog("changeUiToCompleteShow");
        setViewShowState(mTopContainer, VISIBLE);
        setViewShowState(mBottomContainer, VISIBLE);
        if (isShowPlayButton) {
            // Completion removes the start button with GONE instead of showing it, and still only
            // when isShowPlayButton is true.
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
        // Runs last, after the standard views are set, and adds the status-specific completion UI.
        onPlayComplete();
    }

    @Override
    protected void changeUiToError() {
        Debuger.printfLog("changeUiToError");
        // Error hides both control bars and the thumbnail but still shows the start button.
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
        setViewShowState(mTopContainer, INVISIBLE);
        setViewShowState(mBottomContainer, INVISIBLE);
        if (isShowPlayButton) {
            setViewShowState(mStartButton, VISIBLE);
        }
        setViewShowState(mLoadingProgressBar, INVISIBLE);
        setViewShowState(mThumbImageViewLayout, VISIBLE);
        // The clear completion state is the only one here that shows the bottom progress bar.
        setViewShowState(mBottomProgressBar, VISIBLE);
        setViewShowState(mLockScreen, (mIfCurrentIsFullscreen && mNeedLockFull) ? VISIBLE : GONE);
        if (mLoadingProgressBar instanceof ENDownloadView) {
            ((ENDownloadView) mLoadingProgressBar).reset();
        }
        updateStartImage();
    }

    // 当视频播放完成
    protected void onPlayComplete() {
        // Normal status reveals the caller's completion container; gendu status opens the dialog
        // instead.
        if (mStatus == STATUS_NOMAL) {
            setViewShowState(mCompleteContainer, VISIBLE);
        } else if (mStatus == STATUS_GENDU) {
            showCompleteDialog();
        }
    }

    /**
     * The default button action finishes the host screen, so mContext must be an Activity or the
     * cast fails when the button is pressed.
     */
    private CustomDialog.DialogCallback dialogCallback = (dialog) -> ((Activity) mContext).finish();

    public void showCompleteDialog() {
        // A new dialog is built each time, with outside taps and cancelling turned off, leaving
        // its single button, which runs dialogCallback as it is at this moment.
        new CustomDialog(mContext)
                .setTitle("跟读完毕")
                .setIcon(R.drawable.initiation_icon_hedgehog)
                .setMsg("选择其他故事进行口语练习")
                .setOnClickListener("其他故事", dialogCallback)
                .setCanceledOnTouchOutside(false)
                .setCancelable(false)
                .show();
    }

    public void setDialogCallback(CustomDialog.DialogCallback dialogCallback) {
        // Must be set before completion, since showCompleteDialog reads the field when it builds
        // the dialog.
        this.dialogCallback = dialogCallback;
    }

    public SeekBar getSeekBar() {
        return mProgressBar;
    }

    public ProgressBar getProgressBar() {
        return mBottomProgressBar;
    }

    @Override
    protected void updateStartImage() {
        // An ENPlayView animates over 500: playing shows the play animation and every other state,
        // error included, the pause one. A plain ImageView gets one of three drawables for
        // playing, error and everything else.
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
        // Preparing and playing start the auto-hide timer; normal, pause and completion cancel it;
        // buffering and error leave it alone; unlisted states change no UI here.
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
        // Runs after every state, so a requested hidden bottom area overrides whatever the
        // changeUiTo method just showed.
        hideBottomContainer();
    }

    @Override
    protected void onClickUiToggle() {
        super.onClickUiToggle();
        // Re-hides the bottom area after the base toggle may have shown it.
        hideBottomContainer();
    }

    /**
     * 隐藏下面的区域
     */
    public void setHideBottomContainer(boolean isHint) {
        this.isHideBottomContainer = isHint;
        // Passing false only clears the flag; the views stay hidden until a later state change
        // shows them.
        if (isHint) {
            setViewShowState(mBottomContainer, INVISIBLE);
            setViewShowState(mBottomProgressBar, INVISIBLE);
        }
    }

    /**
     * 是否运行自动隐藏按钮的计时器
     */
    public void setRunAutoTimer(boolean run) {
        this.runAutoTimer = run;
        cancelDismissControlViewTimer(); // 如果之前已经开启了定时器
        // The delay is raised to Integer.MAX_VALUE whether run is true or false.
        mDismissControlTime = Integer.MAX_VALUE; // 重设定时器
    }

    private void hideBottomContainer() {
        if (isHideBottomContainer) {
            // Also calls setRunAutoTimer(true), which cancels any running timer and raises the
            // delay again each time.
            setHideBottomContainer(true);
            setRunAutoTimer(true);
        }
    }

    @Override
    protected void startDismissControlViewTimer() {
        // The flag is checked on each start request, so clearing it also stops a timer the base
        // player asks for.
        if (runAutoTimer) {
            super.startDismissControlViewTimer();
        } else {
            cancelDismissControlViewTimer();
        }
    }

    @Override
    public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {
        // Runs for user drags and code updates alike; the listener gets only the raw progress, not
        // fromUser.
        super.onProgressChanged(seekBar, progress, fromUser);
        if (mChange != null) {
            mChange.change(progress);
        }
    }

    public void onProgressChanger(OnProgressChangeListener change) {
        // Passing null stops the forwarding.
        this.mChange = change;
    }
}
