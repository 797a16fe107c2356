// Stands in for GSYVideoPlayer (not served by any registry): the player view's buttons, seek bar and touch gestures.
package com.shuyu.gsyvideoplayer.video.base;

import android.app.Activity;
import android.content.Context;
import android.media.AudioManager;
import android.util.AttributeSet;
import android.view.GestureDetector;
import android.view.MotionEvent;
import android.view.WindowManager;
import android.widget.SeekBar;

import com.shuyu.gsyvideoplayer.utils.CommonUtil;

/**
 * Start button, fullscreen and back buttons, lock, seek bar, taps (show/hide controls, double tap
 * to play or pause) and drags on the video (seek horizontally; brightness on the left half and
 * volume on the right half vertically). Drags work in fullscreen, and outside it unless
 * setIsTouchWiget(false).
 */
public abstract class GSYVideoPlayer extends GSYBaseVideoPlayer {
    protected int mThreshold = 80;
    protected int mSeekEndOffset;
    protected float mDownX;
    protected float mDownY;
    protected int mDownPosition;
    protected int mGestureDownVolume;
    protected boolean mChangePosition;
    protected boolean mChangeVolume;
    protected boolean mBrightness;
    protected boolean mFirstTouch;
    /** The drag began at the screen edge, where the system keys are. */
    protected boolean mShowVKey;

    private boolean mIsTouchWiget = true;
    private boolean mLockCurScreen;
    private int mSeekTimePosition;
    private float mBrightnessData = -1;
    private GestureDetector mGestureDetector;

    public GSYVideoPlayer(Context context) {
        super(context);
    }

    public GSYVideoPlayer(Context context, Boolean fullFlag) {
        super(context, fullFlag);
    }

