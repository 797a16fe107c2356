/*
 * Binds HomeQZKY_ResultAty's annotated fields and click handler to its views. The constructors
 * look up the publish button, the redo button and the title view, store them in the activity, and
 * route both buttons through debouncing listeners to onViewClicked. unbind clears those fields and
 * listeners and throws if it is called a second time.
 */
package com.syvotix.english.children.ui.activity;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.syvotix.english.children.R;
import com.syvotix.english.children.ui.view.DesignBtnView;
import com.syvotix.english.children.ui.view.TitleView;

public class HomeQZKY_ResultAty_ViewBinding implements Unbinder {
	private HomeQZKY_ResultAty target;

	/**
	 * Kept so unbind can remove the click listeners it set.
	 */
	private View viewPublish;
	private View viewRedo;

	@UiThread
	public HomeQZKY_ResultAty_ViewBinding(HomeQZKY_ResultAty target) {
		// Uses the window's decor view as the root for all view lookups.
		this(target, target.getWindow().getDecorView());
	}

	@UiThread
	public HomeQZKY_ResultAty_ViewBinding(HomeQZKY_ResultAty target, View source) {
		this.target = target;

		View view;
		view = Utils.findRequiredView(source, R.id.qzky_result_publish, "field 'mQzkyResultPublish' and method 'onViewClicked'");
		target.mQzkyResultPublish = Utils.castView(view, R.id.qzky_result_publish, "field 'mQzkyResultPublish'", DesignBtnView.class);
		viewPublish = view;
		view.setOnClickListener(new DebouncingOnClickListener() {
			@Override
			public void doClick(View p0) {
				target.onViewClicked(p0);
			}
		});
		view = Utils.findRequiredView(source, R.id.qzky_result_redo, "field 'mQzkyResultRedo' and method 'onViewClicked'");
		target.mQzkyResultRedo = Utils.castView(view, R.id.qzky_result_redo, "field 'mQzkyResultRedo'", DesignBtnView.class);
		viewRedo = view;
		view.setOnClickListener(new DebouncingOnClickListener() {
			@Override
			public void doClick(View p0) {
				target.onViewClicked(p0);
			}
		});
		target.mTitleView = Utils.findRequiredViewAsType(source, R.id.titleView, "field 'mTitleView'", TitleView.class);
	}

	@Override
	@CallSuper
	public void unbind() {
		HomeQZKY_ResultAty target = this.target;
		// A null target means unbind already ran, so a second call fails.
		if (target == null) throw new IllegalStateException("Bindings already cleared.");
		this.target = null;

		target.mQzkyResultPublish = null;
		target.mQzkyResultRedo = null;
		target.mTitleView = null;

		viewPublish.setOnClickListener(null);
		viewPublish = null;
		viewRedo.setOnClickListener(null);
		viewRedo = null;
	}
}
