/*
 * Runs the second letter-practice step. For each practice item it slides in three panels (the
 * word, then two talk lines) while their audio plays, then shows a record control that drives a
 * speech evaluator and scores the reading, with replay and next controls. itemIndex points into
 * the practice list and into the parallel arrays mScoreArr and mHasVoiceArr. Intent data must be
 * loaded before the layout is inflated, and init must run before any notifyUI call. After the last
 * item is scored, the average is posted through the presenter; moving past the last item finishes
 * the screen and posts a refresh event on RxBus.
 */
package com.syvotix.english.children.ui.activity.v2;

import android.Manifest;
import android.annotation.SuppressLint;
import android.media.MediaPlayer;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.view.View;
import android.view.animation.Animation;
import android.view.animation.TranslateAnimation;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.syvotix.english.children.R;
import com.syvotix.english.children.app.Constants;
import com.syvotix.english.children.bean.EventMsg;
import com.syvotix.english.children.bean.v2.EndLearn;
import com.syvotix.english.children.bean.v2.GetLetterPracticeList;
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
import com.syvotix.english.children.util.SyncHelper;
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

/*
* 字母步骤二：开始练习界面
* */
public class AbcStep2PlayAty extends Base3PlayerAty {

    @BindView(R.id.setup3_iv_bg_img)
    ImageView mIvBgImg;
    @BindView(R.id.setup3_iv_img)
    ImageView mIvImg;
    @BindView(R.id.setup3_tv_text)
    TextView mTvText;
    @BindView(R.id.setup3_text0)
    TextView mSetup3Text0;
    @BindView(R.id.setup3_text1)
    TextView mSetup3Text1;
    @BindView(R.id.wtf_progress)
    BothProgress mWtfProgress;
    @BindView(R.id.view_write)
    MaikefengView mSetup2WriteIv;
    @BindView(R.id.iv_read)
    ImageView mSetup2ReadIv;
    @BindView(R.id.iv_next)
    ImageView mSetup2NextIv;
    @BindView(R.id.iv_back)
    ImageView mSetup2BackIv;
    @BindView(R.id.layout0)
    View mLayout0;
    @BindView(R.id.layout1)
    View mLayout1;
    @BindView(R.id.layout2)
    View mLayout2;

    /**
     * Practice data taken from the intent; the length of its practice list sets the size of both
     * per-item arrays.
     */
    private GetLetterPracticeList.DataBean mData;
    /**
     * True only after the intro audio chain for the current item has ended (or after a resume);
     * notifyUI uses it to show or hide the record, replay and next controls.
     */
    private boolean isShowBottomView;

    private AbcPresenter mPresenter;

    /**
     * Built lazily in initXunFei; the record start callback checks it for null before evaluating.
     */
    private SpeechEvaluator mIse;
    private boolean isRecording;//正在评测

    @BindView(R.id.layout_all)
    View mLayoutAll;

    private int itemIndex;//练习第几组
    private int position;//播放当前组的第几个声音

    private int lId;
    /**
     * Score for each item, written by the evaluator listener and averaged when the last item is
     * scored; items never scored count as 0.
     */
    private int[] mScoreArr;
    /**
     * Per item, whether a scored reading exists; this enables replay and next for that item and is
     * cleared whenever a new recording starts.
     */
    private boolean[] mHasVoiceArr;

