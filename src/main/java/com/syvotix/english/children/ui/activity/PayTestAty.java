/*
 * Test screen with one centered button that asks PayPresenter for an Alipay order for the fixed
 * package ID cId and shows whatever comes back. The presenter reports through four NetWorkCallback
 * methods, one each for an error code and message, the order bean, onCanNotWechatPay, and a
 * trade-creation failure. Every outcome is only toasted, so nothing else is done with the result.
 */
package com.syvotix.english.children.ui.activity;

import android.os.Bundle;
import android.view.Gravity;
import android.widget.Button;
import android.widget.LinearLayout;

import com.syvotix.english.children.base.BaseActivity;
import com.syvotix.english.children.base.BasePresenter;
import com.syvotix.english.children.bean.AliResultOrderBean;
import com.syvotix.english.children.index.mine.buy_course.PayPresenter;
import com.syvotix.english.children.util.ToastUtils;
import com.sensorsdata.analytics.android.sdk.SensorsDataAutoTrackHelper;

/**
 * <pre>
 *     desc   : 支付功能测试
 * </pre>
 */
public class PayTestAty extends BaseActivity {

	/**
	 * Built during field initialization with this activity, before onCreate runs, and reused for
	 * every click.
	 */
	private PayPresenter mPresenter = new PayPresenter<>(this);
	private int          cId        = 10005;//支付宝测试套餐

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

		Button mButton = new Button(mContext);
		mButton.setText("支付宝支付-测试套餐-CNY:0.01");

		LinearLayout mLinearLayout = new LinearLayout(mContext);
		mLinearLayout.setGravity(Gravity.CENTER);
		mLinearLayout.addView(mButton);
		setContentView(mLinearLayout);

		// Each click issues a separate getAlipayBean request with cId, and the click is tracked
		// right after that call returns.
		mButton.setOnClickListener((v) -> {
			mPresenter.getAlipayBean(cId, new BasePresenter.NetWorkCallback<AliResultOrderBean>() {
				@Override
				public void onErrorMsg(int errorCode, String errorMsg) {
					ToastUtils.showLong("errorCode=" + errorCode + ", errorMsg=" + errorMsg);
				}

				@Override
				public void onSucceed(AliResultOrderBean o) {
					ToastUtils.showLong("AliResultOrderBean=" + o);
				}


				@Override
				public void onCanNotWechatPay() {
					ToastUtils.show("onCanNotWechatPay");
				}

				@Override
				public void onCreateTradeFailure(AliResultOrderBean o) {
					// On this path only the WOrderNo of the returned bean is shown.
					ToastUtils.showLong("onCreateTradeFailure, WOrderNo=" + o.getWOrderNo());
				}
			});
			//埋点
			SensorsDataAutoTrackHelper.trackViewOnClick(v);
		});
	}
}
