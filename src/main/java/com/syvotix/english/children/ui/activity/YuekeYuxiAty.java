/*
 * Runs a preview screen where the learner records each card, hears the recording back and gets a
 * star score from a speech evaluator. onCreate reads the subject id, builds the views, creates the
 * evaluator and loads the card list. onNext then builds one fragment, one upload bean, one star
 * slot (-1) and one record flag (false) per voice item, so those lists share indexes with
 * mVoiceList1. A touch on the record button requests RECORD_AUDIO and starts evaluation into
 * getAudioPath. A 5-second timer stops it, and mEvaluatorListener stores the result for
 * mRecordIndex. On the last card, next uploads the beans once every card is recorded, then shows a
 * finishing dialog.
 */
package com.syvotix.english.children.ui.activity;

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
import com.syvotix.english.children.bean.EndVipPriLearningBean;
import com.syvotix.english.children.bean.EventMsg;
import com.syvotix.english.children.bean.GetVipUserPriViewBean;
import com.syvotix.english.children.bean.RecordUploadJsonBean;
import com.syvotix.english.children.net.ExceptionHandle;
import com.syvotix.english.children.net.NetObserver;
import com.syvotix.english.children.presenter.VipPresenter;
import com.syvotix.english.children.ui.adapter.MyVPAdapter;
import com.syvotix.english.children.index.mine.reservation.YuxiFragment;
import com.syvotix.english.children.ui.view.CircularView;
import com.syvotix.english.children.ui.view.CustomDialog;
import com.syvotix.english.children.ui.view.StarLevelView;
import com.syvotix.english.children.ui.view.TitleView;
import com.syvotix.english.children.ui.view.WaveView;
import com.syvotix.english.children.util.IntentUtils;
import com.syvotix.english.children.util.RxBus;
import com.syvotix.english.children.util.RxUtils;
import com.syvotix.english.children.util.ScaleTransformer;
import com.syvotix.english.children.util.ToastUtils;
import com.syvotix.english.children.util.sdk3rd.XunfeiParameterUtils;
import com.syvotix.xunfei.Result;
import com.syvotix.xunfei.XmlResultParser;
import com.iflytek.cloud.EvaluatorListener;
import com.iflytek.cloud.EvaluatorResult;
import com.iflytek.cloud.SpeechError;
import com.iflytek.cloud.SpeechEvaluator;
import com.jaeger.library.StatusBarUtil;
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

public class YuekeYuxiAty extends BaseActivity implements View.OnTouchListener {

    /**
     * Intent extra key for the subject id. When it is missing it reads as -1, and onCreate then
     * finishes the screen.
     */
    public static final String KEY_SUBJECT_ID = "KEY_SUBJECT_ID";

    /**
     * Static, so its value outlives the instance. It is false while a recording runs and set back
     * to true by a result, an error or onDestroy. onChangeSelected uses it to choose between
     * posting PLAY_WORD and SET_PAUSE.
     */
    public static boolean sAutoPlay = true;
    /**
     * Static flag set once the permission is granted on touch-down. While it is true, the next
     * button, playback and a second recording are ignored.
     */
    public static boolean sRecording = false;
    @BindView(R.id.aty_subject_d_wave_view)
    WaveView mWaveView;
    @BindView(R.id.viewPager)
    ViewPager mViewPager;
    @BindView(R.id.circular_view)
    CircularView mCircularView;
    @BindView(R.id.play_voice_iv)
    ImageView mPlayVoiceIv;
    @BindView(R.id.titleView)
    TitleView mTitleView;
    @BindView(R.id.next_iv)
    ImageView mNextIv;
    private SpeechEvaluator mIse;
    private MediaPlayer mMediaPlayer;
    private int mRecordIndex;//录音的序号
    private int mCardIndex;//当前viewpager 的序号
    private int mSubjectId;
    @BindView(R.id.record_iv)
    ImageView mRecordIv;

