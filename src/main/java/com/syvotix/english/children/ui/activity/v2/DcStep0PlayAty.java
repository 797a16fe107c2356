/*
 * Runs a read-aloud lesson over the word list passed from DcStep0Aty. Each word card slides in
 * from the right with its picture, text and translation while its audio plays; the record controls
 * appear once the slide and the audio are both done. Tapping the mic asks for the record
 * permission, then runs a 5 s progress bar whose start() and end() callbacks open and close an
 * iFlytek evaluation of the current word. A final result is scored, shown and spoken, and unlocks
 * replay and next for that word. itemIndex, mScoreArr and mHasVoiceArr are shared by all of these
 * callbacks.
 */
package com.syvotix.english.children.ui.activity.v2;

import android.Manifest;
import android.annotation.SuppressLint;
import android.media.MediaPlayer;
import android.os.Bundle;
import android.support.annotation.Nullable;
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
import com.syvotix.english.children.bean.EventMsg;
import com.syvotix.english.children.bean.v2.EndLearn;
import com.syvotix.english.children.bean.v2.WordList;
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
import com.tbruyelle.rxpermissions2.Permission;
import com.tbruyelle.rxpermissions2.RxPermissions;

import io.reactivex.functions.Consumer;

import java.io.File;
import java.util.List;

public class DcStep0PlayAty extends Base3PlayerAty {

    /**
     * Set when an evaluation starts and cleared after each result or error; the mic tap is ignored
     * while it is true.
     */
    private boolean   isRecording;
    private SpeechEvaluator mIse;
    private AbcPresenter    mPresenter;
    /**
     * Parallel to mList: true once the word at that index has an evaluation result, which unlocks
     * replay and next. It is set back to false when a new recording of that word starts.
     */
    private boolean[] mHasVoiceArr;
    private int wtId;
    private List<WordList.DataBean.WordListBean> mList;
    /**
     * Per-word scores on a 0–100 scale, also parallel to mList; a word never scored stays 0 and
     * still counts in the final average.
     */
    private int[] mScoreArr;
    /**
     * Index of the word on screen. It is set to 0 in initView and only advanced in move2left,
     * before the slide animations begin.
     */
    private int itemIndex;

    @BindView(R.id.iv_back)  ImageView       mSetup2BackIv;
    @BindView(R.id.view_write) MaikefengView mSetup2WriteIv;
    @BindView(R.id.iv_read)    ImageView     mSetup2ReadIv;
    @BindView(R.id.iv_next)    ImageView     mSetup2NextIv;
    @BindView(R.id.wtf_progress)    BothProgress     mWtfProgress;
    /**
     * The Out card always holds the word currently on screen, so it can slide out to the left when
     * the next word arrives.
     */
    @BindView(R.id.layout_img0)   View      mLayoutOut;
    @BindView(R.id.dc_setup1_img_iv)      ImageView mIvOut;
    @BindView(R.id.tv_text0_0)     TextView mTvOut0;
    @BindView(R.id.tv_text0_1)     TextView mTvOut1;
    /**
     * The In card slides in from the right and shows the current word.
     */
    @BindView(R.id.layout_img1)   View     mLayoutIn;
    @BindView(R.id.dc_setup1_img1_iv)     ImageView mIvIn;
    @BindView(R.id.tv_text1_0)      TextView mTvIn0;
    @BindView(R.id.tv_text1_1)      TextView mTvIn1;
    private float    mPosX;
    private float    mCurPosX;
    /**
     * True while a slide animation runs; move2left ignores calls during that time.
     */
    private boolean isMoving;

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        if( ! getPreAtyData()){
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

        // Restores the controls for the current word on each resume, e.g. on return from the
        // settings page opened for the record permission. On first entry, the slide-in's start
        // callback hides them again through wordStart().
        wordEnd();
    }

    /**
     初始化讯飞, 只保留一个实例
     */
    private void initXunFei() {
        // Created once, with a null init listener; start() below skips the evaluation while it is
        // still null.
        if(mIse == null)
            mIse = SpeechEvaluator.createEvaluator(this,null);
    }

