/*
 * Runs a word follow-reading screen. It takes a word list and an id from the launching intent,
 * slides each word card in from the right while playing that word's audio, then lets the user
 * record themselves through the microphone view. A BothProgress run starts and stops iFlytek
 * evaluation, and RecordResultListener writes each score into mScoreArr and mHasVoiceArr, which
 * decide through notifyUI and wordEnd whether the read-back and next buttons show. Next moves
 * itemIndex forward with move2left, which swaps the two cards by animation; on the last word the
 * screen closes and posts a refresh event.
 */
package com.syvotix.english.children.index.home.word;

import android.Manifest;
import android.annotation.SuppressLint;
import android.media.MediaPlayer;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v7.app.AlertDialog;
import android.view.MotionEvent;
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
import com.syvotix.english.children.bean.token_version.Child_V2_WordList;
import com.syvotix.english.children.index.home.letter.AbcPresenter;
import com.syvotix.english.children.listener.AnimListenerAdapter;
import com.syvotix.english.children.listener.PlayerListener;
import com.syvotix.english.children.net.ExceptionHandle;
import com.syvotix.english.children.net.NetObserver;
import com.syvotix.english.children.ui.view.BothProgress;
import com.syvotix.english.children.ui.view.MaikefengView;
import com.syvotix.english.children.util.AtyUtils;
import com.syvotix.english.children.util.ImageUtils;
import com.syvotix.english.children.util.RxBus;
import com.syvotix.english.children.util.SyncHelper;
import com.syvotix.english.children.util.ToastUtils;
import com.syvotix.english.children.util.acs.UrlUtils;
import com.syvotix.english.children.util.sdk3rd.XunfeiParameterUtils;
import com.blankj.utilcode.util.ScreenUtils;
import com.blankj.utilcode.util.StringUtils;
import com.iflytek.cloud.EvaluatorListener;
import com.iflytek.cloud.SpeechEvaluator;
import com.sensorsdata.analytics.android.sdk.SensorsDataAutoTrackHelper;
import com.tbruyelle.rxpermissions2.RxPermissions;

import java.io.File;
import java.util.List;

