/*
 * Runs the second practice step of a letter lesson: each practice word is shown with two talk
 * lines, narrated in a timed sequence, then the child records the word for speech scoring. The
 * activity's entry `onCreate` reads the lesson id and practice list from the intent and builds the
 * per-item score and recorded flags. `runAnim` then slides in and voices each layout, and the
 * progress bar drives `mIse` recording, whose result listener scores, stores and reports the
 * attempt. The next button slides the whole page out and reloads `initView` for the following
 * index, finishing after the last item.
 */
package com.syvotix.english.children.index.home.letter;

import android.Manifest;
import android.annotation.SuppressLint;
import android.content.Intent;
import android.media.MediaPlayer;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v7.app.AlertDialog;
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
import com.syvotix.english.children.base.Base3PlayerAty;
import com.syvotix.english.children.bean.EventMsg;
import com.syvotix.english.children.bean.token_version.BaseBean;
import com.syvotix.english.children.bean.token_version.Child_V2_GetLetterPracticeList;
import com.syvotix.english.children.listener.AnimListenerAdapter;
import com.syvotix.english.children.listener.PlayerListener;
import com.syvotix.english.children.listener.RecordListener;
import com.syvotix.english.children.net.ExceptionHandle;
import com.syvotix.english.children.net.NetObserver;
import com.syvotix.english.children.ui.view.BothProgress;
import com.syvotix.english.children.ui.view.MaikefengView;
import com.syvotix.english.children.ui.view.ScoreView;
import com.syvotix.english.children.util.AtyUtils;
import com.syvotix.english.children.util.ImageUtils;
import com.syvotix.english.children.util.RxBus;
import com.syvotix.english.children.util.SyncHelper;
import com.syvotix.english.children.util.TipUtils;
import com.syvotix.english.children.util.ToastUtils;
import com.syvotix.english.children.util.acs.UrlUtils;
import com.syvotix.english.children.util.sdk3rd.AnalysisUtils;
import com.syvotix.english.children.util.sdk3rd.XunfeiParameterUtils;
import com.syvotix.xunfei.Result;
import com.syvotix.xunfei.XmlResultParser;
import com.blankj.utilcode.util.ScreenUtils;
import com.blankj.utilcode.util.StringUtils;
import com.iflytek.cloud.EvaluatorListener;
import com.iflytek.cloud.EvaluatorResult;
import com.iflytek.cloud.SpeechError;
import com.iflytek.cloud.SpeechEvaluator;
import com.orhanobut.logger.Logger;
import com.sensorsdata.analytics.android.sdk.SensorsDataAutoTrackHelper;
import com.tbruyelle.rxpermissions2.RxPermissions;

import java.io.File;
import java.util.HashMap;
import java.util.Map;

public class AbcStep2PlayAty extends Base3PlayerAty {
    @BindView(R.id.setup3_iv_img)
    ImageView mIvImg;
    @BindView(R.id.setup3_iv_bg_img)
    ImageView mIvBgImg;
    @BindView(R.id.setup3_tv_text)
    TextView mTvText;
    @BindView(R.id.setup3_text0)
    TextView mSetup3Text0;
    @BindView(R.id.setup3_text1)
    TextView mSetup3Text1;
    @BindView(R.id.view_write)
    MaikefengView mSetup2WriteIv;
    @BindView(R.id.iv_read)
    ImageView mSetup2ReadIv;
    @BindView(R.id.iv_next)
    ImageView mSetup2NextIv;
    @BindView(R.id.iv_back)
    ImageView mSetup2BackIv;
    @BindView(R.id.wtf_progress)
    BothProgress mWtfProgress;
    @BindView(R.id.layout0)
    View mLayout0;
    @BindView(R.id.layout1)
    View mLayout1;
    @BindView(R.id.layout2)
    View mLayout2;
    @BindView(R.id.layout_all)
    View mLayoutAll;

