/*
 * Runs a landscape dubbing exercise over one video, segment by segment. Question data for `qid` is
 * fetched and turned into a subtitle list, and a role dialog is shown. Each segment is then cued
 * by seeking the video to its start, polling the play position and pausing once its end is passed.
 * The user records a line, and iFlytek `SpeechEvaluator` scores it. Per-segment results live in
 * three parallel lists indexed by `curIndex`, and the `isRecording` and `mIsloadedData` flags gate
 * the buttons. Stepping past the last segment opens `QzResultAty` with the collected upload beans
 * and subtitles.
 */
package com.syvotix.english.children.ui.activity.v2;

import android.Manifest;
import android.annotation.SuppressLint;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.os.Bundle;
import android.os.Parcelable;
import android.support.annotation.NonNull;
import android.view.View;

import com.syvotix.english.children.R;
import com.syvotix.english.children.app.AppUserInfo;
import com.syvotix.english.children.app.Constants;
import com.syvotix.english.children.bean.EventMsg;
import com.syvotix.english.children.bean.GetQuestionByQIDBean;
import com.syvotix.english.children.bean.GetVideoQuestionListBean;
import com.syvotix.english.children.bean.RecordUploadJsonBean;
import com.syvotix.english.children.listener.RecordListener;
import com.syvotix.english.children.listener.SampleListener;
import com.syvotix.english.children.media.MediaPlayerACS;
import com.syvotix.english.children.net.ExceptionHandle;
import com.syvotix.english.children.net.NetObserver;
import com.syvotix.english.children.presenter.EnlightenPresenter;
import com.syvotix.english.children.subtitle.srt.SubtitlesModel;
import com.syvotix.english.children.ui.activity.IndexAty;
import com.syvotix.english.children.ui.view.BothProgress;
import com.syvotix.english.children.ui.view.RoleDialogV2;
import com.syvotix.english.children.ui.view.ScoreView;
import com.syvotix.english.children.ui.view.player.QzPlayer;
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
import com.trello.rxlifecycle2.android.ActivityEvent;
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

public class QzPlayAty extends BasePlayerAty {
    private QzPlayer mQzPlayer;
    /**
     * Plays back the user's own recording, separate from the GSY video player.
     */
    private MediaPlayerACS mMediaPlayer = new MediaPlayerACS();
    private EnlightenPresenter mPresenter;
    private GetVideoQuestionListBean.DataBean.VideoListBean mVideoListBean;
    /**
     * Holds -1 when the intent lacks the extra; `getPreAtyData` treats -1 as invalid.
     */
    private int qid;
    private GetQuestionByQIDBean.DataBean mQuestionData;
    private boolean isRecording;
    private SpeechEvaluator mIse;
    /**
     * Parallel to `mStarLevelList` and `mHasRecordList`: each gets one entry per voice segment in
     * `getNetData`, and all three are read and written at `curIndex`.
     */
    private List<RecordUploadJsonBean> mJsonBeanList = new ArrayList<>();
    private List<Integer> mStarLevelList = new ArrayList<>();
    private List<Boolean> mHasRecordList = new ArrayList<>();
    /**
     * Stays -1 until data arrives with at least one segment; `initNetData` and `donotClick` both
     * treat -1 as "nothing to show".
     */
    private int curIndex = -1;
    /**
     * Becomes true only in `onComplete`, after `initNetData` has run, so click handlers stay
     * blocked until the data is fully set up.
     */
    private boolean mIsloadedData;
    private String imgUrl;
    private ArrayList<SubtitlesModel> mSrtList = new ArrayList<>();
    /**
     * The two role names picked in the role dialog; `changeIndex` uses them to choose the speaker
     * avatar.
     */
    private String[] mSelectRolesArr;
    /**
     * The position-polling subscription for the current segment; it is disposed before a new one
     * is created and once the segment end is reached.
     */
    private Disposable mDisposable;
    @Override
    protected void onCreate(Bundle savedInstanceState) {

        super.onCreate(savedInstanceState);
        // The intent extras are checked before any view is built, and `return` stops the rest of
        // setup from touching null fields.
        if (!getPreAtyData()) {
            ToastUtils.show("数据异常");
            finish();
            return;
        }
        // Order matters: `initView` needs the player and `mVideoListBean`, and `getNetData` comes
        // last because its callbacks update the player's view holder.
        mQzPlayer = new QzPlayer(mContext);
        setContentView(mQzPlayer);
        initXunFei();
        initView();
        mPresenter = new EnlightenPresenter(mContext);
        getNetData();

    }

