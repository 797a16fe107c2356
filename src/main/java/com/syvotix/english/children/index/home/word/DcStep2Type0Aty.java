/*
 * Runs a timed word-recognition game. It reads a word-test id from the launching Intent, fetches
 * practice rounds for it and plays at most four of them. Each round shows its option images in a
 * layout with 2, 3, 4 or 5 slots and replays the round's word audio. Tapping the option marked
 * right hides it and, after a 300 ms pause, advances itemIndex; a wrong tap only plays an error
 * sound. A 10 ms ticker shows elapsed seconds until the last round is solved. Then the truncated
 * seconds are submitted and a score dialog closes the screen, with itemIndex, isPrepared and
 * isPass shared by the network callbacks, timers and click listeners.
 */
package com.syvotix.english.children.index.home.word;

import android.annotation.SuppressLint;
import android.content.Intent;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.AnimationSet;
import android.view.animation.AnimationUtils;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.syvotix.english.children.R;
import com.syvotix.english.children.base.Base2PlayerAty;
import com.syvotix.english.children.bean.EventMsg;
import com.syvotix.english.children.bean.token_version.BaseBean;
import com.syvotix.english.children.bean.token_version.Child_V2_WordRecognitionForCard;
import com.syvotix.english.children.net.ExceptionHandle;
import com.syvotix.english.children.net.NetObserver;
import com.syvotix.english.children.ui.view.CircularView;
import com.syvotix.english.children.ui.view.RatioImageView;
import com.syvotix.english.children.ui.view.ScoreDialog;
import com.syvotix.english.children.util.ImageUtils;
import com.syvotix.english.children.util.RxBus;
import com.syvotix.english.children.util.RxUtils;
import com.syvotix.english.children.util.SyncHelper;
import com.syvotix.english.children.util.ToastUtils;
import com.syvotix.english.children.util.acs.UrlUtils;
import com.syvotix.english.children.util.sdk3rd.AnalysisUtils;
import com.sensorsdata.analytics.android.sdk.SensorsDataAutoTrackHelper;
import com.trello.rxlifecycle2.android.ActivityEvent;

import io.reactivex.Observable;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.disposables.Disposable;
import io.reactivex.schedulers.Schedulers;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.TimeUnit;

public class DcStep2Type0Aty extends Base2PlayerAty {
    /**
     * Rounds returned by the server; round i is drawn into i+2 option views, so at most the first
     * four rounds are played.
     */
    List<Child_V2_WordRecognitionForCard.PracListBean> mPracList;
    /**
     * Current round, 0 to 3; it selects both the entry of mPracList and the row of mViewListList.
     */
    int itemIndex;

    @BindView(R.id.iv_back)
    ImageView mIvBack;
    @BindView(R.id.circular_view)
    CircularView mCircularView;
    @BindView(R.id.tv_timer)
    TextView mTvTimer;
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

