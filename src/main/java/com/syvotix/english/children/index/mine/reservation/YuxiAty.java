/*
 * Runs a preview lesson in which the learner steps through a pager of cards loaded for one subject
 * id, records speech for each card and has it scored by the iFlytek speech evaluator. onCreate
 * reads the id, builds the views, creates the evaluator and loads the cards; the loaded list then
 * seeds parallel per-card lists (upload beans, star scores with -1 for none, recorded flags), all
 * indexed by card position. Pressing the record button starts a five-second evaluation whose
 * listener writes the score and upload bean for the card that was recorded. The next button
 * advances pages and, on the last one, uploads the beans once every card is recorded, then offers
 * to finish or restart. Pauses and auto play are coordinated with other listeners through RxBus
 * events such as SET_PAUSE and PLAY_WORD.
 */
package com.syvotix.english.children.index.mine.reservation;

import android.Manifest;
import android.animation.ValueAnimator;
import android.annotation.SuppressLint;
import android.content.Intent;
import android.graphics.drawable.AnimationDrawable;
import android.media.MediaPlayer;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.v4.app.Fragment;
import android.support.v4.view.ViewPager;
import android.support.v7.app.AlertDialog;
import android.view.MotionEvent;
import android.view.View;
import android.view.animation.LinearInterpolator;
import android.widget.ImageView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.syvotix.english.children.R;
import com.syvotix.english.children.app.AppUserInfo;
import com.syvotix.english.children.app.Constants;
import com.syvotix.english.children.base.BaseActivity;
import com.syvotix.english.children.bean.EventMsg;
import com.syvotix.english.children.bean.RecordUploadJsonBean;
import com.syvotix.english.children.bean.token_version.BaseBean;
import com.syvotix.english.children.bean.token_version.GetVipUserPriView;
import com.syvotix.english.children.net.ExceptionHandle;
import com.syvotix.english.children.net.NetObserver;
import com.syvotix.english.children.ui.adapter.MyVPAdapter;
import com.syvotix.english.children.ui.view.CircularView;
import com.syvotix.english.children.ui.view.CustomDialog;
import com.syvotix.english.children.ui.view.StarLevelView;
import com.syvotix.english.children.ui.view.TitleView;
import com.syvotix.english.children.ui.view.WaveView;
import com.syvotix.english.children.util.AtyUtils;
import com.syvotix.english.children.util.RxBus;
import com.syvotix.english.children.util.RxUtils;
import com.syvotix.english.children.util.ScaleTransformer;
import com.syvotix.english.children.util.ToastUtils;
import com.syvotix.english.children.util.sdk3rd.XunfeiParameterUtils;
import com.syvotix.xunfei.Result;
import com.syvotix.xunfei.XmlResultParser;
import com.blankj.utilcode.util.BarUtils;
import com.blankj.utilcode.util.ColorUtils;
import com.blankj.utilcode.util.StringUtils;
import com.iflytek.cloud.EvaluatorListener;
import com.iflytek.cloud.EvaluatorResult;
import com.iflytek.cloud.SpeechError;
import com.iflytek.cloud.SpeechEvaluator;
import com.orhanobut.logger.Logger;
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

//预习
public class YuxiAty extends BaseActivity<YuxiPresenter> implements View.OnTouchListener, YuxiView {

