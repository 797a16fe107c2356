/*
 * Result screen after a parent-child dubbing session. getPreAtyData first reads the question id,
 * the recording entries, subtitles, video info and image url from the Intent, and every later step
 * depends on these fields. postFile uploads the entries and stores mSids and mShareLink from the
 * reply. setPlayer then starts the muted video and hands the recording paths, subtitles and
 * MediaPlayer to PlayTools, with subtitles kept in step with video progress. Publishing uses mSids
 * and posts GO2GC, which closes this screen and the list. Redubbing finishes and posts QZKY_REDO.
 */
package com.syvotix.english.children.ui.activity.v2;

import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.media.MediaPlayer;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.view.View;

import com.syvotix.english.children.R;
import com.syvotix.english.children.app.Constants;
import com.syvotix.english.children.bean.EndLearnedBean;
import com.syvotix.english.children.bean.EventMsg;
import com.syvotix.english.children.bean.GetVideoQuestionListBean;
import com.syvotix.english.children.bean.RecordUploadJsonBean;
import com.syvotix.english.children.bean.UploadTimeSquareBean;
import com.syvotix.english.children.listener.SampleListener;
import com.syvotix.english.children.net.ExceptionHandle;
import com.syvotix.english.children.net.NetObserver;
import com.syvotix.english.children.presenter.EnlightenPresenter;
import com.syvotix.english.children.subtitle.srt.SubtitlesModel;
import com.syvotix.english.children.ui.activity.BaseActivity;
import com.syvotix.english.children.ui.activity.IndexAty;
import com.syvotix.english.children.ui.view.CustomDialog;
import com.syvotix.english.children.ui.view.player.QzResultPlayer;
import com.syvotix.english.children.util.RxBus;
import com.syvotix.english.children.util.ToastUtils;
import com.syvotix.english.children.util.play.PlayTools;
import com.orhanobut.logger.Logger;
import com.shuyu.gsyvideoplayer.GSYVideoManager;
import com.umeng.analytics.MobclickAgent;
import com.umeng.socialize.UMShareAPI;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

