/*
 * Shows the score screen after a speaking exercise and syncs the recorded answers to the server.
 * onCreate reads the exercise data from the intent and closes the screen if a required piece is
 * missing. Otherwise it uploads the answer list through EnlightenPresenter, shows the average
 * score and wires five share targets. The upload fills mSids and mShareLink, which stay null until
 * it succeeds; the share buttons and the scan button read them later. The scan button forwards the
 * same data to KyResultEndAty, and a "GO2GC" event from that screen closes this one too.
 */
package com.syvotix.english.children.ui.activity.v2;

import android.Manifest;
import android.annotation.SuppressLint;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.graphics.drawable.AnimationDrawable;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.syvotix.english.children.R;
import com.syvotix.english.children.bean.EndLearnedBean;
import com.syvotix.english.children.bean.EventMsg;
import com.syvotix.english.children.bean.GetVideoQuestionListBean;
import com.syvotix.english.children.bean.RecordUploadJsonBean;
import com.syvotix.english.children.listener.U_ShareListener;
import com.syvotix.english.children.net.ExceptionHandle;
import com.syvotix.english.children.net.NetObserver;
import com.syvotix.english.children.presenter.EnlightenPresenter;
import com.syvotix.english.children.subtitle.srt.SubtitlesModel;
import com.syvotix.english.children.ui.activity.BaseActivity;
import com.syvotix.english.children.ui.activity.IndexAty;
import com.syvotix.english.children.ui.adapter.ShareAdapter;
import com.syvotix.english.children.ui.view.DesignBtnView;
import com.syvotix.english.children.util.RxBus;
import com.syvotix.english.children.util.TimeUtils;
import com.syvotix.english.children.util.ToastUtils;
import com.syvotix.english.children.util.sdk3rd.U_ShareUtils;
import com.orhanobut.logger.Logger;
import com.tbruyelle.rxpermissions2.RxPermissions;
import com.umeng.analytics.MobclickAgent;
import com.umeng.socialize.UMShareAPI;
import com.umeng.socialize.bean.SHARE_MEDIA;

import java.util.ArrayList;

public class KyResultAty extends BaseActivity {
  @BindView(R.id.qjxx_result_back) ImageView mBackIv;
  @BindView(R.id.rlv_share) RecyclerView mRecyclerView;
  @BindView(R.id.qjxx_result_fen) TextView mTextView;
  @BindView(R.id.qjxx_result_redo) DesignBtnView mRedoView;
  @BindView(R.id.qjxx_result_scan) DesignBtnView mScanView;

  private EnlightenPresenter mPresenter;
  ShareAdapter mShareAdapter;
  ArrayList<SubtitlesModel> mSrtList;
  private int mQid;
  private ArrayList<RecordUploadJsonBean> mJsonBeanList;
  private GetVideoQuestionListBean.DataBean.VideoListBean mVideoListBean;
  private int mV;
  private String mImgPath;
  private String mImgUrl;
  private String mSids;
  private String mShareLink;

  /**
   * Upload retry budget. mTryAgain counts down from it and is never reset, so it also covers
   * uploads restarted from the share buttons.
   */
  private final int fTryTime = 10;
  private int mTryAgain = fTryTime;
  /**
   * Cleared when a share starts and set again by each share listener callback, so a second tap
   * cannot start an overlapping share.
   */
  private boolean clickable = true;

  @Override protected void onCreate(Bundle savedInstanceState) {
    super.onCreate(savedInstanceState);
    getPreAtyData();
    // Validation runs before setContentView, so on bad data the activity finishes without
    // inflating the layout or binding views. mImgPath and mImgUrl are not checked and may be null.
    if (mSrtList == null || mQid == -1 || mVideoListBean == null || mJsonBeanList == null || mJsonBeanList.isEmpty()) {
      ToastUtils.show("数据异常");
      finish();
    } else {
      mPresenter = new EnlightenPresenter(mContext);
      setContentView(R.layout.aty_qjxx_result);
      ButterKnife.bind(this);
      // The upload starts before the views are filled in; its results are only read later, by
      // clicks.
      postFile();
      initView();
      initData();
    }
  }

