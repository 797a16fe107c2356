/*
 * Runs a word-memory drag exercise: onCreate checks the intent extras, then init starts background
 * audio and a stopwatch and shows the first entry of mPracList. Each item loads an image and a
 * voice clip, fills three option labels and a target label, and arms mDrawLayout with the right
 * option index and a listener. A successful drop advances itemIndex and, after a two-second pause,
 * either shows the next item or, past the last one, freezes the stopwatch and sends the whole
 * seconds through DcPresenter before a score dialog closes the screen.
 */
package com.syvotix.english.children.index.home.word;

import android.annotation.SuppressLint;
import android.os.Build;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.syvotix.english.children.R;
import com.syvotix.english.children.base.Base2PlayerAty;
import com.syvotix.english.children.bean.EventMsg;
import com.syvotix.english.children.bean.token_version.BaseBean;
import com.syvotix.english.children.bean.token_version.Child_V2_WordMemoryForCard;
import com.syvotix.english.children.net.ExceptionHandle;
import com.syvotix.english.children.net.NetObserver;
import com.syvotix.english.children.ui.view.DrawLayout;
import com.syvotix.english.children.ui.view.ScoreDialog;
import com.syvotix.english.children.util.ImageUtils;
import com.syvotix.english.children.util.RxBus;
import com.syvotix.english.children.util.RxUtils;
import com.syvotix.english.children.util.ToastUtils;
import com.syvotix.english.children.util.acs.UrlUtils;
import com.syvotix.english.children.util.sdk3rd.AnalysisUtils;
import com.trello.rxlifecycle2.android.ActivityEvent;

import io.reactivex.Observable;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.disposables.Disposable;
import io.reactivex.schedulers.Schedulers;

import java.util.HashMap;
import java.util.List;
import java.util.concurrent.TimeUnit;

/**
 * 练习 步骤1 单词记忆
 */
public class DcStep1Type0_1Aty extends Base2PlayerAty {

    @BindView(R.id.view0)
    TextView mView0;
    @BindView(R.id.view1)
    TextView mView1;
    @BindView(R.id.view2)
    TextView mView2;
    @BindView(R.id.view_target)
    TextView mViewTarget;
    @BindView(R.id.iv_img)
    ImageView mIvImg;
    @BindView(R.id.draw_layout)
    DrawLayout mDrawLayout;
    @BindView(R.id.tv_timer)
    TextView mTvTimer;

    /**
     * Practice items taken from the intent's parcelable; itemIndex walks through them in order,
     * and the list must be non-null before init runs.
     */
    List<Child_V2_WordMemoryForCard.PracListBean> mPracList;
    /**
     * Read from the KEY_WTID extra, where -1 means absent and makes getPreAtyData fail; it is sent
     * back with the end-of-learning request.
     */
    int wtId;
    int itemIndex;              // 当前单词下标
    Disposable mWaitDisposable; // 切换定时

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Checked before setContentView and binding, so a screen with bad extras finishes without
        // building its views or starting audio or timers.
        if (!getPreAtyData()) {
            ToastUtils.show("数据异常");
            finish();
            return;
        }
        setContentView(R.layout.aty_dc_setup1_play1);
        ButterKnife.bind(this);

