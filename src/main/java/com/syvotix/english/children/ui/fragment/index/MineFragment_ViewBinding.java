/*
 * Wires MineFragment's layout views into its fields, routes taps to its click handler, and undoes
 * all of it on unbind. The constructor looks up each required view in the source layout, casts it
 * to the field's type and assigns it to the fragment. The ten clickable views also get a
 * debouncing listener that forwards to onClickSubmit and are kept in private fields. unbind clears
 * the fragment's fields, detaches those listeners, and may be called only once per instance.
 */
package com.syvotix.english.children.ui.fragment.index;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.syvotix.english.children.R;
import com.syvotix.english.children.ui.view.ItemMineView;

/**
 * Holds the fragment and the clickable views between construction and unbind; each view field is
 * kept so that unbind can remove the listener that view received.
 */
public class MineFragment_ViewBinding implements Unbinder {
  @UiThread
  public MineFragment_ViewBinding(final MineFragment target, View source) {
    // target stays set until unbind, and unbind checks that it is non-null to detect a second
    // call.
    this.target = target;

    View view;
    // findRequiredView throws an exception naming the field and method if the layout lacks the id,
    // so a missing view surfaces at bind time rather than as a later null dereference.
    view = Utils.findRequiredView(source, R.id.iv_my_baby_picture, "field 'mIvPicture' and method 'onClickSubmit'");
    target.mIvPicture = Utils.castView(view, R.id.iv_my_baby_picture, "field 'mIvPicture'", ImageView.class);
    view2131231072 = view;
    // DebouncingOnClickListener drops taps that arrive in quick succession, so a double tap does
    // not open a screen twice. Each listener forwards the actual clicked view so that
    // onClickSubmit can switch on its id.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClickSubmit(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.iv_my_patriarch_picture, "field 'mPatriarchPicture' and method 'onClickSubmit'");
    target.mPatriarchPicture = Utils.castView(view, R.id.iv_my_patriarch_picture, "field 'mPatriarchPicture'", ImageView.class);
    view2131231073 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClickSubmit(p0);
      }
    });
    // Display-only views need no listener, so they are looked up and cast in one step and no
    // reference is kept here.
    target.mTvBabyName = Utils.findRequiredViewAsType(source, R.id.tv_my_baby_name, "field 'mTvBabyName'", TextView.class);
    target.mTvBabysignAge = Utils.findRequiredViewAsType(source, R.id.tv_my_sign_age, "field 'mTvBabysignAge'", TextView.class);
    target.mTvBabySignSex = Utils.findRequiredViewAsType(source, R.id.tv_my_sign_sex, "field 'mTvBabySignSex'", TextView.class);
    view = Utils.findRequiredView(source, R.id.imv_my_order, "field 'mImOrder' and method 'onClickSubmit'");
    target.mImOrder = Utils.castView(view, R.id.imv_my_order, "field 'mImOrder'", RelativeLayout.class);
    view2131231041 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClickSubmit(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.imv_my_course, "field 'mImCourse' and method 'onClickSubmit'");
    target.mImCourse = Utils.castView(view, R.id.imv_my_course, "field 'mImCourse'", ItemMineView.class);
    view2131231040 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClickSubmit(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.imv_my_combo, "field 'mImCombo' and method 'onClickSubmit'");
    target.mImCombo = Utils.castView(view, R.id.imv_my_combo, "field 'mImCombo'", ItemMineView.class);
    view2131231038 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClickSubmit(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.imv_buy_combo, "field 'mImBuyCombo' and method 'onClickSubmit'");
    target.mImBuyCombo = Utils.castView(view, R.id.imv_buy_combo, "field 'mImBuyCombo'", ItemMineView.class);
    view2131231037 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClickSubmit(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.imv_attention_reward, "field 'mImAttentionReward' and method 'onClickSubmit'");
    target.mImAttentionReward = Utils.castView(view, R.id.imv_attention_reward, "field 'mImAttentionReward'", ItemMineView.class);
    view2131231036 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClickSubmit(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.imv_about_us, "field 'mTmAboutUs' and method 'onClickSubmit'");
    target.mTmAboutUs = Utils.castView(view, R.id.imv_about_us, "field 'mTmAboutUs'", ItemMineView.class);
    view2131231035 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClickSubmit(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.imv_my_contact, "field 'mImContact' and method 'onClickSubmit'");
    target.mImContact = Utils.castView(view, R.id.imv_my_contact, "field 'mImContact'", ItemMineView.class);
    view2131231039 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClickSubmit(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.imv_my_setting, "field 'mImsetting' and method 'onClickSubmit'");
    target.mImsetting = Utils.castView(view, R.id.imv_my_setting, "field 'mImsetting'", ItemMineView.class);
    view2131231042 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClickSubmit(p0);
      }
    });
    target.mTvOrderTime = Utils.findRequiredViewAsType(source, R.id.tv_mine_order_time, "field 'mTvOrderTime'", TextView.class);
    target.mTvhint = Utils.findRequiredViewAsType(source, R.id.tv_minevip_hint, "field 'mTvhint'", TextView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    MineFragment target = this.target;
    // A second unbind throws instead of silently succeeding, because the first call cleared
    // target.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    // After this, all fifteen of the fragment's bound view fields are null until a new binding is
    // made.
    target.mIvPicture = null;
    target.mPatriarchPicture = null;
    target.mTvBabyName = null;
    target.mTvBabysignAge = null;
    target.mTvBabySignSex = null;
    target.mImOrder = null;
    target.mImCourse = null;
    target.mImCombo = null;
    target.mImBuyCombo = null;
    target.mImAttentionReward = null;
    target.mTmAboutUs = null;
    target.mImContact = null;
    target.mImsetting = null;
    target.mTvOrderTime = null;
    target.mTvhint = null;

    // Listeners are removed through the kept references so the views no longer call back into the
    // fragment, and the references are then nulled too.
    view2131231072.setOnClickListener(null);
    view2131231072 = null;
    view2131231073.setOnClickListener(null);
    view2131231073 = null;
    view2131231041.setOnClickListener(null);
    view2131231041 = null;
    view2131231040.setOnClickListener(null);
    view2131231040 = null;
    view2131231038.setOnClickListener(null);
    view2131231038 = null;
    view2131231037.setOnClickListener(null);
    view2131231037 = null;
    view2131231036.setOnClickListener(null);
    view2131231036 = null;
    view2131231035.setOnClickListener(null);
    view2131231035 = null;
    view2131231039.setOnClickListener(null);
    view2131231039 = null;
    view2131231042.setOnClickListener(null);
    view2131231042 = null;
  }

  /**
   * Set in the constructor and cleared in unbind; null marks an instance that has already been
   * unbound.
   */
  private MineFragment target;

  private View view2131231072;

  private View view2131231073;

  private View view2131231041;

  private View view2131231040;

  private View view2131231038;

  private View view2131231037;

  private View view2131231036;

  private View view2131231035;

  private View view2131231039;

  private View view2131231042;
}
