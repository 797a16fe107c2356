/*
 * Runs a timed card-flip matching game over groups of word cards fetched from the server for the
 * exercise id. initNetData loads the groups; initView then lays the current group out in two rows,
 * and flushView binds each card's word, image, pair tag and click handler. Turning a card plays
 * its sound, and after the flip animation, result looks for a face-up partner with an equal tag.
 * It hides matched pairs, flips the others back, and advances to the next group once every card is
 * hidden. After the last group, the elapsed whole seconds are submitted and a score dialog closes
 * the screen.
 */
package com.syvotix.english.children.ui.activity.v2;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;
import android.annotation.SuppressLint;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.view.Gravity;
import android.view.View;
import android.view.animation.AnimationSet;
import android.view.animation.AnimationUtils;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.syvotix.english.children.R;
import com.syvotix.english.children.bean.EventMsg;
import com.syvotix.english.children.bean.v2.WordEndLearn;
import com.syvotix.english.children.bean.v2.WordMemoryForTurn;
import com.syvotix.english.children.net.ExceptionHandle;
import com.syvotix.english.children.net.NetObserver;
import com.syvotix.english.children.presenter.v2.DcPresenter;
import com.syvotix.english.children.ui.view.ReverseView;
import com.syvotix.english.children.ui.view.ScoreDialog;
import com.syvotix.english.children.util.RxBus;
import com.syvotix.english.children.util.RxUtils;
import com.syvotix.english.children.util.ToastUtils;
import com.blankj.utilcode.util.ScreenUtils;
import com.trello.rxlifecycle2.android.ActivityEvent;

import io.reactivex.Observable;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.disposables.Disposable;
import io.reactivex.schedulers.Schedulers;

import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.TimeUnit;

/**
 * 单词翻牌配对
 */
public class DcStep1Type1Aty extends Base3PlayerAty {
    @BindView(R.id.tv_timer)
    TextView mTvTimer;
    @BindView(R.id.ll_even)
    LinearLayout mLlEven;
    @BindView(R.id.ll_odd)
    LinearLayout mLlOdd;

    private DcPresenter mPresenter;
    private int wtId;
    /**
     * Response data whose practice list holds one list of cards per group; itemIndex selects the
     * group on screen.
     */
    private WordMemoryForTurn.DataBean mData;

    /**
     * True between a flip's start and end; clicks are ignored while it is set.
     */
    private boolean isAnimRun;
    /**
     * Cards of the current group in the same order as the group's list, so index i refers to the
     * same card in both.
     */
    private List<ReverseView> mViewList;
    private int itemIndex;
    private boolean isPass;
    private float curTime;
    private Disposable mTimer;
    private Disposable mPrepareTimer;

    @Override
    protected boolean initFullscreen() { return true; }

    @Override
    protected void onCreate (@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        if (!getPreAtyData()) {
            ToastUtils.show("数据异常");
            finish();
            return;
        }
        setContentView(R.layout.aty_dc_setup1_play_color);
        ButterKnife.bind(this);
        init();
    }

    @SuppressLint("SetTextI18n")
    private void initCountTimer() {
        RxUtils.dispose(mTimer);
        mTimer = Observable.interval(10, TimeUnit.MILLISECONDS)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .compose(getActivity().bindUntilEvent(ActivityEvent.DESTROY))
                .subscribe(n -> {
                    if (isPass) {
                        return;
                    }
                    // Ticks arrive every 10 ms, so n ticks give n / 100 seconds: for example, n =
                    // 1234 shows 12.34.
                    curTime = n / (1000f / 10);
                    String format = String.format("%.2f", curTime);
                    mTvTimer.setText(format + "");
                });
    }

    @SuppressLint("SetTextI18n")
    private void addPrepareTimer() {
        // Builds a large red countdown label centred over the window content.
        TextView textView = new TextView(this);
        FrameLayout.LayoutParams layoutParams = new FrameLayout.LayoutParams(FrameLayout.LayoutParams.WRAP_CONTENT, FrameLayout.LayoutParams.WRAP_CONTENT);
        layoutParams.gravity = Gravity.CENTER;
        textView.setLayoutParams(layoutParams);
        textView.setTextSize(200);
        textView.setTextColor(getResources().getColor(R.color.red));
        FrameLayout content = (FrameLayout) getWindow().getDecorView().findViewById(android.R.id.content);
        content.addView(textView);

        RxUtils.dispose(mPrepareTimer);
        // The first tick comes after one second with n = 0, so 5 - n shows 5, 4, 3, 2, 1 on
        // successive seconds. At n = 5, the label is removed and the stopwatch starts.
        mPrepareTimer = Observable.interval(1, 1, TimeUnit.SECONDS)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .compose(getActivity().bindUntilEvent(ActivityEvent.DESTROY))
                .subscribe(n -> {
                    n = 5 - n;
                    if (n <= 0) {
                        RxUtils.dispose(mPrepareTimer);
                        content.removeView(textView);
                        initCountTimer();
                        return;
                    }
                    textView.setText(n + "");

                    // Each number replays the scale animation on the label.
                    AnimationSet animation = (AnimationSet) AnimationUtils.loadAnimation(mContext, R.anim.anim_scale_prepare_text);
                    textView.setAnimation(animation);
                    animation.start();
                });
    }


