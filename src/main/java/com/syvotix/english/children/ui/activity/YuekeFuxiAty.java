/*
 * Runs a landscape review lesson for the subject id passed in the intent. It sends a start-session
 * request and a review-data request, plays the lesson video with SRT subtitles, then switches to a
 * read-along mode that steps through sentences built from the payload's voice list. For each
 * sentence it seeks the video to the sentence start and pauses once playback passes the sentence
 * end. It then records the child's speech while the evaluator scores it against the sentence's
 * match text. Per-sentence state lives in three parallel lists indexed by mPlayingNode minus one:
 * recorded flags, star scores and upload beans. These feed the result screen after the last
 * sentence.
 */
package com.syvotix.english.children.ui.activity;

import android.Manifest;
import android.animation.ValueAnimator;
import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.graphics.drawable.AnimationDrawable;
import android.media.MediaPlayer;
import android.os.Bundle;
import android.os.Parcelable;
import android.os.SystemClock;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.view.MotionEvent;
import android.view.View;
import android.view.animation.LinearInterpolator;

import com.syvotix.english.children.R;
import com.syvotix.english.children.app.AppUserInfo;
import com.syvotix.english.children.app.Constants;
import com.syvotix.english.children.bean.EventMsg;
import com.syvotix.english.children.bean.GetVipUserReViewBean;
import com.syvotix.english.children.bean.RecordUploadJsonBean;
import com.syvotix.english.children.bean.StartVipReViewLearningBean;
import com.syvotix.english.children.listener.SampleListener;
import com.syvotix.english.children.net.Callback;
import com.syvotix.english.children.net.ExceptionHandle;
import com.syvotix.english.children.net.NetObserver;
import com.syvotix.english.children.presenter.VipPresenter;
import com.syvotix.english.children.subtitle.srt.SubtitleUtils;
import com.syvotix.english.children.subtitle.srt.SubtitleView;
import com.syvotix.english.children.subtitle.srt.SubtitlesModel;
import com.syvotix.english.children.ui.view.CustomDialog;
import com.syvotix.english.children.ui.view.player.YuekeFuxiPlayer;
import com.syvotix.english.children.util.AnimUtils;
import com.syvotix.english.children.util.CommonUtils;
import com.syvotix.english.children.util.IntentUtils;
import com.syvotix.english.children.util.RxUtils;
import com.syvotix.english.children.util.ToastUtils;
import com.syvotix.english.children.util.sdk3rd.XunfeiParameterUtils;
import com.syvotix.xunfei.Result;
import com.syvotix.xunfei.XmlResultParser;
import com.google.gson.Gson;
import com.iflytek.cloud.EvaluatorListener;
import com.iflytek.cloud.EvaluatorResult;
import com.iflytek.cloud.SpeechError;
import com.iflytek.cloud.SpeechEvaluator;
import com.orhanobut.logger.Logger;
import com.shuyu.gsyvideoplayer.GSYVideoManager;
import com.shuyu.gsyvideoplayer.model.VideoOptionModel;
import com.tbruyelle.rxpermissions2.RxPermissions;
import com.trello.rxlifecycle2.android.ActivityEvent;

import io.reactivex.Observable;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.disposables.Disposable;
import io.reactivex.schedulers.Schedulers;

import java.io.File;
import java.io.IOException;
import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.TimeUnit;
import tv.danmaku.ijk.media.player.IjkMediaPlayer;

/**
 * 包月课复习流程
 */
public class YuekeFuxiAty extends BaseActivity implements View.OnTouchListener {

