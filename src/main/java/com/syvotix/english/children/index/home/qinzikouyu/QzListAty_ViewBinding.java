/*
 * Binds the four views of QzListAty by id and routes clicks on the back icon and the jump-to-start
 * button to onViewClicked. unbind undoes all of this. The constructor fills the activity's fields
 * from a root view. It also keeps its own references to the two clickable views so that unbind can
 * detach their listeners.
 */
package com.syvotix.english.children.index.home.qinzikouyu;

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

    private View mIvKyListBackView;
    private View mIvBack2HeadView;

    @UiThread
    public QzListAty_ViewBinding(QzListAty target) {
        // Uses the window's decor view as the search root, so the layout must already be set when
        // this runs.
        this(target, target.getWindow().getDecorView());
    }

    @UiThread
    public QzListAty_ViewBinding(final QzListAty target, View source) {
        this.target = target;

        target.mTvTitle = Utils.findRequiredViewAsType(source, R.id.iv_ky_list_title, "field 'mTvTitle'", TextView.class);
        View view;
        // findRequiredView throws if the id is absent, and the error message names this field and
        // method.
        view = Utils.findRequiredView(source, R.id.iv_ky_list_back, "field 'mIvKyListBack' and method 'onViewClicked'");
        target.mIvKyListBack = Utils.castView(view, R.id.iv_ky_list_back, "field 'mIvKyListBack'", ImageView.class);
        mIvKyListBackView = view;
        // DebouncingOnClickListener ignores a click that follows another too quickly, so a double
        // tap does not run onViewClicked twice.
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.onViewClicked(p0);
            }
        });
        target.mRvKyList = Utils.findRequiredViewAsType(source, R.id.rv_ky_list, "field 'mRvKyList'", RecyclerView.class);
        view = Utils.findRequiredView(source, R.id.iv_back2head, "field 'mIvBack2Head' and method 'onViewClicked'");
        target.mIvBack2Head = Utils.castView(view, R.id.iv_back2head, "field 'mIvBack2Head'", ImageView.class);
        mIvBack2HeadView = view;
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
        QzListAty target = this.target;
        // A second unbind finds target null and throws, which also keeps the listener cleanup
        // below from running on views already set to null.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        target.mTvTitle = null;
        target.mIvKyListBack = null;
        target.mRvKyList = null;
        target.mIvBack2Head = null;

        mIvKyListBackView.setOnClickListener(null);
        mIvKyListBackView = null;
        mIvBack2HeadView.setOnClickListener(null);
        mIvBack2HeadView = null;
    }
}