    private boolean getPreAtyData() {
        wtId = getIntent().getIntExtra("KEY_WTID", -1);
        // Only the exercise id is needed here; the cards come from the network.
        return wtId != -1;
    }


    private void init() {
        playBg(R.raw.bg_dancishibie);
        mPresenter   = new DcPresenter(mContext);
        itemIndex = 0;

        initNetData();
    }

    private void initView() {
        // Created on first use, then emptied each time so cards from the previous group are not
        // kept.
        if (mViewList == null)
            mViewList = new ArrayList<>();

        mViewList.clear();
        mLlEven.removeAllViews();
        mLlOdd.removeAllViews();

        // Posting waits until the row has been laid out, because its height sizes the cards and
        // reads as zero before layout.
        mLlEven.post(() -> {
            List<WordMemoryForTurn.DataBean.PracListBean> list = mData.getPracList().get(itemIndex);
            int h = mLlEven.getHeight();
            // Cards start square at the row height. If half the group side by side would reach the
            // screen width, they shrink to share it: for example, with h = 300, 8 cards and width
            // 1080, 300 * 4 = 1200 >= 1080, so w = 1080 / 4 = 270.
            int w = (int) (1f * h);
            int sw = ScreenUtils.getScreenWidth();
            if (w * (list.size() / 2) >= sw) {
                w = sw / (list.size() / 2);
            }

            LinearLayout.LayoutParams lp = new LinearLayout.LayoutParams(w, h);

            // Weighted spacers at both ends of each row split its free space between them, which
            // centres the cards.
            mLlEven.addView(getView());
            mLlOdd.addView(getView());
            for (int i = 0; i < list.size(); i++) {
                ReverseView mView = new ReverseView(mContext);
                mView.setLayoutParams(lp);
                // Even list positions go to mLlEven and odd ones to mLlOdd, so a group of 6 puts
                // cards 0, 2, 4 in one row and 1, 3, 5 in the other.
                if (i % 2 == 0) {
                    mLlEven.addView(mView);
                } else {
                    mLlOdd.addView(mView);
                }
                mViewList.add(mView);
            }
            mLlEven.addView(getView());
            mLlOdd.addView(getView());

            // Binding runs only after the views exist and mViewList is filled, since flushView
            // reads cards by index.
            flushView();
        });
    }

    /**
     * A zero-size view with weight 1, used as a flexible spacer.
     */
    @NonNull private View getView () {
        View mView = new View(mContext);
        LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(0, 0);
        params.weight = 1;
        mView.setLayoutParams(params);
        return mView;
    }

    private void initNetData() {

        mPresenter.getWordMemoryForTurn(wtId, new NetObserver<WordMemoryForTurn>() {
            @Override
            protected void onStart () {
                // The callback given to the loading dialog finishes the activity.
                showProgressDialog(di -> finish());
            }

            @Override
            public void onNext (WordMemoryForTurn bean) {
                int code = bean.getCode();
                // A non-zero code means there are no usable cards, so the screen closes.
                if (0 != code) {
                    ToastUtils.show("数据异常 (" + code + ")");
                    finish();
                    return;
                }
                mData = bean.getData();
                initView();
                // The stopwatch starts together with the first group's layout.
                initCountTimer();
            }

            @Override
            public void onError (ExceptionHandle.ResponseThrowable throwable) { dismissProgressDialog(); }

            @Override
            public void onComplete () {
                dismissProgressDialog();
            }
        });

    }

