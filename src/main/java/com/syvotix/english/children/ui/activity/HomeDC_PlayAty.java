/*
 * Runs a word-practice screen: it loads a category's word cards from the server, shows each as a
 * DC_Fragment page in a ViewPager, records the child reading the current word and scores it with
 * the iFlytek SpeechEvaluator. initLoadNetData fills three lists kept parallel by card index:
 * upload entries, star levels and has-recording flags. A touch on the record button starts a
 * five-second evaluation, and its result listener writes back into those lists at mRecordIndex.
 * The static sRecording and sAutoPlay flags block buttons and auto playback while recording and
 * are reset in onDestroy. On the last card, or on back, recorded entries are posted through the
 * presenter, and a share popup builds links from a share URL that is fetched with retries.
 */
package com.syvotix.english.children.ui.activity;

import android.Manifest;
import android.animation.ValueAnimator;
import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.Intent;
import android.graphics.drawable.AnimationDrawable;
import android.media.MediaPlayer;
import android.os.Bundle;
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
import com.syvotix.english.children.net.Callback;
import com.syvotix.english.children.index.IndexAty;
import com.syvotix.english.children.net.ExceptionHandle;
import com.syvotix.english.children.net.NetObserver;
import com.syvotix.english.children.presenter.EnlightenPresenter;
import com.syvotix.english.children.ui.adapter.MyVPAdapter;
import com.syvotix.english.children.ui.fragment.DC_Fragment;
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
import com.syvotix.english.children.util.ToastUtils;
import com.syvotix.english.children.util.sdk3rd.U_ShareUtils;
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

/**
 * 单词界面
 */
public class HomeDC_PlayAty extends BaseActivity implements View.OnTouchListener {

    @BindView(R.id.titleView)
    TitleView mTitleView;
    @BindView(R.id.viewPager)
    ViewPager mViewPager;
    @BindView(R.id.record_iv)
    ImageView mRecordIv;
    @BindView(R.id.play_voice_iv)
    ImageView mPlayVoiceIv;
    @BindView(R.id.aty_subject_d_wave_view)
    WaveView mWaveView;
    @BindView(R.id.starLevelView)
    StarLevelView mStarLevelView;
    @BindView(R.id.next_iv)
    ImageView mNextIv;
    @BindView(R.id.circular_view)
    CircularView mCircularView;

    private List<Fragment> mFragmentList = new ArrayList<>();
    private MyVPAdapter mAdapter;
    private MediaPlayer mMediaPlayer;
    private int mIntentIndex;

    private EnlightenPresenter mPresenter;
    /**
     * Upload entries, one per card, created empty at load; an entry only counts as recorded once
     * setJson gives it an upload file name, which is what recordEmpty tests. mStarLevelList and
     * mHasRecordList grow in the same loop, so index i of all three lists refers to the same card.
     */
    private List<RecordUploadJsonBean> mJsonBeanList = new ArrayList<>();
    private List<Integer> mStarLevelList = new ArrayList<>();
    private List<Boolean> mHasRecordList = new ArrayList<>();

    private SpeechEvaluator mIse;
    private ValueAnimator mRecordIvAnim;
    /**
     * 当前选中卡片的索引
     */
    private int mCardIndex;
    /**
     * 当前录音的索引
     */
    private int mRecordIndex;
    /**
     * 是否正在录音
     */
    public static boolean sRecording;
    /**
     * Raw result string of the last final evaluation, kept so XmlResultParser can turn it into a
     * Result with a score and an error flag.
     */
    private String mResult = "";
    boolean clickstatus = false;

    /**
     * Listens for the shared pause event so that pausing cards also pauses this screen's own
     * playback of the child's recording.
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
        StatusBarUtil.setTransparent(this);
        // The share title and text are set before any share can happen; the link and image path
        // are filled in later by getShareLink and getShareImg.
        shareTitle = "我正在" + getString(R.string.app_name) + "学习单词";
        shareContent = getString(R.string.share_content);
        setContentView(R.layout.activity_subject_detail);
        ButterKnife.bind(this);
        initView();
        initData();
        // initData has already called finish() when the intent carries no index; returning here
        // keeps the loads below from indexing mCateList with -1.
        if (mIntentIndex == -1) return;
        // initLoadNetData must run before getShareLink because it creates mPresenter, which
        // getShareLink uses straight away.
        initLoadNetData();
        getShareLink();
    }

    /**
     * Retry budget for the share-link request: mTryAgain starts at 10 and is never refilled, so
     * all calls over the activity's life share at most ten retries after failures.
     */
    private final int fTryTime = 10;
    private int mTryAgain = fTryTime;

