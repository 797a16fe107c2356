/*
 * Extends the library's standard video player with a cover-image loader and switches for
 * drag-to-seek, the seek bar and double-tap. Both flags start false, so touch seeking and
 * double-tap do nothing until their setters enable them. The touch-move handler splits gestures
 * between seeking, brightness and volume, and seeking is gated by the flag. The start button's
 * image comes from three overridable getters, so a subclass can swap drawables without rewriting
 * updateStartImage.
 */
package com.syvotix.english.children.ui.view.player;

import android.app.Activity;
import android.content.Context;
import android.media.AudioManager;
import android.support.annotation.NonNull;
import android.util.AttributeSet;
import android.widget.ImageView;

import com.syvotix.english.children.R;
import com.syvotix.english.children.util.ImageUtils;
import com.shuyu.gsyvideoplayer.utils.CommonUtil;
import com.shuyu.gsyvideoplayer.video.StandardGSYVideoPlayer;

import moe.codeest.enviews.ENPlayView;

public class CustomVideoPlayer extends StandardGSYVideoPlayer {

    /**
     * Plain boolean fields, so both default to false.
     */
    private boolean enableTouchSeek, enableDoubleClick;

    /**
     * Every constructor applies the same 5000 ms control-dismiss delay after the base setup.
     */
    public CustomVideoPlayer(Context context, Boolean fullFlag) {
        super(context, fullFlag);
        setDismissControlTime(5000);
    }
    public CustomVideoPlayer(Context context) {
        super(context);
        setDismissControlTime(5000);
    }
    public CustomVideoPlayer(Context context, AttributeSet attrs) {
        super(context, attrs);
        setDismissControlTime(5000);
    }
    /**
     * Returns early when there is no context or the cover is null. Otherwise it loads the cover
     * into a new ImageView and makes that view the thumbnail.
     */
    public void loadCover(@NonNull Object cover) {
        Context context = getContext();
        if (context == null) {
            return;
        }
        if (cover == null) {
            return;
        }
        ImageView imageView = new ImageView(context);
        ImageUtils.loadImage(context, cover, imageView);
        setThumbImageView(imageView);
    }


    //处理移动效果
    @Override
    protected void touchSurfaceMoveFullLogic(float absDeltaX, float absDeltaY) {
        //不管横屏还是竖屏
        int width = CommonUtil.getCurrentScreenLand((Activity) getActivityContext()) ? mScreenHeight : mScreenWidth;
        // Nothing happens until one axis passes mThreshold. The horizontal test runs first, so a
        // diagonal move past both thresholds becomes a seek attempt.
        if (absDeltaX > mThreshold || absDeltaY > mThreshold) {
            cancelProgressTimer();
            if (absDeltaX >= mThreshold) {
                // Seeking needs the press to start more than mSeekEndOffset from the right edge
                // and enableTouchSeek to be true. A press near that edge only sets mShowVKey.
                if (Math.abs(CommonUtil.getScreenWidth(getContext()) - mDownX) > mSeekEndOffset) {
                    mChangePosition = getEnableTouchSeek();
                    mDownPosition = getCurrentPositionWhenPlaying();
                } else {
                    mShowVKey = true;
                }
            } else {
                //左侧改变亮度，右侧改变声音
                boolean seekEnd = (Math.abs(CommonUtil.getScreenHeight(getContext()) - mDownY) > mSeekEndOffset);
                // mFirstTouch fixes brightness or volume once per gesture: a press in the left
                // half of width that began away from the bottom edge means brightness.
                if (mFirstTouch) {
                    mBrightness = (mDownX < width * 0.5f && seekEnd);
                    mFirstTouch = false;
                }
                // Volume mode records the current music-stream volume as the start point for the
                // drag.
                if (!mBrightness) {
                    mChangeVolume = seekEnd;
                    mGestureDownVolume = mAudioManager.getStreamVolume(AudioManager.STREAM_MUSIC);
                }
                mShowVKey = !seekEnd;
            }
        }
    }

    private boolean getEnableTouchSeek() {
        return enableTouchSeek;
    }
    public void setEnableTouchSeek(boolean b) {
        enableTouchSeek = b;
    }
    /**
     * Only enables or disables the progress bar; touch seeking is controlled separately by
     * setEnableTouchSeek.
     */
    public void setEnableSeekBar(boolean b) {
        mProgressBar.setEnabled(b);
    }
    /**
     * Double-tap falls through to the base behaviour only when enabled, so with the default false
     * it is ignored.
     */
    @Override
    protected void touchDoubleUp() {
        if (getEnableDoubleClick()) {
            super.touchDoubleUp();
        }
    }

    private boolean getEnableDoubleClick() {
        return enableDoubleClick;
    }
    public void setEnableDoubleClick(boolean b) {
        enableDoubleClick = b;
    }


    @Override
    protected void updateStartImage() {
        // The animated button plays while playing and pauses otherwise; the image button takes its
        // drawable from the getter for the current state.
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
                int id = getPlayingImgId();
                imageView.setImageResource(id > 0 ? id : getPlayingImgId());
            } else if (mCurrentState == CURRENT_STATE_ERROR) {
                int id = getPlayErrImgId();
                imageView.setImageResource(id > 0 ? id : getPlayErrImgId());
            } else {
                int id = getNoPlayingImgId();
                imageView.setImageResource(id > 0 ? id : getNoPlayingImgId());
            }
        }
    }

    /**
     * Both of these overrides only delegate to the base class.
     */
    @Override
    protected void hideAllWidget() {
        super.hideAllWidget();

    }

    @Override
    protected void onClickUiToggle() {
        super.onClickUiToggle();

    }

    /**
     * Overriding these three getters in a subclass changes the start button drawables for the
     * idle, error and playing states.
     */
    protected int getNoPlayingImgId() {
        return R.drawable.icon_player_play;
    }
    protected int getPlayErrImgId() {
        return R.drawable.video_click_error_selector;
    }
    protected int getPlayingImgId() {
        return R.drawable.icon_player_stop;
    }

}