    public GSYVideoPlayer(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    @Override
    protected void init(Context context) {
        super.init(context);
        mSeekEndOffset = (int) (50 * getResources().getDisplayMetrics().density);
        mGestureDetector = new GestureDetector(context.getApplicationContext(), new GestureDetector.SimpleOnGestureListener() {
            @Override
            public boolean onDoubleTap(MotionEvent e) {
                touchDoubleUp();
                return true;
            }

            @Override
            public boolean onSingleTapConfirmed(MotionEvent e) {
                if (!mChangePosition && !mChangeVolume && !mBrightness) {
                    onClickUiToggle();
                }
                return true;
            }
        });
        if (mStartButton != null) {
            mStartButton.setOnClickListener(v -> clickStartIcon());
        }
        if (mFullscreenButton != null) {
            mFullscreenButton.setOnClickListener(v -> {
                if (mIfCurrentIsFullscreen) {
                    clearFullscreenLayout();
                } else {
                    startWindowFullscreen(getContext(), false, true);
                }
            });
        }
        if (mBackButton != null) {
            mBackButton.setOnClickListener(v -> {
                if (mIfCurrentIsFullscreen) {
                    clearFullscreenLayout();
                }
            });
        }
        if (mThumbImageViewLayout != null) {
            mThumbImageViewLayout.setOnClickListener(v -> {
                if (mCurrentState == CURRENT_STATE_PLAYING || mCurrentState == CURRENT_STATE_PAUSE) {
                    onClickUiToggle();
                } else {
                    clickStartIcon();
                }
            });
        }
        if (mLockScreen != null) {
            mLockScreen.setOnClickListener(v -> {
                mLockCurScreen = !mLockCurScreen;
                mLockScreen.setSelected(mLockCurScreen);
                if (mLockCurScreen) {
                    hideAllWidget();
                    setViewShowState(mLockScreen, VISIBLE);
                } else {
                    showControls();
                }
            });
        }
        if (mProgressBar != null) {
            mProgressBar.setOnSeekBarChangeListener(new SeekBar.OnSeekBarChangeListener() {
                @Override
                public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {
                    GSYVideoPlayer.this.onProgressChanged(seekBar, progress, fromUser);
                }

                @Override
                public void onStartTrackingTouch(SeekBar seekBar) {
                    mTouchingProgressBar = true;
                    cancelProgressTimer();
                    cancelDismissControlViewTimer();
                }

                @Override
                public void onStopTrackingTouch(SeekBar seekBar) {
                    mTouchingProgressBar = false;
                    if (mCurrentState == CURRENT_STATE_PLAYING || mCurrentState == CURRENT_STATE_PAUSE) {
                        seekTo((long) seekBar.getProgress() * getDuration() / 100);
                    }
                    if (mCurrentState == CURRENT_STATE_PLAYING) {
                        startProgressTimer();
                        startDismissControlViewTimer();
                    }
                }
            });
        }
        if (mTextureViewContainer != null) {
            mTextureViewContainer.setOnTouchListener((v, event) -> onSurfaceTouch(event));
        }
    }

    /** Starts, pauses or resumes, by state. */
    private void clickStartIcon() {
        switch (mCurrentState) {
            case CURRENT_STATE_PLAYING:
            case CURRENT_STATE_PLAYING_BUFFERING_START:
                onVideoPause();
                break;
            case CURRENT_STATE_PAUSE:
                onVideoResume();
                break;
            case CURRENT_STATE_PREPAREING:
                break;
            default:
                startPlayLogic();
                break;
        }
    }

    private boolean onSurfaceTouch(MotionEvent event) {
        mGestureDetector.onTouchEvent(event);
        if (mIfCurrentIsFullscreen && mLockCurScreen && mNeedLockFull) {
            return true;
        }
        float x = event.getX();
        float y = event.getY();
        switch (event.getActionMasked()) {
            case MotionEvent.ACTION_DOWN:
                mDownX = x;
                mDownY = y;
                mChangePosition = false;
                mChangeVolume = false;
                mBrightness = false;
                mShowVKey = false;
                mFirstTouch = true;
                mBrightnessData = -1;
                break;
            case MotionEvent.ACTION_MOVE:
                if (mIfCurrentIsFullscreen || mIsTouchWiget) {
                    float deltaX = x - mDownX;
                    float deltaY = y - mDownY;
                    if (!mChangePosition && !mChangeVolume && !mBrightness) {
                        touchSurfaceMoveFullLogic(Math.abs(deltaX), Math.abs(deltaY));
                    }
                    touchSurfaceMove(deltaX, deltaY);
                }
                break;
            case MotionEvent.ACTION_UP:
            case MotionEvent.ACTION_CANCEL:
                touchSurfaceUp();
                break;
            default:
                break;
        }
        return true;
    }

    /** Decides, once a drag passes mThreshold, whether it seeks, changes brightness or volume. */
    protected void touchSurfaceMoveFullLogic(float absDeltaX, float absDeltaY) {
        if (absDeltaX > mThreshold || absDeltaY > mThreshold) {
            cancelProgressTimer();
            // Every horizontal drag seeks in this stub. In the library, a drag that starts within
            // mSeekEndOffset of the right screen edge sets mShowVKey instead of seeking. Here
            // mSeekEndOffset is computed but never read, and mShowVKey always stays false.
            if (absDeltaX >= mThreshold) {
                mChangePosition = true;
                mDownPosition = getCurrentPositionWhenPlaying();
            } else {
                mBrightness = mDownX < getWidth() * 0.5f;
                if (!mBrightness) {
                    mChangeVolume = true;
                    mGestureDownVolume = mAudioManager.getStreamVolume(AudioManager.STREAM_MUSIC);
                }
            }
        }
    }

    private void touchSurfaceMove(float deltaX, float deltaY) {
        int width = getWidth();
        int height = getHeight();
        if (width == 0 || height == 0) {
            return;
        }
        if (mChangePosition) {
            int total = getDuration();
            mSeekTimePosition = (int) Math.max(0, Math.min(total, mDownPosition + deltaX * total / width));
            showProgressDialog(deltaX, CommonUtil.stringForTime(mSeekTimePosition), mSeekTimePosition,
                    CommonUtil.stringForTime(total), total);
        } else if (mChangeVolume) {
            int max = mAudioManager.getStreamMaxVolume(AudioManager.STREAM_MUSIC);
            int volume = (int) (mGestureDownVolume - deltaY * 3 * max / height);
            // Only the stream volume changes here. The library also shows a volume dialog with the
            // new level as a percentage; this stub shows none.
            mAudioManager.setStreamVolume(AudioManager.STREAM_MUSIC, Math.max(0, Math.min(max, volume)), 0);
        } else if (mBrightness && getActivityContext() instanceof Activity) {
            WindowManager.LayoutParams params = ((Activity) getActivityContext()).getWindow().getAttributes();
            if (mBrightnessData < 0) {
                mBrightnessData = params.screenBrightness < 0 ? 0.5f : params.screenBrightness;
            }
            // Only the window brightness changes here. The library also shows a brightness dialog
            // while dragging; this stub shows none.
            params.screenBrightness = Math.max(0.01f, Math.min(1f, mBrightnessData - deltaY * 3 / height));
            ((Activity) getActivityContext()).getWindow().setAttributes(params);
        }
    }

    /** Shows where a seek drag would go: time and seek bar. */
    protected void showProgressDialog(float deltaX, String seekTime, int seekTimePosition, String totalTime, int totalTimeDuration) {
        // In the library this method is abstract in GSYVideoPlayer, and its subclasses draw a seek
        // dialog. This stub instead writes the time text and moves the seek bar directly.
        if (mCurrentTimeTextView != null) {
            mCurrentTimeTextView.setText(seekTime);
        }
        if (mProgressBar != null && totalTimeDuration > 0) {
            mProgressBar.setProgress((int) (seekTimePosition * 100L / totalTimeDuration));
        }
    }

    /** The finger left the video: a seek drag seeks there. */
    protected void touchSurfaceUp() {
        if (mChangePosition) {
            seekTo(mSeekTimePosition);
        }
        if (mCurrentState == CURRENT_STATE_PLAYING) {
            startProgressTimer();
        }
    }

    /** Double tap plays or pauses. */
    protected void touchDoubleUp() {
        if (mHadPlay) {
            clickStartIcon();
        }
    }

    /** Single tap hides the controls while they show, else shows them. */
    protected void onClickUiToggle() {
        if (mIfCurrentIsFullscreen && mLockCurScreen && mNeedLockFull) {
            setViewShowState(mLockScreen, VISIBLE);
            return;
        }
        boolean shown = mBottomContainer != null ? mBottomContainer.getVisibility() == VISIBLE
                : mStartButton != null && mStartButton.getVisibility() == VISIBLE;
        if (!shown) {
            showControls();
        } else if (mCurrentState == CURRENT_STATE_PLAYING) {
            changeUiToPlayingClear();
        } else if (mCurrentState == CURRENT_STATE_PAUSE) {
            hideAllWidget();
        }
    }

    private void showControls() {
        if (mCurrentState == CURRENT_STATE_PLAYING) {
            changeUiToPlayingShow();
            startDismissControlViewTimer();
        } else if (mCurrentState == CURRENT_STATE_PAUSE) {
            changeUiToPauseShow();
        }
    }

    /** The seek bar moved, by the user or by playback; progress is 0 to 100. */
    public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {
        if (fromUser && mCurrentTimeTextView != null) {
            mCurrentTimeTextView.setText(CommonUtil.stringForTime((int) ((long) progress * getDuration() / 100)));
        }
    }

    /** Whether drags on the video work outside fullscreen. */
    public void setIsTouchWiget(boolean isTouchWiget) {
        mIsTouchWiget = isTouchWiget;
    }
}