    /**
     * Fetches the share URL for the current category and stores it in shareLink. Each network
     * error uses up one retry and calls itself again. A response with a nonzero code shows a toast
     * and does not retry, leaving shareLink null, so the share popup will request it again.
     */
    private void getShareLink() {
        int cateId = mCateList.get(mIntentIndex).getID();
        mPresenter.getGetShareLinkBean(IndexAty.CATE_ID_XK, cateId, new NetObserver<GetShareLinkBean>() {
            @Override
            public void onError(ExceptionHandle.ResponseThrowable throwable) {
                if (mTryAgain > 0) {
                    mTryAgain--;
                    getShareLink();
                }
            }

            @Override
            public void onNext(GetShareLinkBean bean) {
                if (bean.getCode() != 0) {
                    ToastUtils.show("分享链接获取失败");
                    return;
                }
                shareLink = bean.getData().getShareLink();
            }

            @Override
            public void onComplete() {

            }
        });
    }

    @Override
    protected void onDestroy() {
        // The static flags outlive this instance, so they are put back to their defaults (not
        // recording, autoplay on) for the next screen that reads them; the timer is disposed so
        // afterRecord cannot run after destruction.
        super.onDestroy();
        if (mMediaPlayer != null)
            mMediaPlayer.release();
        if (mIse != null) {
            mIse.cancel();
        }
        RxUtils.dispose(mDisposable);
        HomeDC_PlayAty.sRecording = false;
        HomeDC_PlayAty.sAutoPlay = true;
    }

    private void initView() {
        initMediaPlayer();
        initViewPager();
        mRecordIv.setOnTouchListener(this);
        mTitleView.getLeftView().setOnClickListener(view -> onBackViewListener());
        mTitleView.getRightView().setOnClickListener(view -> onShare());
        initSharePop();
        initXunFei();

        // Completion stops the icon animation. Preparation first posts an event that pauses the
        // card's own word audio, so the two sounds do not overlap, and then starts the speaker
        // animation.
        mMediaPlayer.setOnCompletionListener(mediaPlayer -> stopVoiceAnim());
        mMediaPlayer.setOnPreparedListener(mp -> {
            RxBus.getInstance().post(new EventMsg<>("SET_PAUSE_CARD", null));
            startVoiceAnim();
        });
    }

    private void initViewPager() {
        mAdapter = new MyVPAdapter(getSupportFragmentManager());
        mViewPager.setAdapter(mAdapter);
        // A negative margin pulls neighbouring pages in so they show beside the current card, and
        // ScaleTransformer scales them by their offset.
        mViewPager.setPageMargin(-(int) getResources().getDimension(R.dimen._30dp));
        mViewPager.setPageTransformer(false, new ScaleTransformer());
        // This limit equals 1073741823, which still fits in an int; it keeps every page's view
        // attached, which the last-card check in onViewClicked relies on when it compares with
        // getChildCount().
        mViewPager.setOffscreenPageLimit(1024 * 1024 * 1024 - 1);
        mViewPager.addOnPageChangeListener(new ViewPager.OnPageChangeListener() {
            @Override
            public void onPageScrolled(int i, float v, int i1) {
            }

            @Override
            public void onPageSelected(int i) {
                onChangeSelected(i);
            }

            @Override
            public void onPageScrollStateChanged(int i) {
            }
        });
    }


    /**
     * 讯飞
     */
    private void initXunFei() {
        mIse = SpeechEvaluator.createEvaluator(this, null);
    }

    private SharePopupWindow mSharePopupWindow;
    private String shareTitle, shareContent;
    private String shareLink, shareImgPath;

    /**
     * Shows the share sheet at the bottom of the root layout; links and images are resolved only
     * when a target is picked.
     */
    private void onShare() {
        MobclickAgent.onEvent(mContext, "word_share");
        mSharePopupWindow.showAtLocation((View) ((Activity) mContext).findViewById(R.id.aty_subj_layout), Gravity.BOTTOM | Gravity.CENTER_HORIZONTAL, 0, 0);
    }

