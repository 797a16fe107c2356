/*
 * Runs a timed colour-recognition exercise over five picture tiles. onCreate reads a word-test id,
 * and init fetches the exercise through DcPresenter. setData then builds the tiles and a
 * full-screen reference picture, and addPrepareTimer counts down before startPlay shows the tiles
 * in black and white and starts a 10 ms stopwatch. The player must tap the tiles in list order,
 * each one prompted by its word's audio; a correct tap colours the tile, and after the last tile
 * onEnd reports the whole seconds and shows a score dialog. The isPass and clickIndex fields are
 * shared by the click handlers, the stopwatch and onEnd to gate taps and freeze the display.
 */
package com.syvotix.english.children.ui.activity.v2;

import android.annotation.SuppressLint;
import android.graphics.drawable.Drawable;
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
import com.syvotix.english.children.bean.EventMsg;
import com.syvotix.english.children.bean.v2.WordEndLearn;
import com.syvotix.english.children.bean.v2.WordRecognitionForColor;
import com.syvotix.english.children.net.ExceptionHandle;
import com.syvotix.english.children.net.NetObserver;
import com.syvotix.english.children.presenter.v2.DcPresenter;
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

import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.TimeUnit;

public class DcStep2Type2Aty extends Base3PlayerAty {

    @BindView(R.id.iv_back)
    ImageView mIvBack;
    @BindView(R.id.tv_timer)
    TextView mTvTimer;
    @BindView(R.id.rl_container)
    RelativeLayout mRlContainer;
    private DcPresenter mPresenter;
    /**
     * Word-test id taken from the KEY_WTID extra; -1 means the extra was absent.
     */
    private int wtId;
    private Disposable mCountTimer;
    /**
     * Elapsed seconds shown by the stopwatch; onEnd truncates it to whole seconds for the report.
     */
    private float curTime;
    private Disposable mPrepareTimer;
    /**
     * Set once the last tile is tapped; while true, taps are ignored and the stopwatch display
     * stops changing. It is reset to false when the report fails.
     */
    private boolean isPass;
    /**
     * Index of the tile the player must tap next: -1 before play starts, so no tile matches, and
     * equal to the tile count once all are done.
     */
    private int clickIndex = -1;
    /**
     * The five answer tiles in practice-list order, so tile i shows practice entry i.
     */
    private List<ImageView> mIvList = new ArrayList<>();
    /**
     * Full-screen picture shown during the countdown and hidden once play starts.
     */
    private ImageView mIvFront;
    private WordRecognitionForColor.DataBean mData;

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // A missing id ends the screen before any layout is set.
        if (!getPreAtyData()) {
            ToastUtils.show("数据异常");
            finish();
            return;
        }
        setContentView(R.layout.aty_dc_setup2_type1);
        ButterKnife.bind(this);
        init();
    }

    /**
     * Overlays a large centred number and counts down once per second. The first tick arrives
     * after one second with aLong 0, so 5 shows at 1 s and 1 shows at 5 s. At aLong 5 (6 s) the
     * overlay is removed and startPlay runs.
     */
    @SuppressLint("SetTextI18n")
    private void addPrepareTimer() {
        TextView textView = new TextView(this);
        FrameLayout.LayoutParams params = new FrameLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT,
                ViewGroup.LayoutParams.WRAP_CONTENT);
        params.gravity = Gravity.CENTER;
        textView.setLayoutParams(params);
        textView.setTextSize(200);
        textView.setTextColor(getResources().getColor(R.color.red));
        // The content frame is a FrameLayout, so CENTER gravity centres the number over the whole
        // screen.
        FrameLayout contentView = getWindow().getDecorView().findViewById(android.R.id.content);
        contentView.addView(textView);

        // Disposes any earlier countdown so that a restart after a failed report does not run two
        // countdowns at once.
        RxUtils.dispose(mPrepareTimer);
        mPrepareTimer = Observable.interval(1, 1, TimeUnit.SECONDS)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .compose(getActivity().bindUntilEvent(ActivityEvent.DESTROY))
                .subscribe(aLong -> {
                    final long l = 5 - aLong;
                    if (l <= 0) {
                        RxUtils.dispose(mPrepareTimer);
                        contentView.removeView(textView);
                        startPlay();
                        return;
                    }
                    textView.setText(l + "");
                    // The animation is reloaded on each tick so that every number plays the scale
                    // effect afresh.
                    AnimationSet animationSet = (AnimationSet) AnimationUtils.loadAnimation(mContext,
                            R.anim.anim_scale_prepare_text);
                    textView.setAnimation(animationSet);
                    animationSet.start();
                });

    }

    private boolean getPreAtyData() {
        wtId = getIntent().getIntExtra("KEY_WTID", -1);
        return wtId != -1;
    }

    private void init() {
        playBg(R.raw.bg_dancijiyi);
        mPresenter = new DcPresenter(mContext);
        initView();
        initNetData();
    }

    /**
     * Loads the exercise, and cancelling the progress dialog closes the screen. A nonzero code
     * shows the code and finishes; success stores the data and calls setData. onError only
     * dismisses the dialog.
     */
    private void initNetData() {
        mPresenter.getWordRecognitionForColor(wtId, new NetObserver<WordRecognitionForColor>() {
            @Override
            public void onError(ExceptionHandle.ResponseThrowable e) {
                dismissProgressDialog();
            }

            @Override
            protected void onStart() {
                showProgressDialog(dialog -> finish());
            }

            @Override
            public void onNext(WordRecognitionForColor wordRecognitionForColor) {
                int code = wordRecognitionForColor.getCode();
                if (code != 0) {
                    ToastUtils.show("数据异常 (" + code + ")");
                    finish();
                    return;
                }

                mData = wordRecognitionForColor.getData();
                setData();
            }

            @Override
            public void onComplete() {
                dismissProgressDialog();
            }
        });
    }

    /**
     * Starts a stopwatch that ticks every 10 ms, where tick n is n/100 seconds; for example, tick
     * 250 shows 2.50. Because the previous subscription is disposed first, each call restarts from
     * zero.
     */
    @SuppressLint("SetTextI18n")
    private void initTimer() {
        RxUtils.dispose(mCountTimer);
        mCountTimer = Observable.interval(10, TimeUnit.MILLISECONDS)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .compose(getActivity().bindUntilEvent(ActivityEvent.DESTROY))
                .subscribe(aLong -> {
                    // After completion the ticks keep arriving, but curTime and the shown time
                    // stay at the finishing value.
                    if (isPass) {
                        return;
                    }
                    curTime = aLong / (1000f / 10);
                    final String s = String.format("%.2f", curTime);
                    mTvTimer.setText("" + s);
                });
    }

    /**
     * layoutImageView leaves mIvFront null when the practice list has fewer than five entries,
     * which is treated here as bad data.
     */
    private void setData() {
        layoutImageView();
        if (mIvFront == null) {
            ToastUtils.show("数据异常");
            finish();
            return;
        }
        addPrepareTimer();
    }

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

    // Positions and sizes are given for a 1334 x 750 design and scaled to the container
    private void addImageView(int designLeft, int designTop, int designWidth, int designHeight) {
        final ImageView imageView = new ImageView(mContext);
        imageView.setScaleType(ImageView.ScaleType.FIT_XY);
        // The container size is read at call time, so the container must already be laid out for
        // the scaled sizes to be non-zero.
        final int width = mRlContainer.getWidth();
        final int height = mRlContainer.getHeight();
        final float realWidth = width;
        final float realHeight = height;
        mRlContainer.addView(imageView);
        // For example, a design width of 380 in a 2668 px wide container gives 380 / 1334 * 2668 =
        // 760 px.
        RelativeLayout.LayoutParams params = new RelativeLayout.LayoutParams((int) (designWidth * 1f / 1334 * realWidth), (int)
                (designHeight * 1f / 750 * realHeight));
        imageView.setLayoutParams(params);
        // Position is set as a translation from the container's top-left corner, scaled the same
        // way as the size.
        imageView.setTranslationX(designLeft * 1f / 1334 * realWidth);
        imageView.setTranslationY(designTop * 1f / 750 * realHeight);
        mIvList.add(imageView);
    }

    /**
     * Adds a picture that fills the whole container and keeps it as mIvFront.
     */
    private void addIvFront() {
        final ImageView imageView = new ImageView(mContext);
        imageView.setScaleType(ImageView.ScaleType.FIT_XY);
        mRlContainer.addView(imageView);
        RelativeLayout.LayoutParams params = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.MATCH_PARENT,
                RelativeLayout.LayoutParams.MATCH_PARENT);
        imageView.setLayoutParams(params);
        mIvFront = imageView;

    }

    /**
     * Rebuilds the tiles and the front picture from mData. It needs at least five practice entries
     * and uses only the first five. Old views are removed first so that a rebuild after a failed
     * report does not stack duplicates.
     */
    private void layoutImageView() {
        final List<WordRecognitionForColor.DataBean.PracListBean> pracList = mData.getPracList();
        if (pracList == null || pracList.size() < 5) {
            return;
        }
        for (ImageView oldIv : mIvList) {
            mRlContainer.removeView(oldIv);
        }
        if (mIvFront != null) {
            mRlContainer.removeView(mIvFront);
        }
        mIvList.clear();

        // Five tiles at fixed design positions; the index of each call here pairs it with that
        // practice entry.
        addImageView(465, 393, 276, 236);
        addImageView(630, 79, 380, 305);
        addImageView(950, 410, 298, 319);
        addImageView(1062, 226, 205, 160);
        addImageView(0, 0, 321, 263);


        addIvFront();
        String imgUrl = "http://media.example" + mData.getColor_img();
        ImageUtils.loadImage(mContext, imgUrl, mIvFront);


        // Z translation needs API 21. The front picture at 1 stays above every tile, and tiles 0
        // and 4 sit above tiles 1, 2 and 3 where they overlap.
        if (Build.VERSION.SDK_INT >= 21) {
            mIvList.get(0).setTranslationZ(.1f);
            mIvList.get(3).setTranslationZ(.0f);
            mIvList.get(4).setTranslationZ(.1f);
            // iv_front
            mIvFront.setTranslationZ(1f);
        }
        // Each tile gets its black-and-white image as background. The colour image loaded next
        // goes into the foreground and is later cleared by startPlayUI, leaving only the
        // black-and-white version until the tile is tapped.
        backColouring();
        for (int i = 0; i < mIvList.size(); i++) {
            frontColouring(i);
            ImageView imageView = mIvList.get(i);
            // Tiles stay hidden during the countdown, so only the front picture is visible.
            imageView.setVisibility(View.INVISIBLE);

            final int position = i;
            imageView.setOnClickListener(view -> {
                if (isPass) {
                    return;
                }
                // Only the expected tile counts. For example, with clickIndex 2, a tap on tile 2
                // colours it, advances to 3 and plays word 3; a tap on any other tile plays the
                // error sound and does not advance.
                if (position == clickIndex) {
                    frontColouring(position);
                    clickIndex++;
                    if (clickIndex >= mIvList.size()) {
                        // onEnd
                        onEnd();
                    } else {
                        canClickIndex(clickIndex);
                    }
                } else {
                    playVoice1(R.raw.error, null);
                }
            });
        }
    }

    /**
     * Freezes play and reports the result with wtId, 2 and the whole seconds, so 2.75 s reports 2.
     * On success a score dialog shows the time; closing it finishes the screen and posts
     * REFLASH_DC_ITEM on RxBus.
     */
    private void onEnd() {
        isPass = true;
        final int time = (int) curTime;
        mPresenter.getWordEndLearn(wtId, 2, time, new NetObserver<WordEndLearn>() {
            @Override
            public void onError(ExceptionHandle.ResponseThrowable e) {
                // On a network error play resumes with the last tile as the target, so tapping
                // that tile again retries the report.
                isPass = false;
                clickIndex = mIvList.size() - 1;
                dismissProgressDialog();
            }

            @Override
            protected void onStart() {
                showProgressDialog();
            }

            @Override
            public void onNext(WordEndLearn wordEndLearn) {
                int code = wordEndLearn.getCode();
                if (code != 0) {
                    isPass = false;
                    ToastUtils.show("数据异常 (" + code + ")");
                    // On a nonzero code the tiles are rebuilt and the countdown restarts the
                    // round.
                    layoutImageView();
                    addPrepareTimer();
                    return;
                }

                new ScoreDialog(mContext, "单词识别用时", time, dialog -> {
                    dialog.dismiss();
                    finish();
                    RxBus.getInstance().post(new EventMsg<>("REFLASH_DC_ITEM", null));
                }).show();
            }

            @Override
            public void onComplete() {
                dismissProgressDialog();
            }
        });
    }

    /**
     * Called when the countdown ends: reveals the tiles, targets tile 0 and plays its word, then
     * restarts the stopwatch.
     */
    public void startPlay() {
        startPlayUI();
        clickIndex = 0;
        canClickIndex(clickIndex);
        initTimer();
    }

    private void canClickIndex(int index) {
        // Out-of-range indexes, such as the tile count after the last tap, play nothing.
        if (index >= mData.getPracList().size() || index < 0) {
            return;
        }
        playVoice("http://media.example" + mData.getPracList().get(index).getWord_voice_url(), null);
    }

    private void startPlayUI() {
        for (int i = 0; i < mIvList.size(); i++) {
            ImageView imageView = mIvList.get(i);
            imageView.setVisibility(View.VISIBLE);
            // Clears the colour image loaded during layout so that only the black-and-white
            // background shows.
            imageView.setImageResource(0);
        }

        mIvFront.setVisibility(View.GONE);
    }

    /**
     * 单词彩色识别过程中选中一个彩色图
     *
     * @param index 被点击位置
     */
    public void frontColouring(int index) {
        // A matching index loads practice entry i's colour image into that one tile; an index of
        // -1 instead clears every tile.
        for (int i = 0; i < mIvList.size(); i++) {
            ImageView imageView = mIvList.get(i);
            if (index == i) {
                String imgPath = "http://media.example"
                        + mData.getPracList().get(i).getRecognition_color_img();
                ImageUtils.loadImage(mContext, imgPath, imageView);
            }
            if (index == -1) {
                imageView.setImageResource(0);
            }
        }
    }

    /**
     * 为每个图块加载黑白图作为背景
     */
    public void backColouring() {
        for (int i = 0; i < mIvList.size(); i++) {
            String imgUrl = "http://media.example"
                    + mData.getPracList().get(i).getRecognition_black_img();
            final ImageView imageView = mIvList.get(i);

            // The bitmap is applied as the background, so any foreground image loaded later sits
            // over it.
            ImageUtils.getBitmap(mContext, imgUrl, imageView, o -> imageView.setBackground((Drawable) o));
        }
    }

    /**
     * Asks the base activity for full-screen mode.
     */
    @Override
    protected boolean initFullscreen() {
        return true;
    }
}
