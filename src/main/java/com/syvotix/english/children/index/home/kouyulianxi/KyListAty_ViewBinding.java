/*
 * Connects KyListAty's four view fields to views found by id, and routes clicks on the back button
 * and the return-to-start button to onViewClicked. The constructor does every lookup and listener
 * setup at once. unbind reverses this: it nulls the activity's fields and detaches both listeners,
 * and it may be called only once.
 */
package com.syvotix.english.children.index.home.kouyulianxi;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.syvotix.english.children.R;

public class KyListAty_ViewBinding implements Unbinder {
	private KyListAty            target;
	/**
	 * Keeps the two clickable views so that unbind can still detach their listeners after the
	 * activity's fields have been nulled.
	 */
	private View                 viewe6a;
	private View                 viewe67;

	@UiThread
	public KyListAty_ViewBinding(KyListAty target) {
		// Uses the window's decor view as the root for every id lookup.
		this(target, target.getWindow().getDecorView());
	}

	@UiThread
	public KyListAty_ViewBinding(final KyListAty target, View source) {
		this.target = target;

		View view;
		target.mTvTitle = Utils.findRequiredViewAsType(source, R.id.iv_ky_list_title, "field 'mTvTitle'", TextView.class);
		view = Utils.findRequiredView(source, R.id.iv_ky_list_back, "field 'mIvKyListBack' and method 'onViewClicked'");
		target.mIvKyListBack = Utils.castView(view, R.id.iv_ky_list_back, "field 'mIvKyListBack'", ImageView.class);
		viewe6a = view;
		// The debouncing listener drops a click that comes too soon after another, so a double tap
		// reaches onViewClicked once.
		view.setOnClickListener(new DebouncingOnClickListener() {
			@Override
			public void doClick(View p0) {
				target.onViewClicked(p0);
			}
		});
		target.mRvKyList = Utils.findRequiredViewAsType(source, R.id.rv_ky_list, "field 'mRvKyList'", RecyclerView.class);
		view = Utils.findRequiredView(source, R.id.iv_back2head, "field 'mIvBack2Head' and method 'onViewClicked'");
		target.mIvBack2Head = Utils.castView(view, R.id.iv_back2head, "field 'mIvBack2Head'", ImageView.class);
		viewe67 = view;
		view.setOnClickListener(new DebouncingOnClickListener() {
			@Override
			public void doClick(View p0) {
				target.onViewClicked(p0);
			}
		});
	}

	@CallSuper
	@Override
	public void unbind() {
		KyListAty target = this.target;
		// A second unbind fails here, because the first call set target to null.
		if (target == null) throw new IllegalStateException("Bindings already cleared.");
		this.target = null;

		target.mTvTitle = null;
		target.mIvKyListBack = null;
		target.mRvKyList = null;
		target.mIvBack2Head = null;

		// Removing the listeners drops the references to the activity held through the captured
		// target.
		viewe6a.setOnClickListener(null);
		viewe6a = null;
		viewe67.setOnClickListener(null);
		viewe67 = null;
	}
}
