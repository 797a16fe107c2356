/*
 * Shows the score of a finished situational-learning exercise, uploads the recorded results, and
 * lets the user share, redo or replay. onCreate reads the extras, closes on missing data, binds
 * the layout and calls postFile. postFile sends the recordings through EnlightenPresenter and
 * retries on errors. Its response supplies mSids and mShareLink, which the scan button and the
 * share grid need. initView averages the per-sentence scores, initData wires the share adapter,
 * and onActivityResult forwards share results to UMShareAPI.
 */
package com.syvotix.english.children.ui.activity;

import android.Manifest;
import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.Intent;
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
import com.syvotix.english.children.index.IndexAty;
import com.syvotix.english.children.bean.EndLearnedBean;
import com.syvotix.english.children.bean.EventMsg;
import com.syvotix.english.children.bean.GetVideoQuestionListBean;
import com.syvotix.english.children.bean.RecordUploadJsonBean;
import com.syvotix.english.children.listener.U_ShareListener;
import com.syvotix.english.children.net.ExceptionHandle;
import com.syvotix.english.children.net.NetObserver;
import com.syvotix.english.children.presenter.EnlightenPresenter;
import com.syvotix.english.children.subtitle.srt.SubtitlesModel;
import com.syvotix.english.children.ui.adapter.ShareAdapter;
import com.syvotix.english.children.ui.view.DesignBtnView;
import com.syvotix.english.children.util.RxBus;
import com.syvotix.english.children.util.TimeUtils;
import com.syvotix.english.children.util.TipUtils;
import com.syvotix.english.children.util.ToastUtils;
import com.syvotix.english.children.util.sdk3rd.U_ShareUtils;
import com.orhanobut.logger.Logger;
import com.tbruyelle.rxpermissions2.RxPermissions;
import com.umeng.analytics.MobclickAgent;
import com.umeng.socialize.UMShareAPI;
import com.umeng.socialize.bean.SHARE_MEDIA;

import java.util.ArrayList;

/**
 * 情景学习分数页
 */

public class HomeQJXX_ResultActivity extends BaseActivity {
    @BindView(R.id.qjxx_result_back)
    ImageView mBackIv;
    @BindView(R.id.qjxx_result_fen)
    TextView mTextView;
    @BindView(R.id.rlv_share)
    RecyclerView mRecyclerView;
    @BindView(R.id.qjxx_result_redo)
    DesignBtnView mRedoView;
    @BindView(R.id.qjxx_result_scan)
    DesignBtnView mScanView;
    ShareAdapter mShareAdapter;
    private int mQid;
    private ArrayList<RecordUploadJsonBean> mJsonBeanList;
    private GetVideoQuestionListBean.DataBean.VideoListBean mVideoListBean;
    /**
     * Assigned from the upload response, so it stays null until postFile succeeds; it is then
     * passed on to HomeQJXX_CompleteAty.
     */
    private String mSids;
    ArrayList<SubtitlesModel> mSrtList;
    private String mImgPath;
    /**
     * Average score shown on screen and used in the share title.
     */
    private int mV;
    private EnlightenPresenter mPresenter;
    /**
     * Set only by a successful upload response; while it is null, a share tap re-sends the upload
     * instead of sharing.
     */
    private String mShareLink;
    private String mImgUrl;

    @Override
    protected void distributeEvent(EventMsg msg) {
        if ("GO2GC".equals(msg.getTag())) {
            finish();
        }
    }

    @Override
    protected boolean initFullscreen() {
        return true;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        getPreAtyData();
        // mSids is not checked because it comes from the upload response, not the intent.
        if (mSrtList == null || mQid == -1 || mVideoListBean == null || mJsonBeanList == null) {
            ToastUtils.show("数据异常");
            finish();
            return;
        }
        mPresenter = new EnlightenPresenter(mContext);
        setContentView(R.layout.aty_qjxx_result);
        ButterKnife.bind(this);
        // The upload starts before view setup; its progress dialog covers the screen until
        // onComplete or onError.
        postFile();

        initView();
        initData();
    }