    private VipPresenter mPresenter;
    /**
     * Review payload, set in onStart(bean). The handlers wired in loadData read it, and they are
     * attached only after it has been assigned.
     */
    private GetVipUserReViewBean.DataBean mData;
    private YuekeFuxiPlayer mPlayer;
    /**
     * Local path of the downloaded cover image, handed to the result screen. It is emptied when
     * the download starts and filled when it completes.
     */
    private String mImgPath;
    /**
     * Set when the start-session response returns code 0. The review-data thread waits on it
     * before handing the payload to the UI.
     */
    private boolean mIsStart;
    /**
     * True from the moment a recording starts until the evaluator returns a result or an error.
     * Touch, retry, replay and navigation handlers bail out while it is set.
     */
    private boolean mRecording;
    /**
     * Five-second timer that ends each recording by calling afterRecord.
     */
    private Disposable mTimer;
    private SpeechEvaluator mIse;
    private int mSubjectId;
    private File mSrtFile;
    /**
     * Read-along sentences, one per voice entry, numbered from 1. Navigation, evaluation text and
     * upload text come from here.
     */
    private ArrayList<SubtitlesModel> mSrtList = new ArrayList<>();
    /**
     * Subtitles parsed from the downloaded SRT file, shown during normal viewing.
     */
    private ArrayList<SubtitlesModel> mSrtList0 = new ArrayList<>();
    /**
     * This list, the recorded flags and the stars are all filled in onStart with one entry per
     * voice item. Index mPlayingNode - 1 is therefore valid in each while mPlayingNode stays
     * between 1 and the voice count.
     */
    private List<RecordUploadJsonBean> mJsonBeanList = new ArrayList<>();
    private List<Boolean> mHasRecordList = new ArrayList<>();
    private List<Integer> mStarList = new ArrayList<>();
    /**
     * 1-based number of the current sentence; 1 means the first entry of mSrtList.
     */
    private int mPlayingNode = 1;
    private AnimationDrawable mPlayVoiceDrawable;
    private MediaPlayer mMediaPlayer;
    /**
     * Poll that pauses the video once it passes the end of the current sentence.
     */
    private Disposable mDisposable;
    /**
     * Evaluation callbacks. Only the final result chunk updates the score, the lists and the UI.
     */
    private EvaluatorListener mEvaluatorListener = new EvaluatorListener() {
        private int score;

        @Override
        public void onVolumeChanged(int volume, byte[] data) {
            Logger.d("onVolumeChanged: ");
        }

        @Override
        public void onBeginOfSpeech() {
            Logger.d("onBeginOfSpeech: ");
        }

        @Override
        public void onEndOfSpeech() {
            Logger.d("onEndOfSpeech: ");
        }

        @Override
        public void onResult(EvaluatorResult result, boolean isLast) {
            // Every result chunk clears the recording flag, including chunks that are not the
            // last.
            mRecording = false;
            Logger.d("onResult: ");
            if (isLast) {
                // 解析得到的结果
                String source = result.getResultString();
                XmlResultParser resultParser = new XmlResultParser();
                Result parse = resultParser.parse(source);
                Logger.d(parse.toString());
                // 评测结果四舍五入取整, 异常时为 0
                if (parse.except_info.equals("0")) {
                    // Rounds half up for non-negative scores: 3.5 becomes 4 and 3.4 becomes 3.
                    score = (int) (parse.total_score + 0.5);
                } else {
                    score = 0;
                }
                int index = mPlayingNode - 1;
                // If the index falls outside the sentence list, the result is dropped before any
                // list or UI update.
                if (index < 0 || index >= mSrtList.size()) {
                    return;
                }

                // Now that a recording exists, retry, next, replay and stars become visible.
                // Previous is shown only when this is not the first sentence.
                mPlayer.getGenDuAgainLayout().setVisibility(View.VISIBLE);
                mPlayer.getNextLayout().setVisibility(View.VISIBLE);
                mHasRecordList.set(index, true);
                mStarList.set(index, score);
                mPlayer.getStarLeverView().setLevel(score, false);
                mPlayer.getStarLeverView().setVisibility(View.VISIBLE);
                if (index != 0) {
                    mPlayer.getPreIv().setVisibility(View.VISIBLE);
                }
                mPlayer.getNextIv().setVisibility(View.VISIBLE);
                mPlayer.getGenDuPlayIv().setVisibility(View.VISIBLE);
                initVoiceAnim();

                // Fills this sentence's upload bean. The file name comes from the same node as the
                // path the evaluator wrote to, so it names this recording.
                RecordUploadJsonBean taskJsonBean = mJsonBeanList.get(index);
                taskJsonBean.setScore(score);
                taskJsonBean.setVoiceText(mSrtList.get(index).contextC);
                taskJsonBean.setUpFilePath(getUpFileName());
                taskJsonBean.setVID(mData.getVoiceList().get(index).getVid());
                taskJsonBean.setVoiceDuration(index);

                // Stops the spin that afterRecord started and hides the progress ring.
                stopRotateAnim();
            }
        }

        @Override
        public void onError(SpeechError e) {
            // On failure, the sentence keeps the state the touch handler gave it when the take
            // began: not recorded, zero stars.
            Logger.d("error:" + e.getErrorCode() + "," + e.getErrorDescription());
            ToastUtils.show(e.getErrorDescription());
            mPlayer.getWaveView().stop();
            mRecording = false;
            stopRotateAnim();
        }

        @Override
        public void onEvent(int i, int i1, int i2, Bundle bundle) {
            Logger.d("onEvent: ");
        }
    };
    private ValueAnimator mRecordIvAnim;
    private Disposable mAnimTimer;