    @BindView(R.id.viewPager)
    ViewPager mViewPager;
    @BindView(R.id.titleView)
    TitleView mTitleView;
    @BindView(R.id.aty_subject_d_wave_view)
    WaveView mWaveView;
    @BindView(R.id.circular_view)
    CircularView mCircularView;
    @BindView(R.id.starLevelView)
    StarLevelView mStarLevelView;
    @BindView(R.id.record_iv)
    ImageView mRecordIv;
    @BindView(R.id.play_voice_iv)
    ImageView mPlayVoiceIv;
    @BindView(R.id.next_iv)
    ImageView mNextIv;
    /**
     * Stops a second completion dialog from being stacked on one already showing.
     */
    private boolean mDialogIsShow;
    /**
     * Set while the last-page submission is starting, so a repeated tap returns early.
     */
    private boolean clickstatus;
    public static final String KEY_SUBJECT_ID = "KEY_SUBJECT_ID";
    private List<Fragment> mFragmentList = new ArrayList<>();
    private MyVPAdapter mAdapter;
    /**
     * Card data from the server; null until the load succeeds, and every method that indexes it
     * assumes the load has finished.
     */
    private List<GetVipUserPriView.VoiceListBean> mVoiceList1;
    /**
     * One upload bean per card, filled by setJson; a non-null upload path means that card has been
     * scored.
     */
    private List<RecordUploadJsonBean> mJsonBeanList = new ArrayList<>();
    /**
     * Page currently shown, starting at 0.
     */
    private int mCardIndex;
    /**
     * Star score per card, where -1 means not scored yet.
     */
    private List<Integer> mStarLevelList = new ArrayList<>();
    /**
     * Per-card recorded flag; it decides whether the play and next icons are shown.
     */
    private List<Boolean> mHasRecordList = new ArrayList<>();
    private SpeechEvaluator mIse;
    /**
     * The five-second timer that ends a recording.
     */
    private Disposable mDisposable;
    private int mSubjectId;
    private AnimationDrawable mPlayVoiceDrawable;
    private ValueAnimator mRecordIvAnim;
    /**
     * Card the running evaluation belongs to; it differs from mCardIndex if the learner swipes
     * during a recording.
     */
    private int mRecordIndex;
    private MediaPlayer mMediaPlayer;
    /**
     * Static flags outlive this activity instance, which is why onCreate resets them.
     */
    public static boolean sAutoPlay = true;
    public static boolean sRecording;

    @Override
    protected YuxiPresenter createPresenter() {
        return new YuxiPresenter(this);
    }

    /**
     * SET_PAUSE from the bus stops playback of the learner's recording and rewinds its icon.
     */
    @Override
    protected void distributeEvent(EventMsg event) {
        String tag = event.getTag();
        if ("SET_PAUSE".equals(tag)) {
            stopVoice();
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Static values may remain from an earlier instance, so they are reset before anything
        // reads them.
        sAutoPlay = true;
        sRecording = false;
        getPreAtyData();
        // -1 is the getIntExtra default, meaning no subject id was passed; finishing before
        // setContentView means no views are ever bound.
        if (mSubjectId == -1) {
            ToastUtils.show("暂无数据");
            finish();
            return;
        }
        setContentView(R.layout.aty_yuxi);
        BarUtils.setStatusBarColor(getActivity(), ColorUtils.getColor(R.color.colorPrimarySecond));
        ButterKnife.bind(this);
        initView();
        initData();
        initXunFei();
        initLoadNetData();
    }

    /**
     * Holds the last raw XML result string from the evaluator.
     */
    private String mResult = "";
    /**
     * Only onResult and onError change state; both end a recording by clearing sRecording, turning
     * auto play back on and stopping the spin animation.
     */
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
            // A callback can arrive after teardown; a null mContext means there is nothing left to
            // update.
            if (mContext == null) {
                return;
            }
            Logger.d("onResult: ");
            // The boolean marks the final result; intermediate results are ignored.
            if (b) {
                mResult = evaluatorResult.getResultString();
                Result result = new XmlResultParser().parse(mResult);
                if (result != null) {
                    ToastUtils.showOnDebug(result.toString());
                    Logger.d(result.toString());
                    int score = 0;
                    float totalScore = 0f;
                    // An except_info other than "0" scores the card 0 and uploads 0. Otherwise the
                    // float score is rounded half up, e.g. 3.6 gives (int) 4.1 = 4 and 3.4 gives
                    // 3.
                    if ("0".equals(result.except_info)) {
                        totalScore = result.total_score;
                        score = (int) (result.total_score + 0.5);
                    }
                    // Writes to the recorded card, not the visible one; the star view and icons
                    // are refreshed only if the learner is still on that card.
                    mStarLevelList.set(mRecordIndex, score);
                    mHasRecordList.set(mRecordIndex, true);
                    if (mCardIndex == mRecordIndex) {
                        mStarLevelView.setLevel(score, true);
                        if (score >= 0) mStarLevelView.setVisibility(View.VISIBLE);
                        setIconVisiable();
                    }
                    setJson(totalScore, mRecordIndex);
                    Logger.d(String.valueOf((int) totalScore));
                    // Moves the pager back to the recorded card, which runs onChangeSelected if
                    // the learner had swiped away.
                    mViewPager.setCurrentItem(mRecordIndex);
                    sAutoPlay = true;
                    sRecording = false;
                    stopRotateAnim();
                } else {
                    ToastUtils.show("结析结果为空");
                    sAutoPlay = true;
                    sRecording = false;
                    stopRotateAnim();
                }
            }
        }

