/*
 * Runs a spoken-practice screen for one video. The child first watches the whole clip with
 * subtitles from a downloaded SRT file, and only after playback completes can they enter
 * follow-along mode. In that mode, the sentence list fetched for the question id drives playback:
 * each node seeks the video to the sentence start, a poller pauses it past the sentence end, and
 * the recording controls appear. Each recording goes to the iFlytek evaluator, and its result
 * fills parallel lists that hold one entry per voice item and are indexed by node minus one.
 * Moving on from the last node opens a dialog that passes everything to the result activity.
 */
package com.syvotix.english.children.index.home.kouyulianxi;

import android.Manifest;
import android.annotation.SuppressLint;
import android.content.Intent;
import android.os.Bundle;
import android.os.Parcelable;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.support.v7.app.AlertDialog;
import android.view.View;

import com.syvotix.english.children.R;
import com.syvotix.english.children.app.AppUserInfo;
import com.syvotix.english.children.app.Constants;
import com.syvotix.english.children.base.Base1PlayerAty;
import com.syvotix.english.children.bean.EventMsg;
import com.syvotix.english.children.bean.RecordUploadJsonBean;
import com.syvotix.english.children.bean.token_version.BaseBean;
import com.syvotix.english.children.bean.token_version.GetQuestionByQID;
import com.syvotix.english.children.bean.token_version.GetVideoQuestionList;
import com.syvotix.english.children.index.IndexAty;
import com.syvotix.english.children.listener.RecordListener;
import com.syvotix.english.children.listener.SampleListener;
import com.syvotix.english.children.media.MediaPlayerACS;
import com.syvotix.english.children.net.ExceptionHandle;
import com.syvotix.english.children.net.NetObserver;
import com.syvotix.english.children.subtitle.srt.SubtitleUtils;
import com.syvotix.english.children.subtitle.srt.SubtitleView;
import com.syvotix.english.children.subtitle.srt.SubtitlesModel;
import com.syvotix.english.children.ui.view.BothProgress;
import com.syvotix.english.children.ui.view.CustomDialog;
import com.syvotix.english.children.ui.view.ScoreView;
import com.syvotix.english.children.ui.view.player.KyPlayer;
import com.syvotix.english.children.util.AnimUtils;
import com.syvotix.english.children.util.AtyUtils;
import com.syvotix.english.children.util.CommonUtils;
import com.syvotix.english.children.util.RxUtils;
import com.syvotix.english.children.util.TipUtils;
import com.syvotix.english.children.util.ToastUtils;
import com.syvotix.english.children.util.acs.UrlUtils;
import com.syvotix.english.children.util.sdk3rd.AnalysisUtils;
import com.syvotix.english.children.util.sdk3rd.XunfeiParameterUtils;
import com.syvotix.xunfei.Result;
import com.syvotix.xunfei.XmlResultParser;
import com.blankj.utilcode.util.AppUtils;
import com.blankj.utilcode.util.StringUtils;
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
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.TimeUnit;
import tv.danmaku.ijk.media.player.IjkMediaPlayer;

public class KyPlayAty extends Base1PlayerAty<KyPlayPresenter> {

    /**
     * Subtitle entries parsed from the downloaded SRT file; they are only ever shown on subtitle
     * view 0 during free viewing.
     */
    private ArrayList<SubtitlesModel> mSrtList0 = new ArrayList<>();
    /**
     * One entry per voice item, built from the network response with 1-based node numbers; drives
     * follow-along seeking, the text sent for evaluation and the result screen.
     */
    private ArrayList<SubtitlesModel> mSrtList = new ArrayList<>();
    /**
     * Per-sentence upload data, filled when an evaluation finishes; mJsonBeanList, mStarList and
     * mHasRecordList are all indexed by mPlayingNode - 1 and sized together in getNetData.
     */
    private List<RecordUploadJsonBean> mJsonBeanList = new ArrayList<>();
    private List<Integer> mStarList = new ArrayList<>();
    private List<Boolean> mHasRecordList = new ArrayList<>();

