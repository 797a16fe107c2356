/*
 * Shows the result of a review session. It reads the recorded answers, the lesson id and a
 * background image path from the launching intent, uploads the recordings at once through the
 * presenter, and displays an averaged score over the image. getPreAtyData must run first, because
 * the null check, the upload and the score text all depend on the fields it fills. The buttons
 * close the screen, close it and post a review-again event on RxBus, or open the course purchase
 * screen.
 */
package com.syvotix.english.children.index.mine.reservation;

import android.annotation.SuppressLint;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.graphics.Color;
import android.graphics.drawable.AnimationDrawable;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.syvotix.english.children.R;
import com.syvotix.english.children.base.BaseActivity;
import com.syvotix.english.children.bean.EventMsg;
import com.syvotix.english.children.bean.RecordUploadJsonBean;
import com.syvotix.english.children.bean.token_version.BaseBean;
import com.syvotix.english.children.index.mine.buy_course.BuyMenuAty;
import com.syvotix.english.children.net.ExceptionHandle;
import com.syvotix.english.children.net.NetObserver;
import com.syvotix.english.children.ui.view.DesignBtnView;
import com.syvotix.english.children.util.ImageUtils;
import com.syvotix.english.children.util.RxBus;
import com.syvotix.english.children.util.ToastUtils;
import com.blankj.utilcode.util.BarUtils;

import java.util.ArrayList;

public class FuxiResultAty extends BaseActivity<FuxiResultPresenter> implements FuxiResultView {

    @BindView(R.id.gsgd_result_fen)
    TextView mTextView;
    @BindView(R.id.gsgd_result_back)
    ImageView mBackIv;
    @BindView(R.id.gsgd_result_jixu)
    DesignBtnView mJiXuView;
    @BindView(R.id.gsgd_result_one2one)
    DesignBtnView mOne2OneView;

    /**
     * Lesson id from the intent, or -1 when the extra is absent; it is sent as the lesson id of
     * the upload.
     */
    private int mSubjectId;
    private String mImgPath;
    /**
     * Displayed score. It stays 0 when the answer list is empty, because the averaging is skipped.
     */
    private int mSum;

    @Override
    protected FuxiResultPresenter createPresenter() {
        return new FuxiResultPresenter(this);
    }

    @Override
    protected boolean initFullscreen() {
        return true;
    }

    @Override
    protected int initScreenOrientation() {
        return ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        getPreAtyData();
        // Only a missing list stops the screen here, before the layout is set or any views are
        // bound. An empty list passes, shows a score of 0 and sends an upload with no recordings.
        if (mJsonBeanList == null) {
            ToastUtils.show("数据异常");
            finish();
            return;
        }

        setContentView(R.layout.aty_fuxi_result);
        BarUtils.setStatusBarColor(getActivity(), Color.BLACK);
        ButterKnife.bind(this);

        // The upload starts as soon as the screen opens. Its outcome only produces toasts and
        // never changes what is displayed.
        postFile();

        initView();
        initData();
    }

    private void postFile() {
        FuxiResultPresenter presenter = this.mPresenter;
        presenter.postEndVipReViewLearned(mSubjectId, mJsonBeanList, new NetObserver<BaseBean<Object>>() {
            @Override
            public void onError(ExceptionHandle.ResponseException e) {
                ToastUtils.show("网络连接错误");
            }

            @Override
            public void onNext(BaseBean<Object> baseBean) {
                int errorCode = baseBean.getErrorCode();
                // A non-zero server error code is shown in the toast; a zero code produces no
                // message.
                if (errorCode != 0) {
                    ToastUtils.show("结束请求提交失败 (" + errorCode + ")");
                }
            }

            @Override
            public void onComplete() {

            }
        });
    }

    private ArrayList<RecordUploadJsonBean> mJsonBeanList;

    private void getPreAtyData() {
        mJsonBeanList = getIntent().getParcelableArrayListExtra("mJsonBeanList");
        mImgPath = getIntent().getStringExtra("mImgPath");
        mSubjectId = getIntent().getIntExtra("mSubjectId", -1);
        // An empty list returns before the division, which would otherwise divide by zero.
        if (mJsonBeanList == null || mJsonBeanList.isEmpty()) {
            return;
        }

        int sum = 0;
        for (RecordUploadJsonBean jsonBean : mJsonBeanList) {
            sum += jsonBean.getScore();
        }
        // Average score scaled by 20, multiplied before the integer division: scores 3, 4, 4
        // give 220 / 3 = 73.
        mSum = sum*20/mJsonBeanList.size();
    }

    @SuppressLint("SetTextI18n")
    private void initView() {
        // The star animation is the background of ll_anim_yellow_star, which must be an
        // AnimationDrawable for this cast to hold.
        AnimationDrawable animationDrawable = (AnimationDrawable) findViewById(R.id.ll_anim_yellow_star).getBackground();
        animationDrawable.start();

        mTextView.setText(mSum + "");
        ImageUtils.loadImage(mContext, mImgPath, (ImageView) findViewById(R.id.bg_iv));

        mOne2OneView.setVisibility(View.VISIBLE);
    }

    private void initData() {

    }

    @OnClick({R.id.gsgd_result_back, R.id.gsgd_result_jixu, R.id.gsgd_result_one2one})
    public void onViewClicked(View view) {
        switch (view.getId()) {
            case R.id.gsgd_result_back:
                finish();
                break;
            case R.id.gsgd_result_jixu:
                finish();
                // Unlike back, this also posts FUXI_AGAIN with no payload on RxBus for any
                // subscriber to act on.
                RxBus.getInstance().post(new EventMsg<Object>("FUXI_AGAIN", null));
                break;
            case R.id.gsgd_result_one2one:
                // This screen stays open beneath the purchase screen.
                startActivity(new Intent(mContext, BuyMenuAty.class));
                break;
        }
    }
}
