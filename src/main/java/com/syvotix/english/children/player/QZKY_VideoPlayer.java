/*
 * Standard video player for the lesson screen whose seek bar cannot be dragged and whose start and
 * restart views are looked up once in init for callers to reach through getters. Surface moves are
 * split into seek, brightness and volume gestures, but touch seeking depends on enableTouchSeek,
 * which starts false. The start button icon tracks playback state through three overridable
 * drawable hooks, and double taps reach the base player only when enableDoubleClick is true.
 */
package com.syvotix.english.children.player;

import android.app.Activity;
import android.content.Context;
import android.media.AudioManager;
import android.util.AttributeSet;
import android.view.View;
import android.widget.ImageView;

import com.syvotix.english.children.R;
import com.shuyu.gsyvideoplayer.utils.CommonUtil;
import com.shuyu.gsyvideoplayer.video.StandardGSYVideoPlayer;

import moe.codeest.enviews.ENPlayView;

public class QZKY_VideoPlayer extends StandardGSYVideoPlayer {
    private View mStartView, mRestartView;
    /**
     * Both flags start false, so touch seeking and double-tap handling are off by default.
     */
    private boolean enableTouchSeek = false;
    private boolean enableDoubleClick = false;

    public QZKY_VideoPlayer(Context context) {
        super(context);
    }

    public QZKY_VideoPlayer(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public QZKY_VideoPlayer(Context context, Boolean fullFlag) {
        super(context, fullFlag);

    }

    @Override
    public int getLayoutId() {
        return R.layout.video_qzky_player;
    }

    @Override
    protected void init(Context context) {
        super.init(context);
        // Runs after super.init so mProgressBar exists; disabling it stops users dragging the seek
        // bar to change position.
        mProgressBar.setEnabled(false);//设置不可拖动seekBar
        // findViewById returns null if the layout lacks these ids, and the getters then return
        // null too.
        mStartView = findViewById(R.id.start_iv);

        mRestartView = findViewById(R.id.restart_iv);
    }

    public View getRestartView() {
        return mRestartView;
    }
    public View getStartView() {
        return mStartView;
    }


    @Override
    protected void touchSurfaceMoveFullLogic(float absDeltaX, float absDeltaY) {
        int curWidth = CommonUtil.getCurrentScreenLand((Activity) getActivityContext()) ? mScreenHeight : mScreenWidth;
        boolean seekTag;
        if (absDeltaX > mThreshold || absDeltaY > mThreshold) {
            cancelProgressTimer();
            // Horizontal movement is tested first, so a diagonal move past the threshold on both
            // axes is treated as a seek rather than a volume or brightness change.
            if (absDeltaX >= mThreshold) {
                int screenWidth = CommonUtil.getScreenWidth(getContext());
                float gapDistance = Math.abs(screenWidth - mDownX);
                if (gapDistance > mSeekEndOffset) {
                    // Seeking starts only when enableTouchSeek is true; otherwise mChangePosition
                    // stays false and the swipe leaves the position alone.
                    mChangePosition = enableTouchSeek();
                    mDownPosition = getCurrentPositionWhenPlaying();
                } else {
                    mShowVKey = true;
                }
            } else {
                int screenHeight = CommonUtil.getScreenHeight(getContext());
                seekTag = Math.abs(screenHeight - mDownY) > mSeekEndOffset;
                if (mFirstTouch) {
                    // The left half of the current width means brightness: in landscape curWidth
                    // is mScreenHeight, so with 1920 a start at x 800 is below 960.
                    mBrightness = mDownX < curWidth * 0.5f && seekTag;
                    mFirstTouch = false;
                }
                if (!mBrightness) {
                    mChangeVolume = seekTag;
                    mGestureDownVolume = mAudioManager.getStreamVolume(AudioManager.STREAM_MUSIC);
                }
                mShowVKey = !seekTag;

            }
        }
    }

    private boolean enableTouchSeek() {
        return enableTouchSeek;
    }

    /**
     * 监听暂停/播放
     */
    @Override
    protected void updateStartImage() {
        if (mStartButton instanceof ENPlayView) {
            ENPlayView enPlayView = (ENPlayView) mStartButton;
            // A 500 ms icon animation; error and all other non-playing states show the paused
            // form.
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
                imageView.setImageResource(getPlayingImgId());
            } else if (mCurrentState == CURRENT_STATE_ERROR) {
                imageView.setImageResource(getPlayErrImgId());
            } else {
                imageView.setImageResource(getNoPlayingImgId());
            }
        }
    }

    /**
     * Subclasses can override these three hooks to swap the icons without rewriting
     * updateStartImage.
     */
    protected int getNoPlayingImgId(){
        return R.drawable.initiation_icon_play_wied;
    }

    protected int getPlayingImgId() {
        return R.drawable.initiation_icon_suspend_wied;
    }

    protected int getPlayErrImgId() {
        return R.drawable.video_click_error_selector;
    }

    @Override
    protected void touchDoubleUp() {
        if (enableDoubleClick) {
            super.touchDoubleUp();
        }
    }


}
