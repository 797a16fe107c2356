/*
 * Binds the mine screen's views to MineFragment fields and sends clicks on fourteen of them to the
 * fragment's single onClickSubmit handler. The constructor looks up each view by id under source
 * and casts it to the field's declared type. For each clickable view, it also keeps the view in a
 * private field and attaches a debouncing listener. unbind reverses this and may run only once
 * after construction: it nulls the fragment's fields, then detaches every listener so the view
 * tree no longer holds the fragment.
 */
package com.syvotix.english.children.index.mine;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.syvotix.english.children.R;
import com.syvotix.english.children.ui.view.CustomRefreshLayout;
import com.syvotix.english.children.ui.view.ItemMineViewNew;

public class MineFragment_ViewBinding implements Unbinder {
  /**
   * The fragment whose fields are filled in; it is non-null from construction until unbind, and
   * null afterwards, which is how a second unbind is detected.
   */
  private MineFragment target;

  /**
   * Each of these keeps a clickable view only so unbind can remove its listener later; views bound
   * without a listener, such as mTvBabyName or refreshLayout, get no such field.
   */
  private View ivMyBabyPictureView;
  private View ivMyPatriarchPictureView;
  private View tvClassifyTagView;
  private View imvMyOrderView;
  private View imvMyCourseView;
  private View imvMyComboView;
  private View imvBuyComboView;
  private View imvRecommendRewardView;
  private View imvAboutUsView;
  private View imvMyContactView;
  private View imvMySettingView;
  private View ivYaoqinghaoyouView;
  private View imvMyTeacherView;
  private View imvQualificationView;

