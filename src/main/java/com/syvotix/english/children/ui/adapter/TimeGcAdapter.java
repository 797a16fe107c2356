/*
 * Feeds a ListView of shared videos, each row showing the uploader, title, like count and an
 * embedded video player with a two-line subtitle view. Pressing a row's start button makes it the
 * single current row (mCurItem). It then builds that row's subtitle timings and per-sentence voice
 * URLs from the item's speak list into per-position lists. The player, the shared MediaPlayer and
 * both lists go to the PlayToolsGc singleton, which runs playback. When playback ends or the video
 * completes, mCurItem is cleared and the list is refreshed, so rows show their start button again.
 */
package com.syvotix.english.children.ui.adapter;

import android.content.Context;
import android.media.MediaPlayer;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.CheckBox;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.syvotix.english.children.R;
import com.syvotix.english.children.app.App;
import com.syvotix.english.children.app.Constants;
import com.syvotix.english.children.base.BaseFragment;
import com.syvotix.english.children.bean.token_version.Child_TimeSquareList;
import com.syvotix.english.children.index.time.TimeFragmentPresenter;
import com.syvotix.english.children.net.SyvotixObserver;
import com.syvotix.english.children.subtitle.srt.SubtitlesModel;
import com.syvotix.english.children.ui.view.player.TimeGcVideoPlayer;
import com.syvotix.english.children.util.ImageUtils;
import com.syvotix.english.children.util.acs.UrlUtils;
import com.syvotix.english.children.util.play.PlayToolsGc;
import com.orhanobut.logger.Logger;
import com.sensorsdata.analytics.android.sdk.SensorsDataAutoTrackHelper;
import com.shuyu.gsyvideoplayer.GSYVideoManager;
import com.shuyu.gsyvideoplayer.listener.GSYSampleCallBack;
import com.shuyu.gsyvideoplayer.utils.Debuger;
import com.shuyu.gsyvideoplayer.utils.OrientationUtils;
import com.shuyu.gsyvideoplayer.video.StandardGSYVideoPlayer;
import com.umeng.analytics.MobclickAgent;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

public class TimeGcAdapter extends BaseAdapter {


    public static final String TAG = "TimeGcAdapter";
    private List<Child_TimeSquareList.SquarelistBean> list = new ArrayList<>();
    private LayoutInflater inflater = null;

    /**
     * Set true when a row's video reports prepared and false on auto-completion; onDestroy
     * releases curPlayer only while it is true.
     */
    protected boolean isPlay;
    /**
     * The player passed to onPrepared as its second extra argument; cleared on auto-completion,
     * and used by clearCache and onDestroy.
     */
    private StandardGSYVideoPlayer curPlayer;
    private Context mContext;


    /**
     * A single MediaPlayer shared by all rows and handed to PlayToolsGc; a start click pauses it
     * first, so a previous row's voice stops.
     */
    private MediaPlayer mMediaPlayer = new MediaPlayer();
    private TimeFragmentPresenter mPresenter;
    private File mCachePath;
    protected OrientationUtils orientationUtils;
    /**
     * Per-position subtitle lists, index-aligned with list: setData creates one empty entry per
     * item, and setSrtData fills only the clicked row's entry.
     */
    private ArrayList<ArrayList<SubtitlesModel>> mSrtListList = new ArrayList<>();
    /**
     * Per-position voice URL lists with the same alignment as mSrtListList; an entry holds null
     * where a sentence has no voice to play.
     */
    private ArrayList<ArrayList<String>> mRecordPathListList = new ArrayList<>();
    /**
     * Position of the row whose playback was started, or -1 when none; getView uses it to hide
     * that row's start button and to skip re-setting it up.
     */
    private int mCurItem = -1;

    /**
     * The presenter is built from the same fragment whose context inflates rows, and the cache
     * directory is passed to every row's setUpLazy.
     */
    public TimeGcAdapter(BaseFragment fragment) {
        mContext = fragment.getContext();
        inflater = LayoutInflater.from(mContext);
        mPresenter = new TimeFragmentPresenter(fragment);
        mCachePath = new File(Constants.VIDEO_DIR);
    }


