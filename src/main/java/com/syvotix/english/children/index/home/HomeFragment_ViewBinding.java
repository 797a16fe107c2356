/*
 * Connects a HomeFragment to its inflated layout. The constructor looks up each required view
 * under the source view by resource ID and stores it in the fragment's fields. The six home item
 * image views also get a debounced click listener that forwards to the fragment's onClick. unbind
 * reverses this: it nulls the fragment's fields and detaches the listeners, and it can succeed
 * only once per instance. The views that carry listeners are also kept in this object's own
 * fields, so unbind can still reach them after the fragment's references are cleared.
 */
package com.syvotix.english.children.index.home;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.syvotix.english.children.R;
import com.syvotix.english.children.ui.view.CustomRefreshLayout;
import com.syvotix.english.children.ui.view.NotVipAutoBookClassView;
import com.bigkoo.convenientbanner.ConvenientBanner;

public class HomeFragment_ViewBinding implements Unbinder {
  /**
   * Fragment being bound. unbind sets it to null, which is how a second unbind call is detected.
   */
  private HomeFragment target;

  /**
   * Keeps the home_item_0 view apart from the fragment field so unbind can remove its click
   * listener; the five fields below follow the same pattern.
   */
  private View homeItem0View;
  private View homeItem1View;
  private View homeItem2View;
  private View homeItem3View;
  private View homeItem4View;
  private View homeItem5View;

  @UiThread
  public HomeFragment_ViewBinding(final HomeFragment target, View source) {
    this.target = target;

    View view;
    // findRequiredView fails with this description text if the ID is absent under source, so a
    // layout missing any of these views cannot be bound. castView then requires the view to be an
    // ImageView.
    view = Utils.findRequiredView(source, R.id.home_item_0, "field 'mHomeItem0' and method 'onClick'");
    target.mHomeItem0 = Utils.castView(view, R.id.home_item_0, "field 'mHomeItem0'", ImageView.class);
    homeItem0View = view;
    // The debouncing listener routes clicks to doClick but suppresses repeat clicks that arrive
    // before it re-enables itself, so a quick double tap does not reach onClick twice.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clicked) {
        // All six items share the fragment's single onClick, which has to tell them apart by the
        // clicked view, for example by its ID.
        target.onClick(clicked);
      }
    });
    view = Utils.findRequiredView(source, R.id.home_item_1, "field 'mHomeItem1' and method 'onClick'");
    target.mHomeItem1 = Utils.castView(view, R.id.home_item_1, "field 'mHomeItem1'", ImageView.class);
    homeItem1View = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clicked) {
        target.onClick(clicked);
      }
    });
    view = Utils.findRequiredView(source, R.id.home_item_2, "field 'mHomeItem2' and method 'onClick'");
    target.mHomeItem2 = Utils.castView(view, R.id.home_item_2, "field 'mHomeItem2'", ImageView.class);
    homeItem2View = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clicked) {
        target.onClick(clicked);
      }
    });
    view = Utils.findRequiredView(source, R.id.home_item_3, "field 'mHomeItem3' and method 'onClick'");
    target.mHomeItem3 = Utils.castView(view, R.id.home_item_3, "field 'mHomeItem3'", ImageView.class);
    homeItem3View = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clicked) {
        target.onClick(clicked);
      }
    });
    view = Utils.findRequiredView(source, R.id.home_item_4, "field 'mHomeItem4' and method 'onClick'");
    target.mHomeItem4 = Utils.castView(view, R.id.home_item_4, "field 'mHomeItem4'", ImageView.class);
    homeItem4View = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clicked) {
        target.onClick(clicked);
      }
    });
    view = Utils.findRequiredView(source, R.id.home_item_5, "field 'mHomeItem5' and method 'onClick'");
    target.mHomeItem5 = Utils.castView(view, R.id.home_item_5, "field 'mHomeItem5'", ImageView.class);
    homeItem5View = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clicked) {
        target.onClick(clicked);
      }
    });
    // view_banner is stored as a plain View with no type check. The typed lookups after it also
    // fail if the found view has a different type.
    target.view_banner = Utils.findRequiredView(source, R.id.view_banner, "field 'view_banner'");
    target.mBanner = Utils.findRequiredViewAsType(source, R.id.banner, "field 'mBanner'", ConvenientBanner.class);
    target.fltMain = Utils.findRequiredViewAsType(source, R.id.flt_main, "field 'fltMain'", FrameLayout.class);
    target.refreshLayout = Utils.findRequiredViewAsType(source, R.id.smart_refresh_layout, "field 'refreshLayout'", CustomRefreshLayout.class);
    target.layout_aiyueke = Utils.findRequiredViewAsType(source, R.id.layout_aiyueke, "field 'layout_aiyueke'", ViewGroup.class);
    target.mNotVipAutoBookClassView = Utils.findRequiredViewAsType(source, R.id.auto_book_class, "field 'mNotVipAutoBookClassView'", NotVipAutoBookClassView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    HomeFragment target = this.target;
    // A second call throws here instead of working on fields that were already nulled.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    // Cleared first so this binding no longer references the fragment, and so any later unbind
    // call is rejected by the check above.
    this.target = null;

    target.mHomeItem0 = null;
    target.mHomeItem1 = null;
    target.mHomeItem2 = null;
    target.mHomeItem3 = null;
    target.mHomeItem4 = null;
    target.mHomeItem5 = null;
    target.view_banner = null;
    target.mBanner = null;
    target.fltMain = null;
    target.refreshLayout = null;
    target.layout_aiyueke = null;
    target.mNotVipAutoBookClassView = null;

    // The anonymous listeners capture the fragment, so removing them stops the views from keeping
    // it reachable after unbinding.
    homeItem0View.setOnClickListener(null);
    homeItem0View = null;
    homeItem1View.setOnClickListener(null);
    homeItem1View = null;
    homeItem2View.setOnClickListener(null);
    homeItem2View = null;
    homeItem3View.setOnClickListener(null);
    homeItem3View = null;
    homeItem4View.setOnClickListener(null);
    homeItem4View = null;
    homeItem5View.setOnClickListener(null);
    homeItem5View = null;
  }
}
