/*
 * Extends the library's standard video player with its own layout, a cover-image loader, an
 * English subtitle view reached through a holder, and a touch-move handler whose horizontal
 * seeking can be switched off. After the base setup, init binds the holder and sets the subtitle
 * language, and getHolder rebuilds the holder if it is still null. Seeking is gated in two places
 * that setCanSeek changes together: the enableTouchSeek flag read by the gesture handler, and the
 * enabled state of the progress bar. When playback completes or the state changes, the start
 * button is redrawn to match mCurrentState.
 */
package com.syvotix.english.children.ui.view.player;

import android.app.Activity;
import android.content.Context;
import android.media.AudioManager;
import android.support.annotation.NonNull;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.syvotix.english.children.R;
import com.syvotix.english.children.subtitle.srt.SubtitleView;
import com.syvotix.english.children.util.ImageUtils;
import com.shuyu.gsyvideoplayer.utils.CommonUtil;
import com.shuyu.gsyvideoplayer.utils.Debuger;
import com.shuyu.gsyvideoplayer.video.StandardGSYVideoPlayer;

import moe.codeest.enviews.ENDownloadView;
import moe.codeest.enviews.ENPlayView;

public class AbcSetup0Player extends StandardGSYVideoPlayer {

    private ViewHolder mViewHolder;
    /**
     * Defaults to true, so drag-to-seek works until setEnableTouchSeek(false) or setCanSeek(false)
     * is called.
     */
    private boolean enableTouchSeek = true;

    @Override
    public int getLayoutId() {
        return R.layout.view_abc_setup0_player;
    }

    public AbcSetup0Player(Context context) {
        super(context);
        // Sets the library's control-dismiss delay to 5000 ms.
        setDismissControlTime(5000);
    }

    /**
     * Returns with nothing changed when there is no context or the cover is null. Otherwise it
     * loads the cover into a new ImageView through ImageUtils and installs that view as the
     * thumbnail.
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

    @Override
    protected void init(Context context) {
        super.init(context);
        // The holder looks up its views in the inflated layout, so it has to be created after
        // super.init.
        mViewHolder = new ViewHolder(this);
        mViewHolder.mSubtitleView0.setLanguage(SubtitleView.LANGUAGE_EN);
    }

    public ViewHolder getHolder() {
        // Creates the holder on first use if init has not set it yet.
        if (mViewHolder == null) {
            mViewHolder = new ViewHolder(this);
        }
        return mViewHolder;
    }

    /**
     * Binds both views by id from the player's layout, so that layout must contain subtitle_view
     * and tv_language.
     */
    public class ViewHolder {
        //字幕
        @BindView(R.id.subtitle_view)
        public SubtitleView mSubtitleView0;
        //字幕语言切换
        @BindView(R.id.tv_language)
        public TextView mCnOrEnTv;

        public ViewHolder(View view) {
            ButterKnife.bind(this, view);
        }
    }

    /**
     * 处理移动效果
     */
    @Override
    protected void touchSurfaceMoveFullLogic(float absDeltaX, float absDeltaY) {
        //不管横屏还是竖屏
        int width = CommonUtil.getCurrentScreenLand((Activity) getActivityContext()) ? mScreenHeight : mScreenWidth;
        // A move counts only once either axis passes mThreshold. The horizontal test runs first,
        // so a diagonal move that passes both thresholds is treated as a seek.
        if (absDeltaX > mThreshold || absDeltaY > mThreshold) {
            cancelProgressTimer();
            if (absDeltaX >= mThreshold) {
                // Seeking starts only when the press began more than mSeekEndOffset from the right
                // screen edge; a press nearer that edge just sets mShowVKey. mChangePosition takes
                // the value of enableTouchSeek, so when seeking is disabled the drag does not
                // seek.
                if (Math.abs(CommonUtil.getScreenWidth(getContext()) - mDownX) > mSeekEndOffset) {
                    mChangePosition = enableTouchSeek;
                    mDownPosition = getCurrentPositionWhenPlaying();
                } else {
                    mShowVKey = true;
                }
            } else {
                //左侧改变亮度，右侧改变声音
                boolean seekEnd = (Math.abs(CommonUtil.getScreenHeight(getContext()) - mDownY) > mSeekEndOffset);
                // The choice between brightness and volume is made once per gesture. For example,
                // with width 1080 the split is at 540, so a press at mDownX 400 picks brightness
                // if it also began far enough from the bottom edge.
                if (mFirstTouch) {
                    mBrightness = (mDownX < width * 0.5f && seekEnd);
                    mFirstTouch = false;
                }
                // If brightness was not picked, volume changes when seekEnd holds, and the current
                // music-stream volume is saved as the starting point for the drag.
                if (!mBrightness) {
                    mChangeVolume = seekEnd;
                    mGestureDownVolume = mAudioManager.getStreamVolume(AudioManager.STREAM_MUSIC);
                }
                mShowVKey = !seekEnd;
            }
        }
    }

    public void setEnableTouchSeek(boolean b) {
        enableTouchSeek = b;
    }
    public void setEnableSeekBar(boolean b) {
        mProgressBar.setEnabled(b);
    }
    /**
     * Keeps the gesture flag and the seek bar in step, which the two setters called alone do not
     * do.
     */
    public void setCanSeek(boolean canSeek) {
        setEnableTouchSeek(canSeek);
        setEnableSeekBar(canSeek);
    }


    @Override
    protected void changeUiToCompleteShow() {
        Debuger.printfLog("changeUiToCompleteShow");
        setViewShowState(mTopContainer, VISIBLE);
        setViewShowState(mBottomContainer, VISIBLE);
        setViewShowState(mStartButton, GONE);
        setViewShowState(mLoadingProgressBar, INVISIBLE);
        setViewShowState(mThumbImageViewLayout, VISIBLE);
        setViewShowState(mBottomProgressBar, INVISIBLE);
        setViewShowState(mLockScreen, (mIfCurrentIsFullscreen && mNeedLockFull) ? VISIBLE : GONE);
        // Resets the animated loading view before the start icon is refreshed.
        if (mLoadingProgressBar instanceof ENDownloadView) ((ENDownloadView) mLoadingProgressBar).reset();

        updateStartImage();
    }

    @Override
    protected void updateStartImage() {
        // An animated ENPlayView shows the play state only while playing and the pause state
        // otherwise. A plain ImageView gets a separate drawable for playing, for error and for
        // every other state.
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
                imageView.setImageResource(R.drawable.icon_player_stop);
            } else if (mCurrentState == CURRENT_STATE_ERROR) {
                imageView.setImageResource(R.drawable.video_click_error_selector);
            } else {
                imageView.setImageResource(R.drawable.icon_player_play);
            }
        }
    }

}