    /**
     * Replaces the items and rebuilds both per-position lists with one empty list per item. This
     * keeps get(pos) in setSrtData, loadItemData and startPlay in range for any shown position.
     * mCurItem is left as it was.
     */
    public void setData(List<Child_TimeSquareList.SquarelistBean> data) {
        list = data;
        mSrtListList.clear();
        mRecordPathListList.clear();
        for (int i = 0; i < list.size(); i++) {
            mSrtListList.add(new ArrayList<>());
            mRecordPathListList.add(new ArrayList<>());
        }
        notifyDataSetChanged();
    }


    @Override
    public int getCount() {
        return list.size();
    }

    @Override
    public Object getItem(int i) {
        return list.get(i);
    }

    @Override
    public long getItemId(int i) {
        return i;
    }


    @Override
    public View getView(int i, View view, ViewGroup viewGroup) {
        final ViewHolder holder;
        // Rows are recycled: a reused view carries its ViewHolder in the tag, including the
        // boundPos of the position it last showed.
        if (view == null) {
            view = inflater.inflate(R.layout.view_item_gc_video, null);
            holder = new ViewHolder(view);
            view.setTag(holder);
        } else {
            holder = (ViewHolder) view.getTag();
        }
        // The playing row is left untouched on rebind while its view is still bound to it.
        // notifyDataSetChanged runs right after a start click, and re-running the setup below would
        // reset that row's player, listeners and subtitle position mid-play.
        if (mCurItem == i && holder.boundPos == i)
            return view;
        // Recorded after the early return, so the check above matches only a view whose last setup
        // was for this same position.
        holder.boundPos = i;

        Child_TimeSquareList.SquarelistBean item = list.get(i);
        // Both URLs pass through UrlUtils.shouldResAddBaseUrl; the video is set up lazily with the
        // shared cache directory and the item title.
        String imageUrl = UrlUtils.shouldResAddBaseUrl(item.getVideoImageUrl());
        String videoUrl = UrlUtils.shouldResAddBaseUrl(item.getVideoUrl());
        String title = item.getVideoTitle();

        holder.setData(item);

        holder.gsyVideoPlayer.loadCoverImage(imageUrl, R.drawable.img_fail);
        holder.gsyVideoPlayer.setUpLazy(videoUrl, true, mCachePath, null, title);
        holder.gsyVideoPlayer.getTitleTextView().setVisibility(View.GONE);
        holder.gsyVideoPlayer.getBackButton().setVisibility(View.GONE);

        //设置全屏按键功能
        holder.gsyVideoPlayer.getFullscreenButton().setOnClickListener(v -> {
            resolveFullBtn(holder.gsyVideoPlayer);
            SensorsDataAutoTrackHelper.trackViewOnClick(v);
        });
        //防止错位问题
        holder.gsyVideoPlayer.setPlayTag(TAG);
        holder.gsyVideoPlayer.setReleaseWhenLossAudio(false);
        holder.gsyVideoPlayer.setIsTouchWiget(false);
        holder.gsyVideoPlayer.setNeedLockFull(true);
        //设置播放位置防止错位
        holder.gsyVideoPlayer.setPlayPosition(i);
        // Callbacks are attached again on every bind because each one closes over the holder of
        // the current bind.
        holder.gsyVideoPlayer.setVideoAllCallBack(new GSYSampleCallBack() {
            @Override
            public void onPrepared(String url, Object... objects) {
                super.onPrepared(url, objects);
                Debuger.printfLog("onPrepared");
                if (!holder.gsyVideoPlayer.getCurrentPlayer().isIfCurrentIsFullscreen()) {
                    //静音
                    GSYVideoManager.instance().setNeedMute(holder.gsyVideoPlayer.isNeedMute());
                }
                // objects[1] is cast to the player that prepared; curPlayer and isPlay then feed
                // clearCache and onDestroy.
                curPlayer = (StandardGSYVideoPlayer) objects[1];
                isPlay = true;
            }

            @Override
            public void onQuitFullscreen(String url, Object... objects) {
                super.onQuitFullscreen(url, objects);
                //全屏不静音
                GSYVideoManager.instance().setNeedMute(holder.gsyVideoPlayer.isNeedMute());
            }

            @Override
            public void onEnterFullscreen(String url, Object... objects) {
                super.onEnterFullscreen(url, objects);
                //全屏不静音
                GSYVideoManager.instance().setNeedMute(holder.gsyVideoPlayer.isNeedMute());
                // The fullscreen player receives objects[0] as its title text, while the in-row
                // player keeps its title hidden.
                holder.gsyVideoPlayer.getCurrentPlayer().getTitleTextView().setText((String) objects[0]);

            }

            @Override
            public void onAutoComplete(String url, Object... objects) {
                super.onAutoComplete(url, objects);
                // Completion clears the current row, so the refresh below rebinds it with its
                // start button visible again.
                curPlayer = null;
                isPlay = false;
                mCurItem = -1;
                //播放完毕后刷新界面
                notifyDataSetChanged();

            }
        });

        TimeGcVideoPlayer.ViewHolder viewHolder = holder.gsyVideoPlayer.getViewHolder();
        // Only the current row hides its start button. Every other row shows the play icon and no
        // spinner, which also resets recycled views that last showed a playing row.
        if (i != mCurItem) {
            viewHolder.startView.setVisibility(View.VISIBLE);
            viewHolder.startView.setImageResource(R.drawable.initiation_icon_play_sleep);
            viewHolder.loadingView.setVisibility(View.GONE);
        } else {
            viewHolder.startView.setVisibility(View.GONE);
        }
        // Start click: pause the shared voice player (any exception is swallowed), mark this row
        // current, refresh, and show loading. Subtitles are built before loadItemData, so both
        // per-position lists are filled when startPlay passes them on.
        viewHolder.startView.setOnClickListener(v -> {
            MobclickAgent.onEvent(mContext, "timemachine_squareplayvideo");
            try {
                if (mMediaPlayer != null) {
                    mMediaPlayer.pause();
                }
            } catch (Exception e) {
            }
            mCurItem = i;
            // mCurItem is set first, so this row's rebind hits the early return and does not undo
            // the hidden start button and spinner set on the next lines.
            notifyDataSetChanged();
            v.setVisibility(View.GONE);
            viewHolder.loadingView.setVisibility(View.VISIBLE);
            viewHolder.loadingView.start();
            setSrtData(i, holder, item);
            loadItemData(i, holder, item);
            SensorsDataAutoTrackHelper.trackViewOnClick(v);
        });
        //字幕回到第一句
        holder.gsyVideoPlayer.getViewHolder().subtitleView.seekToNode(0);
        return view;
    }