    private void initSharePop() {
        mSharePopupWindow = new SharePopupWindow(mContext, true);
        U_ShareListener uShareListener = new U_ShareListener(mContext);
        // index is the share target's position (0 to 4). With no link yet, the tap only starts
        // another fetch and asks the user to retry.
        mSharePopupWindow.setListener(index -> {
            mSharePopupWindow.dismiss();
            if (shareLink == null) {
                ToastUtils.show("正在获取分享信息,请稍候");
                getShareLink();
                return;
            }
            // The query adds the target as index + 1, so a tap on position 2 sends shareType=3,
            // plus a millisecond timestamp so each shared link is distinct.
            String myShareLink = shareLink + "&shareType=" + (index + 1) + "&what=" + TimeUtils.getDate("yyyyMMddHHmmssSSS");
            switch (index) {
                case 0:
                    U_ShareUtils.shareWx(this, shareImgPath, shareTitle, shareContent, myShareLink, uShareListener);
                    break;
                case 1:
                    U_ShareUtils.shareWxCircle(this, shareImgPath, shareTitle, shareContent, myShareLink, uShareListener);
                    break;
                case 2:
                    // This target asks for storage access first and shares once the permission
                    // request returns.
                    new RxPermissions(this)
                            .request(Manifest.permission.WRITE_EXTERNAL_STORAGE)
                            .subscribe(granted -> U_ShareUtils.shareQQ(this, shareImgPath, shareTitle, shareContent, myShareLink, uShareListener));
                    break;
                case 3:
                    U_ShareUtils.shareQZone(this, shareImgPath, shareTitle, shareContent, myShareLink, uShareListener);
                    break;
                case 4:
                    U_ShareUtils.shareWeibo(this, shareImgPath, shareTitle, mContext.getString(R.string.sina_content), myShareLink, uShareListener);
                    break;
            }
        });
    }

    /**
     * Downloads the illustration of the card selected at load time into IMAGE_DIR to use as the
     * share image. With an empty list, mCardIndex 0 >= size 0, so it returns without a download.
     */
    private void getShareImg() {
        if (mCardIndex >= mVoiceList.size()) {
            return;
        }
        // The card's server-relative image path is appended to a fixed host.
        String imgUrl = "http://video.kidsapp.example" + mVoiceList.get(mCardIndex).getImgUrl();
        File file = new File(Constants.IMAGE_DIR, CommonUtils.getNameFromUrl(imgUrl));
        shareImgPath = file.getAbsolutePath();
        mPresenter.download(imgUrl, file.getParent(), file.getName(), new Callback() {
            @Override
            public void onStart() {
                // The path is blanked while the download runs and restored on completion, so a
                // share during the download sends an empty image path and not a partial file.
                shareImgPath = "";
            }

            @Override
            public void onCompleted() {
                shareImgPath = file.getAbsolutePath();
            }

            @Override
            public void onError(Throwable e) {
            }

            @Override
            public void onSucess(String path) {
            }
        });
    }

    private void initMediaPlayer() {
        mMediaPlayer = new MediaPlayer();
    }

    /**
     * Reads the category list and the chosen category's position from the intent. A missing
     * position (-1) ends the screen; otherwise the category title becomes the screen title.
     */
    private void initData() {
        mCateList = getIntent().getParcelableArrayListExtra("cateList");
        mIntentIndex = getIntent().getIntExtra("intentIndex", -1);
        if (mIntentIndex == -1) {
            ToastUtils.show("数据异常");
            finish();
            return;
        }
        String title = mCateList.get(mIntentIndex).getTitle();
        mTitleView.setTitle(title);
    }

    @Override
    public void onBackPressed() {
        super.onBackPressed();
        onBackViewListener();
    }