    /* 播放一键做题 */
    private void onRecordAllClick(View view) {
        if (isRecording //录音中
                || curIndex < 1//第一道题
        ) {
            return;
        }
        if (mHasRecordList.get(0)) {//有录音成绩
            for (int i = 1; i < mJsonBeanList.size(); i++) {
                RecordUploadJsonBean to = mJsonBeanList.get(i);
                RecordUploadJsonBean from = mJsonBeanList.get(0);
                to.setScore(from.getScore());
                to.setVoiceText(from.getVoiceText());
                to.setUpFilePath(from.getUpFilePath());
                to.setVID(from.getVID());
                to.setVoiceDuration(from.getVID());
                mHasRecordList.set(i,true);
            }
        }
        curIndex = mJsonBeanList.size() - 1;
        mQzPlayer.getViewHolder().mIvQzAgain.performClick();
        mQzPlayer.getViewHolder().mIvQzNext.setVisibility(View.VISIBLE);
    }

    @Override
    protected void onPause() {
        super.onPause();
        // Showing the replay button lets the user restart the interrupted segment on return.
        mQzPlayer.onVideoPause();
        mQzPlayer.getViewHolder().mIvQzAgain.setVisibility(View.VISIBLE);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        if (mQzPlayer != null) mQzPlayer.release();
        if (mMediaPlayer != null) mMediaPlayer.release();

        // Cancels any evaluation still in progress so the evaluator stops before the activity is
        // gone.
        if (mIse != null) {
            // 退出时释放连接
            mIse.cancel();
        }
    }

    @Override
    protected void distributeEvent(EventMsg msg) {
        // `"GO2GC"` closes the screen. `"QZKY_REDO"` restarts from segment 0: it clears stars and
        // recorded flags, leaves `mJsonBeanList` as it is, and reruns `initNetData`, which shows
        // the role dialog and cues segment 0 without playing.
        switch (msg.getTag()) {
            case "GO2GC":
                finish();
                break;
            case "QZKY_REDO":
                stopVoice();
                curIndex = 0;
                for (int i = 0; i < mStarLevelList.size(); i++) {
                    mStarLevelList.set(i, 0);
                    mHasRecordList.set(i, false);
                }
                flushUI(FlushStatus.InitView);
                showProgressDialog();
                initNetData();
                dismissProgressDialog();
                break;
        }
    }

    @NonNull
    @Override
    protected int initScreenOrientation() {
        return ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE;
    }

    @Override
    protected boolean initFullscreen() {
        return true;
    }

    private void initPlayerOpt() {
        // 4: 播放器选项分类
        VideoOptionModel videoOptionModel = new VideoOptionModel(IjkMediaPlayer.OPT_CATEGORY_PLAYER, "enable-accurate-seek", 1);
        ArrayList<VideoOptionModel> list = new ArrayList<>();
        list.add(videoOptionModel);
        GSYVideoManager.instance().setOptionModelList(list);
    }

    @Override
    public void onBackPressed() {
        super.onBackPressed();
        MobclickAgent.onEvent(mContext, "offspring_back");
    }