public class QzResultAty extends BaseActivity {
    /**
     * The empty list is replaced by the Intent's list in getPreAtyData.
     */
    private List<RecordUploadJsonBean>     mJsonBeanList = new ArrayList<>();
    /**
     * Handed to PlayTools in setPlayer and released in onDestroy.
     */
    private MediaPlayer                    mMediaPlayer  = new MediaPlayer();
    private QzResultPlayer                 mResultPlayer;
    private String                         imgUrl;
    private ArrayList<SubtitlesModel>      mSrtList;
    private List<String>                   mRecordList;
    private EnlightenPresenter             mPresenter;
    private int                            qid;
    private String                         mSids;
    private String                         mShareLink;
    /**
     * Set when the redub dialog opens and cleared by each of its buttons and by cancel, so a
     * second dialog cannot stack on the first.
     */
    private boolean                        isDialogShow;
    private GetVideoQuestionListBean.DataBean.VideoListBean mVideoListBean;

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // If any required extra is missing, the activity finishes before the player, presenter or
        // upload are created.
        if (!getPreAtyData()) { ToastUtils.show("数据异常"); finish(); return; }
        mResultPlayer = new QzResultPlayer(mContext);
        setContentView(mResultPlayer);
        mPresenter = new EnlightenPresenter(mContext);
        // The upload starts before the player is set up. publish2GC needs the mSids this call
        // stores.
        postFile();
        initView();
        setPlayer();
    }

    private void setPlayer() {
        // 字幕
        mResultPlayer.getViewHolder().mSubtitleViewQzResult.setData(mSrtList);
        mResultPlayer.getViewHolder().mSubtitleViewQzResult.setVisibility(View.GONE);

        // The server's relative video path is appended to a fixed host.
        String url = "http://video.example" + mVideoListBean.getVideoUrl();

        // 视频
        mResultPlayer.setUp(url, true, getVideoCacheDir(), "预览作品");
        // 进度变化时同步字幕
        mResultPlayer.onProgressChanger(progress -> {
            if (mResultPlayer == null) { return; }
            // progress is a percentage, so dividing by 100f gives a fraction of the duration. For
            // example, a duration of 60000 with progress 25 gives 60000 × 0.25 = 15000. Integer
            // division 25/100 would give 0.
            int currPosition = (int) (mResultPlayer.getDuration() * (progress / 100f));
            mResultPlayer.getViewHolder().mSubtitleViewQzResult.seekTo(currPosition);
        });

        // 视频静音
        GSYVideoManager.instance().setNeedMute(true);
        mResultPlayer.setVideoAllCallBack(new SampleListener() {

            @Override
            public void onPrepared(String url, Object... objects) {
                super.onPrepared(url, objects);
                GSYVideoManager.instance().setNeedMute(true);
            }
        });

        // 录音列表
        mRecordList = new ArrayList<>();
        for (int i = 0; i < mJsonBeanList.size(); i++) {
            String audioPath = getAudioPath(i);
            mRecordList.add(audioPath);
        }

        // These callbacks switch the play/pause icon and the subtitle visibility. onEnd hides the
        // control and shows the completion layout.
        PlayTools.getInstance().setData(new PlayTools.OnListener() {
            @Override
            public void onStart() {
                mResultPlayer.getViewHolder().mSubtitleViewQzResult.setVisibility(View.VISIBLE);
                mResultPlayer.getViewHolder().mIvQzResultStartNew.setVisibility(View.VISIBLE);
                mResultPlayer.getViewHolder().mIvQzResultStartNew.setImageResource(R.drawable.initiation_icon_pause_sleep);
            }

            @Override
            public void onPause() {
                mResultPlayer.getViewHolder().mIvQzResultStartNew.setImageResource(R.drawable.initiation_icon_play_sleep);
            }

            @Override
            public void onResume() {
                mResultPlayer.getViewHolder().mIvQzResultStartNew.setImageResource(R.drawable.initiation_icon_pause_sleep);
            }

            @Override
            public void onEnd() {
                mResultPlayer.getViewHolder().mSubtitleViewQzResult.setVisibility(View.GONE);
                mResultPlayer.getViewHolder().mLayoutComplete.setVisibility(View.VISIBLE);
                mResultPlayer.getViewHolder().mIvQzResultStartNew.setVisibility(View.GONE);
                mResultPlayer.getViewHolder().mIvQzResultStartNew.setImageResource(R.drawable.initiation_icon_play_sleep);
            }
        }, mResultPlayer, mMediaPlayer, mSrtList, mRecordList);
        // PlayTools receives the play/pause image as its control view.
        PlayTools.getInstance().setCtrlView(mResultPlayer.getViewHolder().mIvQzResultStartNew);

        // 发布
        mResultPlayer.getViewHolder().mViewPublish.setOnClickListener(view -> {
            publish2GC();
        });
        // 重新配音
        mResultPlayer.getViewHolder().mViewReRecord.setOnClickListener(view -> {
            // Ignores taps while a redub dialog is already open.
            if (isDialogShow) {return;}
            new CustomDialog(mContext)
                    .setMsg("确认重新配音吗?")
                    .setIcon(R.drawable.initiation_icon_hedgehog)
                    .setTwoButtonStyle(true, false)
                    .setOnLeftListener("取消", dialog -> {
                        isDialogShow = false;
                        dialog.dismiss();
                    })
                    .setOnRightListener("确认", dialog -> {
                        isDialogShow = false;
                        MobclickAgent.onEvent(mContext, "synthesis_again");
                        // Finishes first, then posts QZKY_REDO, so the redub restarts without this
                        // screen in place.
                        finish();
                        RxBus.getInstance().post(new EventMsg<>("QZKY_REDO", null));
                    })
                    .setOnCancelListener(dialog -> {
                        isDialogShow = false;
                        dialog.dismiss();
                    })
                    .show();
            isDialogShow = true;
        });
    }

    @Override
    protected void onPause() {
        super.onPause();
        // Pauses the recordings whenever the activity leaves the foreground.
        PlayTools.getInstance().pause();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Failures while releasing the players are swallowed so that destruction completes.
        try {
            if (mResultPlayer != null) { mResultPlayer.release(); }
            if (mMediaPlayer != null) { mMediaPlayer.release(); }
        } catch (Exception e) {
            // do nothing
        }
    }

    @Override
    protected int initScreenOrientation() {
        return ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE;
    }

    public String getAudioPath(int index) {
        // Path layout is RECORD_DIR + category id + separator + qid + separator + file name of the
        // recording.
        return Constants.RECORD_DIR + IndexAty.CATE_ID_QZKY + File.separator
                + qid + File.separator + getUpFileName(index);
    }

    private String getUpFileName(int index) {
        // Returns the entry's upload path at index. For an index outside the list, it returns "".
        for (int i = 0; i < mJsonBeanList.size(); i++) {
            String getUpFilePath = mJsonBeanList.get(i).getUpFilePath();
            if (index == i) {
                return getUpFilePath;
            }

        }
        return "";
    }

    @NonNull
    private File getVideoCacheDir() {
        return new File(Constants.VIDEO_DIR + File.separator + qid);
    }

    private boolean getPreAtyData() {
        // -1 marks a missing qid and fails the check below.
        qid = getIntent().getIntExtra("qid", -1);
        mJsonBeanList = getIntent().getParcelableArrayListExtra("mJsonBeanList");
        mSrtList = getIntent().getParcelableArrayListExtra("mSrtList");
        mVideoListBean = getIntent().getParcelableExtra("mVideoListBean");
        imgUrl = getIntent().getStringExtra("img_url");
        return qid != -1
                && mJsonBeanList != null
                && mSrtList != null
                && mVideoListBean != null
                && imgUrl != null;
    }

    @Override
    public void onBackPressed() {
        super.onBackPressed();
        MobclickAgent.onEvent(mContext, "synthesis_back");
    }

    private void initView() {
        int tolPoint = 0;
        String strPoint = "";
        int sentenceCnt = 0;
        // Only entries with a non-empty upload path count. For example, scores 85 and 90 give "85
        // + 90 = 175" and 175/2.
        for (int i = 0; i < mJsonBeanList.size(); i++) {
            RecordUploadJsonBean bean = mJsonBeanList.get(i);
            if (bean.getUpFilePath() == null || bean.getUpFilePath().isEmpty()) { continue; }
            int curPoint = (int) bean.getScore();
            tolPoint += curPoint;
            sentenceCnt++;
            strPoint += curPoint;
            if (i != mJsonBeanList.size() - 1) { strPoint += " + "; }
        }

        String score = "总分 = " + strPoint + " = " + tolPoint + ", " +
                "得分 = " + tolPoint + "/" + sentenceCnt + " = "
                + (sentenceCnt == 0 ? 0 : tolPoint / sentenceCnt);
        // The score text is only logged, not shown on screen.
        Logger.t("分数").d(score);
        // 返回
        mResultPlayer.getViewHolder().mBack.setOnClickListener(view -> {
            onBackPressed();
        });
    }

    /**
     * Retry budget for postFile. Each error uses one retry until it reaches 0.
     */
    private int mTryAgain = 10;

    private void postFile() {
        mPresenter.postEndLearnedBean(IndexAty.CATE_ID_QZKY, qid, 1, mJsonBeanList,
                                      new NetObserver<EndLearnedBean>() {
                                          @Override
                                          public void onError(ExceptionHandle.ResponseThrowable throwable) {
                                              Logger.e(throwable.getMessage());
                                              dismissProgressDialog();
                                              // After the first failure mTryAgain is 9, so the
                                              // toast shows retry 1. Once 10 retries are used,
                                              // errors only dismiss the dialog.
                                              if (mTryAgain > 0) {
                                                  mTryAgain--;
                                                  ToastUtils.show("请求失败,重试" + (10 - mTryAgain));
                                                  postFile();
                                              }
                                          }

                                          @Override
                                          protected void onStart() {
                                              showProgressDialog();
                                          }

                                          @Override
                                          public void onNext(EndLearnedBean response) {
                                              int code = response.getCode();
                                              if (code != 0) {
                                                  // A non-zero code closes the screen, so it is never
                                                  // left without mSids.
                                                  finish();
                                                  ToastUtils.show("数据异常,请重试 (" + code + ")");
                                                  return;
                                              }
                                              // mSids is later sent by publish2GC.
                                              mSids = response.getData().getSids();
                                              mShareLink = response.getData().getShareLink();
                                          }

                                          @Override
                                          public void onComplete() {
                                              dismissProgressDialog();
                                          }
                                      });
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // 友盟分享回调
        UMShareAPI.get(this).onActivityResult(requestCode, resultCode, data);
    }

    /**
     * Retry budget for publish2GC. It is shared across presses and never reset.
     */
    private int tryNum = 3;//重复请求
    private final int fTryTime = 10;

    void publish2GC() {

        MobclickAgent.onEvent(mContext, "synthesis_publish");

        mPresenter.getUploadTimeSquareBean(IndexAty.CATE_ID_QZKY + "", mSids,
                                           new NetObserver<UploadTimeSquareBean>() {
                                               @Override
                                               public void onError(ExceptionHandle.ResponseThrowable throwable) {
                                                   Logger.d(throwable.getCause() + ", " + throwable.getMessage());
                                                   dismissProgressDialog();
                                                   // The toast counts retries 1 to 3. After the third
                                                   // retry fails, a final failure toast is shown.
                                                   if (tryNum > 0) {
                                                       tryNum--;
                                                       ToastUtils.show("发布失败, 正在重试 " + (3 - tryNum));
                                                       publish2GC();
                                                   } else { ToastUtils.show("发布失败"); }
                                               }

                                               @Override
                                               protected void onStart() {
                                                   showProgressDialog();
                                               }

                                               @Override
                                               public void onNext(UploadTimeSquareBean response) {
                                                   int code = response.getCode();
                                                   if (code != 0) {
                                                       ToastUtils.show("发布失败 (" + code + ")");
                                                   } else { ToastUtils.show("发布成功"); }
                                                   // GO2GC is posted for any response, success or error
                                                   // code, so this screen and the list both close.
                                                   RxBus.getInstance().post(new EventMsg<>("GO2GC", null));
                                               }

                                               @Override
                                               public void onComplete() {
                                                   dismissProgressDialog();
                                               }
                                           });
    }

    @Override
    protected void distributeEvent(EventMsg msg) {
        // Receives the GO2GC this screen posts itself, and finishes.
        if ("GO2GC".equals(msg.getTag())) { finish(); }
    }

    @Override
    protected boolean initFullscreen() {
        return true;
    }
}
