/*
 * Connects QzListAty's four view fields to their layout ids and sends clicks on the back image and
 * the back-to-start image to onViewClicked. unbind reverses this: it clears the fields and
 * listeners and drops the target.
 */
package com.syvotix.english.children.ui.activity.v2;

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

public class QzListAty_ViewBinding implements Unbinder {
    private QzListAty target;

    private View ivKyListBackView;

    private View ivBack2HeadView;

    @UiThread
    public QzListAty_ViewBinding(QzListAty target) {
        // With no root given, the activity window's decor view is searched for the ids.
        this(target, target.getWindow().getDecorView());
    }

    @UiThread
    public QzListAty_ViewBinding(final QzListAty target, View source) {
        this.target = target;

        View view;
        // The description string is used in the exception thrown when the id is missing or the
        // view has the wrong type.
        target.mTvTitle = Utils.findRequiredViewAsType(source, R.id.iv_ky_list_title, "field 'mTvTitle'", TextView.class);
        view = Utils.findRequiredView(source, R.id.iv_ky_list_back, "field 'mIvKyListBack' and method 'onViewClicked'");
        target.mIvKyListBack = Utils.castView(view, R.id.iv_ky_list_back, "field 'mIvKyListBack'", ImageView.class);
        // The view is kept so unbind can remove its click listener later.
        ivKyListBackView = view;
        // DebouncingOnClickListener drops rapid repeat clicks before calling doClick.
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View clicked) {
                target.onViewClicked(clicked);
            }
        });
        target.mRvKyList = Utils.findRequiredViewAsType(source, R.id.rv_ky_list, "field 'mRvKyList'", RecyclerView.class);
        view = Utils.findRequiredView(source, R.id.iv_back2head, "field 'mIvBack2Head' and method 'onViewClicked'");
        target.mIvBack2Head = Utils.castView(view, R.id.iv_back2head, "field 'mIvBack2Head'", ImageView.class);
        ivBack2HeadView = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View clicked) {
                target.onViewClicked(clicked);
            }
        });
    }

    @Override
    @CallSuper
    public void unbind() {
        QzListAty target = this.target;
        // A second unbind call throws, because target is nulled on the first call.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        target.mTvTitle = null;
        target.mIvKyListBack = null;
        target.mRvKyList = null;
        target.mIvBack2Head = null;

        // Removing the listeners stops these views from holding anonymous listeners that still
        // point at the activity.
        ivKyListBackView.setOnClickListener(null);
        ivKyListBackView = null;
        ivBack2HeadView.setOnClickListener(null);
        ivBack2HeadView = null;
    }
}