    private void initView() {
        // The player hides its bottom controls and play button and disables seeking, so playback
        // is driven only by the segment logic.
        mQzPlayer.setHideBottomContainer(true);
        mQzPlayer.setRunAutoTimer(false);
        mQzPlayer.getViewHolder().mLayoutQzContainer.setVisibility(View.VISIBLE);
        mQzPlayer.setIsShowPlayButton(false);
        mQzPlayer.setCanSeek(false);

        // 播放地址和标题
        String biasUrl = "http://video.example" + mVideoListBean.getVideoUrl();
        String title = "" + mVideoListBean.getTitle();
        title = title.trim();
        File file = new File(Constants.VIDEO_DIR);
        // The URL is the relative video path joined to a fixed host prefix. The second argument
        // turns on caching while playing, into `Constants.VIDEO_DIR`.
        mQzPlayer.setUp(biasUrl, true, file, title);

        // Before data arrives, `hasRecord` is false, so `InitView` hides stars and navigation and
        // shows the role layout; the start overlay stays up until the role dialog triggers it.
        flushUI(FlushStatus.InitView);
        mQzPlayer.getViewHolder().mIvQzAgain.setVisibility(View.GONE);
        mQzPlayer.getViewHolder().mStartView.setVisibility(View.VISIBLE);
        // `runProgress` on the progress bar (started from the write view) calls `start()` at the
        // beginning and `end()` when the bar finishes, so they bracket one recording.
        mQzPlayer.getViewHolder().mProgressQz.setOnProgressListener(new BothProgress.ProgressListener() {

            @SuppressLint("CheckResult")
            @Override
            public void start() {
                // Ignores a second start while a recording is already running.
                if (isRecording) return;

                // `requestEach` emits once for `RECORD_AUDIO`. Granted starts the animation and
                // `record()`. Denied with a rationale only shows a toast. Denied permanently sends
                // the user to the app settings screen.
                new RxPermissions(QzPlayAty.this)
                        .requestEach(Manifest.permission.RECORD_AUDIO)
                        .subscribe(permission -> {
                            if (permission.granted) {
                                isRecording = true;
                                mQzPlayer.getViewHolder().mViewWrite.start();
                                record();
                            } else if (permission.shouldShowRequestPermissionRationale) {
                                // Denied permission without ask never again
                                ToastUtils.show("需要授予录音权限");
                            } else {
                                // Denied permission with ask never again
                                ToastUtils.show("需要手动授予录音权限");
                                mContext.startActivity(IntentUtils.getAppDetailSettingIntent());
                            }
                        });
            }

            @Override
            public void update(float progress) {

            }

            @Override
            public void end() {
                // Stopping the evaluator ends the recording; the final score then arrives through
                // `mEvaluatorListener.onResult`.
                afterRecord();
                mQzPlayer.getViewHolder().mViewWrite.stop();
            }
        });

        mMediaPlayer.setOnCompletionListener(player -> {
        });
        mMediaPlayer.setOnPreparedListener(player -> {
        });

        // Normally fired by `performClick` from the role dialog callback, and also by a direct tap
        // on the overlay.
        mQzPlayer.getViewHolder().mStartView.setOnClickListener(view -> {
            if (donotClick())
                return; // 数据未就绪时不响应
            if (!mIsloadedData) {
                ToastUtils.show("数据加载中~");
                return;
            }
            clickStartBt();
        });

        // Replays the current segment from its start through `changeIndex(curIndex, true)`. It is
        // refused while recording or before data is ready.
        mQzPlayer.getViewHolder().mIvQzAgain.setOnClickListener(view -> { // 再次阅读
            // 数据未就绪时不响应
            if (donotClick()) return;
            // 录音中不允许跳转
            if (isRecording)
                return;
            // 停止播放音
            stopVoice();

            if (!mIsloadedData) {
                ToastUtils.show("数据加载中~");
                return;
            }
            view.setVisibility(View.GONE);

            int needEndGoTo = curIndex;
            changeIndex(needEndGoTo, true);

        });

        // The video is paused before stepping back, so the old segment does not keep playing while
        // the previous one is cued.
        mQzPlayer.getViewHolder().mIvQzPre.setOnClickListener(view -> { // 上一题
            // 数据未就绪时不响应
            if (donotClick()) return;
            // 录音中不允许跳转.
            if (isRecording)
                return;
            // 停止播放音
            if (GSYVideoManager.instance().getMediaPlayer().isPlaying())
                GSYVideoManager.onPause();
            stopVoice();
            playSubtitleItem(Status.Pre);
        });

        // Stepping forward from the last segment does not move `curIndex`; `playSubtitleItem`
        // opens the result screen instead.
        mQzPlayer.getViewHolder().mIvQzNext.setOnClickListener(view -> { // 下一题
            // 数据未就绪时不响应
            if (donotClick()) return;
            // 录音中不允许跳转.
            if (isRecording)
                return;
            if (GSYVideoManager.instance().getMediaPlayer().isPlaying())
                GSYVideoManager.onPause();
            // 停止播放音
            stopVoice();
            playSubtitleItem(Status.Next);
        });

        // Starts a 5 * 1000 = 5000 ms progress run, which drives the listener's `start()` and
        // then, after five seconds, `end()`.
        mQzPlayer.getViewHolder().mViewWrite.setOnClickListener(view -> {
            // 数据未就绪时不响应
            if (donotClick()) return;
            // 录音中不允许跳转.
            if (isRecording)
                return;
            mQzPlayer.getViewHolder().mProgressQz.runProgress(5 * 1000);
        });

        // Plays the user's recording of the current segment. It does nothing if playback is
        // already running, and it pauses the video first so the two don't overlap.
        mQzPlayer.getViewHolder().mIvQzRead.setOnClickListener(view -> {
            // 数据未就绪时不响应
            if (donotClick()) return;
            // 录音中不允许跳转.
            if (isRecording)
                return;
            if (mMediaPlayer.isPlaying()) return;

            // 停止播放原音
            if (GSYVideoManager.instance().getMediaPlayer().isPlaying())
                GSYVideoManager.onPause();
            mQzPlayer.getViewHolder().mIvQzAgain.setVisibility(View.VISIBLE);
            playRecord();
        });

        mQzPlayer.getViewHolder().mIvQzBack.setOnClickListener(view -> onBackPressed());
    }

    /**
     * Hides the start overlay and cues and plays the segment at `curIndex`.
     */
    private void clickStartBt() { // 开始
        mQzPlayer.getViewHolder().mStartView.setVisibility(View.GONE);
        int index = curIndex;
        changeIndex(index, true);
    }

