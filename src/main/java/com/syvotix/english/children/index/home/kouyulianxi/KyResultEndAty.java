/*
 * Shows a finished speaking practice in landscape: the lesson video plays in a KyResultPlayer
 * while PlayTools plays the user's recordings alongside it, and subtitles follow the video's
 * progress. onCreate reads the lesson data from the intent and closes with a toast if a required
 * extra is absent. Otherwise it builds the player and a MediaPlayer, and initView hands both to
 * PlayTools. Recording paths are built from the record directory, the category id, the question id
 * and each upload bean's file name, the same layout KyResultPresenter reads when uploading. A
 * publish button sends the recording ids to the server through the presenter.
 */
package com.syvotix.english.children.index.home.kouyulianxi;

import android.content.pm.ActivityInfo;
import android.media.MediaPlayer;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.view.View;

import com.syvotix.english.children.R;
import com.syvotix.english.children.app.Constants;
import com.syvotix.english.children.base.BaseActivity;
import com.syvotix.english.children.bean.EventMsg;
import com.syvotix.english.children.bean.RecordUploadJsonBean;
import com.syvotix.english.children.bean.token_version.BaseBean;
import com.syvotix.english.children.bean.token_version.GetVideoQuestionList;
import com.syvotix.english.children.index.IndexAty;
import com.syvotix.english.children.net.ExceptionHandle;
import com.syvotix.english.children.net.NetObserver;
import com.syvotix.english.children.subtitle.srt.SubtitlesModel;
import com.syvotix.english.children.ui.view.player.KyResultPlayer;
import com.syvotix.english.children.util.RxBus;
import com.syvotix.english.children.util.ToastUtils;
import com.syvotix.english.children.util.acs.UrlUtils;
import com.syvotix.english.children.util.play.PlayTools;
import com.google.gson.Gson;
import com.orhanobut.logger.Logger;
import com.shuyu.gsyvideoplayer.GSYVideoManager;
import com.shuyu.gsyvideoplayer.model.VideoOptionModel;
import com.umeng.analytics.MobclickAgent;

import java.io.File;
import java.util.ArrayList;
import java.util.List;
import tv.danmaku.ijk.media.player.IjkMediaPlayer;

public class KyResultEndAty extends BaseActivity<KyResultEndPresenter> {
    /**
     * Subtitle lines passed in by the previous screen; they are shown in the subtitle view and
     * also given to PlayTools.
     */
    private ArrayList<SubtitlesModel> mSrtList;
    private KyResultPlayer mPlayer;
    /**
     * Question id, or -1 when the intent lacks it, which onCreate treats as invalid input.
     */
    private int mQid;
    private GetVideoQuestionList.VideoListBean mVideoListBean;
    /**
     * One entry per recorded sentence; its order defines the index used by getAudioPath.
     */
    private ArrayList<RecordUploadJsonBean> mJsonBeanList;
    private String mSids;
    private String mImgUrl;
    private MediaPlayer mMediaPlayer;
    private List<String> mRecordList;
    private List<View> mVsbViewList;
    private int mCurIndex = -1;


    @Override
    protected KyResultEndPresenter createPresenter() {
        return new KyResultEndPresenter<>(this);
    }

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        getPreAtyData();

        // mImgUrl is not checked here; every other extra must be present, or the screen closes
        // before any view is set.
        if (mSrtList == null || mQid == -1 || mVideoListBean == null || mJsonBeanList == null || mSids == null) {
            ToastUtils.show("数据异常");
            finish();
            return;
        }

