/*
 * Connects MineFragment to its layout: the constructor looks up every bound view in the given
 * root, stores it in the target's field and, for the nine clickable ones, sets a listener that
 * forwards the click to onClickSubmit. The nine view fields are kept so that unbind can remove
 * those listeners later. unbind nulls the target's fields and the listeners and may run only once
 * per binding.
 */
package com.syvotix.english.children.ui.fragment;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.syvotix.english.children.R;
import com.syvotix.english.children.ui.view.ItemMineView;

public class MineFragment_ViewBinding implements Unbinder {
	/**
	 * Cleared by unbind; a null target marks the binding as already released.
	 */
	private MineFragment target;

	/**
	 * Each of these holds one clickable view only so that unbind can clear its listener; nothing
	 * else reads them.
	 */
	private View view2131231095;
	private View view2131231096;
	private View view2131231062;
	private View view2131231061;
	private View view2131231059;
	private View view2131231058;
	private View view2131231057;
	private View view2131231060;
	private View view2131231063;

	@UiThread
	public MineFragment_ViewBinding(final MineFragment target, View source) {
		this.target = target;

		View view;
		// findRequiredView throws if the id is missing from the layout, with a message naming the
		// field and the method; castView then checks the view's type before it is assigned.
		view = Utils.findRequiredView(source, R.id.iv_my_baby_picture, "field 'mIvPicture' and method 'onClickSubmit'");
		target.mIvPicture = Utils.castView(view, R.id.iv_my_baby_picture, "field 'mIvPicture'", ImageView.class);
		view2131231095 = view;
		// The debouncing listener ignores further clicks until the first one has been handled, so
		// a quick double tap opens only one screen.
		view.setOnClickListener(new DebouncingOnClickListener() {
			@Override
			public void doClick(View p0) {
				target.onClickSubmit(p0);
			}
		});
		view = Utils.findRequiredView(source, R.id.iv_my_patriarch_picture, "field 'mPatriarchPicture' and method 'onClickSubmit'");
		target.mPatriarchPicture = Utils.castView(view, R.id.iv_my_patriarch_picture, "field 'mPatriarchPicture'", ImageView.class);
		view2131231096 = view;
		view.setOnClickListener(new DebouncingOnClickListener() {
			@Override
			public void doClick(View p0) {
				target.onClickSubmit(p0);
			}
		});
		// Views that take no clicks are looked up and cast in one call and keep no extra reference
		// here.
		target.mTvBabyName = Utils.findRequiredViewAsType(source, R.id.tv_my_baby_name, "field 'mTvBabyName'", TextView.class);
		target.mTvBabysignAge = Utils.findRequiredViewAsType(source, R.id.tv_my_sign_age, "field 'mTvBabysignAge'", TextView.class);
		target.mTvBabySignSex = Utils.findRequiredViewAsType(source, R.id.tv_my_sign_sex, "field 'mTvBabySignSex'", TextView.class);
		view = Utils.findRequiredView(source, R.id.imv_my_order, "field 'mImOrder' and method 'onClickSubmit'");
		target.mImOrder = Utils.castView(view, R.id.imv_my_order, "field 'mImOrder'", RelativeLayout.class);
		view2131231062 = view;
		view.setOnClickListener(new DebouncingOnClickListener() {
			@Override
			public void doClick(View p0) {
				target.onClickSubmit(p0);
			}
		});
		view = Utils.findRequiredView(source, R.id.imv_my_course, "field 'mImCourse' and method 'onClickSubmit'");
		target.mImCourse = Utils.castView(view, R.id.imv_my_course, "field 'mImCourse'", ItemMineView.class);
		view2131231061 = view;
		view.setOnClickListener(new DebouncingOnClickListener() {
			@Override
			public void doClick(View p0) {
				target.onClickSubmit(p0);
			}
		});
		view = Utils.findRequiredView(source, R.id.imv_my_combo, "field 'mImCombo' and method 'onClickSubmit'");
		target.mImCombo = Utils.castView(view, R.id.imv_my_combo, "field 'mImCombo'", ItemMineView.class);
		view2131231059 = view;
		view.setOnClickListener(new DebouncingOnClickListener() {
			@Override
			public void doClick(View p0) {
				target.onClickSubmit(p0);
			}
		});
		view = Utils.findRequiredView(source, R.id.imv_buy_combo, "field 'mImBuyCombo' and method 'onClickSubmit'");
		target.mImBuyCombo = Utils.castView(view, R.id.imv_buy_combo, "field 'mImBuyCombo'", ItemMineView.class);
		view2131231058 = view;
		view.setOnClickListener(new DebouncingOnClickListener() {
			@Override
			public void doClick(View p0) {
				target.onClickSubmit(p0);
			}
		});
		view = Utils.findRequiredView(source, R.id.imv_about_us, "field 'mTmAboutUs' and method 'onClickSubmit'");
		target.mTmAboutUs = Utils.castView(view, R.id.imv_about_us, "field 'mTmAboutUs'", ItemMineView.class);
		view2131231057 = view;
		view.setOnClickListener(new DebouncingOnClickListener() {
			@Override
			public void doClick(View p0) {
				target.onClickSubmit(p0);
			}
		});
		view = Utils.findRequiredView(source, R.id.imv_my_contact, "field 'mImContact' and method 'onClickSubmit'");
		target.mImContact = Utils.castView(view, R.id.imv_my_contact, "field 'mImContact'", ItemMineView.class);
		view2131231060 = view;
		view.setOnClickListener(new DebouncingOnClickListener() {
			@Override
			public void doClick(View p0) {
				target.onClickSubmit(p0);
			}
		});
		view = Utils.findRequiredView(source, R.id.imv_my_setting, "field 'mImsetting' and method 'onClickSubmit'");
		target.mImsetting = Utils.castView(view, R.id.imv_my_setting, "field 'mImsetting'", ItemMineView.class);
		view2131231063 = view;
		view.setOnClickListener(new DebouncingOnClickListener() {
			@Override
			public void doClick(View p0) {
				target.onClickSubmit(p0);
			}
		});
		target.mTvOrderTime = Utils.findRequiredViewAsType(source, R.id.tv_mine_order_time, "field 'mTvOrderTime'", TextView.class);
		target.mTvhint = Utils.findRequiredViewAsType(source, R.id.tv_minevip_hint, "field 'mTvhint'", TextView.class);
	}

