/*
 * Plays a scene video with subtitles, then guides the learner through repeat-after-me segments
 * built from a question's voice list, scoring each recording with a speech evaluator. onCreate
 * reads the qid and video bean from the intent, installs a KyPlayer as the whole view, and wires
 * buttons and downloads in initView; getNetData then fetches the voice list and sizes
 * mJsonBeanList, mStarList and mHasRecordList to match it. mPlayingNode is a 1-based cursor shared
 * by every step: playSubtitleItem plays one segment, onTouch starts a five-second recording,
 * afterRecord stops evaluation, and the evaluator's onResult stores stars, score and upload data
 * at mPlayingNode - 1. Pressing next on the last segment opens a dialog that hands the collected
 * data to the result screen.
 */
package com.syvotix.english.children.ui.activity;

import android.Manifest;
import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;
import android.animation.ValueAnimator;
import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.Intent;
import android.content.res.Configuration;
import android.graphics.drawable.AnimationDrawable;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.view.MotionEvent;
import android.view.View;
import android.view.animation.LinearInterpolator;

import com.syvotix.english.children.R;
import com.syvotix.english.children.index.IndexAty;
import com.syvotix.english.children.app.AppUserInfo;
import com.syvotix.english.children.app.Constants;
import com.syvotix.english.children.bean.EventMsg;
import com.syvotix.english.children.bean.GetQuestionByQIDBean;
import com.syvotix.english.children.bean.GetVideoQuestionListBean;
import com.syvotix.english.children.bean.RecordUploadJsonBean;
import com.syvotix.english.children.listener.SampleListener;
import com.syvotix.english.children.media.MediaPlayerACS;
import com.syvotix.english.children.net.Callback;
import com.syvotix.english.children.net.ExceptionHandle;
import com.syvotix.english.children.net.NetObserver;
import com.syvotix.english.children.presenter.EnlightenPresenter;
import com.syvotix.english.children.subtitle.srt.SubtitleUtils;
import com.syvotix.english.children.subtitle.srt.SubtitleView;
import com.syvotix.english.children.subtitle.srt.SubtitlesModel;
import com.syvotix.english.children.ui.view.CustomDialog;
import com.syvotix.english.children.ui.view.player.KyPlayer;
import com.syvotix.english.children.util.AnimUtils;
import com.syvotix.english.children.util.CommonUtils;
import com.syvotix.english.children.util.IntentUtils;
import com.syvotix.english.children.util.RxUtils;
import com.syvotix.english.children.util.TipUtils;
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
import com.umeng.analytics.MobclickAgent;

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
 * desc : 视频播放与跟读界面
 */

public class HomeQJXX_PlayAty extends BaseActivity implements View.OnTouchListener {
    //录音是否正在进行
    private boolean mRecording;
    //封面图本地路径和地址
    private String mImgPath, mImgUrl;

    //录音按钮旋转动画
    private ValueAnimator mRecordIvAnim;

    //定时器
    private Disposable mTimer, mDisposable, mAnimTimer;