    @Override
    protected void distributeEvent(EventMsg msg) {
        // Handles app-wide event messages by tag.
        switch (msg.getTag()) {
            case "FUXI_AGAIN":
                // 再来一次
                mPlayingNode = 1;
                for (int i = 0; i < mHasRecordList.size(); i++) {
                    mHasRecordList.set(i, false);
                    mStarList.set(i, 0);
                }
                playSubtitleItem(Status.Cur);
                break;
            case "FUXI_FINISH":
                // 复习完成
            case "CLICK_ONE2ONE":
                // 回到1对1
                finish();
                break;

            default:
                break;
        }
    }

    @Override
    protected boolean initFullscreen() {
        return true;
    }

    @Override
    @NonNull
    protected int initScreenOrientation() {
        // Forced landscape to fit the video player layout.
        return ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE;
    }

    @Override
    protected void onCreate(@Nullable final Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The subject id comes from the intent; -1 means the caller passed none.
        getPreAtyData();
        if (mSubjectId == -1) {
            ToastUtils.show("暂无数据");
            finish();
            return;
        }
        mPresenter = new VipPresenter(mContext);
        mMediaPlayer = new MediaPlayer();
        // The replay animation runs from the prepare of a recording's playback to its completion.
        mMediaPlayer.setOnPreparedListener(mediaPlayer -> startVoiceAnim());
        mMediaPlayer.setOnCompletionListener(mediaPlayer -> stopVoiceAnim());
        mPlayer = new YuekeFuxiPlayer(mContext);
        setContentView(mPlayer);
        // Handlers that use the evaluator are attached only in loadData, which runs after the
        // review data arrives.
        getNetData();
        initXunFei();
    }

    /**
     * 暂时无用
     */
    private void initPlayerOpt() {
        // Sets the enable-accurate-seek option for the player layer on the shared video manager.
        VideoOptionModel videoOptionModel =
                new VideoOptionModel(IjkMediaPlayer.OPT_CATEGORY_PLAYER, "enable-accurate-seek", 1);
        List<VideoOptionModel> list = new ArrayList<>();
        list.add(videoOptionModel);
        GSYVideoManager.instance().setOptionModelList(list);
    }

    private void getNetData() {
        // Two requests run side by side. This one only gates mIsStart, while the next carries the
        // content; a failure of either closes the screen.
        mPresenter.getStartVipReViewLearningBean(mSubjectId, new NetObserver<StartVipReViewLearningBean>() {

            @Override
            public void onNext(StartVipReViewLearningBean bean) {
                if (bean.getCode() != 0) {
                    ToastUtils.show("暂无数据");
                    finish();
                    return;
                }
                mIsStart = true;
            }

            @Override
            public void onError(ExceptionHandle.ResponseThrowable e) {
                ToastUtils.show("数据异常");
                finish();
            }

            @Override
            public void onComplete() {
            }
        });
        mPresenter.getGetVipUserReViewBean(mSubjectId, new NetObserver<GetVipUserReViewBean>() {

            @Override
            protected void onStart() {
                // The progress dialog covers only the review-data request.
                showProgressDialog();
            }

            @Override
            public void onNext(GetVipUserReViewBean bean) {
                new Thread(() -> {
                    // The review data is held back until the start request has returned code 0 and
                    // set mIsStart. This background thread polls every 50 ms, until the screen
                    // closes, and then hands the bean to the UI thread, because views may only be
                    // touched there.
                    while (!mIsStart) {
                        if (isFinishing()) return;
                        SystemClock.sleep(50);
                    }
                    ((Activity) mContext).runOnUiThread(() -> YuekeFuxiAty.this.onStart(bean));
                }).start();
            }

            @Override
            public void onError(ExceptionHandle.ResponseThrowable e) {
                dismissProgressDialog();
                ToastUtils.show("数据异常");
                finish();
            }

            @Override
            public void onComplete() {
                dismissProgressDialog();
            }
        });
    }

    /**
     * Main-thread entry for the review payload, reached after the session has started. It is not
     * the lifecycle onStart, since it takes a bean. A non-zero code or an empty voice list ends
     * the screen.
     */
    void onStart(GetVipUserReViewBean bean) {
        if (bean.getCode() != 0) {
            ToastUtils.show("暂无数据");
            finish();
            return;
        }
        mData = bean.getData();
        List<GetVipUserReViewBean.DataBean.VoiceListBean> voiceList = mData.getVoiceList();
        if (voiceList == null || voiceList.size() == 0) {
            ToastUtils.show("暂无数据");
            finish();
            return;
        }
        //填充mJsonBeanList以保证索引取值安全
        for (int i = 0; i < voiceList.size(); i++) {
            mJsonBeanList.add(new RecordUploadJsonBean());
            mHasRecordList.add(false);
            mStarList.add(0);
        }
        // The image is only downloaded here; its local path is later passed to the result screen.
        loadImg("http://video.syvotix.com.cn" + mData.getImgUrl());
        // Read-along sentences come from the voice list, not from the SRT file, which loadData
        // parses separately.
        setSrtDataFromVoiceList();
        loadData();
    }