    private void init() {
        // Both arrays are sized to the list, so itemIndex addresses all three the same way.
        int size = mList.size();
        mScoreArr = new int[size];
        mHasVoiceArr = new boolean[size];
        mPresenter = new AbcPresenter(mContext);

        initXunFei();

        mWtfProgress.setOnProgressListener(new BothProgress.ProgressListener() {
            @Override
            public void start() {
                // Any playing audio is stopped first so the recording does not start over it.
                if(mIse != null){
                    stopVoice();
                    String text = mList.get(itemIndex).getText();
                    // A blank word returns here, before isRecording is set and before the mic
                    // animation and notifyUI run.
                    if(text == null || text.trim().isEmpty()) return;
                    // Text that still contains a space after trimming is evaluated as a sentence
                    // (second argument false). A single word gets a "[word]" header line and the
                    // word-mode parameters, so apple is sent as "[word]", a newline, then apple.
                    // Both modes record to getAudioPath().
                    if(text.trim().contains(" ")){
                        XunfeiParameterUtils.setParams(mIse, false, getAudioPath());
                        mIse.startEvaluating(text, null, mEvaluatorListener);
                    }else {
                        String replace = text.replaceAll(" ", "\n");
                        text = "[word]\n"+replace;
                        XunfeiParameterUtils.setParams(mIse, true, getAudioPath());
                        mIse.startEvaluating(text, null, mEvaluatorListener);
                    }
                    isRecording = true;
                }

                mSetup2WriteIv.start();
                // A new attempt clears this word's result flag, so notifyUI hides replay and next
                // until the new result arrives.
                mHasVoiceArr[itemIndex] = false;
                notifyUI();
            }

            @Override
            public void end() {
                //释放录音
                if(mIse != null && mIse.isEvaluating()){
                    mIse.stopEvaluating();
                }
                mSetup2WriteIv.stop();
            }

            @Override
            public void update(float progress) {}
        });

        initView();
    }

    private void upload(int score) {
        // Clamped to 0–100 before sending; 130 is sent as 100 and -5 as 0.
        if(score < 0)
            score = 0;
        else if(score > 100)
            score = 100;
        // Only failures are reported, by toast on a non-zero code or a network error; success does
        // nothing further.
        mPresenter.postEndLearn(wtId,5,score,null, new NetObserver<EndLearn>() {
            @Override
            public void onNext(EndLearn bean) {
                if(bean.getCode() != 0){
                    ToastUtils.show("成绩同步失败, 请重试");
                    return;
                }

            }

            @Override
            public void onError(ExceptionHandle.ResponseThrowable e) {
                ToastUtils.show("网络错误, 请重试");
            }

            @Override
            public void onComplete() {}
        });
    }

    /**
     控制下一题, 朗读按钮的显示
     */
    private void notifyUI() {
        // Replay and next share one visibility: shown only when the current word has a result.
        int visibility = mHasVoiceArr[itemIndex] ? View.VISIBLE : View.GONE;
        mSetup2ReadIv.setVisibility(visibility);
        mSetup2NextIv.setVisibility(visibility);
    }

    private boolean getPreAtyData() {
        try {
            // An exception while reading the extra is treated as missing data.
            mList = getIntent().getParcelableArrayListExtra(DcStep0Aty.KEY_WORDLISTBEAN);
        }catch (Exception e){
            return false;
        }
        wtId = getIntent().getIntExtra("KEY_WTID", -1);
        // Both the list and the id must be present. An empty list still passes, and initView then
        // returns without starting any card.
        return mList != null && wtId != -1;
    }