    /**
     * Set in onPause so that the next onResume restores the current item directly instead of
     * replaying the slide-in chain.
     */
    private boolean isPause;

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Runs before setContentView, so bad extras close the screen before any view is inflated
        // or bound.
        if (!getPreAtyData()) {
            ToastUtils.show("数据异常");
            finish();
            return;
        }
        setContentView(R.layout.aty_abc_setup2_play);
        ButterKnife.bind(this);
        init();
    }

    @Override
    protected void onResume() {
        super.onResume();
        // On the first resume isPause is still false, so the normal animation chain from init is
        // not interrupted; after a pause all panels and controls are shown at once.
        if (isPause) {
            playVoice("http://media.example" + mData.getPracticeList().get(itemIndex).getWord_voice_url(), null);
            mLayout0.setVisibility(View.VISIBLE);
            mLayout1.setVisibility(View.VISIBLE);
            mLayout2.setVisibility(View.VISIBLE);
            isShowBottomView = true;
            notifyUI();
            isPause = false;
        }
    }

    @Override
    protected void onPause() {
        super.onPause();
        isPause = true;


    }

    private void initXunFei() {
        if (mIse == null) {
            // 创建评测对象
            mIse = SpeechEvaluator.createEvaluator(this, null);
        }
    }

    /**
     * Computes the start offset as screen width minus the view's x position. For example, on a
     * 1080 px screen a view at x = 200 starts 880 px to the right and slides to its place over
     * 2500 ms. Visibility is set after starting, because callers hide the panels first.
     */
    private void inAnim(View view, Animation.AnimationListener listener) {
        int[] locations = new int[2];
        view.getLocationOnScreen(locations);
        locations[0] = ScreenUtils.getScreenWidth() - locations[0];
        TranslateAnimation anim = new TranslateAnimation(locations[0], 0, 0, 0);
        anim.setDuration(2500);
        anim.setAnimationListener(listener);
        view.startAnimation(anim);
        view.setVisibility(View.VISIBLE);
    }

    /**
     * Slides the view one full screen width to the left over 1000 ms. No fill-after is set, so the
     * view returns to its place when the animation ends, which is when move2left reloads the
     * content.
     */
    private void outAnim(View view, Animation.AnimationListener listener) {
        TranslateAnimation anim = new TranslateAnimation(0, -ScreenUtils.getScreenWidth(), 0, 0);
        anim.setDuration(1000);
        anim.setAnimationListener(listener);
        view.startAnimation(anim);
    }

    /**
     * Both extras are required; a missing KEY_LID reads as 0 and is rejected like missing data.
     */
    private boolean getPreAtyData() {
        lId = getIntent().getIntExtra("KEY_LID", 0);
        mData = getIntent().getParcelableExtra("KEY_DATA");
        return mData != null && lId != 0;
    }

    @SuppressLint("SetTextI18n")
    private void initView() {
        // Uses the item at itemIndex, so itemIndex must already be in range. The panels are hidden
        // so that runAnim can reveal them one by one.
        GetLetterPracticeList.DataBean.PracticeListBean data = mData.getPracticeList().get(itemIndex);
        final String img_url = "http://media.example" + data.getImg_url();
        final String word_img_url = "http://media.example" + data.getWord_img_url();
        final String word_text = data.getWord_text();
        final String talk_text_a = data.getTalk_text_A();
        final String talk_text_b = data.getTalk_text_B();

        final String word_voice_url = "http://media.example" + data.getWord_voice_url();
        final String talk_voice_url_a = "http://media.example" + data.getTalk_voice_url_A();
        final String talk_voice_url_b = "http://media.example" + data.getTalk_voice_url_B();

        ImageUtils.loadImage(mContext, img_url, mIvImg);
        ImageUtils.loadImage(mContext, word_img_url, mIvBgImg);//图片加载
        mTvText.setText(word_text + "");
        mSetup3Text0.setText(talk_text_a + "");
        mSetup3Text1.setText(talk_text_b + "");

        mLayout0.setVisibility(View.INVISIBLE);
        mLayout1.setVisibility(View.INVISIBLE);
        mLayout2.setVisibility(View.INVISIBLE);
        runAnim(data);
    }

    /**
     * Chain for one item: panel 0 slides in with the word voice; when both have finished, panel 1
     * slides in with talk A; then panel 2 with talk B. After that a fixed prompt plays, then the
     * word voice again, and finally the bottom controls appear.
     */
    private void runAnim(GetLetterPracticeList.DataBean.PracticeListBean data) {
        final String word_voice_url = "http://media.example" + data.getWord_voice_url();
        final String talk_voice_url_a = "http://media.example" + data.getTalk_voice_url_A();
        final String talk_voice_url_b = "http://media.example" + data.getTalk_voice_url_B();

        // Last link in the chain: shows the bottom controls only after the closing word voice has
        // finished.
        PlayerListener endListener = new PlayerListener() {
            @Override
            public void onEnd(MediaPlayer mp) {
                isShowBottomView = true;//底部布局显示
                notifyUI();

            }
        };

        PlayerListener wordEndListener = new PlayerListener() {
            @Override
            public void onEnd(MediaPlayer mp) {
                playVoice(word_voice_url, endListener);
            }
        };
        // Each SyncHelper is built with a count of 2 and gets one action() call from its panel's
        // animation end and one from its voice end.
        final SyncHelper helper2 = new SyncHelper(2, () -> playVoice1(R.raw.yiqi_du, wordEndListener));

        AnimListenerAdapter anim2EndListener = new AnimListenerAdapter() {
            @Override
            public void onAnimationStart(Animation animation) {
                super.onAnimationStart(animation);
                // position records which panel's voice is playing: 0, 1 or 2.
                position = 2;
                playVoice(talk_voice_url_b, new PlayerListener() {
                    @Override
                    public void onEnd(MediaPlayer mp) {
                        helper2.action();
                    }
                });
            }

            @Override
            public void onAnimationEnd(Animation animation) {
                super.onAnimationEnd(animation);
                helper2.action();
            }
        };
        // Starts panel 2 once panel 1's animation and talk-A voice have both reported.
        final SyncHelper helper1 = new SyncHelper(2, () -> inAnim(mLayout2, anim2EndListener));
        AnimListenerAdapter anim1EndListener = new AnimListenerAdapter() {
            @Override
            public void onAnimationStart(Animation animation) {
                super.onAnimationStart(animation);
                position = 1;
                playVoice(talk_voice_url_a, new PlayerListener() {
                    @Override
                    public void onEnd(MediaPlayer mp) {
                        helper1.action();
                    }
                });
            }

            @Override
            public void onAnimationEnd(Animation animation) {
                super.onAnimationEnd(animation);
                helper1.action();
            }
        };

        // Starts panel 1 once panel 0's animation and word voice have both reported.
        final SyncHelper helper = new SyncHelper(2, () -> {
            inAnim(mLayout1, anim1EndListener);
        });
        AnimListenerAdapter anim0EndListener = new AnimListenerAdapter() {
            @Override
            public void onAnimationStart(Animation animation) {
                super.onAnimationStart(animation);
                position = 0;
                // Hides the record controls for the whole intro, including on later items reached
                // through move2left.
                isShowBottomView = false;
                notifyUI();
                playVoice(word_voice_url, new PlayerListener() {
                    @Override
                    public void onEnd(MediaPlayer mp) {
                        helper.action();
                    }
                });
            }

            public void onAnimationEnd(Animation animation) {
                super.onAnimationEnd(animation);
                helper.action();
            }
        };
        // Entry point of the chain; everything after this runs from animation and player
        // callbacks.
        inAnim(mLayout0, anim0EndListener);
    }

    private void init() {
        // Arrays are sized once here, so the practice list must not change size afterwards.
        int size = mData.getPracticeList().size();
        mScoreArr = new int[size];
        mHasVoiceArr = new boolean[size];


        if (mPresenter == null) {
            mPresenter = new AbcPresenter(mContext);
        }

        initXunFei();

        mWtfProgress.setOnProgressListener(new BothProgress.ProgressListener() {
            @Override
            public void start() {
                // Stops all playback first so that intro or feedback audio is not recorded.
                if (mIse != null) {
                    stopVoice();//关闭所有声音
                    String evalText = mData.getPracticeList().get(itemIndex).getWord_text();
                    // Blank word text ends the start early, before the microphone view starts and
                    // before the item's voice flag is cleared.
                    if (evalText == null || evalText.trim().isEmpty()) {
                        return;
                    }

                    // Builds the evaluator text with each word on its own line; for example, "red
                    // apple" becomes "[word]\nred\napple".
                    evalText = "[word]\n" + evalText.replaceAll(" ", "\n");
                    // The recording is saved to getAudioPath, which the replay button later plays
                    // for the same item.
                    XunfeiParameterUtils.setParams(mIse, true, getAudioPath());
                    mIse.startEvaluating(evalText, null, mEvaluatorListener);
                    // Blocks new record clicks until onResult or onError clears it.
                    isRecording = true;
                }
                mSetup2WriteIv.start();
                // A new attempt hides replay and next until this attempt is scored.
                mHasVoiceArr[itemIndex] = false;
                AbcStep2PlayAty.this.notifyUI();
            }

            @Override
            public void end() {
                // Stops the evaluation only if it is still running when the progress ends.
                if (mIse != null && mIse.isEvaluating()) {//正在读
                    mIse.stopEvaluating();
                }
                mSetup2WriteIv.stop();
            }

            @Override
            public void update(float p) {

            }
        });

        initView();
    }

    /**
     * Turns an evaluator result into a score, a feedback voice and a score popup, and uploads the
     * average after the last item.
     */
    private EvaluatorListener mEvaluatorListener = new RecordListener() {
        @Override
        public void onResult(EvaluatorResult evaluatorResult, boolean b) {
            // Only the final result (b true) is parsed, but the progress reset and recording flag
            // below run for every callback.
            if (b) {
                String s = evaluatorResult.getResultString();
                XmlResultParser parser = new XmlResultParser();
                Result result = parser.parse(s);


                if (result != null) {
                    Logger.d(result.toString());

                    int voiceId, number;

                    // Any except_info other than "0" counts as a failed reading: score 0 and a
                    // request to try again.
                    if (!result.except_info.equals("0")) {
                        voiceId = R.raw.pardon_again;
                        number = 0;
                    } else {
                        float score = result.total_score;
                        // The total score is scaled by 20; for example, 3.5 gives 70 and plays the
                        // very-good voice, while 2.9 gives 58 and plays the normal voice.
                        number = (int) (score * 20);
                        voiceId = number >= 60 ? R.raw.very_good : R.raw.normal;
                    }

                    // Clamps the index to the last slot before writing; the length check that
                    // follows guards an empty list.
                    if (itemIndex >= mScoreArr.length) {
                        itemIndex = mScoreArr.length - 1;//防止下标越界
                    }
                    if (mScoreArr.length <= 0) {
                        return;
                    }
                    mScoreArr[itemIndex] = number;
                    mHasVoiceArr[itemIndex] = true;
                    AbcStep2PlayAty.this.notifyUI();

                    // Scoring the last item uploads the average; scoring it again uploads again.
                    if (itemIndex == mData.getPracticeList().size() - 1) {
                        int sum = 0;
                        for (int e : mScoreArr) {
                            sum += e;
                        }
                        // Integer average over all items; for example, 70, 58 and 0 give 128 / 3 =
                        // 42.
                        int score = sum / mScoreArr.length;
                        upload(score);
                    }

                    ScoreView scoreView = new ScoreView(mContext);
                    scoreView.setScore(number);
                    TipUtils.getInstance().show(AbcStep2PlayAty.this, scoreView, (String) null);
                    playVoice(voiceId, null);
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

    private void upload(int score) {
        // Clamps to 0..100; for example, 130 is sent as 100 and -5 as 0.
        score = score < 0 ? 0 : score > 100 ? 100 : score;
        mPresenter.postEndLearn(lId, 3, score, null, new NetObserver<EndLearn>() {
            @Override
            public void onError(ExceptionHandle.ResponseThrowable e) {
                ToastUtils.show("网络错误, 请重试");
            }

            @Override
            public void onNext(EndLearn endLearn) {
                // A non-zero response code means the server did not accept the score; the user is
                // only told to retry.
                if (endLearn.getCode() != 0) {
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
     * Must run after init, because it indexes mHasVoiceArr with itemIndex.
     */
    private void notifyUI() {
        mWtfProgress.setVisibility(isShowBottomView ? View.VISIBLE : View.GONE);
        mSetup2WriteIv.setVisibility(isShowBottomView ? View.VISIBLE : View.GONE);
        // Replay and next need both a scored reading for this item and the bottom area being
        // shown.
        int visibility = mHasVoiceArr[itemIndex] && isShowBottomView ? View.VISIBLE : View.GONE;
        mSetup2ReadIv.setVisibility(visibility);
        mSetup2NextIv.setVisibility(visibility);
    }

    @OnClick({R.id.view_write, R.id.iv_read, R.id.iv_next, R.id.iv_back})
    public void onViewClicked(View view) {
        switch (view.getId()) {
            case R.id.iv_back:
                onBackPressed();
                break;
            case R.id.view_write:
                // Ignores taps while an evaluation is running.
                if (isRecording) {
                    return;
                }
                RxPermissions rxPermissions = new RxPermissions(this);
                rxPermissions.requestEach(Manifest.permission.RECORD_AUDIO).subscribe(permission -> {
                    if (permission.granted) {
                        // Starts a 5000 ms progress run once the microphone permission is granted.
                        mWtfProgress.runProgress(5000L);
                    } else if (permission.shouldShowRequestPermissionRationale) {
                        ToastUtils.show("需要授予录音权限");
                    } else {
                        ToastUtils.show("需要手动授予录音权限");
                        mContext.startActivity(IntentUtils.getAppDetailSettingIntent());
                    }
                });
                break;
            case R.id.iv_read:
                // Replay only plays a recording that has already been scored.
                if (!mHasVoiceArr[itemIndex]) {
                    return;
                }
                playVoice(AbcStep2PlayAty.this.getAudioPath(), null);
                break;
            case R.id.iv_next:
                // Ignores taps while the slide-out is running, so itemIndex cannot skip an item.
                if (isMoving) {
                    return;
                }
                itemIndex++;
                int size = mData.getPracticeList().size();
                // If a next item exists, it is loaded through the slide-out; otherwise the screen
                // closes and the item list is told to refresh.
                if (itemIndex < size) {
                    move2left();
                } else {
                    finish();
                    RxBus.getInstance().post(new EventMsg<>("REFLASH_ABC_ITEM", null));
                }
                break;
        }
    }

    /**
     * True from the moment a slide-out is requested until its animation ends.
     */
    private boolean isMoving;

    private void move2left() {
        // Set before the animation starts, so a second tap in between is already blocked.
        isMoving = true;
        outAnim(mLayoutAll, new AnimListenerAdapter() {
            @Override
            public void onAnimationStart(Animation animation) {
                isMoving = true;
            }

            @Override
            public void onAnimationEnd(Animation animation) {
                isMoving = false;
                // While the layout is still off screen, the panels are hidden and the progress is
                // reset before initView starts the next item's chain.
                mLayout0.setVisibility(View.INVISIBLE);
                mLayout1.setVisibility(View.INVISIBLE);
                mLayout2.setVisibility(View.INVISIBLE);
                mWtfProgress.reset();
                AbcStep2PlayAty.this.notifyUI();
                initView();
            }
        });
    }

    /**
     * 录音文件存储路径
     */
    public String getAudioPath() {
        // Path is RECORD_DIR + "ABC" + "/" + lId + "/" + word + ".wav"; for example, lId 12 and
        // word "cat" give RECORD_DIR + "ABC/12/cat.wav". Items with the same word in the same
        // lesson share one file.
        String path = Constants.RECORD_DIR + "ABC" + File.separator
                + "" + lId + File.separator
                + mData.getPracticeList().get(itemIndex).getWord_text() + ".wav";
        return path;
    }


}
