/*
 * Runs one timed colour-recognition round for the word-task id passed in the intent. After the
 * data loads, it lays five image slots over a full-size colour picture and shows a 5-second
 * countdown. It then hides the picture, shows the black-and-white slots and plays the voice of
 * entry clickIndex. Each correct tap colours that slot and moves on, while a 10 ms timer shows the
 * elapsed seconds. After the last entry, the truncated time is reported and a score dialog is
 * shown. The shared fields clickIndex, isPass and curTime link the click listeners, the timers and
 * the end report.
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
import com.trello.rxlifecycle2.android.ActivityEvent;

import io.reactivex.Observable;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.disposables.Disposable;
import io.reactivex.schedulers.Schedulers;

import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.TimeUnit;

public class DcStep2Type1Aty extends Base3PlayerAty {

    @BindView(R.id.iv_back)
    ImageView mIvBack;
    @BindView(R.id.tv_timer)
    TextView mTvTimer;
    @BindView(R.id.rl_container)
    RelativeLayout mRlContainer;
    private DcPresenter mPresenter;

    /**
     * Word-task id from the intent extra "KEY_WTID"; -1 marks it as missing. The same id is used
     * both to fetch the exercise and to report its end.
     */
    private int wtId;
    private Child_V2_WordRecognitionForColor mData;
    /**
     * Slot views in creation order. Index i is paired with pracList entry i by the colouring and
     * click code.
     */
    private List<ImageView> mIvList = new ArrayList<>();
    /**
     * Index of the pracList entry that must be tapped next. It stays -1 until startPlay, so no
     * slot tap can match during the countdown.
     */
    private int clickIndex = -1;
    /**
     * Full-container colour picture shown during the countdown and hidden by startPlayUI.
     */
    private ImageView mIvFront;

    @Override
    protected boolean initFullscreen() {
        return true;
    }

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The intent is checked before setContentView, so a missing id finishes the screen without
        // inflating or binding any views.
        if (!getPreAtyData()) {
            ToastUtils.show("数据异常");
            finish();
            return;
        }
        setContentView(R.layout.aty_dc_setup2_type1);
        ButterKnife.bind(this);
        init();
    }

    /*
     * 准备提示
     * */
    @SuppressLint("SetTextI18n")
    private void addPrepareTimer() {
        TextView tvTimer = new TextView(this);
        FrameLayout.LayoutParams lp = new FrameLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        lp.gravity = Gravity.CENTER;
        tvTimer.setLayoutParams(lp);
        tvTimer.setTextSize(200);
        tvTimer.setTextColor(getResources().getColor(R.color.red));
        FrameLayout contain = (FrameLayout) getWindow().getDecorView().findViewById(android.R.id.content);
        contain.addView(tvTimer);
        RxUtils.dispose(mPrepareTimer);
        // The first tick comes after 1 s with delay 0 and shows 5. Ticks at 2 to 5 s show 4, 3, 2
        // and 1. At 6 s delay is 5, so time is 0 and the game starts.
        mPrepareTimer = Observable.interval(1, 1, TimeUnit.SECONDS).
                subscribeOn(Schedulers.io()).
                observeOn(AndroidSchedulers.mainThread()).
                compose(getActivity().<Long>bindUntilEvent(ActivityEvent.DESTROY)).
                subscribe(delay -> {
                    long time = 5 - delay;
                    if (time <= 0) {
                        // The timer is disposed before the label is removed, so no further tick
                        // can touch the detached TextView or call startPlay twice.
                        RxUtils.dispose(mPrepareTimer);
                        contain.removeView(tvTimer);
                        startPlay();
                        return;
                    }
                    tvTimer.setText(time + "");
                    AnimationSet animationSet = (AnimationSet) AnimationUtils.loadAnimation(mContext, R.anim.anim_scale_prepare_text);
                    tvTimer.setAnimation(animationSet);
                    animationSet.start();
                });

    }

    private boolean getPreAtyData() {
        // Because -1 is the default, an intent that carries -1 as a real id is rejected the same
        // way as a missing extra.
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
        // The layout and countdown are built only inside onNext with error code 0. If onError
        // runs, only the dialog is dismissed and the screen stays empty.
        mPresenter.getWordRecognitionForColor(wtId, new NetObserver<BaseBean<Child_V2_WordRecognitionForColor>>() {
            @Override
            public void onError(ExceptionHandle.ResponseThrowable e) {
                dismissProgressDialog();
            }

            @Override
            protected void onStart() {
                // The callback given to the progress dialog finishes the activity, so leaving the
                // dialog leaves the screen.
                showProgressDialog(dialog -> finish());
            }

            @Override
            public void onNext(BaseBean<Child_V2_WordRecognitionForColor> value) {
                int code = value.getErrorCode();
                if (code != 0) {
                    ToastUtils.show("数据异常 (" + code + ")");
                    finish();
                } else {
                    mData = value.getBody();
                    setData();
                }
            }

            @Override
            public void onComplete() {
                dismissProgressDialog();
            }
        });
    }

    private Disposable mCountTimer, mPrepareTimer;
    /**
     * Elapsed seconds of the current round, written by the count timer and truncated to int by
     * onEnd.
     */
    private float curTime;
    /**
     * Set true while the end report is pending or done. It blocks taps and freezes the timer text;
     * it is cleared again if the report fails.
     */
    private boolean isPass;

    @SuppressLint("SetTextI18n")
    private void initTimer() {
        RxUtils.dispose(mCountTimer);
        mCountTimer = Observable.interval(10, TimeUnit.MILLISECONDS).
                subscribeOn(Schedulers.io()).
                observeOn(AndroidSchedulers.mainThread()).
                compose(getActivity().<Long>bindUntilEvent(ActivityEvent.DESTROY)).
                subscribe(delay -> {
                    // The interval keeps emitting after isPass is set; only the displayed value
                    // stops changing.
                    if (isPass) return;
                    // Each tick is 10 ms, so delay is divided by 100. For example, delay 1234
                    // gives 12.34 s, shown as "12.34".
                    curTime = (float) delay / (1000.0F / 10);
                    String timeStr = String.format("%.2f", curTime);
                    mTvTimer.setText(timeStr + "");
                });
    }

    private void setData() {
        layoutImageView();
        addPrepareTimer();
    }

    private void initView() {
        mRlContainer.setBackground(getResources().getDrawable(R.drawable.bg_color));
    }

    @OnClick(R.id.iv_back)
    public void onViewClicked(View view) {
        switch (view.getId()) {
            case R.id.iv_back:
                onBackPressed();
                break;
        }
    }

    /**
     * Arguments are in a 1334×750 design space and are scaled to the container's current size. On
     * a 2668×1500 container, (1040, 393, 164, 230) becomes a 328×460 view translated to (2080,
     * 786).
     */
    private void addImageView(int left, int top, int width, int height) {

        ImageView iv = new ImageView(mContext);
        iv.setScaleType(ImageView.ScaleType.FIT_XY);
        int parentWidth = mRlContainer.getWidth();
        int parentHight = mRlContainer.getHeight();

        mRlContainer.addView(iv);
        iv.setLayoutParams(
                new RelativeLayout.LayoutParams((int) (width * 1.0f / 1334 * parentWidth), (int) (height * 1.0f / 750 * parentHight))
        );
        iv.setTranslationX(left * 1.0f / 1334 * parentWidth);
        iv.setTranslationY(top * 1.0f / 750 * parentHight);

        mIvList.add(iv);
    }

    private void addIvFront() {
        ImageView iv = new ImageView(mContext);
        iv.setScaleType(ImageView.ScaleType.FIT_XY);
        mRlContainer.addView(iv);
        iv.setLayoutParams(new RelativeLayout.LayoutParams(-1, -1));
        mIvFront = iv;
    }

    private void layoutImageView() {
        List<Child_V2_WordRecognitionForColor.PracListBean> pracList = mData.getPracList();
        if (pracList == null || pracList.size() == 0) return;
        // Views from an earlier layout are removed first, so that setData can rebuild the round
        // after a rejected end report without duplicating slots.
        for (ImageView old : mIvList) mRlContainer.removeView(old);
        if (mIvFront != null) mRlContainer.removeView(mIvFront);
        mIvList.clear();
        addImageView(1040, 393, 164, 230);
        addImageView(108, 536, 816, 211);
        addImageView(752, 182, 179, 376);
        addImageView(1136, 378, 198, 252);
        addImageView(1160, 345, 87, 129);
        addIvFront();
        String img = UrlUtils.shouldResAddBaseUrl(mData.getColor_img());
        ImageUtils.loadImage(mContext, img, mIvFront);
        // Z order exists only from Lollipop. It keeps the colour picture above every slot, and
        // raises slots 0 and 4 above slot 3, whose area they overlap.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            mIvList.get(0).setTranslationZ(0.1f);
            mIvList.get(3).setTranslationZ((float) 0.0);
            mIvList.get(4).setTranslationZ(0.1f);
            mIvFront.setTranslationZ(1f);
        }
        // The black-and-white images are loaded through loadImageBackground, while the colour
        // images go through loadImage into the same views. startPlayUI later clears only the image
        // set by the second call.
        backColouring();
        for (int i = 0; i < mIvList.size(); i++) {
            // Each slot first receives its own colour image but stays invisible until startPlayUI.
            frontColouring(i);
            ImageView iv = mIvList.get(i);
            iv.setVisibility(View.INVISIBLE);
            int position = i;
            iv.setOnClickListener(v -> {
                if (isPass) return;
                // A tap counts only on the slot whose index equals clickIndex; any other visible
                // slot plays the error sound. For example, with clickIndex 2, tapping slot 2
                // colours it and sets clickIndex to 3.
                if (position == clickIndex) {
                    frontColouring(position);
                    clickIndex++;
                    // When clickIndex passes the last entry, the round ends; otherwise the voice
                    // of the next entry is played.
                    if (clickIndex >= mData.getPracList().size()) {
                        onEnd();
                    } else {
                        canClickIndex(clickIndex);
                    }
                } else {// 错误
                    playVoice1(R.raw.error, null);
                }
            });
        }
    }

    private void onEnd() {
        isPass = true;
        // The reported time is truncated, so 12.87 s is sent and scored as 12.
        int time = (int) curTime;
        mPresenter.getWordEndLearn(wtId, 2, time, new NetObserver<BaseBean<Object>>() {
            @Override
            public void onError(ExceptionHandle.ResponseThrowable e) {
                isPass = false;
                // Setting clickIndex back to the last entry lets the child tap that slot again to
                // retry the report.
                clickIndex = mData.getPracList().size() - 1;
                dismissProgressDialog();
            }

            @Override
            protected void onStart() {
                showProgressDialog();
            }

            @Override
            public void onNext(BaseBean<Object> value) {
                int code = value.getErrorCode();
                if (code != 0) {
                    isPass = false;
                    ToastUtils.show("数据异常 (" + code + ")");
                    // A non-zero code rebuilds all slots and restarts the countdown, so the whole
                    // round is replayed.
                    setData();
                    return;
                }
                ScoreDialog scoreDialog = new ScoreDialog(mContext, "单词识别用时", time, dialog -> {
                    dialog.dismiss();
                    finish();
                    // After the dialog closes, the activity finishes and a "REFLASH_DC_ITEM" event
                    // is posted on RxBus for any subscriber.
                    RxBus.getInstance().post(new EventMsg<>("REFLASH_DC_ITEM", null));
                });
                scoreDialog.show();
            }

            @Override
            public void onComplete() {
                dismissProgressDialog();
            }
        });
    }

    public void startPlay() {
        // Without the colour picture there is no laid-out round to start; this happens when
        // pracList was null or empty.
        if (mIvFront == null) return;
        startPlayUI();
        clickIndex = 0;
        canClickIndex(clickIndex);
        initTimer();
    }

    private void canClickIndex(int i) {
        // Indexes outside pracList are ignored, so the call made after the last entry plays
        // nothing.
        if (i < 0 || i >= mData.getPracList().size()) {
            return;
        }
        Child_V2_WordRecognitionForColor.PracListBean bean = mData.getPracList().get(i);
        String url = UrlUtils.shouldResAddBaseUrl(bean.getWord_voice_url());
        playVoice(url, null);
    }

    private void startPlayUI() {//黑白图片显示 颜色图片隐藏
        List<Child_V2_WordRecognitionForColor.PracListBean> pracList = mData.getPracList();
        ImageView iv;
        for (int i = 0; i < pracList.size(); i++) {
            iv = mIvList.get(i);
            iv.setVisibility(View.VISIBLE);
            // Clearing the image drawable removes the colour image loaded earlier, so each slot
            // shows only its black-and-white version.
            iv.setImageResource(0);
        }
        mIvFront.setVisibility(View.GONE);
    }

    public void frontColouring(int position) { // 显示彩色图片
        List<Child_V2_WordRecognitionForColor.PracListBean> pracList = mData.getPracList();
        ImageView iv;
        for (int i = 0; i < pracList.size(); i++) {
            iv = mIvList.get(i);
            // Only the slot at position gets its colour image loaded; the other slots keep their
            // current image.
            if (position == i) { // 彩色
                String img = pracList.get(i).getRecognition_color_img();
                img = UrlUtils.shouldResAddBaseUrl(img);
                ImageView finalIv = iv;
                ImageUtils.loadImage(mContext, img, finalIv);
            }
            // Passing -1 clears the image of every slot instead of colouring one.
            if (position == -1) { // 黑白
                iv.setImageResource(0);
            }
        }
    }

    public void backColouring() { // 显示黑白图片
        List<Child_V2_WordRecognitionForColor.PracListBean> pracList = mData.getPracList();
        for (int i = 0; i < pracList.size(); i++) {
            String img = pracList.get(i).getRecognition_black_img();
            img = UrlUtils.shouldResAddBaseUrl(img);
            ImageView iv = mIvList.get(i);
            ImageUtils.loadImageBackground(mContext, img, iv);
        }
    }

}
