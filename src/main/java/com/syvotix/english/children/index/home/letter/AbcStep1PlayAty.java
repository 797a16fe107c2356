/*
 * Runs a letter pronunciation step: the letter's big image slides in three times, each time with
 * the letter's voice, then a prompt voice plays and the recording controls appear. Tapping the
 * record view asks for RECORD_AUDIO and runs a 5000 ms progress; its start and end callbacks start
 * and stop the iFlytek SpeechEvaluator, which writes the recording to getAudioPath(). The
 * evaluator listener parses the final XML result, uploads a score through AbcPresenter, shows a
 * ScoreView and plays a feedback clip. Shared flags (isBig, isShowBottomView, mHasVoiceArr,
 * isRecording) tie these steps together, and notifyUI turns them into view visibility.
 */
package com.syvotix.english.children.index.home.letter;

import android.Manifest;
import android.media.MediaPlayer;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v7.app.AlertDialog;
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
import com.syvotix.english.children.base.Base1PlayerAty;
import com.syvotix.english.children.bean.EventMsg;
import com.syvotix.english.children.bean.token_version.BaseBean;
import com.syvotix.english.children.bean.token_version.Child_V2_GetLetterByLID;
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

public class AbcStep1PlayAty extends Base1PlayerAty {
    
        /**
         * Selects capital or lowercase. It picks index 0 or 1 of mHasVoiceArr, level 1 or 2 in
         * upload, and the _capital or _lowercase file suffix. initView sets it to true.
         */
        private boolean isBig;
        /**
         * Records, per case, whether a recording result exists. It is cleared when recording
         * starts and set when a final result is parsed. It gates the read and next buttons and the
         * replay in iv_read.
         */
        private boolean[] mHasVoiceArr = new boolean[2];
        /**
         * Set after startEvaluating and cleared on every onResult or onError. While it is set,
         * taps on the record view are ignored.
         */
        private boolean isRecording;
        private AbcPresenter mPresenter;
        private int lId;  // 网上数据的id
        private Child_V2_GetLetterByLID mData;
    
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
    
        @BindView(R.id.container_ll)
        LinearLayout mContainerLl;
    
        @BindView(R.id.setup2_item_iv0)
        ImageView mSetup2ItemIv0;
    
        @BindView(R.id.setup2_item_iv1)
        ImageView mSetup2ItemIv1;
    
        @BindView(R.id.setup2_item_iv2)
        ImageView mSetup2ItemIv2;
        /**
         * Created once in initXunFei. The null checks in the progress callbacks skip evaluation
         * when it is absent.
         */
        private SpeechEvaluator mIse;
        /**
         * Resolved once from the letter data in getPreAtyData, then played at the start of each of
         * the three slide-ins.
         */
        private String voiceUrl;
        /**
         * True from the start of the first slide-in until the end of the third.
         */
        private boolean isMoving;
        /**
         * Keeps the progress, record, read and next views hidden until the prompt voice after the
         * third slide-in has finished.
         */
        private boolean isShowBottomView;
    
        @Override
        protected void onCreate( @Nullable Bundle savedInstanceState ) {
                super.onCreate(savedInstanceState);
    
                // Runs before setContentView, so missing extras finish the screen without
                // inflating the layout.
                if (!getPreAtyData()) {
                        finish();
                        return;
                }
    
                setContentView(R.layout.aty_abc_setup1_play);
    
                // Must come before init(), because initProgress uses mWtfProgress, which is set by
                // the binding.
                ButterKnife.bind(this);
    
            init();
    
            initView();
        }
    
        private void initXunFei() {
            if (mIse == null) {
                    mIse = SpeechEvaluator.createEvaluator(this, null);
            }
        }
    
        private boolean getPreAtyData() {
                lId = getIntent().getIntExtra("KEY_LID", 0);
                mData = getIntent().getParcelableExtra("KEY_DATA");
                if (mData == null || lId == 0) {
                        return false;
                }
                voiceUrl = UrlUtils.shouldResAddBaseUrl(mData.getVoice_url());
                return true;
        }
    
        /**
         * The progress and record views follow isShowBottomView alone. Read and next also need a
         * result for the current case. Example: once the prompt has ended but before any
         * recording, the flag is true and mHasVoiceArr[0] is false, so only progress and record
         * are shown.
         */
        private void notifyUI() {
                mWtfProgress.setVisibility(isShowBottomView ? View.VISIBLE:View.GONE);
    
                mSetup2WriteIv.setVisibility(isShowBottomView ? View.VISIBLE: View.GONE);
    
                int visibility=mHasVoiceArr[isBig ? 0:1] &&isShowBottomView? View.VISIBLE: View.GONE;
                mSetup2ReadIv.setVisibility(visibility);
    
                mSetup2NextIv.setVisibility(visibility);
        }
    