    /**
     * mTryAgain counts down from fTryTime, allowing at most 10 automatic retries across the
     * screen's life.
     */
    private final int fTryTime = 10;
    private int mTryAgain = fTryTime;

    private void postFile() {
        mPresenter.postEndLearnedBean(
                IndexAty.CATE_ID_QJXX,
                mQid,
                mJsonBeanList,
                new NetObserver<EndLearnedBean>() {
                    @Override
                    public void onError(ExceptionHandle.ResponseThrowable throwable) {
                        Logger.e(throwable.getMessage());
                        dismissProgressDialog();
                        // Each failure retries while attempts remain, and the toast shows the
                        // attempt number: the first failure drops mTryAgain to 9 and shows 10 - 9
                        // = 1. Once the tenth retry fails, nothing more is sent.
                        if (mTryAgain > 0) {
                            mTryAgain--;
                            ToastUtils.show("请求失败,重试" + (fTryTime - mTryAgain));
                            postFile();
                        }
                    }

                    @Override
                    protected void onStart() {
                        showProgressDialog();
                    }

                    @Override
                    public void onNext(EndLearnedBean bean) {
                        int code = bean.getCode();
                        // A non-zero code means the server rejected the upload; the screen closes
                        // and asks the user to try again.
                        if (code != 0) {
                            Logger.d("code=" + code + ", msg=" + bean.getMsg());
                            finish();
                            ToastUtils.show("数据同步异常,请重试 (" + code + ")");
                            return;
                        }
                        mSids = bean.getData().getSids();
                        mShareLink = bean.getData().getShareLink();
                    }

                    @Override
                    public void onComplete() {
                        dismissProgressDialog();
                        // Tip qjxx_3 is shown once the upload stream completes.
                        TipUtils.getInstance().show(
                                (Activity) mContext, R.drawable._2_3_3, "qjxx_3");
                    }
                }
        );
    }

    private void getPreAtyData() {
        mQid = getIntent().getIntExtra("qid", -1);
        mJsonBeanList = getIntent().getParcelableArrayListExtra("mJsonBeanList");
        mVideoListBean = getIntent().getParcelableExtra("videoListBean");
        mSrtList = getIntent().getParcelableArrayListExtra("mSrtList");
        mImgPath = getIntent().getStringExtra("mImgPath");
        mImgUrl = getIntent().getStringExtra("img_url");
    }

    @NonNull
    @Override
    protected int initScreenOrientation() {
        return HORIZONTAL;
    }

    @SuppressLint("SetTextI18n")
    private void initView() {
        // The view's background must be an AnimationDrawable for this cast and the star animation
        // to work.
        AnimationDrawable animationDrawable = ((AnimationDrawable) findViewById(R.id.ll_anim_yellow_star).getBackground());
        animationDrawable.start();

        mRecyclerView.setLayoutManager(new GridLayoutManager(mContext, 5));

        // Sums each entry's score truncated to an int, and builds an "a + b + c" string for the
        // log.
        int allScore = 0;
        String text = "";
        for (int i = 0; i < mJsonBeanList.size(); i++) {
            int score = (int) mJsonBeanList.get(i).getScore();
            allScore += score;
            text += score;
            if (i != mJsonBeanList.size() - 1) {
                text += " + ";
            }
        }
        // Integer division gives the average rounded down; e.g. scores 80, 91 and 75 sum to 246,
        // and 246 / 3 = 82.
        mV = allScore / mJsonBeanList.size();
        mTextView.setText(mV + "");
        String X = "总分 = " + text + " = " + allScore + ", 得分 = " + allScore + "/" + mJsonBeanList.size() + " = " + mV;
        Logger.t("分数").d(X);
    }