    //录音文本评测
    private SpeechEvaluator mIse;
    //录音语音评测监听
    private EvaluatorListener mEvaluatorListener = new EvaluatorListener() {
        // The volume, speech-begin and speech-end callbacks only log; the wave view, countdown
        // ring and rotation animation give the visible feedback instead.
        @Override
        public void onVolumeChanged(int i, byte[] bytes) {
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

        // Every result stops the wave and clears mRecording, but only the final one (isLast) is
        // parsed into a score, stars and upload data for the segment at mPlayingNode - 1.
        @Override
        public void onResult(EvaluatorResult evalResult, boolean isLast) {
            Logger.d("onResult: ");
            mPlayer.getWaveView().stop();
            mRecording = false;
            if (isLast) {
                String resultStr = evalResult.getResultString();
                XmlResultParser parser = new XmlResultParser();
                Result result = parser.parse(resultStr);
                if (result != null) {
                    Logger.d(result.toString());
                    float totalScore;
                    int starLevel;
                    // Any except_info other than "0" is treated as a failed evaluation and gives
                    // zero score and zero stars.
                    if (!result.except_info.equals("0")) {
                        totalScore = 0;
                        starLevel = 0;
                    } else {
                        // The score is total_score scaled by 20, and stars are total_score rounded
                        // half up; for example total_score 3.6 gives totalScore 72 and starLevel
                        // (int) 4.1 = 4.
                        totalScore = result.total_score * 20;
                        starLevel = (int) (result.total_score + 0.5);
                    }
                    // The cursor is read again here, so it must not have moved since recording
                    // began; an index outside the segment list returns before any list or view is
                    // touched.
                    int index = mPlayingNode - 1;
                    if (index < 0 || index >= mSrtList.size()) return;
                    mPlayer.getGenDuAgainLayout().setVisibility(View.VISIBLE);
                    mPlayer.getNextLayout().setVisibility(View.VISIBLE);
                    mStarList.set(index, starLevel);
                    // Zero stars are set without animation; otherwise the arrows are hidden while
                    // the stars animate and shown again afterwards, with the previous arrow kept
                    // hidden on the first segment.
                    if (starLevel == 0) {
                        mPlayer.getStarLeverView().setLevel(mStarList.get(index), false);
                    } else {
                        mPlayer.getStarLeverView().setLevel(mStarList.get(index), new AnimatorListenerAdapter() {
                            @Override
                            public void onAnimationStart(Animator animation) {
                                mPlayer.getPreIv().setVisibility(View.INVISIBLE);
                                mPlayer.getNextIv().setVisibility(View.INVISIBLE);
                            }

                            @Override
                            public void onAnimationEnd(Animator animation) {
                                if (index != 0)
                                    mPlayer.getPreIv().setVisibility(View.VISIBLE);
                                mPlayer.getNextIv().setVisibility(View.VISIBLE);
                            }
                        });
                    }
                    mPlayer.getStarLeverView().setVisibility(View.VISIBLE);
                    // Marking the segment as recorded is what lets playThisRecord play it and
                    // makes playSubtitleItem show the replay icon when the learner comes back to
                    // it.
                    mHasRecordList.set(index, true);
                    mPlayer.getGenDuPlayIv().setVisibility(View.VISIBLE);
                    initVoiceAnim();
                    //上传录音所需要的json数据．
                    RecordUploadJsonBean recordJsonBean = mJsonBeanList.get(index);
                    recordJsonBean.setScore((int) (totalScore * 100) / 100.0);
                    recordJsonBean.setVoiceText(mSrtList.get(index).contextC);
                    // getUpFileName builds the same name used by getAudioPath, so the stored
                    // upload name matches the recorded file.
                    recordJsonBean.setUpFilePath(getUpFileName());
                    recordJsonBean.setVID(mVoiceList.get(index).getVid());
                    recordJsonBean.setVoiceDuration(index);
                    // The tips are shown only after the first segment's result.
                    if (index == 0) {
                        TipUtils.getInstance().show((Activity) mContext, R.drawable._2_2_7, "gendu_7");
                        TipUtils.getInstance().show((Activity) mContext, R.drawable._2_2_6, "gendu_6");
                        TipUtils.getInstance().show((Activity) mContext, R.drawable._2_2_5, "gendu_5");
                    }
                    // Ends the waiting spin that afterRecord started once the recording timer ran
                    // out.
                    stopRotateAnim();
                } else {
                    ToastUtils.show("结析结果为空");
                }
            }
        }

        // A failed evaluation clears mRecording and stops the wave and spin, so the speak button
        // accepts a new press.
        @Override
        public void onError(SpeechError speechError) {
            Logger.d("error:" + speechError.getErrorCode() + "," + speechError.getErrorDescription());
            ToastUtils.show(speechError.getErrorDescription());
            mPlayer.getWaveView().stop();
            mRecording = false;
            stopRotateAnim();
        }

        @Override
        public void onEvent(int i, int i1, int i2, Bundle bundle) {
            Logger.d("onEvent: ");
        }
    };

    //总观看的数据model
    private GetVideoQuestionListBean.DataBean.VideoListBean mVideoListBean;

    //qid
    private int mQid;

    //字幕文本数据
    private ArrayList<SubtitlesModel> mSrtList0 = new ArrayList<>();
    /**
     * Repeat-after-me segments with nodes 1..n; index i lines up with mJsonBeanList, mStarList and
     * mHasRecordList, which getNetData fills to the same length.
     */
    private ArrayList<SubtitlesModel> mSrtList = new ArrayList<>();
    //json数据
    private List<RecordUploadJsonBean> mJsonBeanList = new ArrayList<>();
    //每段录音的星级
    private List<Integer> mStarList = new ArrayList<>();
    //每段是否已录音
    private List<Boolean> mHasRecordList = new ArrayList<>();
    //正在播放的字幕结点
    private int mPlayingNode = 1;
    //配音list
    private List<GetQuestionByQIDBean.DataBean.VoiceListBean> mVoiceList;
    //presenter
    private EnlightenPresenter mPresenter;
    //playView
    private KyPlayer mPlayer;
    //是否观看完毕
    private boolean mHasComplete;
    // 字幕文件
    private File mSrtFile;
    //播放录音动画对象
    private AnimationDrawable mPlayVoiceDrawable;
    /**
     * Plays back the learner's own recording; its prepared and completion listeners set in
     * initView start and stop the play icon animation.
     */
    private MediaPlayerACS mMediaPlayer;


    //状态
    private enum Status {
        /**
         * Tells playSubtitleItem how to move the cursor: Pre steps back one segment, Next steps
         * forward one, Cur replays the current one.
         */
        Pre,
        Cur,
        Next
    }


    /**
     * A redo event switches to follow-read mode, rewinds the cursor to node 1, clears every star
     * and recorded flag, then replays the first segment; the cursor must be reset before
     * playSubtitleItem reads it.
     */
    @Override
    protected void distributeEvent(EventMsg eventMsg) {
        String tag = eventMsg.getTag();
        if ("QJXX_REDO".equals(tag)) {
            genduStatus();
            mPlayingNode = 1;
            for (int i = 0; i < mHasRecordList.size(); i++) {
                mHasRecordList.set(i, false);
                mStarList.set(i, 0);
            }
            playSubtitleItem(Status.Cur);
        }
        // The GO2GC event closes this screen.
        if ("GO2GC".equals(tag)) {
            finish();
        }
    }


    /**
     * getPreAtyData must run before initView, which reads mVideoListBean, and the player must be
     * the content view before initView wires its children.
     */
    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        getPreAtyData();
        //初始化数据
        mPresenter = new EnlightenPresenter(mContext);
        //初始化播放器
        mPlayer = new KyPlayer(mContext);
        setContentView(mPlayer);

        initView();
        getNetData();

    }


