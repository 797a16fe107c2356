/*
 * Replays the finished situational-learning video with the child's recorded audio and subtitles,
 * then offers rewatching, recording with family, or publishing the attempt. onCreate reads the
 * extras passed by the result screen and stops if a required one is missing. It then builds a
 * KyResultPlayer as the whole content view. initView wires the overlay buttons and hands the
 * player, a MediaPlayer, the subtitles and the recording paths to the PlayTools singleton, which
 * drives playback and reports back through its listener. Both players are released in onDestroy,
 * and a GO2GC bus event closes the screen.
 */
package com.syvotix.english.children.ui.activity;

import android.app.Activity;
import android.content.Intent;
import android.media.MediaPlayer;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.view.View;

import com.syvotix.english.children.R;
import com.syvotix.english.children.index.IndexAty;
import com.syvotix.english.children.app.Constants;
import com.syvotix.english.children.bean.EventMsg;
import com.syvotix.english.children.bean.GetVideoQuestionListBean;
import com.syvotix.english.children.bean.RecordUploadJsonBean;
import com.syvotix.english.children.bean.UploadTimeSquareBean;
import com.syvotix.english.children.net.ExceptionHandle;
import com.syvotix.english.children.net.NetObserver;
import com.syvotix.english.children.presenter.EnlightenPresenter;
import com.syvotix.english.children.subtitle.srt.SubtitlesModel;
import com.syvotix.english.children.ui.view.player.KyResultPlayer;
import com.syvotix.english.children.util.RxBus;
import com.syvotix.english.children.util.TipUtils;
import com.syvotix.english.children.util.ToastUtils;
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

public class HomeQJXX_CompleteAty extends BaseActivity {
    /**
     * Question id; -1 means the qid extra was absent, which onCreate treats as invalid input.
     */
    private int mQid;
    private GetVideoQuestionListBean.DataBean.VideoListBean mVideoListBean;
    private ArrayList<RecordUploadJsonBean> mJsonBeanList;
    private String mSids;
    /**
     * Separate audio player, created in onCreate, shared with PlayTools and released in onDestroy.
     */
    private MediaPlayer mMediaPlayer;
    private String mImgUrl;
    private int mCurIndex = -1;
    private KyResultPlayer mPlayer;
    private ArrayList<SubtitlesModel> mSrtList;
    /**
     * One path per entry of mJsonBeanList, in the same order, built by getAudioPath.
     */
    private List<String> mRecordList;
    private List<View> mVsbViewList;
    private EnlightenPresenter mPresenter;

    @Override
    protected boolean initFullscreen() {
        return true;
    }

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        getPreAtyData();
        // These extras are used later, mSids for publishing, so a missing one closes the screen
        // with a toast before initView can dereference it.
        if (mSrtList == null || mQid == -1 || mVideoListBean == null || mJsonBeanList == null || mSids == null) {
            ToastUtils.show("数据异常");
            finish();
            return;
        }
        // The player view is the whole layout, so its view holder supplies every button and
        // overlay used in initView.
        mPlayer = new KyResultPlayer(mContext);
        setContentView(mPlayer);
        mMediaPlayer = new MediaPlayer();
        mPresenter = new EnlightenPresenter(mContext);

