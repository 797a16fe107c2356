/*
 * Runs a timed word-recognition game. After the word id from the intent is checked, the practice
 * data is fetched, five picture slots are laid out over a full-screen colour image, and a
 * five-second countdown leads into play. During play the voice of the current word is played;
 * tapping the slot at clickIndex colours it and moves on, while tapping any other slot plays an
 * error sound. Once all five are tapped, the elapsed seconds are reported. Success shows a score
 * dialog, a nonzero error code rebuilds the board and restarts the countdown, and a network error
 * lets the last slot be tapped again to resend.
 */
package com.syvotix.english.children.index.home.word;

import android.annotation.SuppressLint;
import android.os.Build;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.AnimationSet;
import android.view.animation.AnimationUtils;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.syvotix.english.children.R;
import com.syvotix.english.children.base.Base3PlayerAty;
import com.syvotix.english.children.bean.EventMsg;
import com.syvotix.english.children.bean.token_version.BaseBean;
import com.syvotix.english.children.bean.token_version.Child_V2_WordRecognitionForColor;
import com.syvotix.english.children.net.ExceptionHandle;
import com.syvotix.english.children.net.NetObserver;
import com.syvotix.english.children.ui.view.ScoreDialog;
import com.syvotix.english.children.util.ImageUtils;
import com.syvotix.english.children.util.RxBus;
import com.syvotix.english.children.util.RxUtils;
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