    private void loadImg(String url) {
        // The file name is derived from the URL and stored under the image directory.
        File file = new File(Constants.IMAGE_DIR, CommonUtils.getNameFromUrl(url));
        mPresenter.download(url, file.getParent(), file.getName(), new Callback() {
            @Override
            public void onStart() {
                mImgPath = "";
            }

            @Override
            public void onSucess(String obj) {
            }

            @Override
            public void onCompleted() {
                // A path is set only on completion; onError leaves mImgPath as it was.
                mImgPath = file.getAbsolutePath();
            }

            @Override
            public void onError(Throwable e) {
            }
        });
    }

    private void getPreAtyData() {
        mSubjectId = getIntent().getIntExtra("KEY_SUBJECT_ID", -1);
    }

    @Override
    protected void onPause() {
        super.onPause();
        // Leaving the screen pauses the video and shows the restart button, whose click hides the
        // completion view and restarts playback.
        mPlayer.onVideoPause();
        mPlayer.getRestartIv().setVisibility(View.VISIBLE);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Each release is null-checked because onCreate returns early, before creating these, when
        // no subject id is given.
        if (mPlayer != null) {
            mPlayer.release();
        }
        if (mMediaPlayer != null) {
            mMediaPlayer.release();
        }
        if (mIse != null) {
            mIse.cancel();
        }
    }

    private void initXunFei() {
        // Created without an init listener. Recording parameters are set per take in the touch
        // handler.
        mIse = SpeechEvaluator.createEvaluator(this, null);
    }

