/*
 * Plays a role-play video clip line by line so a child can speak and be scored on each line.
 * Intent extras give the video and question id. The presenter loads the question's voice lines,
 * which fill the subtitle list and three per-line lists indexed by mCurIndex. A role-selection
 * event then starts playback. changeIndex plays one line's time window. Holding the record button
 * starts the speech evaluator, and its result sets stars, score and the upload bean for that line.
 * The next button advances until the last line, which opens the result screen. Start, restart,
 * record and play are all ignored until the question data has loaded.
 */
package com.syvotix.english.children.ui.activity;

import android.Manifest;
import android.animation.ValueAnimator;
import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.Intent;
import android.graphics.drawable.AnimationDrawable;
import android.media.MediaPlayer;
import android.os.Bundle;
import android.os.Parcelable;
import android.support.annotation.NonNull;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.LinearInterpolator;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.syvotix.english.children.R;
import com.syvotix.english.children.index.IndexAty;
import com.syvotix.english.children.app.AppUserInfo;
import com.syvotix.english.children.app.Constants;
import com.syvotix.english.children.bean.EventMsg;
import com.syvotix.english.children.bean.GetQuestionByQIDBean;
import com.syvotix.english.children.bean.GetVideoQuestionListBean;
import com.syvotix.english.children.bean.RecordUploadJsonBean;
import com.syvotix.english.children.listener.SampleListener;
import com.syvotix.english.children.net.ExceptionHandle;
import com.syvotix.english.children.net.NetObserver;
import com.syvotix.english.children.presenter.EnlightenPresenter;
import com.syvotix.english.children.subtitle.srt.SubtitlesModel;
import com.syvotix.english.children.ui.view.CircularView;
import com.syvotix.english.children.ui.view.RoleDialog;
import com.syvotix.english.children.ui.view.StarLevelView;
import com.syvotix.english.children.ui.view.TitleView;
import com.syvotix.english.children.ui.view.TouchImageView;
import com.syvotix.english.children.ui.view.WaveView;
import com.syvotix.english.children.ui.view.player.QZKY_VideoPlayer;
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
import com.jaeger.library.StatusBarUtil;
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

public class HomeQZKY_PlayAty extends BaseActivity implements View.OnTouchListener {

    @BindView(R.id.titleView)
    TitleView mTitleView;
    @BindView(R.id.aty_qzjy_d_play_layout)
    ViewGroup mPlayerLayout;
    @BindView(R.id.qzky_d_player)
    QZKY_VideoPlayer mPlayer;
    @BindView(R.id.qzky_d_who_tv)
    TextView mQzkyDWhoTv;
    @BindView(R.id.qzky_d_srt1_tv)
    TextView mQzkyDSrt1Tv;
    @BindView(R.id.qzky_d_srt2_tv)
    TextView mQzkyDSrt2Tv;
    @BindView(R.id.qzky_d_name1_tv)
    TextView mQzkyDName1Tv;
    @BindView(R.id.qzky_d_count_tv)
    TextView mQzkyDCountTv;
    @BindView(R.id.qzky_d_name2_tv)
    TextView mQzkyDName2Tv;
    @BindView(R.id.qzky_d_voice_iv)
    ImageView mPlayVoiceIv;
    @BindView(R.id.qzky_d_record_iv)
    TouchImageView mQzkyDRecordIv;
    @BindView(R.id.qzky_d_next_iv)
    ImageView mQzkyDNextIv;
    @BindView(R.id.qzky_d_starLevelView)
    StarLevelView mQzkyDStarLevelView;
    @BindView(R.id.qzky_d_wave_view)
    WaveView mQzkyDWaveView;
    @BindView(R.id.circular_view)
    CircularView mCircularView;