    /**
     * Rebuilds this position's voice list with one entry per speak item, in the same order
     * setSrtData uses, so index n of both lists is the same sentence. An entry is null when
     * isRabbit is 0 or the voice file is missing or the literal text "null". Otherwise it is the
     * voice URL routed through the App proxy. Playback starts once the list is built.
     */
    private void loadItemData(int pos, ViewHolder holder, Child_TimeSquareList.SquarelistBean item) {
        holder.gsyVideoPlayer.setPlayPosition(pos);
        List<Child_TimeSquareList.SquarelistBean.SpeakListBean> speakList = item.getSpeakList();
        ArrayList<String> pathList = mRecordPathListList.get(pos);
        pathList.clear();
        for (int i = 0; i < speakList.size(); i++) {
            Child_TimeSquareList.SquarelistBean.SpeakListBean speakListBean = speakList.get(i);
            String voiceFile = UrlUtils.shouldResAddBaseUrl(speakListBean.getVoiceFile());
            if (speakListBean.getIsRabbit() == 0 || speakListBean.getVoiceFile() == null || "null".equals(speakListBean.getVoiceFile())) {
                pathList.add(null);
            } else {
                pathList.add(App.getProxy(mContext).getProxyUrl(voiceFile));
            }
        }
        startPlay(holder, pos);
    }