    private void flushView() {
        List<WordMemoryForTurn.DataBean.PracListBean> list = mData.getPracList().get(itemIndex);

        // 设置背景和资源
        for (int i = 0; i < list.size(); i++) {
            WordMemoryForTurn.DataBean.PracListBean pracListBean = list.get(i);
            String voice_url = "http://video.example" + pracListBean.getVoice_url();
            String img_url   = "http://video.example" + pracListBean.getImg_url();
            String word_text = pracListBean.getWord_text();
            // rightOption is the pair key, and two cards with the same value form a match. Stored
            // as the view tag, it is boxed to an Integer.
            int rightOption  = pracListBean.getRightOption();
            ReverseView mView = mViewList.get(i);
            mView.setClickable(true);
            mView.setText(word_text);
            mView.setImageUrl(img_url);
            mView.setTag(rightOption);
            mView.setOnClickListener(v -> {
                // Clicks during any running flip are dropped, so a card's face state cannot change
                // mid-animation.
                if (isAnimRun) {
                    return;
                }

                boolean isFront = mView.isFront();
                // Only a card turned from its non-front state plays the flip sound and its word,
                // and only that case is checked for a match when the animation ends. Clicking a
                // card whose isFront is true just flips it back.
                if (!isFront) {
                    playVoice1(R.raw.fanpai, null);
                    playVoice(voice_url, null);
                }
                mView.flip(isFront, new AnimatorListenerAdapter() {
                    @Override
                    public void onAnimationStart (Animator animation) {
                        isAnimRun = true;
                    }

                    @Override
                    public void onAnimationEnd (Animator animation) {
                        isAnimRun = false;

                        if (!isFront) {
                            result(mView);
                        }
                    }
                });
            });
        }

    }


    /**
     * Called after a card finishes turning, with mView being that card; it pairs, resets or
     * advances, and at the end may submit the time.
     */
    private void result(ReverseView mView) {
        Object tag1;
        for (ReverseView mView1 : mViewList) {
            boolean isFront = mView1.isFront();
            tag1 = mView1.getTag();
            Object tab2 = mView.getTag();
            // Tags are compared by value.
            if (mView != mView1 && isFront && tag1 != null && tag1.equals(tab2)) {
                // A partner is another card reporting isFront with the same tag. Both are hidden
                // and made unclickable, and the search stops at the first partner.
                mView1.setVisibility(View.INVISIBLE);
                mView1.setClickable(false);
                mView.setVisibility(View.INVISIBLE);
                mView.setClickable(false);
                playVoice1(R.raw.fanpai_true, null);
                break;
            }
        }

        // 其他全部翻转到背面
        for (ReverseView mView1 : mViewList) {
            boolean isFront = mView1.isFront();
            // Matched cards are invisible and are skipped. Any other visible face-up card is
            // turned back, and the clicked card flips with it, so an unmatched pair returns to its
            // backs.
            if (mView1 != mView && mView1.getVisibility() == View.VISIBLE && isFront) {
                mView1.flip(isFront, new AnimatorListenerAdapter() {
                    @Override
                    public void onAnimationStart (Animator animation) {
                        isAnimRun = true;
                    }

                    @Override
                    public void onAnimationEnd (Animator animation) {
                        isAnimRun = false;
                    }
                });
                mView.flip(isFront, null);
            }
        }

        // 所有空，显示下一组
        boolean isNext = true;
        // The group is finished only when every card is INVISIBLE; any card still shown keeps it
        // open.
        for (int i = 0; i < mViewList.size(); i++) {
            if (mViewList.get(i).getVisibility() != View.INVISIBLE) {
                isNext = false;
                break;
            }
        }

        if (isNext) {
            itemIndex++;
            // More groups are left, so the next one is laid out.
            if (itemIndex < mData.getPracList().size()) {
                initView();
            } else if (itemIndex == mData.getPracList().size()) {
                isPass = true;
                // Truncates the frozen stopwatch to whole seconds: for example, 37.95 becomes 37.
                int time = (int) curTime;
                mPresenter.getWordEndLearn(wtId, 1, time, new NetObserver<WordEndLearn>() {
                    @Override
                    protected void onStart () {
                        showProgressDialog();
                    }

                    @Override
                    public void onNext (WordEndLearn bean) {
                        int code = bean.getCode();
                        if (0 != code) {
                            // On a non-zero code, the stopwatch resumes and the last group is laid
                            // out again, so clearing it resubmits.
                            isPass = false;
                            ToastUtils.show("数据异常 (" + code + ")");
                            itemIndex = mData.getPracList().size() - 1;
                            initView();
                            return;
                        }
                        // 弹出大数字分数
                        ScoreDialog scoreDialog = new ScoreDialog(mContext, "单词记忆用时", time, dialog -> {
                            dialog.dismiss();
                            finish();
                            RxBus.getInstance().post(new EventMsg<>("REFLASH_DC_ITEM", null));
                        });
                        scoreDialog.show();

                    }

                    @Override
                    public void onError (ExceptionHandle.ResponseThrowable throwable) {
                        // A network failure rebuilds the last group without a message, allowing
                        // another attempt.
                        isPass = false;
                        dismissProgressDialog();
                        itemIndex = mData.getPracList().size() - 1;
                        initView();
                    }

                    @Override
                    public void onComplete () {
                        dismissProgressDialog();
                    }
                });
            }
        }

    }


}
