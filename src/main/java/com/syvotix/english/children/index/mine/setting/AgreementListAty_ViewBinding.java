/*
 * Connects AgreementListAty to its layout. The constructor looks up the title view and the three
 * agreement rows, stores the title view on the activity, and installs click listeners that forward
 * to onViewClicked. unbind reverses this by clearing the activity field and the listeners, and it
 * can succeed only once per binding.
 */
package com.syvotix.english.children.index.mine.setting;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.syvotix.english.children.R;
import com.syvotix.english.children.ui.view.TitleView;

/**
 * @类名: AgreementListAty_ViewBinding
 */
public class AgreementListAty_ViewBinding implements Unbinder {
	private AgreementListAty target;

	/**
	 * Kept so unbind can detach the listeners it attached to these rows.
	 */
	private View view7f0802c3;
	private View view7f0802be;
	private View view7f0802b2;

	@UiThread
	public AgreementListAty_ViewBinding(AgreementListAty target) {
		// With no root given, views are looked up from the window's decor view, which holds the
		// activity's whole content.
		this(target, target.getWindow().getDecorView());
	}

	@UiThread
	public AgreementListAty_ViewBinding(final AgreementListAty target, View source) {
		this.target = target;

		View view;
		// Each required lookup throws if its id is missing from the layout, so a layout lacking
		// any of these views fails at bind time rather than on the first tap.
		target.titleView = Utils.findRequiredViewAsType(source, R.id.title_view, "field 'titleView'", TitleView.class);
		view = Utils.findRequiredView(source, R.id.layout_user, "method 'onViewClicked'");
		view7f0802c3 = view;
		// The debouncing listener ignores a tap that arrives right after another, so a quick
		// double tap opens only one screen.
		view.setOnClickListener(new DebouncingOnClickListener() {
			@Override
			public void doClick(View p0) {
				target.onViewClicked(p0);
			}
		});
		view = Utils.findRequiredView(source, R.id.layout_refund, "method 'onViewClicked'");
		view7f0802be = view;
		view.setOnClickListener(new DebouncingOnClickListener() {
			@Override
			public void doClick(View p0) {
				target.onViewClicked(p0);
			}
		});
		view = Utils.findRequiredView(source, R.id.layout_privacy, "method 'onViewClicked'");
		view7f0802b2 = view;
		view.setOnClickListener(new DebouncingOnClickListener() {
			@Override
			public void doClick(View p0) {
				target.onViewClicked(p0);
			}
		});
	}

	@Override
	@CallSuper
	public void unbind() {
		AgreementListAty target = this.target;
		// A second unbind throws, because the first call has already cleared target.
		if (target == null) throw new IllegalStateException("Bindings already cleared.");
		this.target = null;

		target.titleView = null;

		view7f0802c3.setOnClickListener(null);
		view7f0802c3 = null;
		view7f0802be.setOnClickListener(null);
		view7f0802be = null;
		view7f0802b2.setOnClickListener(null);
		view7f0802b2 = null;
	}
}