    private void loadData() {
        // Video and SRT paths in the payload are relative and are joined to a fixed host.
        String videoUrl = "http://video.syvotix.com.cn" + mData.getVideoUrl();
        String srtUrl = "http://video.syvotix.com.cn" + mData.getSrtUrl();
        String title = mData.getTitle();
        mPlayer.getBackButton().setOnClickListener(v -> finish());
        mPlayer.setEnableDoubleClickEvent(false);

        File videoDir = new File(Constants.VIDEO_DIR + "fuxi" + File.separator);
        mSrtFile = new File(Constants.SRT_DIR, CommonUtils.getNameFromUrl(srtUrl));
        // A cached SRT file is reused. Otherwise it is downloaded and parsed on completion, and a
        // download error leaves the SRT subtitles unset.
        if (mSrtFile.exists()) {
            setSrtData();
        } else {
            mPresenter.download(srtUrl, mSrtFile.getParent(), mSrtFile.getName(), new Callback() {
                @Override
                public void onSucess(String obj) {

                }

                @Override
                public void onCompleted() {
                    if (mContext == null) {
                        return;
                    }
                    setSrtData();
                }

                @Override
                public void onError(Throwable e) {

                }
            });
        }

        // The second argument asks the player to cache while playing, into videoDir.
        mPlayer.setUp(videoUrl, true, videoDir, "" + title);

        mPlayer.getRestartIv().setOnClickListener(v -> {
            mPlayer.getCompleteContainer().setVisibility(View.GONE);
            mPlayer.startPlayLogic();
        });

        // Switches from normal viewing into read-along and plays the current sentence.
        mPlayer.getGo2GenDuIv().setOnClickListener(v -> {
            genduStatus();
            playSubtitleItem(Status.Cur);
        });

        mPlayer.getCnOrEnTv().setOnClickListener(v -> {
            // The selected state tracks which language is shown. Each click switches between
            // LANGUAGE_EN and LANGUAGE_BOTH and flips the label.
            boolean selected = v.isSelected();
            if (selected) {
                mPlayer.getCnOrEnTv().setText(R.string.en);
                mPlayer.getSubtitleView0().setLanguage(SubtitleView.LANGUAGE_EN);
            } else {
                mPlayer.getCnOrEnTv().setText(R.string.cn);
                mPlayer.getSubtitleView0().setLanguage(SubtitleView.LANGUAGE_BOTH);
            }

            v.setSelected(!selected);
        });
        /*跟读*/
        mPlayer.getGenDuAgainIv().setOnClickListener(v -> {
            // Retry stops any replay and plays the current sentence's clip again; it is ignored
            // while recording.
            if (mRecording) {
                return;
            }
            stopVoice();
            playSubtitleItem(Status.Cur);
        });
        mPlayer.getGenDuPlayIv().setOnClickListener(v -> {
            if (mRecording) {
                return;
            }
            // Replay first pauses the video so the video sound and the recording do not overlap.
            if (GSYVideoManager.instance().getMediaPlayer().isPlaying()) {
                GSYVideoManager.onPause();
                mPlayer.getGenDuAgainLayout().setVisibility(View.VISIBLE);
            }
            playThisRecord();
        });

        // Any dialog raised by the player closes the screen.
        mPlayer.setDialogCallback(dialog -> {
            finish();
        });


        // Applies only until the first read-along sentence, because playSubtitleItem replaces the
        // player's whole callback.
        mPlayer.setVideoAllCallBack(new SampleListener() {
            @Override
            public void onAutoComplete(String url, Object... objects) {
                super.onAutoComplete(url, objects);
                mPlayer.getCompleteContainer().setVisibility(View.VISIBLE);
                RxUtils.dispose(mAnimTimer);
                // While the completion view is up, the go-to-read-along button pulses with a 10 s
                // scale animation, starting at once and repeating every 10 s until destroy.
                mAnimTimer = Observable.interval(0, 10 * 1000, TimeUnit.MILLISECONDS)
                        .subscribeOn(Schedulers.io())
                        .observeOn(AndroidSchedulers.mainThread())
                        .compose(getActivity().bindUntilEvent(ActivityEvent.DESTROY))
                        .subscribe(aLong -> {
                            if (mContext == null) {
                                RxUtils.dispose(mAnimTimer);
                                return;
                            }
                            AnimUtils.getScaler(mPlayer.getHolder().mGo2GenDuLl, 10 * 1000).start();
                        });

            }
        });

        mPlayer.onProgressChanger(progress -> {
            if (mPlayer == null) return;
            if (mData.getVoiceList() == null || mData.getVoiceList().size() == 0) {
                return;
            }
            // Progress arrives as a percentage. For example, 25 on a 120000 ms video gives 30000
            // ms for the subtitle seek.
            onProgressChange((int) ((progress / 100F) * mPlayer.getDuration()));
        });
        mPlayer.getPreIv().setOnClickListener(v -> {
            // Navigation first pauses the video and any replay, then does nothing if a recording
            // is running.
            if (GSYVideoManager.instance().getMediaPlayer().isPlaying()) {
                GSYVideoManager.onPause();
            }
            stopVoice();
            if (mRecording) {
                return;
            }
            playSubtitleItem(Status.Pre);
        });
        mPlayer.getNextIv().setOnClickListener(v -> {
            if (GSYVideoManager.instance().getMediaPlayer().isPlaying()) {
                GSYVideoManager.onPause();
            }
            stopVoice();
            if (mRecording) {
                return;
            }
            // On the last sentence, Next opens the finish dialog instead of advancing. With 5
            // sentences, node 5 triggers it.
            if (mPlayingNode == mSrtList.size()) {
                onClickLastItem();
                return;
            }
            playSubtitleItem(Status.Next);
        });

        // The speak button drives recording through onTouch.
        mPlayer.getGenDuSpeakIv().setOnTouchListener(this);
    }

    /**
     * Read-along layout: status 1, SRT subtitles and bottom controls hidden, no auto-hide timer,
     * no play button and no seeking. The video then moves only under playSubtitleItem.
     */
    private void genduStatus() {
        mPlayer.setStatus(1);
        mPlayer.getCompleteContainer().setVisibility(View.GONE);
        mPlayer.getSubtitleView0().setVisibility(View.GONE);
        mPlayer.setHideBottomContainer(true);
        mPlayer.setRunAutoTimer(false);
        mPlayer.getGenDuCantainer().setVisibility(View.VISIBLE);
        mPlayer.isShowPlayButton(false);
        mPlayer.setCanSeek(false);
        mPlayer.getGenDuAgainLayout().setVisibility(View.GONE);
    }

