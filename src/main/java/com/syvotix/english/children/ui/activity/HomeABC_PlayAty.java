/*
 * Runs one group of a letter-pronunciation exercise: it loads the group's questions from the
 * network, shows one ABC_Fragment per question in a ViewPager, records and scores the child's
 * speech for each card, and on the last card uploads the scores and moves on to the next group or
 * to a completion dialog. Several lists are kept in step by card position (mVoiceList,
 * mFragmentList, mJsonBeanList, mStarLevelList, mHasRecordList), so index i means the same
 * question in each. mCardIndex follows the selected page, while mRecordIndex remembers which page
 * a recording started on. Cards and the player signal each other through RxBus events and the two
 * public static flags. initData must run before initLoadNetData and getShareLink, because both
 * read mCateList, mIntentIndex and mPresenter.
 */
package com.syvotix.english.children.ui.activity;

import android.Manifest;
import android.animation.ValueAnimator;
import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.Intent;
import android.graphics.drawable.AnimationDrawable;
import android.os.Bundle;
import android.os.Parcelable;
import android.support.annotation.NonNull;
import android.support.v4.app.Fragment;
import android.support.v4.view.ViewPager;
import android.view.Gravity;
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
import com.syvotix.english.children.bean.EndDailyLearningBean;
import com.syvotix.english.children.bean.EnlightenCategoryListBean;
import com.syvotix.english.children.bean.EventMsg;
import com.syvotix.english.children.bean.GetShareLinkBean;
import com.syvotix.english.children.bean.GetVoiceQuestionListBean;
import com.syvotix.english.children.bean.RecordUploadJsonBean;
import com.syvotix.english.children.listener.U_ShareListener;
import com.syvotix.english.children.media.MediaPlayerACS;
import com.syvotix.english.children.net.Callback;
import com.syvotix.english.children.index.IndexAty;
import com.syvotix.english.children.net.ExceptionHandle;
import com.syvotix.english.children.net.NetObserver;
import com.syvotix.english.children.presenter.EnlightenPresenter;
import com.syvotix.english.children.ui.adapter.MyVPAdapter;
import com.syvotix.english.children.ui.fragment.ABC_Fragment;
import com.syvotix.english.children.ui.view.CircularView;
import com.syvotix.english.children.ui.view.CustomDialog;
import com.syvotix.english.children.ui.view.SharePopupWindow;
import com.syvotix.english.children.ui.view.StarLevelView;
import com.syvotix.english.children.ui.view.TitleView;
import com.syvotix.english.children.ui.view.WaveView;
import com.syvotix.english.children.util.CommonUtils;
import com.syvotix.english.children.util.IntentUtils;
import com.syvotix.english.children.util.RxBus;
import com.syvotix.english.children.util.RxUtils;
import com.syvotix.english.children.util.ScaleTransformer;
import com.syvotix.english.children.util.TimeUtils;
import com.syvotix.english.children.util.TipUtils;
import com.syvotix.english.children.util.ToastUtils;
import com.syvotix.english.children.util.sdk3rd.U_ShareUtils;
import com.syvotix.english.children.util.sdk3rd.XunfeiParameterUtils;
import com.syvotix.xunfei.Result;
import com.syvotix.xunfei.XmlResultParser;
import com.google.gson.Gson;
import com.iflytek.cloud.EvaluatorListener;
import com.iflytek.cloud.EvaluatorResult;
import com.iflytek.cloud.SpeechError;
import com.iflytek.cloud.SpeechEvaluator;
import com.jaeger.library.StatusBarUtil;
import com.orhanobut.logger.Logger;
import com.tbruyelle.rxpermissions2.RxPermissions;
import com.umeng.analytics.MobclickAgent;
import com.umeng.socialize.UMShareAPI;

import io.reactivex.Observable;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.disposables.Disposable;
import io.reactivex.schedulers.Schedulers;

import java.io.File;
import java.io.IOException;
import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.TimeUnit;

public class HomeABC_PlayAty extends BaseActivity implements View.OnTouchListener {

    @BindView(R.id.titleView)
    TitleView mTitleView;
    @BindView(R.id.abc_d_vp)
    ViewPager mViewPager;
    @BindView(R.id.abc_d_record_iv)
    ImageView mAbcDRecordIv;
    @BindView(R.id.abc_d_wave_view)
    WaveView mWaveView;
    @BindView(R.id.abc_d_play_voice_iv)
    ImageView mPlayVoiceIv;
    @BindView(R.id.abc_d_starLevelView)
    StarLevelView mStarLevelView;
    @BindView(R.id.abc_d_next_iv)
    ImageView mAbcDNextIv;
    @BindView(R.id.circular_view)
    CircularView mCircularView;


