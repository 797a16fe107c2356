/*
 * Plays a story video with its full subtitle track, then runs a follow-along mode where each
 * spoken segment plays alone, the user holds a button to record, and a speech evaluator scores the
 * attempt as stars. onCreate reads the question id and video bean, builds the player view, wires
 * every control in initView and then fetches the segment list over the network. That list yields
 * subtitle models and three parallel per-segment lists: upload bean, recorded flag and star count.
 * The 1-based mPlayingNode is shared state that playback, recording, scoring, file naming and the
 * counter all read. After the last segment, a dialog hands the collected upload beans to the
 * result screen.
 */
package com.syvotix.english.children.ui.activity;

import android.Manifest;
import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;
import android.animation.ValueAnimator;
import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.Intent;
import android.graphics.drawable.AnimationDrawable;
import android.media.MediaPlayer;
import android.os.Bundle;
import android.os.Parcelable;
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
import com.syvotix.english.children.net.Callback;
import com.syvotix.english.children.net.ExceptionHandle;
import com.syvotix.english.children.net.NetObserver;
import com.syvotix.english.children.presenter.EnlightenPresenter;
import com.syvotix.english.children.subtitle.srt.SubtitleUtils;
import com.syvotix.english.children.subtitle.srt.SubtitleView;
import com.syvotix.english.children.subtitle.srt.SubtitlesModel;
import com.syvotix.english.children.ui.view.CustomDialog;
import com.syvotix.english.children.ui.view.player.YuekeFuxiPlayer;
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
 * 细节问题：
 * 1、切换播放不同题目，一些状况的设置
 * 2、各种动画的取消修改（用完记得取消，防止泄漏）
 * 3、字幕的获取与操作
 */
public class HomeGSGD_PlayAty extends BaseActivity implements View.OnTouchListener {
    /**
     * Custom player view that serves as the whole content view; it owns both subtitle views, the
     * follow-along controls, the wave view and the circular countdown ring used below.
     */
    private YuekeFuxiPlayer mPlayer;
    private EnlightenPresenter mPresenter;
    /**
     * Read from the intent in getPreData; initView dereferences it without a null check, so the
     * intent must carry this extra.
     */
    private GetVideoQuestionListBean.DataBean.VideoListBean mVideoListBean;
    private File mSrtFile;
    private ValueAnimator mRecordIvAnim;
    /**
     * Falls back to -1 when the intent has no "qid"; it is used for the request, the video cache
     * directory and the recording path.
     */
    private int mQid;
    /**
     * Stays null until the request succeeds, which is why the progress callback and setNum check
     * it before use.
     */
    private List<GetQuestionByQIDBean.DataBean.VoiceListBean> mVoiceList;
    /**
     * Repeating breathing-animation timer started when the video finishes; it is disposed before
     * each restart and in onDestroy.
     */
    private Disposable mAnimTimer;
    /**
     * Single 5 s timer that ends a recording through afterRecord.
     */
    private Disposable mTimer;
    /**
     * Polling subscription that pauses the video at the end of the current segment.
     */
    private Disposable mDisposable;
    /**
     * Segment subtitles built from the voice list, one model per segment with node i + 1; it feeds
     * subtitle view 1 and drives follow-along playback.
     */
    private ArrayList<SubtitlesModel> mSrtList = new ArrayList<>();
    /**
     * Subtitles parsed from the downloaded subtitle file; they feed subtitle view 0, shown while
     * the full video plays.
     */
    private ArrayList<SubtitlesModel> mSrtList0 = new ArrayList<>();
    /**
     * True from the moment recording is granted until the evaluator reports a result or an error;
     * while set, replay, previous, next, my-recording playback and a new recording are all
     * refused, and startRotateAnim only runs when it is still true.
     */
    private boolean mRecording;
    private SpeechEvaluator mIse;
    private MediaPlayer mMediaPlayer;
    private String mImgPath;
    /**
     * These three lists are filled together in getNetData, one entry per voice item, so each is
     * indexed by mPlayingNode - 1.
     */
    private List<RecordUploadJsonBean> mJsonBeanList = new ArrayList<>();
    private List<Boolean> mHasRecordList = new ArrayList<>();
    private List<Integer> mStarList = new ArrayList<>();
    /**
     * Loaded lazily from the play-my-recording icon in initVoiceAnim.
     */
    private AnimationDrawable mPlayVoiceDrawable;
    //表示当前播放的结点，范围：1-mSrtList.size()
    private int mPlayingNode = 1;