        init();
    }

    /**
     * Elapsed seconds shown on mTvTimer; it is truncated to whole seconds when the result is
     * submitted.
     */
    float curTime;
    /**
     * Set after the last item so timer ticks stop updating curTime and the label; reset to false
     * when submission fails.
     */
    boolean isPass;
    private Disposable mTimer;      // 计时
    @SuppressLint("SetTextI18n")
    private void initTimerCount() {
        // Disposes any earlier stopwatch so repeated calls never leave two tickers writing the
        // label.
        RxUtils.dispose(mTimer);
        mTimer = Observable
                .interval(10,TimeUnit.MILLISECONDS)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .compose(getActivity().bindUntilEvent(ActivityEvent.DESTROY))
                .subscribe(aLong -> {
                    if (isPass) return;
                    // Ticks arrive every 10 ms, so dividing the tick count by 100 gives seconds:
                    // tick 1234 shows 12.34. The tick count keeps growing while isPass is true, so
                    // after a failed submission the display jumps to the full time since the
                    // start.
                    curTime = aLong / (1000.0f / 10);
                    String ss = String.format("%.2f", curTime);
                    mTvTimer.setText(ss +"");
                });
    }
    private boolean getPreAtyData() {
        wtId = getIntent().getIntExtra("KEY_WTID",-1);
        try {
            // A missing extra makes the cast result null and the getPracList call throw, and an
            // extra of another type throws on the cast; both cases are caught and reported as bad
            // data.
            mPracList = ((Child_V2_WordMemoryForCard) getIntent().getParcelableExtra("KEY_DATA")).getPracList();
        } catch (Exception e) {
            return false;
        }
        return wtId !=-1 && mPracList != null;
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
    /**
     * Shows the item at itemIndex, so callers must keep itemIndex below mPracList.size(); an empty
     * list makes the first get throw.
     */
    final void initView(){
        Child_V2_WordMemoryForCard.PracListBean item = mPracList.get(itemIndex);
        String imgUrl = UrlUtils.shouldResAddBaseUrl(item.getImg_url());
        // The stored option is shifted down by one before it reaches mDrawLayout, so a value of 3
        // becomes 2.
        int rightOption = item.getRightOption() - 1;
        String wordA = item.getWordA();
        String wordB = item.getWordB();
        String wordC = item.getWordC();
        String rightWord = item.getRightWord();
        String voiceUrl = UrlUtils.shouldResAddBaseUrl(item.getVoice_url());
        ImageUtils.loadImage(mContext,imgUrl,mIvImg);
        mView0.setText(wordA);
        mView1.setText(wordB);
        mView2.setText(wordC);
        mViewTarget.setText(rightWord);
        // Clears the selection left on a label by the previous item's drag.
        mView0.setSelected(false);
        mView1.setSelected(false);
        mView2.setSelected(false);
        playVoice(voiceUrl,null);
        // 拖拽回调
        mDrawLayout.setRightOption(rightOption);
        mDrawLayout.setTargetPoint(mViewTarget);
        mDrawLayout.setMovable(true);
        // A new listener is passed for each item; its callbacks read the shared fields rather than
        // values captured from this item.
        mDrawLayout.setListener(new DrawLayout.OnListener() {
            @Override
            public void start(View origin, int originRightIx) {
                origin.setSelected(true);
                // setTranslationZ exists only from API 21, so older devices skip lifting the
                // dragged label.
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
                    origin.setTranslationZ(1.0f);
                }
            }

            @Override
            public void succeed(View origin, int originRightIx) {
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
                    origin.setTranslationZ(0.0f);
                }
                mViewTarget.setSelected(true);
                mViewTarget.setTextColor(getResources().getColor(R.color.black_666666));
                origin.setVisibility(View.INVISIBLE);
                // Dragging stays off until initView turns it on again, and the index is advanced
                // now so the delayed step already sees the next position.
                mDrawLayout.setMovable(false);
                itemIndex++;
                // Cancels any pending switch so only one delayed step can be waiting.
                RxUtils.dispose(mWaitDisposable);
                mWaitDisposable = Observable.timer(2000,TimeUnit.MILLISECONDS)
                        .subscribeOn(Schedulers.io())
                        .observeOn(AndroidSchedulers.mainThread())
                        .compose(getActivity().bindUntilEvent(ActivityEvent.DESTROY))
                        .subscribe(aLong -> {
                            RxUtils.dispose(mWaitDisposable);
                            mViewTarget.setSelected(false);
                            mViewTarget.setTextColor(getResources().getColor(R.color.transparent));
                            origin.setVisibility(View.VISIBLE);
                            origin.setSelected(true);
                            if (itemIndex < mPracList.size()){  // 切换下一个
                                initView();
                            }else { // 结束
                                // Freezes the displayed time; the cast drops the fraction, so
                                // 12.87 seconds is sent as 12.
                                isPass = true;
                                int time = (int) curTime;
                                new DcPresenter<>(DcStep1Type0_1Aty.this).getWordEndLearn(wtId, 1, time, new NetObserver<BaseBean<Object>>() {

                                    @Override    protected void onStart() {
                                        showProgressDialog();
                                    }
                                    @Override
                                    public void onError(ExceptionHandle.ResponseException e) {
                                        // On a network failure the timer display resumes and the
                                        // last item is shown again, so a new successful drop
                                        // retries the submission.
                                        isPass = false;
                                        dismissProgressDialog();
                                        itemIndex = mPracList.size() - 1;
                                        initView();
                                    }
                                    @Override
                                    public void onComplete() {
                                        dismissProgressDialog();
                                    }
                                    @Override
                                    public void onNext(BaseBean<Object> baseBean) {
                                        int result = baseBean.getErrorCode();
                                        // A non-zero error code is handled like a network failure,
                                        // with the code shown in the toast.
                                        if (result != 0){
                                            isPass = false;
                                            ToastUtils.show("数据异常 ("+ result +")");
                                            itemIndex = mPracList.size() - 1;
                                            initView();
                                            return;
                                        }
                                        // Only when the user dismisses the score dialog are the
                                        // analytics event logged, the activity finished and a
                                        // REFLASH_DC_ITEM event posted with no payload.
                                        new ScoreDialog(mContext, "单词记忆用时", time, listener -> {
                                            listener.dismiss();
                                            HashMap<String, Object> hashMap = new HashMap<>();
                                            AnalysisUtils.getInstance().addAnalysisEventNew(getActivity(), "WordRemember", hashMap);
                                            finish();
                                            RxBus.getInstance().post(new EventMsg<>("REFLASH_DC_ITEM",null));
                                        }).show();
                                    }
                                });
                            }
                        });
            }

            @Override
            public void failed(View origin, int originRightIx) {
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
                    origin.setTranslationZ(0.0f);
                }
                // A wrong drop unselects the label and plays the error sound; the item and the
                // index stay unchanged.
                origin.setSelected(false);
                playVoice(R.raw.error,null);
            }

            @Override
            public void cancel(View origin, int originRightIx) {
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
                    origin.setTranslationZ(0.0f);
                }
                // A cancelled drag only restores the label's look, without any sound.
                origin.setSelected(false);
            }
        });
    }
}