    /**
     * Registers an accurate-seek option on the shared GSYVideoManager so a seek lands on the
     * requested time instead of a nearby keyframe.
     */
    private void initPlayerOpt() {
        //视频优化设置
        //准确下拖动
        VideoOptionModel seek = new VideoOptionModel(IjkMediaPlayer.OPT_CATEGORY_PLAYER, "enable-accurate-seek", 1);
        List<VideoOptionModel> optionModels = new ArrayList<>();
        optionModels.add(seek);
        GSYVideoManager.instance().setOptionModelList(optionModels);
    }


    /**
     * After pausing, the restart icon is shown so playback resumes only when the learner taps it.
     */
    @Override
    protected void onPause() {
        super.onPause();
        //暂停后,令播放开始的按钮显示
        mPlayer.onVideoPause();
        mPlayer.getRestartIv().setVisibility(View.VISIBLE);
    }

    /**
     * Releases both players, cancels any running evaluation and disposes all three timers so no
     * callback touches the views after destruction.
     */
    @Override
    protected void onDestroy() {
        super.onDestroy();
        if (mPlayer != null)
            mPlayer.release();
        if (mMediaPlayer != null)
            mMediaPlayer.release();
        if (mIse != null)
            mIse.cancel();
        RxUtils.dispose(mTimer);
        RxUtils.dispose(mDisposable);
        RxUtils.dispose(mAnimTimer);
    }

    @Override
    public void onConfigurationChanged(Configuration newConfig) {
        super.onConfigurationChanged(newConfig);
        if (getResources().getConfiguration().orientation == Configuration.ORIENTATION_LANDSCAPE) {//横屏
        } else if (getResources().getConfiguration().orientation == Configuration.ORIENTATION_PORTRAIT) {//竖屏
        }
        if (newConfig.hardKeyboardHidden == Configuration.HARDKEYBOARDHIDDEN_NO) {
        } else if (newConfig.hardKeyboardHidden == Configuration.HARDKEYBOARDHIDDEN_YES) {

        }
    }

    /*********************************************
     * 数据请求
     ***********************************************/
    //初始化网络数据
    private void getNetData() {
        // Loads the voice list for mQid; a network error or a non-zero response code closes the
        // screen, and so does an empty or null list.
        mPresenter.getGetQuestionByQIDBean(mQid, new NetObserver<GetQuestionByQIDBean>() {
            @Override
            protected void onStart() {
                showProgressDialog();
            }

            @Override
            public void onError(ExceptionHandle.ResponseThrowable e) {
                dismissProgressDialog();
                ToastUtils.show(getString(R.string.net_err));
                finish();
            }

            @Override
            public void onComplete() {
                dismissProgressDialog();
                // The first-visit tip is shown once the request finishes without error.
                TipUtils.getInstance().show((Activity) mContext, R.drawable._2_3_1, "qjxx_1");
            }

            @Override
            public void onNext(GetQuestionByQIDBean getQuestionByQIDBean) {
                if (getQuestionByQIDBean.getCode() != 0) {
                    ToastUtils.show("数据异常");
                    finish();
                    return;
                }
                mVoiceList = getQuestionByQIDBean.getData().getVoiceList();
                if (mVoiceList == null || mVoiceList.size() == 0) {
                    ToastUtils.show("暂无数据");
                    finish();
                    return;
                }
                //根据数据构造跟读字幕
                setSrtDataFromVoiceList();
                //配音json
                for (int i = 0; i < mVoiceList.size(); i++) {
                    mJsonBeanList.add(new RecordUploadJsonBean());
                    mHasRecordList.add(false);
                    mStarList.add(0);
                }
            }
        });
    }