    /**
     * Posts any recorded entries and then finishes at once, without waiting for the response. On a
     * zero code the category list screen is told to refresh through BACK2XK_LIST; errors are
     * ignored.
     */
    private void onBackViewListener() {
        MobclickAgent.onEvent(mContext, "word_back");
        if (!recordEmpty()) {
            mPresenter.postEndDailyLearningBean(IndexAty.CATE_ID_XK, mCateList.get(mIntentIndex).getID(), mJsonBeanList, new NetObserver<EndDailyLearningBean>() {
                @Override
                public void onNext(EndDailyLearningBean bean) {
                    if (bean.getCode() == 0) {
                        RxBus.getInstance().post(new EventMsg<>("BACK2XK_LIST", null));
                    }
                }

                @Override
                public void onComplete() {
                }

                @Override
                public void onError(ExceptionHandle.ResponseThrowable throwable) {
                }
            });
        }
        finish();
    }

    /**
     * Word cards from the server; null until the first load succeeds, and getAudioPath,
     * setIconVisiable and onTouch index into it.
     */
    private List<GetVoiceQuestionListBean.DataBean.VoiceListBean> mVoiceList;
    private ArrayList<EnlightenCategoryListBean.DataBean.CateListBean> mCateList;

    private void initLoadNetData() {
        int cateId = mCateList.get(mIntentIndex).getID();
        mPresenter = new EnlightenPresenter(mContext);
        // Requests the first 10 word cards (offset 0) of the category. A nonzero code or an empty
        // list ends the screen.
        mPresenter.getGetVoiceQuestionListBean(cateId, 0, 10, new NetObserver<GetVoiceQuestionListBean>() {
            @Override
            protected void onStart() {
                showProgressDialog();
            }

            @Override
            public void onNext(GetVoiceQuestionListBean bean) {
                if (bean.getCode() != 0) {
                    ToastUtils.show("数据异常");
                    finish();
                    return;
                }
                mVoiceList = bean.getData().getVoiceList();
                getShareImg();
                // Local recordings from earlier sessions are deleted before the loop, so the
                // existence check below usually fails and any recording the server holds for the
                // child is downloaded again.
                delectLocAudio();
                if (mVoiceList.size() == 0) {
                    ToastUtils.show("暂无数据");
                    finish();
                    return;
                }
                for (int i = 0; i < mVoiceList.size(); i++) {
                    GetVoiceQuestionListBean.DataBean.VoiceListBean bean1 = mVoiceList.get(i);
                    RecordUploadJsonBean uploadBean = new RecordUploadJsonBean();
                    mJsonBeanList.add(uploadBean);
                    mStarLevelList.add(0);
                    mHasRecordList.add(false);
                    // The placeholder 0 is replaced by the server score, cast to int, so earlier
                    // results show stars before the child records again.
                    mStarLevelList.set(i, (int) bean1.getScore());
                    DC_Fragment fragment = DC_Fragment.newInstance(i, bean1);
                    Bundle bundle = new Bundle();
                    bundle.putInt("FragmentIndex", i);
                    bundle.putParcelable("voiceListBean", bean1);
                    fragment.setArguments(bundle);
                    mFragmentList.add(fragment);

                    String pathName = getAudioPath(i);
                    // getUpFileName always returns a nonempty string, so the path is never empty
                    // in practice; the guard only skips a card when it is.
                    if (pathName == null || pathName.isEmpty()) continue;
                    File file = new File(pathName);
                    if (!file.exists()) {
                        String userVoice = bean1.getUserVoice();
                        if (userVoice != null && !userVoice.isEmpty()) {
                            // When any one download completes, notifyPlayVoiceIconChange checks
                            // every card's file again, so the flags stay right whatever order the
                            // downloads finish in.
                            mPresenter.download("https://ies.kidsapp.example" + userVoice, file.getParent(), file.getName(), new Callback() {
                                @Override
                                public void onCompleted() {
                                    notifyPlayVoiceIconChange();
                                }

                                @Override
                                public void onError(Throwable e) {
                                }

                                @Override
                                public void onSucess(String path) {
                                }
                            });
                        }
                    } else {
                        // A file that survived the deletion counts as recorded, and the play and
                        // next buttons appear for the current card.
                        mHasRecordList.set(i, true);
                        setIconVisiable();
                    }
                }
                // The adapter is set again after the data so that the ViewPager drops the empty
                // pager it had from initViewPager and builds the new pages.
                mAdapter.setData(mFragmentList);
                mViewPager.setAdapter(mAdapter);
                setStarScore(mCardIndex);
            }

            @Override
            public void onError(ExceptionHandle.ResponseThrowable throwable) {
                dismissProgressDialog();
                ToastUtils.show(getString(R.string.net_err));
                finish();
            }

            @Override
            public void onComplete() {
                dismissProgressDialog();
            }
        });
    }