public class DcStep2Type2Aty extends Base3PlayerAty {
    /**
     * Set once all slots are tapped; while true, taps are ignored and the timer display stops
     * updating. It is cleared again if the result report fails.
     */
    boolean isPass;
    @BindView(R.id.iv_back)
    ImageView mIvBack;
    @BindView(R.id.tv_timer)
    TextView mTvTimer;
    @BindView(R.id.rl_container)
    RelativeLayout mRlContainer;
    private DcPresenter mPresenter;
    /**
     * Full-screen colour picture shown above the slots before play. It stays null when the
     * practice list has fewer than five entries, which makes startPlay do nothing.
     */
    private ImageView mIvFront;
    /**
     * Index of the slot the player must tap next: -1 before play starts, 0 to 4 during play, and
     * equal to the slot count once all are done.
     */
    private int clickIndex = -1;
    /**
     * The five slot views in tap order; slot i shows practice item i.
     */
    private List<ImageView> mIvList = new ArrayList<>();
    Child_V2_WordRecognitionForColor mData;
    private Disposable mPrepareTimer;
    /**
     * Elapsed play time in seconds, updated on each 10 ms tick and truncated to whole seconds when
     * reported.
     */
    private float curTime;
    private Disposable mCountTimer;
    private int wtId;


    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Without a valid word id nothing can be fetched, so the screen closes before any layout
        // is set.
        if (!getPreAtyData()) {
            ToastUtils.show("数据异常");
            finish();
            return;
        }
        setContentView(R.layout.aty_dc_setup2_type1);
        ButterKnife.bind(this);
        init();
    }

    @SuppressLint("SetTextI18n")
    private void addPrepareTimer() {
        TextView tvCount = new TextView(this);
        FrameLayout.LayoutParams layoutParams = new FrameLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        layoutParams.gravity = Gravity.CENTER;
        tvCount.setLayoutParams(layoutParams);
        tvCount.setTextSize(200);
        tvCount.setTextColor(getResources().getColor(R.color.red));
        FrameLayout rootView = (FrameLayout) getWindow().getDecorView().findViewById(android.R.id.content);
        rootView.addView(tvCount);

        RxUtils.dispose(mPrepareTimer);
        // The first tick arrives after one second with l = 0, so the overlay shows 5, 4, 3, 2, 1.
        // At l = 5 the count reaches 0, the overlay is removed and play starts, about six seconds
        // after the call. Binding to DESTROY stops the ticks if the screen closes first.
        mPrepareTimer = Observable.interval(1, 1, TimeUnit.SECONDS)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .compose(getActivity().bindUntilEvent(ActivityEvent.DESTROY))
                .subscribe(l -> {
                    long count = 5 - l;
                    if (count <= 0) {
                        // Disposing before startPlay keeps the interval from firing again and
                        // restarting play.
                        RxUtils.dispose(mPrepareTimer);
                        rootView.removeView(tvCount);
                        startPlay();
                    } else {
                        tvCount.setText("" + count);
                        AnimationSet animationSet = (AnimationSet) AnimationUtils.loadAnimation(mContext, R.anim.anim_scale_prepare_text);
                        tvCount.setAnimation(animationSet);
                        animationSet.start();
                    }
                });
    }

    //------------------------------    内部方法 --------------------------------

    private boolean getPreAtyData() {
        wtId = getIntent().getIntExtra("KEY_WTID", -1);
        return wtId != -1;
    }

    private void init() {
        playBg(R.raw.bg_dancijiyi);
        mPresenter = new DcPresenter(this);
        initView();
        initNetData();
    }

    private void initNetData() {
        mPresenter.getWordRecognitionForColor(wtId, new NetObserver<BaseBean<Child_V2_WordRecognitionForColor>>() {
            @Override
            protected void onStart() {
                // Cancelling the loading dialog closes the screen, since the game cannot run
                // without data.
                showProgressDialog(dialog -> finish());
            }

            @Override
            public void onNext(BaseBean<Child_V2_WordRecognitionForColor> baseBean) {
                int errorCode = baseBean.getErrorCode();
                if (errorCode != 0) {
                    ToastUtils.show("数据异常 (" + errorCode + ")");
                    finish();
                    return;
                }
                mData = baseBean.getBody();
                setData();
            }

            @Override
            public void onError(ExceptionHandle.ResponseException e) {
                dismissProgressDialog();
            }

            @Override
            public void onComplete() {
                dismissProgressDialog();
            }
        });
    }

    @SuppressLint("SetTextI18n")
    private void initTimer() {
        RxUtils.dispose(mCountTimer);
        mCountTimer = Observable.interval(10, TimeUnit.MILLISECONDS)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .compose(getActivity().bindUntilEvent(ActivityEvent.DESTROY))
                .subscribe(l -> {
                    // The interval keeps ticking while isPass is set, so the shown time and
                    // curTime freeze, then jump to the total tick count if isPass is later
                    // cleared.
                    if (isPass) return;
                    // Ticks are 10 ms apart, so dividing by 100 gives seconds: l = 250 shows 2.50.
                    curTime = l / (1000 / 10.0f);
                    String f = String.format("%.2f", curTime);
                    mTvTimer.setText("" + f);
                });
    }

    /**
     * Called once the data arrives: builds the board, starts the countdown and logs a game-start
     * analytics event.
     */
    final void setData() {
        layoutImageView();
        addPrepareTimer();
        Map<String, Object> map = new HashMap<>();
        map.put("enter_game", "单词识别");
        AnalysisUtils.getInstance().addAnalysisEventNew(getActivity(), "start_game", map);
    }

    //------------------------------    控件初始化 --------------------------------

    private void initView() {
        mRlContainer.setBackground(getResources().getDrawable(R.drawable.bg_animal));
    }

    @OnClick(R.id.iv_back)
    public void onViewClicked(View view) {
        switch (view.getId()) {
            case R.id.iv_back:
                onBackPressed();
                break;
        }
    }

    private void addImageView(int left, int top, int right, int bottom) {
        ImageView iv = new ImageView(mContext);
        iv.setScaleType(ImageView.ScaleType.FIT_XY);
        int width = mRlContainer.getWidth();
        int height = mRlContainer.getHeight();
        mRlContainer.addView(iv);
        // Positions are given in a 1334 by 750 design frame and scaled to the container, and the
        // third and fourth arguments are the slot's width and height. On a 2668 by 1500 container,
        // addImageView(465, 393, 276, 236) gives a 552 by 472 view moved to (930, 786). This
        // relies on the container already being measured; a zero size gives zero-sized slots.
        RelativeLayout.LayoutParams params = new RelativeLayout.LayoutParams((int) (width * ((right + 0.0f) / 1334)), (int) (height * ((bottom + 0.0f) / 750)));
        iv.setLayoutParams(params);
        iv.setTranslationX(width * ((left + 0.0f) / 1334));
        iv.setTranslationY(height * ((top + 0.0f) / 750));
        mIvList.add(iv);
    }

    private void addIvFront() {
        ImageView iv = new ImageView(mContext);
        iv.setScaleType(ImageView.ScaleType.FIT_XY);
        mRlContainer.addView(iv);
        RelativeLayout.LayoutParams params = new RelativeLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
        iv.setLayoutParams(params);
        mIvFront = iv;
    }

    final void layoutImageView() {
        List<Child_V2_WordRecognitionForColor.PracListBean> pracList = mData.getPracList();
        // With fewer than five practice items the board stays empty and mIvFront stays null.
        // frontColouring and backColouring index pracList by slot, so at least five entries are
        // needed.
        if (pracList == null || pracList.size() < 5) return;
        // The list must be cleared when the board is rebuilt after a rejected report; the caller
        // has already removed the old views from the container.
        mIvList.clear();
        addImageView(465, 393, 276, 236);
        addImageView(630, 79, 380, 305);
        addImageView(950, 410, 298, 319);
        addImageView(1062, 226, 205, 160);
        addImageView(0, 0, 321, 263);
        addIvFront();

        String url = UrlUtils.shouldResAddBaseUrl(mData.getColor_img());
        ImageUtils.loadImage(mContext, url, mIvFront);

        // Elevation orders the overlapping slots and keeps the colour picture above all of them;
        // setTranslationZ exists only from Lollipop.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            mIvList.get(0).setTranslationZ(0.1f);
            mIvList.get(3).setTranslationZ(0f);
            mIvList.get(4).setTranslationZ(0.1f);
            mIvFront.setTranslationZ(1f);
        }


        // Each slot's black-outline picture goes in the background, so it stays visible when the
        // foreground is cleared at play start.
        backColouring();


        for (int i = 0; i < mIvList.size(); i++) {
            // Loads the coloured picture as the foreground while the slot is hidden. startPlayUI
            // clears it again, so the colour only reappears when the slot is tapped in order.
            frontColouring(i);
            ImageView imageView = mIvList.get(i);
            // Hidden slots take no taps, so nothing can be tapped before startPlay shows them.
            imageView.setVisibility(View.INVISIBLE);
            int finalI = i;
            imageView.setOnClickListener(v -> {
                // Taps after completion are only tracked for analytics.
                if (isPass) {
                    SensorsDataAutoTrackHelper.trackViewOnClick(v);
                    return;
                }
                if (finalI == clickIndex) {
                    frontColouring(finalI);
                    clickIndex++;
                    // The fifth correct tap moves clickIndex to 5, which ends the game; otherwise
                    // the next word's voice is played.
                    if (clickIndex >= mIvList.size()) {
                        onEnd();
                    } else {
                        canClickIndex(clickIndex);
                    }
                } else {
                    playVoice1(R.raw.error, null);
                }
                SensorsDataAutoTrackHelper.trackViewOnClick(v);
            });
        }
    }

    private void onEnd() {
        isPass = true;
        // Truncated: 12.87 seconds is reported as 12.
        int time = (int) curTime;
        mPresenter.getWordEndLearn(wtId, 2, time, new NetObserver<BaseBean<Object>>() {
            @Override
            protected void onStart() {
                showProgressDialog();
            }

            @Override
            public void onNext(BaseBean<Object> baseBean) {
                int errorCode = baseBean.getErrorCode();
                if (errorCode != 0) {
                    // A rejected result resets the round: the old views are removed, the board is
                    // rebuilt from the same data and the countdown runs again.
                    isPass = false;
                    clickIndex = -1;
                    ToastUtils.show("数据异常 (" + errorCode + ")");
                    for (ImageView oldIv : mIvList) {
                        mRlContainer.removeView(oldIv);
                    }
                    mRlContainer.removeView(mIvFront);
                    layoutImageView();
                    addPrepareTimer();
                    return;
                }
                new ScoreDialog(mContext, "单词识别用时", time, dialog -> {
                    dialog.dismiss();
                    HashMap<String, Object> map = new HashMap<>();
                    AnalysisUtils.getInstance().addAnalysisEventNew(DcStep2Type2Aty.this.getActivity(), "WordDiscern", map);
                    finish();
                    // Notifies RxBus subscribers of REFLASH_DC_ITEM once the dialog is dismissed
                    // and the screen is finishing.
                    RxBus.getInstance().post(new EventMsg<>("REFLASH_DC_ITEM", null));
                }).show();
            }

            @Override
            public void onError(ExceptionHandle.ResponseException e) {
                isPass = false;
                // With clickIndex on the last slot, one more tap on it re-colours it and calls
                // onEnd again to resend the result.
                clickIndex = mIvList.size() - 1;
                dismissProgressDialog();
            }

            @Override
            public void onComplete() {
                dismissProgressDialog();
            }
        });
    }

    //------------------------------    逻辑方法 --------------------------------

    public void startPlay() {
        // mIvFront is set only by a full layout, so with too little data the countdown ends
        // without starting play.
        if (mIvFront == null) return;
        startPlayUI();
        clickIndex = 0;
        canClickIndex(clickIndex);
        initTimer();
    }

    private void canClickIndex(int index) {
        // Out-of-range indexes, such as 5 after the last tap, play nothing.
        if (index < 0 || index >= mData.getPracList().size()) return;
        String voice = UrlUtils.shouldResAddBaseUrl(mData.getPracList().get(index).getWord_voice_url());
        playVoice(voice, null);
    }

    private void startPlayUI() {
        for (int i = 0; i < mIvList.size(); i++) {
            ImageView imageView = mIvList.get(i);
            imageView.setVisibility(View.VISIBLE);
            // Clearing only the foreground leaves the black-outline background showing.
            imageView.setImageResource(0);
        }
        // The colour picture serves only as a preview; it is removed so the slots beneath can be
        // tapped.
        mIvFront.setVisibility(View.GONE);
    }

    // 为指定位置加载彩色图片，index 为 -1 时清空所有图片
    public void frontColouring(int index) {
        for (int i = 0; i < mIvList.size(); i++) {
            ImageView iv = mIvList.get(i);
            // Any index from 0 up colours only that slot and leaves the others as they are.
            if (index == i) {
                String url = UrlUtils.shouldResAddBaseUrl(mData.getPracList().get(i).getRecognition_color_img());
                ImageUtils.loadImage(mContext, url, iv);
            }
            if (index == -1) {
                iv.setImageResource(0);
            }
        }
    }

    public void backColouring() {
        for (int i = 0; i < mIvList.size(); i++) {
            String url = UrlUtils.shouldResAddBaseUrl(mData.getPracList().get(i).getRecognition_black_img());
            ImageView iv = mIvList.get(i);
            ImageUtils.loadImageBackground(mContext, url, iv);
        }
    }
}