    private void onClickLastItem() {
        // The left button dismisses with no action. The right button opens the result screen with
        // the image path, the subject id and the per-sentence upload beans.
        new CustomDialog(mContext).setIcon(R.drawable.initiation_icon_hedgehog)
                .setTitle("复习完毕")
                .setMsg2("您的跟读成绩已经生成, 快去看看吧!")
                .setTwoButtonStyle(false, true)
                .setOnLeftListener("留在此页", null)
                .setOnRightListener("查看成绩", dialog -> {
                    Intent intent = new Intent(mContext, YuekeFuxiResultAty.class);
                    intent.putExtra("mImgPath", mImgPath);
                    intent.putExtra("mSubjectId", mSubjectId);
                    // The cast to ArrayList holds because the field is created as an ArrayList.
                    intent.putParcelableArrayListExtra("mJsonBeanList", (ArrayList<? extends Parcelable>) mJsonBeanList);
                    startActivity(intent);
                })
                .show();
    }

    /**
     * 回放录音
     */
    private void playThisRecord() {
        // Looks up the current sentence's flag. The audio path comes from the same node, so it is
        // this sentence's take.
        boolean isRecorded = mHasRecordList.get(mPlayingNode - 1);
        if (!isRecorded) {
            ToastUtils.show("请先录音~");
            return;
        }
        String audioPath = getAudioPath();
        // reset returns the player to idle so a new source can be set after an earlier playback.
        mMediaPlayer.reset();
        try {
            mMediaPlayer.setDataSource(audioPath);
            // prepare is synchronous, and the prepared listener set in onCreate starts the replay
            // animation.
            mMediaPlayer.prepare();
        } catch (IOException e) {
            e.printStackTrace();
        }
        Logger.d("audioPath=" + audioPath);
        mMediaPlayer.start();
    }

    /**
     * 进度跳转
     */
    private void onProgressChange(int progress) {
        // Seeks the SRT subtitles to the given position in milliseconds and refreshes the sentence
        // counter.
        mPlayer.getSubtitleView0().seekTo(progress);
        if (mPlayingNode < 0) return;
        setNum(mPlayingNode);
    }

    /**
     * Builds one model per voice entry: the rec content as English text, and the match text as
     * contextC, the text the evaluator scores and the upload records. Times are start and end in
     * milliseconds.
     */
    private void setSrtDataFromVoiceList() {
        mSrtList.clear();
        for (int i = 0; i < mData.getVoiceList().size(); i++) {
            GetVipUserReViewBean.DataBean.VoiceListBean voiceListBean = mData.getVoiceList().get(i);
            String recContent = CommonUtils.trim(voiceListBean.getRecContent());
            String recMatchText = CommonUtils.trim(voiceListBean.getRecMatchText());
            String recStartEnd = voiceListBean.getRecStartEnd();
            // Keeps only digits, dots and hyphens, then splits on the hyphen. For example, "1.5 -
            // 3.25" becomes "1.5-3.25", giving start 1500 and end 3250.
            recStartEnd = recStartEnd.replaceAll("[^\\d.\\-]", "");
            String[] split = recStartEnd.split("-");
            int start = (int) (Double.parseDouble(split[0]) * 1000);
            int end = (int) (Double.parseDouble(split[1]) * 1000);
            SubtitlesModel model = new SubtitlesModel();
            model.node = i + 1;
            model.contextC = recMatchText;
            model.contextE = recContent;
            model.start = start;
            model.end = end;
            mSrtList.add(model);
        }
        Logger.t("json").json(new Gson().toJson(mSrtList));
        // This list drives the read-along subtitle view, separate from the SRT view.
        mPlayer.getSubtitleView1().setData(mSrtList);
    }

    private void setSrtData() {
        String s = mSrtFile.getAbsolutePath();
        // Replaces the SRT list with whatever the parser returns for the cached file.
        mSrtList0 = SubtitleUtils.getSrtListFromPath(s);
        Logger.t("json").d("path = " + s);
        Logger.t("json").json(new Gson().toJson(mSrtList0));
        mPlayer.getSubtitleView0().setData(mSrtList0);
    }

    @SuppressLint("SetTextI18n")
    private void setNum(int playingNode) {
        // Shows the node and the total, for example 3/8 for the third of eight sentences.
        if (mData.getVoiceList() == null) {
            return;
        }
        int size = mData.getVoiceList().size();
        mPlayer.getGenDuCountTv().setText(playingNode + "/" + size);
    }