    private MyVPAdapter mAdapter;
    private EnlightenPresenter mPresenter;
    /**
     * Category list passed in by the launching Intent; mIntentIndex picks the current group in it,
     * and the same list is handed to the next instance of this activity and posted back with
     * BACK2ABC_LIST.
     */
    private List<EnlightenCategoryListBean.DataBean.CateListBean> mCateList;
    /**
     * Questions for the current group; null until the initLoadNetData response arrives, so every
     * method that indexes it relies on that load having run.
     */
    private List<GetVoiceQuestionListBean.DataBean.VoiceListBean> mVoiceList;
    private List<Fragment> mFragmentList = new ArrayList<>();
    /**
     * One upload record per question, filled by setJson when a score arrives; an entry whose
     * UpFilePath is still null counts as not recorded in recordEmpty.
     */
    private List<RecordUploadJsonBean> mJsonBeanList = new ArrayList<>();
    /**
     * Raw string of the last final evaluator result.
     */
    private String mResult = "";
    /**
     * Star level per question, first taken from the server score and then overwritten by each new
     * evaluation; a negative value hides the star view in setStarScore.
     */
    private List<Integer> mStarLevelList = new ArrayList<>();
    /**
     * Whether a recording exists for each question; this drives the play and next icons and
     * recordComplete.
     */
    private List<Boolean> mHasRecordList = new ArrayList<>();

    //    true表示切换item时自动播放，录音时为false
    public static boolean sAutoPlay = true;
    /**
     * True from the moment recording starts until the evaluator's final result or error; while
     * set, playback, next and new recordings are ignored. onDestroy resets it because it is static
     * and outlives the activity.
     */
    public static boolean sRecording;
    /**
     * Set when the last-card submit starts and cleared by that request's completion or error, so
     * repeated taps cannot send it twice.
     */
    boolean clickstatus;
    /**
     * mRecordIndex is kept apart from mCardIndex so a score that arrives after the user swiped
     * still lands on the recorded question. mIntentIndex comes from the "ABC" extra and defaults
     * to -1.
     */
    private int mCardIndex, mRecordIndex, mIntentIndex;

    /**
     * Five-second timer that ends a recording.
     */
    private Disposable mDisposable;
    private SpeechEvaluator mIse;
    private AnimationDrawable mPlayVoiceDrawable;
    /**
     * Spins the record button while waiting for the score.
     */
    private ValueAnimator mRecordIvAnim;

    private MediaPlayerACS mMediaPlayer = new MediaPlayerACS();
    private final int fTryTime = 10;
    /**
     * Counts down once per failed getShareLink call and is never refilled, so there are at most 10
     * retries over the activity's life.
     */
    private int mTryAgain = fTryTime;//网络错误,连接错误重连次数
    private String mShareContent, mShareLink, mShareTitle, mShareImgPath;
    private SharePopupWindow mSharePopupWindow;

