/*
 * Customizes the GSY standard player with its own layout, start and restart views and play-button
 * images, and limits its gestures. The progress bar is disabled, horizontal swipes turn on seeking
 * only when enableTouchSeek is true, and double taps reach the parent only when enableDoubleClick
 * is true; both flags start false. Vertical swipes still choose between brightness and volume.
 */
package com.syvotix.english.children.ui.view.player;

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

/**
 * 播放器 UI
 */
public class QZKY_VideoPlayer extends StandardGSYVideoPlayer {

    // 是否允许拖动进度条
    private boolean enableTouchSeek = false;
    // 是否允许双击
    private boolean enableDoubleClick = false;
    /** 开始播放按钮 */
    private View mStartView;
    /** 重新开始按钮 */
    private View mRestartView;

    public QZKY_VideoPlayer(Context context, Boolean fullFlag) {
        super(context, fullFlag);
    }

    public QZKY_VideoPlayer(Context context) {
        super(context);
    }

    public QZKY_VideoPlayer(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    @Override
    protected void init(Context context) {
        super.init(context);
        // The progress bar is disabled so it cannot be used to seek.
        mProgressBar.setEnabled(false);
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
        // Uses the height in landscape and the width in portrait, so a vertical swipe can be split
        // into a left half and a right half.
        int screenSpan = (CommonUtil.getCurrentScreenLand((Activity) getActivityContext())) ? mScreenHeight : mScreenWidth;
        // 移动距离未超过阈值时不处理
        if (!(absDeltaX > mThreshold) && !(absDeltaY > mThreshold)) {
            return;
        }

        // Once a move passes the threshold, the progress timer stops for the rest of the gesture.
        cancelProgressTimer();
        if (absDeltaX >= mThreshold) {
            // Seeking is considered only if the touch began more than mSeekEndOffset from the
            // right edge. For example, with a width of 1080, an offset of 50 and downX at 1060,
            // the gap is 20, so the swipe instead reveals the system keys.
            if (Math.abs(CommonUtil.getScreenWidth(getContext()) - mDownX) > mSeekEndOffset) {
                // With the flag false, the start position is recorded but no seeking follows.
                mChangePosition = enableTouchSeek();
                mDownPosition = getCurrentPositionWhenPlaying();
            } else {
                //防止全屏虚拟按键
                mShowVKey = true;
            }
        } else {
            boolean seekEnd = (Math.abs(CommonUtil.getScreenHeight(getContext()) - mDownY) > mSeekEndOffset);
            // The brightness choice is made only on the first move and kept for the rest of the
            // gesture. For example, with a span of 1080, downX at 300 is below 540, so the
            // left-half swipe changes brightness.
            if (mFirstTouch) {
                mBrightness = ((mDownX < screenSpan * 0.5f) && seekEnd);
                mFirstTouch = false;
            }
            if (!mBrightness) {
                mChangeVolume = seekEnd;
                // The current music volume is saved as the baseline for the volume change.
                mGestureDownVolume = mAudioManager.getStreamVolume(AudioManager.STREAM_MUSIC);
            }
            //防止全屏虚拟按键
            mShowVKey = !seekEnd;
        }
    }

    private boolean enableTouchSeek() {
        return enableTouchSeek;
    }

    @Override
    protected void updateStartImage() {
        if (mStartButton instanceof ENPlayView) {
            ENPlayView enPlayView = (ENPlayView) mStartButton;
            // The animation runs for 500 ms, and both the error state and idle states show pause.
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

    @Override
    protected void touchDoubleUp() {
        // Double taps are ignored unless enabled.
        if (enableDoubleClick)
            super.touchDoubleUp();
    }

    @Override
    public int getLayoutId() {
        return R.layout.video_qzky_player;
    }

    protected int getNoPlayingImgId() {
        return R.drawable.icon_player_play;
    }

    /**
     * The playing state shows the stop icon.
     */
    protected int getPlayingImgId() {
        return R.drawable.icon_player_stop;
    }

    protected int getPlayErrImgId() {
        return R.drawable.video_click_error_selector;
    }
}