    /**
     * 播放 字幕
     */
    private void playSubtitleItem(Status status) {
        if (mSrtList == null || mSrtList.size() == 0) {
            return;
        }
        // The node stays 1-based, and a value below 1 plays nothing. Next and Pre are not bounded
        // here: callers hide Previous on the first sentence and turn Next on the last into the
        // finish dialog.
        if (mPlayingNode < 1) {
            return;
        }
        switch (status) {
            case Cur:
                break;
            case Next:
                mPlayingNode++;
                break;
            case Pre:
                mPlayingNode--;
                break;
            default:
                break;
        }
        // 行数字
        int i = mPlayingNode - 1;
        // 设置 UI, 如星星, 播放音频按钮等
        mPlayer.getGenDuAgainLayout().setVisibility(View.GONE);
        // Restores this sentence's earlier stars and replay visibility, so going back to a
        // sentence keeps its result.
        mPlayer.getStarLeverView().setLevel(mStarList.get(i), false);
        mPlayer.getNextLayout().setVisibility(mHasRecordList.get(i) ? View.VISIBLE : View.GONE);
        mPlayer.getGenDuPlayIv().setVisibility(mHasRecordList.get(i) ? View.VISIBLE : View.GONE);
        initVoiceAnim();
        mPlayer.getPreIv().setVisibility(View.VISIBLE);
        // No Previous on the first sentence.
        if (i == 0) {
            mPlayer.getPreIv().setVisibility(View.GONE);
        }

        SubtitlesModel subtitlesModel = mSrtList.get(i);
        if (subtitlesModel == null) {
            return;
        }
        int start = subtitlesModel.start;
        final int end = subtitlesModel.end;
        // A negative start is clamped to 0.
        start = start < 0 ? 0 : start;
        mPlayer.setSeekOnStart(start);
        // Plays from the sentence start and highlights the matching node in the read-along view.
        mPlayer.startPlayLogic();
        mPlayer.getSubtitleView1().seekToNode(mPlayingNode);
        // Drops the previous sentence's poll before a new callback is installed.
        RxUtils.dispose(mDisposable);
        mPlayer.setVideoAllCallBack(new SampleListener() {
            @Override
            public void onPrepared(String url, Object... objects) {
                super.onPrepared(url, objects);
                // Polls every 100 ms, starting 500 ms after prepare. Once the position passes end,
                // it pauses, shows retry and stops polling. With end 3250, the pause lands about
                // one poll period after 3250 ms.
                mDisposable = Observable.interval(500, 100, TimeUnit.MILLISECONDS)
                        .subscribeOn(Schedulers.io())
                        .observeOn(AndroidSchedulers.mainThread())
                        .compose(getActivity().<Long>bindUntilEvent(ActivityEvent.DESTROY))
                        .subscribe(aLong -> {
                            if (mContext == null) {
                                return;
                            }
                            if (mPlayer.getCurrentPositionWhenPlaying() > end) {
                                GSYVideoManager.onPause();
                                mPlayer.getGenDuAgainLayout().setVisibility(View.VISIBLE);
                                RxUtils.dispose(mDisposable);
                            }
                        });
            }
        });

    }

    @Override
    public boolean onTouch(View v, MotionEvent event) {
        // With no sentences loaded, the touch is not consumed.
        if (mSrtList == null || mSrtList.size() == 0) {
            return false;
        }
        // Only a press starts a take. Other actions are consumed with no effect, so lifting the
        // finger does not stop recording; the 5 s timer below ends it.
        if (event.getAction() == MotionEvent.ACTION_DOWN) {
            if (GSYVideoManager.instance().getMediaPlayer().isPlaying()) {
                GSYVideoManager.onPause();
                mPlayer.getGenDuAgainIv().setVisibility(View.VISIBLE);
            }
            stopVoice();
            if (mRecording) {
                return true;
            }
            // Permission is requested on each press. A denial shows a hint and opens the app's
            // settings page.
            new RxPermissions((Activity) mContext)
                    .request(Manifest.permission.RECORD_AUDIO)
                    .subscribe(isGranded -> {
                        if (!isGranded) {
                            ToastUtils.show("无法录音,请检查是否授权录音权限");
                            mContext.startActivity(IntentUtils.getAppDetailSettingIntent());
                            return;
                        }
                        mRecording = true;
                        // The evaluator writes audio to the current node's path, the same path
                        // that replay and upload use.
                        XunfeiParameterUtils.setParams(mIse, false, getAudioPath());
                        int index = mPlayingNode - 1;
                        SubtitlesModel subtitlesModel = mSrtList.get(index);
                        if (mIse != null) {
                            if (index < 0 || index >= mSrtList.size()) {
                                ToastUtils.show("数据异常,请重试");
                                finish();
                            }
                            String content = subtitlesModel.contextC;
                            // Blank sentence text cancels the take before any UI change.
                            if (content == null || content.trim().isEmpty()) {
                                mRecording = false;
                                return;
                            }
                            // Speech is scored against contextC, the match text.
                            mIse.startEvaluating(content, null, mEvaluatorListener);
                        }
                        mPlayer.getWaveView().start();
                        // A new take clears the sentence's old result at once.
                        mHasRecordList.set(index, false);
                        mPlayer.getGenDuPlayIv().setVisibility(View.GONE);
                        mStarList.set(index, 0);
                        mPlayer.getStarLeverView().setLevel(0, false);
                        mPlayer.getStarLeverView().setVisibility(View.INVISIBLE);
                        mPlayer.getNextLayout().setVisibility(View.GONE);

                        // 超过5秒自动停止
                        RxUtils.dispose(mTimer);
                        // After 5 s, afterRecord stops the evaluator and spins the speak button
                        // until the result or an error arrives.
                        mTimer = Observable.timer(5000, TimeUnit.MILLISECONDS)
                                .subscribeOn(Schedulers.io())
                                .observeOn(AndroidSchedulers.mainThread())
                                .compose(getActivity().bindUntilEvent(ActivityEvent.DESTROY))
                                .subscribe(aLong -> {
                                    afterRecord();
                                });
                        // The circular progress fills to 100 over the same 5 s.
                        mPlayer.getHolder().mCircularView.setAnimProgress(100, 5000);
                        mPlayer.getHolder().mCircularView.setVisibility(View.VISIBLE);

                    });
            return true;
        }
        return true;
    }

