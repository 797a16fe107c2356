/*
 * Connects YuxiFragment's word image, two text views and play icon to the views of the inflated
 * page, and sends clicks on the image and the icon to onViewClicked. ButterKnife.bind in the
 * fragment's onCreateView runs the constructor, and the fragment's onDestroyView calls unbind,
 * which clears the fields and listeners once only.
 */
package com.syvotix.english.children.index.mine.reservation;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.syvotix.english.children.R;

public class YuxiFragment_ViewBinding implements Unbinder {
    private YuxiFragment target;

    private View view7f08067d;
    private View view7f08067e;

    @UiThread
    public YuxiFragment_ViewBinding(final YuxiFragment target, View source) {
        this.target = target;

        View view;
        // Each clickable view is looked up once, so the same object fills the field and gets the
        // listener. It is also kept for unbind.
        view = Utils.findRequiredView(source, R.id.view_page_subject_img, "field 'mViewPageSubjectImg' and method 'onViewClicked'");
        target.mViewPageSubjectImg = Utils.castView(view, R.id.view_page_subject_img, "field 'mViewPageSubjectImg'", ImageView.class);
        view7f08067d = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                // Both views share this handler, and the fragment's switch on p0's id sends either
                // one to playWord.
                target.onViewClicked(p0);
            }
        });
        // The two text views are display-only and get no listener.
        target.mViewPageSubjectEnWord = Utils.findRequiredViewAsType(source, R.id.view_page_subject_en_word, "field 'mViewPageSubjectEnWord'", TextView.class);
        target.mViewPageSubjectCnWord = Utils.findRequiredViewAsType(source, R.id.view_page_subject_cn_word, "field 'mViewPageSubjectCnWord'", TextView.class);
        view = Utils.findRequiredView(source, R.id.view_page_subject_play, "field 'mPlayIv' and method 'onViewClicked'");
        target.mPlayIv = Utils.castView(view, R.id.view_page_subject_play, "field 'mPlayIv'", ImageView.class);
        view7f08067e = view;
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
        YuxiFragment target = this.target;
        // Nulling target makes unbind single-use, so a repeat call throws.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        target.mViewPageSubjectImg = null;
        target.mViewPageSubjectEnWord = null;
        target.mViewPageSubjectCnWord = null;
        target.mPlayIv = null;

        // Detaching the listeners drops references to target held through the anonymous listeners.
        view7f08067d.setOnClickListener(null);
        view7f08067d = null;
        view7f08067e.setOnClickListener(null);
        view7f08067e = null;
    }
}
