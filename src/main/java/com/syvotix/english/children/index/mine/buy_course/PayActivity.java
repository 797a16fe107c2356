/*
 * Shows a course package's details taken from the launching Intent, lets the user choose a payment
 * method, and starts payment when they confirm. onCreate sets up the status bar and the layout,
 * then calls initView, initData and initEvent in that order, because the later two use the views
 * that initView looks up. Confirming while the first radio button is checked asks the presenter
 * for an order for cId and handles four callback outcomes. On success the user is marked VIP, two
 * RxBus events are posted, MyComboActivity opens and this screen closes. The two row containers
 * keep the radio buttons mutually exclusive by setting both buttons in code.
 */
package com.syvotix.english.children.index.mine.buy_course;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.RadioButton;
import android.widget.TextView;
import android.widget.Toast;

import com.syvotix.english.children.R;
import com.syvotix.english.children.app.AppUserInfo;
import com.syvotix.english.children.base.BaseActivity;
import com.syvotix.english.children.base.BasePresenter;
import com.syvotix.english.children.bean.AliResultOrderBean;
import com.syvotix.english.children.bean.EventMsg;
import com.syvotix.english.children.index.mine.my_order.MyComboActivity;
import com.syvotix.english.children.ui.view.DesignBtnView;
import com.syvotix.english.children.util.RxBus;
import com.syvotix.english.children.util.StatusBarUtils;
import com.syvotix.english.children.util.ToastUtils;
import com.jaeger.library.StatusBarUtil;
import com.umeng.analytics.MobclickAgent;

public class PayActivity extends BaseActivity<PayPresenter> implements PayView, View.OnClickListener{

    /**
     * Set once in initData from the "CID" extra and passed unchanged to the presenter when payment
     * is confirmed.
     */
    private int cId;  //课程id
    private RadioButton mRbPayAlipay;
    private RadioButton mRbPayWeixin;
    private TextView mTextViewPriceBig;
    private TextView mTextViewPackageType;
    private TextView mTextViewCount;
    private TextView mTextViewName;
    private TextView mTextViewPrice;

    private DesignBtnView mAffirmPay;

    @Override
    protected PayPresenter createPresenter() {
        // The presenter gets this activity as its view, and BaseActivity exposes it as mPresenter,
        // which initEvent uses.
        return new PayPresenter<>(this);
    }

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
        // The confirm-payment button is the view with id dbv_log_off.
        mAffirmPay = (DesignBtnView) findViewById(R.id.dbv_log_off);

        // Listeners go on the whole row containers, so a tap anywhere in a row is handled in
        // onClick, not by the radio button alone.
        findViewById(R.id.viewGroup_AliPay).setOnClickListener(this);
        findViewById(R.id.viewGroup_WeChatPay).setOnClickListener(this);
    }

    private void initData() {
        // getIntExtra returns 0 when "CID" is absent, and the order request would then be made for
        // id 0.
        cId = getIntent().getIntExtra("CID", 0);
        // 套餐 as the buy menu row shows it
        mTextViewPackageType.setText(getIntent().getStringExtra("set_type") + " - " + getIntent().getStringExtra("set_type_second"));
        mTextViewName.setText(getIntent().getStringExtra("set_name"));
        mTextViewCount.setText(getIntent().getStringExtra("set_class_count"));
        // The same "set_unit_price" string fills both the small price view and the large one.
        mTextViewPrice.setText(getIntent().getStringExtra("set_unit_price"));
        mTextViewPriceBig.setText(getIntent().getStringExtra("set_unit_price"));
    }

    private void initEvent() {
        // The analytics event is logged before the branch, so it is recorded even when no order
        // request follows, for example when neither radio button is checked.
        mAffirmPay.setOnClickListener(v -> {
            MobclickAgent.onEvent(mContext, "bugsetmeal2_confirm");
            if (mRbPayAlipay.isChecked()){
                mPresenter.getAlipayBean(cId, new BasePresenter.NetWorkCallback<AliResultOrderBean>() {
                    @Override
                    public void onSucceed(AliResultOrderBean order) {
                        // 该笔订单是否真实支付成功，需要依赖服务端的异步通知。
                        Toast.makeText(mContext, "支付成功", Toast.LENGTH_SHORT).show();
                        // The order here matters: the VIP flag is set to 2 and BECOME_VIP is
                        // posted before MyComboActivity starts, PAY_SUCCEED is posted afterwards,
                        // and finish() removes the payment screen so Back does not return to it.
                        AppUserInfo.setIS_VIP(2);
                        RxBus.getInstance().post(new EventMsg<Object>("BECOME_VIP", null));
                        startActivity(new Intent(mContext, MyComboActivity.class));
                        RxBus.getInstance().post(new EventMsg<Object>("PAY_SUCCEED", null));
                        finish();
                    }

                    @Override
                    public void onErrorMsg(int errorCode, String errorMsg) {
                        // errorCode and errorMsg are not shown; every error gets the same short
                        // failure toast.
                        Toast.makeText(mContext, "支付失败", Toast.LENGTH_SHORT).show();
                    }

                    @Override
                    public void onCanNotWechatPay() {
                        ToastUtils.show("微信支付暂不可用！");
                    }

                    @Override
                    public void onCreateTradeFailure(AliResultOrderBean order) {
                        // The order argument is not used; only a fixed server-error message is
                        // shown.
                        ToastUtils.show("服务器异常，请联系客服或稍后再试");
                    }
                });
            }else if (mRbPayWeixin.isChecked()){
                // 微信支付暂不可用
            }
        });
    }

    @Override
    public void onClick(View v) {
        // Only the two row containers are registered to this listener, so no other ids reach this
        // switch.
        switch (v.getId()) {
            case R.id.viewGroup_AliPay:
                // The isChecked guard makes repeated taps on a row that is already selected do
                // nothing.
                if (!mRbPayAlipay.isChecked()){
                    mRbPayAlipay.setChecked(true);
                    mRbPayWeixin.setChecked(false);
                }
                break;
            case R.id.viewGroup_WeChatPay:
                // The unavailable toast appears on every tap, but the WeChat radio button still
                // becomes checked, so a following confirm takes the second branch in initEvent.
                ToastUtils.show("微信支付暂不可用！");
                if (!mRbPayWeixin.isChecked()){
                    mRbPayWeixin.setChecked(true);
                    mRbPayAlipay.setChecked(false);
                }
                break;
        }
    }
}
