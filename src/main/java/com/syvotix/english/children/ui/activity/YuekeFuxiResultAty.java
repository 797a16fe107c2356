/*
 * Result screen shown in landscape and fullscreen after a review session. onCreate reads the
 * recorded answers, a background image path and a subject id from the intent, and averages the
 * scores into the number shown. It then submits the answers through VipPresenter and starts a star
 * animation over the background image. Buttons close the screen, open BuyMenuAty, or close the
 * screen and post a FUXI_AGAIN event on RxBus.
 */
package com.syvotix.english.children.ui.activity;

import android.annotation.SuppressLint;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.graphics.drawable.AnimationDrawable;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.syvotix.english.children.R;
import com.syvotix.english.children.bean.EndVipReViewLearnedBean;
import com.syvotix.english.children.bean.EventMsg;
import com.syvotix.english.children.bean.RecordUploadJsonBean;
import com.syvotix.english.children.index.mine.buy_course.BuyMenuAty;
import com.syvotix.english.children.net.ExceptionHandle;
import com.syvotix.english.children.net.NetObserver;
import com.syvotix.english.children.presenter.VipPresenter;
import com.syvotix.english.children.ui.view.DesignBtnView;
import com.syvotix.english.children.util.ImageUtils;
import com.syvotix.english.children.util.RxBus;
import com.syvotix.english.children.util.ToastUtils;

import java.util.ArrayList;

public class YuekeFuxiResultAty extends BaseActivity {

    @BindView(R.id.gsgd_result_back)
    ImageView mBackIv;
    @BindView(R.id.gsgd_result_fen)
    TextView mTextView;
    @BindView(R.id.gsgd_result_one2one)
    DesignBtnView mOne2OneView;
    @BindView(R.id.gsgd_result_jixu)
    DesignBtnView mJiXuView;
    private ArrayList<RecordUploadJsonBean> mJsonBeanList;
    private String mImgPath;
    private int mSum;
    private int mSubjectId;
    private VipPresenter mPresenter;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The intent data is read before setContentView, so a missing list ends the screen without
        // inflating the layout.
        getPreAtyData();
        // Only a null list is rejected; an empty list continues with a score of 0.
        if (mJsonBeanList == null) {
            ToastUtils.show("数据异常");
            finish();
            return;
        }
        mPresenter = new VipPresenter(mContext);
        setContentView(R.layout.aty_fuxi_result);
        ButterKnife.bind(this);
        // The submission starts after binding, and the screen does not wait for it or show
        // progress.
        postFile();
        initView();
        initData();
    }

    @Override
    protected boolean initFullscreen() {
        return true;
    }

    /**
     * VIP结束复习提交文件
     */
    private void postFile() {
        mPresenter.postEndVipReViewLearned(mSubjectId, mJsonBeanList, new NetObserver<EndVipReViewLearnedBean>() {

            @Override
            public void onError(ExceptionHandle.ResponseThrowable e) {
                // A failed submission only shows a toast; the screen stays open and no retry is
                // made.
                ToastUtils.show("网络连接错误");
            }

            @Override
            public void onNext(EndVipReViewLearnedBean endVipReViewLearnedBean) {
                int code = endVipReViewLearnedBean.getCode();
                if (code != 0) {
                    // A non-zero code is shown inside the toast, for example "(3)".
                    ToastUtils.show("结束请求提交失败 (" + code + ")");
                }
            }

            @Override
            public void onComplete() {
            }
        });
    }

    @NonNull
    @Override
    protected int initScreenOrientation() {
        // 横屏
        return ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE;
    }

    // 接收上一个Activity发送过来的数据
    private void getPreAtyData() {
        mJsonBeanList = getIntent().getParcelableArrayListExtra("mJsonBeanList");
        mImgPath = getIntent().getStringExtra("mImgPath");
        // If no subject id was sent, -1 is passed on to the submission.
        mSubjectId = getIntent().getIntExtra("mSubjectId", -1);
        // Returning here on an empty list avoids a division by zero and leaves mSum at 0.
        if (mJsonBeanList == null || mJsonBeanList.isEmpty()) {
            return;
        }
        int sum = 0;
        for (RecordUploadJsonBean b : mJsonBeanList) {
            sum+=b.getScore();
        }
        // Integer division happens before the multiplication by 20. Example: scores 3, 4 and 4 sum
        // to 11, 11 / 3 = 3, and 3 × 20 = 60.
        mSum = (sum/mJsonBeanList.size())*20;
    }

    @SuppressLint("SetTextI18n")
    private void initView() {
        View gifImageView = findViewById(R.id.ll_anim_yellow_star);
        // 开始动画
        AnimationDrawable rocketAnimation = (AnimationDrawable) gifImageView.getBackground();
        rocketAnimation.start();
        mTextView.setText(mSum+"");
        ImageView bg = (ImageView) findViewById(R.id.bg_iv);
        // The background image comes from the path passed in by the previous screen.
        ImageUtils.loadImage(mContext, mImgPath, bg);
    }

    private void initData() {
    }

    @OnClick({R.id.gsgd_result_back, R.id.gsgd_result_one2one, R.id.gsgd_result_jixu})
    public void onViewClicked(View view) {
        switch (view.getId()) {
            case R.id.gsgd_result_back:
                finish();
                break;
            case R.id.gsgd_result_one2one:
                // Opens the purchase menu and leaves this screen on the back stack.
                Intent buyIntent = new Intent(mContext,BuyMenuAty.class);
                startActivity(buyIntent);
                break;
            case R.id.gsgd_result_jixu:
                // finish does not end this method, so the event below is still posted as this
                // screen closes.
                finish();
                RxBus.getInstance().post(new EventMsg<String>("FUXI_AGAIN", null));
                break;
        }
    }
}