    @SuppressLint("SetTextI18n")
    private void initView() {
        if(mList.size() == 0) return;

        // Both cards start hidden; each becomes visible in its own animation's start callback.
        mLayoutOut.setVisibility(View.INVISIBLE);
        mLayoutIn.setVisibility(View.INVISIBLE);

        itemIndex = 0;
        // The Out card is only used by move2left, which needs at least two words, so it is
        // pre-filled with the first word only in that case.
        if(mList.size() >= 2){
            WordList.DataBean.WordListBean bean = mList.get(0);
            String text = bean.getText();
            String trans_text = bean.getTrans_text();
            // Image and audio paths in the bean are relative and get a fixed host prefix here and
            // below.
            String img_url = "http://video.school.example"+bean.getImg_url();
            mTvOut0.setText(""+text);
            mTvOut1.setText(""+trans_text);
            ImageUtils.loadImage(mContext, img_url, mIvOut);
        }

        //进场动画
        inAnim(mLayoutIn, new AnimListenerAdapter(){
            private SyncHelper mHelper;
            {
                // Given a count of 2 for the two calls to action() below: the end of the word
                // audio and the end of the slide-in. Its callback plays R.raw.yiqi_du and then
                // shows the controls through wordEnd().
                mHelper = new SyncHelper(2, () -> {
                    playVoice1(R.raw.yiqi_du, new PlayerListener(){
                        @Override
                        public void onEnd(MediaPlayer mediaPlayer) {
                            wordEnd();
                        }
                    });
                });
            }
            
            @Override
            public void onAnimationStart(Animation animation) {
                isMoving = true;
                mLayoutIn.setVisibility(View.VISIBLE);
                // The controls stay hidden while the card moves in.
                wordStart();
                // itemIndex is 0 here, so the In card is loaded with the first word.
                WordList.DataBean.WordListBean bean = mList.get(itemIndex);
                String text = bean.getText();
                String trans_text = bean.getTrans_text();
                String img_url = "http://video.school.example"+bean.getImg_url();
                mTvIn0.setText(""+text);
                mTvIn1.setText(""+trans_text);
                ImageUtils.loadImage(mContext, img_url, mIvIn);
                
                //播放单词音频
                String voiceUrl = "http://video.school.example"+bean.getVoice_url();
                playVoice(voiceUrl, new PlayerListener(){
                    @Override
                    public void onEnd(MediaPlayer mediaPlayer) {
                        mHelper.action();
                    }
                });
            }

            @Override
            public void onAnimationEnd(Animation animation) {
                isMoving = false;
                mHelper.action();
            }
        });
    }


    private void wordStart(){
        mWtfProgress.setVisibility(View.GONE);
        mSetup2WriteIv.setVisibility(View.GONE);
        mSetup2NextIv.setVisibility(View.GONE);
        mSetup2ReadIv.setVisibility(View.GONE);
    }

    private void wordEnd(){
        mWtfProgress.setVisibility(View.VISIBLE);
        mSetup2WriteIv.setVisibility(View.VISIBLE);
        // The bounds check guards the array read; replay and next are shown only for a word that
        // already has a result.
        if(itemIndex < mHasVoiceArr.length && mHasVoiceArr[itemIndex]){
            mSetup2NextIv.setVisibility(View.VISIBLE);
            mSetup2ReadIv.setVisibility(View.VISIBLE);
        }
    }

    /**
     进场动画
     */
    private void inAnim(View view, Animation.AnimationListener listener){
        int[] locations = new int[2];
        view.getLocationOnScreen(locations);
        // fromX is the distance from the view's left edge to the screen's right edge, so the card
        // starts just off-screen. With a 1080 px screen and the view at x = 200, it starts 880 px
        // to the right and slides into place over 2.5 s.
        TranslateAnimation animation = new TranslateAnimation(ScreenUtils.getScreenWidth() - locations[0], 0, 0, 0);
        animation.setDuration(2500);
        animation.setAnimationListener(listener);
        view.startAnimation(animation);
    }

    /**
     出场动画
     */
    private void outAnim(View view, Animation.AnimationListener listener){
        // Slides the card left by one full screen width over 1 s.
        TranslateAnimation animation = new TranslateAnimation(0, -ScreenUtils.getScreenWidth(), 0, 0);
        animation.setDuration(1000);
        animation.setAnimationListener(listener);
        view.startAnimation(animation);
    }