    private void initXunFei() {
        // Created with no init listener; `mIse` may still be null, which `record`, `afterRecord`
        // and `onDestroy` check for.
        mIse = SpeechEvaluator.createEvaluator(this, null);
    }

    private boolean getPreAtyData() {
        // All three extras are required: a missing bean or image URL, or a `qid` of -1, makes the
        // method return false.
        Intent intent = getIntent();
        mVideoListBean = intent.getParcelableExtra("videoListBean");
        qid = intent.getIntExtra("qid", -1);
        imgUrl = intent.getStringExtra("img_url");
        return mVideoListBean != null && qid != -1 && imgUrl != null;
    }

    private void getNetData() {
        // The progress dialog's cancel callback finishes the activity, and so does any network
        // error, so the screen never stays without data.
        mPresenter.getGetQuestionByQIDBean(qid, new NetObserver<GetQuestionByQIDBean>() {
            @Override
            protected void onStart() {
                showProgressDialog(dialog -> finish());
            }

            @Override
            public void onError(ExceptionHandle.ResponseThrowable e) {
                dismissProgressDialog();
                ToastUtils.show(getString(R.string.net_err));
                finish();
            }

            @Override
            public void onNext(GetQuestionByQIDBean data) {
                // Any nonzero response code is treated as a failure and closes the screen.
                if (data.getCode()!=0){
                    ToastUtils.show("数据异常");
                    finish();
                    return;
                }

                mQuestionData = data.getData();
                // Subtitles are built before the lists, since both read the same voice list.
                setSrtList();

                List<GetQuestionByQIDBean.DataBean.VoiceListBean> voiceList = mQuestionData.getVoiceList();
                // `curIndex` becomes 0 only when there is at least one segment; with none it stays
                // -1 and every later step is skipped.
                if (voiceList.size() > 0) {
                    curIndex = 0;
                }
                // For example, 3 voices give 3 empty beans, three `false` flags and three zero
                // star levels, so index i in each list refers to voice i.
                for (int i = 0; i < voiceList.size(); i++) {
                    mJsonBeanList.add(new RecordUploadJsonBean());
                    mHasRecordList.add(false);
                    mStarLevelList.add(0);
                }
            }

            @Override
            public void onComplete() {
                dismissProgressDialog();
                // `initNetData` runs before `mIsloadedData` is set, but the dialog's start click
                // only happens after the user picks a role, when the flag is already true.
                initNetData();
                mIsloadedData = true;
            }
        });
    }

    private void initNetData() {
        // Returns when there are no segments, so neither the dialog nor a seek happens.
        if (curIndex == -1) return;
        showRoleDialog();
        // Cues the segment without starting playback; playback starts when the dialog's callback
        // clicks the start overlay.
        changeIndex(curIndex, false);
    }

    private void showRoleDialog() {
        String[] roles = getRoleArr();
        new RoleDialogV2(mContext)
                .setRoleName(roles[0].trim(), roles[1].trim())
                .setListener(selectedRoles -> {
                    MobclickAgent.onEvent(mContext, "offspring_begin");
                    mSelectRolesArr = selectedRoles;
                    mQzPlayer.getViewHolder().mStartView.performClick();
                })
                .show();
    }

    @NonNull
    private String[] getRoleArr() {
        // The roles string is split on commas only if it contains one: "Tom, Amy" gives ["Tom", "
        // Amy"], and anything without a comma falls back to "Role A"/"Role B". Callers use indexes
        // 0 and 1 only.
        String rolesStr = mQuestionData.getRoles();
        return (rolesStr != null && rolesStr.contains(","))
                ? rolesStr.split(",")
                : new String[]{"Role A", "Role B"};
    }

