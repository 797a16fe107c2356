/*
 * Pronunciation practice for one letter. Three letter images slide in one after another, each with
 * the letter's sound, and then the bottom controls appear. A tap on the microphone requests
 * RECORD_AUDIO and runs a 5-second progress bar. The bar's start callback begins an iFlytek
 * evaluation that records to a per-letter wav file, and its end callback stops it. The result
 * becomes a score that is shown, answered with a feedback sound and uploaded through postEndLearn.
 * The flags isBig, isShowBottomView, isRecording and mHasVoiceArr decide, through notifyUI, which
 * of the progress bar, microphone, replay and next controls are visible.
 */
package com.syvotix.english.children.ui.activity.v2;

import android.Manifest;
import android.media.MediaPlayer;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.view.View;
import android.view.animation.Animation;
import android.view.animation.TranslateAnimation;
import android.widget.ImageView;
import android.widget.LinearLayout;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.syvotix.english.children.R;
import com.syvotix.english.children.app.Constants;
import com.syvotix.english.children.bean.EventMsg;
import com.syvotix.english.children.bean.v2.EndLearn;
import com.syvotix.english.children.bean.v2.GetLetterByLID;
import com.syvotix.english.children.listener.AnimListenerAdapter;
import com.syvotix.english.children.listener.PlayerListener;
import com.syvotix.english.children.listener.RecordListener;
import com.syvotix.english.children.net.ExceptionHandle;
import com.syvotix.english.children.net.NetObserver;
import com.syvotix.english.children.presenter.v2.AbcPresenter;
import com.syvotix.english.children.ui.view.BothProgress;
import com.syvotix.english.children.ui.view.MaikefengView;
import com.syvotix.english.children.ui.view.ScoreView;
import com.syvotix.english.children.util.ImageUtils;
import com.syvotix.english.children.util.IntentUtils;
import com.syvotix.english.children.util.RxBus;
import com.syvotix.english.children.util.TipUtils;
import com.syvotix.english.children.util.ToastUtils;
import com.syvotix.english.children.util.sdk3rd.XunfeiParameterUtils;
import com.syvotix.xunfei.Result;
import com.syvotix.xunfei.XmlResultParser;
import com.blankj.utilcode.util.ScreenUtils;
import com.iflytek.cloud.EvaluatorListener;
import com.iflytek.cloud.EvaluatorResult;
import com.iflytek.cloud.SpeechError;
import com.iflytek.cloud.SpeechEvaluator;
import com.orhanobut.logger.Logger;
import com.tbruyelle.rxpermissions2.RxPermissions;

import java.io.File;

public class AbcStep1PlayAty extends BasePlayerAty {
    @BindView(R.id.container_ll)
    LinearLayout mContainerLl;
    @BindView(R.id.setup2_item_iv0)
    ImageView mSetup2ItemIv0;
    @BindView(R.id.setup2_item_iv1)
    ImageView mSetup2ItemIv1;
    @BindView(R.id.setup2_item_iv2)
    ImageView mSetup2ItemIv2;
    @BindView(R.id.wtf_progress)
    BothProgress mWtfProgress;
    @BindView(R.id.iv_read)
    ImageView mSetup2ReadIv;
    @BindView(R.id.iv_next)
    ImageView mSetup2NextIv;
    @BindView(R.id.view_write)
    MaikefengView mSetup2WriteIv;
    @BindView(R.id.iv_back)
    ImageView mSetup2BackIv;

    private AbcPresenter mPresenter;
    private SpeechEvaluator mIse;
    private GetLetterByLID.DataBean mData;
    /**
     * isBig selects slot 0 of mHasVoiceArr, the "capital" file name and learn type 1; false
     * selects slot 1, "lowercase" and type 2.
     */
    private boolean isBig;
    private int lId;
    /**
     * Set true when the first image starts moving and false when the third image's animation ends.
     */
    private boolean isMoving;
    private String voiceUrl;
    /**
     * Set when an evaluation starts and cleared on every result or error callback; while it is
     * set, microphone taps are ignored.
     */
    private boolean isRecording;
    private boolean isShowBottomView;
    /**
     * Holds one entry per case, recording whether a scored recording exists; it gates the replay
     * button and the visibility of replay and next.
     */
    private boolean[] mHasVoiceArr = new boolean[2];