        private void init() {
                if (mPresenter == null) {
                        mPresenter = new AbcPresenter(this);
                }
                initXunFei();
                initProgress();
        }
    
        private void initProgress() {
                mWtfProgress.setOnProgressListener(new BothProgress.ProgressListener() {
                        @Override
                        public void update( float progress ) {
                        }

                        @Override
                        public void start() {
                                // Without an evaluator, the record view still animates and the
                                // current result is still cleared, but nothing is recorded.
                                if (mIse != null) {
                                        // Stops any clip that is playing before the microphone
                                        // opens.
                                        stopVoice();
                                        String content = mData.getWord_text();
                                        // Blank text returns from the whole callback, so the
                                        // record view is not started, isRecording stays false and
                                        // the previous result stays.
                                        if (content == null || content.trim().isEmpty()) {
                                                return;
                                        }
    
                                        // A two-character text keeps only its first character,
                                        // e.g. "Aa" becomes "A". Spaces then split words onto
                                        // lines, so "big cat" becomes "[word]\nbig\ncat".
                                        content = content.length() == 2 ? content.substring(0, 1):content;
                                        // 评测文本：[word] 格式，每行一个单词
                                        content = "[word]\n" + content.replaceAll(" ", "\n");
    
                                        // The audio path passed here is the same file iv_read
                                        // plays back later.
                                        XunfeiParameterUtils.setParams(mIse, true, getAudioPath());
                                        mIse.startEvaluating(content, null, mEvaluatorListener);
                                        isRecording = true;
                                }
    
                                mSetup2WriteIv.start();
                                // Drops the previous result for this case, so read and next hide
                                // until a new result arrives.
                                mHasVoiceArr[isBig ? 0:1] = false;
                                notifyUI();
                        }
                        @Override
                        public void end() {
                                // Stopping ends the recording. The final score still arrives later
                                // through mEvaluatorListener.onResult.
                                if (mIse != null && mIse.isEvaluating()) mIse.stopEvaluating();
    
                                mSetup2WriteIv.stop();
                        }
                });
        }
    
        private void upload( int score ) {
    
                // Clamps to 0..100, e.g. 120 becomes 100 and -5 becomes 0.
                if (score < 0) score = 0;
                else if (score > 100) score = 100;
    
                // The second argument is 1 for capital and 2 for lowercase. Failures only show a
                // toast; there is no retry.
                mPresenter.postEndLearn(lId, isBig ? 1:2, score, null, new NetObserver<BaseBean<Object>>() {
                        @Override
                        public void onError( ExceptionHandle.ResponseException e ) {
                                ToastUtils.show("网络错误, 请重试");
                        }
        
                        @Override
                        public void onNext( BaseBean<Object> result ) {
                                // Any non-zero error code is treated as a failed sync.
                                if (result.getErrorCode() != 0) {
                                        ToastUtils.show("成绩同步失败, 请重试");
                                }
                        }
        
                        @Override
                        public void onComplete() {
                        }
                });
        }
    
    
        /**
         * The rounded raw total score of the last parsed result. A value of 0 is reported to
         * analytics as not active.
         */
        private int score;
    
        @Override
        public void onBackPressed() {
                // Calls super first, so the screen is already finishing when the analytics event
                // is sent. With a score of 0, results_level is left out and is_active is false.
                super.onBackPressed();
                String letter = mData.getWord_text();
    
                Map<String, Object> map = new HashMap<>();
                map.put("aphalbet", letter);
                if (score == 0) {
                        map.put("is_active", false);
                } else {
                        map.put("results_level", score+"");
                        map.put("is_active", true);
                }
    
                AnalysisUtils.getInstance().addAnalysisEventNew(getActivity(), "ABCPronounce", map);
        }
    