    @OnClick({R.id.iv_back, R.id.view_write, R.id.iv_read, R.id.iv_next})
    public void onViewClicked(View view) {
        switch (view.getId()) {
            case R.id.iv_back://返回
                onBackPressed();
                break;
            case R.id.view_write:
                // Ignored while an evaluation runs, so a second tap cannot start a parallel
                // recording.
                if(isRecording)
                    return;

                new RxPermissions(this)
                        .requestEach(Manifest.permission.RECORD_AUDIO)
                        .subscribe(new Consumer<Permission>() {
                            @Override
                            public void accept(Permission permission) throws Exception {
                                if (permission.granted) {
                                    // The 5000 ms run of the progress bar frames the recording;
                                    // the start() and end() callbacks registered in init() open
                                    // and close the evaluation.
                                    mWtfProgress.runProgress(5000);
                                } else if (permission.shouldShowRequestPermissionRationale) {
                                    // 用户拒绝了该权限，没有选中『不再询问』（Never ask again）,
                                    // 那么下次再次启动时，还会提示请求权限的对话框
                                    ToastUtils.show("需要授予录音权限");
                                } else {
                                    // With the request permanently denied, the app's settings page
                                    // is opened so the permission can be granted by hand; onResume
                                    // then restores the controls.
                                    ToastUtils.show("需要手动授予录音权限");
                                    // 用户拒绝了该权限，并且选中『不再询问』
                                    mContext.startActivity(IntentUtils.getAppDetailSettingIntent());
                                }
                            }
                        });
                break;
            case R.id.iv_read:
                // Replay and next do nothing until the current word has a result, matching the
                // visibility set in notifyUI().
                if( ! mHasVoiceArr[itemIndex])
                    return;

                // Plays back the child's own recording from the same path the evaluator was given.
                playVoice(getAudioPath(), null);
                break;
            case R.id.iv_next:
                if( ! mHasVoiceArr[itemIndex])
                    return;

                // Not the last word: slide to the next one. On the last word the screen closes and
                // a REFLASH_DC_ITEM event is posted on RxBus.
                if(itemIndex < mList.size()-1)
                    move2left();
                else {
                    finish();
                    RxBus.getInstance().post(new EventMsg<>("REFLASH_DC_ITEM", null));
                }
                break;
        }
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        // Returns true for every action, so the activity consumes each touch that reaches it; only
        // the x positions of down and move are stored.
        switch (event.getAction()) {
            case MotionEvent.ACTION_DOWN:
                mPosX = event.getX();
                break;
            case MotionEvent.ACTION_UP:
                float detX = mCurPosX - mPosX;
                if (detX < 0) {
                    float abs = Math.abs(detX);
                }
                break;
            case MotionEvent.ACTION_MOVE:
                mCurPosX = event.getX();
                break;
        }
        return true;
    }

    private void move2left() {
        // Taps made while a slide runs are dropped.
        if(isMoving) return;
        if(itemIndex >= mList.size()-1){
            ToastUtils.show("完成了");
            return;
        }

        // wordEndHelper gets two calls: one from animEndHelper after both animations finish, and
        // one when the new word's audio ends. Only then does the prompt play and the controls come
        // back.
        SyncHelper wordEndHelper = new SyncHelper(2, () -> {
            playVoice1(R.raw.yiqi_du, new PlayerListener(){
                @Override
                public void onEnd(MediaPlayer mediaPlayer) {
                    wordEnd();
                }
            });
        });
        // animEndHelper is fed by the end of the slide-out and the end of the slide-in, so
        // isMoving stays true until both cards have stopped.
        SyncHelper animEndHelper = new SyncHelper(2, () -> {
            isMoving = false;
            wordEndHelper.action();
        });

        // Advanced before the animations start, so every callback below reads the new word.
        itemIndex++;

        //移动出去
        outAnim(mLayoutOut, new AnimListenerAdapter(){
            @Override
            public void onAnimationStart(Animation animation) {
                isMoving = true;
                mLayoutOut.setVisibility(View.VISIBLE);
            }

            @SuppressLint("SetTextI18n")
            @Override
            public void onAnimationEnd(Animation animation) {
                // Once off-screen, the Out card is hidden and reloaded with the word now on the In
                // card, ready to slide out on the next move.
                animEndHelper.action();
                mLayoutOut.setVisibility(View.INVISIBLE);
                WordList.DataBean.WordListBean bean = mList.get(itemIndex);
                String text = bean.getText();
                String trans_text = bean.getTrans_text();
                String img_url = "http://video.school.example"+bean.getImg_url();
                mTvOut0.setText(""+text);
                mTvOut1.setText(""+trans_text);
                ImageUtils.loadImage(mContext, img_url, mIvOut);
            }
        });

        //移动进来
        inAnim(mLayoutIn, new AnimListenerAdapter(){
            @SuppressLint("SetTextI18n")
            @Override
            public void onAnimationStart(Animation animation) {
                // The In card switches to the new word's texts, picture and audio as the slide
                // starts; the controls stay hidden until wordEndHelper fires.
                isMoving = true;
                mLayoutIn.setVisibility(View.VISIBLE);
                wordStart();
                WordList.DataBean.WordListBean bean = mList.get(itemIndex);
                String img_url = "http://video.school.example"+bean.getImg_url();
                ImageUtils.loadImage(mContext, img_url, mIvIn);

                //播放单词音频
                String text = bean.getText();
                String trans_text = bean.getTrans_text();
                String voiceUrl = "http://video.school.example"+bean.getVoice_url();
                mTvIn0.setText(""+text);
                mTvIn1.setText(""+trans_text);
                playVoice(voiceUrl, new PlayerListener(){
                    @Override
                    public void onEnd(MediaPlayer mediaPlayer) {
                        wordEndHelper.action();
                    }
                });
            }

            @Override
            public void onAnimationEnd(Animation animation) {
                animEndHelper.action();
            }
        });
    }

