/*
 * Replays an exercise video with the learner's own recordings and subtitles, then offers rewatch
 * and publish. onCreate takes the data KyResultAty forwarded and closes the screen if a required
 * piece is missing, including the server's mSids. Otherwise it makes a KyResultPlayer the whole
 * content view. initView builds one recording path per answer and hands the player, a separate
 * MediaPlayer, the subtitles and those paths to the shared PlayTools instance. PlayTools'
 * callbacks switch the play icon and the completion overlay. Publishing sends mSids to the server
 * and, on success, posts "GO2GC", which closes this screen and KyResultAty.
 */
package com.syvotix.english.children.ui.activity.v2;

import android.content.pm.ActivityInfo;
import android.media.MediaPlayer;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.view.View;

import com.syvotix.english.children.R;
import com.syvotix.english.children.app.Constants;
import com.syvotix.english.children.bean.EventMsg;
import com.syvotix.english.children.bean.GetVideoQuestionListBean;
import com.syvotix.english.children.bean.RecordUploadJsonBean;
import com.syvotix.english.children.bean.UploadTimeSquareBean;
import com.syvotix.english.children.net.ExceptionHandle;
import com.syvotix.english.children.net.NetObserver;
import com.syvotix.english.children.presenter.EnlightenPresenter;
import com.syvotix.english.children.subtitle.srt.SubtitlesModel;
import com.syvotix.english.children.ui.activity.BaseActivity;
import com.syvotix.english.children.ui.activity.IndexAty;
import com.syvotix.english.children.ui.view.player.KyResultPlayer;
import com.syvotix.english.children.util.RxBus;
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

public class KyResultEndAty extends BaseActivity {

  private KyResultPlayer mPlayer;
  private List<View> mVsbViewList;
  private EnlightenPresenter mPresenter;
  private GetVideoQuestionListBean.DataBean.VideoListBean mVideoListBean;
  private ArrayList<RecordUploadJsonBean> mJsonBeanList;
  private List<String> mRecordList;
  private MediaPlayer mMediaPlayer;
  private int mCurIndex = -1;
  private ArrayList<SubtitlesModel> mSrtList;
  private int mQid;
  private String mSids;
  private String mImgUrl;

  @Override protected void onCreate(@Nullable Bundle savedInstanceState) {
    super.onCreate(savedInstanceState);
    getPreAtyData();
    // Unlike KyResultAty, this check lets an empty answer list through, and mImgUrl is read but
    // not required.
    if (mSrtList == null || mQid == -1
        || mVideoListBean == null || mJsonBeanList == null
        || mSids == null) {
      ToastUtils.show("数据异常");
      finish();
    } else {
      mPlayer = new KyResultPlayer(mContext);
      setContentView(mPlayer);
      mMediaPlayer = new MediaPlayer();
      mPresenter = new EnlightenPresenter(mContext);
      initView();
    }
  }

  @Override protected void onResume() {
    super.onResume();
  }

  @Override protected void onPause() {
    super.onPause();
    // PlayTools is a shared instance, so playback is paused through it rather than through this
    // screen's players.
    PlayTools.getInstance().pause();
  }

  @Override protected void onDestroy() {
    super.onDestroy();
    // Both null checks matter because onCreate can finish before either player is created.
    try {
      if (mPlayer != null) mPlayer.release();
      if (mMediaPlayer != null) mMediaPlayer.release();
    } catch (Exception e) {
    }
  }

