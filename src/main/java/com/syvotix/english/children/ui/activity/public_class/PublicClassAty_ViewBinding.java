/*
 * Fills PublicClassAty's two bound view fields by id from a view tree and clears them on unbind.
 * The one-argument constructor searches the window's decor view, so it must run after
 * setContentView. findRequiredViewAsType fails if an id is missing or its view has another type.
 */
package com.syvotix.english.children.ui.activity.public_class;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.support.v7.widget.RecyclerView;
import android.view.View;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.syvotix.english.children.R;
import com.scwang.smartrefresh.layout.SmartRefreshLayout;

public class PublicClassAty_ViewBinding implements Unbinder {
	private PublicClassAty target;

	@UiThread
	public PublicClassAty_ViewBinding(PublicClassAty target) {
		this(target, target.getWindow().getDecorView());
	}

	@UiThread
	public PublicClassAty_ViewBinding(PublicClassAty target, View source) {
		this.target = target;

		target.mRecyclerView = Utils.findRequiredViewAsType(source, R.id.aty_public_class_rv, "field 'mRecyclerView'", RecyclerView.class);
		target.mRefreshLayout = Utils.findRequiredViewAsType(source, R.id.aty_public_class_refresh_view, "field 'mRefreshLayout'", SmartRefreshLayout.class);
	}

	@Override
	@CallSuper
	public void unbind() {
		PublicClassAty target = this.target;
		// A second unbind throws, because the first one sets target to null.
		if (target == null) throw new IllegalStateException("Bindings already cleared.");
		this.target = null;

		target.mRecyclerView = null;
		target.mRefreshLayout = null;
	}
}