    /**
     讯飞评测监听
     */
    private EvaluatorListener mEvaluatorListener = new RecordListener(){
        // Only the last result chunk is parsed and scored.
        public void onResult(EvaluatorResult evaluatorResult, boolean isLast) {
            if(isLast){
                //评测结果数据
                String xmlResult = evaluatorResult.getResultString();
                Result result = new XmlResultParser().parse(xmlResult);
                if(result != null){
                    // notifyUI runs after two calls, the score tip closing and the feedback clip
                    // ending, so replay and next appear only after both.
                    SyncHelper helper = new SyncHelper(2, () -> {
                        notifyUI();
                    });
                    Logger.d( result.toString());
                    int voiceId;
                    int total_score = 0;
                    // A non-"0" except_info is treated as no speech: R.raw.pardon_again plays and
                    // the score stays 0.
                    if( ! result.except_info.equals("0")){
                        //未说话
                        voiceId = R.raw.pardon_again;//"再说一遍"

                    } else {
                        // total_score is scaled by 20 to 0–100. For example, 3.5 becomes 70, which
                        // is at least 60 and plays R.raw.very_good, while 2.5 becomes 50 and plays
                        // R.raw.normal.
                        total_score = (int) (result.total_score * 20);

                        if(total_score >= 60){
                            voiceId = R.raw.very_good;//"正确+棒，非常好"
                        } else {
                            voiceId = R.raw.normal;//"一般"
                        }
                    }

                    // Even a no-speech result marks the word as done, so next becomes available
                    // after any final result.
                    mHasVoiceArr[itemIndex] = true;
                    mScoreArr[itemIndex] = total_score;

                    //保存成绩
                    if(itemIndex == mList.size()-1){
                        // The average is uploaded each time the last word gets a result; scores
                        // 80, 60 and 0 give 140 / 3 = 46 by integer division.
                        int finalScore = 0;
                        for (int score : mScoreArr) {
                            finalScore += score;
                        }
                        finalScore /= mScoreArr.length;

                        upload(finalScore);
                    }

                    ScoreView scoreView = new ScoreView(mContext);
                    scoreView.setScore(total_score);

                    TipUtils.getInstance().show(DcStep0PlayAty.this, scoreView, () -> {
                        helper.action();
                    });

                    //播放音频
                    playVoice1(voiceId, new PlayerListener(){
                        @Override
                        public void onEnd(MediaPlayer mediaPlayer) {
                            helper.action();
                        }
                    });
                }else {
                    ToastUtils.show("结析结果为空");
                }
            }
            // The progress bar reset and the isRecording clear run on every onResult call, so the
            // mic accepts a new tap afterwards.
            mWtfProgress.reset();
            isRecording = false;
        }

        // Errors also clear the recording state so the mic can be tapped again; mHasVoiceArr is
        // left as it was.
        public void onError(SpeechError error) {
            //错误
            ToastUtils.show(error.getErrorDescription());
            mWtfProgress.reset();
            isRecording = false;
        }
    };

    @Override
    protected boolean initFullscreen() {
        return true;
    }

    public String getAudioPath(){
        // The path is per lesson and per word: wtId 12 and the word apple give RECORD_DIR followed
        // by Dc/12/apple.wav. Recording and replay both build it from the current itemIndex.
        return Constants.RECORD_DIR + "Dc" + File.separator + wtId + File.separator + mList.get(itemIndex).getText() + ".wav";
    }

}
