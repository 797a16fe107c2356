/*
 * Runs a card-flipping pair game for the id passed as KEY_WTID: onCreate checks the id, init
 * requests the rounds, and the response builds the first round and starts the stopwatch. initView
 * lays the current round's cards alternately into two rows, and flushView binds each card's word,
 * image, audio, answer tag and click handler. Turning a card face up calls result, which hides it
 * with an equal-tagged face-up partner or turns face-up cards back. Once every card of a round is
 * hidden the next round is built, and after the last round the elapsed time is reported and a
 * score dialog closes the screen.
 */
package com.syvotix.english.children.index.home.word;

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
import com.syvotix.english.children.base.Base3PlayerAty;
import com.syvotix.english.children.bean.EventMsg;
import com.syvotix.english.children.bean.token_version.BaseBean;
import com.syvotix.english.children.bean.token_version.Child_V2_WordMemoryForTurn;
import com.syvotix.english.children.net.ExceptionHandle;
import com.syvotix.english.children.net.NetObserver;
import com.syvotix.english.children.ui.view.ReverseView;
import com.syvotix.english.children.ui.view.ScoreDialog;
import com.syvotix.english.children.util.RxBus;
import com.syvotix.english.children.util.RxUtils;
import com.syvotix.english.children.util.ToastUtils;
import com.syvotix.english.children.util.acs.UrlUtils;
import com.syvotix.english.children.util.sdk3rd.AnalysisUtils;
import com.blankj.utilcode.util.ScreenUtils;
import com.sensorsdata.analytics.android.sdk.SensorsDataAutoTrackHelper;
import com.trello.rxlifecycle2.android.ActivityEvent;

import io.reactivex.Observable;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.disposables.Disposable;
import io.reactivex.schedulers.Schedulers;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.concurrent.TimeUnit;

/**
 * Describe：单词记忆——翻牌配对
 */

public class DcStep1Type1Aty extends Base3PlayerAty {
  @BindView(R.id.ll_even) LinearLayout         mLlEven;
  @BindView(R.id.ll_odd) LinearLayout          mLlOdd;
  @BindView(R.id.tv_timer) TextView            mTvTimer;
  private DcPresenter                          mPresenter;
  /**
   * Holds the rounds: getPracList() gives one list of cards per round, and itemIndex picks the
   * round on screen.
   */
  Child_V2_WordMemoryForTurn                   mData;
  /**
   * Cards of the current round in the same order as its card list, so flushView can pair them by
   * index.
   */
  private List<ReverseView>                    mViewList;
  private Disposable                           mTimer;
  private Disposable                           mPrepareTimer;
  private int                                  wtId;
  /**
   * Set while any flip animation runs; clicks that arrive meanwhile are ignored, so a third card
   * cannot be turned while a pair is resolving.
   */
  boolean isAnimRun;
  int itemIndex;
  private float                                curTime;
  //通关后停止计时
  boolean                                      isPass;

