/*
 * Shows the result screen after a dubbing session, with the clip, its subtitles and each
 * sentence's local recording read from the launching Intent. If any of those values is absent the
 * activity finishes at once; otherwise a landscape, full-screen QzResultPlayer becomes its whole
 * content. On creation it sends the recordings through the presenter's end-learned call and keeps
 * the returned sids and share link, and the publish button later sends those sids to the square
 * upload call. Playback is handed to the PlayTools singleton, which pairs the muted video with the
 * recording files and drives the subtitle view and the play/pause icon. Re-record and publish both
 * end by posting RxBus events.
 */
package com.syvotix.english.children.index.home.qinzikouyu;

import android.content.Intent;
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
import com.syvotix.english.children.bean.token_version.EndLearned;
import com.syvotix.english.children.bean.token_version.GetVideoQuestionList;
import com.syvotix.english.children.index.IndexAty;
import com.syvotix.english.children.listener.SampleListener;
import com.syvotix.english.children.net.ExceptionHandle;
import com.syvotix.english.children.net.NetObserver;
import com.syvotix.english.children.subtitle.srt.SubtitlesModel;
import com.syvotix.english.children.ui.view.CustomDialog;
import com.syvotix.english.children.ui.view.player.QzResultPlayer;
import com.syvotix.english.children.util.RxBus;
import com.syvotix.english.children.util.ToastUtils;
import com.syvotix.english.children.util.acs.UrlUtils;
import com.syvotix.english.children.util.play.PlayTools;
import com.orhanobut.logger.Logger;
import com.sensorsdata.analytics.android.sdk.SensorsDataAutoTrackHelper;
import com.shuyu.gsyvideoplayer.GSYVideoManager;
import com.umeng.analytics.MobclickAgent;
import com.umeng.socialize.UMShareAPI;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

public class QzResultAty extends BaseActivity<QzResultPresenter> {
    private GetVideoQuestionList.VideoListBean mVideoListBean;
    private ArrayList<SubtitlesModel> mSrtList;
    /**
     * Replaced in getPreAtyData by the Intent's list; each entry is one sentence, and its
     * upFilePath is a file name inside this qid's record folder.
     */
    private List<RecordUploadJsonBean> mJsonBeanList = new ArrayList<>();
    private int qid;
    private QzResultPlayer mResultPlayer;
    private String imgUrl;
    /**
     * Full local recording paths, one per entry of mJsonBeanList and at the same index, handed to
     * PlayTools in setPlayer.
     */
    private List<String> mRecordList;
    /**
     * Created in the constructor and released in onDestroy; PlayTools uses it to play the
     * recordings.
     */
    private MediaPlayer mMediaPlayer;
    /**
     * Remaining automatic retries for postFile, starting at fTryTime (10) and never reset, so all
     * failures during this screen's life share the same ten retries.
     */
    private int mTryAgain;
    /**
     * Remaining automatic retries for publish2GC, starting at 3 and never reset, so repeated
     * publish taps draw on the same three retries.
     */
    private int tryNum;
    private final int fTryTime = 10;
    /**
     * Set once the re-record dialog is shown and cleared by each of its three close paths, so
     * repeated taps can't open a second dialog.
     */
    private boolean isDialogShow;
    private String mSids,mShareLink;//结束学习接口后返回的sids,用于分享接口

    /**
     * The MediaPlayer exists before onCreate runs, so onDestroy releases it even when onCreate
     * finishes early on bad Intent data.
     */
    public QzResultAty() {
        mMediaPlayer = new MediaPlayer();
        mTryAgain = fTryTime;
        tryNum = 3;
    }

    @Override
    protected QzResultPresenter createPresenter() {
        return new QzResultPresenter(this);
    }

    @Override
    protected int initScreenOrientation() {
        return ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE;
    }