    /**
     * Rebuilds every has-recording flag from file existence and refreshes the icons each time. The
     * icons always follow the flag of the current card.
     */
    private void notifyPlayVoiceIconChange() {
        for (int i = 0; i < mVoiceList.size(); i++) {
            String pathName = getAudioPath(i);
            File file = new File(pathName);
            mHasRecordList.set(i, file.exists());
            setIconVisiable();
        }
    }

    /**
     * Star level for the given card: zero or more shows the star view with that level; a negative
     * level hides it.
     */
    void setStarScore(int position) {
        int starLevel = mStarLevelList.get(position);
        if (starLevel >= 0) {
            mStarLevelView.setLevel(starLevel, true);
            mStarLevelView.setVisibility(View.VISIBLE);
        } else {
            mStarLevelView.setVisibility(View.GONE);
        }
    }

    /**
     * While a recording is in progress, both buttons are ignored so that playback and paging
     * cannot interfere with the evaluator.
     */
    @OnClick({R.id.next_iv, R.id.play_voice_iv, R.id.anim})
    public void onViewClicked(View view) {
        switch (view.getId()) {
            case R.id.next_iv:
                if (sRecording) {
                    return;
                }
                MobclickAgent.onEvent(mContext, "word_nextpage");
                stopVoice();
                int currentItem = mViewPager.getCurrentItem();
                // The last card is detected as current item == child count - 1. While the
                // completion dialog is open, the check fails and the else branch asks for a page
                // past the end, which the ViewPager limits to the last page.
                if (currentItem == mViewPager.getChildCount() - 1 && !mDialogIsShow) {
                    // Finishing needs every card to have a recording, either from this session or
                    // downloaded from the server.
                    if (!recordComplete()) {
                        ToastUtils.show("练习还没完成,先完成所有录音吧");
                        return;
                    }
                    // This guard stops a second submission from repeated taps. A failed
                    // submission clears it so the next tap sends again; otherwise it stays set, so
                    // later taps on the last card's next button do nothing here.
                    if (clickstatus) return;
                    clickstatus = true;
                    // With nothing recorded in this session there is nothing to upload, so the
                    // completion dialog opens straight away and clickstatus stays set.
                    if (recordEmpty()) {
                        clickLastNext();
                        return;
                    }
                    mPresenter.postEndDailyLearningBean(IndexAty.CATE_ID_XK, mCateList.get(mIntentIndex).getID(), mJsonBeanList, new NetObserver<EndDailyLearningBean>() {
                        @Override
                        protected void onStart() {
                            showProgressDialog();
                        }

                        @Override
                        public void onNext(EndDailyLearningBean bean) {
                            int code = bean.getCode();
                            if (code != 0) {
                                ToastUtils.show("提交失败 (" + code + ")");
                                clickstatus = false;
                                return;
                            }
                            clickLastNext();
                        }

                        @Override
                        public void onError(ExceptionHandle.ResponseThrowable throwable) {
                            dismissProgressDialog();
                            clickstatus = false;
                        }

                        @Override
                        public void onComplete() {
                            dismissProgressDialog();
                        }
                    });
                } else {
                    mViewPager.setCurrentItem(currentItem + 1);
                }
                break;
            case R.id.play_voice_iv:
                if (sRecording) {
                    return;
                }
                // Plays the current card's recording from its local path; a missing file means the
                // card must be recorded again.
                String pathName = getAudioPath(mCardIndex);
                File file = new File(pathName);
                if (!file.exists()) {
                    ToastUtils.show("请重新录音");
                    return;
                }
                MobclickAgent.onEvent(mContext, "word_playmyvoice");
                // reset() is needed before setDataSource because the player may still hold the
                // previous card's audio. Preparation runs synchronously on this thread.
                mMediaPlayer.reset();
                try {
                    mMediaPlayer.setDataSource(pathName);
                    mMediaPlayer.prepare();
                    mMediaPlayer.start();
                } catch (IOException e) {
                    Logger.e(e.getMessage());
                    ToastUtils.show("请重新录音");
                    // The file that failed to play is deleted, so the next tap reports a missing
                    // file right away and asks for a new recording.
                    file.delete();
                }
                break;
        }
    }