        initView();

    }

    @Override
    protected void onResume() {
        super.onResume();
    }

    @Override
    protected void onPause() {
        super.onPause();
        // 停音频
        PlayTools.getInstance().pause();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Exceptions from release are swallowed so onDestroy finishes; the null checks cover the
        // early finish in onCreate, where neither player was created.
        try {
            if (mPlayer != null) {
                mPlayer.release();
            }
            if (mMediaPlayer != null) {
                mMediaPlayer.release();
            }
        } catch (Exception e) {
        }
    }

    private void initPlayerOpt() {
        VideoOptionModel videoOptionModel = new VideoOptionModel(IjkMediaPlayer.OPT_CATEGORY_PLAYER, "enable-accurate-seek", 1);
        List<VideoOptionModel> list = new ArrayList<>();
        list.add(videoOptionModel);
        GSYVideoManager.instance().setOptionModelList(list);
    }

    @NonNull
    @Override
    protected int initScreenOrientation() {
        return HORIZONTAL;
    }

    private void getPreAtyData() {
        mSrtList = getIntent().getParcelableArrayListExtra("mSrtList");
        mQid = getIntent().getIntExtra("qid", -1);
        mVideoListBean = getIntent().getParcelableExtra("videoListBean");
        mJsonBeanList = getIntent().getParcelableArrayListExtra("mJsonBeanList");
        mSids = getIntent().getStringExtra("mSids");
        mImgUrl = getIntent().getStringExtra("img_url");
    }

    /**
     * Builds the local path of the index-th recording as RECORD_DIR + QJXX category id + separator
     * + qid + separator + that entry's upload file path; e.g. qid 12 and upload path a.mp3 end in
     * /12/a.mp3.
     */
    public String getAudioPath(int index) {
        return Constants.RECORD_DIR +
                IndexAty.CATE_ID_QJXX + File.separator + mQid + File.separator +
                getUpFileName(index);
    }

    /**
     * Returns the upload file path of entry index, or an empty string when index is outside
     * 0..size-1, in which case getAudioPath yields only the directory.
     */
    private String getUpFileName(int index) {
        for (int i = 0; i < mJsonBeanList.size(); i++) {
            String orgPath = mJsonBeanList.get(i).getUpFilePath();
            if (index == i) {
                return orgPath;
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
        // The completion overlay starts hidden; PlayTools' onEnd callback shows it when playback
        // finishes.
        mPlayer.getViewHolder().mQjxxCompleteLayout.setVisibility(View.GONE);
        mPlayer.getBackButton().setOnClickListener(r -> {
            MobclickAgent.onEvent(mContext, "myrepeat_back");
            finish();
        });
        // Opens the parent-child recording screen for the same video, passing qid and the cover
        // image url.
        mPlayer.getViewHolder().mQjxxQzdhLayout.setOnClickListener(r -> {
            MobclickAgent.onEvent(mContext, "myrepeat_withfamily");
            Intent intent = new Intent(mContext, HomeQZKY_PlayAty.class);
            intent.putExtra("videoListBean", mVideoListBean);
            intent.putExtra("qid", mQid);
            intent.putExtra("img_url", mImgUrl);
            startActivity(intent);
        });
        // Restarts the video and hides the overlay so it does not cover the replay.
        mPlayer.getViewHolder().mQjxxRewatchLayout.setOnClickListener(r -> {
            MobclickAgent.onEvent(mContext, "myrepeat_watchagain");
            mPlayer.startPlayLogic();
            mPlayer.getViewHolder().mQjxxCompleteLayout.setVisibility(View.GONE);
        });
        mPlayer.getViewHolder().mQjxxPublishLayout.setOnClickListener(r -> {
            MobclickAgent.onEvent(mContext, "myrepeat_publish");
            // Publishes the attempt identified by mSids under the QJXX category; a response code
            // of 0 means success, any other code shows the server message.
            mPresenter.getUploadTimeSquareBean(
                    IndexAty.CATE_ID_QJXX + "", mSids,
                    new NetObserver<UploadTimeSquareBean>() {
                        @Override
                        public void onError(ExceptionHandle.ResponseThrowable throwable) {
                            Logger.d(throwable.getCause() + ", " + throwable.getMessage());
                            ToastUtils.show("发布失败");
                        }

                        @Override
                        public void onNext(UploadTimeSquareBean bean) {
                            int code = bean.getCode();
                            if (code != 0) {
                                ToastUtils.show("发布失败 (" + bean.getMsg() + ")");
                                return;
                            }
                            ToastUtils.show("发布成功");
                            // GO2GC is handled by distributeEvent here and in
                            // HomeQJXX_ResultActivity, and both finish, so a successful publish
                            // closes the result and replay screens.
                            RxBus.getInstance().post(new EventMsg<>("GO2GC", null));
                        }

                        @Override
                        public void onComplete() {
                        }
                    });
        });

        // 显示字幕
        Logger.t("json").json(new Gson().toJson(mSrtList));
        mPlayer.getViewHolder().mSubtitleView.setData(mSrtList);
        // Maps the player's percent progress to a position in the same units as getDuration,
        // keeping the subtitles in step; e.g. progress 25 of a 120000 duration gives 30000.
        mPlayer.onProgressChanger(progress -> {
            if (mPlayer == null || mMediaPlayer == null) {
                return;
            }
            int curDuration = (int) ((progress / 100f) * mPlayer.getDuration());
            mPlayer.getViewHolder().mSubtitleView.seekTo(curDuration);
        });
        // The video address is a fixed host plus the bean's relative path; the file is cached in
        // the qid-specific directory from getVideoCacheDir.
        String url = "http://video.learnapp.example" + mVideoListBean.getVideoUrl();
        String title = mVideoListBean.getTitle().trim();
        mPlayer.setUp(url, true, getVideoCacheDir(), title + "");
        mRecordList = new ArrayList<>();
        // Index n of mRecordList matches entry n of mJsonBeanList.
        for (int i = 0; i < mJsonBeanList.size(); i++) {
            String path = getAudioPath(i);
            mRecordList.add(path);
        }

        mVsbViewList = new ArrayList<>();
        mVsbViewList.add(mPlayer.getViewHolder().mQjxxCompleteLayout);

        // PlayTools receives both players, the subtitles and the recording paths, and calls back
        // here as playback starts, pauses, resumes and ends; the callbacks only swap the
        // play/pause icon and toggle the overlay.
        PlayTools.getInstance().setData(
                new PlayTools.OnListener() {
                    @Override
                    public void onStart() {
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
                        // At the end the overlay with rewatch, family recording and publish
                        // returns, the control icon is hidden, and TipUtils shows the tip keyed
                        // qjxx_4.
                        mPlayer.getViewHolder().mQjxxCompleteLayout.setVisibility(View.VISIBLE);
                        mPlayer.getViewHolder().mStartNewIv.setVisibility(View.GONE);
                        mPlayer.getViewHolder().mStartNewIv.setImageResource(R.drawable.initiation_icon_play_sleep);
                        TipUtils.getInstance().show(
                                (Activity) mContext, R.drawable._2_3_4, "qjxx_4");
                    }
                },
                mPlayer,
                mMediaPlayer,
                mSrtList,
                mRecordList
        );
        // Gives PlayTools the play/pause icon and the rewatch layout as its control views.
        PlayTools.getInstance().setCtrlView(
                mPlayer.getViewHolder().mStartNewIv,
                mPlayer.getViewHolder().mQjxxRewatchLayout);
    }

    @NonNull
    private File getVideoCacheDir() {
        // Per-question cache directory under VIDEO_DIR, so each qid's video is cached separately.
        return new File(Constants.VIDEO_DIR + File.separator + mQid);
    }

    @Override
    protected void distributeEvent(EventMsg msg) {
        if ("GO2GC".equals(msg.getTag())) {
            finish();
        }
    }
}
