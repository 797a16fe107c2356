/*
 * Connects a RoleDialogV2 to the views of its inflated layout. The constructor finds each required
 * view under source and stores it in a target field. Four radio buttons forward clicks to
 * target.onClicked with the clicked view, and the dialog button calls target.onViewClicked. unbind
 * reverses this and may run once; afterwards the target's view fields are null and the clickable
 * views have no listener.
 */
package com.syvotix.english.children.ui.view;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.ImageView;
import android.widget.RadioButton;
import android.widget.RadioGroup;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.syvotix.english.children.R;

public class RoleDialogV2_ViewBinding implements Unbinder {
  /**
   * Set to null by unbind, which is how a repeated unbind is detected.
   */
  private RoleDialogV2 target;

  /**
   * Kept so unbind can remove the click listeners, since each listener captures target.
   */
  private View leftRb1View;
  private View rightRb1View;
  private View leftRb2View;
  private View rightRb2View;
  private View dialogBtView;

  @UiThread
  public RoleDialogV2_ViewBinding(RoleDialogV2 target, View source) {
    this.target = target;

    // findRequiredViewAsType throws with the quoted description when the id is absent from source
    // or the view has another class, so a layout mismatch shows up here and not as a later null.
    target.mImgChild = Utils.findRequiredViewAsType(source, R.id.img_child, "field 'mImgChild'", ImageView.class);
    View view;
    view = Utils.findRequiredView(source, R.id.left_rb1, "field 'mLeftRb1' and method 'onClicked'");
    target.mLeftRb1 = Utils.castView(view, R.id.left_rb1, "field 'mLeftRb1'", RadioButton.class);
    leftRb1View = view;
    // The debouncing listener ignores clicks on any debounced view after one fires, until a task
    // posted to the main thread re-enables them, so a quick double tap calls onClicked once.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClicked(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.right_rb1, "field 'mRightRb1' and method 'onClicked'");
    target.mRightRb1 = Utils.castView(view, R.id.right_rb1, "field 'mRightRb1'", RadioButton.class);
    rightRb1View = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClicked(p0);
      }
    });
    target.mRoleRg1 = Utils.findRequiredViewAsType(source, R.id.role_rg1, "field 'mRoleRg1'", RadioGroup.class);
    target.mImgFumu = Utils.findRequiredViewAsType(source, R.id.img_fumu, "field 'mImgFumu'", ImageView.class);
    view = Utils.findRequiredView(source, R.id.left_rb2, "field 'mLeftRb2' and method 'onClicked'");
    target.mLeftRb2 = Utils.castView(view, R.id.left_rb2, "field 'mLeftRb2'", RadioButton.class);
    leftRb2View = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClicked(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.right_rb2, "field 'mRightRb2' and method 'onClicked'");
    target.mRightRb2 = Utils.castView(view, R.id.right_rb2, "field 'mRightRb2'", RadioButton.class);
    rightRb2View = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClicked(p0);
      }
    });
    target.mRoleRg2 = Utils.findRequiredViewAsType(source, R.id.role_rg2, "field 'mRoleRg2'", RadioGroup.class);
    // The dialog button uses a handler with no arguments, unlike the radio buttons, which pass the
    // clicked view so one handler can tell them apart.
    view = Utils.findRequiredView(source, R.id.dialog_bt, "field 'mDialogBt' and method 'onViewClicked'");
    target.mDialogBt = Utils.castView(view, R.id.dialog_bt, "field 'mDialogBt'", DesignBtnView.class);
    dialogBtView = view;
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
    RoleDialogV2 target = this.target;
    // The field was nulled by the first call, so a second unbind throws here.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.mImgChild = null;
    target.mLeftRb1 = null;
    target.mRightRb1 = null;
    target.mRoleRg1 = null;
    target.mImgFumu = null;
    target.mLeftRb2 = null;
    target.mRightRb2 = null;
    target.mRoleRg2 = null;
    target.mDialogBt = null;

    // Detaching the listeners removes the path from each view back to the dialog through the
    // captured target.
    leftRb1View.setOnClickListener(null);
    leftRb1View = null;
    rightRb1View.setOnClickListener(null);
    rightRb1View = null;
    leftRb2View.setOnClickListener(null);
    leftRb2View = null;
    rightRb2View.setOnClickListener(null);
    rightRb2View = null;
    dialogBtView.setOnClickListener(null);
    dialogBtView = null;
  }
}