    @Override
    protected boolean initFullscreen() {
        return true;
    }

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Intent data is checked before any view is built; later steps read mVideoListBean,
        // mSrtList and mJsonBeanList without null checks.
        if (!getPreAtyData()) {
            ToastUtils.show("数据异常");
            finish();
            return;
        }
        mResultPlayer = new QzResultPlayer(mContext);
        setContentView(mResultPlayer);
        // The end-learned upload starts as soon as the data is valid, because its reply supplies
        // the sids that publish2GC sends.
        postFile();
        initView();
        setPlayer();
    }

    private void setPlayer() {
        mResultPlayer.getViewHolder().mSubtitleViewQzResult.setData(mSrtList);
        // Subtitles stay hidden while only the video preview plays; PlayTools' onStart callback
        // makes them visible.
        mResultPlayer.getViewHolder().mSubtitleViewQzResult.setVisibility(View.GONE);
        String videoUrl = UrlUtils.shouldResAddBaseUrl(mVideoListBean.getVideoUrl());
        mResultPlayer.setUp(videoUrl, true, getVideoCacheDir(), "预览作品");
        //增加封面
        String coverUrl = UrlUtils.shouldResAddBaseUrl(mVideoListBean.getImgUrl());
        mResultPlayer.loadCover(coverUrl);
        // The listener receives a percentage, e.g. progress 25 on a 40000 ms video gives 0.25 *
        // 40000 = 10000 ms, so the subtitle view seeks to the same point as the video.
        mResultPlayer.onProgressChanger(progress -> {
            if (mResultPlayer == null)
                return;
            long duration = mResultPlayer.getDuration();
            int cursor = (int) ((float) progress / 100 * duration);
            mResultPlayer.getViewHolder().mSubtitleViewQzResult.seekTo(cursor);
        });
        // The video sound is muted so only the recordings are heard, and mute is set again in
        // onPrepared so each prepared clip stays muted.
        GSYVideoManager.instance().setNeedMute(true);
        mResultPlayer.setVideoAllCallBack(new SampleListener() {
            @Override
            public void onPrepared(String url, Object... objects) {
                super.onPrepared(url, objects);
                GSYVideoManager.instance().setNeedMute(true);
            }
        });
        // One path per bean, including beans with no upload file; concatenating a null upFilePath
        // yields a path ending in "null".
        mRecordList = new ArrayList<>();
        for (int i = 0; i < mJsonBeanList.size(); i++) {
            String audioPath = getAudioPath(i);
            mRecordList.add(audioPath);
        }
        // PlayTools gets the player, the MediaPlayer, the subtitles and the recording paths; the
        // callbacks here only switch views, with onStart showing subtitles and the pause icon and
        // onEnd hiding them and showing the completion layout.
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
        }, mResultPlayer,mMediaPlayer,mSrtList,mRecordList);
        // The start icon is registered as PlayTools' control view, so its play/pause taps are
        // handled there.
        PlayTools.getInstance().setCtrlView(mResultPlayer.getViewHolder().mIvQzResultStartNew);


        mResultPlayer.getViewHolder().mViewPublish.setOnClickListener(v -> {
            publish2GC();
            SensorsDataAutoTrackHelper.trackViewOnClick(v);
        });
        mResultPlayer.getViewHolder().mViewReRecord.setOnClickListener(v -> {
            // While the dialog is open, further taps are only tracked.
            if (isDialogShow) {
                SensorsDataAutoTrackHelper.trackViewOnClick(v);
                return;
            }

            new CustomDialog(mContext)
                    .setMsg("确认重新配音吗?")
                    .setIcon(R.drawable.initiation_icon_hedgehog)
                    .setTwoButtonStyle(true, false)
                    .setOnLeftListener("取消", dialog -> {
                        isDialogShow = false;
                        dialog.dismiss();
                    })
                    .setOnRightListener("确认", dialog -> {
                        // Confirming closes this screen and posts QZKY_REDO on RxBus for other
                        // subscribers.
                        isDialogShow = false;
                        MobclickAgent.onEvent(mContext, "synthesis_again");
                        finish();
                        RxBus.getInstance().post(new EventMsg("QZKY_REDO", null));
                    })
                    .setOnCancelListener(dialog -> {
                        isDialogShow = false;
                        dialog.dismiss();
                    }).show();
            // The flag is set right after show(), and the dialog's listeners reset it when it
            // closes.
            isDialogShow = true;
            SensorsDataAutoTrackHelper.trackViewOnClick(v);
        });
    }

    @Override
    protected void onPause() {
        super.onPause();
        // Pausing PlayTools stops recording playback whenever the screen leaves the foreground.
        PlayTools.getInstance().pause();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Any exception from releasing either player is caught, so onDestroy finishes normally.
        try {
            if (mResultPlayer != null)
                mResultPlayer.release();
            if (mMediaPlayer != null)
                mMediaPlayer.release();//释放资源
        } catch (Exception e) {
        }
    }

    public String getAudioPath(int pos) {
        // Gives RECORD_DIR + category id + qid folder + file name, the same layout the presenter
        // uses to find each file for upload.
        return Constants.RECORD_DIR + IndexAty.CATE_ID_QZKY + File.separator + qid + File.separator + getUpFileName(pos);
    }

    /**
     * @param cursor 要找第几个
     */
    private String getUpFileName(int cursor) {
        // Returns the upFilePath of the bean at index cursor, which may be null; an index outside
        // 0..size-1 falls through to "".
        for (int i = 0; i < mJsonBeanList.size(); i++) {
            String upFilePath = mJsonBeanList.get(i).getUpFilePath();
            if (cursor == i) {
                return upFilePath;
            }
        }
        return "";
    }

    @NonNull
    private File getVideoCacheDir() {
        // Video cache is kept in a separate folder per qid under VIDEO_DIR.
        return new File(Constants.VIDEO_DIR + File.separator + qid);
    }

    private boolean getPreAtyData() {
        Intent intent = getIntent();
        // -1 is the default when "qid" is missing and is the value the return check treats as
        // invalid.
        qid = intent.getIntExtra("qid", -1);
        mJsonBeanList = intent.getParcelableArrayListExtra("mJsonBeanList");
        mSrtList = intent.getParcelableArrayListExtra("mSrtList");
        mVideoListBean = intent.getParcelableExtra("mVideoListBean");
        imgUrl = getIntent().getStringExtra("img_url");
        // All five values must be present for the screen to open.
        return qid != -1 && mJsonBeanList != null && mSrtList != null && mVideoListBean != null && imgUrl != null;
    }

    @Override
    public void onBackPressed() {
        super.onBackPressed();
        //语音合成
        MobclickAgent.onEvent(mContext, "synthesis_back");
    }

    private void initView() {
        // Averages the scores for the log only; beans without a file are skipped, e.g. 80.7 and 90
        // plus one empty bean give 80 + 90 = 170, num 2, and 170 / 2 = 85 with integer division.
        int totalScore = 0;
        int num = 0;
        String scoreCalculate = "";
        for (int i = 0; i < mJsonBeanList.size(); i++) {
            RecordUploadJsonBean bean = mJsonBeanList.get(i);
            if (bean.getUpFilePath() == null || bean.getUpFilePath().isEmpty()) {
                continue;
            }
            int score = (int) bean.getScore();
            totalScore += score;
            num++;
            scoreCalculate += score;
            if (i != mJsonBeanList.size() - 1) {
                scoreCalculate += " + ";
            }
        }
        scoreCalculate += " = " + totalScore;
        scoreCalculate += ", 得分 = " + totalScore + "/" + num + " = ";
        // Falls back to 0 when no bean has a file, which avoids dividing by zero.
        if (mJsonBeanList.size() == 0 || num == 0) {
            scoreCalculate += 0;
        } else {
            scoreCalculate += totalScore / num;
        }
        Logger.t("分数").d("总分 = " + scoreCalculate);

        // The back button goes through onBackPressed so the analytics event is recorded there too.
        mResultPlayer.getViewHolder().mBack.setOnClickListener(v -> {
            onBackPressed();
            SensorsDataAutoTrackHelper.trackViewOnClick(v);
        });
    }

    private void postFile() {
        // Passes isNew as 1, so the request carries isNewVersion=1.
        mPresenter.postEndLearnedBean(IndexAty.CATE_ID_QZKY, qid, 1, mJsonBeanList, new NetObserver<BaseBean<EndLearned>>() {
            @Override
            public void onError(ExceptionHandle.ResponseException e) {
                Logger.e(e.getMessage());
                dismissProgressDialog();
                // Each failure retries at once while mTryAgain is above zero; the toast shows the
                // retry number, e.g. 1 on the first retry, and after ten retries the failure is
                // only logged.
                if (mTryAgain > 0) {
                    mTryAgain--;
                    ToastUtils.show("请求失败,重试" + (fTryTime - mTryAgain));
                    postFile();
                }
            }

            @Override
            protected void onStart() {
                showProgressDialog();
            }

            @Override
            public void onNext(BaseBean<EndLearned> bean) {
                int errorCode = bean.getErrorCode();
                // A non-zero server code closes the screen before mSids is set.
                if (errorCode != 0) {
                    Logger.d("code=" + errorCode + ", msg=" + bean.getMsg());
                    finish();
                    ToastUtils.show("数据异常,请重试 (" + errorCode + ")");
                    return;
                }
                // mSids and mShareLink are set only here; until this reply arrives, mSids is still
                // null when publish2GC reads it.
                mSids = bean.getBody().getSids();
                mShareLink = bean.getBody().getShareLink();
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
        // Passes activity results to the Umeng share SDK.
        UMShareAPI.get(this).onActivityResult(requestCode, resultCode, data);
    }

    void publish2GC() {
        //语音合成
        MobclickAgent.onEvent(mContext, "synthesis_publish");
        mPresenter.getUploadTimeSquareBean("" + IndexAty.CATE_ID_QZKY, mSids, new NetObserver<BaseBean<Object>>() {
            @Override
            public void onError(ExceptionHandle.ResponseException e) {
                Logger.d(e.getCause() + ", " + e.getMessage());
                dismissProgressDialog();
                // Retries while tryNum is above zero, with the toast counting 1, 2, 3; after that
                // each failure shows the plain "发布失败" toast.
                if (tryNum > 0) {
                    tryNum--;
                    ToastUtils.show("发布失败, 正在重试 " + (3 - tryNum));
                    publish2GC();
                } else {
                    ToastUtils.show("发布失败");
                }
            }

            @Override
            protected void onStart() {
                showProgressDialog();
            }

            @Override
            public void onNext(BaseBean<Object> bean) {
                int errorCode = bean.getErrorCode();
                if (errorCode != 0) {
                    ToastUtils.show("发布失败 (" + errorCode + ")");
                    // Both the error reply and the success reply post GO2GC; distributeEvent
                    // finishes this activity when it receives that tag.
                    RxBus.getInstance().post(new EventMsg("GO2GC", null));
                    return;
                }
                ToastUtils.show("发布成功");
                //发布到GC
                RxBus.getInstance().post(new EventMsg("GO2GC", null));
            }

            @Override
            public void onComplete() {
                dismissProgressDialog();
            }
        });
    }

    @Override
    protected void distributeEvent(EventMsg msg) {
        // GO2GC is the only tag this screen handles.
        if ("GO2GC".equals(msg.getTag())) {
            finish();
        }
    }

}