	@Override
	@CallSuper
	public void unbind() {
		MineFragment target = this.target;
		// A second call to unbind throws instead of clearing the fields a second time.
		if (target == null) throw new IllegalStateException("Bindings already cleared.");
		// The target reference is dropped before anything else, so the check above fails on any
		// later call.
		this.target = null;

		target.mIvPicture = null;
		target.mPatriarchPicture = null;
		target.mTvBabyName = null;
		target.mTvBabysignAge = null;
		target.mTvBabySignSex = null;
		target.mImOrder = null;
		target.mImCourse = null;
		target.mImCombo = null;
		target.mImBuyCombo = null;
		target.mTmAboutUs = null;
		target.mImContact = null;
		target.mImsetting = null;
		target.mTvOrderTime = null;
		target.mTvhint = null;

		// Removing each listener before dropping the view means the views no longer hold the
		// anonymous listeners that reference the fragment.
		view2131231095.setOnClickListener(null);
		view2131231095 = null;
		view2131231096.setOnClickListener(null);
		view2131231096 = null;
		view2131231062.setOnClickListener(null);
		view2131231062 = null;
		view2131231061.setOnClickListener(null);
		view2131231061 = null;
		view2131231059.setOnClickListener(null);
		view2131231059 = null;
		view2131231058.setOnClickListener(null);
		view2131231058 = null;
		view2131231057.setOnClickListener(null);
		view2131231057 = null;
		view2131231060.setOnClickListener(null);
		view2131231060 = null;
		view2131231063.setOnClickListener(null);
		view2131231063 = null;
	}
}