    @SuppressLint("SetTextI18n")
    private void changeIndex(int index, boolean playNow) {

        // An index past the end does nothing, leaving the player as it was.
        if (index >= mQuestionData.getVoiceList().size()) return;

        int count = mQuestionData.getVoiceList().size();
        GetQuestionByQIDBean.DataBean.VoiceListBean voiceListBean = mQuestionData.getVoiceList().get(index);
        // Every character other than digits, '.' and '-' is removed before splitting, so
        // "[1.5-3.25]" becomes "1.5-3.25", giving 1500 ms and 3250 ms after truncation to int.
        String startEndStr = voiceListBean.getRecStartEnd().replaceAll("[^\\d.\\-]", "");
        String[] startEndArr = startEndStr.split("-");
        int jumpPosition = (int) (Double.parseDouble(startEndArr[0]) * 1000) - 0;
        int endPosition = (int) (Double.parseDouble(startEndArr[1]) * 1000) + 0;

        String contentE = CommonUtils.trim(voiceListBean.getRecContent());
        String contentC = CommonUtils.trim(voiceListBean.getRecMatchText());
        String role = CommonUtils.trim(voiceListBean.getRoleName());
        // The counter is 1-based: index 0 of 5 segments shows "1/5".
        mQzPlayer.getViewHolder().mQzCount.setText(index + 1 + "/" + count);// 页数
        mQzPlayer.getViewHolder().mTvQzRole.setText("请" + role + "配音");// 角色名称

        // The avatar is chosen only after two roles have been selected. If the user's first pick
        // is the first listed role, that role's lines get the boy image and the other role's the
        // girl image; otherwise the images are swapped.
        if (mSelectRolesArr != null
                && mSelectRolesArr.length == 2) {
            String[] roles = getRoleArr();
            if (mSelectRolesArr[0].equals(roles[0])) {
                if (role.equals(roles[0])) {
                    mQzPlayer.getViewHolder().mIvQzHead.setImageResource(R.drawable.img_boy2);
                } else {
                    mQzPlayer.getViewHolder().mIvQzHead.setImageResource(R.drawable.img_girl2);
                }
            } else {
                if (role.equals(roles[0])) {
                    mQzPlayer.getViewHolder().mIvQzHead.setImageResource(R.drawable.img_girl2);
                } else {
                    mQzPlayer.getViewHolder().mIvQzHead.setImageResource(R.drawable.img_boy2);
                }
            }
        }
        // The record controls stay hidden while the segment plays; the position poll shows them
        // again once the end is passed.
        mQzPlayer.getViewHolder().mViewWrite.setVisibility(View.GONE);
        mQzPlayer.getViewHolder().mProgressQz.setVisibility(View.GONE);
        // A negative start is clamped to 0; the player begins there on its next start, whether
        // that is now or on a later click.
        mQzPlayer.setSeekOnStart(jumpPosition < 0 ? 0 : jumpPosition);
        if (playNow) {
            mQzPlayer.startPlayLogic();
        }
        // Subtitle nodes are numbered from 1, matching `node = i + 1` in `setSrtList`.
        mQzPlayer.getViewHolder().mSubtitleViewQz.seekToNode(index + 1);

        // The callback is replaced on every cue, so the poll compares against this segment's
        // `endPosition`.
        mQzPlayer.setVideoAllCallBack(new SampleListener() {

            @Override
            public void onPrepared(String url, Object... objects) {
                super.onPrepared(url, objects);
                // Only one poll runs at a time. It first fires after 500 ms, then every 100 ms, on
                // the main thread, and stops when the activity is destroyed.
                RxUtils.dispose(mDisposable);
                mDisposable = Observable.interval(500, 100, TimeUnit.MILLISECONDS)
                        .subscribeOn(Schedulers.io())
                        .observeOn(AndroidSchedulers.mainThread())
                        .compose(getActivity().bindUntilEvent(ActivityEvent.DESTROY))
                        .subscribe(time -> {
                            // Skips the tick if the context, the player or its media player is
                            // gone.
                            if (mContext == null) return;
                            if (mQzPlayer == null
                                    || GSYVideoManager.instance() == null
                                    || GSYVideoManager.instance().getMediaPlayer() == null
                            ) return;

                            int currentPositionWhenPlaying = mQzPlayer.getCurrentPositionWhenPlaying();
                            // Once playback passes the segment end (checked to about 100 ms), the
                            // poll stops, the video pauses, and the replay, record and progress
                            // views appear, ready for a new recording.
                            if (currentPositionWhenPlaying > endPosition) {// 结束当前片段
                                RxUtils.dispose(mDisposable);
                                GSYVideoManager.onPause();
                                mQzPlayer.getViewHolder().mIvQzAgain.setVisibility(View.VISIBLE);
                                mQzPlayer.getViewHolder().mViewWrite.setVisibility(View.VISIBLE);
                                mQzPlayer.getViewHolder().mProgressQz.setVisibility(View.VISIBLE);
                                mQzPlayer.getViewHolder().mProgressQz.reset();
                            }
                        });
            }
        });
    }