    /** intent 传过来的 */
    private int mQid;
    private List<GetQuestionByQID.VoiceListBean> mVoiceList;
    private GetVideoQuestionList.VideoListBean mVideoListBean;
    private File mSrtFile;
    /**
     * 1-based number of the sentence being practised, so every list lookup subtracts one. Starts
     * at 1 and is set back to 1 by the redo event.
     */
    private int mPlayingNode = 1;
    KyPlayer mKyPlayer;
    private MediaPlayerACS mMediaPlayer;
    /**
     * mDisposable polls the playback position for the current sentence; mAnimTimer repeats the
     * prompt animation after the video ends. Each is disposed before being reassigned, so only one
     * of each runs.
     */
    Disposable mDisposable, mAnimTimer;
    /**
     * mImgPath stays empty until the cover image download completes, then holds the local file
     * path handed to the result screen.
     */
    private String mImgPath, mImgUrl;
    private SpeechEvaluator mIse;
    /**
     * Set when recording actually starts and cleared when the evaluator returns a result or error;
     * the navigation, replay and record handlers ignore taps while it is set.
     */
    boolean isRecording;
    /**
     * Becomes true only when the video plays to its end; until then the follow-along button does
     * nothing.
     */
    boolean mHasComplete;

    @Override
    protected KyPlayPresenter createPresenter() {
        return new KyPlayPresenter(this);
    }

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Intent data must be read before initView, which dereferences mVideoListBean immediately.
        getPreAtyData();
        mKyPlayer = new KyPlayer(mContext);
        setContentView(mKyPlayer);

        initView();
        getNetData();

