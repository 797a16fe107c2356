/*
 * Connects HomeFragmentV2's annotated fields to views inside a root view and forwards their clicks
 * to the fragment's onClick, then undoes both. ButterKnife.bind builds this object, and the
 * fragment keeps it as its Unbinder. The constructor looks up each of eleven ids, requires the
 * view to exist and have the field's type, stores it in the fragment field and in a private field
 * here, and attaches a debouncing click listener. unbind nulls the fragment fields and uses the
 * private copies to detach the listeners; because it clears target first, a second call throws.
 */
package com.syvotix.english.children.ui.fragment.v2;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.syvotix.english.children.R;

public class HomeFragmentV2_ViewBinding implements Unbinder {
  /**
   * Set in the constructor and nulled by unbind; a null value is how unbind detects that it has
   * already run.
   */
  private HomeFragmentV2 target;

  /**
   * Each private view field keeps a clickable view so unbind can still reach it after the
   * fragment's fields are nulled; the constructor decides which id each name holds, so the order
   * of these declarations does not follow the order of the lookups.
   */
  private View view2131231023;

  private View view2131231033;

  private View view2131231031;

  private View view2131231032;

  private View view2131231025;

  private View view2131231026;

  private View view2131231027;

  private View view2131231028;

  private View view2131231029;

  private View view2131231024;

  private View view2131231030;

  @UiThread
  public HomeFragmentV2_ViewBinding(final HomeFragmentV2 target, View source) {
    this.target = target;

    // One local is reused for every lookup; each view is copied into its fields before the next
    // lookup overwrites it.
    View view;
    // findRequiredView throws instead of returning null when the id is absent from source, and the
    // description string names the field and method in that error.
    view = Utils.findRequiredView(source, R.id.home_head_iv, "field 'mHomeHeadIv' and method 'onClick'");
    // castView throws if the found view is not an ImageView, so a layout that changes a view's
    // type fails here rather than later in initView.
    target.mHomeHeadIv = Utils.castView(view, R.id.home_head_iv, "field 'mHomeHeadIv'", ImageView.class);
    view2131231023 = view;
    // ButterKnife's debouncing listener drops repeated clicks that arrive before its posted
    // re-enable runs, so a fast double tap on an item opens its activity once.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        // Every listener calls the same target.onClick, which tells the views apart by v.getId().
        target.onClick(v);
      }
    });
    view = Utils.findRequiredView(source, R.id.home_user_name_tv, "field 'mHomeUserNameTv' and method 'onClick'");
    target.mHomeUserNameTv = Utils.castView(view, R.id.home_user_name_tv, "field 'mHomeUserNameTv'", TextView.class);
    view2131231033 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onClick(v);
      }
    });
    view = Utils.findRequiredView(source, R.id.home_user_age_iv, "field 'mHomeUserAgeIv' and method 'onClick'");
    target.mHomeUserAgeIv = Utils.castView(view, R.id.home_user_age_iv, "field 'mHomeUserAgeIv'", ImageView.class);
    view2131231031 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onClick(v);
      }
    });
    view = Utils.findRequiredView(source, R.id.home_user_age_tv, "field 'mHomeUserAgeTv' and method 'onClick'");
    target.mHomeUserAgeTv = Utils.castView(view, R.id.home_user_age_tv, "field 'mHomeUserAgeTv'", TextView.class);
    view2131231032 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onClick(v);
      }
    });
    // The header layout's view is kept in view2131231024, not in the next field declared above.
    view = Utils.findRequiredView(source, R.id.home_header_ll, "field 'mHomeHeaderLl' and method 'onClick'");
    target.mHomeHeaderLl = Utils.castView(view, R.id.home_header_ll, "field 'mHomeHeaderLl'", LinearLayout.class);
    view2131231024 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onClick(v);
      }
    });
    // The six item images follow the same lookup, cast, store and listener steps, kept in
    // view2131231025 through view2131231030.
    view = Utils.findRequiredView(source, R.id.home_item_0, "field 'mHomeItem0' and method 'onClick'");
    target.mHomeItem0 = Utils.castView(view, R.id.home_item_0, "field 'mHomeItem0'", ImageView.class);
    view2131231025 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onClick(v);
      }
    });
    view = Utils.findRequiredView(source, R.id.home_item_1, "field 'mHomeItem1' and method 'onClick'");
    target.mHomeItem1 = Utils.castView(view, R.id.home_item_1, "field 'mHomeItem1'", ImageView.class);
    view2131231026 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onClick(v);
      }
    });
    view = Utils.findRequiredView(source, R.id.home_item_2, "field 'mHomeItem2' and method 'onClick'");
    target.mHomeItem2 = Utils.castView(view, R.id.home_item_2, "field 'mHomeItem2'", ImageView.class);
    view2131231027 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onClick(v);
      }
    });
    view = Utils.findRequiredView(source, R.id.home_item_3, "field 'mHomeItem3' and method 'onClick'");
    target.mHomeItem3 = Utils.castView(view, R.id.home_item_3, "field 'mHomeItem3'", ImageView.class);
    view2131231028 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onClick(v);
      }
    });
    view = Utils.findRequiredView(source, R.id.home_item_4, "field 'mHomeItem4' and method 'onClick'");
    target.mHomeItem4 = Utils.castView(view, R.id.home_item_4, "field 'mHomeItem4'", ImageView.class);
    view2131231029 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onClick(v);
      }
    });
    // After this last binding all eleven fragment fields and all eleven private view fields are
    // non-null.
    view = Utils.findRequiredView(source, R.id.home_item_5, "field 'mHomeItem5' and method 'onClick'");
    target.mHomeItem5 = Utils.castView(view, R.id.home_item_5, "field 'mHomeItem5'", ImageView.class);
    view2131231030 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onClick(v);
      }
    });
  }

  @Override
  @CallSuper
  public void unbind() {
    // A local copy lets this.target be nulled first while the fragment's fields are still
    // reachable for clearing.
    HomeFragmentV2 target = this.target;
    // Calling unbind twice reaches this line on the second call, since the first call left target
    // null.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    // After these assignments the fragment's view fields are null until the next bind, so code
    // that touches them in between would throw NullPointerException.
    target.mHomeHeadIv = null;
    target.mHomeUserNameTv = null;
    target.mHomeUserAgeIv = null;
    target.mHomeUserAgeTv = null;
    target.mHomeHeaderLl = null;
    target.mHomeItem0 = null;
    target.mHomeItem1 = null;
    target.mHomeItem2 = null;
    target.mHomeItem3 = null;
    target.mHomeItem4 = null;
    target.mHomeItem5 = null;

    // Each listener is an anonymous class that captures target, so detaching it keeps the views
    // from referencing the fragment after the view is destroyed.
    view2131231023.setOnClickListener(null);
    view2131231023 = null;
    view2131231033.setOnClickListener(null);
    view2131231033 = null;
    view2131231031.setOnClickListener(null);
    view2131231031 = null;
    view2131231032.setOnClickListener(null);
    view2131231032 = null;
    view2131231024.setOnClickListener(null);
    view2131231024 = null;
    view2131231025.setOnClickListener(null);
    view2131231025 = null;
    view2131231026.setOnClickListener(null);
    view2131231026 = null;
    view2131231027.setOnClickListener(null);
    view2131231027 = null;
    view2131231028.setOnClickListener(null);
    view2131231028 = null;
    view2131231029.setOnClickListener(null);
    view2131231029 = null;
    view2131231030.setOnClickListener(null);
    view2131231030 = null;
  }
}