public class DcStep0PlayAty extends Base3PlayerAty {
    @BindView(R.id.iv_back) ImageView mSetup2BackIv;
    @BindView(R.id.layout_img0) View mLayoutOut;
    @BindView(R.id.layout_img1) View mLayoutIn;
    @BindView(R.id.tv_text0_0) TextView mTvOut0;
    @BindView(R.id.tv_text0_1) TextView mTvOut1;
    @BindView(R.id.tv_text1_0) TextView mTvIn0;
    @BindView(R.id.tv_text1_1) TextView mTvIn1;
    @BindView(R.id.dc_setup1_img_iv) ImageView mIvOut;
    @BindView(R.id.dc_setup1_img1_iv) ImageView mIvIn;
    @BindView(R.id.iv_read) ImageView mSetup2ReadIv;
    @BindView(R.id.view_write) MaikefengView mSetup2WriteIv;
    @BindView(R.id.wtf_progress) BothProgress mWtfProgress;
    @BindView(R.id.iv_next) ImageView mSetup2NextIv;
    /**
     * Words to practise, in order; itemIndex points into it, and init() sizes every per-item array
     * from it.
     */
    List<Child_V2_WordList.WordListBean> mList;
    /**
     * Sent with the score upload and used as a folder name in getAudioPath(); -1 means the intent
     * did not carry it.
     */
    private int wtId;
    private SpeechEvaluator mIse;
    /**
     * mPosX and mCurPosX hold the X of the last touch down and the last move, compared on release
     * in onTouchEvent.
     */
    private float mPosX;
    private float mCurPosX;
    private AbcPresenter mPresenter;
    int itemIndex;
    /**
     * Per-item flag that RecordResultListener sets true once a result arrives and start() resets
     * to false when a new recording begins; read and next show only while it is true.
     */
    boolean[] mHasVoiceArr;
    /**
     * True from the start of evaluation until the listener reports a result or an error; a
     * microphone tap does nothing while it is set.
     */
    boolean isRecording;
    /**
     * Evaluator score rounded to an int by RecordResultListener for analytics; -1 until the first
     * result.
     */
    int sc = -1;
    int[] mScoreArr; // 上传成绩的数组
    /**
     * True while a card animation runs; move2left returns early so a second next tap cannot
     * advance itemIndex mid-swap.
     */
    boolean isMoving;

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Stops before setContentView when the intent lacks the list or the id, since init()
        // dereferences mList.
        if (!getPreAtyData()) {
            ToastUtils.show("数据异常");
            finish();
            return;
        }
        setContentView(R.layout.aty_dc_setup0_play);
        ButterKnife.bind(this);
        init();
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Shows the progress bar and microphone again each time the screen returns to the
        // foreground.
        wordEnd();
    }

    private void initXunFei() {
        if (mIse == null) mIse = SpeechEvaluator.createEvaluator(this, null);
    }

    /**
     * Sizes the per-item arrays from mList, creates the evaluator and presenter, and wires the
     * progress bar so its start and end drive recording; initView() then shows the first word.
     */
    private void init() {
        int size = mList.size();
        mScoreArr = new int[size];
        mHasVoiceArr = new boolean[size];
        mPresenter = new AbcPresenter(this);
        initXunFei();
        mWtfProgress.setOnProgressListener(new BothProgress.ProgressListener() {
            @Override
            public void start() {
                if (mIse != null) {
                    // Stops any word audio still playing so it is not captured in the recording.
                    stopVoice();
                    int ix = itemIndex;
                    String text = mList.get(ix).getText();
                    // Blank text starts no evaluation and leaves isRecording false, but the
                    // microphone animation and flag reset below still run.
                    if (text == null || text.trim().isEmpty()) return;
                    // Text with an inner space after trimming is evaluated as a sentence; anything
                    // else uses word mode with a "[word]" header line, and setParams gets false or
                    // true to match. Both modes record to getAudioPath() for the current word.
                    if (text.trim()
                            .contains(" ")) { // 句子
                        XunfeiParameterUtils.setParams(mIse, false, getAudioPath());
                        String replaced = text.replaceAll("\\([^\\)]*\\)", ""); // 去掉类似 (n.买卖；合同)
                        mIse.startEvaluating(replaced, null, mEvaluatorListener);
                    } else { // 单 词
                        String end = "[word]\n" + text.replaceAll(" ", "\n");
                        XunfeiParameterUtils.setParams(mIse, true, getAudioPath());
                        mIse.startEvaluating(end, null, mEvaluatorListener);
                    }
                    isRecording = true;
                }
                mSetup2WriteIv.start();
                // Clearing the flag hides read and next through notifyUI until the new result
                // comes in.
                mHasVoiceArr[itemIndex] = false;
                notifyUI();
            }

            @Override
            public void end() {
                // Ends an evaluation still running when the progress bar finishes; the outcome
                // arrives at mEvaluatorListener.
                if (mIse != null && mIse.isEvaluating()) mIse.stopEvaluating();
                mSetup2WriteIv.stop();
            }

            @Override
            public void update(float xg) {
            }
        });
        initView();
    }

    /**
     * Sends the final score for this word set with wtId and the fixed value 5. The score is
     * clamped first: 120 becomes 100 and -5 becomes 0. A failure only shows a toast and nothing is
     * retried.
     */
    final void upload(int score) {
        score = score <0 ? 0 : score >100 ? 100 : score;
        mPresenter.postEndLearn(wtId, 5, score, null, new NetObserver<BaseBean<Object>>() {
            @Override
            public void onComplete() {
            }

            @Override
            public void onError(ExceptionHandle.ResponseException e) {
                ToastUtils.show("网络错误, 请重试");
            }

            @Override
            public void onNext(BaseBean<Object> bean) {
                if (bean.getErrorCode() != 0) {
                    ToastUtils.show("成绩同步失败, 请重试");
                    return;
                }
            }
        });
    }

    /**
     * Read and next appear only once the current word has a recording result; called when
     * recording starts and after the score popup and feedback sound have both reported.
     */
    final void notifyUI() {
        int visibility = mHasVoiceArr[itemIndex] ? View.VISIBLE : View.GONE;
        mSetup2ReadIv.setVisibility(visibility);
        mSetup2NextIv.setVisibility(visibility);
    }

    /**
     * Reads the list and wtId from the intent; a throwing read, a null list or a missing id
     * (default -1) all give false.
     */
    private boolean getPreAtyData() {
        try {
            mList = getIntent().getParcelableArrayListExtra("KEY_WORDLISTBEAN");
        } catch (Exception e) {
            return false;
        }
        wtId = getIntent().getIntExtra("KEY_WTID", -1);
        return mList != null && wtId != -1;
    }

    /**
     * Shows the first word. Both cards start invisible, and the outgoing card is loaded with word
     * 0 only when a second word exists, so that on the first next tap it mirrors the card being
     * replaced.
     */
    @SuppressLint("SetTextI18n")
    private void initView() {
        if (mList.size() == 0) return;
        mLayoutOut.setVisibility(View.INVISIBLE);
        mLayoutIn.setVisibility(View.INVISIBLE);
        itemIndex = 0;
        if (mList.size() >= 2) {
            Child_V2_WordList.WordListBean bean;
            bean = mList.get(0);
            String text = bean.getText();
            String trans_text = bean.getTrans_text();
            String url = UrlUtils.shouldResAddBaseUrl(bean.getImg_url());
            mTvOut0.setText(text + "");
            mTvOut1.setText(trans_text + "");
            ImageUtils.loadImage(mContext, url, mIvOut);
        }
        // cb plays the follow-along prompt and then brings back the recording controls through
        // wordEnd.
        SyncHelper.AllSuccCb cb = () -> playVoice1(R.raw.yiqi_du, new PlayerListener() {
            @Override
            public void onEnd(MediaPlayer mp) {
                wordEnd();
            }
        });
        // helper has a count of 2 and gets one action() from the end of the word audio and one
        // from the end of the slide-in.
        SyncHelper helper = new SyncHelper(2, cb);
        inAnim(mLayoutIn, new AnimListenerAdapter() {
            @Override
            public void onAnimationStart(Animation animation) {
                isMoving = true;
                mLayoutIn.setVisibility(View.VISIBLE);
                // Hides the recording controls while the card moves and the word is spoken.
                wordStart();
                Child_V2_WordList.WordListBean bean;
                bean = mList.get(itemIndex);
                String text = bean.getText();
                String cn = bean.getTrans_text();
                String img = UrlUtils.shouldResAddBaseUrl(bean.getImg_url());
                mTvIn0.setText(text + "");
                mTvIn1.setText(cn + "");
                ImageUtils.loadImage(mContext, img, mIvIn);
                String audioUrl = UrlUtils.shouldResAddBaseUrl(bean.getVoice_url());
                playVoice(audioUrl, new PlayerListener() {
                    @Override
                    public void onEnd(MediaPlayer mp) {
                        helper.action();
                    }
                });
            }

            @Override
            public void onAnimationEnd(Animation animation) {
                isMoving = false;
                helper.action();
            }
        });
    }

    final void wordStart() {
        mWtfProgress.setVisibility(View.GONE);
        mSetup2WriteIv.setVisibility(View.GONE);
        mSetup2NextIv.setVisibility(View.GONE);
        mSetup2ReadIv.setVisibility(View.GONE);
    }

    /**
     * Shows the progress bar and microphone again; read and next are shown only when the current
     * word is already recorded, otherwise they stay hidden as wordStart left them.
     */
    final void wordEnd() {
        // An empty list keeps the screen blank.
        if (mList.size() == 0) return;
        mWtfProgress.setVisibility(View.VISIBLE);
        mSetup2WriteIv.setVisibility(View.VISIBLE);
        if (mHasVoiceArr[itemIndex]) {
            mSetup2NextIv.setVisibility(View.VISIBLE);
            mSetup2ReadIv.setVisibility(View.VISIBLE);
        }
    }

    /**
     * Slides view in from the right over 2500 ms. The start offset is screen width minus the
     * view's on-screen X: with a 1080 px screen and the view at x=100 it starts 980 px to the
     * right, so its left edge begins at the screen edge.
     */
    private void inAnim(View view, Animation.AnimationListener listener) {
        int[] loc = new int[2];
        view.getLocationOnScreen(loc);
        int screenWidth = ScreenUtils.getScreenWidth();
        TranslateAnimation animation = new TranslateAnimation(screenWidth - loc[0], 0f, 0f, 0f);
        animation.setDuration(2500);
        animation.setAnimationListener(listener);
        view.startAnimation(animation);
    }

    /**
     * Slides view a full screen width to the left over 1000 ms, faster than inAnim, so the old
     * card is gone before the new one settles.
     */
    private void outAnim(View view, Animation.AnimationListener listener) {
        TranslateAnimation animation = new TranslateAnimation(0f, -ScreenUtils.getScreenWidth(), 0f, 0f);
        animation.setDuration(1000);
        animation.setAnimationListener(listener);
        view.startAnimation(animation);
    }

    // region XunFei
    private EvaluatorListener mEvaluatorListener = new RecordResultListener(this);
    // endregion

    @OnClick({R.id.iv_back, R.id.iv_next, R.id.iv_read, R.id.view_write})
    public void onViewClicked(View view) {
        switch (view.getId()) {
            case R.id.iv_back:
                onBackPressed();
                break;
            case R.id.view_write:
                if (isRecording) break;
                // Permission hint text, used by both the toast and the dialog.
                String s = StringUtils.getString(R.string.permission_record_toast, StringUtils.getString(R.string.app_name));
                new RxPermissions(this).requestEach(Manifest.permission.RECORD_AUDIO).subscribe(permission -> {
                    // has record perm, go to record
                    if (permission.granted) {
                        // Runs the progress bar for 5000; recording itself starts and stops
                        // through the ProgressListener set in init().
                        mWtfProgress.runProgress(5000);
                    } else if (permission.shouldShowRequestPermissionRationale) { // return true (user denied this perm) or false (denied & never ask again)
                        ToastUtils.showLong(s);
                    } else { // never ask again
                        // Permanently denied, so a dialog offers AtyUtils.gotoPermission; both
                        // buttons are reported to SensorsData.
                        new AlertDialog.Builder(DcStep0PlayAty.this.getActivity())
                                .setMessage(s)
                                .setPositiveButton("确定", (dialog, which) -> {
                                    AtyUtils.gotoPermission(getActivity());
                                    SensorsDataAutoTrackHelper.trackDialog(dialog, which);
                                })
                                .setNegativeButton("取消", (dialog, which) -> SensorsDataAutoTrackHelper.trackDialog(dialog, which))
                                .setOnCancelListener(dialog -> {
                                })
                                .show();
                    }
                });
                break;
            case R.id.iv_read:
                // Replays the user's own recording of this word from getAudioPath().
                if (!mHasVoiceArr[itemIndex]) break;
                playVoice(getAudioPath(), null);
                break;
            case R.id.iv_next:
                if (!mHasVoiceArr[itemIndex]) break;
                // Before the last word, next slides in the following word; on the last it closes
                // the screen and posts REFLASH_DC_ITEM on the RxBus.
                if (itemIndex < mList.size() - 1) {
                    move2left();
                    return;
                }
                finish();
                RxBus.getInstance().post(new EventMsg<>("REFLASH_DC_ITEM", null));
                break;
        }
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        switch (event.getAction()) {
            case MotionEvent.ACTION_DOWN:
                mPosX = event.getX();
                break;
            case MotionEvent.ACTION_MOVE:
                mCurPosX = event.getX();
                break;
            case MotionEvent.ACTION_UP:
                // A left swipe is a move of more than 100 px leftward, for example down at 400 and
                // last move at 250.
                if (mCurPosX - mPosX < 0 && Math.abs(mCurPosX - mPosX) > 100) {
                    // left swipe: no action
                }
                break;
        }
        return true;
    }

    /**
     * Moves to the next word by sliding the outgoing card left and the incoming card in from the
     * right at the same time. itemIndex is incremented before either animation starts, so both
     * listeners read the new word.
     */
    private void move2left() {
        if (isMoving) return;
        if (itemIndex >= mList.size() - 1) {
            ToastUtils.show("完成了");
            return;
        }
        SyncHelper.AllSuccCb cb = () -> playVoice1(R.raw.yiqi_du, new PlayerListener() {
            @Override
            public void onEnd(MediaPlayer mp) {
                wordEnd();
            }
        });
        final SyncHelper helper = new SyncHelper(2, cb);
        SyncHelper.AllSuccCb cb1 = () -> {
            isMoving = false;
            helper.action();
        };
        // moveEndHelper gets action() once from the end of each of the two animations; its
        // callback clears isMoving and calls helper, whose other action() comes from the end of
        // the new word's audio.
        final SyncHelper moveEndHelper = new SyncHelper(2, cb1);
        itemIndex++;
        outAnim(mLayoutOut, new AnimListenerAdapter() {

            @Override
            public void onAnimationStart(Animation animation) {
                isMoving = true;
                mLayoutOut.setVisibility(View.VISIBLE);
            }

            @SuppressLint("SetTextI18n")
            @Override
            public void onAnimationEnd(Animation animation) {
                moveEndHelper.action();
                // Once it has slid away, the outgoing card is hidden and loaded with the new word,
                // so the next swap starts from the word now on screen.
                mLayoutOut.setVisibility(View.INVISIBLE);
                Child_V2_WordList.WordListBean bean;
                bean = mList.get(itemIndex);
                String text = bean.getText();
                String trans_text = bean.getTrans_text();
                String url = UrlUtils.shouldResAddBaseUrl(bean.getImg_url());
                mTvOut0.setText(text + "");
                mTvOut1.setText(trans_text + "");
                ImageUtils.loadImage(mContext, url, mIvOut);
            }
        });
        inAnim(mLayoutIn, new AnimListenerAdapter() {
            @SuppressLint("SetTextI18n")
            @Override
            public void onAnimationStart(Animation animation) {
                isMoving = true;
                mLayoutIn.setVisibility(View.VISIBLE);
                wordStart();
                Child_V2_WordList.WordListBean bean;
                bean = mList.get(itemIndex);
                String img = UrlUtils.shouldResAddBaseUrl(bean.getImg_url());
                ImageUtils.loadImage(mContext, img, mIvIn);
                String text = bean.getText();
                String cn = bean.getTrans_text();
                String audioUrl = UrlUtils.shouldResAddBaseUrl(bean.getVoice_url());
                mTvIn0.setText(text + "");
                mTvIn1.setText(cn + "");
                playVoice(audioUrl, new PlayerListener() {
                    @Override
                    public void onEnd(MediaPlayer mp) {
                        helper.action();
                    }
                });
            }

            @Override
            public void onAnimationEnd(Animation animation) {
                moveEndHelper.action();
            }
        });
    }

    /**
     * Path of the current word's recording, used both as the evaluator's output file and for
     * replay: with wtId 12 and text apple it is RECORD_DIR + Dc/12/apple.wav, joined with the
     * platform separator. It changes whenever itemIndex changes.
     */
    public String getAudioPath() {
        return Constants.RECORD_DIR + "Dc" + File.separator + wtId + File.separator + mList
                .get(itemIndex)
                .getText() + ".wav";
    }
}
