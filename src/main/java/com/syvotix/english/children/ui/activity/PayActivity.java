package com.syvotix.english.children.ui.activity;

import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.view.View;
import android.widget.RadioButton;
import android.widget.TextView;
import android.widget.Toast;

import com.syvotix.english.children.R;
import com.syvotix.english.children.app.AppUserInfo;
import com.syvotix.english.children.bean.EventMsg;
import com.syvotix.english.children.bean.GetAppAliPayUrlBean;
import com.syvotix.english.children.bean.GetCategoryByIDBean;
import com.syvotix.english.children.net.ExceptionHandle;
import com.syvotix.english.children.net.NetObserver;
import com.syvotix.english.children.presenter.PayPresenter;
import com.syvotix.english.children.presenter.PaymentPresenter;
import com.syvotix.english.children.ui.view.DesignBtnView;
import com.syvotix.english.children.util.RxBus;
import com.syvotix.english.children.util.StatusBarUtils;
import com.syvotix.english.children.util.ToastUtils;
import com.alipay.sdk.app.PayTask;
import com.google.alipay_lib.PayResult;
import com.google.gson.Gson;
import com.jaeger.library.StatusBarUtil;
import com.orhanobut.logger.Logger;
import com.umeng.analytics.MobclickAgent;

import java.lang.ref.WeakReference;
import java.util.Map;

public class PayActivity extends BaseActivity implements View.OnClickListener{

    private static final int SDK_PAY_FLAG = 1;
    private static final int SDK_AUTH_FLAG = 2;
    private static final int INTERNATION = 1;
    private static final int CUSTOM = 2;
    private PaymentPresenter mPaymentPresenter;
    private int cId;  //课程id
    private RadioButton mRbPayAlipay;
    private RadioButton mRbPayWeixin;
    private TextView mTextViewPriceBig;
    private TextView mTextViewPackageType;
    private TextView mTextViewCount;
    private TextView mTextViewName;
    private TextView mTextViewPrice;