  /**
   * Must run on the UI thread, with source being the inflated root that holds every id below.
   * findRequiredView throws IllegalStateException, quoting the field and method from its
   * description string, when an id is missing. castView throws when the view is not of the
   * requested class.
   */
  @UiThread
  public MineFragment_ViewBinding(final MineFragment target, View source) {
    this.target = target;

    // Reused holder for the view currently being wired, so one lookup feeds the field cast, the
    // private field and the listener.
    View view;
    view = Utils.findRequiredView(source, R.id.iv_my_baby_picture, "field 'mIvPicture' and method 'onClickSubmit'");
    target.mIvPicture = Utils.castView(view, R.id.iv_my_baby_picture, "field 'mIvPicture'", ImageView.class);
    ivMyBabyPictureView = view;
    // DebouncingOnClickListener drops a click that arrives before the previous one has been
    // processed, so a double tap triggers the handler once. The anonymous class captures target,
    // which is why unbind must detach it.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        // Every listener calls the same handler with the clicked view, so the fragment has to tell
        // the buttons apart from the view it receives.
        target.onClickSubmit(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.iv_my_patriarch_picture, "field 'mPatriarchPicture' and method 'onClickSubmit'");
    target.mPatriarchPicture = Utils.castView(view, R.id.iv_my_patriarch_picture, "field 'mPatriarchPicture'", ImageView.class);
    ivMyPatriarchPictureView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClickSubmit(p0);
      }
    });
    // Display-only text views are bound with a typed lookup and get no listener.
    target.mTvBabyName = Utils.findRequiredViewAsType(source, R.id.tv_my_baby_name, "field 'mTvBabyName'", TextView.class);
    target.mTvBabysignAge = Utils.findRequiredViewAsType(source, R.id.tv_my_sign_age, "field 'mTvBabysignAge'", TextView.class);
    target.mTvBabySignSex = Utils.findRequiredViewAsType(source, R.id.tv_my_sign_sex, "field 'mTvBabySignSex'", TextView.class);
    view = Utils.findRequiredView(source, R.id.tv_classify_tag, "field 'tvClassifyTag' and method 'onClickSubmit'");
    target.tvClassifyTag = Utils.castView(view, R.id.tv_classify_tag, "field 'tvClassifyTag'", TextView.class);
    tvClassifyTagView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClickSubmit(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.imv_my_order, "field 'mImOrder' and method 'onClickSubmit'");
    // These menu rows are ItemMineViewNew custom views, so castView checks for that class rather
    // than a plain widget.
    target.mImOrder = Utils.castView(view, R.id.imv_my_order, "field 'mImOrder'", ItemMineViewNew.class);
    imvMyOrderView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClickSubmit(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.imv_my_course, "field 'mImCourse' and method 'onClickSubmit'");
    target.mImCourse = Utils.castView(view, R.id.imv_my_course, "field 'mImCourse'", ItemMineViewNew.class);
    imvMyCourseView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClickSubmit(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.imv_my_combo, "field 'mImCombo' and method 'onClickSubmit'");
    target.mImCombo = Utils.castView(view, R.id.imv_my_combo, "field 'mImCombo'", ItemMineViewNew.class);
    imvMyComboView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClickSubmit(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.imv_buy_combo, "field 'mImBuyCombo' and method 'onClickSubmit'");
    target.mImBuyCombo = Utils.castView(view, R.id.imv_buy_combo, "field 'mImBuyCombo'", ItemMineViewNew.class);
    imvBuyComboView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClickSubmit(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.imv_recommend_reward, "field 'mImRecommendReward' and method 'onClickSubmit'");
    target.mImRecommendReward = Utils.castView(view, R.id.imv_recommend_reward, "field 'mImRecommendReward'", ItemMineViewNew.class);
    imvRecommendRewardView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClickSubmit(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.imv_about_us, "field 'mTmAboutUs' and method 'onClickSubmit'");
    target.mTmAboutUs = Utils.castView(view, R.id.imv_about_us, "field 'mTmAboutUs'", ItemMineViewNew.class);
    imvAboutUsView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClickSubmit(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.imv_my_contact, "field 'mImContact' and method 'onClickSubmit'");
    target.mImContact = Utils.castView(view, R.id.imv_my_contact, "field 'mImContact'", ItemMineViewNew.class);
    imvMyContactView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClickSubmit(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.imv_my_setting, "field 'mImsetting' and method 'onClickSubmit'");
    target.mImsetting = Utils.castView(view, R.id.imv_my_setting, "field 'mImsetting'", ItemMineViewNew.class);
    imvMySettingView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClickSubmit(p0);
      }
    });
    target.mTvhint = Utils.findRequiredViewAsType(source, R.id.tv_minevip_hint, "field 'mTvhint'", TextView.class);
    view = Utils.findRequiredView(source, R.id.iv_yaoqinghaoyou, "field 'iv_yaoqinghaoyou' and method 'onClickSubmit'");
    target.iv_yaoqinghaoyou = Utils.castView(view, R.id.iv_yaoqinghaoyou, "field 'iv_yaoqinghaoyou'", ImageView.class);
    ivYaoqinghaoyouView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClickSubmit(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.imv_my_teacher, "field 'imvMyTeacher' and method 'onClickSubmit'");
    // imvMyTeacher and imv_qualification are stored as plain View with no cast, so any view type
    // at these ids is accepted.
    target.imvMyTeacher = view;
    imvMyTeacherView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClickSubmit(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.imv_qualification, "field 'imv_qualification' and method 'onClickSubmit'");
    target.imv_qualification = view;
    imvQualificationView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClickSubmit(p0);
      }
    });
    // The refresh container is the last lookup and needs no listener.
    target.refreshLayout = Utils.findRequiredViewAsType(source, R.id.smart_refresh_layout, "field 'refreshLayout'", CustomRefreshLayout.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    // Copies the target into a local before nulling the field, so the fragment's fields can still
    // be cleared below.
    MineFragment target = this.target;
    // A second call fails here instead of touching views that are already gone.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    // Nulls all nineteen bound fields so the fragment keeps no reference to views of a destroyed
    // layout.
    target.mIvPicture = null;
    target.mPatriarchPicture = null;
    target.mTvBabyName = null;
    target.mTvBabysignAge = null;
    target.mTvBabySignSex = null;
    target.tvClassifyTag = null;
    target.mImOrder = null;
    target.mImCourse = null;
    target.mImCombo = null;
    target.mImBuyCombo = null;
    target.mImRecommendReward = null;
    target.mTmAboutUs = null;
    target.mImContact = null;
    target.mImsetting = null;
    target.mTvhint = null;
    target.iv_yaoqinghaoyou = null;
    target.imvMyTeacher = null;
    target.imv_qualification = null;
    target.refreshLayout = null;

    // Removing each listener drops the anonymous class that refers to the fragment, and the
    // private view field is then nulled as well.
    ivMyBabyPictureView.setOnClickListener(null);
    ivMyBabyPictureView = null;
    ivMyPatriarchPictureView.setOnClickListener(null);
    ivMyPatriarchPictureView = null;
    tvClassifyTagView.setOnClickListener(null);
    tvClassifyTagView = null;
    imvMyOrderView.setOnClickListener(null);
    imvMyOrderView = null;
    imvMyCourseView.setOnClickListener(null);
    imvMyCourseView = null;
    imvMyComboView.setOnClickListener(null);
    imvMyComboView = null;
    imvBuyComboView.setOnClickListener(null);
    imvBuyComboView = null;
    imvRecommendRewardView.setOnClickListener(null);
    imvRecommendRewardView = null;
    imvAboutUsView.setOnClickListener(null);
    imvAboutUsView = null;
    imvMyContactView.setOnClickListener(null);
    imvMyContactView = null;
    imvMySettingView.setOnClickListener(null);
    imvMySettingView = null;
    ivYaoqinghaoyouView.setOnClickListener(null);
    ivYaoqinghaoyouView = null;
    imvMyTeacherView.setOnClickListener(null);
    imvMyTeacherView = null;
    imvQualificationView.setOnClickListener(null);
    imvQualificationView = null;
  }
}