    //获取前一个页面传递的数据
    private void getPreAtyData() {
        // A missing qid extra leaves mQid at -1; that value still goes into the request, the cache
        // directory and the recording path.
        Intent intent = getIntent();
        mQid = intent.getIntExtra("qid", -1);
        mVideoListBean = intent.getParcelableExtra("videoListBean");
    }

    //讯飞语音评测初始化
    private void initXunFei() {
        // The evaluator is created without an init listener; its parameters are set again before
        // each recording in onTouch.
        mIse = SpeechEvaluator.createEvaluator(this, null);
    }


    @Override
    public void onBackPressed() {
        super.onBackPressed();
        MobclickAgent.onEvent(mContext, "scene_back");
    }

    /*********************************************
     * 视图
     ***********************************************/
    //初始化布局
    private void initView() {
        // The playback player's lifecycle listeners drive the play icon animation: it starts on
        // prepare and rewinds on completion.
        mMediaPlayer = new MediaPlayerACS();
        mMediaPlayer.setOnPreparedListener(mp -> startVoiceAnim());
        mMediaPlayer.setOnCompletionListener(mp -> {
            stopVoiceAnim();
        });
        initXunFei();
        mPlayer.getBackButton().setOnClickListener(v -> {//返回按钮
            MobclickAgent.onEvent(mContext, "scene_back");
            finish();
        });
        // 禁用双击暂停
        mPlayer.setEnableDoubleClickEvent(false);
        //数据获取
        String videoName = mVideoListBean.getTitle().trim();
        // Cover, subtitle and video addresses are a fixed base joined to the relative paths
        // carried in the video bean.
        mImgUrl = "http://video.example" + mVideoListBean.getImgUrl();
        String srtUrl = "http://video.example" + mVideoListBean.getSrtUrl();
        String videoUrl = "http://video.example" + mVideoListBean.getVideoUrl();

        //下载图片
        loadImg(mImgUrl);
        //字幕下载到本地，获取其本地Path
        mSrtFile = new File(Constants.SRT_DIR, CommonUtils.getNameFromUrl(srtUrl));
        if (mSrtFile.exists()) {
            setSrtData();
        } else {
            EnlightenPresenter presenter = new EnlightenPresenter(mContext);
            presenter.download(srtUrl, mSrtFile.getParent(), mSrtFile.getName(), new Callback() {
                @Override
                public void onSucess(String s) {
                }

                @Override
                public void onCompleted() {
                    // Skips parsing if the context is already gone when the download finishes.
                    if (mContext == null) return;
                    setSrtData();
                }

                @Override
                public void onError(Throwable throwable) {
                }
            });
        }
        // Videos are cached in a folder per qid, as getVideoCacheDir returns.
        mPlayer.setUp(videoUrl, true, getVideoCacheDir(), videoName + "");
        // The screen starts on the completion overlay with the normal start button hidden, so the
        // first play goes through the restart icon.
        mPlayer.getStartButton().setVisibility(View.GONE);
        mPlayer.getCompletePlayLayout().setVisibility(View.VISIBLE);
        //观看按钮
        mPlayer.getRestartIv().setOnClickListener(v -> {
            MobclickAgent.onEvent(mContext, "scene_watch");
            mPlayer.getCompletePlayLayout().setVisibility(View.GONE);
            mPlayer.startPlayLogic();
        });

        //开始跟读按钮
        mPlayer.getGo2GenDuIv().setOnClickListener(v -> {
            // Follow-read stays locked until the video has played to the end once, which sets
            // mHasComplete in onAutoComplete.
            if (!mHasComplete) return;
            MobclickAgent.onEvent(mContext, "scene_speak");
            genduStatus();
            playSubtitleItem(Status.Cur);
        });

        //中英切换
        mPlayer.getCnOrEnTv().setOnClickListener(v -> {
            // The selected state records the current mode: a tap while selected switches the
            // subtitles to English only, otherwise to both languages, and then the state flips.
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

        //再读一遍按钮
        mPlayer.getGenDuAgainIv().setOnClickListener(v -> {
            // Replaying the segment is ignored while recording, and any recording playback stops
            // first so the two sounds do not overlap.
            if (mRecording) return;
            stopVoice();
            playSubtitleItem(Status.Cur);
        });

        //播放录音文件
        mPlayer.getGenDuPlayIv().setOnClickListener(v -> {
            if (mRecording) return;
            // A segment video that is still playing is paused before the learner's recording
            // plays.
            if (GSYVideoManager.instance().getMediaPlayer().isPlaying()) {
                GSYVideoManager.onPause();
                mPlayer.getGenDuAgainLayout().setVisibility(View.VISIBLE);
            }
            playThisRecord();
        });

        //视频播放监听
        mPlayer.setVideoAllCallBack(new SampleListener() {

            @Override
            public void onAutoComplete(String url, Object... objects) {
                super.onAutoComplete(url, objects);
                //完成播放后显示的结束界面
                mHasComplete = true;
                mPlayer.getCompletePlayLayout().setVisibility(View.VISIBLE);
                mPlayer.getGo2GenDuIv().setImageResource(R.drawable.initiation_icon_speak02);
                RxUtils.dispose(mAnimTimer);
                // Pulses the follow-read button every 10 s, starting at once; the previous pulse
                // timer is disposed first so only one runs.
                mAnimTimer = Observable.interval(0, 10 * 1000, TimeUnit.MILLISECONDS)
                        .subscribeOn(Schedulers.io())
                        .observeOn(AndroidSchedulers.mainThread())
                        .subscribe(aLong -> {
                            if (mContext == null) {
                                RxUtils.dispose(mAnimTimer);
                                return;
                            }
                            AnimUtils.getScaler(mPlayer.getHolder().mGo2GenDuLl, 10 * 1000).start();
                        });
                TipUtils.getInstance().show((Activity) mContext, R.drawable._2_3_2, "qjxx_2");
            }
        });
        //播放时的进度监听
        mPlayer.onProgressChanger(progress -> {
            // Progress arrives as a percentage and is turned into milliseconds, so 25 on a 120000
            // ms video gives 30000 ms.
            if (mVoiceList == null || mVoiceList.size() == 0) return;
            onProgressChange((int) (progress / 100f * mPlayer.getDuration()));
        });

        // Going back pauses the video and recording playback before the cursor moves one segment
        // back.
        mPlayer.getPreIv().setOnClickListener(v -> {
            if (mRecording) return;
            if (GSYVideoManager.instance().getMediaPlayer().isPlaying())
                GSYVideoManager.onPause();
            stopVoice();
            playSubtitleItem(Status.Pre);
        });

        mPlayer.getNextIv().setOnClickListener(v -> {
            if (mRecording) return;
            if (GSYVideoManager.instance().getMediaPlayer().isPlaying())
                GSYVideoManager.onPause();
            stopVoice();

            // On the last node, next opens the finish dialog instead of advancing past the end of
            // the lists.
            if (mPlayingNode == mSrtList.size()) {
                onClickLastItem();
                return;
            }
            playSubtitleItem(Status.Next);
        });

        mPlayer.getPublishLayout().setOnClickListener(v -> {
        });

        //跟读按钮touch监听
        mPlayer.getGenDuSpeakIv().setOnTouchListener(this);

    }

    /**
     * mImgPath is set to "" when the download starts and to the file path only on completion, so
     * until then onClickLastItem passes an empty or null path.
     */
    private void loadImg(String imgUrl) {
        final File file = new File(Constants.IMAGE_DIR, CommonUtils.getNameFromUrl(imgUrl));
        mPresenter.download(imgUrl, file.getParent(), file.getName(), new Callback() {
            @Override
            public void onStart() {
                mImgPath = "";
            }

            @Override
            public void onSucess(String s) {

            }

            @Override
            public void onCompleted() {
                mImgPath = file.getAbsolutePath();
            }

            @Override
            public void onError(Throwable throwable) {

            }
        });
    }

    //播放到了最后一个的时候，点击了next
    private void onClickLastItem() {
        //弹窗 -> 生成作品
        new CustomDialog(mContext)
                .setIcon(R.drawable.initiation_icon_hedgehog)
                .setTitle(getString(R.string.qjxx_complete_dialog_title))
                .setMsg2(getString(R.string.qjxx_complete_dialog_content))
                .setTwoButtonStyle(false, true)
                .setOnLeftListener(getString(R.string.qjxx_complete_dialog_cancel), null)
                .setOnRightListener(getString(R.string.qjxx_complete_dialog_next), dialog -> {
                    // Passes the collected upload beans and segments to the result screen;
                    // mJsonBeanList is declared as a List but was created as an ArrayList, so the
                    // cast holds.
                    Intent intent = new Intent(mContext, HomeQJXX_ResultActivity.class);
                    intent.putExtra("qid", mQid);
                    intent.putExtra("videoListBean", mVideoListBean);
                    intent.putParcelableArrayListExtra("mJsonBeanList", (ArrayList) mJsonBeanList);
                    intent.putParcelableArrayListExtra("mSrtList", mSrtList);
                    intent.putExtra("mImgPath", mImgPath);
                    intent.putExtra("img_url", mImgUrl);
                    startActivity(intent);
                })
                .show();
    }

    //生成跟读状态界面
    private void genduStatus() {
        // Switches the player into follow-read mode: the completion overlay, full subtitles,
        // bottom bar, auto-hide timer, play button and seeking are all turned off, and the
        // follow-read controls are shown.
        mPlayer.setStatus(1);
        mPlayer.getCompletePlayLayout().setVisibility(View.GONE);
        mPlayer.getSubtitleView0().setVisibility(View.GONE);
        mPlayer.setHideBottomContainer(true);
        mPlayer.setRunAutoTimer(false);
        mPlayer.getGenDuCantainer().setVisibility(View.VISIBLE);
        mPlayer.isShowPlayButton(false);
        mPlayer.setCanSeek(false);
        mPlayer.getGenDuAgainLayout().setVisibility(View.GONE);
    }

    @NonNull
    private File getVideoCacheDir() {
        return new File(Constants.VIDEO_DIR + File.separator + mQid);
    }


    /**
     * 播放录音文件
     **/
    private void playThisRecord() {
        // Playback is refused until the current segment has a finished evaluation, as
        // mHasRecordList records.
        if (!mHasRecordList.get(mPlayingNode - 1)) {
            ToastUtils.show("请先录音~");
            return;
        }
        //目标录音文件地址
        String audioPath = getAudioPath();
        // reset is needed before a new data source; prepare runs synchronously, so start follows
        // immediately, and an IOException is only printed.
        mMediaPlayer.reset();
        try {
            mMediaPlayer.setDataSource(audioPath);
            mMediaPlayer.prepare();
        } catch (IOException e) {
            e.printStackTrace();
        }
        Logger.d("audioPath=" + audioPath);
        mMediaPlayer.start();
    }

    /**
     * 视频播放进度变化时
     */
    private void onProgressChange(int progress) {
        // Keeps the full subtitle view in step with the video and refreshes the "current/total"
        // counter.
        mPlayer.getSubtitleView0().seekTo(progress);
        if (mPlayingNode >= 0)
            setNum(mPlayingNode);
    }

    /**
     * 数据组装
     ***/

    //根据配音列表构造跟读字幕数据
    private void setSrtDataFromVoiceList() {
        // Rebuilds the segment list from the voice list; node i + 1 matches the 1-based
        // mPlayingNode, and contextC holds the match text later sent to the evaluator.
        mSrtList.clear();
        for (int i = 0; i < mVoiceList.size(); i++) {
            GetQuestionByQIDBean.DataBean.VoiceListBean voiceListBean = mVoiceList.get(i);
            String englishText = voiceListBean.getRecContent();
            englishText = CommonUtils.trim(englishText);
            String chineseText = voiceListBean.getRecMatchText();
            chineseText = CommonUtils.trim(chineseText);
            String recStartEnd = voiceListBean.getRecStartEnd();
            // Strips everything except digits, dots and hyphens, then splits on '-': "[1.5-3.25]"
            // becomes "1.5-3.25", giving start 1500 ms and end 3250 ms; a value without a hyphen
            // throws here.
            String recStartEndText = recStartEnd.replaceAll("[^\\d.\\-]", "");
            String[] split = recStartEndText.split("-");
            //时间戳ms
            int startInMill = (int) (Double.parseDouble(split[0]) * 1000.0);
            int endInMill = (int) (Double.parseDouble(split[1]) * 1000.0);
            //跟读文本
            SubtitlesModel srt = new SubtitlesModel();
            srt.node = i + 1;
            srt.contextC = chineseText;
            srt.contextE = englishText;
            srt.start = startInMill;
            srt.end = endInMill;
            mSrtList.add(srt);
        }
        Logger.t("json").json(new Gson().toJson(mSrtList));
        // The segment view receives the segments, and playSubtitleItem later moves it from node to
        // node.
        mPlayer.getSubtitleView1().setData(mSrtList);
    }

    //本地字幕文件->字幕View
    private void setSrtData() {
        // Parses the cached subtitle file into mSrtList0, which feeds only the subtitle view used
        // while watching.
        String path = mSrtFile.getAbsolutePath();
        mSrtList0 = SubtitleUtils.getSrtListFromPath(path);
        Logger.t("json").d("path = " + path);
        Logger.t("json").json(new Gson().toJson(mSrtList0));
        //设置字幕
        mPlayer.getSubtitleView0().setData(mSrtList0);
    }

    /**
     * 显示跟读进度
     */
    @SuppressLint("SetTextI18n")
    private void setNum(int curNode) {
        // Shows the node against the voice list size, so node 3 of 12 reads "3/12"; mVoiceList
        // must already be loaded.
        int size = mVoiceList.size();
        mPlayer.getGenDuCountTv().setText(curNode + "/" + size);
    }


    @NonNull
    @Override
    protected int initScreenOrientation() {
        // Fixes this screen to landscape.
        return HORIZONTAL;
    }


    /**
     * 播放具体的字幕条目:
     * 加载相关数据，seek到起点，播放到终点时暂停
     ***/
    private void playSubtitleItem(Status status) {
        // Does nothing until segments exist; the cursor moves before the range check, and the
        // star, next and replay views are then restored from that segment's saved state.
        if (mSrtList == null || mSrtList.size() == 0 || mPlayingNode < 1) return;
        switch (status) {
            case Next:
                mPlayingNode++;
                break;
            case Pre:
                mPlayingNode--;
                break;
            default:
        }
        final int index = mPlayingNode - 1;
        if (index >= mStarList.size()) return;
        mPlayer.getGenDuAgainLayout().setVisibility(View.GONE);
        mPlayer.getStarLeverView().setLevel(mStarList.get(index), false);
        mPlayer.getNextLayout().setVisibility(mHasRecordList.get(index) ? View.VISIBLE : View.GONE);
        mPlayer.getGenDuPlayIv().setVisibility(mHasRecordList.get(index) ? View.VISIBLE : View.GONE);
        initVoiceAnim();
        mPlayer.getPreIv().setVisibility(View.VISIBLE);
        // The previous arrow is hidden on the first segment, so the cursor cannot go below 1.
        if (index == 0) {
            mPlayer.getPreIv().setVisibility(View.GONE);
        }
        SubtitlesModel subtitlesModel = mSrtList.get(index);
        if (subtitlesModel == null) return;
        int start = subtitlesModel.start;
        int end = subtitlesModel.end;
        // The seek start is clamped at 0 and set before startPlayLogic so playback begins at the
        // segment's start.
        int seekStart = start - 0;
        seekStart = seekStart < 0 ? 0 : seekStart;
        mPlayer.setSeekOnStart(seekStart);
        mPlayer.startPlayLogic();
        mPlayer.getSubtitleView1().seekToNode(mPlayingNode);
        // Disposes the previous segment's poller so only the current segment's end can pause the
        // video.
        RxUtils.dispose(mDisposable);
        mPlayer.setVideoAllCallBack(new SampleListener() {
            @Override
            public void onPrepared(String url, Object... objects) {
                super.onPrepared(url, objects);
                // Once prepared, polls every 100 ms after a 500 ms delay; when the position passes
                // this segment's captured end it pauses the video, shows the replay control and
                // disposes itself.
                mDisposable = Observable.interval(500, 100, TimeUnit.MILLISECONDS)
                        .subscribeOn(Schedulers.io())
                        .observeOn(AndroidSchedulers.mainThread())
                        .subscribe(aLong -> {
                            if (mContext == null) return;
                            if (mPlayer.getCurrentPositionWhenPlaying() > end) {
                                GSYVideoManager.onPause();
                                mPlayer.getGenDuAgainLayout().setVisibility(View.VISIBLE);
                                //第一条时显示提示
                                if (index == 0) {
                                    TipUtils.getInstance().show((Activity) mContext, R.drawable._2_2_4, "gendu_4");
                                    TipUtils.getInstance().show((Activity) mContext, R.drawable._2_2_3, "gendu_3");
                                }
                                RxUtils.dispose(mDisposable);
                            }
                        });
            }
        });
    }


    //return true表示不再响应后续事件
    @Override
    public boolean onTouch(View v, MotionEvent event) {
        // Without segments the touch is not consumed; otherwise every event is consumed and only
        // ACTION_DOWN acts, so lifting the finger does not end the recording.
        if (mSrtList == null || mSrtList.size() == 0) return false;
        //按下时录音，停止播放
        if (event.getAction() == MotionEvent.ACTION_DOWN) {
            if (GSYVideoManager.instance().getMediaPlayer().isPlaying()) {
                GSYVideoManager.onPause();
                mPlayer.getGenDuAgainIv().setVisibility(View.VISIBLE);
            }
            stopVoice();
            // A press during a recording is consumed without starting another one.
            if (mRecording) {
                return true;
            }
            // Microphone permission is requested on every press; a denial shows a toast and opens
            // the app's settings page.
            RxPermissions rxPermissions = new RxPermissions((Activity) mContext);
            rxPermissions.request(Manifest.permission.RECORD_AUDIO)
                    .subscribe(aBoolean -> {
                        if (aBoolean) {
                            mRecording = true;
                            int index = mPlayingNode - 1;
                            // Parameters, including the output path from getAudioPath, must be set
                            // before startEvaluating.
                            XunfeiParameterUtils.setParams(mIse, false, getAudioPath());
                            if (mIse != null) {
                                // An out-of-range cursor closes the screen, and a segment with
                                // blank text cancels the recording before anything starts.
                                if (index < 0 || index >= mSrtList.size()) {
                                    ToastUtils.show("数据异常,请重试");
                                    finish();
                                    return;
                                }
                                String result = mSrtList.get(index).contextC;
                                if (result == null || result.trim().isEmpty()) {
                                    mRecording = false;
                                    return;
                                }
                                mIse.startEvaluating(result, null, mEvaluatorListener);
                            }
                            // Clears the stored result for this segment so the old stars and
                            // replay icon disappear while the new attempt runs.
                            mHasRecordList.set(index, false);
                            mPlayer.getGenDuPlayIv().setVisibility(View.GONE);
                            mStarList.set(index, 0);
                            mPlayer.getStarLeverView().setLevel(0, false);
                            mPlayer.getStarLeverView().setVisibility(View.INVISIBLE);
                            mPlayer.getNextLayout().setVisibility(View.GONE);
                            mPlayer.getWaveView().start();
                            RxUtils.dispose(mTimer);
                            // Recording always lasts five seconds: the timer calls afterRecord,
                            // and the ring fills over the same 5000 ms.
                            mTimer = Observable.timer(5000, TimeUnit.MILLISECONDS)
                                    .subscribeOn(Schedulers.io())
                                    .observeOn(AndroidSchedulers.mainThread())
                                    .subscribe(aLong -> afterRecord());
                            mPlayer.getHolder().mCircularView.setAnimProgress(100, 5000);
                            mPlayer.getHolder().mCircularView.setVisibility(View.VISIBLE);
                        } else {
                            ToastUtils.show("无法录音,请检查是否授权录音权限");
                            //跳转到系统设置界面
                            mContext.startActivity(IntentUtils.getAppDetailSettingIntent());
                        }
                    });
        }
        return true;
    }

    /**
     * 停止播放录音文件和原声
     */
    private void stopVoice() {
        // Pauses rather than stops, and rewinds the play icon animation.
        if (mMediaPlayer != null && mMediaPlayer.isPlaying()) {
            mMediaPlayer.pause();
        }
        stopVoiceAnim();
    }

    //录音结束的时候
    void afterRecord() {
        // Stopping the evaluator makes it deliver the final result to onResult; the spin stands
        // for the wait until then.
        mPlayer.getWaveView().stop();
        if (mIse != null)
            if (mIse.isEvaluating()) {
                mIse.stopEvaluating();
            }
        mPlayer.getHolder().mCircularView.setVisibility(View.INVISIBLE);
        startRotateAnim();
    }


    //旋转动画
    private void startRotateAnim() {
        // Spins only while a recording is still awaiting its result.
        if (!mRecording) return;
        if (mRecordIvAnim == null) {
            // Goes from 0 to 719280 degrees in 4995 s, which is 144 degrees per second, one turn
            // every 2.5 s.
            mRecordIvAnim = ValueAnimator.ofInt(0, 360 * 999 * 2);
            mRecordIvAnim.setInterpolator(new LinearInterpolator());
        }
        mRecordIvAnim.setDuration(1000 * 5 * 999);
        mRecordIvAnim.addUpdateListener(animation -> {
            int degree = (int) animation.getAnimatedValue();
            mPlayer.getGenDuSpeakIv().setRotation(degree);
        });
        mRecordIvAnim.start();
    }

    private void stopRotateAnim() {
        // Hides the countdown ring, cancels the spin and puts the speak button back upright.
        mPlayer.getHolder().mCircularView.setVisibility(View.INVISIBLE);
        if (mRecordIvAnim != null)
            mRecordIvAnim.cancel();
        mPlayer.getGenDuSpeakIv().setRotation(0);
    }

    // 开始播放动画
    private void startVoiceAnim() {
        // initVoiceAnim rewinds the icon first, so playback animation always starts from frame 0.
        initVoiceAnim();
        if (!mPlayVoiceDrawable.isRunning()) {
            mPlayVoiceDrawable.start();
        }
    }

    // 结束播放动画
    private void stopVoiceAnim() {
        // Leaves the play icon on its first frame.
        initVoiceAnim();
        if (mPlayVoiceDrawable.isRunning()) {
            mPlayVoiceDrawable.stop();
            mPlayVoiceDrawable.selectDrawable(0);
        }
    }

    // 播放动画初始化
    private void initVoiceAnim() {
        // The drawable is read lazily from the play icon, then stopped and set back to frame 0.
        if (mPlayVoiceDrawable == null) {
            mPlayVoiceDrawable = (AnimationDrawable) mPlayer.getGenDuPlayIv().getDrawable();
        }
        mPlayVoiceDrawable.stop();
        mPlayVoiceDrawable.selectDrawable(0);
    }


    //获取上传文件名
    @NonNull
    String getUpFileName() {
        // The name is the user id plus the current segment's vid with a .wav extension; it is used
        // both for the local file and for the upload bean, so recording the same segment again
        // overwrites it.
        int index = mPlayingNode - 1;
        if (index == mVoiceList.size()) {
            return "wtf";
        }
        return AppUserInfo.getUID() + "_" + mVoiceList.get(index).getVid() + ".wav";
    }


    //录音保存路径
    public String getAudioPath() {
        // Recordings are stored under RECORD_DIR by category id and qid, then the name from
        // getUpFileName.
        return Constants.RECORD_DIR + IndexAty.CATE_ID_QJXX
                + File.separator + mQid
                + File.separator + getUpFileName();
    }


    //是否全屏
    @Override
    protected boolean initFullscreen() {
        // Runs this screen fullscreen.
        return true;
    }

}
