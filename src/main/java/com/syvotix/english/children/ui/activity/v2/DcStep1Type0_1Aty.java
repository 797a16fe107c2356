/*
 * Runs a timed picture-to-word drill: each practice item shows an image, three word options and a
 * hidden target label, plays the word's audio, and the child drags the matching option onto the
 * target through DrawLayout. onCreate checks the intent extras, then init starts background music,
 * a stopwatch and the first item, and the DrawLayout callbacks drive everything after that. A
 * correct drop reveals the target for two seconds and then shows the next item. After the last
 * item, the elapsed whole seconds are sent through DcPresenter. A rejected submission puts the
 * child back on the last item, so finishing it again resubmits.
 */
package com.syvotix.english.children.ui.activity.v2;

import android.annotation.SuppressLint;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.syvotix.english.children.R;
import com.syvotix.english.children.bean.EventMsg;
import com.syvotix.english.children.bean.v2.WordEndLearn;
import com.syvotix.english.children.bean.v2.WordMemoryForCard;
import com.syvotix.english.children.net.ExceptionHandle;
import com.syvotix.english.children.net.NetObserver;
import com.syvotix.english.children.presenter.v2.DcPresenter;
import com.syvotix.english.children.ui.view.DrawLayout;
import com.syvotix.english.children.ui.view.ScoreDialog;
import com.syvotix.english.children.util.ImageUtils;
import com.syvotix.english.children.util.RxBus;
import com.syvotix.english.children.util.RxUtils;
import com.syvotix.english.children.util.ToastUtils;
import com.trello.rxlifecycle2.android.ActivityEvent;

import io.reactivex.Observable;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.disposables.Disposable;
import io.reactivex.schedulers.Schedulers;

import java.util.List;
import java.util.concurrent.TimeUnit;

/**
 * 单词记忆── 看图识词
 */
public class DcStep1Type0_1Aty extends Base2PlayerAty {
    @BindView(R.id.iv_img)
    ImageView mIvImg;
    @BindView(R.id.view0)
    TextView mView0;
    @BindView(R.id.view1)
    TextView mView1;
    @BindView(R.id.view2)
    TextView mView2;
    @BindView(R.id.view_target)
    TextView mViewTarget;
    @BindView(R.id.draw_layout)
    DrawLayout mDrawLayout;
    @BindView(R.id.tv_timer)
    TextView mTvTimer;

    /**
     * Exercise id read from KEY_WTID; it is sent back together with the finishing time.
     */
    private int wtId;
    /**
     * Items from the parcelable KEY_DATA extra, shown in list order; itemIndex is the position of
     * the item on screen, or one past the last after the final correct drop.
     */
    private List<WordMemoryForCard.DataBean.PracListBean> mPracList;

    private int itemIndex;
    /**
     * Set once all items are done so the stopwatch stops redrawing and curTime freezes; cleared
     * again when submitting fails.
     */
    private boolean isPass;
    /**
     * Seconds since the stopwatch subscribed, kept to hundredths; truncated to whole seconds when
     * submitted.
     */
    private float curTime;
    private Disposable mTimer;
    /**
     * Handle for the two-second pause after a correct drop; it is disposed before a new pause
     * starts, so only one can be pending.
     */
    private Disposable mWaitDisposable;

    @Override
    protected boolean initFullscreen() { return true; }

    @Override
    protected void onCreate (@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // The layout is inflated only when the extras are usable; otherwise the screen closes
        // before any view binding.
        if (!getPreAtyData()) {
            ToastUtils.show("数据异常");
            finish();
            return;
        }

        setContentView(R.layout.aty_dc_setup1_play1);
        ButterKnife.bind(this);

        init();
    }

    @SuppressLint("SetTextI18n")
    private void initTimerCount() {
        // Dropping a previous subscription keeps a second interval from writing to the same label.
        RxUtils.dispose(mTimer);
        mTimer = Observable.interval(10, TimeUnit.MILLISECONDS)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .compose(getActivity().bindUntilEvent(ActivityEvent.DESTROY))
                .subscribe(n -> {
                    if (isPass) {
                        return;
                    }
                    // The value comes from the tick count rather than being accumulated, so at 10
                    // ms per tick n = 250 gives 250 / 100 = 2.50 seconds. Ticks keep counting
                    // while isPass is set, so the display resumes at the real elapsed time.
                    curTime = n / (1000f / 10);
                    String format = String.format("%.2f", curTime);
                    mTvTimer.setText(format + "");
                });
    }


    private boolean getPreAtyData() {
        // A missing KEY_WTID yields -1. A missing or unreadable KEY_DATA extra throws when its
        // list is read, which is caught and reported as unusable data.
        wtId = getIntent().getIntExtra("KEY_WTID", -1);
        try {
            WordMemoryForCard.DataBean data = getIntent().getParcelableExtra("KEY_DATA");
            mPracList = data.getPracList();
        } catch (Exception e) { return false; }
        return wtId != -1 || mPracList != null;
    }

    private void init() {
        playBg(R.raw.bg_dancijiyi);
        initPrepare();

        itemIndex = 0;
        initView();
    }