    private DcPresenter mPresenter;
    /**
     * Option views grouped by round: row 0 holds the 2-item views, row 1 the 3-item, row 2 the
     * 4-item and row 3 the 5-item, matching the layout flushUI shows for each itemIndex.
     */
    private List<List<RatioImageView>> mViewListList;
    /**
     * Word-test id from the Intent extra KEY_WTID; -1 means absent and makes onCreate close the
     * screen.
     */
    private int wtId;
    private Disposable mTimer;
    private Disposable mPrepareTimer;
    /**
     * Elapsed seconds derived from the play timer's tick count; truncated and submitted when the
     * game ends.
     */
    private float curTime;
    /**
     * Gates option clicks and word playback until round data has been loaded.
     */
    boolean isPrepared;
    /**
     * Set when the last round is solved, which freezes the timer text while the result is
     * submitted; cleared again if submission fails.
     */
    boolean isPass;
    /**
     * Pending 300 ms pause between a right tap and moving on.
     */
    private Disposable mWaitDisposable;

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Without a valid wtId there is nothing to fetch, so the activity finishes before
        // inflating any layout.
        if (!getPreAtyData()) {
            ToastUtils.show("数据异常");
            finish();
            return;
        }
        setContentView(R.layout.aty_dc_setup2_type0);
        ButterKnife.bind(this);
        init();
    }

    /**
     * Overlays a large centered countdown on the window's content frame. When it reaches zero it
     * removes the overlay, marks the game prepared, plays the word and starts the play timer.
     * interval(1, 1, SECONDS) first emits 0 after one second, so the text shows 5, 4, 3, 2, 1 over
     * five seconds, and the sixth tick (aLong 5, time 0) ends the countdown.
     */
    @SuppressLint("SetTextI18n")
    private void addPrepareTimer() {
        TextView textView = new TextView(this);
        ViewGroup.LayoutParams lp = new FrameLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        ((FrameLayout.LayoutParams) lp).gravity = Gravity.CENTER;
        textView.setLayoutParams(lp);
        textView.setTextSize(200);
        textView.setTextColor(getResources().getColor(R.color.red));
        final FrameLayout view = (FrameLayout) getWindow().getDecorView().findViewById(android.R.id.content);
        view.addView(textView);

        // Disposing any earlier countdown keeps two from driving the same state at once.
        RxUtils.dispose(mPrepareTimer);
        mPrepareTimer = Observable.interval(1, 1, TimeUnit.SECONDS)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .compose(getActivity().bindUntilEvent(ActivityEvent.DESTROY))
                .subscribe(aLong -> {
                    long time = 5 - aLong;
                    if (time <= 0) {
                        // Disposed first so no later tick re-enters this branch.
                        RxUtils.dispose(mPrepareTimer);
                        view.removeView(textView);
                        isPrepared = true;
                        playWord();
                        initPlayTimer();
                        return;
                    }
                    textView.setText(time + "");
                    AnimationSet animationSet = (AnimationSet) AnimationUtils.loadAnimation(mContext, R.anim.anim_scale_prepare_text);
                    textView.setAnimation(animationSet);
                    animationSet.start();
                });
    }

    /**
     * Plays the current round's word audio and does nothing before data is loaded. itemIndex must
     * be a valid index into mPracList.
     */
    private void playWord() {
        if (!isPrepared) return;
        String voiceUrl = mPracList.get(itemIndex).getVoice_url();
        playVoice(UrlUtils.shouldResAddBaseUrl(voiceUrl), null);
    }

    /**
     * Restarts the elapsed-time display; any previous ticker is disposed, so the count begins
     * again at zero.
     */
    @SuppressLint("SetTextI18n")
    final void initPlayTimer() {
        RxUtils.dispose(mTimer);
        mTimer = Observable.interval(10, TimeUnit.MILLISECONDS)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .compose(getActivity().bindUntilEvent(ActivityEvent.DESTROY))
                .subscribe(aLong -> {
                    if (isPass) return;
                    // Ticks every 10 ms, so 100 ticks make a second: tick 250 gives 2.50. The
                    // value comes from the tick count rather than being accumulated, so ticks that
                    // passed while isPass was set are still counted once display resumes.
                    curTime = aLong / (1000f / 10);
                    String time = String.format("%.2f", curTime);
                    mTvTimer.setText(time + "");
                });
    }

    /**
     * Order matters: initView must fill mViewListList before initNetData's callback reaches
     * flushUI, and play starts from the first round.
     */
    private void init() {
        playBg(R.raw.bg_dancijiyi);
        mPresenter = new DcPresenter(this);
        itemIndex = 0;

        initView();

        initNetData();
    }

    /**
     * Fetches the rounds for wtId. Cancelling the progress dialog finishes the activity. An error
     * only dismisses the dialog, leaving every layout hidden and isPrepared false.
     */
    private void initNetData() {
        mPresenter.getWordRecognitionForCard(wtId, new NetObserver<BaseBean<Child_V2_WordRecognitionForCard>>() {
            @Override
            public void onError(ExceptionHandle.ResponseException e) {
                dismissProgressDialog();
            }

            @Override
            protected void onStart() {
                showProgressDialog(dialog -> finish());
            }

            @Override
            public void onNext(BaseBean<Child_V2_WordRecognitionForCard> value) {
                // The response can arrive after the user has left the screen.
                if (isDestroyed()) return;
                int errorCode = value.getErrorCode();
                if (errorCode != 0) {
                    ToastUtils.show("数据异常 (" + errorCode + ")");
                    finish();
                    return;
                }

                mPracList = value.getBody().getPracList();

                Map<String, Object> map = new HashMap<>();
                map.put("enter_game", "单词识别");
                AnalysisUtils.getInstance().addAnalysisEventNew(getActivity(), "start_game", map);

                // Loaded data marks the game prepared directly, with no countdown; the play timer
                // starts only after the first round is drawn.
                isPrepared = true;
                flushUI();
                initPlayTimer();
            }

            @Override
            public void onComplete() {
                dismissProgressDialog();
            }
        });
    }

    /**
     * Draws the round at itemIndex: shows only the layout for its option count, loads each
     * option's image into the matching view, installs its click handler and plays the word. Also
     * redraws the last round after a failed submission, because it makes each option view visible
     * and clickable again.
     */
    final void flushUI() {
        if (isDestroyed()) return;
        if (mPracList == null) {
            ToastUtils.show("数据为空");
            finish();
            return;
        }
        List<Child_V2_WordRecognitionForCard.PracListBean> list = mPracList;
        mLayout2item.setVisibility(View.GONE);
        mLayout3item.setVisibility(View.GONE);
        mLayout4item.setVisibility(View.GONE);
        mLayout5item.setVisibility(View.GONE);
        try {
            // Round 0 uses the 2-option layout through round 3 with 5 options; any other index
            // leaves all four layouts hidden.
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
        Child_V2_WordRecognitionForCard.PracListBean bean = list.get(itemIndex);
        String voiceUrl = bean.getVoice_url();
        String voiceUrl2 = UrlUtils.shouldResAddBaseUrl(voiceUrl);
        List<Child_V2_WordRecognitionForCard.PracListBean.OptionsBean> options = bean.getOptions();

        // Option j goes to view j of the round's row, so round i must have at most i+2 options, or
        // get throws IndexOutOfBoundsException outside the try.
        for (int j = 0; j < options.size(); j++) {
            Child_V2_WordRecognitionForCard.PracListBean.OptionsBean optionsBean = options.get(j);
            String imgUrl = optionsBean.getImg_url();
            String imgUrl2 = UrlUtils.shouldResAddBaseUrl(imgUrl);
            // Captured per view; 1 marks the correct option.
            final int rightOption = optionsBean.getRightOption();

            final RatioImageView ivBg = mViewListList.get(itemIndex).get(j);

            ImageUtils.loadImage(mContext, imgUrl2, ivBg);
            ivBg.setVisibility(View.VISIBLE);
            ivBg.setClickable(true);
            ivBg.setOnClickListener(v -> {
                // Clicks before loading are only recorded for analytics.
                if (!isPrepared) {
                    SensorsDataAutoTrackHelper.trackViewOnClick(v);
                    return;
                }
                if (rightOption == 1) {
                    // Hiding and disabling the right view stops a repeat tap on it from scheduling
                    // a second advance.
                    ivBg.setVisibility(View.INVISIBLE);
                    ivBg.setClickable(false);

                    // The callback, run through helper.action() after the pause below, moves to
                    // the next round or, once the fourth round or the last item is passed, ends
                    // the game and submits the time.
                    SyncHelper helper = new SyncHelper(1, () -> {
                        itemIndex++;
                        // With 6 items play stops when itemIndex reaches 4; with 3 items it stops
                        // at 3.
                        if (itemIndex < mPracList.size() && itemIndex < 4) {
                            flushUI();
                        } else {
                            isPass = true;
                            // The cast truncates: 12.87 s is reported as 12.
                            int time = (int) curTime;
                            mPresenter.getWordEndLearn(wtId, 2, time, new NetObserver<BaseBean<Object>>() {
                                @Override
                                public void onError(ExceptionHandle.ResponseException e) {
                                    isPass = false;
                                    dismissProgressDialog();
                                    // Returns to the last played round, e.g. min(6, 4) - 1 = 3.
                                    // Redrawing it makes its right option tappable again, so the
                                    // user can submit again.
                                    itemIndex = Math.min(mPracList.size(), 4) - 1;
                                    flushUI();
                                }

                                @Override
                                protected void onStart() {
                                    showProgressDialog();
                                }

                                @Override
                                public void onNext(BaseBean<Object> value) {
                                    if (isDestroyed()) return;
                                    int errorCode = value.getErrorCode();
                                    if (errorCode != 0) {
                                        isPass = false;
                                        ToastUtils.show("数据异常 (" + errorCode + ")");
                                        itemIndex = Math.min(mPracList.size(), 4) - 1;
                                        flushUI();
                                        return;
                                    }
                                    // Closing the dialog finishes the screen and posts
                                    // REFLASH_DC_ITEM through RxBus.
                                    ScoreDialog dialog = new ScoreDialog(mContext, "单词识别用时", time, dl -> {
                                        dl.dismiss();
                                        Map<String, Object> map = new HashMap<>();
                                        AnalysisUtils.getInstance().addAnalysisEventNew(getActivity(), "WordDiscern", map);
                                        finish();
                                        RxBus.getInstance().post(new EventMsg<>("REFLASH_DC_ITEM", null));
                                    });
                                    dialog.show();
                                }

                                @Override
                                public void onComplete() {
                                    dismissProgressDialog();
                                }
                            });
                        }
                    });
                    // A newer right tap replaces any pending wait.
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
                    // Wrong choices stay visible and clickable; only an error sound plays.
                    playVoice(R.raw.error, null);
                }
                SensorsDataAutoTrackHelper.trackViewOnClick(v);
            });
        }

        // The word is replayed each time a round is drawn.
        playWord();
    }

    /**
     * Hides every layout until data arrives and groups the bound views by round; must run after
     * ButterKnife.bind has set the fields.
     */
    private void initView() {
        mLayout2item.setVisibility(View.GONE);
        mLayout3item.setVisibility(View.GONE);
        mLayout4item.setVisibility(View.GONE);
        mLayout5item.setVisibility(View.GONE);

        mViewListList = new ArrayList<>();
        List<RatioImageView> viewList = new ArrayList<>();
        viewList.add(mIvSetup22item0);
        viewList.add(mIvSetup22item1);
        mViewListList.add(viewList);
        viewList = new ArrayList<>();
        viewList.add(mIvSetup23item0);
        viewList.add(mIvSetup23item1);
        viewList.add(mIvSetup23item2);
        mViewListList.add(viewList);
        viewList = new ArrayList<>();
        viewList.add(mIvSetup24item0);
        viewList.add(mIvSetup24item1);
        viewList.add(mIvSetup24item2);
        viewList.add(mIvSetup24item3);
        mViewListList.add(viewList);
        viewList = new ArrayList<>();
        viewList.add(mIvSetup25item0);
        viewList.add(mIvSetup25item1);
        viewList.add(mIvSetup25item2);
        viewList.add(mIvSetup25item3);
        viewList.add(mIvSetup25item4);
        mViewListList.add(viewList);

    }

    /**
     * Reads wtId and reports whether the extra was present; -1 serves as the missing-value marker,
     * so a real id of -1 is treated as missing.
     */
    private boolean getPreAtyData() {
        Intent intent = getIntent();
        wtId = intent.getIntExtra("KEY_WTID", -1);
        return wtId != -1;
    }

    /**
     * The back icon behaves like the system back key.
     */
    @OnClick({R.id.iv_back
    })
    public void onViewClicked(View view) {
        switch (view.getId()) {
            case R.id.iv_back:
                onBackPressed();
                break;
        }
    }
}