  @Override protected void onCreate(@Nullable Bundle savedInstanceState) {
    super.onCreate(savedInstanceState);
    // Without a valid id the screen closes before any layout is set or bound; the return keeps
    // init from running.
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
  final void initCountTimer() {
    RxUtils.dispose(mTimer);
    // Ticks every 10 ms and turns the tick count into seconds, for example tick 1287 gives 12.87.
    // The tick count starts again from zero each time this is called, and the subscription ends
    // when the activity is destroyed.
    mTimer = Observable.interval(10, TimeUnit.MILLISECONDS)
        .subscribeOn(Schedulers.io())
        .observeOn(AndroidSchedulers.mainThread())
        .compose(getActivity().bindUntilEvent(ActivityEvent.DESTROY))
        .subscribe(aLong -> {
          // After the game is passed the display and curTime freeze, so curTime keeps the
          // finishing time for the report.
          if (isPass) return;
          curTime = aLong / (1000f / 10);
          String s    = String.format("%.2f", curTime);
          mTvTimer.setText(s + "");
        });
  }

  @SuppressLint("SetTextI18n") private void addPrepareTimer() {
    TextView tv = new TextView(this);
    FrameLayout.LayoutParams params =
        new FrameLayout.LayoutParams(FrameLayout.LayoutParams.WRAP_CONTENT,
            FrameLayout.LayoutParams.WRAP_CONTENT);
    params.gravity = Gravity.CENTER;
    tv.setLayoutParams(params);
    tv.setTextSize(200);
    tv.setTextColor(getResources().getColor(R.color.red));
    FrameLayout decorView = (FrameLayout) getWindow().getDecorView().findViewById(android.R.id.content);
    decorView.addView(tv);
    RxUtils.dispose(mPrepareTimer);
    mPrepareTimer = Observable.interval(1, 1, TimeUnit.SECONDS)
        .subscribeOn(Schedulers.io())
        .observeOn(AndroidSchedulers.mainThread())
        .compose(getActivity().bindUntilEvent(ActivityEvent.DESTROY))
        .subscribe(aLong -> {
          long v = 5 - aLong;
          if (v <= 0) {
            RxUtils.dispose(mPrepareTimer);
            decorView.removeView(tv);
            initCountTimer();
            return;
          }
          tv.setText(v + "");
          AnimationSet set = (AnimationSet) AnimationUtils.loadAnimation(mContext, R.anim.anim_scale_prepare_text);
          tv.setAnimation(set);
          set.start();
        });
  }

  private boolean getPreAtyData() {
    wtId = getIntent().getIntExtra("KEY_WTID", -1);
    return wtId != -1;
  }

  private void init() {
    playBg(R.raw.bg_dancishibie);
    mPresenter = new DcPresenter(this);
    itemIndex = 0;
    initNetData();
  }

  /**
   * Rebuilding waits for mLlEven to be laid out, because the card size comes from the row's
   * measured height.
   */
  final void initView() {
    if (isDestroyed()) return;
    if (mViewList == null) mViewList = new ArrayList<>();
    mViewList.clear();
    mLlEven.removeAllViews();
    mLlOdd.removeAllViews();
    mLlEven.post(() -> {
      if (isDestroyed()) return;
      List<Child_V2_WordMemoryForTurn.PracListBean> list =
          mData.getPracList().get(itemIndex);
      int height      = mLlEven.getHeight();
      // Cards start square, as wide as the row is high. With 8 cards (4 per row), a height of 300
      // and a screen width of 1080, 4 × 300 = 1200 reaches the screen width, so each card shrinks
      // to 1080 / 4 = 270.
      int imgWidth    = (int) (height * 1f);
      int screenWidth = ScreenUtils.getScreenWidth();
      if (imgWidth * (list.size() / 2) >= screenWidth) {
        imgWidth = screenWidth / (list.size() / 2);
      }
      LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(imgWidth, height);
      // A weighted spacer is placed at both ends of each row so the free width is split evenly and
      // the cards sit in the middle.
      mLlEven.addView(getView());
      mLlOdd.addView(getView());
      for (int i = 0; i < list.size(); i++) {
        ReverseView reverseView = new ReverseView(mContext);
        reverseView.setLayoutParams(params);
        // Even card indexes go to the upper row and odd ones to the lower row, while mViewList
        // keeps the original order.
        if (i % 2 == 0) {
          mLlEven.addView(reverseView);
        } else {
          mLlOdd.addView(reverseView);
        }
        mViewList.add(reverseView);
      }
      mLlEven.addView(getView());
      mLlOdd.addView(getView());
      flushView();
    });
  }

  /**
   * A zero-size view with weight 1 that takes an equal share of a row's leftover space.
   */
  @NonNull private View getView() {
    View view = new View(mContext);
    LinearLayout.LayoutParams params =
        new LinearLayout.LayoutParams(0, 0);
    params.weight = 1;
    view.setLayoutParams(params);
    return view;
  }

  private void initNetData() {
    mPresenter.getWordMemoryForTurn(wtId, new NetObserver<BaseBean<Child_V2_WordMemoryForTurn>>() {
      // On a network error only the loading dialog is dismissed.
      @Override public void onError(ExceptionHandle.ResponseException e) {
        dismissProgressDialog();
      }

      @Override protected void onStart() {
        // Cancelling the loading dialog closes the activity.
        showProgressDialog(dialog -> finish());
      }

      // A nonzero error code closes the screen. Otherwise the data is stored, the first round is
      // built and the stopwatch starts.
      @Override public void onNext(BaseBean<Child_V2_WordMemoryForTurn> baseBean) {
        int errorCode = baseBean.getErrorCode();
        if (errorCode != 0) {
          ToastUtils.show("数据异常 (" + errorCode + ")");
          finish();
          return;
        }
        mData = baseBean.getBody();
        initView();
        initCountTimer();
      }

      @Override public void onComplete() {
        dismissProgressDialog();
      }
    });
  }

  private void flushView() {
    if (isDestroyed()) return;
    List<Child_V2_WordMemoryForTurn.PracListBean> list =
        mData.getPracList().get(itemIndex);
    for (int i = 0; i < list.size(); i++) {
      Child_V2_WordMemoryForTurn.PracListBean bean      = list.get(i);
      String                                    voiceUrl = UrlUtils.shouldResAddBaseUrl(bean.getVoice_url());
      String                                    imageUrl = UrlUtils.shouldResAddBaseUrl(bean.getImg_url());
      String                                    wordText = bean.getWord_text();
      // The right-option value is stored as the view's tag, and result treats two face-up cards
      // with equal tags as a pair.
      int                                       answer   = bean.getRightOption();
      ReverseView                               view     = mViewList.get(i);
      view.setClickable(true);
      view.setText(wordText);
      view.setImageUrl(imageUrl);
      view.setTag(answer);
      view.setOnClickListener(v -> {
        if (isAnimRun) {
          // The click is still reported to analytics even when it is ignored.
          SensorsDataAutoTrackHelper.trackViewOnClick(v);
          return;
        }
        // The side is read before the flip. Only a card that was showing its back plays the flip
        // sound and its word audio, and only that card runs result once the animation ends.
        boolean front = view.isFront();
        if (!front) {
          playVoice1(R.raw.fanpai, null);
          playVoice(voiceUrl, null);
        }
        view.flip(front, new AnimatorListenerAdapter() {
          @Override public void onAnimationStart(Animator animation) {
            isAnimRun = true;
          }

          @Override public void onAnimationEnd(Animator animation) {
            isAnimRun = false;
            if (!front) result(view);
          }
        });
        SensorsDataAutoTrackHelper.trackViewOnClick(v);
      });
    }
  }

  /**
   * Runs after the card in view has turned face up. It checks for a match first, then turns other
   * cards back, then checks whether the round is over.
   */
  final void result(ReverseView view) {
    for (int i = 0; i < mViewList.size(); i++) {
      ReverseView v     = mViewList.get(i);
      boolean     front = v.isFront();
      Object      tag   = v.getTag();
      Object      tag1  = view.getTag();
      // Skips the card itself, face-down cards and cards with a different answer tag. The first
      // equal-tagged face-up card forms a pair, and both cards are hidden and made unclickable.
      if (view == v || !front || !tag.equals(tag1)) continue;
      v.setVisibility(View.INVISIBLE);
      v.setClickable(false);
      view.setVisibility(View.INVISIBLE);
      view.setClickable(false);
      playVoice1(R.raw.fanpai_true, null);
      break;
    }
    // Any other card that is still visible and face up is turned back together with the clicked
    // card. This covers a mismatch; a matched partner is already invisible, so it is skipped.
    for (ReverseView v : mViewList) {
      boolean front = v.isFront();
      if (v != view && v.getVisibility() == View.VISIBLE && front) {
        v.flip(front, new AnimatorListenerAdapter() {
          @Override public void onAnimationStart(Animator animation) {
            isAnimRun = true;
          }

          @Override public void onAnimationEnd(Animator animation) {
            isAnimRun = false;
          }
        });
        view.flip(front, null);
      }
    }
    boolean visible = true;
    // The round ends only when every card in mViewList is INVISIBLE.
    for (int i = 0; i < mViewList.size(); i++) {
      ReverseView v = mViewList.get(i);
      if (v.getVisibility() != View.INVISIBLE) {
        visible = false;
        break;
      }
    }
    if (visible) {
      itemIndex++;
      // More rounds remain, so the rows are rebuilt for the next round.
      if (itemIndex < mData.getPracList().size()) {
        initView();
      } else if (itemIndex == mData.getPracList().size()) {
        isPass = true;
        //通关
        int time = (int) curTime;
        mPresenter.getWordEndLearn(wtId, 1, time, new NetObserver<BaseBean<Object>>() {
          @Override public void onError(ExceptionHandle.ResponseException e) {
            isPass = false;
            dismissProgressDialog();
            // If the report fails, isPass is cleared and the last round is rebuilt so it can be
            // played again before another report is tried.
            itemIndex = mData.getPracList().size() - 1;
            initView();
          }

          @Override protected void onStart() {
            showProgressDialog();
          }

          @Override public void onNext(BaseBean<Object> baseBean) {
            int errorCode = baseBean.getErrorCode();
            if (errorCode != 0) {
              isPass = false;
              ToastUtils.show("数据异常 (" + errorCode + ")");
              itemIndex = mData.getPracList().size() - 1;
              initView();
              return;
            }
            // Closing the score dialog records the analytics event, closes this screen and posts
            // REFLASH_DC_ITEM on RxBus for subscribers to refresh.
            new ScoreDialog(mContext, "单词记忆用时", time, dialog -> {
              dialog.dismiss();
              HashMap<String, Object> properties = new HashMap<>();
              AnalysisUtils.getInstance().addAnalysisEventNew(getActivity(),
                  "WordRemember", properties);
              finish();
              RxBus.getInstance().post(new EventMsg<>("REFLASH_DC_ITEM", null));
            }).show();
          }

          @Override public void onComplete() {
            dismissProgressDialog();
          }
        });
      }
    }
  }
}