    private void setSrtList() {
        // The list is cleared before each rebuild so repeated loads don't duplicate subtitles.
        mSrtList.clear();
        List<GetQuestionByQIDBean.DataBean.VoiceListBean> voiceList = mQuestionData.getVoiceList();
        for (int i = 0; i < voiceList.size(); i++) {
            GetQuestionByQIDBean.DataBean.VoiceListBean voiceListBean = voiceList.get(i);
            String contentE = CommonUtils.trim(voiceListBean.getRecContent());
            String contentC = CommonUtils.trim(voiceListBean.getRecMatchText());
            // Uses the same time parsing as `changeIndex`, so subtitle timings match the cue
            // points in milliseconds.
            String startEndStr = voiceListBean.getRecStartEnd().replaceAll("[^\\d.\\-]", "");
            String[] startEndArr = startEndStr.split("-");
            int startTime = (int) (Double.parseDouble(startEndArr[0]) * 1000);
            int endTime = (int) (Double.parseDouble(startEndArr[1]) * 1000);

            SubtitlesModel srtModel = new SubtitlesModel();
            srtModel.node = i + 1;
            srtModel.contextC = contentC;
            srtModel.contextE = contentE;
            srtModel.start = startTime;
            srtModel.end = endTime;
            mSrtList.add(srtModel);
        }
        mQzPlayer.getViewHolder().mSubtitleViewQz.setData(mSrtList);
    }

    private boolean donotClick() {
        // True while data isn't loaded, the voice list is missing or empty, or `curIndex` lies
        // outside 0..size-1; every button handler returns early in that case.
        return !mIsloadedData || mQuestionData == null || mQuestionData.getVoiceList() == null || mQuestionData.getVoiceList().size() == 0 || curIndex < 0 || curIndex > mQuestionData.getVoiceList().size() - 1;
    }

    private enum Status {
        Pre,
        Cur,
        Next
    }

    /**
     * `Cur` keeps the index; `Next` and `Pre` move it by one before the bounds check.
     */
    void playSubtitleItem(Status status) {

        switch (status) {
            case Next:
                curIndex++;
                break;
            case Cur:
                break;
            case Pre:
                curIndex--;
                break;
        }

        // Example with 4 segments: Next from index 3 makes 4, which is stepped back to 3, and the
        // result screen opens while this activity stays.
        if (curIndex >= mQuestionData.getVoiceList().size()) {
            curIndex--;
            onLastOne();
            return;
        }

        // Playback only starts for a non-negative index.
        if (curIndex >= 0)
            changeIndex(curIndex, true);
        // After moving, the navigation is redrawn from the new index's recorded state: a segment
        // without a recording hides the previous and next buttons until it is recorded.
        mQzPlayer.getViewHolder().mIvQzAgain.setVisibility(View.GONE);
        flushUI(FlushStatus.PlayVoice);
    }

    private void onLastOne() {
        // Logs the upload beans as JSON before handing them to the result screen.
        Logger.t("json").json(new Gson().toJson(mJsonBeanList));
        MobclickAgent.onEvent(mContext, "offspring_synthesis");

        Intent intent1 = new Intent(mContext, QzResultAty.class);
        intent1.putExtra("qid", qid);
        intent1.putExtra("mVideoListBean", mVideoListBean);
        // The cast works because the field is only ever assigned the `ArrayList` created in its
        // initializer.
        intent1.putParcelableArrayListExtra("mJsonBeanList", (ArrayList<? extends Parcelable>) mJsonBeanList);
        intent1.putParcelableArrayListExtra("mSrtList", mSrtList);
        intent1.putExtra("img_url", imgUrl);
        startActivity(intent1);
    }

    private void playRecord() {
        try {
            // `reset` is required before a new `setDataSource`. `prepare` is synchronous, so
            // playback starts right after it.
            mMediaPlayer.reset();
            try {
                mMediaPlayer.setDataSource(getRecordPath());
                mMediaPlayer.prepare();
                mMediaPlayer.start();
            } catch (IOException e) {
                ToastUtils.show("资源出错, 请尝试重新录音");
                e.printStackTrace();
            }
        } catch (Exception e) {
            ToastUtils.show("播放出错, 请尝试重新录音");
        }
    }

    private void record() {
        // Stops prompt or playback audio before recording begins.
        stopVoice();

        // The text scored for this segment is its `RecMatchText`, and the recording path is built
        // from the current index so playback finds the same file.
        String content = mQuestionData.getVoiceList().get(curIndex).getRecMatchText();
        XunfeiParameterUtils.setParams(mIse, false, getRecordPath());
        if (mIse != null) {
            mIse.startEvaluating(content, null, mEvaluatorListener);
        }
        // The flags are cleared first so that `flushUI(ClickRecord)` takes the no-record branch;
        // `onResult` sets them again.
        mHasRecordList.set(curIndex, false);
        mStarLevelList.set(curIndex, 0);
        flushUI(FlushStatus.ClickRecord);
        mQzPlayer.getViewHolder().mIvQzAgain.setVisibility(View.GONE);
    }

    /**
     * 评测结束时使用
     */
    private void afterRecord() {
        // Only stops an evaluation that is still running, so ending after an error or cancel is
        // harmless.
        if (null != mIse && mIse.isEvaluating()) {
            mIse.stopEvaluating();
        }
    }

