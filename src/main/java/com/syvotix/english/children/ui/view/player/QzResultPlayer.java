/*
 * Video player for the dubbing result, with its own layout. init lets the superclass inflate
 * view_qz_result_player. A ViewHolder then finds the back button, subtitle, start button and the
 * completion, publish and re-record views by id. Seek bar progress is passed on to one optional
 * listener set through onProgressChanger.
 */
package com.syvotix.english.children.ui.view.player;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.widget.ImageView;
import android.widget.SeekBar;

import com.shuyu.gsyvideoplayer.video.StandardGSYVideoPlayer;
import com.syvotix.english.children.R;
import com.syvotix.english.children.listener.OnProgressChangeListener;
import com.syvotix.english.children.subtitle.srt.SubtitleView;
import com.syvotix.english.children.util.ImageUtils;

/**
 * Player of the dubbing result: the finished work with its subtitle, a start button, and at the
 * end the publish and record-again choices.
 */
public class QzResultPlayer extends StandardGSYVideoPlayer {
    private ViewHolder mViewHolder;
    /**
     * Stays null until onProgressChanger is called, and while it is null nothing is passed on.
     */
    private OnProgressChangeListener mChange;

    public QzResultPlayer(Context context) {
        super(context);
    }

    public QzResultPlayer(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    @Override
    public int getLayoutId() {
        return R.layout.view_qz_result_player;
    }

    @Override
    protected void init(Context context) {
        super.init(context);
        // Runs after super.init so that the ids ViewHolder looks up already exist in the inflated
        // layout.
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

    @Override
    public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {
        // The superclass runs first. The listener gets the progress whether the user moved the bar
        // or code did.
        super.onProgressChanged(seekBar, progress, fromUser);
        if (mChange != null) mChange.change(progress);
    }

    /** The listener hears every progress change (0 to 100); a later call replaces it. */
    public void onProgressChanger(OnProgressChangeListener listener) {
        mChange = listener;
    }

    /**
     * Lookups run when the holder is built. A missing id leaves its field null, and a view of
     * another type makes the cast throw.
     */
    public class ViewHolder {
        public View mBack = findViewById(R.id.iv_qz_result_back);
        public SubtitleView mSubtitleViewQzResult = (SubtitleView) findViewById(R.id.subtitle_view_qz_result);
        public ImageView mIvQzResultStartNew = (ImageView) findViewById(R.id.iv_qz_result_start_new);
        public View mLayoutComplete = findViewById(R.id.layout_qz_result_complete);
        public View mViewPublish = findViewById(R.id.tv_qz_result_publish);
        public View mViewReRecord = findViewById(R.id.tv_qz_result_re_record);
    }
}