    private DesignBtnView mAffirmPay;
    private NoLeakHandler mHandler = new NoLeakHandler(this);


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        StatusBarUtil.setTransparent(this);
        StatusBarUtils.StatusBarLightMode(this);
        setContentView(R.layout.activity_pay);
        initView();
        initData();
        initEvent();
    }

    private void initView() {
        mTextViewPackageType = (TextView) findViewById(R.id.textView_PackageType);
        mTextViewName = (TextView) findViewById(R.id.textView_Name);
        mTextViewCount = (TextView) findViewById(R.id.textView_Count);
        mTextViewPrice = (TextView) findViewById(R.id.textView_Price);
        mTextViewPriceBig = (TextView) findViewById(R.id.textView_Price_Big);
        mRbPayAlipay = (RadioButton) findViewById(R.id.rb_pay_alipay);
        mRbPayWeixin = (RadioButton) findViewById(R.id.rb_pay_weixin);
        mAffirmPay = (DesignBtnView) findViewById(R.id.dbv_log_off);

        findViewById(R.id.viewGroup_AliPay).setOnClickListener(this);
        findViewById(R.id.viewGroup_WeChatPay).setOnClickListener(this);
    }

    private void initData() {
        cId = getIntent().getIntExtra("CID", 0);
        PayPresenter presenter = new PayPresenter(this);
        presenter.GetCategoryByID(cId);
        mPaymentPresenter = new PaymentPresenter(this);
    }

    private void initEvent() {
        mAffirmPay.setOnClickListener(v -> {
            MobclickAgent.onEvent(mContext, "bugsetmeal2_confirm");
            if (mRbPayAlipay.isChecked()){
                mPaymentPresenter.getAlipayBean(cId, new NetObserver<GetAppAliPayUrlBean>() {
                    @Override
                    protected void onStart() {
                        showProgressDialog();
                    }

                    @Override
                    public void onError(ExceptionHandle.ResponseThrowable e) {
                        dismissProgressDialog();
                    }

                    @Override
                    public void onNext(GetAppAliPayUrlBean bean) {
                        if (null == bean || null == bean.data){
                            ToastUtils.show("服务器异常，请联系客服或稍后再试");
                            return;
                        }
                        AliPay(bean);
                    }

                    @Override
                    public void onComplete() {
                        dismissProgressDialog();
                    }
                });
            }else if (mRbPayWeixin.isChecked()){
                // 微信支付暂不可用
            }
        });
    }

    /**
     * 支付宝支付
     */
    private void AliPay(GetAppAliPayUrlBean bean) {
        final String orderInfo = bean.data.SignEncode;   // 订单信息
        Logger.t("PayActivity").json(bean.toString());
        Runnable payRunnable = () -> {
            PayTask alipay = new PayTask(PayActivity.this);
            Map<String, String> result = alipay.payV2(orderInfo,true);
            Message msg = new Message();
            msg.what = SDK_PAY_FLAG;
            msg.obj = result;
            mHandler.sendMessage(msg);
        };
        // 必须异步调用
        Thread payThread = new Thread(payRunnable);
        payThread.start();
    }

    public void onSuccess(GetCategoryByIDBean bean) {
        switch (bean.CType) {
            case INTERNATION:
                mTextViewPackageType.setText(R.string.guoji);
                break;
            case CUSTOM:
                mTextViewPackageType.setText(R.string.dingzhi);
                break;

        }
        mTextViewName.setText(bean.CName);
        mTextViewCount.setText(String.valueOf(bean.CLessonQuantity) + "节课");
        mTextViewPrice.setText("¥" + bean.CPrice );
        mTextViewPriceBig.setText("¥"+ bean.CPrice);
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.viewGroup_AliPay:
                if (!mRbPayAlipay.isChecked()){
                    mRbPayAlipay.setChecked(true);
                    mRbPayWeixin.setChecked(false);
                }
                break;
            case R.id.viewGroup_WeChatPay:
                ToastUtils.show("微信支付暂不可用！");
                if (!mRbPayWeixin.isChecked()){
                    mRbPayWeixin.setChecked(true);
                    mRbPayAlipay.setChecked(false);
                }
                break;
        }
    }

    private static class NoLeakHandler extends Handler {
        private WeakReference<PayActivity> mActivity;

        NoLeakHandler(PayActivity activity) {
            mActivity = new WeakReference<PayActivity>(activity);
        }

        @Override
        @SuppressWarnings("unchecked")
        public void handleMessage(Message msg) {
            PayActivity activity = mActivity.get();
            switch (msg.what) {
                case SDK_PAY_FLAG:
                    Map data = (Map) msg.obj;
                    PayResult payResult = new PayResult(data);
                    Logger.t("PayActivity").json(new Gson().toJson(data));
                    // 支付宝返回此次支付结果及加签，建议对支付宝签名信息拿签约时支付宝提供的公钥做验签
                    String resultStatus = payResult.getResultStatus();
                    String result = payResult.getResult();
                    // 判断resultStatus 为“9000”则代表支付成功，具体状态码代表含义可参考接口文档
                    if (TextUtils.equals(resultStatus, "9000")) {
                        // 该笔订单是否真实支付成功，需要依赖服务端的异步通知。
                        Toast.makeText(activity, "支付成功", Toast.LENGTH_SHORT).show();
                        AppUserInfo.setIS_VIP(2);
                        RxBus.getInstance().post(new EventMsg<Object>("BECOME_VIP", null));
                        activity.startActivity(new Intent(activity, MyComboActivity.class));
                        RxBus.getInstance().post(new EventMsg<Object>("PAY_SUCCEED", null));
                        activity.finish();
                    } else {
                        // 该笔订单是否真实支付成功，需要依赖服务端的异步通知。
                        Toast.makeText(activity, "支付失败", Toast.LENGTH_SHORT).show();
                    }
                    break;
                default:
                    break;
            }
        }
    }
}