  @Override protected void distributeEvent(EventMsg msg) {
    if ("GO2GC".equals(msg.getTag())) {
      finish();
    }
  }

  private void postFile() {
    mPresenter.postEndLearnedBean(IndexAty.CATE_ID_QJXX, mQid, mJsonBeanList,
        new NetObserver<EndLearnedBean>() {
          // Each failure dismisses the dialog and retries while budget remains. With fTryTime 10,
          // the first failure leaves mTryAgain at 9 and shows retry number 1; after the tenth
          // retry fails, no more are made.
          @Override public void onError(ExceptionHandle.ResponseThrowable e) {
            Logger.e(e.getMessage());
            dismissProgressDialog();
            if (mTryAgain > 0) {
              --mTryAgain;
              ToastUtils.show("请求失败,重试" + (fTryTime - mTryAgain));
              postFile();
            }
          }

          @Override protected void onStart() {
            showProgressDialog();
          }

          @Override public void onNext(EndLearnedBean endLearnedBean) {
            int code = endLearnedBean.getCode();
            // A non-zero code closes the screen before mSids and mShareLink are set.
            if (code != 0) {
              Logger.d("code=" + code + ", msg=" + endLearnedBean.getMsg());
              finish();
              ToastUtils.show("数据同步异常,请重试 (" + code + ")");
              return;
            }
            // The share click handler and the scan button both depend on these two values.
            mSids = endLearnedBean.getData().getSids();
            mShareLink = endLearnedBean.getData().getShareLink();
          }

          @Override public void onComplete() {
            dismissProgressDialog();
          }
        });
  }

  private void getPreAtyData() {
    mQid = getIntent().getIntExtra("qid", -1);
    mJsonBeanList = getIntent().getParcelableArrayListExtra("mJsonBeanList");
    mVideoListBean = getIntent().getParcelableExtra("videoListBean");
    mSrtList = getIntent().getParcelableArrayListExtra("mSrtList");
    mImgPath = getIntent().getStringExtra("mImgPath");
    mImgUrl = getIntent().getStringExtra("img_url");
  }

  @SuppressLint("SetTextI18n") private void initView() {
    // 星星动画
    AnimationDrawable anim = (AnimationDrawable) findViewById(R.id.ll_anim_yellow_star).getBackground();
    anim.start();

    // 分享列表
    mRecyclerView.setLayoutManager(new GridLayoutManager(mContext, 5));

    // 分数
    String s = "";
    // Each score is truncated to an int before summing, then the total is integer-divided by the
    // count. So 85.6, 90.2 and 70.9 become 85 + 90 + 70 = 245, and 245 / 3 = 81. onCreate rejected
    // an empty list, so the count here is never zero.
    int total = 0;
    for (int i = 0; i < mJsonBeanList.size(); i++) {
      double score = mJsonBeanList.get(i).getScore();
      int s2 = (int) score;
      total += s2;
      s += s2;
      if (i != mJsonBeanList.size() - 1) s += " + ";
    }
    mV = total / mJsonBeanList.size();
    mTextView.setText(mV + "");
    String log = "总分 = " + s + " = " + total + ", 得分 = " + total + "/" + mJsonBeanList.size() + " = " + mV;
    Logger.t("分数").d(log);
  }