        // 测试随意跳过录音
        if (!AppUtils.isAppDebug()) return;
        // Debug builds only. If sentence 1 has been recorded, its score, text, file path and id
        // are copied into every later bean, which is then marked recorded. The node then jumps to
        // the last sentence and replays it, so the completion dialog is one tap away.
        mKyPlayer.getGenDuCountTv().setOnClickListener(v -> {
            int i = mPlayingNode - 1;
            // Ignored while recording or while still on the first sentence (i < 1).
            if (isRecording || i < 1) return;
            if (mHasRecordList.get(0)) {
                for (int j = 1; j < mJsonBeanList.size(); j++) {
                    RecordUploadJsonBean jsonBean = mJsonBeanList.get(j);
                    RecordUploadJsonBean jsonBean0 = mJsonBeanList.get(0);
                    jsonBean.setScore(jsonBean0.getScore());
                    jsonBean.setVoiceText(jsonBean0.getVoiceText());
                    jsonBean.setUpFilePath(jsonBean0.getUpFilePath());
                    jsonBean.setVID(jsonBean0.getVID());
                    jsonBean.setVoiceDuration(jsonBean0.getVID());
                    mHasRecordList.set(j, true);
                }
            }
            mPlayingNode = mJsonBeanList.size();
            mKyPlayer.getGenDuAgainIv().performClick();
            mKyPlayer.getNextIv().setVisibility(View.VISIBLE);
        });
    }

    @Override
    protected void onPause() {
        super.onPause();
        mKyPlayer.onVideoPause();
        // Pausing leaves the restart icon visible so the user can resume playback manually.
        mKyPlayer.getRestartIv().setVisibility(View.VISIBLE);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        if (mKyPlayer != null) mKyPlayer.release();
        if (mMediaPlayer != null) mMediaPlayer.release();
        if (mIse != null) mIse.cancel();
    }

    @Override
    protected void distributeEvent(EventMsg eventMsg) {
        String tag = eventMsg.getTag();
        // The redo event re-enters follow-along mode, clears every star and recorded flag, and
        // replays sentence 1; upload beans are left in place and overwritten by new evaluations.
        if ("QJXX_REDO".equals(tag)) {
            genduStatus();
            mPlayingNode = 1;
            for (int i = 0; i < mHasRecordList.size(); i++) {
                mHasRecordList.set(i, false);
                mStarList.set(i, 0);
            }
            playSubtitleItem(Status.Cur);
        }
        if ("GO2GC".equals(tag)) {
            finish();
        }
    }

    private void initPlayerOpt() {
        // Asks the ijk player, through the shared GSY manager, for accurate seeking, so a seek
        // lands at the requested millisecond rather than a nearby keyframe.
        VideoOptionModel videoOptionModel =
                new VideoOptionModel(IjkMediaPlayer.OPT_CATEGORY_PLAYER, "enable-accurate-seek", 1);
        List<VideoOptionModel> list = new ArrayList<>();
        list.add(videoOptionModel);
        GSYVideoManager.instance().setOptionModelList(list);
    }

    private void getNetData() {
        // Loads the sentence list for mQid; a network error, a non-zero error code or an empty
        // voice list each finish the activity.
        mPresenter.getGetQuestionByQIDBean(mQid, new NetObserver<BaseBean<GetQuestionByQID>>() {
            @Override
            public void onError(ExceptionHandle.ResponseException e) {
                dismissProgressDialog();
                ToastUtils.show(getString(R.string.net_err));
                finish();
            }

            @Override
            protected void onStart() {
                showProgressDialog();
            }

            @Override
            public void onNext(BaseBean<GetQuestionByQID> bean) {
                if (bean.getErrorCode() != 0) {
                    ToastUtils.show("数据异常");
                    finish();
                    return;
                }

                mVoiceList = bean.getBody().getVoiceList();
                if (mVoiceList == null || mVoiceList.size() == 0) {
                    ToastUtils.show("暂无数据");
                    finish();
                    return;
                }

                // Subtitle models are built before the parallel lists are sized; both end up with
                // one entry per voice item.
                setSrtDataFromVoiceList();

                // One empty bean, an unrecorded flag and zero stars per sentence, so lookups by
                // node - 1 stay in range.
                for (int i = 0; i < mVoiceList.size(); i++) {
                    mJsonBeanList.add(new RecordUploadJsonBean());
                    mHasRecordList.add(false);
                    mStarList.add(0);
                }
            }

            @Override
            public void onComplete() {
                dismissProgressDialog();
            }
        });
    }

    private void getPreAtyData() {
        // The id is -1 when the extra is missing.
        mQid = getIntent().getIntExtra("qid", -1);
        mVideoListBean = getIntent().getParcelableExtra("videoListBean");
    }

    private void initXunFei() {
        // The evaluator is created once here; its parameters, including the audio path, are set
        // for each recording in record().
        mIse = SpeechEvaluator.createEvaluator(this, null);
    }

    @Override
    public void onBackPressed() {
        super.onBackPressed();

        // Back is always reported as an unfinished viewing, however far the user got.
        MobclickAgent.onEvent(mContext, "scene_back");
        Map<String, Object> data = new HashMap<>();
        data.put("is_finished", false);
        AnalysisUtils.getInstance().addAnalysisEventNew(getActivity(), "start_vedio", data);
    }

    @SuppressLint("CheckResult")
    private void initView() {
        mMediaPlayer = new MediaPlayerACS();
        mMediaPlayer.setOnPreparedListener(mp -> {
        });
        mMediaPlayer.setOnCompletionListener(mp -> {
        });
        initXunFei();

        mKyPlayer.getBackButton().setOnClickListener(v -> {
            MobclickAgent.onEvent(mContext, "scene_back");
            finish();
        });
        mKyPlayer.setEnableDoubleClickEvent(false);

        String title = mVideoListBean.getTitle().trim();
        mImgUrl = UrlUtils.shouldResAddBaseUrl(mVideoListBean.getImgUrl());
        String srtUrl = UrlUtils.shouldResAddBaseUrl(mVideoListBean.getSrtUrl());
        String videoUrl = UrlUtils.shouldResAddBaseUrl(mVideoListBean.getVideoUrl());
        loadImg(mImgUrl);
        // The SRT file is cached under the subtitle directory by its URL file name. An existing
        // file is parsed directly; otherwise it is downloaded and parsed on completion. Download
        // errors are ignored, which leaves subtitle view 0 empty.
        mSrtFile = new File(Constants.SRT_DIR, CommonUtils.getNameFromUrl(srtUrl));

        if (mSrtFile.exists()) setSrtData();
        else
            mPresenter.download(srtUrl, mSrtFile.getParent(), mSrtFile.getName(), new com.syvotix.english.children.net.Callback() {
                @Override
                public void onCompleted() {
                    // Skips parsing if the activity context is gone by the time the download
                    // finishes.
                    if (mContext == null) return;
                    setSrtData();
                }

                @Override
                public void onError(Throwable e) {
                }
            });

        // The video is cached in a per-question directory, VIDEO_DIR/qid.
        mKyPlayer.setUp(videoUrl, true, getVideoCacheDir(), title + "");

        String url = UrlUtils.shouldResAddBaseUrl(mVideoListBean.getImgUrl());
        mKyPlayer.loadCover(url);

        mKyPlayer.getStartButton().setVisibility(View.VISIBLE);
        mKyPlayer.getCompletePlayLayout().setVisibility(View.GONE);

        mKyPlayer.getRestartIv().setOnClickListener(v -> {
            MobclickAgent.onEvent(mContext, "scene_watch");
            mKyPlayer.getCompletePlayLayout().setVisibility(View.GONE);
            mKyPlayer.startPlayLogic();
        });

        mKyPlayer.getGo2GenDuIv().setOnClickListener(v -> {
            // Blocked until onAutoComplete has fired once.
            if (!mHasComplete) return;

            MobclickAgent.onEvent(mContext, "scene_speak");
            genduStatus();
            playSubtitleItem(Status.Cur);

            Map<String, Object> map = new HashMap<>();
            map.put("oral_practice", "" + title);
            map.put("parenting_pracitce", "口语练习");
            AnalysisUtils.getInstance().addAnalysisEventNew(getActivity(), "start_oral_practice", map);
        });

        // The selected state toggles subtitle view 0 between English-only and bilingual, and the
        // label text changes with it.
        mKyPlayer.getCnOrEnTv().setOnClickListener(v -> {
            boolean selected = v.isSelected();
            if (selected) {
                mKyPlayer.getCnOrEnTv().setText(R.string.en);
                mKyPlayer.getSubtitleView0().setLanguage(SubtitleView.LANGUAGE_EN);
            } else {
                mKyPlayer.getCnOrEnTv().setText(R.string.cn);
                mKyPlayer.getSubtitleView0().setLanguage(SubtitleView.LANGUAGE_BOTH);
            }
            v.setSelected(!selected);
        });

        mKyPlayer.getGenDuAgainIv().setOnClickListener(v -> {
            if (isRecording) return;
            stopVoice();
            playSubtitleItem(Status.Cur);
        });

        mKyPlayer.getGenDuPlayIv().setOnClickListener(v -> {
            if (isRecording) return;
            // Pauses the video before replaying the user's own recording so the two don't overlap,
            // and reveals the replay layout.
            if (GSYVideoManager.instance().isPlaying()) {
                GSYVideoManager.onPause();
                mKyPlayer.getGenDuAgainLayout().setVisibility(View.VISIBLE);
            }
            playThisRecord();
        });

        // Callbacks for free viewing. playSubtitleItem installs its own callback through the same
        // setter, so these stop once follow-along begins.
        mKyPlayer.setVideoAllCallBack(new SampleListener() {
            @Override
            public void onStartPrepared(String url, Object... objects) {
                super.onStartPrepared(url, objects);

                Map<String, Object> data = new HashMap<>();
                data.put("display_content", "看口语视频");
                AnalysisUtils.getInstance().addAnalysisEventNew(getActivity(), "start_vedio", data);
            }

            @Override
            public void onAutoComplete(String url, Object... objects) {
                super.onAutoComplete(url, objects);

                // Completion unlocks follow-along and starts an interval that fires at once and
                // then every 10 s. Each tick runs a 10 s scale animation on the follow-along
                // button. The interval is disposed on destroy or when the context is gone.
                mHasComplete = true;
                mKyPlayer.getCompletePlayLayout().setVisibility(View.VISIBLE);
                mKyPlayer.getGo2GenDuIv().setImageResource(R.drawable.initiation_icon_speak02);

                RxUtils.dispose(mAnimTimer);
                mAnimTimer = Observable.interval(0, 10_000, TimeUnit.MILLISECONDS)
                        .subscribeOn(Schedulers.io())
                        .observeOn(AndroidSchedulers.mainThread())
                        .compose(getActivity().bindUntilEvent(ActivityEvent.DESTROY))
                        .subscribe(aLong -> {
                            if (mContext == null) {
                                RxUtils.dispose(mAnimTimer);
                                return;
                            }
                            AnimUtils.getScaler(mKyPlayer.getHolder().mGo2GenDuLl, 10_000).start();
                        });

                Map<String, Object> data = new HashMap<>();
                data.put("watch_video", "看口语视频");
                data.put("is_finished", true);
                AnalysisUtils.getInstance().addAnalysisEventNew(getActivity(), "finish_vedio", data);
            }
        });

        mKyPlayer.onProgressChanger(progress -> {
            if (mVoiceList == null || mVoiceList.size() == 0) return;
            // progress is a percentage: for example, 25 on a 200,000 ms video gives 50,000 ms,
            // which moves subtitle view 0 and refreshes the counter. Skipped until the sentence
            // list has loaded, since setNum reads its size.
            int aMsec = (int) ((progress / 100f) * mKyPlayer.getDuration());
            onProgressChange(aMsec);
        });

        mKyPlayer.getPreIv().setOnClickListener(v -> {
            // Previous and next both pause the video and stop any playing audio before switching
            // sentence.
            if (isRecording) return;
            else if (GSYVideoManager.instance().isPlaying())
                GSYVideoManager.onPause();
            stopVoice();
            playSubtitleItem(Status.Pre);
        });

        mKyPlayer.getNextIv().setOnClickListener(v -> {
            if (isRecording) return;
            else if (GSYVideoManager.instance().isPlaying())
                GSYVideoManager.onPause();
            stopVoice();

            // On the last sentence, next opens the completion dialog instead of advancing.
            if (mPlayingNode == mSrtList.size()) {
                onClickLastItem();
                return;
            }
            playSubtitleItem(Status.Next);
        });

        mKyPlayer.getPublishLayout().setOnClickListener(v -> {

        });

        mKyPlayer.getHolder().mViewWrite.setOnClickListener(v -> {
            // Tapping the record view only requests the microphone and runs the 5,000 ms progress
            // bar; recording itself begins in the progress listener's start() below.
            if (isRecording) return;

            String msg = StringUtils.getString(R.string.permission_record_toast,
                    StringUtils.getString(R.string.app_name));
            new RxPermissions(KyPlayAty.this)
                    .requestEach(Manifest.permission.RECORD_AUDIO).subscribe(permission -> {
                if (permission.granted) {
                    mKyPlayer.getHolder().mBothProgress.runProgress(5_000);
                } else if (permission.shouldShowRequestPermissionRationale) {
                    ToastUtils.showLong(msg);
                } else {
                    new AlertDialog.Builder(getActivity())
                            .setMessage(msg)
                            .setPositiveButton("确定", (dialog, which) -> {
                                AtyUtils.gotoPermission(getActivity());
                            })
                            .setNegativeButton("取消", null)
                            .setOnCancelListener(dialog -> {
                            }).show();
                }
            });
        });

        mKyPlayer.getHolder().mBothProgress.setOnProgressListener(new BothProgress.ProgressListener() {
            @SuppressLint("CheckResult")
            @Override
            public void start() {
                // The permission is checked again here; on grant, isRecording is set before
                // record() so the other controls ignore taps from this point.
                if (isRecording) return;

                String msg = StringUtils.getString(R.string.permission_record_toast,
                        StringUtils.getString(R.string.app_name));
                new RxPermissions(getActivity())
                        .requestEach(Manifest.permission.RECORD_AUDIO).subscribe(permission -> {
                    if (permission.granted) {
                        isRecording = true;
                        mKyPlayer.getHolder().mViewWrite.start();
                        record();
                    } else if (permission.shouldShowRequestPermissionRationale) {
                        ToastUtils.showLong(msg);
                    } else {
                        new AlertDialog.Builder(getActivity())
                                .setMessage(msg)
                                .setPositiveButton("确定", (dialog, which) -> {
                                    AtyUtils.gotoPermission(getActivity());
                                })
                                .setNegativeButton("取消", null)
                                .setOnCancelListener(dialog -> {
                                }).show();
                    }
                });
            }

            @Override
            public void update(float progress) {
            }

            @Override
            public void end() {
                // When the progress bar ends, evaluation is stopped so the evaluator can deliver
                // its final result to mEvaluatorListener.
                afterRecord();

                mKyPlayer.getHolder().mViewWrite.stop();
            }
        });
    }

    private void loadImg(String url) {
        // The cover image is saved in the image directory under its URL file name; mImgPath is
        // cleared at start and set on completion, so it stays empty if the download fails.
        File file = new File(Constants.IMAGE_DIR, CommonUtils.getNameFromUrl(url));
        mPresenter.download(url, file.getParent(), file.getName(), new com.syvotix.english.children.net.Callback() {
            @Override
            public void onStart() {
                mImgPath = "";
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

    private void onClickLastItem() {
        // The left button only closes the dialog. The right one opens KyResultAty with the
        // question id, the video bean, every upload bean, the sentence list and both image
        // references, while this activity stays open.
        new CustomDialog(mContext)
                .setIcon(R.drawable.initiation_icon_hedgehog)
                .setTitle(getString(R.string.qjxx_complete_dialog_title))
                .setMsg2(getString(R.string.qjxx_complete_dialog_content))
                .setTwoButtonStyle(false, true)
                .setOnLeftListener(getString(R.string.qjxx_complete_dialog_cancel), null)
                .setOnRightListener(getString(R.string.qjxx_complete_dialog_next), dialog -> {
                    Intent intent = new Intent(mContext, KyResultAty.class);
                    intent.putExtra("qid", mQid);
                    intent.putExtra("videoListBean", mVideoListBean);
                    intent.putParcelableArrayListExtra("mJsonBeanList",
                            (ArrayList<? extends Parcelable>) mJsonBeanList);
                    intent.putParcelableArrayListExtra("mSrtList", mSrtList);
                    intent.putExtra("mImgPath", mImgPath);
                    intent.putExtra("img_url", mImgUrl);
                    startActivity(intent);
                })
                .show();
    }

    private void genduStatus() {
        // Switches the player to follow-along: hides the completion layout and file subtitles,
        // turns off the bottom bar, auto-hide timer, play button and seeking, and shows the
        // follow-along container.
        mKyPlayer.setStatus(1);
        mKyPlayer.getCompletePlayLayout().setVisibility(View.GONE);
        mKyPlayer.getSubtitleView0().setVisibility(View.GONE);
        mKyPlayer.setHideBottomContainer(true);
        mKyPlayer.setRunAutoTimer(false);
        mKyPlayer.getGenDuCantainer().setVisibility(View.VISIBLE);
        mKyPlayer.isShowPlayButton(false);
        mKyPlayer.setCanSeek(false);
        mKyPlayer.getGenDuAgainLayout().setVisibility(View.GONE);
    }

    @NonNull
    private File getVideoCacheDir() {
        return new File(Constants.VIDEO_DIR + File.separator + mQid);
    }

    private void playThisRecord() {
        // Only sentences with a finished evaluation can be replayed; otherwise a toast asks the
        // user to record first.
        if (!mHasRecordList.get(mPlayingNode - 1)) {
            ToastUtils.show("请先录音~");
            return;
        }
        // The same path that record() passes to the evaluator for this node.
        String audioPath = getAudioPath();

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

    private void onProgressChange(int aMsec) {
        // Keeps subtitle view 0 in step with the seek bar and shows the current sentence counter.
        mKyPlayer.getSubtitleView0().seekTo(aMsec);
        if (mPlayingNode >= 0) setNum(mPlayingNode);
    }

    private void setSrtDataFromVoiceList() {
        mSrtList.clear();
        for (int i = 0; i < mVoiceList.size(); i++) {
            GetQuestionByQID.VoiceListBean voiceListBean = mVoiceList.get(i);
            String contextE = CommonUtils.trim(voiceListBean.getRecContent());
            String contextC = CommonUtils.trim(voiceListBean.getRecMatchText());
            // recStartEnd is reduced to digits, dots and hyphens, then split on the hyphen. For
            // example, "[1.5 - 3.25]" becomes "1.5-3.25", giving start 1500 ms and end 3250 ms.
            String recStartEnd = voiceListBean.getRecStartEnd().replaceAll("[^\\d.\\-]", "");
            final String[] split = recStartEnd.split("-");
            int start = (int) (Double.parseDouble(split[0]) * 1000);
            int end = (int) (Double.parseDouble(split[1]) * 1000);

            SubtitlesModel model = new SubtitlesModel();
            // Nodes are 1-based to match mPlayingNode and seekToNode.
            model.node = i + 1;
            model.contextC = contextC;
            model.contextE = contextE;
            model.start = start;
            model.end = end;
            mSrtList.add(model);
        }
        Logger.t("json").json(new Gson().toJson(mSrtList));
        mKyPlayer.getSubtitleView1().setData(mSrtList);
    }

    private void setSrtData() {
        String path = mSrtFile.getAbsolutePath();
        mSrtList0 = SubtitleUtils.getSrtListFromPath(path);

        Logger.t("json").d("path = " + path);
        Logger.t("json").json(new Gson().toJson(mSrtList0));
        mKyPlayer.getSubtitleView0().setData(mSrtList0);
    }

    @SuppressLint("SetTextI18n")
    private void setNum(int currentNum) {
        int i = mVoiceList.size();
        // Shows, for example, "3/10" for the third of ten sentences.
        mKyPlayer.getGenDuCountTv().setText(currentNum + "/" + i);
    }

    enum Status {Pre, Cur, Next}

    /** 点击上下条字幕 */
    private void playSubtitleItem(Status st) {
        // Does nothing before the list loads or when no node is active. Pre and Next change
        // mPlayingNode first; Cur replays the same sentence.
        if (mSrtList == null || mSrtList.size() == 0 || mPlayingNode < 1) return;

        switch (st) {
            case Next:
                mPlayingNode++;
                break;
            case Pre:
                mPlayingNode--;
                break;
        }

        int anInt = mPlayingNode - 1;
        // Stops when the node runs past the per-sentence lists.
        if (anInt >= mStarList.size()) return;
        mKyPlayer.getGenDuAgainLayout().setVisibility(View.GONE);
        mKyPlayer.getStarLeverView().setLevel(mStarList.get(anInt), null);
        // The next and replay controls appear only for sentences already recorded; Pre is hidden
        // on the first sentence.
        mKyPlayer.getNextLayout().setVisibility(mHasRecordList.get(anInt) ? View.VISIBLE :
                View.GONE);
        mKyPlayer.getGenDuPlayIv().setVisibility(mHasRecordList.get(anInt) ? View.VISIBLE :
                View.GONE);

        mKyPlayer.getPreIv().setVisibility(View.VISIBLE);
        if (anInt == 0) mKyPlayer.getPreIv().setVisibility(View.GONE);
        else if ((mSrtList.size() - 1) == (anInt)) ;

        // The recording controls stay hidden until the sentence has played to its end.
        mKyPlayer.getHolder().mViewWrite.setVisibility(View.GONE);
        mKyPlayer.getHolder().mBothProgress.setVisibility(View.GONE);

        SubtitlesModel srt = mSrtList.get(anInt);
        if (srt == null) return;
        int start = srt.start + 0;
        final int end = srt.end + 0;
        // Playback restarts at the sentence start, clamped at 0.
        mKyPlayer.setSeekOnStart(start < 0 ? 0 : start);

        mKyPlayer.startPlayLogic();
        mKyPlayer.getSubtitleView1().seekToNode(mPlayingNode); // 跳转到指定点

        // Any poller from the previous sentence is disposed so it cannot pause this one.
        RxUtils.dispose(mDisposable);
        // 播到本条字幕结尾时暂停，显示录音控件
        mKyPlayer.setVideoAllCallBack(new SampleListener() {
            @Override
            public void onPrepared(String url, Object... objects) {
                super.onPrepared(url, objects);
                // After a 500 ms delay, the position is checked every 100 ms. Once it passes the
                // sentence end, the poller stops, the video pauses and the recording controls show
                // with a reset progress bar. With end 3250 ms, the first tick reading above 3250
                // triggers this.
                mDisposable = Observable.interval(500, 100, TimeUnit.MILLISECONDS)
                        .subscribeOn(Schedulers.io())
                        .observeOn(AndroidSchedulers.mainThread())
                        .compose(getActivity().bindUntilEvent(ActivityEvent.DESTROY))
                        .subscribe(aLong -> {
                            if (mContext == null) return;
                            if (mKyPlayer.getCurrentPositionWhenPlaying() > end) {
                                RxUtils.dispose(mDisposable);
                                GSYVideoManager.onPause();

                                mKyPlayer.getGenDuAgainLayout().setVisibility(View.VISIBLE);
                                mKyPlayer.getHolder().mViewWrite.setVisibility(View.VISIBLE);
                                mKyPlayer.getHolder().mBothProgress.setVisibility(View.VISIBLE);
                                mKyPlayer.getHolder().mBothProgress.reset();
                            }
                        });
            }
        });
    }

    /** 录音 */
    final void record() {
        // Pauses the video and any voice playback so that neither plays during the recording.
        if (GSYVideoManager.instance().isPlaying()) {
            GSYVideoManager.onPause();
            mKyPlayer.getGenDuAgainIv().setVisibility(View.VISIBLE);
        }
        stopVoice();

        int i = mPlayingNode - 1;
        // The path passed here is the same one playThisRecord later reads for this node.
        XunfeiParameterUtils.setParams(mIse, false, getAudioPath());
        if (mIse != null) {
            if ((i < 0) || i >= mSrtList.size()) {
                ToastUtils.show("数据异常,请重试");
                finish();
            }

            String contextC = mSrtList.get(i).contextC;
            // Sentences without text cannot be evaluated, so recording is abandoned and
            // isRecording cleared.
            if (contextC == null || contextC.trim().isEmpty()) {
                isRecording = false;
                return;
            }

            // Parenthesised parts are removed before evaluation; for example, "Hi (waves) there"
            // is evaluated as "Hi  there".
            String s = contextC.replaceAll("\\([^\\)]*\\)", "");
            Logger.t("contextC").i(s);
            mIse.startEvaluating(s, null, mEvaluatorListener);
        }

        // The node's previous result is cleared as soon as evaluation starts, hiding its stars,
        // replay and next controls until the new result arrives.
        mHasRecordList.set(i, false);
        mKyPlayer.getGenDuPlayIv().setVisibility(View.GONE);

        mStarList.set(i, 0);

        mKyPlayer.getStarLeverView().setLevel(0, false);
        mKyPlayer.getStarLeverView().setVisibility(View.INVISIBLE);

        mKyPlayer.getNextLayout().setVisibility(View.GONE);
    }

    /**
     * Only the final result (isLast) is scored. Every result callback ends by resetting the
     * progress bar, showing the replay layout and clearing isRecording.
     */
    private EvaluatorListener mEvaluatorListener = new RecordListener() {
        @Override
        public void onResult(EvaluatorResult result, boolean isLast) {
            if (isLast) {
                String resultString = result.getResultString();
                Result result1 = new XmlResultParser().parse(resultString);
                Logger.d(result1.toString());

                int starFloat = 1;
                float total = 0.0f;
                int voiceId = R.raw.pardon_again;

                // A non-"0" except_info gives score 0, no stars and the pardon prompt.
                if (!"0".equals(result1.except_info)) { // 0 是验证成功
                    total = 0;
                    starFloat = 0;
                    voiceId = R.raw.pardon_again;
                } else {
                    // total_score is scaled by 20, and the stars are 1 plus it, truncated by the
                    // int compound assignment. For example, 3.5 gives total 70 (the very_good
                    // prompt, being at least 60) and 4 stars, while 2.0 gives 40 (the normal
                    // prompt) and 3 stars.
                    total = result1.total_score * 20f;
                    starFloat += result1.total_score;
                    if (total >= 60) {
                        voiceId = R.raw.very_good;
                    } else {
                        voiceId = R.raw.normal;
                    }
                }


                ScoreView scoreView = new ScoreView(mContext);
                scoreView.setScore((int) total);
                TipUtils.getInstance().show(getActivity(), scoreView, (TipUtils.Listener) null);

                playVoice(voiceId, null);

                // Out-of-range nodes skip storing the result, but the score popup and voice prompt
                // have already been shown.
                int i = mPlayingNode - 1;
                if (i < 0 || i >= mSrtList.size()) return;
                mKyPlayer.getNextLayout().setVisibility(View.VISIBLE);

                mStarList.set(i, starFloat);
                mKyPlayer.getStarLeverView().setLevel(starFloat, null);
                if (i != 0) mKyPlayer.getPreIv().setVisibility(View.VISIBLE);
                mKyPlayer.getNextIv().setVisibility(View.VISIBLE);
                mKyPlayer.getStarLeverView().setVisibility(View.VISIBLE);

                mHasRecordList.set(i, true);
                mKyPlayer.getGenDuPlayIv().setVisibility(View.VISIBLE);

                RecordUploadJsonBean jsonBean = mJsonBeanList.get(i);
                // The score is truncated to two decimals: 71.234 becomes 7123 / 100.0 = 71.23.
                jsonBean.setScore((int) (total * 100) / 100.0);
                jsonBean.setVoiceText(mSrtList.get(i).contextC);
                jsonBean.setUpFilePath(getUpFileName());
                jsonBean.setVID(mVoiceList.get(i).getVid());
                // The duration is the sentence length in ms, taken from the subtitle model.
                jsonBean.setVoiceDuration(mSrtList.get(i).end - mSrtList.get(i).start);
            }

            mKyPlayer.getHolder().mBothProgress.reset();
            mKyPlayer.getGenDuAgainLayout().setVisibility(View.VISIBLE);
            isRecording = false;
        }

        @Override
        public void onError(SpeechError error) {
            // Errors show the evaluator's description and unlock the controls; the node's stored
            // result stays cleared from record().
            Logger.d("error:" + error.getErrorCode() + "," + error.getErrorDescription());

            ToastUtils.show(error.getErrorDescription());
            isRecording = false;
        }
    };

    @Override
    protected void stopVoice() {
        super.stopVoice();
        if (mMediaPlayer != null && mMediaPlayer.isPlaying()) {
            try {
                mMediaPlayer.pause();
            } catch (IllegalStateException e) {
                e.printStackTrace();
            }
        }
    }

    void afterRecord() {
        // Stops the evaluator only while it is evaluating, after which its result callback
        // follows.
        if (mIse != null && mIse.isEvaluating()) mIse.stopEvaluating();
    }

    @NonNull
    String getUpFileName() {
        // Returns "wtf" when node - 1 equals the list size; otherwise uid_vid.wav, so uid 12 and
        // vid 345 give "12_345.wav".
        int anInt = mPlayingNode - 1;
        if (anInt == mVoiceList.size()) {
            return "wtf";
        }
        return AppUserInfo.getUID() + "_" + mVoiceList.get(anInt).getVid() + ".wav";
    }

    public String getAudioPath() {
        // Joins RECORD_DIR, the category id, the question id and the file name. Each question gets
        // its own folder and each sentence its own file, so recording a sentence again reuses the
        // same path.
        return Constants.RECORD_DIR + IndexAty.CATE_ID_QJXX + File.separator + mQid +
                File.separator + getUpFileName();
    }

}
