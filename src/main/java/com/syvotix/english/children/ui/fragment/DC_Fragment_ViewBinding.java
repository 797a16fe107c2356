/*
 * Connects DC_Fragment's annotated fields and its click handler to views in the inflated layout,
 * and undoes that on unbind. The constructor looks up each view by id, casts it and stores it in
 * the fragment. The three clickable views also get a listener that forwards to onViewClicked, and
 * they are kept so unbind can detach those listeners. The fragment creates this object through
 * ButterKnife.bind in onCreateView and calls unbind once in onDestroyView.
 */
package com.syvotix.english.children.ui.fragment;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.syvotix.english.children.R;

public class DC_Fragment_ViewBinding implements Unbinder {
  /**
   * Set to null by unbind, so a second unbind finds null and throws.
   */
  private DC_Fragment target;

  /**
   * The three clickable views are held so unbind can remove their listeners.
   */
  private View view2131231683;

  private View view2131231685;

  private View view2131231684;

  @UiThread
  public DC_Fragment_ViewBinding(final DC_Fragment target, View source) {
    this.target = target;

    View view;
    // findRequiredView throws, with this description in its message, when the id is missing from
    // the layout, so a mismatched layout fails at bind time.
    view = Utils.findRequiredView(source, R.id.view_page_subject_img, "field 'mViewPageSubjectImg' and method 'onViewClicked'");
    target.mViewPageSubjectImg = Utils.castView(view, R.id.view_page_subject_img, "field 'mViewPageSubjectImg'", ImageView.class);
    view2131231683 = view;
    // DebouncingOnClickListener ignores further clicks until it re-enables itself on the main
    // thread, so a fast double tap reaches onViewClicked once.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    // The text views need only a lookup and a cast, because they have no click handler.
    target.mViewPageSubjectEnWord = Utils.findRequiredViewAsType(source, R.id.view_page_subject_en_word, "field 'mViewPageSubjectEnWord'", TextView.class);
    target.mViewPageSubjectCnWord = Utils.findRequiredViewAsType(source, R.id.view_page_subject_cn_word, "field 'mViewPageSubjectCnWord'", TextView.class);
    target.mViewPageSubjectEnSentence = Utils.findRequiredViewAsType(source, R.id.view_page_subject_en_sentence, "field 'mViewPageSubjectEnSentence'", TextView.class);
    target.mViewPageSubjectCnSentence = Utils.findRequiredViewAsType(source, R.id.view_page_subject_cn_sentence, "field 'mViewPageSubjectCnSentence'", TextView.class);
    view = Utils.findRequiredView(source, R.id.view_page_subject_sentence_play, "field 'mViewPageSubjectSentencePlay' and method 'onViewClicked'");
    target.mViewPageSubjectSentencePlay = Utils.castView(view, R.id.view_page_subject_sentence_play, "field 'mViewPageSubjectSentencePlay'", ImageView.class);
    view2131231685 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.view_page_subject_play, "field 'mPlayIv' and method 'onViewClicked'");
    target.mPlayIv = Utils.castView(view, R.id.view_page_subject_play, "field 'mPlayIv'", ImageView.class);
    view2131231684 = view;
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
    DC_Fragment target = this.target;
    // Guards against unbinding twice.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    // Clearing the fields drops the fragment's references to the destroyed view hierarchy while
    // the fragment itself lives on.
    target.mViewPageSubjectImg = null;
    target.mViewPageSubjectEnWord = null;
    target.mViewPageSubjectCnWord = null;
    target.mViewPageSubjectEnSentence = null;
    target.mViewPageSubjectCnSentence = null;
    target.mViewPageSubjectSentencePlay = null;
    target.mPlayIv = null;

    // Removing the listeners stops the views from holding a reference back to the fragment.
    view2131231683.setOnClickListener(null);
    view2131231683 = null;
    view2131231685.setOnClickListener(null);
    view2131231685 = null;
    view2131231684.setOnClickListener(null);
    view2131231684 = null;
  }
}