    private void initPrepare() {
        initTimerCount();
    }

    private void initView() {

        // Reads the item at itemIndex; the callers keep itemIndex below the list size before
        // calling.
        WordMemoryForCard.DataBean.PracListBean pracListBean = mPracList.get(itemIndex);
        String img_url = "http://video.example" + pracListBean.getImg_url();
        // The server's option number is one-based, so option 2 becomes index 1 as passed to
        // DrawLayout.
        int rightOption = pracListBean.getRightOption() - 1;
        String wordA = pracListBean.getWordA();
        String wordB = pracListBean.getWordB();
        String wordC = pracListBean.getWordC();
        String rightWord = pracListBean.getRightWord();
        String voice_url = "http://video.example" + pracListBean.getVoice_url();

        ImageUtils.loadImage(mContext, img_url, mIvImg);

        mView0.setText(wordA);
        mView1.setText(wordB);
        mView2.setText(wordC);
        // The target holds the right word but is made readable only in succeed, by switching its
        // colour; it is reset to transparent before the next item.
        mViewTarget.setText(rightWord);

        // Clears the highlight that the previous item's succeed left on the dragged option.
        mView0.setSelected(false);
        mView1.setSelected(false);
        mView2.setSelected(false);

        playVoice(voice_url, null);

        mDrawLayout.setRightOption(rightOption);
        mDrawLayout.setTargetPoint(mViewTarget);
        // Dragging is re-enabled for each item because succeed locks it until the next item is
        // shown.
        mDrawLayout.setMovable(true);
        // A new listener is installed per item, so the callbacks act on the current item's views.
        mDrawLayout.setListener(new DrawLayout.OnListener() {
            @Override
            public void start (View mView, int whichOne) {
                // Raising Z on API 21 and up draws the dragged option above its siblings; older
                // versions skip it.
                mView.setSelected(true);
                if (android.os.Build.VERSION.SDK_INT >= 21)
                    mView.setTranslationZ(1f);
            }

            @Override
            public void succeed (View mView, int whichOne) {
                if (android.os.Build.VERSION.SDK_INT >= 21)
                    mView.setTranslationZ(0f);
                mViewTarget.setSelected(true);
                mViewTarget.setTextColor(getResources().getColor(R.color.black_666666));
                mView.setVisibility(View.INVISIBLE);
                mDrawLayout.setMovable(false);
                // The index moves on at once, so when the pause ends it already points at the next
                // item, or equals the size when none is left.
                itemIndex++;

                RxUtils.dispose(mWaitDisposable);
                // The two-second pause keeps the revealed word visible before the screen changes;
                // binding to DESTROY stops it from firing after the activity is gone.
                mWaitDisposable = Observable.timer(2000, TimeUnit.MILLISECONDS)
                        .subscribeOn(Schedulers.io())
                        .observeOn(AndroidSchedulers.mainThread())
                        .compose(getActivity().bindUntilEvent(ActivityEvent.DESTROY))
                        .subscribe(n -> {

                            RxUtils.dispose(mWaitDisposable);
                            mViewTarget.setSelected(false);
                            mViewTarget.setTextColor(getResources().getColor(R.color.transparent));
                            // The hidden option is made visible again so its view can carry the
                            // next item's text.
                            mView.setVisibility(View.VISIBLE);
                            mView.setSelected(true);

                            if (itemIndex < mPracList.size()) {
                                initView();
                            } else {
                                // Freezes curTime at its last value, which is then truncated: for
                                // example, 12.87 is sent as 12 seconds.
                                isPass = true;
                                int time = (int) curTime;
                                new DcPresenter(mContext).getWordEndLearn(wtId, 1, time, new NetObserver<WordEndLearn>() {
                                    @Override
                                    protected void onStart () {
                                        showProgressDialog();
                                    }

                                    @Override
                                    public void onNext (WordEndLearn bean) {
                                        int code = bean.getCode();
                                        if (0 != code) {
                                            // On a non-zero code, the stopwatch display resumes
                                            // and the last item is shown again, so another correct
                                            // drop triggers a new submission.
                                            isPass = false;
                                            ToastUtils.show("数据异常 (" + code + ")");
                                            itemIndex = mPracList.size() - 1;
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
                                        // A network failure follows the same retry path as a
                                        // non-zero code.
                                        isPass = false;
                                        dismissProgressDialog();
                                        ToastUtils.show("数据异常");
                                        itemIndex = mPracList.size() - 1;
                                        initView();
                                    }

                                    @Override
                                    public void onComplete () {
                                        dismissProgressDialog();
                                    }
                                });
                            }

                        });

            }

            @Override
            public void failed (View mView, int whichOne) {
                if (android.os.Build.VERSION.SDK_INT >= 21)
                    mView.setTranslationZ(0f);
                mView.setSelected(false);
                // A wrong drop only plays the error sound; the option stays draggable because
                // movable is left on.
                playVoice(R.raw.error, null);
            }

            @Override
            public void cancel (View mView, int whichOne) {
                if (android.os.Build.VERSION.SDK_INT >= 21)
                    mView.setTranslationZ(0f);
                mView.setSelected(false);
            }
        });

    }

}
