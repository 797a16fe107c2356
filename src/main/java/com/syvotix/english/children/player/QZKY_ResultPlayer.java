/*
 * Video player for the review screen that inflates its own layout, exposes a holder for the
 * subtitle view and an extra start button, and reports every seek bar progress change to a
 * listener. Touch moves across the surface are sorted into seek, brightness or volume gestures,
 * and seeking is allowed only when setEnableTouchSeek has turned it on. The start button icon
 * follows the playback state, and double taps do nothing.
 */
package com.syvotix.english.children.player;

import android.app.Activity;
import android.content.Context;
import android.media.AudioManager;
import android.util.AttributeSet;
import android.view.View;
import android.widget.ImageView;
import android.widget.SeekBar;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.syvotix.english.children.R;
import com.syvotix.english.children.listener.OnProgressChangeListener;
import com.syvotix.english.children.ui.view.GenDuSubtitleView0;
import com.shuyu.gsyvideoplayer.utils.CommonUtil;
import com.shuyu.gsyvideoplayer.video.StandardGSYVideoPlayer;

import moe.codeest.enviews.ENPlayView;

public class QZKY_ResultPlayer extends StandardGSYVideoPlayer
{
    private ViewHolder mViewHolder;
    private OnProgressChangeListener mChange;
    
    public QZKY_ResultPlayer(Context context, Boolean fullFlag)
    {
        super(context, fullFlag);
    }
    
    public QZKY_ResultPlayer(Context context)
    {
        super(context);
    }
    
    public QZKY_ResultPlayer(Context context, AttributeSet attrs)
    {
        super(context, attrs);
    }
    
    @Override
    protected void init(Context context)
    {
        super.init(context);
        // Built after the base init so the layout is already inflated when ButterKnife looks up
        // the holder's views inside this player.
        mViewHolder = new ViewHolder(this);
    }
    
    public ViewHolder getViewHolder()
    {
        return mViewHolder;
    }
    
    @Override
    public int getLayoutId()
    {
        return R.layout.view_player_qzky_review;
    }

    @Override
    public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {
        super.onProgressChanged(seekBar,progress,fromUser);
        // Needs a listener set through onProgressChanger beforehand, since mChange has no default
        // value.
        mChange.change(progress);
    }


    public void onProgressChanger(OnProgressChangeListener listener){
        this.mChange = listener;
    }

    @Override
    protected void touchSurfaceMoveFullLogic(float absDeltaX, float absDeltaY) {
        int curWidth = CommonUtil.getCurrentScreenLand((Activity) getActivityContext()) ? mScreenHeight : mScreenWidth;
        boolean seekTag ;
        // Nothing happens until the move passes mThreshold on either axis; when both axes pass,
        // the horizontal branch wins because it is checked first.
        if (absDeltaX > mThreshold || absDeltaY > mThreshold) {
            cancelProgressTimer();
            if (absDeltaX >= mThreshold) {
                int screenWidth = CommonUtil.getScreenWidth(getContext());
                // Distance of the touch-down point from the right screen edge; a touch that starts
                // within mSeekEndOffset of that edge sets mShowVKey instead of seeking.
                float gapDistance = Math.abs(screenWidth - mDownX);
                if (gapDistance > mSeekEndOffset) {
                    mChangePosition = enableTouchSeek();
                    mDownPosition = getCurrentPositionWhenPlaying();
                } else {
                    mShowVKey = true;
                }
            } else {
                int screenHeight = CommonUtil.getScreenHeight(getContext());
                // True when the touch began more than mSeekEndOffset above the bottom edge, so
                // gestures starting near the bottom are not read as brightness or volume.
                seekTag = Math.abs(screenHeight - mDownY)>mSeekEndOffset;
                if (mFirstTouch) {
                    // Decided once per touch: with curWidth 1080, a start at x 300 is below 540,
                    // so a vertical move there adjusts brightness.
                    mBrightness = mDownX < curWidth * 0.5f && seekTag;
                    mFirstTouch = false;
                }
                if (!mBrightness) {
                    mChangeVolume = seekTag;
                    // Stores the music stream volume at gesture start so later moves change it
                    // relative to that level.
                    mGestureDownVolume = mAudioManager.getStreamVolume(AudioManager.STREAM_MUSIC);
                }
                mShowVKey = !seekTag;

            }
        }
    }

    // Double tap is ignored.
    @Override
    protected void touchDoubleUp() {
    }

    /**
     * Defaults to false, so horizontal swipes do not seek until setEnableTouchSeek(true) is
     * called.
     */
    private boolean enableTouchSeek;

    private boolean enableTouchSeek(){
        return enableTouchSeek;
    }

    public void setEnableTouchSeek(boolean enableTouchSeek) {
        this.enableTouchSeek = enableTouchSeek;
    }

    /**
     * 监听暂停/播放
     */
    @Override
    protected void updateStartImage() {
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

    public class ViewHolder
    {
        @BindView(R.id.subtitle_view)
        public GenDuSubtitleView0 mSubtitleView;
        @BindView(R.id.start_new_iv)
        public ImageView mStartNewIv;
        
        ViewHolder(View view)
        {
            ButterKnife.bind(this, view);
        }
    }
}