    private boolean mDialogIsShow;

    /**
     * Shows a completion dialog that can only be closed through its button, which tells the
     * category list to refresh and ends this screen. mDialogIsShow is set after show() and cleared
     * if the dialog is cancelled.
     */
    void clickLastNext() {
        new CustomDialog(mContext).setTitle("学习完毕").setIcon(R.drawable.initiation_icon_hedgehog).setMsg("选择其他学科进行单词练习")
                .setOnClickListener("其他学科", dialog -> {
                    RxBus.getInstance().post(new EventMsg<>("BACK2XK_LIST", null));
                    finish();
                })
                .setOnCancelListener(dialog -> mDialogIsShow = false)
                .setCanceledOnTouchOutside(false)
                .setCancelable(false)
                .show();
        mDialogIsShow = true;
    }

    @Override
    @SuppressLint("ClickableViewAccessibility")
    public boolean onTouch(View v, MotionEvent event) {
        // Only ACTION_DOWN starts a recording; returning false leaves all touch events unconsumed,
        // and lifting the finger does not stop the recording, which the timer ends.
        if (event.getAction() == MotionEvent.ACTION_DOWN) {
            if (sRecording) {
                return false;
            }
            MobclickAgent.onEvent(mContext, "word_record");
            // 录音开始
            new RxPermissions(this)
                    .request(Manifest.permission.RECORD_AUDIO)
                    .subscribe(granted -> {
                        if (granted) {
                            sRecording = true;
                            // The evaluator writes its audio to the current card's path, which is
                            // where playback and the upload entry later look for it.
                            XunfeiParameterUtils.setParams(mIse, true, getAudioPath(mCardIndex));
                            if (mIse != null) {
                                // The word text is sent in the evaluator's word format with one
                                // word per line: "red apple" becomes "[word]\nred\napple".
                                String hello = "[word]\n" + mVoiceList.get(mCardIndex).getRecWordText().replaceAll(" ", "\n");
                                mIse.startEvaluating(hello, null, mEvaluatorListener);
                                // The card index is fixed at start, so a result that arrives after
                                // the user has swiped still lands on the card that was recorded.
                                mRecordIndex = mCardIndex;
                            }
                            mWaveView.start();
                            RxBus.getInstance().post(new EventMsg<>("SET_PAUSE", 9527, null));
                            // Autoplay is off while recording, so onChangeSelected posts a pause
                            // and does not play the word when the user swipes.
                            HomeDC_PlayAty.sAutoPlay = false;
                            RxUtils.dispose(mDisposable);
                            // Recording always lasts five seconds: the timer calls afterRecord,
                            // and the circular view fills to 100 over the same 5000 ms; any
                            // earlier timer is disposed first so only one is pending.
                            mDisposable = Observable.timer(5000L, TimeUnit.MILLISECONDS)
                                    .subscribeOn(Schedulers.io())
                                    .observeOn(AndroidSchedulers.mainThread())
                                    .subscribe(aLong -> afterRecord());
                            mCircularView.setAnimProgress(100, 5000L);
                            mCircularView.setVisibility(View.VISIBLE);
                        } else {
                            ToastUtils.show("无法录音,请检查是否授权录音权限");
                            startActivity(IntentUtils.getAppDetailSettingIntent());
                        }
                    });
        }
        return false;
    }

    /**
     * Ends the capture after the timer fires. stopEvaluating asks the evaluator for its final
     * result, and the spinning record icon shows that the result is still pending.
     */
    void afterRecord() {
        mWaveView.stop();
        if (mIse != null && mIse.isEvaluating()) {
            mIse.stopEvaluating();
        }
        mCircularView.setVisibility(View.INVISIBLE);
        startRotateAnim();
    }

