/*
 * Runs a timed word-recognition exercise for the word-test id passed in the launching intent. The
 * presenter supplies a practice list, and up to four rounds follow, with two, three, four and then
 * five option images. Each round plays its word audio and binds the option images. Tapping the
 * image flagged as right hides it and, after 300 ms, advances itemIndex and redraws; a wrong tap
 * plays an error sound. A 10 ms interval drives the elapsed-time label until isPass is set. The
 * final correct tap submits the whole seconds, and success shows a score dialog that closes the
 * screen and posts a refresh event.
 */
package com.syvotix.english.children.ui.activity.v2;

import android.annotation.SuppressLint;
import android.content.Intent;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.view.Gravity;
import android.view.View;
import android.view.animation.AnimationSet;
import android.view.animation.AnimationUtils;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.syvotix.english.children.R;
import com.syvotix.english.children.bean.EventMsg;
import com.syvotix.english.children.bean.v2.WordEndLearn;
import com.syvotix.english.children.bean.v2.WordRecognitionForCard;
import com.syvotix.english.children.net.ExceptionHandle;
import com.syvotix.english.children.net.NetObserver;
import com.syvotix.english.children.presenter.v2.DcPresenter;
import com.syvotix.english.children.ui.view.CircularView;
import com.syvotix.english.children.ui.view.RatioImageView;
import com.syvotix.english.children.ui.view.ScoreDialog;
import com.syvotix.english.children.util.ImageUtils;
import com.syvotix.english.children.util.RxBus;
import com.syvotix.english.children.util.RxUtils;
import com.syvotix.english.children.util.SyncHelper;
import com.syvotix.english.children.util.ToastUtils;
import com.trello.rxlifecycle2.android.ActivityEvent;

import io.reactivex.Observable;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.disposables.Disposable;
import io.reactivex.schedulers.Schedulers;

import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.TimeUnit;

public class DcStep2Type0Aty extends Base2PlayerAty {
    @BindView(R.id.iv_back)
    ImageView mIvBack;
    @BindView(R.id.circular_view)
    CircularView mCircularView;
    @BindView(R.id.iv_setup2_2item_0)
    RatioImageView mIvSetup22item0;
    @BindView(R.id.iv_setup2_2item_1)
    RatioImageView mIvSetup22item1;
    @BindView(R.id.iv_setup2_3item_0)
    RatioImageView mIvSetup23item0;
    @BindView(R.id.iv_setup2_3item_1)
    RatioImageView mIvSetup23item1;
    @BindView(R.id.iv_setup2_3item_2)
    RatioImageView mIvSetup23item2;
    @BindView(R.id.iv_setup2_4item_0)
    RatioImageView mIvSetup24item0;
    @BindView(R.id.iv_setup2_4item_1)
    RatioImageView mIvSetup24item1;
    @BindView(R.id.iv_setup2_4item_2)
    RatioImageView mIvSetup24item2;
    @BindView(R.id.iv_setup2_4item_3)
    RatioImageView mIvSetup24item3;
    @BindView(R.id.iv_setup2_5item_0)
    RatioImageView mIvSetup25item0;
    @BindView(R.id.iv_setup2_5item_1)
    RatioImageView mIvSetup25item1;
    @BindView(R.id.iv_setup2_5item_2)
    RatioImageView mIvSetup25item2;
    @BindView(R.id.iv_setup2_5item_3)
    RatioImageView mIvSetup25item3;
    @BindView(R.id.iv_setup2_5item_4)
    RatioImageView mIvSetup25item4;
    @BindView(R.id.layout_2item)
    View mLayout2item;
    @BindView(R.id.layout_3item)
    View mLayout3item;
    @BindView(R.id.layout_4item)
    View mLayout4item;
    @BindView(R.id.layout_5item)
    View mLayout5item;
    @BindView(R.id.tv_timer)
    TextView mTvTimer;

