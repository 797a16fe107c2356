/*
 * Video player for the completion screen, built on StandardGSYVideoPlayer with its own layout.
 * init lets the superclass inflate that layout and then binds a ViewHolder over it. The screen
 * reaches the holder through getViewHolder to work the subtitle and the rewatch, publish and
 * start-new controls. Seek bar progress is passed on to one optional listener. Touch gestures are
 * narrowed: drag-to-seek follows the enableTouchSeek flag, which starts false, and the start icon
 * follows the player state.
 */
package com.syvotix.english.children.ui.view.player;

import android.app.Activity;
import android.content.Context;
import android.media.AudioManager;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.SeekBar;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.syvotix.english.children.R;
import com.syvotix.english.children.listener.OnProgressChangeListener;
import com.syvotix.english.children.ui.view.GenDuSubtitleView0;
import com.syvotix.english.children.util.ImageUtils;
import com.shuyu.gsyvideoplayer.utils.CommonUtil;
import com.shuyu.gsyvideoplayer.video.StandardGSYVideoPlayer;

import moe.codeest.enviews.ENPlayView;

/**
 * Player for the completion screen. Touch seeking is off until setEnableTouchSeek(true) is called,
 * and a double tap does nothing.
 */
public class KyResultPlayer extends StandardGSYVideoPlayer {
    /**
     * Read through enableTouchSeek() in touchSurfaceMoveFullLogic. It is false by default, so
     * drags never seek until setEnableTouchSeek(true) is called.
     */
    private boolean enableTouchSeek;
    /**
     * Optional listener. While it is null, onProgressChanged does only the superclass work.
     */
    private OnProgressChangeListener mChange;
    /**
     * Created once in init and handed out by getViewHolder.
     */
    private ViewHolder mViewHolder;

    public KyResultPlayer(Context context) {
        super(context);
    }

    @Override
    protected void init(Context context) {
        super.init(context);
        // Must run after super.init, which inflates getLayoutId(); only then do the views that
        // ViewHolder binds exist.
        mViewHolder = new ViewHolder(this);
    }

    public ViewHolder getViewHolder() {
        return mViewHolder;
    }

    /**
     * Shows the picture at url as the cover until the video plays.
     */
    public void loadCover(String url) {
        // Each call builds a fresh ImageView, and setThumbImageView swaps it in for the previous
        // cover.
        ImageView imageView = new ImageView(getContext());
        imageView.setScaleType(ImageView.ScaleType.CENTER_CROP);
        ImageUtils.loadImage(getContext(), url, imageView);
        setThumbImageView(imageView);
    }

    @Override
    public int getLayoutId() {
        // The superclass inflates this layout, so it must contain every id that ViewHolder binds.
        return R.layout.view_player_qjxx_complete;
    }

    @Override
    public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {
        // The superclass runs first. The listener then gets the progress for moves made by the
        // user and by code alike, because fromUser is not passed on.
        super.onProgressChanged(seekBar, progress, fromUser);
        if (mChange != null) {
            mChange.change(progress);
        }
    }

    /**
     * Only one listener is kept, and a later call replaces it. Passing null stops the callbacks.
     */
    public void onProgressChanger(OnProgressChangeListener onProgressChangeListener){
        this.mChange=onProgressChangeListener;
    }

    /**
     * Left empty so that a double tap never toggles play or pause.
     */
    @Override
    protected void touchDoubleUp() {
    }

    /**
     * A horizontal drag seeks only when touch seeking is enabled and the drag did not start within
     * mSeekEndOffset of the right edge. A vertical drag works the same way against the bottom
     * edge. Brightness is chosen on the first move only, from the left half of curWidth. For
     * example, with curWidth 1080, a touch at x 500 (below 540) adjusts brightness.
     */
    @Override
    protected void touchSurfaceMoveFullLogic(float absDeltaX, float absDeltaY) {
        int curWidth;
        // In landscape the half-screen split uses mScreenHeight instead of mScreenWidth.
        if (CommonUtil.getCurrentScreenLand((Activity) getActivityContext())) {
            curWidth = mScreenHeight;
        } else {
            curWidth = mScreenWidth;
        }
        // Nothing happens until the drag passes mThreshold on one axis. At that point the progress
        // timer is cancelled before the gesture kind is chosen.
        if (absDeltaX > mThreshold || absDeltaY > mThreshold) {
            cancelProgressTimer();
            // Uses >= while the outer test uses >, so a move past the threshold on both axes is
            // treated as horizontal.
            if (absDeltaX >= mThreshold) {
                int screenWidth = CommonUtil.getScreenWidth(getContext());
                // This test uses the device screen width, not curWidth. A drag starting within
                // mSeekEndOffset of the right edge sets mShowVKey and does not seek.
                boolean seekEndOffset = Math.abs(screenWidth - mDownX) > mSeekEndOffset;
                if (seekEndOffset) {
                    // Only the flag decides whether seeking happens. The start position is
                    // recorded either way.
                    mChangePosition = enableTouchSeek();
                    mDownPosition = getCurrentPositionWhenPlaying();
                } else {
                    mShowVKey = true;
                }
            } else {
                int screenHeight = CommonUtil.getScreenHeight(getContext());
                boolean seekEndOffset = Math.abs(screenHeight - mDownY) > mSeekEndOffset;
                // mFirstTouch makes the choice between brightness and volume stick for the rest of
                // the gesture.
                if (mFirstTouch) {
                    mBrightness = (mDownX < curWidth * 0.5f) && seekEndOffset;
                    mFirstTouch = false;
                }
                // Volume changes only when brightness was not chosen and the drag did not start
                // near the bottom edge. The current music-stream volume is the starting point.
                if (!mBrightness) {
                    mChangeVolume = seekEndOffset;
                    mGestureDownVolume = mAudioManager.getStreamVolume(AudioManager.STREAM_MUSIC);
                }
                mShowVKey = !seekEndOffset;
            }
        }
    }

    private boolean enableTouchSeek() {
        return enableTouchSeek;
    }

    public void setEnableTouchSeek(boolean enableTouchSeek) {
        this.enableTouchSeek = enableTouchSeek;
    }


    /**
     * ENPlayView animates over 500 ms. It shows the paused form for the error state and for every
     * other state except playing. A plain ImageView gets its own drawable for the error state.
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


    /**
     * Each field must exist in the player's layout with the declared type, or binding throws in
     * the constructor.
     */
    public class ViewHolder {
        @BindView(R.id.subtitle_view)
        public GenDuSubtitleView0 mSubtitleView;
        @BindView(R.id.qjxx_qzdh_layout)
        public LinearLayout mQjxxQzdhLayout;
        @BindView(R.id.qjxx_rewatch_layout)
        public LinearLayout mQjxxRewatchLayout;
        @BindView(R.id.qjxx_publish_layout)
        public LinearLayout mQjxxPublishLayout;
        @BindView(R.id.qjxx_complete_layout)
        public RelativeLayout mQjxxCompleteLayout;
        @BindView(R.id.start_new_iv)
        public ImageView mStartNewIv;

        /**
         * The view passed in is the player itself, so lookups search the whole inflated layout.
         */
        ViewHolder(View view) {
            ButterKnife.bind(this, view);
        }
    }
}