    /**
     * Does nothing if an error has already cleared sRecording. 719280 degrees is 1998 turns over
     * 5000 * 999 = 4995000 ms, which gives one turn every 2500 ms.
     */
    private void startRotateAnim() {
        if (!sRecording) return;
        if (mRecordIvAnim == null) {
            mRecordIvAnim = ValueAnimator.ofInt(0, 719280);
            mRecordIvAnim.setInterpolator(new LinearInterpolator());
        }
        mRecordIvAnim.setDuration(5000 * 999);
        mRecordIvAnim.addUpdateListener(animation -> {
            int rotation = (int) animation.getAnimatedValue();
            mRecordIv.setRotation(rotation);
        });
        mRecordIvAnim.start();
    }

    /**
     * Hides the progress ring, cancels the spin and puts the icon back upright; called by every
     * path that ends a recording.
     */
    private void stopRotateAnim() {
        mCircularView.setVisibility(View.INVISIBLE);
        if (mRecordIvAnim != null) mRecordIvAnim.cancel();
        mRecordIv.setRotation(0);
    }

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

        // Only the final callback (b true) is handled. The whole result is parsed, and the guard
        // on mContext drops results that arrive when the context is gone.
        @Override
        public void onResult(EvaluatorResult evaluatorResult, boolean b) {
            if (mContext == null) return;
            Logger.d("onResult: ");
            if (b) {
                mResult = evaluatorResult.getResultString();
                Result result = new XmlResultParser().parse(mResult);
                float parseScore = 0;
                int level = 0;
                if (result != null) {
                    ToastUtils.showOnDebug(result.toString());

                    Logger.d(result.toString());
                    // Only an error-free result ("0") counts; otherwise score and level stay 0, so
                    // the card is still marked recorded with zero stars.
                    if (result.except_info.equals("0")) {
                        parseScore = result.total_score;
                        // Rounds half up before truncating: 3.6 becomes 4.1 and then 4; 3.4
                        // becomes 3.9 and then 3.
                        level = (int) (result.total_score + 0.5);
                    }
                    mStarLevelList.set(mRecordIndex, level);
                    mHasRecordList.set(mRecordIndex, true);
                    // The star view and icons change only if the user is still on the recorded
                    // card; the lists are updated either way.
                    if (mCardIndex == mRecordIndex) {
                        mStarLevelView.setLevel(level, true);
                        if (level >= 0)
                            mStarLevelView.setVisibility(View.VISIBLE);
                        setIconVisiable();
                    }
                    setJson(parseScore, mRecordIndex);
                    Logger.d(String.valueOf((int) parseScore));
                    // Takes the pager back to the recorded card, so the result is on screen once
                    // the flags are cleared.
                    mViewPager.setCurrentItem(mRecordIndex);
                    HomeDC_PlayAty.sAutoPlay = true;
                    HomeDC_PlayAty.sRecording = false;
                    stopRotateAnim();
                } else {
                    ToastUtils.show("结析结果为空");
                    HomeDC_PlayAty.sAutoPlay = true;
                    HomeDC_PlayAty.sRecording = false;
                    stopRotateAnim();
                }
            }
        }

        // A failed evaluation ends the recording without calling setJson, so the card gets no
        // upload entry and keeps its earlier star level and has-recording flag.
        @Override
        public void onError(SpeechError speechError) {
            Logger.d("error:" + speechError.getErrorCode() + "," + speechError.getErrorDescription());
            ToastUtils.show(speechError.getErrorDescription());
            mWaveView.stop();
            HomeDC_PlayAty.sAutoPlay = true;
            HomeDC_PlayAty.sRecording = false;
            stopRotateAnim();
        }