    private ValueAnimator mRecordIvAnim;
    private boolean mDialogIsShow;
    @BindView(R.id.starLevelView)
    StarLevelView mStarLevelView;

    private MyVPAdapter mAdapter;
    private AnimationDrawable mPlayVoiceDrawable;
    private List<Fragment> mFragmentList = new ArrayList<>();
    /**
     * One upload bean per card. Its upFilePath stays null until setJson runs for that card, and
     * recordEmpty relies on that.
     */
    private List<RecordUploadJsonBean> mJsonBeanList = new ArrayList<>();
    private List<Integer> mStarLevelList = new ArrayList<>();//存放星级,-1时不显示
    private List<Boolean> mHasRecordList = new ArrayList<>();//存放是否已录音标记
    private VipPresenter mPresenter;
    /**
     * Pending 5-second auto-stop timer. It is disposed before each new timer is created, so only
     * one can fire afterRecord.
     */
    private Disposable mDisposable;


    /**
     * When the base class delivers a SET_PAUSE event, playback of the learner's recording stops.
     * onTouch and onChangeSelected post the same tag.
     */
    @Override
    protected void distributeEvent(EventMsg msg) {
        if ("SET_PAUSE".equals(msg.getTag())) {
            stopVoice();
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        getPreAtyData();
        if (mSubjectId == -1) {
            ToastUtils.show("暂无数据");
            finish();
            return;
        }
        StatusBarUtil.setTransparent(this);
        setContentView(R.layout.aty_yuxi);
        ButterKnife.bind(this);
        initView();
        initData();
        initXunFei();
        initLoadNetData();//网络加载数据
    }


    private void getPreAtyData() {
        Intent intent = getIntent();
        mSubjectId = intent.getIntExtra(KEY_SUBJECT_ID, -1);

    }

    @Override
    protected void onDestroy() {
        // The static flags are reset here because they belong to the class, not the instance.
        // Otherwise a later screen could start with recording blocked or auto-play off.
        super.onDestroy();
        if (mMediaPlayer != null) mMediaPlayer.release();
        if (mIse != null) mIse.cancel();//取消评测
        sAutoPlay = true;
        sRecording = false;
    }

    private void initView() {
        // The player must exist before the listeners below are attached to it.
        initMediaPlayer();
        initViewPager();
        mRecordIv.setOnTouchListener(this);
        mTitleView.getLeftView().setOnClickListener(v -> onBackViewListener());
        mMediaPlayer.setOnCompletionListener(mp -> stopVoiceAnim());
        // Once prepared, SET_PAUSE_CARD is posted so card audio pauses, and then the speaker
        // animation starts.
        mMediaPlayer.setOnPreparedListener(mp -> {
            RxBus.getInstance().post(new EventMsg<>("SET_PAUSE_CARD", null));
            startVoiceAnim();
        });
    }

    private void initViewPager() {
        mAdapter = new MyVPAdapter(getSupportFragmentManager());
        mViewPager.setAdapter(mAdapter);
        // A negative page margin lets neighbouring cards overlap, with ScaleTransformer sizing
        // them.
        mViewPager.setPageMargin(-(int) getResources().getDimension(R.dimen._30dp));
        mViewPager.setPageTransformer(false, new ScaleTransformer());
        // The offscreen limit is huge, so once created, every card fragment is kept rather than
        // destroyed while swiping.
        int value = Integer.MAX_VALUE / 2;
        mViewPager.setOffscreenPageLimit(value);
        mViewPager.addOnPageChangeListener(new ViewPager.OnPageChangeListener() {
            @Override
            public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {

            }

            @Override
            public void onPageSelected(int position) {
                onChangeSelected(position);
            }

            @Override
            public void onPageScrollStateChanged(int state) {

            }
        });

    }

    private void initXunFei() {
        mIse = SpeechEvaluator.createEvaluator(this, null);  //1.创建SpeechEvaluator对象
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

    /**
     * Card list from the server. It is null until onNext runs, and getAudioPath, getUpFileName,
     * onTouch and setJson all index into it.
     */
    private List<GetVipUserPriViewBean.DataBean.VoiceListBean> mVoiceList1;

    /**
     * An error, a non-zero code or an empty list each show a toast and finish the screen. The
     * progress dialog is shown on start and dismissed on error or completion.
     */
    private void initLoadNetData() {
        mPresenter = new VipPresenter(mContext);
        mPresenter.getGetVipUserPriViewBean(mSubjectId, new NetObserver<GetVipUserPriViewBean>() {
            @Override
            public void onError(ExceptionHandle.ResponseThrowable throwable) {
                dismissProgressDialog();
                ToastUtils.show("数据异常");
                finish();
            }

            @Override
            protected void onStart() {
                showProgressDialog();
            }

            @Override
            public void onNext(GetVipUserPriViewBean bean) {
                if (bean.getCode() != 0) {
                    ToastUtils.show("暂无数据");
                    finish();
                    return;
                }
                mVoiceList1 = bean.getData().getVoiceList();
                if (mVoiceList1.size() == 0) {
                    ToastUtils.show("暂无数据");
                    finish();
                    return;
                }

                // This must run after mVoiceList1 is assigned, because getAudioPath reads it to
                // build each card's file path.
                delectLocAudio();//先删除上次的音频文件，防止重播文件

                for (int i = 0; i < mVoiceList1.size(); i++) {
                    GetVipUserPriViewBean.DataBean.VoiceListBean voiceBean = mVoiceList1.get(i);
                    // Each fragment gets its card index and bean under the keys FragmentIndex and
                    // voiceListBean.
                    YuxiFragment fragment = YuxiFragment.newInstance(i, voiceBean);
                    Bundle bundle = new Bundle();
                    bundle.putInt("FragmentIndex", i);
                    bundle.putParcelable("voiceListBean", voiceBean);
                    fragment.setArguments(bundle);
                    mFragmentList.add(fragment);

                    // The four per-card lists grow together here. For example, 4 voices give 4
                    // blank beans, 4 star levels of -1 and 4 false flags.
                    RecordUploadJsonBean jsonBean = new RecordUploadJsonBean();
                    mJsonBeanList.add(jsonBean);
                    mStarLevelList.add(-1);
                    mHasRecordList.add(false);
                }

                mAdapter.setData(mFragmentList);
                mViewPager.setAdapter(mAdapter);
                // mCardIndex is still 0 here, so this hides the stars for the first card.
                setStarScore(mCardIndex);

            }

            @Override
            public void onComplete() {
                dismissProgressDialog();
            }
        });
    }

    /**
     * Recomputes each card's record flag from whether its file exists on disk. setIconVisiable
     * always reflects only the current card.
     */
    private void notifyPlayVoiceIconChange() {
        for (int i = 0; i < mVoiceList1.size(); i++) {
            String audioPath = getAudioPath(i);
            File file = new File(audioPath);
            boolean exists = file.exists();
            mHasRecordList.set(i, exists);
            setIconVisiable();
        }
    }

    /**
     * A level of 0 or more is shown. -1 means not yet scored and hides the view. For example, a
     * stored 3 calls setLevel(3, true) and makes it visible.
     */
    void setStarScore(int cardIndex) {
        int starLevel = mStarLevelList.get(cardIndex);
        if (starLevel >= 0) {
            mStarLevelView.setLevel(starLevel, true);
            mStarLevelView.setVisibility(View.VISIBLE);
        } else {
            mStarLevelView.setVisibility(View.GONE);
        }
    }

    /**
     * Checked and set before the last-card submission, and cleared at the end of the next-button
     * branch.
     */
    boolean clickstatus;
    /**
     * The handler is bound to three views by raw resource values. The branches compare against
     * R.id.next_iv and R.id.play_voice_iv.
     */
    @OnClick({2131231248, 2131231282, 2131231218})
    public void onViewClicked(View view) {
        int i = view.getId();
        if (i == R.id.next_iv) {
            if (sRecording) return;
            //    点击下一题
            stopVoice();
            int currentItem = mViewPager.getCurrentItem();
            // On the last page, nothing is submitted until every record flag is true. If no bean
            // has a file path, the dialog opens without an upload.
            if (currentItem == mViewPager.getChildCount() - 1) {
                if (!recordComplete()) {
                    ToastUtils.show("练习还没完成,先完成所有录音吧");
                    return;
                }
                if(clickstatus)return;
                clickstatus = true;

                if (recordEmpty()) {
                    clickLastNext();
                    return;
                }

                // On code 0 the finishing dialog opens. Otherwise the code is shown, for example
                // code 5 gives "提交失败 (5)".
                mPresenter.postEndVipPriLearning(mJsonBeanList, new NetObserver<EndVipPriLearningBean>() {
                    @Override
                    public void onError(ExceptionHandle.ResponseThrowable throwable) {
                        dismissProgressDialog();
                    }

                    @Override
                    protected void onStart() {
                        showProgressDialog();
                    }

                    @Override
                    public void onNext(EndVipPriLearningBean bean) {
                        int code = bean.getCode();
                        if (code != 0) {
                            ToastUtils.show("提交失败 (" + code + ")");
                            return;
                        }
                        clickLastNext();
                    }

                    @Override
                    public void onComplete() {
                        dismissProgressDialog();
                    }
                });
            } else {
                // On any other card, the pager moves forward one page, and onPageSelected then
                // calls onChangeSelected.
                mViewPager.setCurrentItem(currentItem + 1);
            }
            clickstatus = false;
        } else if (i == R.id.play_voice_iv) {
            // 不允许播放音频
            if (sRecording) return;
            //    点击播放音频
            String audioPath = getAudioPath(mCardIndex);
            // Plays the current card's recording from the same path the evaluator wrote to. If the
            // file is missing, the learner is asked to record again.
            File file = new File(audioPath);
            if (!file.exists()) {
                ToastUtils.show("请重新录音");
                return;
            }

            // reset returns the player to idle, so setDataSource is allowed after an earlier
            // playback or pause.
            mMediaPlayer.reset();
            try {
                mMediaPlayer.setDataSource(audioPath);
                mMediaPlayer.prepare();
                mMediaPlayer.start();
            } catch (IOException e) {
                Logger.e(e.getMessage());
                ToastUtils.show("请重新录音");
                // The broken file is deleted, so later taps go to the missing-file branch.
                file.delete();
            }
        }
    }

    void clickLastNext() {
        // mDialogIsShow keeps a second dialog from stacking. Each button and cancel clear it.
        if (mDialogIsShow) return;
        new CustomDialog(mContext)
                .setTitle("学习完毕")
                .setIcon(R.drawable.initiation_icon_hedgehog)
                .setTwoButtonStyle(true)
                .setMsg("预习完毕")
                .setOnLeftListener("结束预习", dialog -> {
                    finish();
                    mDialogIsShow = false;
                })
                .setOnRightListener("重新预习", dialog -> {
                    // Restarting marks every card unscored and unrecorded, which hides the stars
                    // and the play and next buttons, then returns to the first card.
                    for (int i = 0; i < mHasRecordList.size(); i++) {
                        mStarLevelList.set(i, -1);
                        mHasRecordList.set(i, false);
                    }
                    mViewPager.setCurrentItem(0);
                    mDialogIsShow = false;
                })
                .setOnCancelListener(dialog -> mDialogIsShow = false)
                .setCanceledOnTouchOutside(false)
                .setCancelable(false)
                .show();
        mDialogIsShow = true;
    }


    @SuppressLint("ClickableViewAccessibility")
    @Override
    public boolean onTouch(View v, MotionEvent event) {
        switch (event.getAction()) {
            case MotionEvent.ACTION_DOWN:
                if (sRecording) return false;
                RxPermissions rxPermissions = new RxPermissions(this); // where this is an Activity or Fragment instance
                // The permission request is asynchronous, so the lambda runs once the result is
                // known.
                rxPermissions.request(Manifest.permission.RECORD_AUDIO)
                        .subscribe(granted -> {
                            if (granted) { // Always true pre-M
                                sRecording = true;
                                if (mIse != null) {
                                    // Even-index cards are evaluated as words, odd ones as text as
                                    // given. For example, "red apple" on card 2 becomes
                                    // "[word]\nred\napple", while card 3 passes its text
                                    // unchanged.
                                    boolean isWord = mCardIndex % 2 == 0;
                                    String recText = mVoiceList1.get(mCardIndex).getRecText();
                                    String evaluatorText = isWord ? "[word]\n" + recText.replaceAll(" ", "\n") : recText;
                                    // The word flag and output path go to the evaluator, so the
                                    // audio lands where playback and deletion look for it.
                                    XunfeiParameterUtils.setParams(mIse, isWord, getAudioPath(mCardIndex));
                                    mIse.startEvaluating(evaluatorText, null, mEvaluatorListener);
                                    // Remembers the recorded card, so the result is stored there
                                    // even if the learner swipes away.
                                    mRecordIndex = mCardIndex;
                                }
                                mWaveView.start();//开始波动
                                RxBus.getInstance().post(new EventMsg<>("SET_PAUSE", 9527, null));
                                // With auto-play off, swiping during the recording posts SET_PAUSE
                                // instead of PLAY_WORD.
                                sAutoPlay = false;
                                RxUtils.dispose(mDisposable);
                                // Fires afterRecord on the main thread 5000 ms later. It is bound
                                // to DESTROY, so it cannot fire after the screen is destroyed.
                                mDisposable = Observable.timer(5000, TimeUnit.MILLISECONDS)
                                        .subscribeOn(Schedulers.io())
                                        .observeOn(AndroidSchedulers.mainThread())
                                        .compose(getActivity().bindUntilEvent(ActivityEvent.DESTROY))
                                        .subscribe(aLong -> afterRecord());

                                // The ring fills to 100 over the same 5000 ms as the timer.
                                mCircularView.setAnimProgress(100, 5000L);
                                mCircularView.setVisibility(View.VISIBLE);
                            } else {
                                ToastUtils.show("无法录音,请检查是否授权录音权限");
                                startActivity(IntentUtils.getAppDetailSettingIntent());
                            }
                        });

                break;

        }
        return false;
    }

    /**
     * Ending evaluation here lets the final result reach mEvaluatorListener. Until then, the
     * record button spins.
     */
    void afterRecord() {
        mWaveView.stop();//波动结束
        if (mIse != null && mIse.isEvaluating())
            mIse.stopEvaluating();//停止录音，开启评测
        mCircularView.setVisibility(View.INVISIBLE);
        startRotateAnim();
    }

    /**
     * 开启马达转动
     */
    private void startRotateAnim() {
        // If an error already cleared sRecording, no spin starts.
        if (!sRecording) return;
        // The animator is created once and reused, and the linear interpolator keeps the spin
        // speed constant.
        if (mRecordIvAnim == null) {
            mRecordIvAnim = ValueAnimator.ofInt(0, 719280);
            mRecordIvAnim.setInterpolator(new LinearInterpolator());
        }
        mRecordIvAnim.setDuration(5000L * 999);
        mRecordIvAnim.addUpdateListener(animation -> {
            int value = (int) animation.getAnimatedValue();
            // The animated value is passed straight to setRotation, which takes degrees.
            mRecordIv.setRotation(value);//进行动画
        });
        mRecordIvAnim.start();
    }

    /**
     * 停止录音转动动画，重置方位
     */
    private void stopRotateAnim() {
        // cancel leaves the view at its last angle, so the rotation is set back to 0 afterwards.
        mCircularView.setVisibility(View.INVISIBLE);
        if (mRecordIvAnim != null) {
            mRecordIvAnim.cancel();
        }
        mRecordIv.setRotation(0);
    }


    private void startVoiceAnim() {
        // initVoiceAnim first stops and rewinds the drawable, so playback always animates from the
        // first frame.
        initVoiceAnim();
        if (!mPlayVoiceDrawable.isRunning()) mPlayVoiceDrawable.start();
    }

    private void stopVoiceAnim() {
        initVoiceAnim();
        if (mPlayVoiceDrawable.isRunning()) {
            mPlayVoiceDrawable.stop();
            mPlayVoiceDrawable.selectDrawable(0);
        }
    }

    private void initVoiceAnim() {
        // The ImageView's drawable is cached on first use and must be an AnimationDrawable for the
        // cast to succeed.
        if (mPlayVoiceDrawable == null)
            mPlayVoiceDrawable = (AnimationDrawable) mPlayVoiceIv.getDrawable();
        mPlayVoiceDrawable.stop();
        mPlayVoiceDrawable.selectDrawable(0);
    }


    // 评测监听接口
    private EvaluatorListener mEvaluatorListener = new EvaluatorListener() {
        @Override
        public void onResult(EvaluatorResult result, boolean isLast) {
            // Only the last chunk is parsed. Earlier chunks are ignored, and so is everything when
            // mContext is null.
            if (mContext == null) return;
            Logger.d("onResult: ");
            if (isLast) {
                mResult = result.getResultString();
                XmlResultParser resultParser = new XmlResultParser();
                Result resultParse = resultParser.parse(mResult);
                if (resultParse != null) {
                    ToastUtils.showOnDebug(resultParse.toString());
                    Logger.d(resultParse.toString());

                    float totalScore = 0;
                    int starLevel = 0;
                    // The score is used only when except_info equals "0". Otherwise both values
                    // stay 0, and the card still counts as recorded with zero stars. For example,
                    // a total_score of 3.6 gives (int)4.1, which is 4 stars, and 3.4 gives 3.
                    if (resultParse.except_info.equals("0")) {
                        totalScore = resultParse.total_score;
                        starLevel = (int) (resultParse.total_score + 0.5);
                    }
                    // The result is written at mRecordIndex, not mCardIndex, so a swipe during
                    // recording does not misplace it.
                    mStarLevelList.set(mRecordIndex, starLevel);//设置星级
                    mHasRecordList.set(mRecordIndex, true);//设置以录音
                    //录音播放图标只录音播放当前题的显隐
                    if (mCardIndex == mRecordIndex) {
                        mStarLevelView.setLevel(starLevel, true);
                        if (starLevel >= 0) {
                            mStarLevelView.setVisibility(View.VISIBLE);
                        }
                        setIconVisiable();

                    }
                    // The bean stores the rounded score, for example 3.6 becomes 4.
                    setJson(totalScore, mRecordIndex);

                    Logger.d(String.valueOf((int) totalScore));

                    // The pager returns to the recorded card. sRecording is cleared when a final
                    // result or an error arrives, or when the screen is destroyed, so next, play
                    // and new recordings stay blocked until then.
                    mViewPager.setCurrentItem(mRecordIndex);
                    sAutoPlay = true;
                    sRecording = false;
                    stopRotateAnim();
                } else {
                    // If parsing returns null, the flags are cleared without marking the card
                    // recorded, so it must be recorded again.
                    ToastUtils.show("结析结果为空");
                    sAutoPlay = true;
                    sRecording = false;
                    stopRotateAnim();
                }
            }
        }

        @Override
        public void onError(SpeechError error) {
            // The stars and record flag are left unchanged, so a failed card stays unrecorded.
            Logger.d("error:" + error.getErrorCode() + "," + error.getErrorDescription());
            ToastUtils.show(error.getErrorDescription());
            mWaveView.stop();//波动结束
            sAutoPlay = true;
            sRecording = false;
            stopRotateAnim();

        }

        @Override
        public void onEvent(int i, int i1, int i2, Bundle bundle) {
            Logger.d("onEvent: ");
        }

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
    };
    /**
     * Raw result string from the last final evaluation.
     */
    private String mResult = "";


    /**
     * Shared by the evaluator's output, playback and deletion, so all three must build the same
     * name.
     */
    public String getAudioPath(int index) {
        return Constants.RECORD_DIR + "yuxi" + File.separator + getUpFileName(index);
    }

    @NonNull
    String getUpFileName(int index) {
        String downFileName = mVoiceList1.get(index).getRecFile();
        return AppUserInfo.getUID() + "_" + mVoiceList1.get(index).getVID() + "_" + downFileName.substring(downFileName.lastIndexOf("/") + 1);
    }

    /**
     * Once every card is recorded, each bean is overwritten with the score from the card list.
     */
    private void fillUpJson() {
        if (recordComplete())
            for (int i = 0; i < mVoiceList1.size(); i++) {
                GetVipUserPriViewBean.DataBean.VoiceListBean bean = mVoiceList1.get(i);
                setJson(bean.getScore(), i);
            }
    }

    /**
     * An empty list also returns true, as it does before any data has loaded.
     */
    private boolean recordComplete() {
        for (Boolean aBoolean : mHasRecordList) {
            if (!aBoolean) return false;
        }
        return true;
    }

    /**
     * Returns true when setJson has not run for any card.
     */
    private boolean recordEmpty() {
        for (RecordUploadJsonBean jsonBean : mJsonBeanList) {
            if (jsonBean.getUpFilePath() != null) return false;
        }
        return true;
    }

    /**
     * The duration is fixed at 5000.0, matching the 5-second timer. The voice type is 1 for even
     * cards and 2 for odd ones, matching isWord in onTouch.
     */
    void setJson(float score, int i) {
        RecordUploadJsonBean jsonBean = mJsonBeanList.get(i);
        jsonBean.setScore(Math.round(score));
        jsonBean.setVoiceText(mVoiceList1.get(i).getRecText());
        jsonBean.setUpFilePath(getUpFileName(i));
        jsonBean.setVID(mVoiceList1.get(i).getVID());
        jsonBean.setVoiceDuration(5000.0);
        jsonBean.setVoiceType(i % 2 == 0 ? 1 : 2);
    }

    void onChangeSelected(int index) {
        // Reselecting the same page does nothing. Otherwise the stars and buttons are refreshed,
        // playback stops, and the new card is either auto-played by index or paused.
        if (mCardIndex == index) return;
        mCardIndex = index;
        setStarScore(mCardIndex);//设置星级,
        setIconVisiable();//录音完成 播放图标显示

        stopVoice();//暂停播放录音


        if (sAutoPlay) {
            RxBus.getInstance().post(new EventMsg<>("PLAY_WORD", mCardIndex));
        } else {
            RxBus.getInstance().post(new EventMsg<>("SET_PAUSE", null));
        }

    }

    private void stopVoice() {
        // The player is paused rather than stopped, which is why the play branch calls reset
        // before setting new data.
        if (mMediaPlayer != null && mMediaPlayer.isPlaying()) mMediaPlayer.pause();
        stopVoiceAnim();
    }

    /**
     * Play and next show only once the current card is recorded, so the next button cannot skip an
     * unrecorded card.
     */
    private void setIconVisiable() {
        boolean hasRecord = mHasRecordList.get(mCardIndex);
        int v = hasRecord ? View.VISIBLE : View.GONE;
        mPlayVoiceIv.setVisibility(v);
        initVoiceAnim();
        mNextIv.setVisibility(v);
    }

    public void delectLocAudio() {
        // Deletes each card's recording file. The result of delete is not checked.
        for (int i = 0; i < mVoiceList1.size(); i++) {
            String audioPath = getAudioPath(i);
            File file = new File(audioPath);
            if (file.exists()) file.delete();
        }
    }



}
