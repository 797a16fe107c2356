/*
 * Wires a RoleDialog to its layout. The constructor resolves every required view under source into
 * a target field. It connects six radio buttons, in three left/right pairs, each pair with a
 * RadioGroup field, to target.onClicked with the tapped view. The dialog button is connected to
 * target.onViewClicked. unbind undoes both steps once, and a second call throws.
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

public class RoleDialog_ViewBinding implements Unbinder {
  /**
   * Serves as the bound flag: it is non-null between construction and the first unbind.
   */
  private RoleDialog target;

  /**
   * Each clickable view is held here because unbind must still clear its listener after the
   * target's own fields have been nulled.
   */
  private View leftRb1View;
  private View rightRb1View;
  private View leftRb2View;
  private View rightRb2View;
  private View leftRb3View;
  private View rightRb3View;
  private View dialogBtView;

  @UiThread
  public RoleDialog_ViewBinding(RoleDialog target, View source) {
    this.target = target;

    // A missing id or a view of another class makes this lookup throw with the quoted field
    // description, so the error names what the layout lacks.
    target.mImgChild = Utils.findRequiredViewAsType(source, R.id.img_child, "field 'mImgChild'", ImageView.class);
    View view;
    // A view that is both a field and a click source is looked up untyped first and then cast, so
    // the same reference can be kept for unbind.
    view = Utils.findRequiredView(source, R.id.left_rb1, "field 'mLeftRb1' and method 'onClicked'");
    target.mLeftRb1 = Utils.castView(view, R.id.left_rb1, "field 'mLeftRb1'", RadioButton.class);
    leftRb1View = view;
    // After one debounced click fires, clicks on any debounced view are ignored until a task
    // posted to the main thread re-enables them, so a quick double tap calls onClicked only once.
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
    view = Utils.findRequiredView(source, R.id.left_rb3, "field 'mLeftRb3' and method 'onClicked'");
    target.mLeftRb3 = Utils.castView(view, R.id.left_rb3, "field 'mLeftRb3'", RadioButton.class);
    leftRb3View = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClicked(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.right_rb3, "field 'mRightRb3' and method 'onClicked'");
    target.mRightRb3 = Utils.castView(view, R.id.right_rb3, "field 'mRightRb3'", RadioButton.class);
    rightRb3View = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClicked(p0);
      }
    });
    // The third pair and group follow the same pattern as the first two. Adding a pair needs a
    // field here and matching clean-up of both the target field and the listener in unbind.
    target.mRoleRg3 = Utils.findRequiredViewAsType(source, R.id.role_rg3, "field 'mRoleRg3'", RadioGroup.class);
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
    RoleDialog target = this.target;
    // The field is read into a local and then nulled, so any later call fails at this check.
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
    target.mLeftRb3 = null;
    target.mRightRb3 = null;
    target.mRoleRg3 = null;
    target.mDialogBt = null;

    // Removing the listeners breaks the link from each view back to the dialog through the
    // captured target.
    leftRb1View.setOnClickListener(null);
    leftRb1View = null;
    rightRb1View.setOnClickListener(null);
    rightRb1View = null;
    leftRb2View.setOnClickListener(null);
    leftRb2View = null;
    rightRb2View.setOnClickListener(null);
    rightRb2View = null;
    leftRb3View.setOnClickListener(null);
    leftRb3View = null;
    rightRb3View.setOnClickListener(null);
    rightRb3View = null;
    dialogBtView.setOnClickListener(null);
    dialogBtView = null;
  }
}