  private void initData() {
    mShareAdapter = new ShareAdapter(mContext);
    mRecyclerView.setAdapter(mShareAdapter);
    U_ShareListener listener = new U_ShareListener(mContext) {
      @Override public void onResult(SHARE_MEDIA share_media) {
        super.onResult(share_media);
        clickable = true;
      }

      @Override public void onError(SHARE_MEDIA share_media, Throwable throwable) {
        super.onError(share_media, throwable);
        clickable = true;
      }

      @Override public void onCancel(SHARE_MEDIA share_media) {
        super.onCancel(share_media);
        clickable = true;
      }
    };

    mShareAdapter.setListener((position) -> {
      if (!clickable) return;
      clickable = false;

      String title = "我在" + getString(R.string.app_name) + "的口语练习中获得了" + mV + "分";
      String content = getString(R.string.share_content);
      String content2 = mContext.getString(R.string.sina_content);
      // With no share link yet, the tap restarts the upload and releases the click lock at once,
      // so the user can tap again after the link arrives.
      if (mShareLink == null) {
        ToastUtils.show("正在获取分享信息,请稍候");
        postFile();
        clickable = true;
        return;
      }
      // shareType is the 1-based target, so position 2 sends shareType=3. The millisecond
      // timestamp makes each link distinct.
      String url = mShareLink + "&shareType=" + (position + 1) + "&what=" + TimeUtils.getDate("yyyyMMddHHmmssSSS");
      switch (position) {
        case 0:
          U_ShareUtils.shareWx(this, mImgPath, title, content, url, listener);
          break;
        case 1:
          U_ShareUtils.shareWxCircle(this, mImgPath, title, content, url, listener);
          break;
        case 2:
          // This target asks for write-storage permission first and shares from the subscription
          // callback.
          new RxPermissions(this).request(Manifest.permission.WRITE_EXTERNAL_STORAGE)
              .subscribe((aBoolean) -> U_ShareUtils.shareQQ(this, mImgPath, title, content, url, listener));
          break;
        case 3:
          U_ShareUtils.shareQZone(this, mImgPath, title, content, url, listener);
          break;
        case 4:
          // The last target uses a separate content string resource instead of share_content.
          U_ShareUtils.shareWeibo(this, mImgPath, title, content2, url, listener);
          break;
        default:
          break;
      }
    });
  }

  @Override public void onBackPressed() {
    super.onBackPressed();
    MobclickAgent.onEvent(mContext, "scenescore_back");
  }

  @OnClick({ R.id.qjxx_result_back, R.id.qjxx_result_redo, R.id.qjxx_result_scan })
  public void onViewClicked(View view) {
    switch (view.getId()) {
      case R.id.qjxx_result_back:
        MobclickAgent.onEvent(mContext, "scenescore_back");
        finish();
        break;
      case R.id.qjxx_result_redo:
        MobclickAgent.onEvent(mContext, "scenescore_again");
        // The screen closes first, then the redo event is posted with no payload.
        finish();
        RxBus.getInstance().post(new EventMsg("QJXX_REDO", null));
        break;
      // Forwards the exercise data and mSids to the replay screen. If the upload has not succeeded
      // yet, mSids is null and KyResultEndAty rejects the data and closes.
      case R.id.qjxx_result_scan:
        MobclickAgent.onEvent(mContext, "scenescore_check");
        Intent intent = new Intent(mContext, KyResultEndAty.class);
        intent.putExtra("qid", mQid);
        intent.putExtra("videoListBean", mVideoListBean);
        intent.putParcelableArrayListExtra("mSrtList", mSrtList);
        intent.putParcelableArrayListExtra("mJsonBeanList", mJsonBeanList);
        intent.putExtra("mSids", mSids);
        intent.putExtra("img_url", mImgUrl);
        startActivity(intent);
        break;
    }
  }

  @Override protected void onActivityResult(int requestCode, int resultCode, Intent data) {
    super.onActivityResult(requestCode, resultCode, data);
    // Passes activity results on to the share SDK, which needs them to report share outcomes to
    // its listeners.
    UMShareAPI.get(this).onActivityResult(requestCode, resultCode, data);
  }

  @Override protected boolean initFullscreen() {
    return true;
  }

  /**
   * Together with initFullscreen, this BaseActivity hook makes the screen full-screen and fixed to
   * landscape.
   */
  @NonNull @Override protected int initScreenOrientation() {
    return ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE;
  }
}
