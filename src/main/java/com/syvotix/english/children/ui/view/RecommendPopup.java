/*
 * Center popup that tells the user a recommendation succeeded and offers to copy a contact id
 * taken from AppPosterPopup. onCreate fills the title and message from data, then wires a close
 * button and a copy button. The copy button copies the id, shows a toast, opens the messaging app
 * through AtyUtils and dismisses the popup.
 */
package com.syvotix.english.children.ui.view;

import android.content.Context;
import android.support.annotation.NonNull;
import android.text.TextUtils;
import android.view.View;
import android.widget.TextView;

import com.syvotix.english.children.R;
import com.syvotix.english.children.bean.token_version.AppPosterPopup;
import com.syvotix.english.children.util.AtyUtils;
import com.syvotix.english.children.util.ClipboardUtils;
import com.syvotix.english.children.util.ToastUtils;
import com.lxj.xpopup.animator.PopupAnimator;
import com.lxj.xpopup.core.CenterPopupView;
import com.sensorsdata.analytics.android.sdk.SensorsDataAutoTrackHelper;
import com.sensorsdata.analytics.android.sdk.SensorsDataInstrumented;

public class RecommendPopup extends CenterPopupView {
	/**
	 * Set once by the constructor and read only in onCreate and the copy handler.
	 */
	private AppPosterPopup data;

	public RecommendPopup(@NonNull Context context, AppPosterPopup data) {
		super(context);
		this.data = data;
	}

	@Override
	protected int getMaxWidth() {
		return super.getMaxWidth();
	}

	@Override
	protected int getMaxHeight() {
		return super.getMaxHeight();
	}

	@Override
	protected int getPopupHeight() {
		return 0;
	}

	@Override
	protected int getPopupWidth() {
		return 0;
	}

	@Override
	protected PopupAnimator getPopupAnimator() {
		return super.getPopupAnimator();
	}

	@Override
	protected int getImplLayoutId() {
		return R.layout.custom_popup_recommend;
	}

	@Override
	protected void onCreate() {
		super.onCreate();
		try {
			// A null or empty id is replaced by "", so the message joins its two phrases with
			// nothing between them instead of printing null.
			String msg = "请添加" + (TextUtils.isEmpty(data.getWeiXin()) ? "" : data.getWeiXin()) + "微信号，并回复“推荐有礼”领取惊喜好礼";
			// getMDAlert is parsed as an integer. Above zero picks the purchased-course title, and
			// zero or below picks the trial-class title. A non-numeric value throws, and the catch
			// below then leaves both texts as the layout defines them.
			String title = Integer.valueOf(data.getMDAlert()) > 0 ? "您推荐的好友已成功购课" : "您已推荐好友成功试课";
			((TextView) findViewById(R.id.msg_pop_recommend)).setText(msg);
			((TextView) findViewById(R.id.title_pop_recommend)).setText(title);
		} catch (Exception e) {
			e.printStackTrace();
		}
		findViewById(R.id.cancel_pop_recommend).setOnClickListener(new View.OnClickListener() {
			@SensorsDataInstrumented
			@Override
			public void onClick(View view) {
				dismiss();
				SensorsDataAutoTrackHelper.trackViewOnClick(view);
			}
		});
		findViewById(R.id.copy_pop_recommend).setOnClickListener(new View.OnClickListener() {
			@SensorsDataInstrumented
			@Override
			public void onClick(View view) {
				// A failed copy or toast is only logged; the messaging app still opens and the
				// popup still closes.
				try {
					ClipboardUtils.copyText(data.getWeiXin());
					ToastUtils.show("复制成功:\n" + data.getWeiXin());
				} catch (Exception e) {
					e.printStackTrace();
				}
				AtyUtils.startWechat();//打开微信
				dismiss();
				SensorsDataAutoTrackHelper.trackViewOnClick(view);
			}
		});
	}
}