    /**
     * Clears the loading state and shows the start button, then configures and starts the
     * PlayToolsGc singleton with this row's player, the shared MediaPlayer and both position
     * lists. The start button is hidden again only when onStart fires.
     */
    private void startPlay(ViewHolder holder, int pos) {
        TimeGcVideoPlayer.ViewHolder viewHolder = holder.gsyVideoPlayer.getViewHolder();
        viewHolder.loadingView.reset();
        viewHolder.loadingView.setVisibility(View.GONE);
        viewHolder.startView.setVisibility(View.VISIBLE);

        Logger.t("ListListVoice").d("position=" + pos + " paths=" + mRecordPathListList.get(pos).size() + " " + mRecordPathListList.get(pos));
        Logger.t("ListListSrt").d("position=" + pos + " srts=" + mSrtListList.get(pos).size() + " " + mSrtListList.get(pos));
        // The listener keeps the row's control icon in step with playback: the pause icon while
        // playing, the play icon when paused or ended.
        PlayToolsGc.getInstance().setData(new PlayToolsGc.OnListener() {
            @Override
            public void onStart() {
                viewHolder.startCtrlView.setImageResource(R.drawable.initiation_icon_pause_sleep);
                viewHolder.startView.setVisibility(View.GONE);
            }

            @Override
            public void onPause() {
                viewHolder.startCtrlView.setImageResource(R.drawable.initiation_icon_play_sleep);
            }

            @Override
            public void onResume() {
                viewHolder.startCtrlView.setImageResource(R.drawable.initiation_icon_pause_sleep);
            }

            @Override
            public void onEnd() {
                // End of the sequence: clear the current row, release every GSY video and refresh,
                // so all rows return to their idle state.
                mCurItem = -1;
                viewHolder.startCtrlView.setImageResource(R.drawable.initiation_icon_play_sleep);
                viewHolder.startView.setVisibility(View.VISIBLE);
                GSYVideoManager.releaseAllVideos();
                notifyDataSetChanged();
            }
        }, holder.gsyVideoPlayer, mMediaPlayer, mSrtListList.get(pos), mRecordPathListList.get(pos), pos, TimeGcAdapter.this);
        PlayToolsGc.getInstance().setCtrlView(viewHolder.startCtrlView);
        PlayToolsGc.getInstance().start();
    }


    /**
     * Builds one SubtitlesModel per speak item, numbered from 1; contextC takes voiceText and
     * contextE takes voiceTransText. The duration string keeps only digits, dots and hyphens, is
     * split on the hyphen, and each part is converted from seconds to milliseconds. For example,
     * "1.5 - 3.25" becomes "1.5-3.25", giving start 1500 and end 3250.
     */
    private void setSrtData(int pos, ViewHolder holder, Child_TimeSquareList.SquarelistBean item) {
        List<Child_TimeSquareList.SquarelistBean.SpeakListBean> speakList = item.getSpeakList();
        ArrayList<SubtitlesModel> srtList = mSrtListList.get(pos);
        srtList.clear();
        for (int j = 0; j < speakList.size(); j++) {
            Child_TimeSquareList.SquarelistBean.SpeakListBean speakListBean = speakList.get(j);
            String cont0 = speakListBean.getVoiceTransText();
            String cont1 = speakListBean.getVoiceText();
            String durations = speakListBean.getVoiceDuration();
            String[] split = durations.replaceAll("[^\\d.\\-]", "").split("-");
            int start = (int) (Double.parseDouble(split[0]) * 1000);
            int end = (int) (Double.parseDouble(split[1]) * 1000);
            SubtitlesModel srtModel = new SubtitlesModel();
            srtModel.node = j + 1;
            srtModel.contextC = cont1;
            srtModel.contextE = cont0;
            srtModel.start = start;
            srtModel.end = end;
            srtList.add(srtModel);
        }
        holder.gsyVideoPlayer.getViewHolder().subtitleView.setData(srtList);
        // Both subtitle lines are drawn in opaque white (ARGB 0xFFFFFFFF).
        int sSubtitleColor = 0xFFFFFFFF;
        holder.gsyVideoPlayer.getViewHolder().subtitleView.getText0().setTextColor(sSubtitleColor);
        holder.gsyVideoPlayer.getViewHolder().subtitleView.getText1().setTextColor(sSubtitleColor);
    }

    private void resolveFullBtn(final StandardGSYVideoPlayer standardGSYVideoPlayer) {
        standardGSYVideoPlayer.startWindowFullscreen(mContext, false, true);
    }

