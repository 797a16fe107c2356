/*
 * Runs the card-based word-memory game: it fetches the cards for wtId, shows them in a swipeable
 * card stack and then moves on to DcStep1Type0_1Aty. After the data arrives, flushData builds the
 * card list and shows a 5-second countdown overlay. When that countdown ends, isPrepared is set, a
 * progress timer starts and a 5-second interval swipes the top card left. Each swipe start plays
 * the next card's voice, and once every card is gone onEnd forwards mData and wtId. mCardCallback
 * is the shared guard: it stays null when there are no cards, and then neither timer starts.
 */
package com.syvotix.english.children.index.home.word;

import android.annotation.SuppressLint;
import android.content.Intent;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v7.widget.RecyclerView;
import android.support.v7.widget.helper.ItemTouchHelper;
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
import com.syvotix.english.children.base.Base2PlayerAty;
import com.syvotix.english.children.bean.token_version.BaseBean;
import com.syvotix.english.children.bean.token_version.Child_V2_WordMemoryForCard;
import com.syvotix.english.children.net.ExceptionHandle;
import com.syvotix.english.children.net.NetObserver;
import com.syvotix.english.children.ui.adapter.CardAdapter;
import com.syvotix.english.children.ui.view.CircularView;
import com.syvotix.english.children.ui.view.cardswipelayout.CardItemTouchHelperCallback;
import com.syvotix.english.children.ui.view.cardswipelayout.CardLayoutManager;
import com.syvotix.english.children.ui.view.cardswipelayout.CardRv;
import com.syvotix.english.children.ui.view.cardswipelayout.SwipeListenerAdapter;
import com.syvotix.english.children.util.RxUtils;
import com.syvotix.english.children.util.ToastUtils;
import com.syvotix.english.children.util.acs.UrlUtils;
import com.syvotix.english.children.util.sdk3rd.AnalysisUtils;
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

/**
 * 基础类型的卡片式记忆
 */
public class DcStep1Type0_0Aty extends Base2PlayerAty {
    /**
     * Extra key under which the whole card data object is handed to the next screen.
     */
    public static final String KEY_DATA = "KEY_DATA";

    private int wtId;

    @BindView(R.id.iv_back)
    ImageView mIvBack;
    @BindView(R.id.circular_view)
    CircularView mCircularView;
    @BindView(R.id.tv_timer)
    TextView mTvTimer;
    @BindView(R.id.rv_card)
    CardRv mCardRv;

    /**
     * Index of the card whose voice is playing; it starts at 0 and rises by one at the start of
     * each swipe.
     */
    private int itemIndex;

    /**
     * Null until initRv builds a non-empty card stack; initCountTimer and playCard return early
     * while it is null.
     */
    private CardItemTouchHelperCallback mCardCallback;
    private DcPresenter mPresenter;
    /**
     * mTimer drives the progress display, mDisposable the auto-swipe and mPrepareTimer the start
     * countdown; each one is disposed before it is replaced.
     */
    private Disposable mTimer, mDisposable, mPrepareTimer;
    /**
     * Set once the countdown overlay finishes; initRv checks it to decide whether to start the
     * cards itself.
     */
    private boolean isPrepared;