    /**
     * Index into the practice list of the item on screen; it is the shared key for `mScoreArr`,
     * `mHasVoiceArr` and `getAudioPath`, and after the last item it can briefly equal the list
     * size before `finish`.
     */
    private int itemIndex;
    private Child_V2_GetLetterPracticeList mData;
    /**
     * True once the narration for the current item has finished, or after returning from pause; it
     * gates the record controls in `notifyUI`.
     */
    private boolean isShowBottomView;
    /**
     * Per-item scores on a 0..100 scale, indexed like the practice list; items never recorded stay
     * 0 and still count in the final average.
     */
    private int[] mScoreArr;
    private SpeechEvaluator mIse;
    private boolean isRecording;
    private int lId;
    /**
     * Rounded raw engine score of the most recent recording; it is not reset between items, so
     * `onBackPressed` reports the last value from any item.
     */
    private int sc;
    /**
     * Per-item flag set when a final evaluation result arrives, cleared when a new recording
     * starts; it controls the replay and next buttons.
     */
    private boolean[] mHasVoiceArr;
    private boolean isPause;
    private AbcPresenter mPresenter;
    /**
     * Stage of the intro sequence currently running (0, 1 or 2), set as each layout starts sliding
     * in.
     */
    private int position;


    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The check runs before `setContentView`, so on bad data the activity finishes without
        // binding any views.
        boolean status = getPreAtyData();
        if (!status) {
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
        // `isPause` is false on the first resume after `onCreate`, so this only runs when
        // returning from the background: it replays the word voice and shows all three layouts and
        // the controls at once instead of rerunning the slide-in chain.
        if (isPause) {
            String wordUrl = mData.getPracticeList().get(itemIndex).getWord_voice_url();
            wordUrl = UrlUtils.shouldResAddBaseUrl(wordUrl);
            playVoice(wordUrl, null);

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

    /**
     * The evaluator is created once and reused for every recording in this activity.
     */
    private void initXunFei() {
        if (mIse == null) {
            mIse = SpeechEvaluator.createEvaluator(this, null);
        }
    }

    /**
     * The start offset is the screen width minus the view's current x, so the view begins with its
     * left edge at the right edge of the screen; for a view at x=200 on a 1080px screen it starts
     * 880px to the right. The view is made visible only after the 2.5 s animation starts, because
     * callers keep it invisible until its turn.
     */
    private void inAnim(View view, Animation.AnimationListener listener) {
        int[] iArr = new int[2];
        view.getLocationOnScreen(iArr);
        TranslateAnimation translateAnimation =
                new TranslateAnimation(ScreenUtils.getScreenWidth() - iArr[0], 0, 0, 0);
        translateAnimation.setDuration(2500);
        translateAnimation.setAnimationListener(listener);
        view.startAnimation(translateAnimation);
        view.setVisibility(View.VISIBLE);
    }

    /**
     * The view moves one full screen width to the left over 1 s; nothing keeps it there, so the
     * end listener in `move2left` must hide and rebuild the content.
     */
    private void outAnim(View view, Animation.AnimationListener listener) {
        TranslateAnimation translateAnimation =
                new TranslateAnimation(0, -ScreenUtils.getScreenWidth(), 0, 0);
        translateAnimation.setDuration(1000);
        translateAnimation.setAnimationListener(listener);
        view.startAnimation(translateAnimation);
    }

    /**
     * Both extras are required: a missing practice list or a lesson id of 0 fails the check.
     */
    private boolean getPreAtyData() {
        Intent intent = getIntent();
        lId = intent.getIntExtra("KEY_LID", 0);
        mData = intent.getParcelableExtra("KEY_DATA");
        return mData != null && lId != 0;
    }

    @SuppressLint("SetTextI18n")
    private void initView() {
        // Guards against an index past the end, which would otherwise throw on `get`.
        if (itemIndex >= mData.getPracticeList().size()) return;
        Child_V2_GetLetterPracticeList.PracticeListBean bean = mData.getPracticeList().get(itemIndex);
        String sImg_url = bean.getImg_url();
        String sWord_img_url = bean.getWord_img_url();
        String sWord_text = bean.getWord_text();
        String sTalk_text_A = bean.getTalk_text_A();
        String sTalk_text_B = bean.getTalk_text_B();
        String sWord_voice_url = bean.getWord_voice_url();
        String sTalk_voice_url_A = bean.getTalk_voice_url_A();
        String sTalk_voice_url_B = bean.getTalk_voice_url_B();
        sImg_url = UrlUtils.shouldResAddBaseUrl(sImg_url);
        sWord_img_url = UrlUtils.shouldResAddBaseUrl(sWord_img_url);
        sWord_voice_url = UrlUtils.shouldResAddBaseUrl(sWord_voice_url);
        sTalk_voice_url_A = UrlUtils.shouldResAddBaseUrl(sTalk_voice_url_A);
        sTalk_voice_url_B = UrlUtils.shouldResAddBaseUrl(sTalk_voice_url_B);
        ImageUtils.loadImage(mContext, sImg_url, mIvImg);
        ImageUtils.loadImage(mContext, sWord_img_url, mIvBgImg);
        mTvText.setText(sWord_text + "");
        mSetup3Text0.setText(sTalk_text_A + "");
        mSetup3Text1.setText(sTalk_text_B + "");

        // All three layouts start hidden so `runAnim` can reveal them one after another.
        mLayout0.setVisibility(View.INVISIBLE);
        mLayout1.setVisibility(View.INVISIBLE);
        mLayout2.setVisibility(View.INVISIBLE);

        runAnim(bean);
    }

    // Each step waits for both its slide-in animation and its voice to finish before the next one starts
    private void runAnim(Child_V2_GetLetterPracticeList.PracticeListBean bean) {
        // The listeners below are declared from last stage to first because each stage's helper
        // must already exist when the earlier stage's listener captures it. The resulting order
        // is: layout0 with the word voice, layout1 with talk A, layout2 with talk B, the raw
        // prompt clip, the word voice again, then the record controls.
        final String sWord_voice_url = UrlUtils.shouldResAddBaseUrl(bean.getWord_voice_url());
        final String sTalk_voice_url_A = UrlUtils.shouldResAddBaseUrl(bean.getTalk_voice_url_A());
        final String sTalk_voice_url_B = UrlUtils.shouldResAddBaseUrl(bean.getTalk_voice_url_B());

        PlayerListener playerListener4 = new PlayerListener() {
            @Override
            public void onEnd(MediaPlayer mp) {
                isShowBottomView = true;
                notifyUI();
            }
        };

        PlayerListener playerListener3 = new PlayerListener() {
            @Override
            public void onEnd(MediaPlayer mp) {
                playVoice(sWord_voice_url, playerListener4);
            }
        };
        // Each helper is given a count of 2 and receives one `action()` from the slide-in end and
        // one from the voice end, so the next stage depends on both callbacks firing.
        SyncHelper helper2 = new SyncHelper(2, () -> AbcStep2PlayAty.this.playVoice1(R.raw.yiqi_du, playerListener3));

        Animation.AnimationListener inAnimListener2 = new AnimListenerAdapter() {
            public void onAnimationStart(Animation animation) {
                super.onAnimationStart(animation);
                position = 2;
                playVoice(sTalk_voice_url_B, new PlayerListener() {
                    @Override
                    public void onEnd(MediaPlayer mp) {
                        helper2.action();
                    }
                });
            }

            public void onAnimationEnd(Animation animation) {
                super.onAnimationEnd(animation);
                helper2.action();
            }
        };

        SyncHelper helper1 = new SyncHelper(2, () -> AbcStep2PlayAty.this.inAnim(AbcStep2PlayAty.this.mLayout2, inAnimListener2));

        Animation.AnimationListener inAnimListener1 = new AnimListenerAdapter() {
            public void onAnimationStart(Animation animation) {
                super.onAnimationStart(animation);
                position = 1;
                playVoice(sTalk_voice_url_A, new PlayerListener() {
                    @Override
                    public void onEnd(MediaPlayer mp) {
                        helper1.action();
                    }
                });
            }

            public void onAnimationEnd(Animation animation) {
                super.onAnimationEnd(animation);
                helper1.action();
            }
        };

        SyncHelper helper = new SyncHelper(2, () -> AbcStep2PlayAty.this.inAnim(AbcStep2PlayAty.this.mLayout1, inAnimListener1));

        Animation.AnimationListener inAnimListener0 = new AnimListenerAdapter() {
            public void onAnimationStart(Animation animation) {
                super.onAnimationStart(animation);
                position = 0;
                // Hides the record controls for the whole narration so the child cannot record
                // while voices are still playing.
                isShowBottomView = false;
                notifyUI();
                playVoice(sWord_voice_url, new PlayerListener() {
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
        inAnim(mLayout0, inAnimListener0);
    }

    private void init() {
        // Both arrays are sized once from the practice list, so the list length must not change
        // while the activity is open.
        int size = mData.getPracticeList().size();
        mScoreArr = new int[size];
        mHasVoiceArr = new boolean[size];
        if (mPresenter == null) mPresenter = new AbcPresenter(this);
        initXunFei();
        mWtfProgress.setOnProgressListener(new BothProgress.ProgressListener() {
            @Override
            public void start() {
                if (mIse != null) {
                    // Stops any narration so it is not captured by the microphone.
                    stopVoice();
                    String sWord_text = mData.getPracticeList().get(itemIndex).getWord_text();
                    // With an empty word the method returns before the microphone view starts or
                    // the flag is cleared, so the current item keeps its previous result state.
                    if (sWord_text == null || sWord_text.trim().isEmpty()) {
                        return;
                    }
                    // Each space becomes a line break after the `[word]` header; "ice cream"
                    // becomes "[word]\nice\ncream".
                    sWord_text = "[word]\n" + sWord_text.replaceAll(" ", "\n");
                    // The audio path passed here is the same one `getAudioPath` returns, which is
                    // what the replay button plays back later.
                    XunfeiParameterUtils.setParams(mIse, true, AbcStep2PlayAty.this.getAudioPath());
                    mIse.startEvaluating(sWord_text, null, mEvaluatorListener);
                    isRecording = true;
                }
                mSetup2WriteIv.start();
                mHasVoiceArr[itemIndex] = false;
                notifyUI();
            }

            @Override
            public void update(float progress) {

            }

            @Override
            public void end() {
                if (mIse != null) {
                    // Stopping the evaluator ends the recording, after which the final result
                    // arrives in `mEvaluatorListener`.
                    if (mIse.isEvaluating()) mIse.stopEvaluating();
                }
                mSetup2WriteIv.stop();
            }
        });
        initView();
    }

    private EvaluatorListener mEvaluatorListener = new RecordListener() {
        @Override
        public void onResult(EvaluatorResult result, boolean isLast) {
            // Only the final callback is parsed; earlier partial callbacks fall through to reset
            // the progress bar and recording flag.
            if (isLast) {
                String resultString = result.getResultString();
                XmlResultParser resultParser = new XmlResultParser();
                Result xmlResult = resultParser.parse(resultString);
                if (xmlResult != null) {
                    Logger.d(xmlResult.toString());
                    int score;
                    int voiceRes;
                    // When `except_info` equals "0" the raw score is scaled by 20: a raw 3.5 gives
                    // 70 and the very-good clip, while 2.9 gives 58 and the normal clip. Any other
                    // value scores 0 and plays the pardon clip.
                    boolean isFull = "0".equals(xmlResult.except_info);
                    if (isFull) {
                        score = (int) (xmlResult.total_score * 20);
                        voiceRes = score >= 60 ? R.raw.very_good : R.raw.normal;
                    } else {
                        score = 0;
                        voiceRes = R.raw.pardon_again;
                    }
                    // Clamps the index to the last item in case the result arrives after it has
                    // moved past the end.
                    if (itemIndex >= mScoreArr.length) itemIndex = mScoreArr.length - 1;
                    // With an empty list this returns early, skipping the progress reset and the
                    // `isRecording` clear below.
                    if (mScoreArr.length <= 0) return;
                    mScoreArr[itemIndex] = score;
                    mHasVoiceArr[itemIndex] = true;
                    notifyUI();
                    // The average is uploaded whenever the last item is scored, including
                    // re-recordings of it. Integer division truncates: scores 70, 58 and 0 give
                    // 128 / 3 = 42.
                    if (itemIndex == mData.getPracticeList().size() - 1) {
                        int sum = 0;
                        for (int i : mScoreArr) {
                            sum += i;
                        }
                        int total = sum / mScoreArr.length;
                        upload(total);
                    }
                    // Rounds the raw score half-up for analytics: 3.5 becomes 4 and 3.4 becomes 3.
                    sc = (int) (xmlResult.total_score + 0.5);
                    String sWord_text = mData.getPracticeList().get(itemIndex).getWord_text();
                    Map<String, Object> map = new HashMap<>();
                    map.put("aphalbet_words", sWord_text);
                    map.put("record_results", sc + "");
                    map.put("is_clicked", true);
                    AnalysisUtils.getInstance().addAnalysisEventNew(getActivity(), "words_learning", map);

                    ScoreView scoreView = new ScoreView(mContext);
                    scoreView.setScore(score);
                    TipUtils.getInstance().show(getActivity(), scoreView, (String) null);
                    playVoice(voiceRes, null);
                } else {
                    ToastUtils.show("结析结果为空");
                }
            }
            // Runs for every callback, so the record button becomes usable again once a result has
            // been handled.
            mWtfProgress.reset();
            isRecording = false;
        }

        @Override
        public void onError(SpeechError error) {
            // On failure the progress bar is reset and recording is allowed again, but the item's
            // score and flag are left unchanged.
            ToastUtils.show(error.getErrorDescription());
            mWtfProgress.reset();
            isRecording = false;
        }
    };


    private void upload(int total) {
        // Clamps to 0..100; a raw score above 5 could push the scaled average past 100.
        total = total < 0 ? 0 : total > 100 ? 100 : total;
        // Lesson id, the constant 3 and the clamped average go to the presenter; failures only
        // show a toast and the score is not retried.
        mPresenter.postEndLearn(lId, 3, total, null, new NetObserver<BaseBean<Object>>() {

            @Override
            public void onError(ExceptionHandle.ResponseException e) {
                ToastUtils.show("网络错误, 请重试");
            }

            @Override
            public void onNext(BaseBean<Object> bean) {
                if (bean.getErrorCode() != 0) {
                    ToastUtils.show("成绩同步失败, 请重试");
                }
            }

            @Override
            public void onComplete() {
            }
        });
    }

    /**
     * Progress bar and microphone view follow `isShowBottomView` alone, while replay and next also
     * need a recorded result for the current item.
     */
    private void notifyUI() {
        mWtfProgress.setVisibility(isShowBottomView ? View.VISIBLE : View.GONE);
        mSetup2WriteIv.setVisibility(isShowBottomView ? View.VISIBLE : View.GONE);

        // After the index runs past the last item there is no flag to read, so only the first two
        // views are updated.
        if (itemIndex >= mHasVoiceArr.length) return;
        int visible = mHasVoiceArr[itemIndex] && isShowBottomView ? View.VISIBLE : View.GONE;
        mSetup2ReadIv.setVisibility(visible);
        mSetup2NextIv.setVisibility(visible);
    }

    @Override
    public void onBackPressed() {
        // The super call finishes the activity first; the analytics event is still sent afterward
        // using the current item's word.
        super.onBackPressed();
        String sWord_text = mData.getPracticeList().get(itemIndex).getWord_text();
        Map<String, Object> map = new HashMap<>();
        map.put("aphalbet_words", sWord_text);
        // An `sc` of 0 is reported as no recording, which also covers a recording whose raw score
        // rounded to 0.
        if (sc == 0) {
            map.put("is_clicked", false);
        } else {
            map.put("record_results", sc + "");
            map.put("is_clicked", true);
        }
        AnalysisUtils.getInstance().addAnalysisEventNew(getActivity(), "words_learning", map);
    }

    @OnClick({R.id.iv_back, R.id.iv_next, R.id.iv_read, R.id.view_write})
    public void onViewClicked(View view) {
        switch (view.getId()) {
            case R.id.iv_back:
                onBackPressed();
                break;
            case R.id.iv_next:
                // Taps during the slide-out are ignored, otherwise the index could advance twice
                // before `initView` runs.
                if (isMoving) return;
                itemIndex++;
                int size = mData.getPracticeList().size();
                if (itemIndex < size) {
                    move2left();
                } else {
                    // Moving past the last item closes the activity and posts a refresh event on
                    // the app event bus.
                    finish();
                    RxBus.getInstance().post(new EventMsg<>("REFLASH_ABC_ITEM", null));
                }
                break;
            case R.id.iv_read:
                // Replay is allowed only after a result arrived for this item, so the file at
                // `getAudioPath` exists for the current word.
                if (!mHasVoiceArr[itemIndex]) return;
                playVoice(getAudioPath(), null);
                break;
            case R.id.view_write:
                // Ignores taps while a recording is in progress.
                if (isRecording) return;
                final String errMsg = StringUtils.getString(R.string.permission_record_toast,
                        StringUtils.getString(R.string.app_name));
                new RxPermissions(this)
                        .requestEach(Manifest.permission.RECORD_AUDIO)
                        .subscribe(permission -> {
                            if (permission.granted) {
                                // Runs the bar for 5000 ms; its start and end callbacks set in
                                // `init` open and close the recording, so each attempt lasts at
                                // most that long.
                                mWtfProgress.runProgress(5000);
                            } else if (permission.shouldShowRequestPermissionRationale) {
                                ToastUtils.showLong(errMsg);
                            } else {
                                new AlertDialog.Builder(getActivity())
                                        .setMessage(errMsg)
                                        .setPositiveButton("确定", (dialog, which) -> {
                                            AtyUtils.gotoPermission(AbcStep2PlayAty.this.getActivity());
                                            SensorsDataAutoTrackHelper.trackDialog(dialog, which);
                                        })
                                        .setNegativeButton("取消", (dialog, which) -> SensorsDataAutoTrackHelper.trackDialog(dialog, which))
                                        .setOnCancelListener((x) -> {
                                        }).show();
                            }
                        });
                break;
        }
    }

    private void move2left() {
        // Set before the animation starts so a second tap arriving in the same frame is also
        // blocked.
        isMoving = true;
        outAnim(mLayoutAll, new AnimListenerAdapter() {

            public void onAnimationStart(Animation animation) {
                isMoving = true;
            }

            public void onAnimationEnd(Animation animation) {
                isMoving = false;

                // Resetting the layouts, progress and controls before `initView` stops the
                // previous item's state from showing while the next one slides in.
                mLayout0.setVisibility(View.INVISIBLE);
                mLayout1.setVisibility(View.INVISIBLE);
                mLayout2.setVisibility(View.INVISIBLE);
                mWtfProgress.reset();
                notifyUI();
                initView();
            }
        });
    }

    private boolean isMoving;

    /**
     * The recording file is keyed by lesson id and word, so re-recording a word overwrites it; for
     * lesson 12 and "apple" the path ends in ABC/12/apple.wav under `RECORD_DIR`.
     */
    public String getAudioPath() {
        return Constants.RECORD_DIR + "ABC" + File.separator + lId + File.separator + mData.getPracticeList().get(itemIndex).getWord_text() + ".wav";
    }

}