    /**
     * 功能 清理当前播放器的缓存
     */
    public void clearCache() {
        if (curPlayer != null) {
            curPlayer.getCurrentPlayer().clearCurrentCache();
        }
    }

    public void onBackPressed() {
        if (orientationUtils != null) {
            orientationUtils.backToProtVideo();
        }
    }

    /**
     * Pause and stop go to the PlayToolsGc singleton, which drives whichever row was last started.
     */
    public void onPause() {
        PlayToolsGc.getInstance().pause();
    }

    public void onStop() {
        PlayToolsGc.getInstance().stop();
    }

    /**
     * 功能 GSY 播放 onDestroy 方法
     */
    public void onDestroy() {
        // The prepared player is released only if a video was prepared and has not since
        // completed.
        if (isPlay && curPlayer != null) {
            (curPlayer.getCurrentPlayer()).release();
        }
        if (orientationUtils != null) {
            orientationUtils.releaseListener();
            orientationUtils = null;
        }
    }


    /**
     * Binds one row's views; boundPos is the position last set up in getView, or -1 for a fresh
     * holder.
     */
    class ViewHolder {
        @BindView(R.id.video_item_user_img)
        ImageView mVideoItemUserImg;
        @BindView(R.id.video_item_title)
        TextView mVideoItemTitle;
        @BindView(R.id.video_item_user_name)
        TextView mVideoItemUserName;
        @BindView(R.id.video_item_player)
        TimeGcVideoPlayer gsyVideoPlayer;
        @BindView(R.id.video_item_laud_icon_cb)
        CheckBox mVideoItemLaudIconCb;
        @BindView(R.id.video_item_laud_num_tv)
        TextView mVideoItemLaudNumTv;
        int boundPos = -1;

        ViewHolder(View view) {
            ButterKnife.bind(this, view);
        }

        /**
         * Like state is applied on each bind: a liked item shows a checked, disabled box, so the
         * UI offers no second like.
         */
        public void setData(Child_TimeSquareList.SquarelistBean item) {
            String title = item.getVideoTitle();
            String userImg = UrlUtils.shouldResAddBaseUrl(item.getUserImageUrl());
            String userName = item.getUserName();
            boolean isLike = item.isIsLike();
            int likeCount = item.getLikeCount();
            ImageUtils.loadImage(mContext, userImg, mVideoItemUserImg);
            mVideoItemTitle.setText(title);
            mVideoItemUserName.setText(userName);
            mVideoItemLaudIconCb.setChecked(isLike);
            mVideoItemLaudIconCb.setEnabled(!isLike);
            mVideoItemLaudNumTv.setText("" + likeCount);
            setOnclickListener(item);
        }


        /**
         * The box and the count text send the same like action; the listeners are set again on
         * each bind so they refer to the current item.
         */
        private void setOnclickListener(Child_TimeSquareList.SquarelistBean item) {
            mVideoItemLaudIconCb.setOnClickListener(v -> {
                onClicklaudEvent(item);
                SensorsDataAutoTrackHelper.trackViewOnClick(v);
            });
            mVideoItemLaudNumTv.setOnClickListener(v -> {
                onClicklaudEvent(item);
                SensorsDataAutoTrackHelper.trackViewOnClick(v);
            });
        }

        /**
         * The update is optimistic: the item and views change before the server call. The item
         * itself is changed, so a later rebind shows the new count; for example, 4 likes become 5
         * at once. The isLike guard allows at most one increment per item.
         */
        private void onClicklaudEvent(Child_TimeSquareList.SquarelistBean item) {
            if (item.isIsLike())
                return;
            MobclickAgent.onEvent(mContext, "timemachine_squarelike");
            int count = item.getLikeCount() + 1;
            item.setIsLike(true);
            item.setLikeCount(count);
            mVideoItemLaudIconCb.setChecked(true);
            mVideoItemLaudIconCb.setEnabled(false);
            mVideoItemLaudNumTv.setText("" + count);
            mPresenter.LikeModify(item.getID() + "", new SyvotixObserver<Object>() {
                @Override
                public void onSuccess(Object o) {
                    Logger.d("点赞 广场ID=" + item.getID() + " 标题=" + item.getVideoTitle());
                }
            });
        }
    }
}