    private void stopVoice() {
        // Pauses rather than stops; playThisRecord resets the player before its next use.
        if (mMediaPlayer != null && mMediaPlayer.isPlaying()) {
            mMediaPlayer.pause();
        }
        stopVoiceAnim();
    }

    void afterRecord() {
        mPlayer.getWaveView().stop();
        // Stopping the evaluation ends the take, and the final result then arrives through
        // mEvaluatorListener.
        if (mIse != null && mIse.isEvaluating()) mIse.stopEvaluating();
        mPlayer.getHolder().mCircularView.setVisibility(View.INVISIBLE);
        startRotateAnim();
    }

    private void startRotateAnim() {
        // No spin if a result or error has already cleared mRecording.
        if (!mRecording) return;
        if (mRecordIvAnim == null) {
            // 1998 full turns over 4995 s works out to one turn every 2.5 s, so it looks
            // continuous until cancelled.
            mRecordIvAnim = ValueAnimator.ofInt(0, 360 * 1998);
            mRecordIvAnim.setInterpolator(new LinearInterpolator());
        }
        mRecordIvAnim.setDuration(5000L * 999);
        mRecordIvAnim.addUpdateListener((ValueAnimator animator) -> {
                    int animatedValue = (int) animator.getAnimatedValue();
                    mPlayer.getGenDuSpeakIv().setRotation(animatedValue);
                }
        );
        mRecordIvAnim.start();
    }

    private void stopRotateAnim() {
        // Hides the progress ring and turns the speak button back upright.
        mPlayer.getHolder().mCircularView.setVisibility(View.INVISIBLE);
        if (mRecordIvAnim != null) {
            mRecordIvAnim.cancel();
        }
        mPlayer.getGenDuSpeakIv().setRotation(0);
    }

    private void startVoiceAnim() {
        initVoiceAnim();
        if (!mPlayVoiceDrawable.isRunning()) {
            mPlayVoiceDrawable.start();
        }
    }

    private void stopVoiceAnim() {
        initVoiceAnim();
        if (mPlayVoiceDrawable.isRunning()) {
            mPlayVoiceDrawable.stop();
            mPlayVoiceDrawable.selectDrawable(0);
        }
    }

    /**
     * Lazily takes the AnimationDrawable from the replay button, then resets it to its first
     * frame. The cast needs that drawable to be an animation list.
     */
    private void initVoiceAnim() {
        if (mPlayVoiceDrawable == null) {
            mPlayVoiceDrawable = (AnimationDrawable) mPlayer.getGenDuPlayIv().getDrawable();
        }
        mPlayVoiceDrawable.stop();
        mPlayVoiceDrawable.selectDrawable(0);
    }

    public String getAudioPath() {
        // Per-sentence recording path under a fuxi folder of the record directory.
        return Constants.RECORD_DIR + "fuxi" + File.separator + getUpFileName();
    }

    @NonNull
    String getUpFileName() {
        // The name is the user id, an underscore, the voice id and .wav. User 42 with vid 7 gives
        // 42_7.wav.
        int index = mPlayingNode - 1;
        if (index == mData.getVoiceList().size()) {
            return "wtf";
        }
        return AppUserInfo.getUID() + "_" + mData.getVoiceList().get(index).getVid() + ".wav";
    }

    /**
     * Direction for playSubtitleItem: previous, current or next sentence.
     */
    private enum Status {Pre, Cur, Next}
}