        private void inAnim( View view, Animation.AnimationListener animListener ) {
                int[] tempLocation = new int[2];
                view.getLocationOnScreen(tempLocation);
                // The start x offset is the screen width minus the view's left edge. Example: a
                // 1920 px screen with the view at x 600 starts 1320 px to the right and slides to
                // 0 over 2500 ms.
                TranslateAnimation anim = new TranslateAnimation(ScreenUtils.getScreenWidth() - tempLocation[0],
                        0, 0, 0);
                anim.setDuration(2500);
                anim.setAnimationListener(animListener);
                view.startAnimation(anim);
                // Made visible after the animation starts, so the view first appears at its offset
                // position.
                view.setVisibility(View.VISIBLE);
        }
    
    
        /**
         * Hides the controls and loads the same big image into all three item views before the
         * slide-ins begin.
         */
        private void initView() {
                isShowBottomView=false;
                isBig = true;
                notifyUI();
    
                String url = UrlUtils.shouldResAddBaseUrl(mData.getWord_big_url());
                ImageView[] itemIvs ={mSetup2ItemIv0, mSetup2ItemIv1, mSetup2ItemIv2};
                for (ImageView iv : itemIvs) {
                        ImageUtils.loadImage(mContext, url, iv);
                }
    
//三次入场动画，动画和语音同步进行
                Listener listener = new Listener() {
                        // Hides the controls again and plays the letter's voice when the first
                        // image starts to move.
                        @Override
                        void firstStart() {
                                super.firstStart();
                                isShowBottomView=false;
                                notifyUI();
                                playVoice(voiceUrl, null);
                        }
    
            @Override
            void secondStart() {
                super.secondStart();
                playVoice(voiceUrl,null);
            }
    
            @Override
            void thirdStart() {
                super.thirdStart();
                playVoice(voiceUrl,null);
            }                    void thirdEnd() {
                super.thirdEnd();
                // The controls appear only when this prompt clip ends, not when the animation
                // ends.
                playVoice(R.raw.yiqi_du, new PlayerListener() {
                    @Override
                    public void onEnd( MediaPlayer player ) {
                        isShowBottomView=true;
                        notifyUI();
                    }
                });
            }
                };
        runAnim(listener);
    }
    
    
    /**
     * Chains three slide-ins: each animation's end starts the next item's slide-in. The listeners
     * are declared in reverse order because each one refers to the next. The items are made
     * INVISIBLE first, so each appears only when its own animation starts. Every hook call is
     * guarded, so a null listener only skips the hooks.
     */
    private void runAnim( final Listener l ) {
    
        mSetup2ItemIv0.setVisibility(View.INVISIBLE);
        mSetup2ItemIv1.setVisibility(View.INVISIBLE);
        mSetup2ItemIv2.setVisibility(View.INVISIBLE);
    
        Animation.AnimationListener animListener2 = new AnimListenerAdapter() {
            @Override
            public void onAnimationStart( Animation animation ) {
                super.onAnimationStart(animation);
                if (l != null) l.thirdStart();
            }
    
            @Override
            public void onAnimationEnd( Animation animation ) {
                super.onAnimationEnd(animation);
                isMoving = false;
                if (l != null) l.thirdEnd();
            }
        };
    
        Animation.AnimationListener animListener1 = new AnimListenerAdapter() {
            @Override
            public void onAnimationStart( Animation animation ) {
                super.onAnimationStart(animation);
                if (l != null) l.secondStart();
            }
    
            @Override
            public void onAnimationEnd( Animation animation ) {
                super.onAnimationEnd(animation);
                inAnim(mSetup2ItemIv2, animListener2);
    
                if (l != null) l.secondEnd();
            }
        };
    
        Animation.AnimationListener animListener0 = new AnimListenerAdapter() {
            @Override
            public void onAnimationStart( Animation animation ) {
                super.onAnimationStart(animation);
                isMoving = true;
                if (l != null) l.firstStart();
            }
    
            @Override
            public void onAnimationEnd( Animation animation ) {
                super.onAnimationEnd(animation);
                inAnim(mSetup2ItemIv1, animListener1);
    
                if (l != null) l.firstEnd();
            }
        };
    
        // 第一张图片入场
        inAnim(mSetup2ItemIv0, animListener0);
    }
    
        /**
         * Routes taps on the record, read, next and back views. The bindings in
         * AbcStep1PlayAty_ViewBinding call this method.
         */
        @OnClick({ R.id.view_write, R.id.iv_read, R.id.iv_next, R.id.iv_back })
        public void onViewClicked( View view ) {
    
                switch (view.getId()) {
                        case R.id.view_write:
                                // Ignores taps while an evaluation is running, so the progress
                                // cannot be restarted mid-recording.
                                if (isRecording) {
                                        return;
                                }
    
                                String permissionStr = StringUtils.getString(R.string.permission_record_toast, StringUtils.getString(R.string.app_name));
                                new RxPermissions(this)
                                        .requestEach(Manifest.permission.RECORD_AUDIO)
                                        .subscribe(permission -> {
                                                if (permission.granted) { // success
                                                        // Starts the 5000 ms record window. The listener set
                                                        // in initProgress reacts to its start and end.
                                                        mWtfProgress.runProgress(5000);
                                                } else if (permission.shouldShowRequestPermissionRationale) { // failure 没有全选是否不再提示
                                                        ToastUtils.showLong(permissionStr);
                                                } else { // failure 全选了不再提示
                                                        // When the permission is permanently denied, the
                                                        // dialog's confirm button sends the user to the
                                                        // permission settings through
                                                        // AtyUtils.gotoPermission.
                                                        new AlertDialog.Builder(getActivity())
                                                                .setMessage(permissionStr)
                                                                .setPositiveButton("确定", (dialog,which) -> {
                                                                        AtyUtils.gotoPermission(getActivity());
                                                                        SensorsDataAutoTrackHelper.trackDialog(dialog, which);
                                                                }).setNegativeButton("取消", (dialog, which) -> SensorsDataAutoTrackHelper.trackDialog(dialog, which))
                                                                .setOnCancelListener(dialog -> {
                                                                })
                                                                .show();
                                                }
                                        });
    
                                break;
                        case R.id.iv_read:
                                // Replays the user's recording only when the current case has a
                                // result.
                                if (!mHasVoiceArr[isBig ? 0:1]) return;
                                playVoice(getAudioPath(), null);
                                break;
                        case R.id.iv_next:
                                nextPage();
                                break;
                        case R.id.iv_back:
                                onBackPressed();
                                break;
                }
    
        }
    
