/*
 * Video player with a cover image that shows the thumbnail layout while idle or after an error and
 * keeps the cover URL so a full-screen copy can reload it. init finds the cover and builds a
 * holder of start, control, subtitle and loading views, and double taps go only to an optional
 * listener instead of the base behaviour. prepare runs the base setUp with the player's stored
 * source settings.
 */
package com.syvotix.english.children.ui.view.player;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.ImageView;

import com.syvotix.english.children.R;
import com.syvotix.english.children.subtitle.srt.SubtitleView;
import com.syvotix.english.children.util.ImageUtils;
import com.shuyu.gsyvideoplayer.video.StandardGSYVideoPlayer;
import com.shuyu.gsyvideoplayer.video.base.GSYBaseVideoPlayer;

import moe.codeest.enviews.ENDownloadView;

public class TimeGcVideoPlayer extends StandardGSYVideoPlayer
{
    ImageView             mCoverImage;
    String                mCoverOriginUrl;
    int                   mDefaultRes;
    private boolean       needMute;
    private ViewHolder    mViewHolder;
    private OnDoubleUpListener mOnDoubleUpListener;
    
    public TimeGcVideoPlayer(Context context, Boolean fullFlag)
    {
        super(context, fullFlag);
    }
    
    public TimeGcVideoPlayer(Context context, AttributeSet attrs)
    {
        super(context, attrs);
    }
    
    public TimeGcVideoPlayer(Context context)
    {
        super(context);
    }
    
    
    @Override
    protected void init(Context context)
    {
        super.init(context);
        mCoverImage = (ImageView) findViewById(R.id.thumbImage);
        // The thumbnail layout is made visible only in state -1, normal or error, and only if the
        // base player provided it.
        if (mThumbImageViewLayout != null && (mCurrentState == -1 || mCurrentState == CURRENT_STATE_NORMAL || mCurrentState == CURRENT_STATE_ERROR)) {
            mThumbImageViewLayout.setVisibility(VISIBLE);
        }
        // Must run after super.init: the holder's field initializers call findViewById on this
        // player, so the layout has to be inflated first.
        mViewHolder = new ViewHolder();
    }
    
    public ViewHolder getViewHolder()
    {
        return mViewHolder;
    }
    
    public class ViewHolder
    {
        public ImageView     startView       = (ImageView) findViewById(R.id.start_temp);
        public ImageView     startCtrlView   = (ImageView) findViewById(R.id.start_ctrl);
        public SubtitleView subtitleView = (SubtitleView) findViewById(R.id.subtitle_view);
        public ENDownloadView loadingView    = (ENDownloadView) findViewById(R.id.loading_temp);
    }
    
    @Override
    public int getLayoutId()
    {
        return R.layout.video_layout_cover;
    }
    
    /**
     * 加载封面
     *
     * @param url
     */
    public void loadCoverImage(String url, int res)
    {
        // Stored so startWindowFullscreen can pass the same URL and resource to the full-screen
        // player.
        mCoverOriginUrl = url;
        mDefaultRes = res;
        ImageUtils.loadImage(getContext().getApplicationContext(), url, mCoverImage);
    }
    
    @Override
    public GSYBaseVideoPlayer startWindowFullscreen(Context context, boolean actionBar, boolean statusBar)
    {
        // The cast assumes the base creates the full-screen player as this class; the cover is
        // then loaded again on that new instance.
        TimeGcVideoPlayer sampleCoverVideo = (TimeGcVideoPlayer) super.startWindowFullscreen(context, actionBar, statusBar);
        sampleCoverVideo.loadCoverImage(mCoverOriginUrl, mDefaultRes);
        return sampleCoverVideo;
    }
    
    @Override
    protected void touchDoubleUp()
    {
        // Replaces the base double-tap action entirely; with no listener set a double tap does
        // nothing.
        if (mOnDoubleUpListener != null) {
            mOnDoubleUpListener.doubleClick();
        }
    }
    
    public void setOnDoubleUp(OnDoubleUpListener onDoubleUpListener)
    {
        mOnDoubleUpListener = onDoubleUpListener;
    }
    
    public interface OnDoubleUpListener
    {
        void doubleClick();
    }
    
    public boolean isNeedMute()
    {
        return needMute;
    }
    
    public void setNeedMute(boolean needMute)
    {
        this.needMute = needMute;
    }
    public void prepare()
    {
        super.setUp(mOriginUrl, mCache, mCachePath, mMapHeadData, mTitle);
        // Cleared after setUp so the player is no longer marked for lazy setup.
        mSetUpLazy = false;
    }
    
    

    /**
     * 执行播放
     */
    @Override
    public void startPrepare() {
        super.startPrepare();
    }

    @Override
    public void addTextureView() {
        super.addTextureView();
    }
}