    private String getRecordPath() {
        // For example, `qid` 12, user 3 and vid 7 give `RECORD_DIR` + the category id +
        // "/12/3_7.wav"; a new recording of the same segment replaces the old file.
        return getRecordDir() + getRecordName();
    }

    @NonNull
    private String getRecordDir() {
        String dir = Constants.RECORD_DIR + IndexAty.CATE_ID_QZKY + File.separator + qid + File.separator;
        // Creates the directory tree on every call, so the path is usable right away.
        new File(dir).mkdirs();
        return dir;
    }

    private String getRecordName() {
        return AppUserInfo.getUID() + "_" + mQuestionData.getVoiceList().get(curIndex).getVid() + ".wav";
    }

    private EvaluatorListener mEvaluatorListener = new RecordListener() {

        @Override
        public void onResult(EvaluatorResult result, boolean isLast) {
            // Only the last callback carries the final score; the reset code below runs on every
            // callback.
            if (isLast) {
                String resultStr = result.getResultString();
                Result result1 = new XmlResultParser().parse(resultStr);
                Logger.d(result1.toString());

                int starLevel;
                float result_score;
                int raw;
                // Any `except_info` other than "0" scores 0 with zero stars and plays the "pardon"
                // sound.
                if (!result1.except_info.equals("0")) { // 异常
                    result_score = 0.0F;
                    starLevel = 0;
                    raw = R.raw.pardon_again;
                } else {
                    // `total_score` is scaled by 20: 3.5 gives 70 and (int)4.5 = 4 stars, praised
                    // because it is 60 or more; 2.8 gives 56 and 3 stars, with the normal sound.
                    result_score = result1.total_score * 20.0F;
                    starLevel = (int) (1 + result1.total_score);
                    if (result_score >= 60) {
                        raw = R.raw.very_good;
                    } else {
                        raw = R.raw.normal;
                    }
                }
                // The flags are set before `flushUI(RecordResult)` so it takes the has-record
                // branch and shows the new stars.
                mHasRecordList.set(curIndex, true);
                mStarLevelList.set(curIndex, starLevel);
                ScoreView scoreView = new ScoreView(mContext);
                scoreView.setScore((int) result_score);
                TipUtils.getInstance().show(QzPlayAty.this, scoreView, null);

                playVoice(raw, null);

                List<GetQuestionByQIDBean.DataBean.VoiceListBean> voiceList = mQuestionData.getVoiceList();
                flushUI(FlushStatus.RecordResult);

                RecordUploadJsonBean jsonBean = mJsonBeanList.get(curIndex);
                // Truncates to two decimals: 70.456 becomes 7045 and then 70.45.
                jsonBean.setScore((int) (result_score * 100.0F) / 100.0);
                jsonBean.setVoiceText(voiceList.get(curIndex).getRecMatchText());
                // Only the file name is stored, not the directory.
                jsonBean.setUpFilePath(getRecordName());
                jsonBean.setVID(voiceList.get(curIndex).getVid());
                jsonBean.setVoiceDuration(curIndex);
            }
            // Resetting the bar and clearing `isRecording` here re-enables the buttons that check
            // the flag.
            mQzPlayer.getViewHolder().mProgressQz.reset();
            mQzPlayer.getViewHolder().mIvQzAgain.setVisibility(View.VISIBLE);
            isRecording = false;
        }

        @Override
        public void onError(SpeechError error) {
            // On error the stars stay at the zero that `record` set, and the user can retry
            // through the replay button.
            Logger.e(error.getErrorCode() + "");
            ToastUtils.show(error.getErrorDescription());
            mQzPlayer.getViewHolder().mIvQzAgain.setVisibility(View.VISIBLE);
            isRecording = false;
        }
    };