        // The player is the whole content view; it and mMediaPlayer must exist before initView,
        // which wires both into PlayTools.
        mPlayer = new KyResultPlayer(mContext);
        setContentView(mPlayer);
        mMediaPlayer = new MediaPlayer();
        initView();
    }

    @Override
    protected void onResume() {
        super.onResume();
    }

    @Override
    protected void onPause() {
        super.onPause();
        // PlayTools is a shared instance, so the recordings are paused when this screen leaves the
        // foreground.
        PlayTools.getInstance().pause();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        try {
            // Both may still be null when onCreate finished early on bad data.
            if (mPlayer != null) {
                mPlayer.release();
            }
            if (mMediaPlayer != null) {
                mMediaPlayer.release();
            }
        } catch (Exception e) {
        }
    }

    /**
     * Registers an ijk player option that enables accurate seeking, setting the global
     * GSYVideoManager's option list to this single entry.
     */
    private void initPlayerOpt() {
        VideoOptionModel v_a = new VideoOptionModel(IjkMediaPlayer.OPT_CATEGORY_PLAYER, "enable-accurate-seek", 1);
        List<VideoOptionModel> list = new ArrayList<VideoOptionModel>();
        list.add(v_a);
        GSYVideoManager.instance().setOptionModelList(list);
    }

    private void getPreAtyData() {
        mSrtList = getIntent().getParcelableArrayListExtra("mSrtList");
        mQid = getIntent().getIntExtra("qid", -1);
        mVideoListBean = getIntent().getParcelableExtra("videoListBean");
        mJsonBeanList = getIntent().getParcelableArrayListExtra("mJsonBeanList");
        mSids = getIntent().getStringExtra("mSids");
        mImgUrl = getIntent().getStringExtra("img_url");
    }

    public String getAudioPath(int i) {
        // For example, with qid 12 and a bean whose upload name is a.aac, the path is RECORD_DIR +
        // CATE_ID_QJXX + "/12/a.aac", using the platform separator.
        return Constants.RECORD_DIR + IndexAty.CATE_ID_QJXX + File.separator + mQid + File.separator + getUpFileName(i);
    }

    private String getUpFileName(int i) {
        // Returns the upload name of the i-th bean, or "" when i is outside the list.
        for (int j = 0; j < mJsonBeanList.size(); j++) {
            RecordUploadJsonBean uploadJsonBean = mJsonBeanList.get(j);
            String upFilePath = uploadJsonBean.getUpFilePath();
            if (i == j) {
                return upFilePath;
            }
        }
        return "";
    }

    @Override
    public void onBackPressed() {
        super.onBackPressed();
        MobclickAgent.onEvent(mContext, "myrepeat_back");
    }

    private void initView() {
        mPlayer.getViewHolder().mQjxxCompleteLayout.setVisibility(View.GONE);
        mPlayer.getBackButton().setOnClickListener(view -> {
            MobclickAgent.onEvent(mContext, "myrepeat_back");
            finish();
        });
        mPlayer.getViewHolder().mQjxxRewatchLayout.setOnClickListener(view -> {
            MobclickAgent.onEvent(mContext, "myrepeat_watchagain");
            mPlayer.startPlayLogic();
            mPlayer.getViewHolder().mQjxxCompleteLayout.setVisibility(View.GONE);
        });
        mPlayer.getViewHolder().mQjxxPublishLayout.setOnClickListener(view -> {
            MobclickAgent.onEvent(mContext, "myrepeat_publish");
            // Sends the QJXX category together with the recording ids passed in as mSids.
            mPresenter.getUploadTimeSquareBean(IndexAty.CATE_ID_QJXX + "", mSids, new NetObserver<BaseBean<Object>>() {
                @Override
                public void onError(ExceptionHandle.ResponseException e) {
                    Logger.d(e.getCause() + ", " + e.getMessage());
                    ToastUtils.show("发布失败");
                }

                @Override
                public void onComplete() {
                }

                @Override
                public void onNext(BaseBean<Object> baseBean) {
                    int errorCode = baseBean.getErrorCode();
                    if (errorCode != 0) {
                        ToastUtils.show("发布失败 (" + errorCode + ")");
                    } else {
                        ToastUtils.show("发布成功");
                    }
                    // Posted after any server reply, success or not, and distributeEvent closes
                    // this screen on the same tag. A network error only shows a toast and leaves
                    // the screen open.
                    RxBus.getInstance().post(new EventMsg("GO2GC", null));
                }
            });
        });

        // 字幕显示
        Logger.t("json").json(new Gson().toJson(mSrtList));
        mPlayer.getViewHolder().mSubtitleView.setData(mSrtList);
        mPlayer.onProgressChanger(progress -> {
            if (mPlayer == null || mMediaPlayer == null) {
                return;
            }
            float duration = mPlayer.getDuration();
            // progress is treated as a percentage of the video length: at 25 with a duration of
            // 200000, the subtitle view seeks to 50000, in whatever units getDuration returns.
            float msec = (progress / 100f) * duration;
            int time = (int) msec;
            mPlayer.getViewHolder().mSubtitleView.seekTo(time);
        });

        // 播放视频
        String videoUrl = UrlUtils.shouldResAddBaseUrl(mVideoListBean.getVideoUrl());
        String videoTitle = mVideoListBean.getTitle().trim();
        // The cache directory is per question, so each question's video is cached separately.
        mPlayer.setUp(videoUrl, true, getVideoCacheDir(), videoTitle + "");
        String imgUrl = UrlUtils.shouldResAddBaseUrl(mVideoListBean.getImgUrl());
        mPlayer.loadCover(imgUrl);

        // 播放录音
        mRecordList = new ArrayList<>();
        // Builds one path per upload bean, in list order, for PlayTools to play.
        for (int i = 0; i < mJsonBeanList.size(); i++) {
            String audioPath = getAudioPath(i);
            mRecordList.add(audioPath);
        }
        mVsbViewList = new ArrayList<>();
        mVsbViewList.add(mPlayer.getViewHolder().mQjxxCompleteLayout);
        PlayTools.getInstance().setData(new PlayTools.OnListener() {
            @Override
            public void onStart() {
                // While recordings play, the completion panel is hidden and the play button shows
                // the pause icon; onEnd brings the panel back with its rewatch and publish
                // actions.
                mPlayer.getViewHolder().mQjxxCompleteLayout.setVisibility(View.GONE);
                mPlayer.getViewHolder().mStartNewIv.setVisibility(View.VISIBLE);
                mPlayer.getViewHolder().mStartNewIv.setImageResource(R.drawable.initiation_icon_pause_sleep);
            }

            @Override
            public void onPause() {
                mPlayer.getViewHolder().mStartNewIv.setImageResource(R.drawable.initiation_icon_play_sleep);
            }

            @Override
            public void onResume() {
                mPlayer.getViewHolder().mStartNewIv.setImageResource(R.drawable.initiation_icon_pause_sleep);
            }

            @Override
            public void onEnd() {
                mPlayer.getViewHolder().mQjxxCompleteLayout.setVisibility(View.VISIBLE);
                mPlayer.getViewHolder().mStartNewIv.setVisibility(View.GONE);
                mPlayer.getViewHolder().mStartNewIv.setImageResource(R.drawable.initiation_icon_play_sleep);
            }
        }, mPlayer, mMediaPlayer, mSrtList, mRecordList);
        PlayTools.getInstance().setCtrlView(mPlayer.getViewHolder().mStartNewIv, mPlayer.getViewHolder().mQjxxRewatchLayout);
    }

    @NonNull
    private File getVideoCacheDir() {
        return new File(Constants.VIDEO_DIR + File.separator + mQid);
    }

    @Override
    protected void distributeEvent(EventMsg msg) {
        if ("GO2GC".equals(msg.getTag())) {
            finish();
        }
    }

    @Override
    protected boolean initFullscreen() {
        return true;
    }

    @Override
    protected int initScreenOrientation() {
        return ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE;
    }

}