    /**
     * ButterKnife must bind before initView touches the views, and initData must come before the
     * two network calls that read the Intent data.
     */
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        mShareTitle = "我正在" + getString(R.string.app_name) + "学习26个字母";
        mShareContent = getString(R.string.share_content);
        StatusBarUtil.setTransparent(this);
        setContentView(R.layout.aty_abc_detail);
        ButterKnife.bind(this);
        initView();
        initData();
        initLoadNetData();
        getShareLink();
    }

    /**
     * Releases the player, cancels any evaluation, disposes the recording timer and restores the
     * static flags so the next instance starts with auto-play on and no recording.
     */
    @Override
    protected void onDestroy() {
        super.onDestroy();
        if (mMediaPlayer != null) mMediaPlayer.release();
        if (mIse != null) mIse.cancel();
        RxUtils.dispose(mDisposable);
        sAutoPlay = true;
        sRecording = false;
    }

    /**
     * A SET_PAUSE event stops this screen's playback of the user's own recording and resets the
     * speaker animation.
     */
    @Override
    protected void distributeEvent(EventMsg event) {
        if ("SET_PAUSE".equals(event.getTag())) {
            stopVoice();
        }
    }

    /**
     * Sets up the pager, title buttons, share popup, evaluator and player callbacks. The adapter
     * is still empty here and gets its fragments once the questions load.
     */
    private void initView() {
        mAbcDRecordIv.setOnTouchListener(this);
        //Viewpager设置
        mAdapter = new MyVPAdapter(getSupportFragmentManager());
        mViewPager.setPageTransformer(false, new ScaleTransformer());//改变transformer
        // A negative margin of 30dp makes neighbouring cards overlap, and ScaleTransformer scales
        // them as they move.
        mViewPager.setPageMargin(-(int) getResources().getDimension(R.dimen._30dp));
        // Integer.MAX_VALUE / 2 is simply larger than any page count, so no card fragment is ever
        // detached and rebuilt.
        mViewPager.setOffscreenPageLimit(Integer.MAX_VALUE / 2);//预加载全部页面
        mViewPager.setAdapter(mAdapter);
        mViewPager.addOnPageChangeListener(new ViewPager.OnPageChangeListener() {
            @Override
            public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
            }

            @Override
            public void onPageSelected(int position) {
                // Every page change goes through onChangeSelected, including those caused by
                // setCurrentItem in code.
                onChangeSelected(position);
            }

            @Override
            public void onPageScrollStateChanged(int state) {
            }
        });

        mTitleView.getLeftView().setOnClickListener(v -> onBackViewListener());
        mTitleView.getRightView().setOnClickListener(v -> onShare());//分享

        initSharePop();//分享
        initXunFei();
        // When playback ends, the speaker animation goes back to its first frame.
        mMediaPlayer.setOnCompletionListener(mp -> stopVoiceAnim());
        // Once the recording is prepared, any audio on the card is paused through the
        // SET_PAUSE_CARD event, and the speaker animation starts.
        mMediaPlayer.setOnPreparedListener(mp -> {
            RxBus.getInstance().post(new EventMsg<>("SET_PAUSE_CARD", null));//暂停卡片
            startVoiceAnim();
        });

    }

    /**
     * Logs an analytics event, then shows the share popup pinned to the bottom of the root layout.
     */
    private void onShare() {//分享点击
        MobclickAgent.onEvent(mContext, "ABC_share");
        mSharePopupWindow.showAtLocation((View) ((Activity) mContext).findViewById(R.id.aty_abc_layout), Gravity.BOTTOM | Gravity.CENTER_HORIZONTAL, 0, 0);
    }

    /**
     * The popup reports a platform index from 0 to 4. Until getShareLink has stored a link, a tap
     * only shows a wait message and asks for the link again.
     */
    private void initSharePop() {//设置PopWindow并设置点击监听
        mSharePopupWindow = new SharePopupWindow(mContext, true);
        U_ShareListener listener = new U_ShareListener(mContext);
        mSharePopupWindow.setListener(platform -> {
            mSharePopupWindow.dismiss();
            if (mShareLink == null) {
                ToastUtils.show("正在获取分享信息,请稍候");
                getShareLink();
                return;
            }
            // shareType is the index plus one, so index 2 sends shareType=3. The "what" parameter
            // is a timestamp down to the millisecond, which makes each shared URL different.
            String shareUrl = mShareLink + "&shareType=" + (platform + 1) + "&what=" + TimeUtils.getDate("yyyyMMddHHmmssSSS");
            switch (platform) {
                case 0:
                    U_ShareUtils.shareWx(this, mShareImgPath, mShareTitle, mShareContent, shareUrl, listener);
                    break;
                case 1:
                    U_ShareUtils.shareWxCircle(this, mShareImgPath, mShareTitle, mShareContent, shareUrl, listener);
                    break;
                case 2:
                    // Index 2 asks for storage permission before its share call.
                    RxPermissions rxPermissions = new RxPermissions(this);
                    rxPermissions.request(Manifest.permission.WRITE_EXTERNAL_STORAGE)
                            .subscribe(aBoolean -> U_ShareUtils.shareQQ(this, mShareImgPath, mShareTitle, mShareContent, shareUrl, listener));
                    break;
                case 3:
                    U_ShareUtils.shareQZone(this, mShareImgPath, mShareTitle, mShareContent, shareUrl, listener);
                    break;
                case 4:
                    // Index 4 uses the sina_content string as its text instead of mShareContent.
                    U_ShareUtils.shareWeibo(this, mShareImgPath, mShareTitle, mContext.getString(R.string.sina_content), shareUrl, listener);
                    break;
            }
        });
    }

    /**
     * Downloads the current card's image for use as the share picture.
     */
    private void getShareImg() {//下载分享图片
        // Guards an empty or short list. It is called before the empty-list check in
        // initLoadNetData, so with size 0 and mCardIndex 0 it returns here.
        if (mCardIndex >= mVoiceList.size()) return;
        String shareImg = "http://media.example" + mVoiceList.get(mCardIndex).getImgUrl();
        File shareImgFile = new File(Constants.IMAGE_DIR, CommonUtils.getNameFromUrl(shareImg));
        // The path is set right away; onStart then clears it while the download runs, and
        // onCompleted sets it back, so a share during the download passes an empty path.
        mShareImgPath = shareImgFile.getAbsolutePath();
        mPresenter.download(shareImg, shareImgFile.getParent(), shareImgFile.getName(), new Callback() {
            @Override
            public void onSucess(String result) {

            }

            @Override
            public void onError(Throwable t) {

            }

            @Override
            public void onCompleted() {
                mShareImgPath = shareImgFile.getAbsolutePath();
            }

            @Override
            public void onStart() {
                mShareImgPath = "";//开始下载时清空分享图片路径
            }
        });
    }

    /**
     * Fetches the share link for the current category. A non-zero code leaves mShareLink null, so
     * the popup keeps asking again.
     */
    private void getShareLink() {
        int categoryId = mCateList.get(mIntentIndex).getID();
        mPresenter.getGetShareLinkBean(IndexAty.CATE_ID_ABC, categoryId, new NetObserver<GetShareLinkBean>() {//获取分享链接
            @Override
            public void onNext(GetShareLinkBean getShareLinkBean) {
                int resultCode = getShareLinkBean.getCode();
                if (resultCode != 0) {
                    ToastUtils.show("分享链接获取失败");
                    return;
                }
                mShareLink = getShareLinkBean.getData().getShareLink();
            }

            @Override
            public void onError(ExceptionHandle.ResponseThrowable e) {
                // Retries recursively on each network error: ten failures give eleven calls in
                // total, after which the link stays null without any message.
                if (mTryAgain > 0) {
                    mTryAgain--;
                    getShareLink();
                }
            }

            @Override
            public void onComplete() {
            }
        });
    }

    /**
     * Only onResult and onError change state; the other callbacks only log.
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

        // Intermediate results (isLast false) are ignored. Only the final one is parsed, scored
        // and stored.
        @Override
        public void onResult(EvaluatorResult result, boolean isLast) {
            if (mContext == null) return;
            Logger.d("onResult: ");
            float overall_score;
            if (isLast) {
                mResult = result.getResultString();
                Result parts = new XmlResultParser().parse(mResult);
                if (parts != null) {
                    ToastUtils.showOnDebug(parts.toString());
                    Logger.d(parts.toString());
                    int level;
                    // When except_info is "0", the level is total_score rounded half up, so 3.6
                    // gives (int) 4.1 = 4 and 3.4 gives 3. Any other value scores 0.
                    if (parts.except_info.equals("0")) {
                        overall_score = parts.total_score;
                        level = (int) (parts.total_score + 0.5);
                    } else {
                        overall_score = 0;
                        level = 0;
                    }
                    // Writes to mRecordIndex rather than mCardIndex. The star view and icons are
                    // only refreshed if the user is still on the recorded card.
                    mStarLevelList.set(mRecordIndex, level);
                    mHasRecordList.set(mRecordIndex, true);
                    if(mRecordIndex == mCardIndex) {
                        mStarLevelView.setLevel(level, true);
                        if (level >= 0) {
                            mStarLevelView.setVisibility(View.VISIBLE);
                        }
                        setIconVisiable();
                    }
                    // Filling the upload entry makes this card count for recordEmpty and the later
                    // submit.
                    setJson(overall_score, mRecordIndex);
                    Logger.d(String.valueOf((int) overall_score));
                    // Brings the pager back to the recorded card in case the user swiped away
                    // during evaluation.
                    mViewPager.setCurrentItem(mRecordIndex);//该方法调用两次的话将会连续触发下一页的选中事件
                    // Resets both flags on every outcome, here and in the null and error branches,
                    // so recording and auto-play become possible again.
                    sAutoPlay = true;
                    sRecording = false;
                    stopRotateAnim();
                    TipUtils.getInstance().show((Activity) mContext, R.drawable._1_2_5, "abc_5");
                    TipUtils.getInstance().show((Activity) mContext, R.drawable._1_2_4, "abc_4");
                    TipUtils.getInstance().show((Activity) mContext, R.drawable._1_2_3, "abc_3");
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

    private void initXunFei() {
        // May return null, which is why onTouch and afterRecord check mIse before using it.
        mIse = SpeechEvaluator.createEvaluator(this, null);
    }

    /**
     * Callers must pass both the "mCateList" and "ABC" extras, because later code indexes
     * mCateList with mIntentIndex.
     */
    private void initData() {
        Intent intent = getIntent();
        mCateList = intent.getParcelableArrayListExtra("mCateList");
        mIntentIndex = intent.getIntExtra("ABC", -1);
        mPresenter = new EnlightenPresenter(mContext);
    }

    private void initLoadNetData() {
        // Asks for up to 10 questions starting at index 0 of the current category.
        mPresenter.getGetVoiceQuestionListBean(mCateList.get(mIntentIndex).getID(), 0, 10, //分类ID,索引,请求个数
                new NetObserver<GetVoiceQuestionListBean>() {
                    @Override
                    public void onNext(GetVoiceQuestionListBean getVoiceQuestionListBean) {
                        int resultCode = getVoiceQuestionListBean.getCode();
                        // A non-zero code closes the screen, since there is nothing to show.
                        if (resultCode != 0) {
                            ToastUtils.show("数据异常");
                            finish();
                            return;
                        }
                        mVoiceList = getVoiceQuestionListBean.getData().getVoiceList();
                        // Runs here because it needs mVoiceList; mCardIndex is still 0, so the
                        // first card's image is used.
                        getShareImg();//分享图片

                        //清理之前的本地录音文件
                        delectLocAudio();

                        //数据处理
                        if (mVoiceList.size() == 0) {
                            ToastUtils.show("暂无数据");
                            finish();
                            return;
                        }
                        // Each pass appends to every parallel list, so index i lines up across all
                        // of them.
                        for (int i = 0; i < mVoiceList.size(); i++) {
                            GetVoiceQuestionListBean.DataBean.VoiceListBean voiceListBean = mVoiceList.get(i);
                            RecordUploadJsonBean recordUploadJsonBean = new RecordUploadJsonBean();

                            mJsonBeanList.add(recordUploadJsonBean);
                            mStarLevelList.add(0);
                            mHasRecordList.add(false);
                            // Seeds the star level from the server score for this question.
                            mStarLevelList.set(i, (int) voiceListBean.getScore());
                            ABC_Fragment fragment = ABC_Fragment.newInstance(i, voiceListBean);//绑定参数
                            //参数传递
                            Bundle args = new Bundle();
                            args.putInt("FragmentIndex", i);
                            args.putParcelable("voiceListBean", voiceListBean);
                            // setArguments replaces whatever bundle newInstance attached, so the
                            // fragment reads FragmentIndex and voiceListBean from this one.
                            fragment.setArguments(args);//setArguments()只能在Fragment初始化时执行
                            mFragmentList.add(fragment);

                            String path = getAudioPath(i);
                            if (path == null || path.isEmpty()) continue;
                            File file = new File(path);
                            if (!file.exists()) {
                                String url = voiceListBean.getUserVoice();
                                // The card is marked as recorded only after the download finishes,
                                // through notifyPlayVoiceIconChange.
                                if (url != null && !url.isEmpty())
                                    mPresenter.downloadOnlyThreadTransformer(
                                            "https://voice.example" + url, file.getParent(), file.getName(), new Callback() {
                                                @Override
                                                public void onSucess(String result) {

                                                }

                                                @Override
                                                public void onError(Throwable t) {

                                                }

                                                @Override
                                                public void onCompleted() {
                                                    notifyPlayVoiceIconChange();
                                                }
                                            });
                            } else {
                                // A file that already exists counts as recorded straight away.
                                mHasRecordList.set(i, true);
                                setIconVisiable();
                            }
                        }
                        mAdapter.setData(mFragmentList);
                        // Setting the adapter again makes the pager build pages for the new
                        // fragment list.
                        mViewPager.setAdapter(mAdapter);
                        // mCardIndex is 0 at this point, so this shows the first card's stars.
                        setStarScore(mCardIndex);//显示第一个
                    }

                    @Override
                    protected void onStart() {
                        // The progress dialog covers the load and closes in onComplete or onError.
                        showProgressDialog();
                    }

                    @Override
                    public void onComplete() {
                        dismissProgressDialog();
                        TipUtils.getInstance().show((Activity) mContext, R.drawable._1_2_2, "abc_2");
                        TipUtils.getInstance().show((Activity) mContext, R.drawable._1_2_1, "abc_1");
                    }

                    @Override
                    public void onError(ExceptionHandle.ResponseThrowable e) {
                        // A network failure closes the screen after a message.
                        dismissProgressDialog();
                        ToastUtils.show(getString(R.string.net_err));
                        finish();
                    }
                });
    }

    /**
     * Rebuilds every card's recorded flag from the files on disk, so one finished download also
     * picks up others that finished earlier, and a card whose file is missing goes back to false.
     */
    private void notifyPlayVoiceIconChange() {//通知播放小喇叭状态改变
        for (int i = 0; i < mVoiceList.size(); i++) {
            String path = getAudioPath(i);
            File file = new File(path);
            mHasRecordList.set(i, file.exists());
            setIconVisiable();
        }
    }

    @OnClick({R.id.abc_d_play_voice_iv, R.id.abc_d_next_iv, R.id.abc_d_record_iv})
    public void onViewClicked(View view) {
        switch (view.getId()) {
            case R.id.abc_d_play_voice_iv:
                // Playback is blocked while recording, because both use the same file.
                if (sRecording) return;
                String path = getAudioPath(mCardIndex);
                File file = new File(path);
                if (!file.exists()) {
                    ToastUtils.show("请重新录音");
                    return;
                }
                // Resetting lets the same player be reused for each press, even after the pause in
                // stopVoice.
                mMediaPlayer.reset();
                try {
                    mMediaPlayer.setDataSource(path);
                    mMediaPlayer.prepare();
                    mMediaPlayer.start();
                } catch (IOException e) {
                    Logger.e(e.getMessage());
                    ToastUtils.show("请重新录音");
                    // A file that fails to load is deleted, so the next press reports it as
                    // missing.
                    file.delete();
                }
                MobclickAgent.onEvent(mContext, "ABC_playmyvoice");
                break;
            case R.id.abc_d_next_iv:
                if (sRecording) return;
                MobclickAgent.onEvent(mContext, "ABC_nextpage");
                stopVoice();
                int index = mViewPager.getCurrentItem();
                // On the last card, with no completion dialog open, finishing needs every card
                // recorded; on any other card the button just moves one page forward.
                if (index == mViewPager.getChildCount() - 1 && !mDialogIsShow) {
                    if (!recordComplete()) {
                        ToastUtils.show("练习还没完成,先完成所有录音吧");
                        return;
                    }
                    if (clickstatus) return;
                    clickstatus = true;
                    // True when no card was scored in this session, for example when every
                    // recording was downloaded, since only setJson fills UpFilePath; nothing is
                    // uploaded then.
                    if (recordEmpty()) {
                        clickLastNext();
                    } else {
                        // Submits all upload entries. On success the category's progress becomes 1
                        // and the updated list is posted back before the next step.
                        mPresenter.postEndDailyLearningBean(IndexAty.CATE_ID_ABC, mCateList.get(mIntentIndex).getID(),
                                mJsonBeanList, new NetObserver<EndDailyLearningBean>() {
                                    @Override
                                    public void onNext(EndDailyLearningBean result) {
                                        int code = result.getCode();
                                        if (code != 0) {
                                            // On a failed submit, clickstatus is cleared in
                                            // onComplete so another tap can retry.
                                            ToastUtils.show("提交失败 (" + code + ")");
                                            return;
                                        }
                                        mCateList.get(mIntentIndex).setProgress(1);
                                        RxBus.getInstance().post(new EventMsg<>("BACK2ABC_LIST", mCateList));
                                        clickLastNext();
                                    }

                                    @Override
                                    protected void onStart() {
                                        showProgressDialog();
                                    }

                                    @Override
                                    public void onComplete() {
                                        clickstatus = false;
                                        dismissProgressDialog();
                                    }

                                    @Override
                                    public void onError(ExceptionHandle.ResponseThrowable e) {
                                        clickstatus = false;
                                        dismissProgressDialog();
                                    }
                                });
                    }
                } else {
                    mViewPager.setCurrentItem(index + 1);
                }
                break;
        }
    }

    /**
     * Groups with mIntentIndex 0 to 3 lead to the next-group dialog, and 4 or higher to the
     * completion dialog. In both cases the dialog is shown through the tip's callback.
     */
    void clickLastNext() {
        if (mIntentIndex < 4) {
            TipUtils.getInstance().show((Activity) mContext, R.drawable._1_2_6, "abc_6", this::showNextDialog);
        } else {
            TipUtils.getInstance().show((Activity) mContext, R.drawable._1_2_7, "abc_7", this::showLastDialog);
        }
    }

    /**
     * The dialog cannot be cancelled. Its button returns RESULT_OK, posts ABC_COMPLETE and closes
     * the screen.
     */
    private void showLastDialog() {
        new CustomDialog(mContext)
                .setTitle("学习完毕")
                .setIcon(R.drawable.initiation_icon_hedgehog)
                .setMsg("26个字母学习完毕")
                .setOnClickListener("去学习单词", dialog -> {
                    setResult(RESULT_OK);
                    RxBus.getInstance().post(new EventMsg<>("ABC_COMPLETE", null));
                    finish();
                })
                .setOnCancelListener(dialog -> mDialogIsShow = false)
                .setCanceledOnTouchOutside(false)
                .setCancelable(false)
                .show();
        // While true, onViewClicked skips the last-card branch, so the submit cannot start again
        // behind the dialog.
        mDialogIsShow = true;
    }

    /**
     * Its button starts a new instance of this activity with the same list and the next group
     * index, then closes this one.
     */
    private void showNextDialog() {
        new CustomDialog(mContext)
                .setTitle("该组已练习完毕")
                .setIcon(R.drawable.initiation_icon_hedgehog)
                .setMsg("直接进入下一组字母练习")
                .setOnClickListener("下一组", dialog -> {
                    Intent intent = new Intent(mContext, HomeABC_PlayAty.class);
                    intent.putParcelableArrayListExtra("mCateList", (ArrayList<? extends Parcelable>) mCateList);
                    intent.putExtra("ABC", mIntentIndex + 1);
                    startActivity(intent);
                    finish();
                })
                .setOnCancelListener(dialog -> mDialogIsShow = false)
                .setCanceledOnTouchOutside(false)
                .setCancelable(false)
                .show();
        mDialogIsShow = true;
    }

    private boolean mDialogIsShow;

    private void fillUpJson() {
        if (recordComplete()) {//填充一次即可
            for (int i = 0; i < mVoiceList.size(); i++) {
                setJson(mVoiceList.get(i).getScore(), i);
            }
        }
    }

    /**
     * True when no card is missing a recording, so an empty list also returns true.
     */
    private boolean recordComplete() {//练习有没有全部完成
        for (Boolean bool : mHasRecordList) if (!bool) return false;
        return true;
    }

    /**
     * True when no entry has an UpFilePath yet; an empty list returns true.
     */
    private boolean recordEmpty() {//所有录音都为空
        for (RecordUploadJsonBean bean : mJsonBeanList) {
            if (bean.getUpFilePath() != null) return false;
        }
        return true;
    }

    private String list2Json() {//存在UpFilePath的元素组成JsonArray
        List<RecordUploadJsonBean> jsonBeanList = new ArrayList<>();
        for (RecordUploadJsonBean uploadJsonBean : mJsonBeanList)
            if (uploadJsonBean.getUpFilePath() != null) jsonBeanList.add(uploadJsonBean);
        Gson gson = new Gson();
        return gson.toJson(jsonBeanList);
    }

    /**
     * The hardware back key and the title's left view both end in onBackViewListener.
     */
    @Override
    public void onBackPressed() {
        super.onBackPressed();
        onBackViewListener();
    }

    /**
     * Submits any scores from this session without waiting for the answer: finish() runs right
     * away, and the list is posted back only if the response code is 0. Errors are ignored.
     */
    private void onBackViewListener() {
        MobclickAgent.onEvent(mContext, "ABC_back");
        if (!recordEmpty()) //存在录音时提交
            mPresenter.postEndDailyLearningBean(IndexAty.CATE_ID_ABC, mCateList.get(mIntentIndex).getID(), mJsonBeanList,
                    new NetObserver<EndDailyLearningBean>() {
                        @Override
                        public void onNext(EndDailyLearningBean result) {
                            if (result.getCode() == 0)
                                RxBus.getInstance().post(new EventMsg<>("BACK2ABC_LIST", mCateList));
                        }

                        @Override
                        public void onError(ExceptionHandle.ResponseThrowable e) {

                        }

                        @Override
                        public void onComplete() {

                        }
                    });
        finish();

    }

    /**
     * Acts only on ACTION_DOWN and returns false, so the view still receives the rest of the
     * gesture.
     */
    @SuppressLint("ClickableViewAccessibility")
    @Override
    public boolean onTouch(View v, MotionEvent motionEvent) {
        if (motionEvent.getAction() == MotionEvent.ACTION_DOWN) {
// 需要录音权限
            if (sRecording) return false;
            MobclickAgent.onEvent(mContext, "ABC_record");
            RxPermissions rxPermissions = new RxPermissions(this);
            rxPermissions
                    .request(Manifest.permission.RECORD_AUDIO)
                    .subscribe(granted -> {
                        if (granted) {
                            sRecording = true;
                            // Passes this card's audio path, the same path the play button and the
                            // download code use.
                            XunfeiParameterUtils.setParams(mIse, true, getAudioPath(mCardIndex));
                            if (mIse != null) {
                                // 强制匹配文本 多个单词换行分隔
                                String recMatch = mVoiceList.get(mCardIndex).getRecMatchText().replaceAll(" ", "\n");
                                recMatch = "[word]\n" + recMatch;
                                mIse.startEvaluating(recMatch, null, mEvaluatorListener);
                                // Remembers the card being recorded so onResult can store the
                                // score on it.
                                mRecordIndex = mCardIndex;
                            }
                            mWaveView.start();
                            RxBus.getInstance().post(new EventMsg<>("SET_PAUSE", 9527, null));//停止播放
                            sAutoPlay = false;//防止语音播放冲突，录音的时候关闭自动播放
                            // Any earlier timer is disposed first. Every recording lasts a fixed
                            // five seconds, which matches the 5000 ms duration written by setJson.
                            RxUtils.dispose(mDisposable);
                            mDisposable = Observable.timer(5 * 1000, TimeUnit.MILLISECONDS)
                                    .subscribeOn(Schedulers.io())
                                    .observeOn(AndroidSchedulers.mainThread())
                                    .subscribe(aLong -> afterRecord());
                            // The ring fills to 100 over the same five seconds, so it is full when
                            // afterRecord runs.
                            mCircularView.setAnimProgress(100, 5 * 1000);
                            mCircularView.setVisibility(View.VISIBLE);
                        } else {
                            ToastUtils.show("无法录音,请检查是否授权录音权限");
                            // When permission is refused, the app settings page opens so the user
                            // can grant it.
                            startActivity(IntentUtils.getAppDetailSettingIntent());
                        }
                    });
        }
        return false;
    }

    /**
     * Ends the capture so the evaluator can send its final result, then swaps the progress ring
     * for the spinning button until onResult or onError calls stopRotateAnim.
     */
    void afterRecord() {//录音结束调用
        mWaveView.stop();
        if (mIse != null && mIse.isEvaluating()) mIse.stopEvaluating();
        mCircularView.setVisibility(View.INVISIBLE);
        startRotateAnim();
    }

    private void startRotateAnim() {
        // No spin if the evaluator has already reported and cleared sRecording.
        if (!sRecording) return;
        if (mRecordIvAnim == null) {
            // 720 × 999 degrees over 5000 × 999 ms is two turns every five seconds for about 83
            // minutes, so in practice it spins until cancelled.
            mRecordIvAnim = ValueAnimator.ofInt(0, 720 * 999);
            mRecordIvAnim.setInterpolator(new LinearInterpolator());
        }
        mRecordIvAnim.setDuration(5 * 1000L * 999);
        mRecordIvAnim.addUpdateListener(animation -> {
            int animatedValue = (int) animation.getAnimatedValue();
            mAbcDRecordIv.setRotation(animatedValue);
        });
        mRecordIvAnim.start();
    }

    /**
     * Also hides the ring and puts the button back upright, whether or not the animation ever
     * started.
     */
    private void stopRotateAnim() {
        mCircularView.setVisibility(View.INVISIBLE);
        if (mRecordIvAnim != null) mRecordIvAnim.cancel();
        mAbcDRecordIv.setRotation(0);
    }

    private void startVoiceAnim() {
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

    /**
     * Takes the speaker drawable once, lazily; the play icon's drawable must be an
     * AnimationDrawable or the cast fails. Each call stops it on frame 0, so startVoiceAnim always
     * begins from the first frame.
     */
    private void initVoiceAnim() {//初始化小喇叭
        if (mPlayVoiceDrawable == null) mPlayVoiceDrawable = (AnimationDrawable) mPlayVoiceIv.getDrawable();
        mPlayVoiceDrawable.stop();
        mPlayVoiceDrawable.selectDrawable(0);
    }

    /**
     * Joins RECORD_DIR, CATE_ID_ABC, the category ID and the upload file name. For category 12
     * that gives RECORD_DIR + CATE_ID_ABC + "/12/" + the name.
     */
    public String getAudioPath(int fragment_index) {
        return Constants.RECORD_DIR + IndexAty.CATE_ID_ABC + File.separator
                + mCateList.get(mIntentIndex).getID() + File.separator + getUpFileName(fragment_index);
    }

    /**
     * Builds UID_VID_ plus the part of RecFile after its last '/'. With no '/', lastIndexOf gives
     * -1 and the whole RecFile is used.
     */
    @NonNull
    String getUpFileName(int index) {
        String upFileName;
        String recFile = mVoiceList.get(index).getRecFile();//viewpager position
        upFileName = AppUserInfo.getUID() + "_" + mVoiceList.get(index).getVID() + "_" + recFile.substring(recFile.lastIndexOf("/") + 1);//UID_VID_7404a8c279654f65a2f2f2a7d90fdf7e
        return upFileName;
    }

    /**
     * Math.round turns a score of 3.5 into 4. UpFilePath is given only the file name, not the full
     * path.
     */
    void setJson(float overall_score, int position) {
        //json 填充
        RecordUploadJsonBean jsonBean = mJsonBeanList.get(position);
        jsonBean.setScore(Math.round(overall_score));
        jsonBean.setVoiceText(mVoiceList.get(position).getRecMatchText());
        jsonBean.setUpFilePath(getUpFileName(position));
        jsonBean.setVID(mVoiceList.get(position).getVID());
        jsonBean.setVoiceDuration(5 * 1000.00);//(录音时间(必须保留mm))
    }

    /**
     * A score of 0 or more shows the stars with animation; a negative score hides the view.
     */
    void setStarScore(int position) {//设置星级
        int score = mStarLevelList.get(position);
        if (score >= 0) {
            mStarLevelView.setLevel(score, true);
            mStarLevelView.setVisibility(View.VISIBLE);
        } else {
            mStarLevelView.setVisibility(View.GONE);
        }
    }

    void onChangeSelected(int position) {
        // Re-selecting the current page does nothing, which also absorbs the setCurrentItem call
        // in onResult.
        if (this.mCardIndex == position) return;
        this.mCardIndex = position;
        setStarScore(this.mCardIndex);
        setIconVisiable();
        stopVoice();
        // With auto-play on, PLAY_WORD tells the card at mCardIndex to play its word. During
        // recording, SET_PAUSE keeps the cards quiet instead.
        if (sAutoPlay) {
            RxBus.getInstance().post(new EventMsg<>("PLAY_WORD", mCardIndex));
        } else {
            RxBus.getInstance().post(new EventMsg<>("SET_PAUSE", null));
        }
    }

    private void stopVoice() {
        // Pauses rather than stops, since the next play calls reset() before loading the file.
        if (mMediaPlayer != null && mMediaPlayer.isPlaying()) mMediaPlayer.pause();
        stopVoiceAnim();
    }

    /**
     * The play and next icons show only when the current card has a recording, so the user must
     * record each card before the next button appears.
     */
    private void setIconVisiable() {
        int visibility;
        if (mHasRecordList.get(mCardIndex)) visibility = View.VISIBLE;
        else visibility = View.GONE;
        mPlayVoiceIv.setVisibility(visibility);
        initVoiceAnim();
        mAbcDNextIv.setVisibility(visibility);
    }


    /**
     * Removes each card's local recording; mVoiceList must be loaded first.
     */
    public void delectLocAudio() {//清除本地文件
        for (int i = 0; i < mVoiceList.size(); i++) {
            String path = getAudioPath(i);
            File file = new File(path);
            if (file.exists()) file.delete();
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Forwards the result to UMShareAPI so the share callbacks receive the outcome from the
        // external share screens.
        UMShareAPI.get(this).onActivityResult(requestCode, resultCode, data);
    }
}