    private void initData() {
        mShareAdapter = new ShareAdapter(mContext);
        mRecyclerView.setAdapter(mShareAdapter);

        // 分享监听
        U_ShareListener listener = new U_ShareListener(mContext) {
            @Override
            public void onResult(SHARE_MEDIA share_media) {
                super.onResult(share_media);
                clickable = true;
            }

            @Override
            public void onError(SHARE_MEDIA share_media, Throwable throwable) {
                super.onError(share_media, throwable);
                clickable = true;
            }

            @Override
            public void onCancel(SHARE_MEDIA share_media) {
                super.onCancel(share_media);
                clickable = true;
            }
        };
        // The adapter passes the tapped position; clickable blocks a second share while one is
        // running.
        mShareAdapter.setListener(integer -> {
            if (!clickable) {
                return;
            }
            clickable = false;
            String title = "我在" + getString(R.string.app_name) + "的情景故事中获得了" + mV + "分";
            String content = getString(R.string.share_content);
            // Without a share link the upload is sent again and the tap is released, so the user
            // can retry once the link arrives.
            if (mShareLink == null) {
                ToastUtils.show("正在获取分享信息,请稍候");
                postFile();
                clickable = true;
                return;
            }
            // Each link gets shareType = position + 1 and a millisecond timestamp; e.g. position 2
            // appends shareType=3 and what= the current time in yyyyMMddHHmmssSSS.
            String link = mShareLink + "&shareType=" + (integer + 1) + "&what=" +
                    TimeUtils.getDate("yyyyMMddHHmmssSSS");
            // Positions 0 to 4 map to WeChat, WeChat Moments, QQ, QZone and Weibo; Weibo uses its
            // own content string.
            switch (integer) {
                case 0:
                    U_ShareUtils.shareWx(this, mImgPath, title, content, link, listener);
                    break;
                case 1:
                    U_ShareUtils.shareWxCircle(this, mImgPath, title, content, link, listener);
                    break;
                case 2:
                    // QQ sharing first requests external storage write permission; the share runs
                    // in the subscriber once the request emits.
                    new RxPermissions(this)
                            .request(Manifest.permission.WRITE_EXTERNAL_STORAGE)
                            .subscribe(aBoolean -> U_ShareUtils.shareQQ(this, mImgPath, title, content, link, listener));
                    break;
                case 3:
                    U_ShareUtils.shareQZone(this, mImgPath, title, content, link, listener);
                    break;
                case 4:
                    U_ShareUtils.shareWeibo(this, mImgPath, title,
                            mContext.getString(R.string.sina_content), link, listener);
                    break;
            }
        });
    }

    @Override
    public void onBackPressed() {
        super.onBackPressed();
        MobclickAgent.onEvent(mContext, "scenescore_back");
    }

    /**
     * Shared by the share tap handler and the share listener; false while a share is in progress.
     */
    private boolean clickable = true;

    @OnClick({R.id.qjxx_result_back, R.id.qjxx_result_redo, R.id.qjxx_result_scan})
    public void onViewClicked(View view) {
        switch (view.getId()) {
            case R.id.qjxx_result_back:
                MobclickAgent.onEvent(mContext, "scenescore_back");
                finish();
                break;
            // Redo closes this screen and posts QJXX_REDO on the bus for the screen that restarts
            // the exercise.
            case R.id.qjxx_result_redo:
                MobclickAgent.onEvent(mContext, "scenescore_again");
                finish();
                RxBus.getInstance().post(new EventMsg<>("QJXX_REDO", null));
                break;
            // Opens the replay screen with the same extras plus mSids; if the upload has not
            // returned yet, mSids is null and that screen closes itself with a toast.
            case R.id.qjxx_result_scan:
                MobclickAgent.onEvent(mContext, "scenescore_check");
                Intent intent = new Intent(mContext, HomeQJXX_CompleteAty.class);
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

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Share SDKs report back through activity results, so these are handed to UMShareAPI to
        // complete the share callbacks.
        UMShareAPI.get(this).onActivityResult(requestCode, resultCode, data);
    }
}
