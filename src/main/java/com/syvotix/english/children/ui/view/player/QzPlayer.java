/*
 * Video player for the parent-child dubbing step, with its own layout. init builds a ViewHolder
 * that finds the overlay views by id once the superclass has inflated the layout. Four flags shape
 * the stock controls: hiding the seek bar row, hiding the start button, stopping the auto-hide
 * timer, and blocking seeks. The superclass sets view visibility again on state changes and taps,
 * so resolveUIState and onClickUiToggle reapply the hiding right after it.
 */
package com.syvotix.english.children.ui.view.player;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.shuyu.gsyvideoplayer.video.StandardGSYVideoPlayer;
import com.syvotix.english.children.R;
import com.syvotix.english.children.subtitle.srt.SubtitleView;
import com.syvotix.english.children.ui.view.BothProgress;
import com.syvotix.english.children.ui.view.MaikefengView;
import com.syvotix.english.children.ui.view.StarLevelView;
import com.syvotix.english.children.util.ImageUtils;

/**
 * Player of the parent-child dubbing step: the video with the role, sentence count, subtitle,
 * stars and the record controls over it. The screen drives it sentence by sentence.
 */
public class QzPlayer extends StandardGSYVideoPlayer {
    private ViewHolder mViewHolder;
    /**
     * Read by applyHidden. Left false, the superclass alone decides whether the bottom row shows.
     */
    private boolean mHideBottomContainer;
    /**
     * Checked on every startDismissControlViewTimer call. When true, the superclass may hide the
     * controls after a delay.
     */
    private boolean mRunAutoTimer = true;
    /**
     * Read by applyHidden. When false, the start button is set to GONE after every superclass
     * visibility change.
     */
    private boolean mShowPlayButton = true;
    /**
     * Checked after every drag decision in touchSurfaceMoveFullLogic.
     */
    private boolean mCanSeek = true;

    public QzPlayer(Context context) {
        super(context);
    }

    public QzPlayer(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    @Override
    public int getLayoutId() {
        return R.layout.view_qz_player;
    }

    @Override
    protected void init(Context context) {
        super.init(context);
        // This must come after super.init. ViewHolder's field initializers call findViewById,
        // which returns null for ids not yet inflated.
        mViewHolder = new ViewHolder();
    }

    public ViewHolder getViewHolder() {
        return mViewHolder;
    }

    /**
     * Shows the picture at url as the cover until the video plays.
     */
    public void loadCover(String url) {
        ImageView imageView = new ImageView(getContext());
        imageView.setScaleType(ImageView.ScaleType.CENTER_CROP);
        ImageUtils.loadImage(getContext(), url, imageView);
        setThumbImageView(imageView);
    }

    /** Keeps the seek bar row hidden in every state. */
    public void setHideBottomContainer(boolean hide) {
        mHideBottomContainer = hide;
        applyHidden();
    }

    /** false keeps the controls from hiding themselves after a while. */
    public void setRunAutoTimer(boolean run) {
        mRunAutoTimer = run;
        // A timer that is already running would still fire, so it is cancelled here at once.
        if (!run) cancelDismissControlViewTimer();
    }

    /** false keeps the player's own start button hidden. */
    public void setIsShowPlayButton(boolean show) {
        mShowPlayButton = show;
        applyHidden();
    }

    /** false: neither the seek bar nor a drag on the video moves the position. */
    public void setCanSeek(boolean canSeek) {
        mCanSeek = canSeek;
        // The bar is skipped when mProgressBar is null. The drag path is blocked on its own in
        // touchSurfaceMoveFullLogic.
        if (mProgressBar != null) mProgressBar.setEnabled(canSeek);
    }

    /**
     * Only ever hides. Setting a flag back does nothing here, and the views stay hidden until the
     * superclass next sets their visibility.
     */
    private void applyHidden() {
        if (mHideBottomContainer) {
            setViewShowState(mBottomContainer, INVISIBLE);
            setViewShowState(mBottomProgressBar, INVISIBLE);
        }
        // GONE, unlike the INVISIBLE above, also frees the button's space in the layout.
        if (!mShowPlayButton) setViewShowState(mStartButton, GONE);
    }

    @Override
    protected void resolveUIState(int state) {
        super.resolveUIState(state);
        applyHidden();
    }

    @Override
    protected void onClickUiToggle() {
        super.onClickUiToggle();
        applyHidden();
    }

    @Override
    protected void startDismissControlViewTimer() {
        if (mRunAutoTimer) super.startDismissControlViewTimer();
    }

    @Override
    protected void touchSurfaceMoveFullLogic(float absDeltaX, float absDeltaY) {
        super.touchSurfaceMoveFullLogic(absDeltaX, absDeltaY);
        // The superclass decides the gesture first, then the position change is cancelled. Volume
        // and brightness drags still work.
        if (!mCanSeek) mChangePosition = false;
    }

    /**
     * Each field is found when the holder is built. A field is null if its id is missing from
     * view_qz_player, and a cast throws if the view has another type.
     */
    public class ViewHolder {
        public View mLayoutQzContainer = findViewById(R.id.layout_qz_container);
        public ImageView mStartView = (ImageView) findViewById(R.id.iv_qz_start);
        public ImageView mIvQzBack = (ImageView) findViewById(R.id.iv_qz_back);
        public TextView mQzCount = (TextView) findViewById(R.id.tv_qz_count);
        public View mLayoutQzRole = findViewById(R.id.layout_qz_role);
        public ImageView mIvQzHead = (ImageView) findViewById(R.id.iv_qz_head);
        public TextView mTvQzRole = (TextView) findViewById(R.id.tv_qz_role);
        public SubtitleView mSubtitleViewQz = (SubtitleView) findViewById(R.id.subtitle_view_qz);
        public StarLevelView mStarLevelViewQz = (StarLevelView) findViewById(R.id.star_level_view_qz);
        public BothProgress mProgressQz = (BothProgress) findViewById(R.id.progress_qz);
        public ImageView mIvQzPre = (ImageView) findViewById(R.id.iv_qz_pre);
        public ImageView mIvQzAgain = (ImageView) findViewById(R.id.iv_qz_again);
        public MaikefengView mViewWrite = (MaikefengView) findViewById(R.id.view_write);
        public ImageView mIvQzRead = (ImageView) findViewById(R.id.iv_qz_read);
        public ImageView mIvQzNext = (ImageView) findViewById(R.id.iv_qz_next);
    }
}