        private void nextPage() {
                // Finishes first, then posts REFLASH_ABC_ITEM on RxBus. The event sets is_active
                // to true even when score is still 0.
                finish();
    
                RxBus.getInstance().post(new EventMsg("REFLASH_ABC_ITEM", null));
    
                String letter = mData.getWord_text();
                Map<String, Object> map = new HashMap<>();
                map.put("aphalbet", letter);
                map.put("results_level", score+"");
                map.put("is_active", true);
                AnalysisUtils.getInstance().addAnalysisEventNew(getActivity(), "ABCPronounce", map);
        }
    
        /**
         * Only the final (isLast) callback is parsed. The progress reset and the isRecording reset
         * at the end run on every onResult call.
         */
        private EvaluatorListener mEvaluatorListener = new RecordListener() {
                @Override
                public void onResult( EvaluatorResult result, boolean isLast ) {
                        if (isLast) {
                                String resultString = result.getResultString();
                                XmlResultParser resultParser = new XmlResultParser();
                                Result result2 = resultParser.parse(resultString);
    
                                if (result2 != null) {
                                        Logger.d(result2.toString());
    
                                        //智能评价
                                        int score = 0;
                                        int playVoiceId = 0;
                                        // When except_info is "0", the local score is 20 ×
                                        // total_score. For example, 3.4 gives 68 and plays
                                        // very_good, and 2.5 gives 50 and plays normal. Any other
                                        // value keeps the score at 0 and plays pardon_again.
                                        if ("0".equals(result2.except_info)) {
                                                score = (int) (20 * result2.total_score);
    
                                                // 庆祝音
                                                if (score >= 60) playVoiceId = R.raw.very_good;
                                                else playVoiceId = R.raw.normal;
                                        } else {
                                                playVoiceId = R.raw.pardon_again;
                                        }
    
    
                                        // Marks a result even when except_info is not "0", so read
                                        // and next become visible after any parsed result.
                                        mHasVoiceArr[isBig ? 0:1] = true;
                                        notifyUI();
                                        // The field gets total_score rounded to the nearest
                                        // integer (3.4 + 0.5 gives 3). The local 20× value (68) is
                                        // the one uploaded and shown in the ScoreView.
                                        AbcStep1PlayAty.this.score = (int) (result2.total_score + 0.5);
    
                                        upload(score);
                                        ScoreView scoreView = new ScoreView(mContext);
                                        scoreView.setScore(score);
                                        TipUtils.getInstance().show(getActivity(), scoreView, (String) null);
                                        playVoice(playVoiceId, null);
                                } else {
                                        ToastUtils.show("结析结果为空");
                                }
                        }
    
                        mWtfProgress.reset();
                        isRecording = false;
                }
        
                @Override
                public void onError( SpeechError speechError ) {
                        // Resets the progress and clears isRecording so the user can record again
                        // after a failure.
                        ToastUtils.show(speechError.getErrorDescription());
                        mWtfProgress.reset();
                        isRecording = false;
                }
        };
    
    
        /**
         * Six hooks with empty bodies, which runAnim calls at the start and end of each slide-in.
         * A subclass overrides only the hooks it needs.
         */
        public abstract class Listener {
            void firstStart() {};
    
            void firstEnd() {};
    
            void secondStart() {};
    
            void secondEnd() {};
    
            void thirdStart() {};
    
            void thirdEnd() {};
        }
    
    
        /** 用户录音语音文件 */
        public String getAudioPath() {
            // Built as RECORD_DIR + "ABC" + separator + lId + separator + the full word text +
            // case suffix + ".wav". Example: lId 5 with word text "Aa" gives RECORD_DIR +
            // "ABC/5/Aa_capital.wav". The untrimmed text is used here, unlike in the evaluation
            // text.
            return Constants.RECORD_DIR + "ABC"+ File.separator    // 保存地址
                + lId + File.separator
                + mData.getWord_text()
                + "_" + (isBig ? "capital":"lowercase") + ".wav";  //A_capital  a_lowercase
        }
    
    
}