    /**
     * Question id from the intent, or -1 when the extra is absent; it keys the network request and
     * the recording directory.
     */
    private int mQid;
    private EnlightenPresenter mPresenter;
    private GetQuestionByQIDBean.DataBean mQuestionData;
    private GetVideoQuestionListBean.DataBean.VideoListBean mVideoListBean;
    private SpeechEvaluator mIse;   //讯飞
    private ValueAnimator mRecordIvAnim;
    private AnimationDrawable mPlayVoiceDrawable;
    /**
     * One upload bean per voice line, added in getNetData. The index matches mHasRecordList,
     * mStarLevelList and the voice list.
     */
    private List<RecordUploadJsonBean> mJsonBeanList = new ArrayList<>();
    //星级,第?个
    private List<Integer> mStarLevelList = new ArrayList<>();
    /**
     * True from a granted record press until the evaluator reports a result or an error. While
     * set, restart, next and playback of the recording are ignored.
     */
    private boolean mRecording;
    /**
     * Five-second limit on a single recording. Disposed before each new recording and in
     * onDestroy.
     */
    private Disposable mTimer;
    /**
     * Index of the current voice line. It stays -1 until a non-empty voice list arrives, and every
     * entry point checks for that.
     */
    private int mCurIndex = -1;
    private MediaPlayer mMediaPlayer = new MediaPlayer();
    /**
     * Poller that pauses the video once the current line's end time is passed.
     */
    private Disposable mDisposable;
    /**
     * Set for lines spoken by the robot role, so that the next button appears as soon as the clip
     * segment ends, without any recording.
     */
    private boolean mIsContinuePlay;
    /**
     * Per-line flag for whether a scored recording exists. It decides whether the play, next and
     * star views show when moving to a line.
     */
    private List<Boolean> mHasRecordList = new ArrayList<>();
    private ArrayList<SubtitlesModel> mSrtList = new ArrayList<>();
    /**
     * Role names from the SELECT_ROLE event: [0] the child's role, [1] the parent's role (may be
     * null or empty), [2] the robot's role.
     */
    private String[] mSelectRolesArr;
    /**
     * Set only in the network onComplete, after initNetData has run.
     */
    private boolean mIsloadedData;
    private String mImgUrl;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Must run before initView, which reads mVideoListBean to build the video URL.
        getPreAtyData();
        StatusBarUtil.setTransparent(this);
        setContentView(R.layout.aty_qzky_detail);
        // Binding has to happen before initView and resetView touch any bound view.
        ButterKnife.bind(this);
        initView();
        resetView();
        mPresenter = new EnlightenPresenter(mContext);
        getNetData();
    }

    private void resetView() {
        // Posted so the layout has its measured width. Height is set to 16:9, e.g. a width of 1080
        // gives (int)(1080 * 9 / 16) = 607.
        mPlayerLayout.post(() -> {
            ViewGroup.LayoutParams layoutParams = mPlayerLayout.getLayoutParams();
            layoutParams.width = mPlayerLayout.getWidth();
            layoutParams.height = (int) (mPlayerLayout.getWidth() * 9f / 16);
            mPlayerLayout.setLayoutParams(layoutParams);
        });
    }

    @Override
    protected void distributeEvent(EventMsg eventMsg) {
        switch (eventMsg.getTag()) {
            case "SELECT_ROLE":     //选择角色

                //友盟统计
                MobclickAgent.onEvent(mContext, "offspring_begin");


                // The message must be a String array of at least three entries, since index 2 is
                // read below and again in changeIndex.
                mSelectRolesArr = (String[]) eventMsg.getMessage();
                String role1 = null;
                String role2 = null;
                role1 = "小朋友-->" + mSelectRolesArr[0];
                // With no parent role chosen, the second speaker is logged as the robot role
                // instead.
                if (mSelectRolesArr[1] == null || mSelectRolesArr[1].isEmpty()) {
                    role2 = "机器人-->" + mSelectRolesArr[2];
                } else {
                    role2 = "家长啊-->" + mSelectRolesArr[1];
                }
                Logger.t("role").d(role1 + " + " + role2);
                if (mSelectRolesArr != null) {
                    // After the tip, clickStartBt hides the start view and plays the current line
                    // from its start time.
                    TipUtils.getInstance().show((Activity) mContext, R.drawable._2_4_2, "qzky_2", this::clickStartBt);
                }
                break;

            case "QZKY_REDO":   //重做
                // The three per-line lists keep their length. Stars and record flags are zeroed in
                // place so each line looks unrecorded again.
                mCurIndex = 0;
                for (int i = 0; i < mStarLevelList.size(); i++) {
                    mStarLevelList.set(i, 0);
                    mHasRecordList.set(i, false);
                }
                mPlayVoiceIv.setVisibility(View.GONE);
                mQzkyDStarLevelView.setVisibility(View.GONE);
                mQzkyDNextIv.setVisibility(View.GONE);
                mQzkyDNextIv.setImageResource(R.drawable.initiation_icon_nextpage);
                showProgressDialog();
                initNetData();
                dismissProgressDialog();
                break;

            case "GO2GC":    //本页面也要退出
                finish();
                break;

            default:
                break;
        }
    }

    private void initPlayerOpt() {
        //设置切换视频模式为精准拖动
        List<VideoOptionModel> list = new ArrayList<>();
        VideoOptionModel videoOptionModel =
                new VideoOptionModel(IjkMediaPlayer.OPT_CATEGORY_PLAYER, "enable-accurate-seek", 1);
        list.add(videoOptionModel);
        GSYVideoManager.instance().setOptionModelList(list);
    }

    @Override
    public void onBackPressed() {
        super.onBackPressed();
        //友盟统计
        MobclickAgent.onEvent(mContext, "offspring_back");
    }

    private void initView() {
        mTitleView.getLeftView().setOnClickListener(v -> {
            //友盟统计
            MobclickAgent.onEvent(mContext, "offspring_back");
            finish();
        });
        // The server returns a relative video path, which is appended to a fixed host prefix. The
        // player is set to cache into Constants.VIDEO_DIR under the trimmed title.
        String url = "http://video.example" + mVideoListBean.getVideoUrl();
        String name = mVideoListBean.getTitle() + "";
        name = name.trim();
        File cacheDir = new File(Constants.VIDEO_DIR);
        mPlayer.setUp(url, true, cacheDir, name);
        mPlayVoiceIv.setVisibility(View.GONE);
        mQzkyDNextIv.setVisibility(View.GONE);
        mPlayer.getStartView().setOnClickListener(v -> {
            if (!mIsloadedData) {
                ToastUtils.show("数据加载中~");
                return;
            }
            clickStartBt();
        });
        // Restart replays the current line's segment from its start. It is blocked during
        // recording and any recording playback is stopped first.
        mPlayer.getRestartView().setOnClickListener(v -> {
            if (mRecording) {
                return;
            }
            stopVoice();
            if (!mIsloadedData) {
                ToastUtils.show("数据加载中~");
                return;
            }
            mPlayer.getRestartView().setVisibility(View.GONE);
            changeIndex(mCurIndex, true);
        });

        // Recording is driven by touch (ACTION_DOWN in onTouch), not by the click binding.
        mQzkyDRecordIv.setOnTouchListener(this);

        initXunFei();

        //播放完成
        mMediaPlayer.setOnCompletionListener(mp -> stopVoiceAnim());
        //播放开始
        mMediaPlayer.setOnPreparedListener(mp -> startVoiceAnim());
    }

    /**
     * 点击播放开始按钮
     */
    private void clickStartBt() {
        mPlayer.getStartView().setVisibility(View.GONE);
        changeIndex(mCurIndex, true);
    }

    private void initXunFei() {
        // The evaluator is created without an init listener. onDestroy and onTouch both check it
        // for null before use.
        mIse = SpeechEvaluator.createEvaluator(this, null);
    }

    private void getPreAtyData() {
        mVideoListBean = getIntent().getParcelableExtra("videoListBean");
        mQid = getIntent().getIntExtra("qid", -1);
        mImgUrl = getIntent().getStringExtra("img_url");
    }

    private void getNetData() {
        // The observer calls onNext before onComplete, so the per-line lists and mCurIndex are
        // ready before initNetData runs.
        mPresenter.getGetQuestionByQIDBean(mQid, new NetObserver<GetQuestionByQIDBean>() {
            @Override
            protected void onStart() {
                showProgressDialog();
            }

            @Override
            public void onComplete() {
                initNetData();
                dismissProgressDialog();
                mIsloadedData = true;
            }

            @Override
            public void onError(ExceptionHandle.ResponseThrowable e) {
                dismissProgressDialog();
                ToastUtils.show(getString(R.string.net_err));
                // Any network failure closes the screen, because nothing here can work without the
                // question data.
                finish();
            }

            @Override
            public void onNext(@NonNull GetQuestionByQIDBean bean) {
                // A non-zero code is treated as a failed response and closes the screen before any
                // state is touched.
                if (bean.getCode() != 0) {
                    ToastUtils.show("数据异常");
                    finish();
                    return;
                }
                mQuestionData = bean.getData();
                setSrtList();
                List<GetQuestionByQIDBean.DataBean.VoiceListBean> voiceList = mQuestionData.getVoiceList();
                // With an empty voice list mCurIndex stays -1. initNetData, clicks and touches
                // then all return early.
                if (voiceList.size() > 0) {
                    mCurIndex = 0;
                }

                // The lists are appended to, never cleared, so each gets exactly one entry per
                // line from the first successful load.
                for (int i = 0; i < voiceList.size(); i++) {
                    mJsonBeanList.add(new RecordUploadJsonBean());
                    mHasRecordList.add(false);
                    mStarLevelList.add(0);
                }
            }
        });
    }


    private void initNetData() {
        // No voice lines means no role dialog and no line to show.
        if (mCurIndex == -1) {
            return;
        }
        showRoleDialog();
        changeIndex(mCurIndex, false);
    }

    /**
     * 展示选择角色界面
     */
    private void showRoleDialog() {
        // Roles arrive as one comma-separated string. For example, "Tom, Mom" splits to "Tom" and
        // " Mom", which are trimmed before display. A missing or comma-less value falls back to
        // two placeholder names.
        String roles = mQuestionData.getRoles();
        String[] split = {"Role1", "Role2"};
        if (roles != null && roles.contains(",")) {
            split = roles.split(",");
        }
        // A copy is made because the lambda needs an effectively final reference.
        String[] finalSplit = split;
        TipUtils.getInstance().show((Activity) mContext, R.drawable._2_4_1, "qzky_1",
                () -> new RoleDialog(mContext)
                        .setRoleName(finalSplit[0].trim(), finalSplit[1].trim())
                        .show());

    }

    @SuppressLint("SetTextI18n")
    private void changeIndex(int index, boolean start) {
        // Guards the index against the voice list's size. Callers pass mCurIndex, which
        // clickNextBt keeps below the size.
        if (index >= mQuestionData.getVoiceList().size()) {
            return;
        }
        int fullCount = mQuestionData.getVoiceList().size();
        GetQuestionByQIDBean.DataBean.VoiceListBean itemBean = mQuestionData.getVoiceList().get(index);

        // Everything except digits, dots and hyphens is stripped, and the rest is split on the
        // hyphen. For example, "[1.5 - 3.25]" becomes "1.5-3.25", giving startTime 1500 ms and
        // endTime 3250 ms.
        String[] startEnd = itemBean.getRecStartEnd().replaceAll("[^\\d.\\-]", "").split("-");
        //开始时间
        int startTime = (int) (Double.parseDouble(startEnd[0]) * 1000) - 0;
        //结束时间
        int endTime = (int) (Double.parseDouble(startEnd[1]) * 1000) + 0;
        String c = itemBean.getRecContent();
        c = CommonUtils.trim(c);
        String srt1 = itemBean.getRecMatchText();
        srt1 = CommonUtils.trim(srt1);
        String roleName = itemBean.getRoleName();
        roleName = CommonUtils.trim(roleName);

        mQzkyDCountTv.setText((index + 1) + "/" + fullCount);
        mQzkyDSrt1Tv.setText("" + srt1);
        mQzkyDSrt2Tv.setText("" + c);
        mQzkyDWhoTv.setText(roleName + getString(R.string.click_speek));
        mQzkyDName1Tv.setText("" + roleName);
        mQzkyDName2Tv.setText("" + roleName);

        // A line whose speaker is the robot role is not recorded: the record button is hidden and
        // its upload bean is filled with score 0 and no file path.
        if (mSelectRolesArr != null && roleName.equals(mSelectRolesArr[2])) {//机器人
            mQzkyDWhoTv.setText("");
            mQzkyDRecordIv.setVisibility(View.GONE);
            mIsContinuePlay = true;
            List<GetQuestionByQIDBean.DataBean.VoiceListBean> voiceList = mQuestionData.getVoiceList();
            RecordUploadJsonBean recordUploadJsonBean = mJsonBeanList.get(mCurIndex);
            recordUploadJsonBean.setScore(0);
            recordUploadJsonBean.setVoiceText(voiceList.get(mCurIndex).getRecMatchText());
            recordUploadJsonBean.setUpFilePath(null);
            recordUploadJsonBean.setVID(voiceList.get(mCurIndex).getVid());
            recordUploadJsonBean.setVoiceDuration(mCurIndex);
        } else {
            mQzkyDRecordIv.setVisibility(View.VISIBLE);
            mIsContinuePlay = false;
        }

        //跳转至开始时间
        mPlayer.setSeekOnStart(startTime < 0 ? 0 : startTime);
        if (start) {
            mPlayer.startPlayLogic();
        }
        // Drops any poller from the previous line so an old end time cannot pause the new segment.
        RxUtils.dispose(mDisposable);
        //循环观察播放的进度,超过结束时间则暂停
        mPlayer.setVideoAllCallBack(new SampleListener() {
            @Override
            public void onPrepared(String url, Object... objects) {
                super.onPrepared(url, objects);
                // After a 500 ms delay, the position is checked every 100 ms on the main thread.
                // The endTime captured for this line is compared against the player position.
                mDisposable = Observable.interval(500, 100, TimeUnit.MILLISECONDS)
                        .subscribeOn(Schedulers.io()).observeOn(AndroidSchedulers.mainThread())
                        .subscribe(aLong -> {
                            if (mContext == null) {
                                return;
                            }
                            // The ticks can outlive the player or its media player, so each tick
                            // checks them before reading the position.
                            if (mPlayer == null || GSYVideoManager.instance() == null || GSYVideoManager.instance().getMediaPlayer() == null) {
                                return;
                            }
                            if (mPlayer.getCurrentPositionWhenPlaying() > endTime) {
                                GSYVideoManager.onPause();
                                mPlayer.getRestartView().setVisibility(View.VISIBLE);
                                if (mIsContinuePlay) {
                                    // On the final robot line, the closing tip is shown as the
                                    // next button appears.
                                    if (mCurIndex >= mQuestionData.getVoiceList().size() - 1) {
                                        TipUtils.getInstance().show((Activity) mContext, R.drawable._2_4_6, "qzky_6");
                                    }
                                    mQzkyDNextIv.setVisibility(View.VISIBLE);
                                }
                                // The poller stops itself after the first pause, so restart or the
                                // next line must call changeIndex to get a new one.
                                RxUtils.dispose(mDisposable);
                            }
                        });
            }
        });
    }

    /**
     * Builds one subtitle entry per voice line for the result screen. It uses the same time
     * parsing as changeIndex, and node numbers start at 1.
     */
    private void setSrtList() {
        mSrtList.clear();
        List<GetQuestionByQIDBean.DataBean.VoiceListBean> voiceList = mQuestionData.getVoiceList();
        for (int i = 0; i < voiceList.size(); i++) {
            GetQuestionByQIDBean.DataBean.VoiceListBean itemBean =
                    voiceList.get(i);

            String c = itemBean.getRecContent();
            c = CommonUtils.trim(c);
            String srt1 = itemBean.getRecMatchText();
            srt1 = CommonUtils.trim(srt1);

            String[] startEnd = itemBean.getRecStartEnd().replaceAll("[^\\d.\\-]", "").split("-");
            //开始时间
            int startTime = (int) (Double.parseDouble(startEnd[0]) * 1000);
            //结束时间
            int endTime = (int) (Double.parseDouble(startEnd[1]) * 1000);

            SubtitlesModel bean = new SubtitlesModel();
            bean.node = i + 1;
            bean.contextC = srt1;
            bean.contextE = c;
            bean.start = startTime;
            bean.end = endTime;
            mSrtList.add(bean);
        }
    }

    @OnClick({R.id.qzky_d_voice_iv, R.id.qzky_d_record_iv, R.id.qzky_d_next_iv})
    public void onViewClicked(View view) {
        // Clicks before data loads, or with no voice lines, are ignored.
        if (mCurIndex == -1 || !mIsloadedData) {
            return;
        }
        switch (view.getId()) {
            case R.id.qzky_d_voice_iv:   //播放录音
                if (mRecording) {
                    return;
                }
                if (mMediaPlayer.isPlaying()) {
                    return;
                }
                // The video is paused before the recording plays so the two sounds do not overlap.
                // The restart view is shown so the segment can be replayed afterwards.
                if (GSYVideoManager.instance().getMediaPlayer().isPlaying()) {
                    GSYVideoManager.onPause();
                }
                mPlayer.getRestartView().setVisibility(View.VISIBLE);
                playRecord();
                break;

            case R.id.qzky_d_next_iv:    //下一个
                if (mRecording) {
                    return;
                }
                stopVoice();
                if (GSYVideoManager.instance().getMediaPlayer().isPlaying()) {
                    GSYVideoManager.onPause();
                }
                clickNextBt();
                break;


            default:
                break;
        }
    }

    void clickNextBt() {
        // On the last line, the next button leads to the result screen instead of advancing.
        if (mCurIndex >= mQuestionData.getVoiceList().size() - 1) {
            onLastOne();
            return;
        }
        mPlayVoiceIv.setVisibility(View.GONE);
        mQzkyDNextIv.setVisibility(View.GONE);
        mCurIndex++;
        changeIndex(mCurIndex, true);
        mPlayer.getRestartView().setVisibility(View.GONE);
        int visibility = View.VISIBLE;
        // A line already scored shows its play button, next button and saved star level. An
        // unrecorded line hides them until a result arrives.
        if (!mHasRecordList.get(mCurIndex)) {
            visibility = View.GONE;
        }
        mPlayVoiceIv.setVisibility(visibility);
        initVoiceAnim();
        mQzkyDNextIv.setVisibility(visibility);
        // The last line swaps the next icon for the album image, matching the switch to onLastOne.
        if (mCurIndex >= mQuestionData.getVoiceList().size() - 1) {
            mQzkyDNextIv.setImageResource(R.drawable.album);
        } else {
            mQzkyDNextIv.setImageResource(R.drawable.initiation_icon_nextpage);
        }
        Integer level = mStarLevelList.get(mCurIndex);
        mQzkyDStarLevelView.setVisibility(visibility);
        mQzkyDStarLevelView.setLevel(level, true);
    }

    private void onLastOne() {
        String s = new Gson().toJson(mJsonBeanList);
        Logger.t("json").json(s);
        //友盟统计
        MobclickAgent.onEvent(mContext, "offspring_synthesis");
        //进入成绩页面
        Intent intent = new Intent(mContext, HomeQZKY_ResultAty.class);
        intent.putExtra("qid", mQid);
        intent.putExtra("mVideoListBean", mVideoListBean);
        // mJsonBeanList is created as an ArrayList, so the cast holds; its elements are passed as
        // Parcelables.
        intent.putParcelableArrayListExtra("mJsonBeanList", (ArrayList<? extends Parcelable>) mJsonBeanList);
        intent.putParcelableArrayListExtra("mSrtList", mSrtList);
        intent.putExtra("img_url", mImgUrl);
        startActivity(intent);
    }

    private void playRecord() {
        try {
            // reset lets the same MediaPlayer take a new data source on every press. prepare is
            // synchronous, so start follows immediately.
            mMediaPlayer.reset();
            try {
                mMediaPlayer.setDataSource(getRecordPath());
                mMediaPlayer.prepare();
            } catch (IOException e) {
                e.printStackTrace();
            }
            // If preparing failed, start fails too, and that exception is swallowed by the outer
            // catch.
            mMediaPlayer.start();
        } catch (Exception ignored) {
        }
    }

    //语音评测的监听器
    private EvaluatorListener mEvaluatorListener = new EvaluatorListener() {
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

        @Override
        public void onResult(EvaluatorResult evaluatorResult, boolean b) {
            Logger.d("onResult: ");
            mQzkyDWaveView.stop();
            // Only the final result, flagged by b, is parsed. Partial results just stop the wave
            // view.
            if (b) {
                String resultString = evaluatorResult.getResultString();
                XmlResultParser parse = new XmlResultParser();
                Result parseResult = parse.parse(resultString);
                if (parseResult != null) {
                    Logger.d(parseResult.toString());
                    float score = 0;
                    int starLevel = 0;
                    // When except_info is "0", score is total_score * 20 and stars round half up.
                    // For example, 3.6 gives a score of 72 and (int)(0.5 + 3.6) = 4 stars. Any
                    // other value leaves both at 0.
                    if (parseResult.except_info.equals("0")) {
                        score = parseResult.total_score * 20;
                        starLevel = (int) (0.5 + parseResult.total_score);
                    }
                    List<GetQuestionByQIDBean.DataBean.VoiceListBean> voiceList = mQuestionData.getVoiceList();

                    // The index is checked again because the result arrives asynchronously after
                    // the touch that started it.
                    if (mCurIndex < 0 || mCurIndex >= voiceList.size()) {   //越界判定
                        return;
                    }
                    mStarLevelList.set(mCurIndex, starLevel);
                    mQzkyDStarLevelView.setLevel(mStarLevelList.get(mCurIndex), true);
                    mQzkyDStarLevelView.setVisibility(View.VISIBLE);
                    mHasRecordList.set(mCurIndex, true);
                    mPlayVoiceIv.setVisibility(View.VISIBLE);
                    initVoiceAnim();
                    mQzkyDNextIv.setVisibility(View.VISIBLE);

                    RecordUploadJsonBean recordUploadJsonBean = mJsonBeanList.get(mCurIndex);
                    // Truncates to two decimals: 72.456 becomes (int)7245.6 = 7245, then 72.45.
                    recordUploadJsonBean.setScore((int) (score * 100) / 100.0);
                    recordUploadJsonBean.setVoiceText(voiceList.get(mCurIndex).getRecMatchText());
                    // Only the file name is stored; the directory comes from getRecordDir.
                    recordUploadJsonBean.setUpFilePath(getRecordName());
                    recordUploadJsonBean.setVID(voiceList.get(mCurIndex).getVid());
                    recordUploadJsonBean.setVoiceDuration(mCurIndex);
                    ToastUtils.showOnDebug(score);
                    // On the final line, the closing tip is queued before the three per-result
                    // tips below.
                    if (mCurIndex >= mQuestionData.getVoiceList().size() - 1) {
                        TipUtils.getInstance().show((Activity) mContext, R.drawable._2_4_6, "qzky_6");
                    }
                    stopRotateAnim();
                    TipUtils.getInstance().show((Activity) mContext, R.drawable._2_4_5, "qzky_5");
                    TipUtils.getInstance().show((Activity) mContext, R.drawable._2_4_4, "qzky_4");
                    TipUtils.getInstance().show((Activity) mContext, R.drawable._2_4_3, "qzky_3");
                } else {
                    ToastUtils.show("结析结果为空");
                }
            }
            // The record button is usable again only from here or onError.
            mRecording = false;
            mPlayer.getRestartView().setVisibility(View.VISIBLE);
        }

        @Override
        public void onError(SpeechError speechError) {
            Logger.d("error:" + speechError.getErrorCode() + "," + speechError.getErrorDescription());
            ToastUtils.show(speechError.getErrorDescription());
            mQzkyDWaveView.stop();
            mRecording = false;
            mPlayer.getRestartView().setVisibility(View.VISIBLE);
            stopRotateAnim();
        }

        @Override
        public void onEvent(int i, int i1, int i2, Bundle bundle) {
            Logger.d("onEvent: ");
        }
    };

    @Override
    protected void onPause() {
        super.onPause();
        // The video is paused when the screen leaves the foreground, and the restart view is shown
        // so the line can be replayed on return.
        GSYVideoManager.onPause();
        mPlayer.getRestartView().setVisibility(View.VISIBLE);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        if (mPlayer != null) {
            // Each resource is released only if it exists; the recording timer and the end-time
            // poller are disposed as well.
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
    }

    @SuppressLint("ClickableViewAccessibility")
    @Override
    public boolean onTouch(View view, MotionEvent motionEvent) {
        // Touches before load, or with an index past the voice list, are ignored.
        if (mCurIndex == -1 || !mIsloadedData || mCurIndex >= mQuestionData.getVoiceList().size()) {
            return false;
        }
        switch (motionEvent.getAction()) {
            case MotionEvent.ACTION_DOWN:
                if (mRecording) {
                    return false;
                }
                stopVoice();
                // The recording permission is requested on each press. Recording starts only once
                // it is granted.
                RxPermissions rxPermissions = new RxPermissions(this);
                rxPermissions
                        .request(Manifest.permission.RECORD_AUDIO)
                        .subscribe(granted -> {
                            if (granted) {
                                mRecording = true;
                                String contentStr = mQuestionData.getVoiceList().get(mCurIndex).getRecMatchText();
                                // The evaluator is configured to write its audio to this line's
                                // record path, so playRecord can replay it later.
                                XunfeiParameterUtils.setParams(mIse, false, getRecordPath());
                                if (mIse != null) {
                                    mIse.startEvaluating(contentStr, null, mEvaluatorListener);
                                }
                                mQzkyDWaveView.start();
                                mPlayer.getStartView().setVisibility(View.GONE);
                                mPlayer.getRestartView().setVisibility(View.GONE);
                                // The old score and recording flag for this line are cleared so a
                                // failed attempt leaves it unrecorded.
                                mStarLevelList.set(mCurIndex, 0);
                                mQzkyDStarLevelView.setVisibility(View.GONE);
                                mHasRecordList.set(mCurIndex, false);
                                mPlayVoiceIv.setVisibility(View.GONE);
                                mQzkyDNextIv.setVisibility(View.GONE);
                                RxUtils.dispose(mTimer);
                                // Recording stops after five seconds. The circular progress below
                                // animates over the same 5000 ms.
                                mTimer = Observable.timer(5000, TimeUnit.MILLISECONDS)
                                        .subscribeOn(Schedulers.io()).observeOn(AndroidSchedulers.mainThread())
                                        .subscribe(aLong -> afterRecord());
                                mCircularView.setAnimProgress(100, 5000);
                                mCircularView.setVisibility(View.VISIBLE);
                            } else {
                                // Oups permission denied
                                ToastUtils.show("无法录音,请检查是否授权录音权限");
                                // On denial, the user is sent to the app's system settings page to
                                // grant the permission.
                                startActivity(IntentUtils.getAppDetailSettingIntent());
                            }
                        });
                break;
        }
        // Returning false leaves the touch to the view's own handling.
        return false;
    }

    private void afterRecord() {
        mQzkyDWaveView.stop();
        // Stopping the evaluator leads to its onResult or onError, which clears mRecording and
        // stops the spin started below.
        if (mIse != null && mIse.isEvaluating()) {
            mIse.stopEvaluating();
        }
        mCircularView.setVisibility(View.INVISIBLE);
        startRotateAnim();
    }

    private void startRotateAnim() {
        // If the result already arrived, mRecording is false and no spin starts.
        if (!mRecording) {
            return;
        }
        if (mRecordIvAnim == null) {
            // Rotates 719280 degrees over 999 * 5000 = 4,995,000 ms, which is 144 degrees per
            // second, or one turn every 2.5 s. The linear interpolator keeps that rate constant.
            mRecordIvAnim = ValueAnimator.ofInt(0, 719280);
            mRecordIvAnim.setInterpolator(new LinearInterpolator());
        }
        mRecordIvAnim.setDuration(999 * 5000L);
        mRecordIvAnim.addUpdateListener(valueAnimator -> {
            int rotation = (int) valueAnimator.getAnimatedValue();
            mQzkyDRecordIv.setRotation(rotation);
        });
        mRecordIvAnim.start();
    }


    private void stopRotateAnim() {
        mCircularView.setVisibility(View.INVISIBLE);
        if (mRecordIvAnim != null) {
            mRecordIvAnim.cancel();
        }
        // Rotation is reset so the record icon returns upright after cancel.
        mQzkyDRecordIv.setRotation(0);
    }

    private void startVoiceAnim() {
        initVoiceAnim();
        // initVoiceAnim has just stopped the drawable, so this starts it from frame 0.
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

    private void initVoiceAnim() {
        if (mPlayVoiceDrawable == null) {
            // The play icon's drawable must be an AnimationDrawable. It is cached on first use.
            mPlayVoiceDrawable = (AnimationDrawable) mPlayVoiceIv.getDrawable();
        }
        mPlayVoiceDrawable.stop();
        mPlayVoiceDrawable.selectDrawable(0);
    }

    private String getRecordPath() {
        return getRecordDir() + getRecordName();
    }

    @NonNull
    private String getRecordDir() {
        // Recordings are grouped by category and question id. mkdirs runs on every call, so the
        // directory exists before the evaluator writes.
        String dir = Constants.RECORD_DIR + IndexAty.CATE_ID_QZKY + File.separator + mQid + File.separator;
        new File(dir).mkdirs();
        return dir;
    }

    private String getRecordName() {
        // One file per user and line, e.g. "12_345.wav" for uid 12 and vid 345, so recording the
        // same line again overwrites the earlier file.
        return AppUserInfo.getUID() + "_" + mQuestionData.getVoiceList().get(mCurIndex).getVid() + ".wav";
    }

    private void stopVoice() {
        // Only a playing recording is paused. The icon is reset in either case.
        if (mMediaPlayer != null && mMediaPlayer.isPlaying()) {
            mMediaPlayer.pause();
        }
        stopVoiceAnim();
    }
}