    /**
     * Filled from the network response; the timers and the swipe listener read its show list.
     */
    Child_V2_WordMemoryForCard mData;

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        if (!getPreAtyData()) {
            ToastUtils.show("数据异常");
            finish();
            return;
        }
        setContentView(R.layout.aty_dc_setup1_play);
        ButterKnife.bind(this);
        init();
    }

    private boolean getPreAtyData() {
        wtId = getIntent().getIntExtra("KEY_WTID", -1);
        return wtId != -1;
    }

    private void init() {
        playBg(R.raw.bg_dancijiyi);

        mPresenter = new DcPresenter<>(this);
        itemIndex = 0;

        initView();
        initNetData();
    }

    private void initCountTimer() {
        // Dispose first so that a repeated call never leaves two progress timers running.
        RxUtils.dispose(mTimer);
        // No cards were built, so there is nothing to count down.
        if (mCardCallback == null)
            return;
        //计时间隔（毫秒）
        int TIME_DIVIDER = 10;
        //每秒毫秒数
        final int TOTAL_TIME_MILLISECOND = 1000;

        // Allows 5000 ms per card counted in 10 ms ticks; for example, 4 cards give 4*5000/10 =
        // 2000 ticks, or 20 seconds.
        final int count = mData.getShowList().size() * 5000 / TIME_DIVIDER;
        mTimer = Observable.interval(TIME_DIVIDER, TimeUnit.MILLISECONDS)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .compose(getActivity().bindUntilEvent(ActivityEvent.DESTROY))
                .subscribe(aLong -> {
                    // Once the tick number passes count, the timer stops and the display keeps its
                    // last value.
                    if (aLong > count) {
                        RxUtils.dispose(mTimer);
                        return;
                    }
                    // With count 2000 and tick 500, percentage is (1-0.25)*100 = 75 and second is
                    // 1500/100 = 15.0 seconds remaining.
                    int percentage = (int) ((1 - aLong * 1F / count) * 100);
                    float second = (count - aLong) / (TOTAL_TIME_MILLISECOND * 1F / TIME_DIVIDER);

                    setAnimAndProgress(second, percentage);
                });
    }

    @SuppressLint("SetTextI18n")
    private void addPrepareTimer() {
        final int TOTAL_TIME_SECOND = 5;

        // A large red number is placed at the centre of the activity's content FrameLayout, on top
        // of the card layout.
        TextView tv = new TextView(this);
        FrameLayout.LayoutParams params = new FrameLayout.LayoutParams(FrameLayout.LayoutParams.WRAP_CONTENT, FrameLayout.LayoutParams.WRAP_CONTENT);
        params.gravity = Gravity.CENTER;
        tv.setLayoutParams(params);
        tv.setTextSize(200);
        tv.setTextColor(getResources().getColor(R.color.red));
        FrameLayout layout = (FrameLayout) getWindow().getDecorView().findViewById(android.R.id.content);
        layout.addView(tv);

        RxUtils.dispose(mPrepareTimer);
        // The first tick comes after 1 second with value 0, so the overlay shows 5, 4, 3, 2, 1 and
        // at tick 5 (6 seconds) removes itself and starts the game.
        mPrepareTimer = Observable.interval(1, 1, TimeUnit.SECONDS)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .compose(getActivity().bindUntilEvent(ActivityEvent.DESTROY))
                .subscribe(aLong -> {
                    long time = TOTAL_TIME_SECOND - aLong;
                    if (time <= 0) {
                        RxUtils.dispose(mPrepareTimer);
                        layout.removeView(tv);
                        isPrepared = true;

                        // The progress timer and the first card start together, so both measure
                        // the same 5 seconds per card.
                        initCountTimer();
                        playCard();
                        return;
                    }
                    tv.setText(time + "");

                    // The animation is reloaded on each tick so that every new number plays it
                    // from the start.
                    AnimationSet set = (AnimationSet) AnimationUtils.loadAnimation(mContext, R.anim.anim_scale_prepare_text);
                    tv.setAnimation(set);
                    set.start();
                });
    }

    private void initView() {
    }

    private void initNetData() {
        mPresenter.getWordMemoryForCard(wtId, new NetObserver<BaseBean<Child_V2_WordMemoryForCard>>() {
            @Override
            protected void onStart() {
                // Cancelling the progress dialog closes the screen.
                showProgressDialog(dialogInterface -> finish());
            }

            @Override
            public void onNext(BaseBean<Child_V2_WordMemoryForCard> response) {
                int error = response.getErrorCode();
                // Any non-zero error code shows the code in a toast and closes the screen without
                // building cards.
                if (error != 0) {
                    ToastUtils.show("数据异常 (" + error + ")");
                    finish();
                    return;
                }
                mData = response.getBody();
                flushData();
            }

            @Override
            public void onError(ExceptionHandle.ResponseException e) {
                // On a network error only the dialog is closed; no cards are built and the
                // countdown never starts.
                dismissProgressDialog();
            }

            @Override
            public void onComplete() {
                dismissProgressDialog();
            }
        });
    }

    /**
     * initRv must run before the countdown ends, because the countdown's end calls initCountTimer
     * and playCard, and both need mCardCallback.
     */
    final void flushData() {
        initRv();
        addPrepareTimer();

        Map<String, Object> map = new HashMap<>();
        map.put("enter_game", "单词记忆");
        // Records a start_game analytics event with the game name as its enter_game value.
        AnalysisUtils.getInstance().addAnalysisEventNew(getActivity(), "start_game", map);
    }

    private void initRv() {
        // With no cards, mCardCallback stays null, so the later timers and playCard do nothing.
        if (mData == null || mData.getShowList() == null || mData.getShowList().size() == 0)
            return;
        // The adapter and the swipe callback work on this separate list, so changes they make to
        // it leave mData's list, which itemIndex indexes, as it was.
        List<Child_V2_WordMemoryForCard.ShowListBean> dataList = new ArrayList<>(mData.getShowList());
        CardAdapter dcStep1Type0_adapter = new CardAdapter(mContext);
        dcStep1Type0_adapter.setList(dataList);

        mCardRv.setAdapter(dcStep1Type0_adapter);
        mCardRv.setClipToPadding(false);
        mCardCallback = new CardItemTouchHelperCallback<>(mCardRv, dcStep1Type0_adapter, dataList);
        ItemTouchHelper touchHelper = new ItemTouchHelper(mCardCallback);
        // The layout manager is given the touch helper that the callback drives; the helper is
        // then attached to the same RecyclerView.
        CardLayoutManager cardLayoutManager = new CardLayoutManager(mCardRv, touchHelper);
        mCardRv.setLayoutManager(cardLayoutManager);
        touchHelper.attachToRecyclerView(mCardRv);

        mCardCallback.setOnSwipedListener(new SwipeListenerAdapter() {
            @Override
            public void onStart(RecyclerView.ViewHolder viewHolder, int direction) {
                super.onStart(viewHolder, direction);
                // The index moves up before the lookup, so the voice played belongs to the card
                // that comes up next; after the last card the bounds check skips playback.
                itemIndex++;
                if (itemIndex < mData.getShowList().size()) {
                    String readyVoice = UrlUtils.shouldResAddBaseUrl(mData.getShowList().get(itemIndex).getVoice_url());
                    playVoice(readyVoice, null);
                }
            }

            @Override
            public void onSwiped(RecyclerView.ViewHolder viewHolder, Object data, int direction) {
            }

            @Override
            public void onSwipedClear() {
                // Stops the auto-swipe interval before leaving, so no swipe fires on an empty
                // stack.
                RxUtils.dispose(mDisposable);
                DcStep1Type0_0Aty.this.onEnd();
            }
        });
        // Starts the cards at once only if the countdown has already finished.
        if (isPrepared) {
            playCard();
        }
    }

    private void playCard() {
        if (mCardCallback == null)
            return;
        RxUtils.dispose(mDisposable);
        // Every 5 seconds the top card is swiped left, matching the 5000 ms per card used by
        // initCountTimer.
        mDisposable = Observable.interval(5000, TimeUnit.MILLISECONDS)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .compose(getActivity().bindUntilEvent(ActivityEvent.DESTROY))
                .subscribe(l -> mCardCallback.handleCardSwipe(ItemTouchHelper.LEFT, 300));
        mCardRv.setManualTouch(false);
        // Plays the current card's voice at once; the voices of later cards come from the swipe
        // listener's onStart.
        String voice = UrlUtils.shouldResAddBaseUrl(mData.getShowList().get(itemIndex).getVoice_url());

        playVoice(voice, null);
    }

    private void onEnd() {
        Intent intent = new Intent(this, DcStep1Type0_1Aty.class);
        // The card data is passed whole, so the next screen needs no second fetch.
        intent.putExtra(KEY_DATA, mData);
        intent.putExtra("KEY_WTID", wtId);
        startActivity(intent);
        // Finishing removes this screen, so Back from the next screen doesn't return here.
        finish();
    }

    @SuppressLint("SetTextI18n")
    public void setAnimAndProgress(float value, int percent) {
        // Negative values are ignored, so the display keeps its last valid state.
        if (value < 0 || percent < 0) {
            return;
        }
        mCircularView.setPercentage(percent);
        // Shows two decimals; for example, 15.0 becomes "15.00".
        String formatCount = String.format("%.2f", value);
        mTvTimer.setText(formatCount + "");
    }

    @OnClick({R.id.iv_back})
    public void onViewClicked(View v) {
        switch (v.getId()) {
            case R.id.iv_back:
                onBackPressed();
                break;
        }
    }
}