        @Override
        public void onEvent(int i, int i1, int i2, Bundle bundle) {
            Logger.d("onEvent: ");
        }
    };

    /**
     * initVoiceAnim stops the drawable and rewinds it to frame 0 first, so each start plays the
     * animation from its first frame.
     */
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

    private AnimationDrawable mPlayVoiceDrawable;

    /**
     * Gets the speaker icon's frame animation on first use and then always stops it on its first
     * frame; setIconVisiable calls this so a newly shown icon is never caught mid-animation.
     */
    private void initVoiceAnim() {
        if (mPlayVoiceDrawable == null) {
            mPlayVoiceDrawable = (AnimationDrawable) mPlayVoiceIv.getDrawable();
        }
        mPlayVoiceDrawable.stop();
        mPlayVoiceDrawable.selectDrawable(0);
    }

    /**
     * Builds RECORD_DIR + the category kind + "/" + category ID + "/" + file name. The result is
     * unique per user, category and word and is the same path for recording, playback, deletion
     * and download. mVoiceList must already be loaded.
     */
    public String getAudioPath(int index) {
        return Constants.RECORD_DIR + IndexAty.CATE_ID_XK + File.separator + mCateList.get(mIntentIndex).getID() + File.separator + getUpFileName(index);
    }

    @NonNull
    String getUpFileName(int index) {
        String recFile = mVoiceList.get(index).getRecFile();
        // Builds UID_VID_ plus the recording file's last path segment: a recFile of "a/b/cat.mp3"
        // gives "cat.mp3"; with no slash, lastIndexOf returns -1, +1 gives 0, and the whole string
        // is kept.
        return AppUserInfo.getUID() + "_" + mVoiceList.get(index).getVID() + "_" + recFile.substring(recFile.lastIndexOf("/") + 1);
    }

    /**
     * Once every card has a recording, writes an upload entry for each card from the server
     * scores.
     */
    private void fillUpJson() {
        if (recordComplete()) {
            for (int i = 0; i < mVoiceList.size(); i++) {
                setJson(mVoiceList.get(i).getScore(), i);
            }
        }
    }

    /**
     * True when no card lacks a recording, which includes the case of an empty list.
     */
    private boolean recordComplete() {
        for (Boolean aBoolean : mHasRecordList) {
            if (!aBoolean)
                return false;
        }
        return true;
    }

    private boolean recordEmpty() {
        for (RecordUploadJsonBean bean : mJsonBeanList) {
            if (bean.getUpFilePath() != null)
                return false;
        }
        return true;
    }

    private Disposable mDisposable;

    /**
     * Fills the card's upload entry. A float score is rounded to the nearest int (3.5 becomes 4).
     * The duration is fixed at 5000 ms to match the recording timer.
     */
    void setJson(float s, int index) {
        RecordUploadJsonBean uploadBean = mJsonBeanList.get(index);
        uploadBean.setScore(Math.round(s));
        uploadBean.setVoiceText(mVoiceList.get(index).getRecMatchText());
        uploadBean.setUpFilePath(getUpFileName(index));
        uploadBean.setVID(mVoiceList.get(index).getVID());
        uploadBean.setVoiceDuration(5000.0);
    }

    /**
     * Runs on page change. The same index is ignored, so selecting page 0 at startup does nothing
     * because mCardIndex starts at 0. Stars and icons then follow the new card, this screen's
     * playback stops, and the card's word plays unless a recording is in progress.
     */
    void onChangeSelected(int intoIndex) {
        if (mCardIndex == intoIndex)
            return;
        mCardIndex = intoIndex;
        setStarScore(mCardIndex);
        setIconVisiable();
        stopVoice();
        if (sAutoPlay) {
            RxBus.getInstance().post(new EventMsg<>("PLAY_WORD", mCardIndex));
        } else {
            RxBus.getInstance().post(new EventMsg<>("SET_PAUSE", null));
        }
    }

    private void stopVoice() {
        if (mMediaPlayer != null && mMediaPlayer.isPlaying()) {
            mMediaPlayer.pause();
        }
        stopVoiceAnim();
    }

    /**
     * 录音之后才能显示播放按钮
     */
    private void setIconVisiable() {
        // mCardIndex must be within the list, so this is only reached after the per-card lists
        // have been built.
        int visibility = mHasRecordList.get(mCardIndex) ? View.VISIBLE : View.GONE;
        mPlayVoiceIv.setVisibility(visibility);
        initVoiceAnim();
        mNextIv.setVisibility(visibility);
    }

    public static boolean sAutoPlay = true;

    /**
     * Deletes each card's local recording for this user and category, so a new session starts only
     * with what the server sends back.
     */
    public void delectLocAudio() {
        for (int i = 0; i < mVoiceList.size(); i++) {
            String pathName = getAudioPath(i);
            File file = new File(pathName);
            if (file.exists()) {
                file.delete();
            }
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Passes results on to the share SDK, which needs them to report back to the
        // U_ShareListener after returning from the target app.
        UMShareAPI.get(this).onActivityResult(requestCode, resultCode, data);
    }
}