    /**
     * Both event tags simply close this page.
     */
    @Override
    protected void distributeEvent(EventMsg msg) {
        switch (msg.getTag()) {
            case "CLICK_ONE2ONE":
                finish();
                break;
            case "BACK2STORY_LIST":
                finish();
                break;
            default:
                break;
        }
    }

    /**
     * Order matters: getPreData must run before initView, which reads mVideoListBean, and the
     * presenter must exist before getNetData uses it.
     */
    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        getPreData();
        mPresenter = new EnlightenPresenter(mContext);
        mPlayer = new YuekeFuxiPlayer(mContext);
        setContentView(mPlayer);
        initView();
        getNetData();
    }

    //开启精确 seek
    private void initPlayerOpt() {
        // Accurate seek lets the player start at a segment's exact millisecond start rather than a
        // nearby keyframe; the list replaces the shared manager's option list.
        VideoOptionModel videoOptionModel =
                new VideoOptionModel(IjkMediaPlayer.OPT_CATEGORY_PLAYER, "enable-accurate-seek", 1);
        List<VideoOptionModel> list = new ArrayList<>();
        list.add(videoOptionModel);
        GSYVideoManager.instance().setOptionModelList(list);
    }

    /**
     * Loads the segments for mQid; the progress dialog is shown on start and dismissed on
     * completion or error.
     */
    private void getNetData() {
        mPresenter.getGetQuestionByQIDBean(mQid, new NetObserver<GetQuestionByQIDBean>() {
            @Override
            protected void onStart() {
                showProgressDialog();
            }

            @Override
            public void onNext(GetQuestionByQIDBean bean) {
                // A non-zero code or an empty voice list shows a toast and closes the page, so
                // later code can assume at least one segment.
                if (bean.getCode() != 0) {
                    ToastUtils.show("数据异常");
                    finish();
                    return;
                }
                mVoiceList = bean.getData().getVoiceList();
                if (mVoiceList == null || mVoiceList.size() == 0) {
                    ToastUtils.show("暂无数据");
                    finish();
                    return;
                }

                //初始化数据
                setSrtDataFromVoiceList();
                // Seeds each parallel list with defaults (empty bean, not recorded, 0 stars) so
                // set(index, ...) calls made later never go out of range.
                for (int i = 0; i < mVoiceList.size(); i++) {
                    mJsonBeanList.add(new RecordUploadJsonBean());
                    mHasRecordList.add(false);
                    mStarList.add(0);
                }
            }

            @Override
            public void onComplete() {
                // The first-time guide tip keyed "gendu_1" is shown only after loading finishes.
                dismissProgressDialog();
                //新手引导
                TipUtils.getInstance()
                        .show((Activity) mContext, R.drawable._2_2_1, "gendu_1");
            }

            // Any network failure closes the page after a toast.
            @Override
            public void onError(ExceptionHandle.ResponseThrowable e) {
                dismissProgressDialog();
                ToastUtils.show(getString(R.string.net_err));
                finish();
            }
        });
    }

    private void getPreData() {
        mQid = getIntent().getIntExtra("qid", -1);
        mVideoListBean = getIntent().getParcelableExtra("videoListBean");
    }

    @Override
    protected void onPause() {
        super.onPause();
        mPlayer.onVideoPause();
        mPlayer.getRestartIv().setVisibility(View.VISIBLE);
    }

    /**
     * Releases both players, cancels the evaluator and disposes all three timers so no callback
     * touches the view after destruction.
     */
    @Override
    protected void onDestroy() {
        super.onDestroy();
        if (mPlayer != null) {
            mPlayer.release();
        }
        if (mMediaPlayer != null) {
            mMediaPlayer.release();
        }
        if (mIse != null) {
            mIse.cancel();
        }
        RxUtils.dispose(mTimer);
        RxUtils.dispose(mDisposable);
        RxUtils.dispose(mAnimTimer);
    }

    private void initXunFei() {
        mIse = SpeechEvaluator.createEvaluator(this, null);
    }

    @Override
    public void onBackPressed() {
        super.onBackPressed();
        //友盟
        MobclickAgent.onEvent(mContext, "storyrepeat_back");
    }

    /**
     * Wires every control; it expects mPlayer and mVideoListBean to be set already.
     */
    private void initView() {
        mMediaPlayer = new MediaPlayer();
        // The speaker icon animates only between prepare and completion of my-recording playback.
        mMediaPlayer.setOnPreparedListener(player -> startVoiceAnim());
        mMediaPlayer.setOnCompletionListener(player -> stopVoiceAnim());

        initXunFei();
        mPlayer.getBackButton().setOnClickListener(v -> {
            //友盟
            MobclickAgent.onEvent(mContext, "storyrepeat_back");
            finish();
        });
        mPlayer.setEnableDoubleClickEvent(false);

        // The title is trimmed, and every media address is a fixed base prefixed to the bean's
        // relative path.
        String title = mVideoListBean.getTitle().trim();
        String imgUrl = "http://media.example" + mVideoListBean.getImgUrl();
        String srtUrl = "http://media.example" + mVideoListBean.getSrtUrl();
        String videoUrl = "http://media.example" + mVideoListBean.getVideoUrl();

        loadImg(imgUrl);

        // The subtitle file is cached under the subtitle directory by its URL file name; an
        // existing file is parsed at once, otherwise it is downloaded and parsed on completion,
        // and a failed download leaves subtitle view 0 empty.
        mSrtFile = new File(Constants.SRT_DIR, CommonUtils.getNameFromUrl(srtUrl));
        if (mSrtFile.exists()) {
            setSrtData();
        } else {
            new EnlightenPresenter(mContext).download(srtUrl, mSrtFile.getParent(), mSrtFile.getName(), new Callback() {
                @Override
                public void onCompleted() {
                    // Skips parsing when the context is already gone.
                    if (mContext == null) {
                        return;
                    }
                    setSrtData();
                }

                @Override
                public void onError(Throwable e) {

                }

                @Override
                public void onSucess(String result) {

                }
            });
        }
        // Video cache lives in a per-question directory; see getVideoCacheDir.
        mPlayer.setUp(videoUrl, true, getVideoCacheDir(), "" + title);

        //友盟
        MobclickAgent.onEvent(mContext, "storyrepeat_watch");

        //重新观看
        mPlayer.getRestartIv().setOnClickListener(v -> {
            // Hides the completion overlay before restarting from the beginning.
            mPlayer.getCompleteContainer().setVisibility(View.GONE);
            mPlayer.startPlayLogic();
        });
        //原声跟读
        mPlayer.getGo2GenDuIv().setOnClickListener(v -> {
            //友盟
            MobclickAgent.onEvent(mContext, "storyrepeat_repeat");
            // Switches the UI into follow-along mode, then plays the current node, which is 1 on
            // first entry.
            genduStatus();
            playSubtitleItem(Status.Cur);
        });
        //中英文
        mPlayer.getCnOrEnTv().setOnClickListener(v -> {
            // Selected means the English-only label is not yet shown: tapping then sets English
            // only, otherwise both languages, and the selection flag flips each time.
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
        //原声重播
        mPlayer.getGenDuAgainIv().setOnClickListener(v -> {
            // Replaying the original is refused during a recording; it stops my-recording playback
            // first so two sounds never overlap.
            if (mRecording) {
                return;
            }
            stopVoice();
            playSubtitleItem(Status.Cur);
        });
        //播放我的录音
        mPlayer.getGenDuPlayIv().setOnClickListener(v -> {
            if (mRecording) {
                return;
            }
            // If the video is still playing it is paused and the replay layout is shown before my
            // recording plays.
            if (GSYVideoManager.instance().getMediaPlayer().isPlaying()) {
                GSYVideoManager.onPause();
                mPlayer.getGenDuAgainLayout().setVisibility(View.VISIBLE);
            }
            playThisRecord();
        });
        //弹窗回调时退出页面
        mPlayer.setDialogCallback(d -> finish());
        //视频全回调
        mPlayer.setVideoAllCallBack(new SampleListener() {
            // This callback is replaced by playSubtitleItem on the first follow-along play, so the
            // completion overlay and breathing timer only follow full-video playback.
            @Override
            public void onAutoComplete(String url, Object... objects) {
                super.onAutoComplete(url, objects);
                mPlayer.getCompleteContainer().setVisibility(View.VISIBLE);

                //播完后让跟读按钮定时播呼吸动画
                RxUtils.dispose(mAnimTimer);
                // Fires immediately and then every 10 s, each tick running a 10 s scale animation,
                // so the button breathes continuously; the earlier timer is disposed first so
                // ticks never double up.
                mAnimTimer = Observable.interval(0, 10000, TimeUnit.MILLISECONDS)
                        .subscribeOn(Schedulers.io())
                        .observeOn(AndroidSchedulers.mainThread())
                        .subscribe(l -> {
                            if (mContext == null) {
                                RxUtils.dispose(mAnimTimer);
                                return;
                            }
                            AnimUtils.getScaler(mPlayer.getHolder().mGo2GenDuLl, 10000).start();
                        });

                //原声跟读新手引导
                TipUtils.getInstance()
                        .show((Activity) mContext, R.drawable._2_2_2, "gendu_2");
            }
        });
        //自定义的数字进度条
        mPlayer.onProgressChanger(progress -> {
            if (mPlayer == null) {
                return;
            }
            if (mVoiceList == null || mVoiceList.size() == 0) {
                return;
            }
            // Progress is a percentage: for example 50 with a 120000 ms duration gives position
            // 60000 ms.
            int position = (int) (progress / 100f * mPlayer.getDuration());
            onProgressChange(position);
        });
        //播放上一个，范围：1-mSrtList.size()
        mPlayer.getPreIv().setOnClickListener(v -> {
            // Pauses the video and my recording before the recording check, so a tap during
            // recording still silences playback.
            if (GSYVideoManager.instance().getMediaPlayer().isPlaying()) {
                GSYVideoManager.onPause();
            }
            stopVoice();
            if (mRecording) {
                return;
            }
            // No lower bound check is needed here because playSubtitleItem hides this button on
            // the first node.
            playSubtitleItem(Status.Pre);
        });
        //播放下一个
        mPlayer.getNextIv().setOnClickListener(v -> {
            if (GSYVideoManager.instance().getMediaPlayer().isPlaying()) {
                GSYVideoManager.onPause();
            }
            stopVoice();
            if (mRecording) {
                return;
            }
            // On the last node, next shows a tip and then the completion dialog instead of
            // advancing, so this button never moves mPlayingNode past the list size.
            if (mPlayingNode == mSrtList.size()) {
                TipUtils.getInstance().show((Activity) mContext, R.drawable._2_2_8,
                        "gendu_8", this::onClickLastItem);
                return;
            }
            playSubtitleItem(Status.Next);
        });
        //跟读说话
        mPlayer.getGenDuSpeakIv().setOnTouchListener(this);
    }

    @NonNull
    private File getVideoCacheDir() {
        // One cache directory per question id, for example VIDEO_DIR/42.
        return new File(Constants.VIDEO_DIR + File.separator + mQid);
    }

    /**
     * mImgPath is empty while downloading and becomes the file's absolute path on completion; on
     * failure it stays empty and is passed that way to the result screen.
     */
    private void loadImg(String imgUrl) {
        File file = new File(Constants.IMAGE_DIR, CommonUtils.getNameFromUrl(imgUrl));
        mPresenter.download(imgUrl, file.getParent(), file.getName(), new Callback() {
            @Override
            public void onStart() {
                mImgPath = "";
            }

            @Override
            public void onSucess(String result) {

            }

            @Override
            public void onCompleted() {
                mImgPath = file.getAbsolutePath();
            }

            @Override
            public void onError(Throwable e) {

            }
        });
    }

    private void genduStatus() {
        // Status 1 is the player's follow-along mode; the full-video subtitles, completion
        // overlay, bottom bar, auto-hide timer, play button and seeking are all switched off, and
        // the follow-along controls are shown.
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
        // The left button has no listener; the right one opens the result screen with the image
        // path, question id and per-segment upload beans.
        new CustomDialog(mContext)
                .setIcon(R.drawable.initiation_icon_hedgehog)
                .setTitle(getString(R.string.gsgd_complete_dialog_title))
                .setMsg2(getString(R.string.gsgd_complete_dialog_content))
                .setTwoButtonStyle(false, true)
                .setOnLeftListener(getString(R.string.gsgd_complete_dialog_cancel), null)
                .setOnRightListener(getString(R.string.gsgd_complete_dialog_next), dialog -> {
                    //友盟
                    MobclickAgent.onEvent(mContext, "storyrepeat_score");

                    Intent intent = new Intent(mContext, HomeGSGD_ResultActivity.class);
                    intent.putExtra("mImgPath", mImgPath);
                    intent.putExtra("qid", mQid);
                    // The cast holds because mJsonBeanList is created as an ArrayList and never
                    // reassigned.
                    intent.putParcelableArrayListExtra("mJsonBeanList", (ArrayList<? extends Parcelable>) mJsonBeanList);
                    startActivity(intent);
                }).show();
    }

    private void playThisRecord() {
        // Uses the current node's recorded flag, so playback is refused until a scored recording
        // exists for this segment.
        boolean isRecorded = mHasRecordList.get(mPlayingNode - 1);
        if (!isRecorded) {
            ToastUtils.show("请先录音~");
            return;
        }
        String audioPath = getAudioPath();
        // Reset returns the player to idle so a new data source can be set after an earlier
        // playback.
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

    private void onProgressChange(int position) {
        //1、改变字幕
        mPlayer.getSubtitleView0().seekTo(position);
        //2、改变页码
        if (mPlayingNode < 0) {
            return;
        }
        setNum(mPlayingNode);
    }

    /**
     * Converts each voice item into a subtitle model; the start-end text keeps only digits, dots
     * and dashes, so "[1.5 - 3.25]" becomes "1.5-3.25" and yields start 1500 ms and end 3250 ms;
     * text without exactly two numbers around a dash makes parsing throw.
     */
    private void setSrtDataFromVoiceList() {
        mSrtList.clear();
        for (int i = 0; i < mVoiceList.size(); i++) {
            GetQuestionByQIDBean.DataBean.VoiceListBean bean = mVoiceList.get(i);
            //整理英文和中文文本
            String engText = CommonUtils.trim(bean.getRecContent());
            String chiText = CommonUtils.trim(bean.getRecMatchText());
            //只保留数字、小数点和分隔符 -
            String trim = bean.getRecStartEnd().replaceAll("[^\\d.\\-]", "");
            //得到的是秒
            String[] split = trim.split("-");
            int start = (int) (Double.parseDouble(split[0]) * 1000);
            int end = (int) (Double.parseDouble(split[1]) * 1000);
            SubtitlesModel model = new SubtitlesModel();
            // Nodes are 1-based to match mPlayingNode.
            model.node = i + 1;
            model.contextC = chiText;
            model.contextE = engText;
            model.start = start;
            model.end = end;
            mSrtList.add(model);
        }
        Logger.t("json").json(new Gson().toJson(mSrtList));

        mPlayer.getSubtitleView1().setData(mSrtList);
    }

    /**
     * Parses the cached subtitle file into the list shown by subtitle view 0.
     */
    private void setSrtData() {
        String path = mSrtFile.getAbsolutePath();
        mSrtList0 = SubtitleUtils.getSrtListFromPath(path);

        Logger.t("json").d("path = " + path);
        Logger.t("json").json(new Gson().toJson(mSrtList0));

        mPlayer.getSubtitleView0().setData(mSrtList0);
    }

    /**
     * 设置进度条左边该显示的数字
     *
     * @param node 结点
     */
    @SuppressLint("SetTextI18n")
    private void setNum(int node) {
        // Shows the current node over the total, for example "3/10"; nothing is shown before the
        // voice list loads.
        if (mVoiceList == null) {
            return;
        }
        int nodeCount = mVoiceList.size();
        mPlayer.getGenDuCountTv().setText(node + "/" + nodeCount);
    }

    @NonNull
    @Override
    protected int initScreenOrientation() {
        return HORIZONTAL;
    }

    private enum Status {
        Pre, Cur, Next
    }

    /**
     * 播放哪条字幕对应的视频片段
     */
    private void playSubtitleItem(Status status) {
        if (mSrtList == null || mSrtList.size() == 0) {
            return;
        }
        if (mPlayingNode < 1) {
            return;
        }
        switch (status) {
            case Next:
                mPlayingNode++;
                break;
            case Pre:
                mPlayingNode--;
                break;
            case Cur:
                break;
        }
        int index = mPlayingNode - 1;
        mPlayer.getGenDuAgainLayout().setVisibility(View.GONE);
        // Restores the saved stars without animation, and shows next and play-my-recording only
        // when this segment already has a recording.
        mPlayer.getStarLeverView().setLevel(mStarList.get(index), false);
        mPlayer.getNextLayout().setVisibility(mHasRecordList.get(index) ? View.VISIBLE : View.GONE);
        mPlayer.getGenDuPlayIv().setVisibility(mHasRecordList.get(index) ? View.VISIBLE : View.GONE);
        initVoiceAnim();
        mPlayer.getPreIv().setVisibility(View.VISIBLE);
        // The first segment has no previous button.
        if (index == 0) {
            mPlayer.getPreIv().setVisibility(View.GONE);
        }

        //视频移至当前结点段并播放，1号字幕控件切换到当前结点
        SubtitlesModel sub = mSrtList.get(index);
        if (sub == null) {
            return;
        }
        // Start is clamped to 0 before it is used as the seek position.
        int start = sub.start - 0;
        int end = sub.end + 0;
        mPlayer.setSeekOnStart(start < 0 ? 0 : start);
        mPlayer.startPlayLogic();
        mPlayer.getSubtitleView1().seekToNode(mPlayingNode);
        //控制视频只播当前的片段
        RxUtils.dispose(mDisposable);
        // Replaces the player's callback each time, so the watcher starts only once the new
        // playback is prepared; index and end are captured per call.
        mPlayer.setVideoAllCallBack(new SampleListener() {
            @Override
            public void onPrepared(String url, Object... objects) {
                super.onPrepared(url, objects);
                // The first check comes 500 ms after prepare and then every 100 ms, so playback
                // can run past end by up to one poll before pausing.
                mDisposable = Observable.interval(500, 100, TimeUnit.MILLISECONDS)
                        .subscribeOn(Schedulers.io())
                        .observeOn(AndroidSchedulers.mainThread())
                        .subscribe(l -> {
                            if (mContext == null) {
                                return;
                            }
                            if (mPlayer.getCurrentPositionWhenPlaying() > end) {
                                GSYVideoManager.onPause();
                                mPlayer.getGenDuAgainLayout().setVisibility(View.VISIBLE);

                                // After the first segment ends, two guide tips are shown in order.
                                if (index == 0) {
                                    TipUtils.getInstance()
                                            .show((Activity) mContext, R.drawable._2_2_4,
                                                    "gendu_4");
                                    TipUtils.getInstance()
                                            .show((Activity) mContext, R.drawable._2_2_3,
                                                    "gendu_3");
                                }

                                RxUtils.dispose(mDisposable);
                            }
                        });
            }
        });
    }

    /**
     * 按下录音，松开后处理
     *
     * @param v     View
     * @param event MotionEvent
     * @return boolean
     */
    @Override
    public boolean onTouch(View v, MotionEvent event) {
        if (mSrtList == null || mSrtList.size() == 0) {
            return false;
        }
        //不可重叠录音
        if (event.getAction() == MotionEvent.ACTION_DOWN) {
            //配合原声重播使用，需要在按下的时候写
            if (GSYVideoManager.instance().getMediaPlayer().isPlaying()) {
                // The video is paused and the replay button shown at press time, so replay stays
                // available during and after recording.
                GSYVideoManager.onPause();
                mPlayer.getGenDuAgainIv().setVisibility(View.VISIBLE);
            }
            stopVoice();
            //onTouch 结束后允许重复点击，但还是不能重复录音
            if (mRecording) {
                return true;
            }
            // The permission result arrives asynchronously; on grant recording starts, on denial a
            // toast appears and the app's settings screen opens.
            new RxPermissions((Activity) mContext).request(Manifest.permission.RECORD_AUDIO)
                    .subscribe(b -> {
                        if (b) {
                            mRecording = true;
                            // The evaluator is given the current node's audio path from
                            // getAudioPath.
                            XunfeiParameterUtils.setParams(mIse, false, getAudioPath());
                            //评分
                            int index = mPlayingNode - 1;

                            //讯飞评分
                            SubtitlesModel curSub = mSrtList.get(index);
                            if (mIse != null) {
                                if (index < 0 || index >= mSrtList.size()) {
                                    ToastUtils.show("数据异常,请重试");
                                    finish();
                                }

                                // The evaluated text comes from contextC, which holds the match
                                // text; blank text clears mRecording and returns before any UI
                                // reset or timer starts.
                                String evaluatingText = curSub.contextC;
                                if (evaluatingText == null || evaluatingText.trim().isEmpty()) {
                                    mRecording = false;
                                    return;
                                }
                                mIse.startEvaluating(evaluatingText, null, mEvaluatorListener);
                            }

                            //波形
                            mPlayer.getWaveView().start();
                            //UI相关的（重新录音需要的）
                            //1、将存储录音因子设为 false
                            mHasRecordList.set(index, false);
                            //2、隐藏播放录音按钮
                            mPlayer.getGenDuPlayIv().setVisibility(View.GONE);
                            //3、准备接收新评分
                            mStarList.set(index, 0);
                            //4、准备评分动画要显示隐藏的控件
                            mPlayer.getStarLeverView().setLevel(0, false);
                            mPlayer.getStarLeverView().setVisibility(View.INVISIBLE);
                            mPlayer.getNextLayout().setVisibility(View.GONE);

                            //定时器
                            RxUtils.dispose(mTimer);
                            // After 5 s afterRecord stops the evaluator; this matches the ring
                            // animation's 5000 ms duration.
                            mTimer = Observable.timer(5000, TimeUnit.MILLISECONDS)
                                    .subscribeOn(Schedulers.io())
                                    .observeOn(AndroidSchedulers.mainThread())
                                    .subscribe(l -> afterRecord());

                            //动画5s
                            mPlayer.getHolder().mCircularView.setAnimProgress(100, 5000);
                            mPlayer.getHolder().mCircularView.setVisibility(View.VISIBLE);
                        } else {
                            ToastUtils.show("无法录音,请检查是否授权录音权限");
                            //转向设置
                            mContext.startActivity(IntentUtils.getAppDetailSettingIntent());
                        }
                    });
        }
        return true;
    }

    private void stopVoice() {
        // Pauses rather than stops, so playThisRecord can reuse the player through reset.
        if (mMediaPlayer != null && mMediaPlayer.isPlaying()) {
            mMediaPlayer.pause();
        }
        stopVoiceAnim();
    }

    public String getAudioPath() {
        // Path is record dir, category id, question id, then the per-node file name, for example
        // RECORD_DIR + CATE_ID_GSGD + "/42/" + uid_vid.wav.
        return Constants.RECORD_DIR + IndexAty.CATE_ID_GSGD + File.separator + mQid + File.separator + getUpFileName();
    }

    /**
     * 讯飞评分的监听器
     */
    private EvaluatorListener mEvaluatorListener = new EvaluatorListener() {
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

        // 评测结束回调，isLast 为 true 时才处理最终结果
        @Override
        public void onResult(EvaluatorResult val, boolean isLast) {
            mRecording = false;
            Logger.d("onResult: ");
            if (isLast) {
                //result_string是录音的最终分数信息
                String result_string = val.getResultString();
                XmlResultParser resultParser = new XmlResultParser();
                Result result = resultParser.parse(result_string);
                if (null != result) {
                    Logger.d(result.toString());

                    float v = 0;
                    int star = 0;
                    // A non-"0" exception code scores zero; otherwise a total of 4.3 gives v = 86
                    // and star (int)(4.8) = 4, and 4.5 rounds up to 5.
                    if (!result.except_info.equals("0")) {
                        star = 0;
                        v = 0;
                    } else {
                        v = result.total_score * 20;
                        star = (int) (result.total_score + 0.5);
                    }
                    // The node is read again here, so the result is stored against whatever node
                    // is current when it arrives.
                    int index = mPlayingNode - 1;
                    if (index < 0 || index >= mSrtList.size()) {
                        return;
                    }
                    //先显示控件，再处理星星动画
                    mPlayer.getGenDuAgainLayout().setVisibility(View.VISIBLE);
                    mPlayer.getNextLayout().setVisibility(View.VISIBLE);

                    //动画开始前设置
                    mStarList.set(index, star);
                    //星星
                    if (star == 0) {
                        mPlayer.getStarLeverView().setLevel(mStarList.get(index), false);
                    } else {
                        // While the stars animate, previous and next are hidden so the node cannot
                        // change mid-animation; afterwards next returns, and previous returns
                        // except on the first segment.
                        mPlayer.getStarLeverView().setLevel(mStarList.get(index), new AnimatorListenerAdapter() {
                            @Override
                            public void onAnimationStart(Animator animation) {
                                mPlayer.getPreIv().setVisibility(View.INVISIBLE);
                                mPlayer.getNextIv().setVisibility(View.INVISIBLE);
                            }

                            @Override
                            public void onAnimationEnd(Animator animation) {
                                if (index == 0) {
                                    //第一段不显示上一个按钮
                                } else {
                                    mPlayer.getPreIv().setVisibility(View.VISIBLE);
                                }
                                mPlayer.getNextIv().setVisibility(View.VISIBLE);
                            }
                        });
                    }
                    mPlayer.getStarLeverView().setVisibility(View.VISIBLE);
                    //录音存储
                    mHasRecordList.set(index, true);
                    //播放录音
                    mPlayer.getGenDuPlayIv().setVisibility(View.VISIBLE);
                    initVoiceAnim();
                    //存储录音的连表
                    //存分数，算法为 total_score * 20，保留两位小数
                    RecordUploadJsonBean bean = mJsonBeanList.get(index);
                    // Truncates to two decimals: v = 86.456 gives 8645 and then 86.45.
                    bean.setScore((int) (v * 100) / 100.0d);
                    bean.setVoiceText(mSrtList.get(index).contextC);
                    // The upload file name matches the recording path's last part for this node.
                    bean.setUpFilePath(getUpFileName());
                    bean.setVID(mVoiceList.get(index).getVid());
                    bean.setVoiceDuration(index);
                    //第一段跟读完成后的引导
                    if (index == 0) {
                        TipUtils.getInstance()
                                .show((Activity) mContext, R.drawable._2_2_7,
                                        "gendu_7");
                        TipUtils.getInstance()
                                .show((Activity) mContext, R.drawable._2_2_6,
                                        "gendu_6");
                        TipUtils.getInstance()
                                .show((Activity) mContext, R.drawable._2_2_5,
                                        "gendu_5");
                    }
                    // Ends the waiting rotation started by afterRecord.
                    stopRotateAnim();
                } else {
                    ToastUtils.show("结析结果为空");
                }
            }
        }

        @Override
        public void onError(SpeechError error) {
            Logger.d("error:" + error.getErrorCode() + "," + error.getErrorDescription());
            ToastUtils.show(error.getErrorDescription());
            mPlayer.getWaveView().stop();
            mRecording = false;
            stopRotateAnim();
        }

        @Override
        public void onEvent(int eventType, int arg1, int arg2, Bundle obj) {
            Logger.d("onEvent: ");
        }
    };

    @NonNull
    String getUpFileName() {
        int index = mPlayingNode - 1;
        if (index == mVoiceList.size()) {
            return "wtf";
        }
        return AppUserInfo.getUID() + "_" + mVoiceList.get(index).getVid() + ".wav";
    }

    /**
     * Called by the 5 s timer: stops the wave and evaluator, hides the ring and spins the speak
     * icon while waiting for the score; if a result or error already cleared mRecording, no spin
     * starts.
     */
    void afterRecord() {
        mPlayer.getWaveView().stop();
        if (mIse != null && mIse.isEvaluating()) {
            mIse.stopEvaluating();
        }
        mPlayer.getHolder().mCircularView.setVisibility(View.INVISIBLE);
        startRotateAnim();
    }

    private void startRotateAnim() {
        if (!mRecording) {
            return;
        }
        //每 2.5s 转一圈，共 1998 圈
        if (mRecordIvAnim == null) {
            // Created once and reused; the interpolator is linear so the icon turns at a constant
            // speed.
            mRecordIvAnim = ValueAnimator.ofInt(0, 1998 * 360);
            mRecordIvAnim.setInterpolator(new LinearInterpolator());
        }
        mRecordIvAnim.setDuration(5000L * 999);
        mRecordIvAnim.addUpdateListener(animation -> {
            int degree = (int) animation.getAnimatedValue();
            mPlayer.getGenDuSpeakIv().setRotation(degree);
        });
        mRecordIvAnim.start();
    }

    private void stopRotateAnim() {
        // Hides the ring, cancels the spin and puts the icon back at 0 degrees.
        mPlayer.getHolder().mCircularView.setVisibility(View.INVISIBLE);
        if (mRecordIvAnim != null) {
            mRecordIvAnim.cancel();
        }
        mPlayer.getGenDuSpeakIv().setRotation(0);
    }

    private void startVoiceAnim() {
        // Resets to the first frame first, then starts unless already running.
        initVoiceAnim();
        if (!mPlayVoiceDrawable.isRunning()) {
            mPlayVoiceDrawable.start();
        }
    }

    private void stopVoiceAnim() {
        // Stops on frame 0 so the icon rests in its idle look.
        initVoiceAnim();
        if (mPlayVoiceDrawable.isRunning()) {
            mPlayVoiceDrawable.stop();
            mPlayVoiceDrawable.selectDrawable(0);
        }
    }

    private void initVoiceAnim() {
        // Requires the play-my-recording icon's drawable to be an AnimationDrawable; each call
        // also stops it and shows frame 0.
        if (mPlayVoiceDrawable == null) {
            mPlayVoiceDrawable = (AnimationDrawable) mPlayer.getGenDuPlayIv().getDrawable();
        }
        mPlayVoiceDrawable.stop();
        mPlayVoiceDrawable.selectDrawable(0);
    }

    @Override
    protected boolean initFullscreen() {
        return true;
    }
}