  private void initPlayerOpt() {
    VideoOptionModel videoOptionModel =
        new VideoOptionModel(IjkMediaPlayer.OPT_CATEGORY_PLAYER, "enable-accurate-seek", 1);
    List<VideoOptionModel> list = new ArrayList<>();
    list.add(videoOptionModel);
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

  public String getAudioPath(int position) {
    // For qid 12 and an upload file name "r0.wav", the path is RECORD_DIR followed directly by the
    // category id, then "/12/r0.wav". No separator is inserted between RECORD_DIR and the category
    // id.
    return Constants.RECORD_DIR + IndexAty.CATE_ID_QJXX + File.separator + mQid + File.separator + getUpFileName(position);
  }

  /**
   * Returns the upload file name of the answer at curPos, or an empty string when curPos is
   * outside the list.
   */
  private String getUpFileName(int curPos) {
    for (int i = 0; i < mJsonBeanList.size(); i++) {
      String fileName = (mJsonBeanList.get(i)).getUpFilePath();
      int pos = i;
      if (curPos == pos) {
        return fileName;
      }
    }
    return "";
  }

  @Override public void onBackPressed() {
    super.onBackPressed();
    MobclickAgent.onEvent(mContext, "myrepeat_back");
  }

  private void initView() {
    // The completion overlay starts hidden; PlayTools' onEnd callback shows it again.
    mPlayer.getViewHolder().mQjxxCompleteLayout.setVisibility(View.GONE);
    // 返回
    mPlayer.getBackButton().setOnClickListener(v -> {
      MobclickAgent.onEvent(mContext, "myrepeat_back");
      finish();
    });
    // 再次观看
    mPlayer.getViewHolder().mQjxxRewatchLayout.setOnClickListener(v -> {
      MobclickAgent.onEvent(mContext, "myrepeat_watchagain");
      // Restarts the video and hides the overlay that onEnd showed.
      mPlayer.startPlayLogic();
      mPlayer.getViewHolder().mQjxxCompleteLayout.setVisibility(View.GONE);
    });
    // 发布
    mPlayer.getViewHolder().mQjxxPublishLayout.setOnClickListener(v -> {
      MobclickAgent.onEvent(mContext, "myrepeat_publish");
      mPresenter.getUploadTimeSquareBean(IndexAty.CATE_ID_QJXX + "", mSids,
          new NetObserver<UploadTimeSquareBean>() {
            @Override public void onError(ExceptionHandle.ResponseThrowable e) {
              Logger.d(e.getCause() + ", " + e.getMessage());
              ToastUtils.show("发布失败");
            }

            // Only a zero code counts as published; any other code shows the server's message
            // instead.
            @Override public void onNext(UploadTimeSquareBean uploadTimeSquareBean) {
              int code = uploadTimeSquareBean.getCode();
              if (code != 0) {
                ToastUtils.show("发布失败 (" + uploadTimeSquareBean.getMsg() + ")");
                return;
              }
              ToastUtils.show("发布成功");
              // Both result screens listen for this tag in distributeEvent and finish on it.
              RxBus.getInstance().post(new EventMsg("GO2GC", null));
            }

            @Override public void onComplete() {

            }
          });
    });
    // 字幕
    Logger.t("json").json(new Gson().toJson(mSrtList));
    mPlayer.getViewHolder().mSubtitleView.setData(mSrtList);
    // 视频seekTo的时候, 将Subtitle绑定
    mPlayer.onProgressChanger((progress) -> {
      if (mPlayer != null && mMediaPlayer != null) {
        // progress is treated as a percentage of the video. At 25 with a 200000 ms video, p is
        // 0.25 and the subtitles jump to 50000 ms.
        float p = progress / 100f;
        int duration = mPlayer.getDuration();
        int seek = (int) (p * duration);
        mPlayer.getViewHolder().mSubtitleView.seekTo(seek);
      }
    });
    // 设置视频源
    String url = "http://video.learning.example" + mVideoListBean.getVideoUrl();
    String title = mVideoListBean.getTitle().trim();
    mPlayer.setUp(url, true, getVideoCacheDir(), title + "");
    // 设置录音播放路径
    mRecordList = new ArrayList<>();
    // Paths are built in answer order, so index i in mRecordList belongs to answer i in
    // mJsonBeanList.
    for (int i = 0; i < mJsonBeanList.size(); i++) {
      String audioPath = getAudioPath(i);
      mRecordList.add(audioPath);
    }
    // 控制Player播放的参数(5个)
    mVsbViewList = new ArrayList<>();
    mVsbViewList.add(mPlayer.getViewHolder().mQjxxCompleteLayout);
    PlayTools.getInstance().setData(new PlayTools.OnListener() {
      // onStart and onEnd switch between a playing state (overlay hidden, pause icon shown) and a
      // finished state (overlay shown, button hidden). onPause and onResume only swap the icon.
      @Override public void onStart() {
        mPlayer.getViewHolder().mQjxxCompleteLayout.setVisibility(View.GONE);
        mPlayer.getViewHolder().mStartNewIv.setVisibility(View.VISIBLE);
        mPlayer.getViewHolder().mStartNewIv.setImageResource(R.drawable.initiation_icon_pause_sleep);
      }

      @Override public void onPause() {
        mPlayer.getViewHolder().mStartNewIv.setImageResource(R.drawable.initiation_icon_play_sleep);
      }

      @Override public void onResume() {
        mPlayer.getViewHolder().mStartNewIv.setImageResource(R.drawable.initiation_icon_pause_sleep);
      }

      @Override public void onEnd() {
        mPlayer.getViewHolder().mQjxxCompleteLayout.setVisibility(View.VISIBLE);
        mPlayer.getViewHolder().mStartNewIv.setVisibility(View.GONE);
        mPlayer.getViewHolder().mStartNewIv.setImageResource(R.drawable.initiation_icon_play_sleep);
      }
    }, mPlayer, mMediaPlayer, mSrtList, mRecordList);
    // Gives PlayTools the play button and the rewatch layout to control.
    PlayTools.getInstance().setCtrlView(mPlayer.getViewHolder().mStartNewIv, mPlayer.getViewHolder().mQjxxRewatchLayout);
  }

  @NonNull private File getVideoCacheDir() {
    // The directory depends only on qid, so the cache for one exercise lands in the same place on
    // every visit.
    return new File(Constants.VIDEO_DIR + File.separator + mQid);
  }

  @Override protected void distributeEvent(EventMsg msg) {
    // This screen's own publish success posts this tag, so a successful publish closes it.
    if ("GO2GC".equals(msg.getTag())) {
      finish();
    }
  }

  @Override protected boolean initFullscreen() {
    return true;
  }

  @NonNull @Override protected int initScreenOrientation() {
    return ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE;
  }
}
