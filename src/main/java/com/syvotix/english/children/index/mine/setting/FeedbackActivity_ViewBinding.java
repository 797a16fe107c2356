/*
 * Connects FeedbackActivity to its layout. The constructor fills the two input fields, the counter
 * and the save button on the activity, and makes a tap on the button call onViewClicked. unbind
 * clears those fields and the listener, and it can succeed only once.
 */
package com.syvotix.english.children.index.mine.setting;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.syvotix.english.children.R;
import com.syvotix.english.children.ui.view.DesignBtnView;

/**
 * @类名: FeedbackActivity_ViewBinding
 */
public class FeedbackActivity_ViewBinding implements Unbinder {
	private FeedbackActivity target;

	private View view7f080104;

	@UiThread
	public FeedbackActivity_ViewBinding(FeedbackActivity target) {
		// Uses the window's decor view as the root for every lookup.
		this(target, target.getWindow().getDecorView());
	}

	@UiThread
	public FeedbackActivity_ViewBinding(final FeedbackActivity target, View source) {
		this.target = target;

		View view;
		target.mEtContent = Utils.findRequiredViewAsType(source, R.id.et_feedback_content, "field 'mEtContent'", EditText.class);
		target.mEtPhoneEmail = Utils.findRequiredViewAsType(source, R.id.et_feekback_phone, "field 'mEtPhoneEmail'", EditText.class);
		target.mTvLengthcount = Utils.findRequiredViewAsType(source, R.id.tv_length_count, "field 'mTvLengthcount'", TextView.class);
		// One lookup serves both the mBtnView field and the click handler, so the same view is
		// cast for the field and given the listener.
		view = Utils.findRequiredView(source, R.id.dbv_feedback_save, "field 'mBtnView' and method 'onViewClicked'");
		target.mBtnView = Utils.castView(view, R.id.dbv_feedback_save, "field 'mBtnView'", DesignBtnView.class);
		view7f080104 = view;
		// The debouncing listener ignores a tap that follows another too quickly, so a rapid
		// double tap makes one onViewClicked call.
		view.setOnClickListener(new DebouncingOnClickListener() {
			@Override
			public void doClick(View p0) {
				target.onViewClicked();
			}
		});
	}

	@Override
	@CallSuper
	public void unbind() {
		FeedbackActivity target = this.target;
		// A second unbind throws, because the first call has already cleared target.
		if (target == null) throw new IllegalStateException("Bindings already cleared.");
		this.target = null;

		target.mEtContent = null;
		target.mEtPhoneEmail = null;
		target.mTvLengthcount = null;
		target.mBtnView = null;

		// Detaching the listener drops its reference to the activity along with the field.
		view7f080104.setOnClickListener(null);
		view7f080104 = null;
	}
}