        @Override
        public void onError(SpeechError speechError) {
            Logger.d("error:" + speechError.getErrorCode() + "," + speechError.getErrorDescription());
            ToastUtils.show(speechError.getErrorDescription());
            // The wave is stopped here because the timer may not have fired yet; if it fires
            // later, afterRecord runs, and startRotateAnim returns early because sRecording is
            // already false.
            mWaveView.stop();
            sAutoPlay = true;
            sRecording = false;
            stopRotateAnim();
        }

        @Override
        public void onEvent(int i, int i1, int i2, Bundle bundle) {
            Logger.d("onEvent: ");
        }
    };


    private void getPreAtyData() {
        Intent intent = getIntent();
        // Missing extra yields -1, which onCreate treats as no data.
        mSubjectId = intent.getIntExtra(KEY_SUBJECT_ID, -1);
    }


    @Override
    protected void onDestroy() {
        super.onDestroy();
        if (mMediaPlayer != null) mMediaPlayer.release();
        // Cancels any evaluation still in progress when the screen goes away.
        if (mIse != null) mIse.cancel();
    }

    private void initView() {
        initMediaPlayer();
        initViewPager();
        // Handled as a touch rather than a click so that ACTION_DOWN starts the recording.
        mRecordIv.setOnTouchListener(this);
        mTitleView.getLeftView().setOnClickListener(v -> onBackViewListener());
        mMediaPlayer.setOnCompletionListener(mp -> stopVoiceAnim());
        // Before playback starts, SET_PAUSE_CARD tells other listeners to pause, and the speaker
        // animation starts; completion stops it again.
        mMediaPlayer.setOnPreparedListener(mp -> {
            RxBus.getInstance().post(new EventMsg("SET_PAUSE_CARD", null));
            startVoiceAnim();
        });
    }

    private void initViewPager() {
        mAdapter = new MyVPAdapter(getSupportFragmentManager());
        mViewPager.setAdapter(mAdapter);
        // A negative page margin makes neighbouring cards overlap the current one under
        // ScaleTransformer.
        mViewPager.setPageMargin(-(int) getResources().getDimension(R.dimen._30dp));
        mViewPager.setPageTransformer(false, new ScaleTransformer());
        // A huge offscreen limit keeps every card's page attached; the last-page check in
        // onViewClicked compares against getChildCount and relies on this.
        mViewPager.setOffscreenPageLimit(Integer.MAX_VALUE / 2);
        mViewPager.addOnPageChangeListener(new ViewPager.OnPageChangeListener() {
            @Override
            public void onPageSelected(int position) {
                YuxiAty.this.onChangeSelected(position);
            }

            @Override
            public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {

            }

            @Override
            public void onPageScrollStateChanged(int state) {

            }
        });
    }

    private void initXunFei() {
        // The second argument is the init listener, left null.
        mIse = SpeechEvaluator.createEvaluator(this, null);
    }

    private void initMediaPlayer() {
        mMediaPlayer = new MediaPlayer();
    }

    private void initData() {
        mTitleView.setTitle("预习");
    }

    @Override
    public void onBackPressed() {
        super.onBackPressed();
        onBackViewListener();
    }

    private void onBackViewListener() {
        recordEmpty();
        finish();
    }

    private void initLoadNetData() {
        // Loads the cards for the subject; a network error, a nonzero error code or an empty list
        // closes the activity.
        mPresenter.getGetVipUserPriViewBean(mSubjectId, new NetObserver<BaseBean<GetVipUserPriView>>() {

            @Override
            public void onError(ExceptionHandle.ResponseException e) {
                dismissProgressDialog();
                ToastUtils.show("数据异常");
                finish();
            }

            @Override
            protected void onStart() {
                showProgressDialog();
            }

            @Override
            public void onNext(BaseBean<GetVipUserPriView> javaBean) {
                if (javaBean.getErrorCode() == 0) {
                    mVoiceList1 = javaBean.getBody().getVoiceList();
                    if (mVoiceList1.size() == 0) {
                        ToastUtils.show("暂无数据");
                        finish();
                        return;
                    }
                    // Old recordings are deleted so each session starts with no play icons; this
                    // must run after mVoiceList1 is set, because the paths are built from it.
                    delectLocAudio();
                    // Adds one fragment and one entry to each parallel list per card, keeping all
                    // lists the same length and aligned by index, e.g. three cards give a star
                    // list of [-1, -1, -1].
                    for (int i = 0; i < mVoiceList1.size(); i++) {
                        GetVipUserPriView.VoiceListBean bean = mVoiceList1.get(i);
                        YuxiFragment fragment = YuxiFragment.newInstance(i, bean);
                        Bundle bundle = new Bundle();
                        bundle.putInt("FragmentIndex", i);
                        bundle.putParcelable("voiceListBean", bean);
                        fragment.setArguments(bundle);
                        mFragmentList.add(fragment);

                        RecordUploadJsonBean jsonBean = new RecordUploadJsonBean();
                        mJsonBeanList.add(jsonBean);
                        mStarLevelList.add(-1);
                        mHasRecordList.add(false);
                    }
                    mAdapter.setData(mFragmentList);
                    // The adapter is set again after setData so the pager picks up the new pages.
                    mViewPager.setAdapter(mAdapter);
                    // Hides the star view for the first card, whose score starts at -1.
                    setStarScore(mCardIndex);
                } else {
                    ToastUtils.show("暂无数据");
                    finish();
                }
            }

            @Override
            public void onComplete() {
                dismissProgressDialog();
            }
        });
    }

    /**
     * Rebuilds the recorded flags from which recording files exist on disk, then refreshes the
     * icons for the current card.
     */
    private void notifyPlayVoiceIconChange() {
        for (int i = 0; i < mVoiceList1.size(); i++) {
            String audioPath = getAudioPath(i);
            File file = new File(audioPath);
            mHasRecordList.set(i, file.exists());
            setIconVisiable();
        }
    }

    /**
     * -1 hides the star view; any score from 0 up is shown.
     */
    private void setStarScore(int cardIndex) {
        int score = mStarLevelList.get(cardIndex);
        if (score >= 0) {
            mStarLevelView.setLevel(score, true);
            mStarLevelView.setVisibility(View.VISIBLE);
        } else {
            mStarLevelView.setVisibility(View.GONE);
        }
    }

    @OnClick({R.id.next_iv, R.id.play_voice_iv, R.id.tv_next})
    public void onViewClicked(View view) {
        switch (view.getId()) {
            case R.id.next_iv:
                // Ignored while a recording is in progress.
                if (sRecording) return;
                stopVoice();
                int currentItem = mViewPager.getCurrentItem();
                // On the last page the lesson is submitted instead of advancing.
                if (currentItem == mViewPager.getChildCount() - 1) {
                    // Every card must have a recording before submission.
                    if (!recordComplete()) {
                        ToastUtils.show("练习还没完成,先完成所有录音吧");
                        return;
                    }
                    // Prevents a repeated tap from starting a second upload.
                    if (clickstatus) {
                        return;
                    }
                    clickstatus = true;
                    // If no bean has an upload path there is nothing to post, so the finish dialog
                    // is shown directly.
                    if (recordEmpty()) {
                        clickLastNext();
                        return;
                    }
                    // Posts all beans; the dialog appears only for errorCode 0, and any other code
                    // is shown in a toast.
                    mPresenter.postEndVipPriLearning(mJsonBeanList, new NetObserver<BaseBean<Object>>() {

                        @Override
                        public void onError(ExceptionHandle.ResponseException e) {
                            dismissProgressDialog();
                        }

                        @Override
                        protected void onStart() {
                            showProgressDialog();
                        }

                        @Override
                        public void onNext(BaseBean<Object> javaBean) {
                            int errorCode = javaBean.getErrorCode();
                            if (errorCode == 0) {
                                clickLastNext();
                            } else {
                                ToastUtils.show("提交失败 (" + errorCode + ")");
                            }
                        }

                        @Override
                        public void onComplete() {
                            dismissProgressDialog();
                        }
                    });
                } else {
                    mViewPager.setCurrentItem(currentItem + 1);
                }
                clickstatus = false;
                break;
            case R.id.play_voice_iv:
                // Playback is refused while recording.
                if (sRecording) return;
                String audioPath = getAudioPath(mCardIndex);
                File file = new File(audioPath);
                if (!file.exists()) {
                    ToastUtils.show("请重新录音");
                    return;
                }
                // reset returns the player to idle so a new data source can be set on every tap.
                mMediaPlayer.reset();
                try {
                    mMediaPlayer.setDataSource(audioPath);
                    mMediaPlayer.prepare();
                    mMediaPlayer.start();
                } catch (IOException e) {
                    Logger.e(e.getMessage());
                    ToastUtils.show("请重新录音");
                    // A file that cannot be loaded is deleted, so the next tap reports that the
                    // recording is missing.
                    file.delete();
                }
                break;
        }
    }

    private void clickLastNext() {
        // mDialogIsShow is cleared by either button or by cancel.
        if (mDialogIsShow) {
            return;
        }
        new CustomDialog(mContext).setTitle("学习完毕").setIcon(R.drawable.initiation_icon_hedgehog).setTwoButtonStyle(true).setMsg("预习完毕").setOnLeftListener("结束预习", dialog -> {
            finish();
            mDialogIsShow = false;
        }).setOnRightListener("重新预习", dialog -> {
            for (int i = 0; i < mHasRecordList.size(); i++) {
                mStarLevelList.set(i, -1);
                mHasRecordList.set(i, false);
            }
            mViewPager.setCurrentItem(0);
            mDialogIsShow = false;
        }).setOnCancelListener(dialog -> mDialogIsShow = false).setCanceledOnTouchOutside(false).setCancelable(false).show();
        mDialogIsShow = true;
    }

    @Override
    @SuppressLint("ClickableViewAccessibility")
    public boolean onTouch(View v, MotionEvent event) {
        switch (event.getAction()) {
            case MotionEvent.ACTION_DOWN:
                // A press during a recording is not handled; returning false leaves the event
                // unconsumed.
                if (sRecording) return false;
                String msg = StringUtils.getString(R.string.permission_record_toast, StringUtils.getString(R.string.app_name));
                // A granted permission starts recording; a plain denial shows a toast; a denial
                // with never-ask-again offers the app settings through AtyUtils.gotoPermission.
                new RxPermissions(this).requestEach(Manifest.permission.RECORD_AUDIO).subscribe(permission -> {
                    if (permission.granted) {
                        sRecording = true;
                        if (mIse != null) {
                            // Even-indexed cards are scored in word mode, e.g. card 0 with "red
                            // apple" becomes "[word]\nred\napple", one word per line; odd cards
                            // send their text unchanged.
                            boolean zh_ch = mCardIndex % 2 == 0;
                            String lable = mVoiceList1.get(mCardIndex).getRecText();
                            if (zh_ch) {
                                lable = "[word]\n" + lable.replaceAll(" ", "\n");
                            }
                            // Passes the card's audio path, the same path that onViewClicked plays
                            // back.
                            XunfeiParameterUtils.setParams(mIse, zh_ch, getAudioPath(mCardIndex));
                            mIse.startEvaluating(lable, null, mEvaluatorListener);
                            mRecordIndex = mCardIndex;
                        }
                        mWaveView.start();
                        // 通知关闭自动播放
                        RxBus.getInstance().post(new EventMsg("SET_PAUSE", 9527, null));
                        // Auto play stays off until onResult or onError turns it back on.
                        sAutoPlay = false;

                        // Any earlier timer is disposed before a new one starts; after 5000 ms
                        // afterRecord runs on the main thread, and the binding drops the timer if
                        // the activity is destroyed first.
                        RxUtils.dispose(mDisposable);
                        mDisposable = Observable.timer(5000, TimeUnit.MILLISECONDS)
                                .subscribeOn(Schedulers.io())
                                .observeOn(AndroidSchedulers.mainThread())
                                .compose(getActivity().bindUntilEvent(ActivityEvent.DESTROY))
                                .subscribe(l -> afterRecord());
                        // The circular progress fills to 100 over the same 5000 ms as the timer.
                        mCircularView.setAnimProgress(100, 5000);
                        mCircularView.setVisibility(View.VISIBLE);
                    } else if (permission.shouldShowRequestPermissionRationale) {
                        // Denied permission without ask never again
                        ToastUtils.showLong(msg);
                    } else {
                        // Denied permission with ask never again
                        new AlertDialog
                                .Builder(getActivity())
                                .setMessage(msg)
                                .setPositiveButton("确定", (d, w) -> AtyUtils.gotoPermission(getActivity()))
                                .setNegativeButton("取消", null)
                                .setOnCancelListener(d -> {
                                })
                                .show();
                    }
                });
                break;
        }
        return false;
    }

    /**
     * Ends capture by stopping the evaluator if it is still running, then spins the record icon
     * until onResult or onError stops it.
     */
    private void afterRecord() {
        mWaveView.stop();
        if (mIse != null && mIse.isEvaluating()) {
            mIse.stopEvaluating();
        }
        mCircularView.setVisibility(View.INVISIBLE);
        startRotateAnim();
    }

    private void startRotateAnim() {
        // Spins only while still recording; an earlier error has already cleared sRecording.
        if (!sRecording) return;
        if (mRecordIvAnim == null) {
            // 0 to 720*999 degrees over 999*5000 ms is two full turns every five seconds, long
            // enough to keep running until cancelled.
            mRecordIvAnim = ValueAnimator.ofInt(0, 720 * 999);
            mRecordIvAnim.setInterpolator(new LinearInterpolator());
        }
        mRecordIvAnim.setDuration(999 * 5000);
        mRecordIvAnim.addUpdateListener(animation -> {
            int value = (int) animation.getAnimatedValue();
            mRecordIv.setRotation(value);
        });
        mRecordIvAnim.start();
    }

    private void stopRotateAnim() {
        mCircularView.setVisibility(View.INVISIBLE);
        if (mRecordIvAnim != null) {
            mRecordIvAnim.cancel();
        }
        // Rotation is reset even when no animator exists yet.
        mRecordIv.setRotation(0);
    }

    private void startVoiceAnim() {
        initVoiceAnim();
        if (!mPlayVoiceDrawable.isRunning())
            mPlayVoiceDrawable.start();
    }

    private void stopVoiceAnim() {
        initVoiceAnim();
        if (mPlayVoiceDrawable.isRunning()) {
            mPlayVoiceDrawable.stop();
            mPlayVoiceDrawable.selectDrawable(0);
        }
    }

    /**
     * Takes the play icon's AnimationDrawable on first use and rewinds it to frame 0; the other
     * voice-animation methods call this first, and the cast requires the icon's drawable to be an
     * AnimationDrawable.
     */
    private void initVoiceAnim() {
        if (mPlayVoiceDrawable == null)
            mPlayVoiceDrawable = (AnimationDrawable) mPlayVoiceIv.getDrawable();
        mPlayVoiceDrawable.stop();
        mPlayVoiceDrawable.selectDrawable(0);
    }

    /**
     * Each card's recording is stored under RECORD_DIR/yuxi with the name from getUpFileName, so
     * the path is stable per user, voice and source file.
     */
    public String getAudioPath(int index) {
        return Constants.RECORD_DIR + "yuxi" + File.separator + getUpFileName(index);
    }

    @NonNull
    String getUpFileName(int index) {
        // For example, a recFile ending in "audio/cat.mp3" with VID 12 gives "<uid>_12_cat.mp3";
        // with no slash, lastIndexOf returns -1 and the whole string is kept.
        String url = mVoiceList1.get(index).getRecFile();
        return AppUserInfo.getUID()
                + "_"
                + mVoiceList1.get(index).getVID()
                + "_"
                + url.substring(url.lastIndexOf("/") + 1);
    }

    /**
     * When every card is recorded, overwrites each bean using the score carried in the server's
     * card data.
     */
    private void fillUpJson() {
        if (recordComplete()) {
            for (int i = 0; i < mVoiceList1.size(); i++) {
                setJson(mVoiceList1.get(i).getScore(), i);
            }
        }
    }

    /**
     * An empty list counts as complete.
     */
    private boolean recordComplete() {
        for (Boolean bean : mHasRecordList) {
            if (!bean.booleanValue()) {
                return false;
            }
        }
        return true;
    }

    /**
     * A bean gets its upload path only through setJson, so true means no card has been scored.
     */
    private boolean recordEmpty() {
        for (RecordUploadJsonBean bean : mJsonBeanList) {
            if (bean.getUpFilePath() != null) {
                return false;
            }
        }
        return true;
    }

    /**
     * Fills the card's upload bean: the score rounded to an int (3.5 gives 4), the text, the file
     * name, the VID, a fixed 5000 ms duration matching the record timer, and type 1 for even cards
     * or 2 for odd, matching the word-mode split in onTouch.
     */
    private void setJson(float score, int i) {
        RecordUploadJsonBean jsonBean = mJsonBeanList.get(i);
        jsonBean.setScore(Math.round(score));
        jsonBean.setVoiceText(mVoiceList1.get(i).getRecText());
        jsonBean.setUpFilePath(getUpFileName(i));
        jsonBean.setVID(mVoiceList1.get(i).getVID());
        jsonBean.setVoiceDuration(5000d);
        jsonBean.setVoiceType(i % 2 == 0 ? 1 : 2);
    }

    private void onChangeSelected(int position) {
        // Reselecting the same page does nothing; page 0 is never reported at start because
        // mCardIndex already equals 0.
        if (mCardIndex == position) return;
        mCardIndex = position;
        setStarScore(mCardIndex);
        setIconVisiable();
        stopVoice();
        // With auto play on, PLAY_WORD carries the new index; otherwise SET_PAUSE is posted.
        if (sAutoPlay) {
            RxBus.getInstance().post(new EventMsg("PLAY_WORD", mCardIndex));
        } else {
            RxBus.getInstance().post(new EventMsg("SET_PAUSE", null));
        }
    }

    private void stopVoice() {
        // Pauses only if playing, then rewinds the speaker animation.
        if (mMediaPlayer != null && mMediaPlayer.isPlaying()) {
            mMediaPlayer.pause();
        }
        stopVoiceAnim();
    }

    private void setIconVisiable() {
        // The play and next icons share one visibility and appear only once the current card has a
        // recording.
        int visiable = mHasRecordList.get(mCardIndex) ? View.VISIBLE : View.GONE;
        mPlayVoiceIv.setVisibility(visiable);
        initVoiceAnim();
        mNextIv.setVisibility(visiable);
    }

    /**
     * Deletes each card's recording file if it exists; requires mVoiceList1 to be loaded.
     */
    public void delectLocAudio() {
        for (int i = 0; i < mVoiceList1.size(); i++) {
            String audioPath = getAudioPath(i);
            File file = new File(audioPath);
            if (file.exists()) {
                file.delete();
            }
        }
    }
}