    private void flushUI(FlushStatus flushStatus) {
        boolean hasRecord;
        // `hasRecord` needs a valid index and a recorded flag at that index; with any missing data
        // it is false.
        hasRecord = curIndex >= 0
                && (mQuestionData != null)
                && (mQuestionData.getVoiceList() != null)
                && (mQuestionData.getVoiceList().size() != 0)
                && (curIndex <= mQuestionData.getVoiceList().size() - 1)
                && mHasRecordList.get(curIndex);
        // With a recording, `RecordResult` hides "previous" only on index 0. `PlayVoice` shows
        // "previous" and "next" only when the neighbouring index exists: with 3 segments at index
        // 2, "next" is hidden.
        if (hasRecord) {
            switch (flushStatus) {
                case ClickRecord:
                    mQzPlayer.getViewHolder().mStarLevelViewQz.setVisibility(View.GONE);
                    mQzPlayer.getViewHolder().mIvQzPre.setVisibility(View.GONE);
                    mQzPlayer.getViewHolder().mIvQzNext.setVisibility(View.GONE);
                    mQzPlayer.getViewHolder().mIvQzRead.setVisibility(View.GONE);
                    mQzPlayer.getViewHolder().mLayoutQzRole.setVisibility(View.VISIBLE);
                    mQzPlayer.getViewHolder().mIvQzAgain.setVisibility(View.GONE);
                    break;
                case RecordResult:
                    mQzPlayer.getViewHolder().mStarLevelViewQz.setLevel(mStarLevelList.get(curIndex), null);
                    mQzPlayer.getViewHolder().mStarLevelViewQz.setVisibility(View.VISIBLE);
                    if (curIndex == 0) {
                        mQzPlayer.getViewHolder().mIvQzPre.setVisibility(View.GONE);
                    } else {
                        mQzPlayer.getViewHolder().mIvQzPre.setVisibility(View.VISIBLE);
                    }
                    mQzPlayer.getViewHolder().mIvQzNext.setVisibility(View.VISIBLE);
                    mQzPlayer.getViewHolder().mIvQzRead.setVisibility(View.VISIBLE);
                    mQzPlayer.getViewHolder().mLayoutQzRole.setVisibility(View.GONE);
                    mQzPlayer.getViewHolder().mIvQzAgain.setVisibility(View.VISIBLE);
                    break;
                case PlayVoice:
                    mQzPlayer.getViewHolder().mStarLevelViewQz.setLevel(mStarLevelList.get(curIndex), null);
                    mQzPlayer.getViewHolder().mStarLevelViewQz.setVisibility(View.VISIBLE);
                    int indexPre = curIndex - 1;
                    if (indexPre >= 0 && indexPre <= mHasRecordList.size() - 1) {
                        mQzPlayer.getViewHolder().mIvQzPre.setVisibility(View.VISIBLE);
                    } else {
                        mQzPlayer.getViewHolder().mIvQzPre.setVisibility(View.GONE);
                    }

                    int indexNext = curIndex + 1;
                    if (indexNext >= 0 && indexNext <= mHasRecordList.size() - 1) {
                        mQzPlayer.getViewHolder().mIvQzNext.setVisibility(View.VISIBLE);
                    } else {
                        mQzPlayer.getViewHolder().mIvQzNext.setVisibility(View.GONE);
                    }
                    mQzPlayer.getViewHolder().mIvQzRead.setVisibility(View.VISIBLE);
                    mQzPlayer.getViewHolder().mLayoutQzRole.setVisibility(View.GONE);
                    break;
                case InitView:
                    break;
            }
        } else {
            // Without a recording, `InitView` and `PlayVoice` hide the stars, navigation and
            // playback buttons, so the user must record before moving on. `RecordResult` changes
            // nothing in this branch.
            switch (flushStatus) {
                case InitView:
                case PlayVoice:
                    mQzPlayer.getViewHolder().mStarLevelViewQz.setVisibility(View.GONE);
                    mQzPlayer.getViewHolder().mIvQzPre.setVisibility(View.GONE);
                    mQzPlayer.getViewHolder().mIvQzNext.setVisibility(View.GONE);
                    mQzPlayer.getViewHolder().mIvQzRead.setVisibility(View.GONE);
                    mQzPlayer.getViewHolder().mLayoutQzRole.setVisibility(View.VISIBLE);
                    break;
                case ClickRecord:
                    mQzPlayer.getViewHolder().mStarLevelViewQz.setVisibility(View.GONE);
                    mQzPlayer.getViewHolder().mIvQzPre.setVisibility(View.GONE);
                    mQzPlayer.getViewHolder().mIvQzNext.setVisibility(View.GONE);
                    mQzPlayer.getViewHolder().mIvQzRead.setVisibility(View.GONE);
                    mQzPlayer.getViewHolder().mLayoutQzRole.setVisibility(View.VISIBLE);
                    mQzPlayer.getViewHolder().mIvQzAgain.setVisibility(View.GONE);
                    break;
            }
        }
        // The record button and progress bar are shown after every refresh, whatever the state.
        mQzPlayer.getViewHolder().mViewWrite.setVisibility(View.VISIBLE);
        mQzPlayer.getViewHolder().mProgressQz.setVisibility(View.VISIBLE);
    }

    enum FlushStatus {
        ClickRecord,
        RecordResult,
        PlayVoice,
        InitView
    }

    @Override
    protected void stopVoice() {
        super.stopVoice();
        // Also pauses the user-recording player, so replaying, navigating or recording silences
        // it.
        if (mMediaPlayer != null && mMediaPlayer.isPlaying()) mMediaPlayer.pause();
    }
}