    private EvaluatorListener mEvaluatorListener = new RecordListener() {
        @Override
        public void onResult(EvaluatorResult result, boolean isLast) {
            // Only the final callback is parsed, but the progress reset below runs on every result
            // callback.
            if (isLast) {
                String resultString = result.getResultString();
                XmlResultParser resultParser = new XmlResultParser();
                Result parse = resultParser.parse(resultString);
                if (parse != null) {
                    Logger.d(parse.toString());
                    int total_score = 0;
                    int index = R.raw.pardon_again;
                    // Any except_info other than "0" keeps the score at 0 and chooses the
                    // pardon_again sound.
                    if (parse.except_info.equals("0")) {
                        // The parsed score is multiplied by 20 and truncated: 3.5 gives 70 and
                        // very_good, while 2.99 gives 59 and normal.
                        total_score = (int) (parse.total_score * 20);
                        index = total_score >= 60 ? R.raw.very_good : R.raw.normal;
                    }
                    // The slot is marked as recorded even when the score was forced to 0, so
                    // replay and next still appear.
                    mHasVoiceArr[isBig ? 0 : 1] = true;
                    notifyUI();
                    upload(total_score);
                    ScoreView mScoreView = new ScoreView(mContext);
                    mScoreView.setScore(total_score);
                    TipUtils.getInstance().show(AbcStep1PlayAty.this, mScoreView, (String) null);
                    playVoice(index, null);
                } else {
                    ToastUtils.show("结析结果为空");
                }
            }
            mWtfProgress.reset();
            isRecording = false;
        }

        @Override
        public void onError(SpeechError speechError) {
            ToastUtils.show(speechError.getErrorDescription());
            mWtfProgress.reset();
            isRecording = false;
        }
    };

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        if (!getPreAtyData()) {
            finish();
            return;
        }
        setContentView(R.layout.aty_abc_setup1_play);
        ButterKnife.bind(this);
        init();
        initView();
    }

    /**
     * An existing evaluator is reused, so repeated calls create at most one.
     */
    private void initXunFei() {
        if (mIse == null) {
            mIse = SpeechEvaluator.createEvaluator(this, null);
        }
    }

    private boolean getPreAtyData() {
        lId = getIntent().getIntExtra("KEY_LID", 0);
        mData = getIntent().getParcelableExtra("KEY_DATA");
        // voiceUrl is built only when data exists; without data the screen finishes anyway.
        if (mData != null) {
            voiceUrl = "http://video.example" + mData.getVoice_url();
        }
        return mData != null && lId != 0;
    }

    private void notifyUI() {
        mWtfProgress.setVisibility(isShowBottomView ? View.VISIBLE : View.GONE);
        mSetup2WriteIv.setVisibility(isShowBottomView ? View.VISIBLE : View.GONE);
        // Replay and next need both the bottom controls shown and a recording for the current
        // case. Right after the intro, the progress bar and microphone are visible while replay
        // and next stay hidden.
        int i = mHasVoiceArr[isBig ? 0 : 1] && isShowBottomView ? View.VISIBLE : View.GONE;
        mSetup2ReadIv.setVisibility(i);
        mSetup2NextIv.setVisibility(i);
    }

    private void init() {
        if (mPresenter == null)
            mPresenter = new AbcPresenter(mContext);
        initXunFei();
        mWtfProgress.setOnProgressListener(new BothProgress.ProgressListener() {
            @Override
            public void start() {
                // With no evaluator, recording is skipped, but the microphone animation and the
                // slot reset below still run.
                if (mIse != null) {
                    stopVoice();
                    String text = mData.getWord_text();
                    // Returning here also skips the microphone animation and the slot reset, and
                    // isRecording stays false.
                    if (text == null || text.trim().isEmpty()) {
                        return;
                    }
                    // A two-character word keeps only its first character, and each space becomes
                    // a newline. "Aa" gives "[word]\nA", and "big dog" gives "[word]\nbig\ndog".
                    text = "[word]\n" + (text.length() == 2 ? text.substring(0, 1) : text).replaceAll(" ", "\n");

                    // The recording is written to getAudioPath, the same file the replay button
                    // plays.
                    XunfeiParameterUtils.setParams(mIse, true, getAudioPath());
                    mIse.startEvaluating(text, null, mEvaluatorListener);
                    isRecording = true;
                }
                mSetup2WriteIv.start();
                // Clearing the slot hides replay and next until this attempt produces a result.
                mHasVoiceArr[isBig ? 0 : 1] = false;
                notifyUI();
            }

            @Override
            public void end() {
                // Evaluation is stopped only if it is still running; the result then arrives
                // through mEvaluatorListener.
                if (mIse != null && mIse.isEvaluating()) {
                    mIse.stopEvaluating();
                }
                mSetup2WriteIv.stop();
            }

            @Override
            public void update(float v) {

            }
        });
    }

    private void upload(int score) {
        // The score is clamped into 0 to 100, so 120 is sent as 100.
        if (score < 0) {
            score = 0;
        } else if (score > 100) {
            score = 100;
        }
        // Failures only show a toast: nothing is retried, and the screen stays open.
        mPresenter.postEndLearn(lId, isBig ? 1 : 2, score, null, new NetObserver<EndLearn>() {

            @Override
            public void onError(ExceptionHandle.ResponseThrowable t) {
                ToastUtils.show("网络错误, 请重试");
            }

            @Override
            public void onNext(EndLearn result) {
                if (result.getCode() != 0) {
                    ToastUtils.show("成绩同步失败, 请重试");
                    return;
                }
            }

            @Override
            public void onComplete() {

            }
        });
    }

    /**
     * Hooks for the start and end of each of the three slide-in animations; every hook is an empty
     * default, so callers override only what they need.
     */
    public abstract class Listener {
        void firstStart() {

        }

        void firstEnd() {

        }

        void secondStart() {

        }

        void secondEnd() {

        }

        void thirdStart() {

        }

        void thirdEnd() {

        }
    }

    private void inAnim(View v, Animation.AnimationListener l) {
        int[] ints = new int[2];
        v.getLocationOnScreen(ints);
        // The animation starts one screen width minus the view's x to the right. With a 1920-wide
        // screen and the view at x 400, it starts 1520 px right and slides into place over 2500
        // ms.
        TranslateAnimation ani = new TranslateAnimation(ScreenUtils.getScreenWidth() - ints[0], 0, 0, 0);
        ani.setDuration(2500);
        ani.setAnimationListener(l);
        v.startAnimation(ani);
        v.setVisibility(View.VISIBLE);
    }

    /**
     * The bottom controls stay hidden during the intro, and all three images load the same big
     * image URL.
     */
    private void initView() {
        isShowBottomView = false;
        isBig = true;
        notifyUI();
        String big_url = "http://video.example" + mData.getWord_big_url();
        ImageUtils.loadImage(mContext, big_url, mSetup2ItemIv0);
        ImageUtils.loadImage(mContext, big_url, mSetup2ItemIv1);
        ImageUtils.loadImage(mContext, big_url, mSetup2ItemIv2);
        // The letter sound plays as each image starts moving. After the third image stops, the
        // yiqi_du prompt plays, and its end shows the bottom controls.
        runAnim(new Listener() {
            @Override
            void firstStart() {
                isShowBottomView = false;
                notifyUI();
                playVoice(voiceUrl, null);
            }

            @Override
            void secondStart() {
                playVoice(voiceUrl, null);
            }

            @Override
            void thirdStart() {
                playVoice(voiceUrl, null);
            }

            @Override
            void thirdEnd() {
                playVoice(R.raw.yiqi_du, new PlayerListener() {
                    @Override
                    public void onEnd(MediaPlayer mp) {
                        isShowBottomView = true;
                        notifyUI();
                    }
                });
            }
        });
    }

    /**
     * The images are made INVISIBLE rather than GONE so they keep their layout positions, which
     * inAnim reads through getLocationOnScreen. The listeners are declared last-first because each
     * one's end starts the next image with the following listener.
     */
    private void runAnim(Listener l) {
        mSetup2ItemIv0.setVisibility(View.INVISIBLE);
        mSetup2ItemIv1.setVisibility(View.INVISIBLE);
        mSetup2ItemIv2.setVisibility(View.INVISIBLE);
        AnimListenerAdapter ani2 = new AnimListenerAdapter() {

            @Override
            public void onAnimationStart(Animation animation) {
                super.onAnimationStart(animation);
                if (l != null)
                    l.thirdStart();
            }

            @Override
            public void onAnimationEnd(Animation animation) {
                super.onAnimationEnd(animation);
                isMoving = false;
                if (l != null)
                    l.thirdEnd();
            }
        };
        AnimListenerAdapter ani1 = new AnimListenerAdapter() {
            @Override
            public void onAnimationStart(Animation animation) {
                super.onAnimationStart(animation);
                if (l != null)
                    l.secondStart();
            }

            @Override
            public void onAnimationEnd(Animation animation) {
                super.onAnimationEnd(animation);
                inAnim(mSetup2ItemIv2, ani2);
                if (l != null)
                    l.secondEnd();
            }
        };
        AnimListenerAdapter ani0 = new AnimListenerAdapter() {

            @Override
            public void onAnimationStart(Animation animation) {
                super.onAnimationStart(animation);
                isMoving = true;
                if (l != null)
                    l.firstStart();
            }

            @Override
            public void onAnimationEnd(Animation animation) {
                super.onAnimationEnd(animation);
                inAnim(mSetup2ItemIv1, ani1);
                if (l != null)
                    l.firstEnd();
            }
        };
        inAnim(mSetup2ItemIv0, ani0);
    }

    @OnClick({R.id.iv_back, R.id.iv_next, R.id.iv_read, R.id.view_write})
    public void onViewClicked(View v) {
        switch (v.getId()) {
            case R.id.iv_back:
                onBackPressed();
                break;
            case R.id.view_write:
                // Taps are ignored while an evaluation is running, so two recordings never
                // overlap.
                if (isRecording) {
                    return;
                }
                // requestEach emits one result for the single permission. If it is granted, a 5000
                // ms progress run drives the recording through the listener set in init. If it is
                // denied with a rationale, only a toast is shown; otherwise the app's settings
                // screen opens.
                new RxPermissions(this)
                        .requestEach(Manifest.permission.RECORD_AUDIO)
                        .subscribe(p -> {
                            if (p.granted) {
                                mWtfProgress.runProgress(5000);
                            } else {
                                if (p.shouldShowRequestPermissionRationale) {
                                    ToastUtils.show("需要授予录音权限");
                                } else {
                                    ToastUtils.show("需要手动授予录音权限");
                                    mContext.startActivity(IntentUtils.getAppDetailSettingIntent());
                                }
                            }
                        });
                break;
            case R.id.iv_read:
                // Replay works only once the current case has a recording.
                if (!mHasVoiceArr[isBig ? 0 : 1]) {
                    return;
                }
                playVoice(getAudioPath(), null);
                break;
            case R.id.iv_next:
                nextPage();
                break;
        }
    }

    /**
     * Finishes and posts the same refresh event that the video screen posts after a successful
     * report.
     */
    private void nextPage() {
        finish();
        RxBus.getInstance().post(new EventMsg<>("REFLASH_ABC_ITEM", null));
    }

    /**
     * A separator is added only between the later parts, so RECORD_DIR must end with one. For
     * example, lId 7, word "Aa" and isBig give RECORD_DIR + "ABC/7/Aa_capital.wav" on a system
     * using "/".
     */
    public String getAudioPath() {
        String path = Constants.RECORD_DIR
                + "ABC" + File.separator + lId + File.separator + mData.getWord_text() + "_" + (isBig ? "capital" : "lowercase") + ".wav";
        return path;
    }
}