    private DcPresenter mPresenter;
    /**
     * Word-test id read from the intent extra and sent with both presenter requests; -1 means the
     * extra was absent.
     */
    private int wtId;
    /**
     * Outer index matches itemIndex 0–3; inner lists hold that round's option views in layout
     * order, sized 2, 3, 4 and 5.
     */
    private List<List<RatioImageView>> mViewListList;
    private List<WordRecognitionForCard.DataBean.PracListBean> mPracList;
    /**
     * Zero-based current round; selects the visible layout, the inner view list and the entry of
     * mPracList used by flushUI and playWord.
     */
    private int itemIndex;
    /**
     * Elapsed seconds written by each timer tick; truncated to an int when the result is
     * submitted.
     */
    private float curTime;
    /**
     * Set when the last round is answered so the timer label freezes; cleared again when the
     * submit fails so play continues.
     */
    private boolean isPass;
    /**
     * Gates word playback and option taps; set when practice data arrives, or when the countdown
     * reaches zero.
     */
    private boolean isPrepared;
    /**
     * Pending 300 ms wait between a correct tap and the advance to the next round.
     */
    private Disposable mWaitDisposable;
    private Disposable mTimer;
    private Disposable mPrepareTimer;

    @Override
    protected boolean initFullscreen() {
        return true;
    }

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        // The intent is checked before setContentView, and the return keeps ButterKnife.bind and
        // init from running on a screen that is already finishing.
        super.onCreate(savedInstanceState);
        boolean preAtyData = getPreAtyData();
        if (!preAtyData) {
            ToastUtils.show("数据异常");
            finish();
            return;
        }
        setContentView(R.layout.aty_dc_setup2_type0);
        ButterKnife.bind(this);
        init();
    }

    @SuppressLint("SetTextI18n")
    private void addPrepareTimer() {
        final TextView textView = new TextView(this);
        FrameLayout.LayoutParams layoutParams = new FrameLayout.LayoutParams(FrameLayout.LayoutParams.WRAP_CONTENT, FrameLayout.LayoutParams.WRAP_CONTENT);
        layoutParams.gravity = Gravity.CENTER;
        textView.setLayoutParams(layoutParams);
        textView.setTextSize(200);
        textView.setTextColor(getResources().getColor(R.color.red));

        final FrameLayout frameLayout = (FrameLayout) DcStep2Type0Aty.this.getWindow().getDecorView().findViewById(android.R.id.content);
        frameLayout.addView(textView);

        // Disposing any earlier countdown keeps a second call from running two overlapping
        // countdowns.
        RxUtils.dispose(mPrepareTimer);
        mPrepareTimer = Observable.interval(1, 1, TimeUnit.SECONDS)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .compose(getActivity().bindUntilEvent(ActivityEvent.DESTROY))
                .subscribe(aLong -> {
                    // Ticks start at 0 after a one-second delay, so 5, 4, 3, 2, 1 are shown and
                    // tick 5 (timer 0) ends the countdown.
                    long timer = 5 - aLong;
                    if (timer <= 0) {
                        RxUtils.dispose(mPrepareTimer);
                        frameLayout.removeView(textView);
                        isPrepared = true;
                        playWord();
                        initPlayTimer();
                        return;
                    }
                    textView.setText(timer + "");
                    AnimationSet animationSet = (AnimationSet) AnimationUtils.loadAnimation(mContext, R.anim.anim_scale_prepare_text);
                    textView.setAnimation(animationSet);
                    animationSet.start();
                });
    }

    private void playWord() {
        // Requires mPracList to be loaded and itemIndex to be within it; before isPrepared nothing
        // plays.
        if (!isPrepared) return;
        String VoiceUrl = "http://video.media.example" + mPracList.get(itemIndex).getVoice_url();
        playVoice(VoiceUrl, null);
    }

    @SuppressLint("SetTextI18n")
    private void initPlayTimer() {
        // Restarts the elapsed count from zero, since the new interval's tick counter begins at 0.
        RxUtils.dispose(mTimer);
        mTimer = Observable.interval(10, TimeUnit.MILLISECONDS)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .compose(getActivity().bindUntilEvent(ActivityEvent.DESTROY))
                .subscribe(aLong -> {
                    // The interval keeps counting while isPass is set; once it is cleared, the
                    // next tick shows the full count, waiting time included.
                    if (isPass) return;
                    // one tick every 10 ms, shown in seconds
                    curTime = aLong / (1000f / 10);
                    String format = String.format("%.2f", curTime);
                    mTvTimer.setText(format + "");
                });
    }

    private void init() {
        playBg(R.raw.bg_dancijiyi);
        mPresenter = new DcPresenter(mContext);
        // initView must run before the data request, because flushUI, called from onNext, indexes
        // mViewListList.
        itemIndex = 0;
        initView();
        initNetData();
    }

    private void initNetData() {
        // Cancelling the progress dialog finishes the screen; a non-zero response code shows the
        // code and finishes too.
        mPresenter.getWordRecognitionForCard(wtId, new NetObserver<WordRecognitionForCard>() {
            @Override
            protected void onStart() {
                showProgressDialog(dialog -> finish());
            }

            @Override
            public void onNext(WordRecognitionForCard wordRecognitionForCard) {
                int code = wordRecognitionForCard.getCode();
                if (code != 0) {
                    ToastUtils.show("数据异常 (" + code + ")");
                    finish();
                    return;
                }
                mPracList = wordRecognitionForCard.getData().getPracList();
                // Set before flushUI so the playWord call at its end actually plays and the new
                // option taps are accepted.
                isPrepared = true;

                flushUI();
                initPlayTimer();
            }

            @Override
            public void onError(ExceptionHandle.ResponseThrowable responseThrowable) {
                // On error the dialog is dismissed and the screen stays open with all layouts
                // hidden.
                dismissProgressDialog();
            }

            @Override
            public void onComplete() {
                dismissProgressDialog();
            }
        });
    }

    private void flushUI() {
        // A null practice list closes the screen before any layout or view is touched.
        if (null == mPracList) {
            ToastUtils.show("数据为空");
            finish();
            return;
        }
        // All four layouts are hidden and only the current round's layout is shown; an itemIndex
        // above 3 leaves every layout hidden.
        mLayout2item.setVisibility(View.GONE);
        mLayout3item.setVisibility(View.GONE);
        mLayout4item.setVisibility(View.GONE);
        mLayout5item.setVisibility(View.GONE);


        try {
            switch (itemIndex) {
                case 0:
                    mLayout2item.setVisibility(View.VISIBLE);
                    break;
                case 1:
                    mLayout3item.setVisibility(View.VISIBLE);
                    break;
                case 2:
                    mLayout4item.setVisibility(View.VISIBLE);
                    break;
                case 3:
                    mLayout5item.setVisibility(View.VISIBLE);
                    break;
            }
        } catch (NullPointerException e) {
            ToastUtils.show("数据异常 (null)");
            finish();
        } catch (IndexOutOfBoundsException e) {
            ToastUtils.show("数据异常 (index bound)");
            finish();
        }

        // itemIndex must be below mPracList.size(); the tap path redraws only while that holds and
        // otherwise submits.
        WordRecognitionForCard.DataBean.PracListBean practice = mPracList.get(itemIndex);
        String voiceUrl = "http://video.media.example" + practice.getVoice_url();

        List<WordRecognitionForCard.DataBean.PracListBean.OptionsBean> options = practice.getOptions();
        // Option i is bound to view i of the current round, so round n can show at most n + 2
        // options.
        for (int i = 0; i < options.size(); i++) {
            WordRecognitionForCard.DataBean.PracListBean.OptionsBean optionsBean = options.get(i);
            String imgUrl = "http://video.media.example" + optionsBean.getImg_url();
            // Captured per option for its listener; 1 marks the correct image.
            final int rightOption = optionsBean.getRightOption();

            RatioImageView imageView = mViewListList.get(itemIndex).get(i);
            ImageUtils.loadImage(mContext, imgUrl, imageView);
            // Visibility, clickability and listener are reset on every redraw, because a correct
            // tap leaves its view invisible and unclickable.
            imageView.setVisibility(View.VISIBLE);
            imageView.setClickable(true);
            imageView.setOnClickListener(view -> {
                if (!isPrepared) return;
                if (rightOption == 1) {
                    // Hiding and disabling the tapped image stops a repeat tap from queueing
                    // another advance during the 300 ms wait.
                    view.setVisibility(View.INVISIBLE);
                    view.setClickable(false);
                    SyncHelper helper = new SyncHelper(1, () -> {
                        itemIndex++;
                        // Play ends at whichever comes first, the list's end or four rounds: 6
                        // items end after the fourth correct tap, 3 items after the third.
                        if (itemIndex >= mPracList.size() || itemIndex >= 4) {
                            isPass = true;
                            // Truncates the seconds, so 12.87 is submitted as 12.
                            int time = (int) curTime;

                            mPresenter.getWordEndLearn(wtId, 2, time, new NetObserver<WordEndLearn>() {
                                @Override
                                protected void onStart() {
                                    showProgressDialog();
                                }

                                @Override
                                public void onNext(WordEndLearn wordEndLearn) {
                                    int code = wordEndLearn.getCode();
                                    if (code != 0) {
                                        // On a failed submit play resumes on the last round: with
                                        // 6 items, min(6, 4) - 1 = 3, so round 3 is redrawn and
                                        // can be answered and submitted again.
                                        isPass = false;
                                        ToastUtils.show("数据异常 (" + code + ")");
                                        itemIndex = Math.min(mPracList.size(), 4) - 1;
                                        flushUI();
                                        return;
                                    }
                                    // Closing the score dialog finishes the screen and then posts
                                    // the refresh event on RxBus.
                                    new ScoreDialog(mContext, "单词识别用时", time, dialog -> {
                                        dialog.dismiss();
                                        finish();
                                       RxBus.getInstance().post(new EventMsg<String>("REFLASH_DC_ITEM",null));
                                    }).show();
                                }

                                @Override
                                public void onError(ExceptionHandle.ResponseThrowable responseThrowable) {
                                    isPass = false;
                                    ToastUtils.show("网络异常");
                                    itemIndex = Math.min(mPracList.size(), 4) - 1;
                                    flushUI();
                                    dismissProgressDialog();
                                }

                                @Override
                                public void onComplete() {
                                    dismissProgressDialog();
                                }
                            });
                        } else {
                            flushUI();
                        }
                    });
                    // Any earlier pending wait is disposed, so only the latest correct tap's
                    // advance runs; the wait is also tied to the activity's destroy event.
                    RxUtils.dispose(mWaitDisposable);
                    mWaitDisposable = Observable.timer(300, TimeUnit.MILLISECONDS)
                            .subscribeOn(Schedulers.io())
                            .observeOn(AndroidSchedulers.mainThread())
                            .compose(getActivity().bindUntilEvent(ActivityEvent.DESTROY))
                            .subscribe(aLong -> {
                                RxUtils.dispose(mWaitDisposable);
                                helper.action();
                            });
                } else {
                    // A wrong tap only plays the error clip; the timer keeps running and the round
                    // does not change.
                    playVoice(R.raw.error, null);
                }
            });
        }
        // Plays the current round's word after its options are bound.
        playWord();
    }

    private void initView() {
        // The layouts start hidden so nothing is shown until the practice data arrives and flushUI
        // picks one.
        mLayout2item.setVisibility(View.GONE);
        mLayout3item.setVisibility(View.GONE);
        mLayout4item.setVisibility(View.GONE);
        mLayout5item.setVisibility(View.GONE);

        mViewListList = new ArrayList<>();

        List<RatioImageView> mRatioListLayout2Item = new ArrayList<>();
        mRatioListLayout2Item.add(mIvSetup22item0);
        mRatioListLayout2Item.add(mIvSetup22item1);
        mViewListList.add(mRatioListLayout2Item);

        List<RatioImageView> mRatioListLayout3Item = new ArrayList<>();
        mRatioListLayout3Item.add(mIvSetup23item0);
        mRatioListLayout3Item.add(mIvSetup23item1);
        mRatioListLayout3Item.add(mIvSetup23item2);
        mViewListList.add(mRatioListLayout3Item);

        List<RatioImageView> mRatioListLayout4Item = new ArrayList<>();
        mRatioListLayout4Item.add(mIvSetup24item0);
        mRatioListLayout4Item.add(mIvSetup24item1);
        mRatioListLayout4Item.add(mIvSetup24item2);
        mRatioListLayout4Item.add(mIvSetup24item3);
        mViewListList.add(mRatioListLayout4Item);

        List<RatioImageView> mRatioListLayout5Item = new ArrayList<>();
        mRatioListLayout5Item.add(mIvSetup25item0);
        mRatioListLayout5Item.add(mIvSetup25item1);
        mRatioListLayout5Item.add(mIvSetup25item2);
        mRatioListLayout5Item.add(mIvSetup25item3);
        mRatioListLayout5Item.add(mIvSetup25item4);
        mViewListList.add(mRatioListLayout5Item);
    }

    /**
     * Returns false when the "KEY_WTID" extra is missing, since -1 is the default.
     */
    private boolean getPreAtyData() {
        Intent intent = getIntent();
        this.wtId = intent.getIntExtra("KEY_WTID", -1);
        return this.wtId != -1;
    }

    @OnClick(R.id.iv_back)
    public void onViewClicked(View view) {
        // The back icon goes through onBackPressed rather than calling finish directly.
        switch (view.getId()) {
            case R.id.iv_back:
                onBackPressed();
                break;
        }
    }
}
