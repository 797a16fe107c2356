/*
 * Builds the profile screen: it binds the views, fills the child and parent sections from
 * AppUserInfo, and shows or hides menu rows depending on whether AppUserInfo.getIS_VIP() equals 2.
 * Data loads through MinePresenter: lazyLoad and pull-to-refresh both call loadData, which
 * requests the child info and the user classify. The MineView callbacks then update the views and
 * stop the refresh spinner. A SuspensionBean, taken from the host IndexAty or delivered by
 * EventBus, controls the floating invite image and the recommend-reward action, while
 * onClickSubmit routes each menu row to its screen or dialog.
 */
package com.syvotix.english.children.index.mine;

import android.annotation.SuppressLint;
import android.content.Intent;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.syvotix.english.children.R;
import com.syvotix.english.children.app.AppUserInfo;
import com.syvotix.english.children.base.BaseFragment;
import com.syvotix.english.children.bean.EventMsg;
import com.syvotix.english.children.bean.GetUserClassify;
import com.syvotix.english.children.bean.UpdateUserClassify;
import com.syvotix.english.children.bean.token_version.Child_GetChildInfo;
import com.syvotix.english.children.bean.token_version.PrimarySchool_GetSuspensionWindow;
import com.syvotix.english.children.index.IndexAty;
import com.syvotix.english.children.index.mine.buy_course.BuyMenuAty;
import com.syvotix.english.children.index.mine.info.BabyInfoActivity;
import com.syvotix.english.children.index.mine.info.PatriarchActivity;
import com.syvotix.english.children.index.mine.my_course.MyCourseActivity;
import com.syvotix.english.children.index.mine.my_order.MyComboActivity;
import com.syvotix.english.children.index.mine.reservation.MyReservationActivity;
import com.syvotix.english.children.index.mine.setting.SettingActivity;
import com.syvotix.english.children.index.mine.setting.UserClassifyAty;
import com.syvotix.english.children.ui.activity.web.AboutUsActivity;
import com.syvotix.english.children.ui.activity.web.RecommendStoreAty;
import com.syvotix.english.children.ui.activity.web.WebActivity;
import com.syvotix.english.children.ui.view.CustomDialog;
import com.syvotix.english.children.ui.view.CustomRefreshLayout;
import com.syvotix.english.children.ui.view.ItemMineViewNew;
import com.syvotix.english.children.ui.view.dialog.UserTypeDialog;
import com.syvotix.english.children.util.AtyUtils;
import com.syvotix.english.children.util.ImageUtils;
import com.syvotix.english.children.util.ToastUtils;
import com.syvotix.english.children.util.sdk3rd.AnalysisUtils;
import com.blankj.utilcode.util.ActivityUtils;
import com.blankj.utilcode.util.PhoneUtils;
import com.blankj.utilcode.util.SPUtils;
import com.blankj.utilcode.util.StringUtils;
import com.bumptech.glide.Glide;
import com.lxj.xpopup.XPopup;
import com.lxj.xpopup.animator.EmptyAnimator;
import com.orhanobut.logger.Logger;
import com.scwang.smartrefresh.layout.api.RefreshLayout;
import com.scwang.smartrefresh.layout.constant.RefreshState;
import com.scwang.smartrefresh.layout.listener.OnRefreshLoadMoreListener;
import com.umeng.analytics.MobclickAgent;

import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;
import java.util.Locale;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

/**
 * Passes itself to MinePresenter as the MineView, so the presenter's results come back through the
 * onGetInfo*, onUserClassify* and onSubmitUserClassify* callbacks below.
 */
public class MineFragment extends BaseFragment<MinePresenter> implements MineView {
    @BindView(R.id.smart_refresh_layout)
    CustomRefreshLayout refreshLayout;
    @BindView(R.id.iv_my_baby_picture)
    ImageView mIvPicture;
    @BindView(R.id.tv_my_baby_name)
    TextView mTvBabyName;
    @BindView(R.id.tv_my_sign_age)
    TextView mTvBabysignAge;
    @BindView(R.id.tv_my_sign_sex)
    TextView mTvBabySignSex;
    @BindView(R.id.tv_minevip_hint)
    TextView mTvhint;
    @BindView(R.id.imv_my_order)
    ItemMineViewNew mImOrder;
    @BindView(R.id.imv_my_course)
    ItemMineViewNew mImCourse;
    @BindView(R.id.imv_my_teacher)
    View imvMyTeacher;
    @BindView(R.id.imv_my_combo)
    ItemMineViewNew mImCombo;
    @BindView(R.id.imv_qualification)
    View imv_qualification;
    @BindView(R.id.imv_buy_combo)
    ItemMineViewNew mImBuyCombo;
    @BindView(R.id.imv_my_contact)
    ItemMineViewNew mImContact;
    @BindView(R.id.imv_my_setting)
    ItemMineViewNew mImsetting;
    @BindView(R.id.imv_about_us)
    ItemMineViewNew mTmAboutUs;
    @BindView(R.id.iv_my_patriarch_picture)
    ImageView mPatriarchPicture;
    @BindView(R.id.iv_yaoqinghaoyou)
    ImageView iv_yaoqinghaoyou;
    @BindView(R.id.imv_recommend_reward)
    ItemMineViewNew mImRecommendReward;
    /**
     * Floating-entry data that is written both in onResume from the host activity and by EventBus
     * events; while it is null the invite image stays hidden and recommendReward does nothing.
     */
    @Nullable
    private PrimarySchool_GetSuspensionWindow.SuspensionBean bean;

    @BindView(R.id.tv_classify_tag)
    TextView tvClassifyTag;

    @Override
    protected MinePresenter createPresenter() {
        return new MinePresenter<>(this);
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        // onCreateView can run again for the same fragment instance, but unregistering only
        // happens in onDestroy, so the check avoids a second register call, which EventBus rejects
        // with an exception.
        if (!EventBus.getDefault().isRegistered(this))
            EventBus.getDefault().register(this);
        // Inflating with a null parent means the root element's layout_ attributes are not
        // resolved against any container.
        View rootView = inflater.inflate(R.layout.fragment_mine_new, null);
        ButterKnife.bind(this, rootView);
        // initView must run after ButterKnife.bind, because every view it touches is a bound
        // field.
        initView();
        return rootView;
    }

    @Override
    public void onViewCreated(View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
    }

    @Override
    protected void lazyLoad() {
        // Network loading waits for lazyLoad instead of starting in onCreateView, and
        // pull-to-refresh reuses the same loadData path.
        loadData();
    }

    private void loadData() {
        // Returns early when the fragment is detached; otherwise both requests start together and
        // each of their callbacks ends the refresh on its own.
        if (getContext() == null) return;
        mPresenter.Child_GetChildInfo();
        getUserClassify();
    }

    private void setViewData() {
        setChildViewData();
        setParentViewData();
    }

    @Override
    public void onResume() {
        super.onResume();
        // Assumes the host activity is IndexAty, and any other host fails this cast; reading
        // mineActivityData again here picks up data that changed while the fragment was not
        // resumed.
        bean = ((IndexAty) getActivity()).mineActivityData;
        initIvyaoqinghaoyou();
    }

    private void setParentViewData() {
        String imgurl = AppUserInfo.getParentHeadImage();
        String parent_name = AppUserInfo.getParentName();
        int sex = AppUserInfo.getParentSex();
        // The parent avatar is loaded from the stored URL, with the stored sex also passed to
        // loadHeadImg.
        ImageUtils.loadHeadImg(getContext(), imgurl, mPatriarchPicture, sex, true);
    }

    private void setChildViewData() {
        String imgUrl = AppUserInfo.getUSER_HEAD_IMAGE();
        String name = AppUserInfo.getUSER_NAME();
        int age = AppUserInfo.getUSER_AGE();
        int sex = AppUserInfo.getChildSex();
        mTvBabyName.setText(name);
        // The age is placed inside the sentence text, so an age of 5 renders as 我已经5岁了.
        mTvBabysignAge.setText("我已经" + age + "岁了");
        // Only the values 1 and 0 set the suffix; any other value leaves the suffix TextView with
        // whatever text it already held.
        if (sex == 1) {
            mTvBabySignSex.setText("，而且还是个小帅哥哦~");
        } else if (sex == 0) {
            mTvBabySignSex.setText("，而且还是个小美女哦~");
        }
        ImageUtils.loadHeadImg(getContext(), imgUrl, mIvPicture, sex, false);
    }

    @Override
    @SuppressLint("SetTextI18n")
    public void distributeEvent(EventMsg msg) {
        // An "UserInfoBean" event refreshes only the part named by its type (1 for the child, 2
        // for the parent) and ignores other types. "SET_IS_VIP" reruns initView so that the
        // VIP-dependent visibility is applied again.
        switch (msg.getTag()) {
            case "UserInfoBean":
                int type = msg.getType();
                if (type == 1) {
                    setChildViewData();
                } else if (type == 2) {
                    setParentViewData();
                }
                break;
            case "SET_IS_VIP":
                initView();
                break;
        }
    }

    private void initView() {
        // Only an IS_VIP value of 2 shows the order, course and qualification rows; every other
        // value hides all three.
        if (AppUserInfo.getIS_VIP() != 2) {
            mImOrder.setVisibility(View.GONE);
            mImCourse.setVisibility(View.GONE);
            imv_qualification.setVisibility(View.GONE);
        } else {
            mImOrder.setVisibility(View.VISIBLE);
            mImCourse.setVisibility(View.VISIBLE);
            imv_qualification.setVisibility(View.VISIBLE);
        }
        if (AppUserInfo.getIS_VIP() == 2) {
            setYaoQingHaoYou();
        }
        mImRecommendReward.setVisibility(View.GONE);
        setViewData();
        mImBuyCombo.setVisibility(View.VISIBLE);//开启购买套餐

        // Refresh is on and load-more is off. Each initView call installs a new listener in place
        // of the old one, and the spinner is stopped only by the presenter callbacks, not here.
        refreshLayout.setEnableRefresh(true);
        refreshLayout.setEnableLoadMore(false);
        refreshLayout.setOnRefreshLoadMoreListener(new OnRefreshLoadMoreListener() {
            @Override
            public void onRefresh(@NonNull RefreshLayout refreshLayout) {
                loadData();
            }

            @Override
            public void onLoadMore(@NonNull RefreshLayout refreshLayout) {

            }
        });
    }

    private void setYaoQingHaoYou() {
        mImRecommendReward.setVisibility(View.GONE);
    }

    @OnClick({R.id.tv_classify_tag, R.id.imv_my_order, R.id.imv_my_course, R.id.imv_my_combo, R.id.imv_my_teacher, R.id.imv_qualification, R.id.imv_my_contact, R.id.imv_recommend_reward,
            R.id.imv_my_setting, R.id.imv_buy_combo, R.id.imv_about_us, R.id.iv_my_baby_picture, R.id.iv_my_patriarch_picture, R.id.iv_yaoqinghaoyou})
    public void onClickSubmit(View view) {
        switch (view.getId()) {
            case R.id.imv_my_order:
                ActivityUtils.startActivity(MyReservationActivity.class);
                MobclickAgent.onEvent(getActivity(), "personal_order");
                break;
            case R.id.imv_my_course:
                ActivityUtils.startActivity(MyCourseActivity.class);
                MobclickAgent.onEvent(getActivity(), "personal_course");
                break;
            case R.id.imv_my_teacher:
                // The web teacher list opens only when the limit is open (greater than 0) and the
                // classify is 2; for example, a limit of 0 with a classify of 2 still opens the
                // native MyTeacherAty.
                if (userClassifyLimit > 0 && userClassify == 2) {
                    WebActivity.ssoStartActivity("https://www.kidsenglish.example",
                            "/wx/newwx/wxTeacherList.aspx");
                } else
                    ActivityUtils.startActivity(MyTeacherAty.class);
                break;
            case R.id.imv_my_combo:
                ActivityUtils.startActivity(MyComboActivity.class);
                MobclickAgent.onEvent(getActivity(), "personal_setmeal");
                break;
            case R.id.imv_qualification:
                ActivityUtils.startActivity(QualificationAty.class);
                break;
            case R.id.imv_about_us:
                ActivityUtils.startActivity(AboutUsActivity.class);
                break;
            case R.id.imv_my_contact:
                // The hotline number comes from a string resource and is shown in bold in the
                // dialog. If dialing throws, a toast shows the number so the user can dial it
                // manually.
                final String number = getString(R.string.phone_syvotix);
                new CustomDialog(getContext())
                        .setIcon(R.drawable.me_bnt_tel)
                        .setTitle("联系我们")
                        .setTwoButtonStyle(false, true)
                        .setMsg("确认拨打我们的客服热线吗？")
                        .setMsg2Bold(true)
                        .setMsg2(number)
                        .setOnLeftListener("取消", dialog -> dialog.dismiss())
                        .setOnRightListener("确定", dialog -> {
                            try {
                                PhoneUtils.dial(number);
                            } catch (Exception e) {
                                ToastUtils.show("拨号失败, 请手动拨打:\n" + number);
                            }
                        }).show();
                break;
            case R.id.imv_buy_combo:
                ActivityUtils.startActivity(BuyMenuAty.class);
                // Like the order, course and combo rows, this row records an analytics event id
                // through MobclickAgent after starting its screen.
                MobclickAgent.onEvent(getActivity(), "personal_buysetmeal");

                break;
            case R.id.imv_my_setting:
                ActivityUtils.startActivity(SettingActivity.class);
                break;
            case R.id.imv_recommend_reward:
                recommendReward();
                break;
            // The floating invite image and the recommend-reward row lead to the same action.
            case R.id.iv_yaoqinghaoyou:
                recommendReward();
                break;
            case R.id.iv_my_baby_picture:
                ActivityUtils.startActivity(new Intent(getContext(), BabyInfoActivity.class));
                break;
            case R.id.iv_my_patriarch_picture:
                ActivityUtils.startActivity(new Intent(getContext(), PatriarchActivity.class));
                break;
            case R.id.tv_classify_tag:
                // When no identity has been chosen (4), the selection dialog opens with isDialog
                // true, which skips the once-a-day limit; in all other cases UserClassifyAty
                // opens.
                if (userClassify == 4)
                    showUserClassifySelectDialog(true);
                else
                    AtyUtils.startActivity(UserClassifyAty.class);
                break;
        }
    }

    private void recommendReward() {
        // Does nothing without a bean or without a link. Otherwise it logs the entrance with code
        // 2 and the ad title, then opens the store page for a result.
        if (bean == null) return;
        if (TextUtils.isEmpty(bean.LinkUrl)) return;
        AnalysisUtils.getInstance().analysisDistributionEntrance(2,bean.AdTitle);
        RecommendStoreAty.ssoStartActivityForResult(getActivity(), "https://www.kidsenglish.example",
                bean.getLinkUrl(),bean.getAdTitle());
    }

    @Override
    public void onGetInfoStart() {
        // The avatar clicks stay disabled until onGetInfoSuccess re-enables them, so the info
        // screens cannot open on half-loaded data.
        mIvPicture.setEnabled(false);
        mPatriarchPicture.setEnabled(false);
    }

    @Override
    public void onGetInfoSuccess(Child_GetChildInfo info) {
        if (getContext() == null) return;
        if (info == null) return;
        String nextLessonDate = info.getNextLessonDate();
        // The next lesson date is shown as the text of the order row.
        mImOrder.setText(nextLessonDate);
        setViewData();
        mIvPicture.setEnabled(true);
        mPatriarchPicture.setEnabled(true);
        // The spinner is finished only while a refresh is in progress, because these callbacks
        // also run after the first lazyLoad, when no refresh is active.
        if (null != refreshLayout && refreshLayout.getState() == RefreshState.Refreshing)
            refreshLayout.finishRefresh();
    }

    @Override
    public void onGetInfoFailure(String msg) {
        Logger.e(msg);
        if (null != refreshLayout && refreshLayout.getState() == RefreshState.Refreshing)
            refreshLayout.finishRefresh();
    }

    @Override
    public void onGetInfoError(Exception e) {
        Logger.e(e.getMessage());
        if (null != refreshLayout && refreshLayout.getState() == RefreshState.Refreshing)
            refreshLayout.finishRefresh();
    }

    @Override
    public void getUserClassify() {
        mPresenter.GetUserClassify();
    }

    private int userClassify;//1学龄前 2中小学生 3成人 4未选择
    private int userClassifyLimit;//0受限 1开放

    @Override
    public void onUserClassifySucceed(GetUserClassify bean) {
        userClassify = bean.getUserClassify();
        userClassifyLimit = bean.getUserClassifyLimit();
        // The teacher row becomes visible after the first classify response, whatever value it
        // holds.
        imvMyTeacher.setVisibility(View.VISIBLE);
        // The combo row shows only for VIP users who have chosen an identity; a classify of 4 or a
        // non-VIP user hides it.
        if (AppUserInfo.getIS_VIP() == 2) {
            if (userClassify == 4)
                mImCombo.setVisibility(View.GONE);
            else
                mImCombo.setVisibility(View.VISIBLE);
        } else
            mImCombo.setVisibility(View.GONE);
        String strClassify = "";
        // The codes 1 to 3 map to their labels, and any other code, including 4, shows the prompt
        // to choose an identity.
        switch (bean.getUserClassify()) {
            case 1:
                strClassify = "学龄前幼儿";
                break;
            case 2:
                strClassify = "中小学生";
                break;
            case 3:
                strClassify = "成人";
                break;
            default:
                strClassify = "请选择身份";
                break;
        }
        if (!TextUtils.isEmpty(strClassify)) {
            tvClassifyTag.setVisibility(View.VISIBLE);
            tvClassifyTag.setText(strClassify + " >");
        } else
            tvClassifyTag.setVisibility(View.GONE);
        // For a non-VIP user with no identity chosen, the dialog is offered here, subject to the
        // once-a-day limit.
        boolean isVip = AppUserInfo.getIS_VIP() == 2;
        if (!isVip) {
            if (bean.getUserClassify() == 4)
                showUserClassifySelectDialog(false);
        }
        if (null != refreshLayout && refreshLayout.getState() == RefreshState.Refreshing)
            refreshLayout.finishRefresh();
    }

    @Override
    public void onUserClassifyFailure(String msg) {
        if (null != refreshLayout && refreshLayout.getState() == RefreshState.Refreshing)
            refreshLayout.finishRefresh();
    }

    @Override
    public void onUserClassifyError(Exception e) {
        if (null != refreshLayout && refreshLayout.getState() == RefreshState.Refreshing)
            refreshLayout.finishRefresh();
    }

    @Override
    public void showUserClassifySelectDialog(boolean isDialog) {
        // Today's date is formatted as yyyy-MM-dd and compared with the stored string. If the
        // dialog already appeared today the two match and the method returns; on a later day they
        // differ, so the new date is saved and the dialog shows. Because the date is saved before
        // the dialog shows, dismissing it without choosing still uses up that day.
        if (!isDialog) {
            Calendar calendar = Calendar.getInstance();
            // Adding zero days leaves the calendar on the current date.
            calendar.add(Calendar.DAY_OF_MONTH, 0);
            Date today = calendar.getTime();
            String todayStr = new SimpleDateFormat("yyyy-MM-dd", Locale.getDefault()).format(today);
            String lastDate = SPUtils.getInstance().getString("SHOW_USER_CLASSIFY_EVERY_DAY", "");
            if (TextUtils.equals(lastDate, todayStr))
                return;
            SPUtils.getInstance().put("SHOW_USER_CLASSIFY_EVERY_DAY", todayStr);
        }
        // A new dialog replaces the field on every call. Its listener stores the chosen code in
        // selectedUserClassify before submitting, so the success toast can name the choice.
        userTypeDialog = new UserTypeDialog(getActivity());
        // The lambda's userClassify parameter hides the field of the same name; the field is only
        // updated by the next onUserClassifySucceed.
        userTypeDialog.setListener((view, userClassify) -> {
            selectedUserClassify = userClassify;
            submitUserClassify(String.valueOf(userClassify));
        });
        new XPopup.Builder(getActivity())
                .customAnimator(new EmptyAnimator())
                .asCustom(userTypeDialog)
                .show();
    }

    @Override
    public void submitUserClassify(String type) {
        mPresenter.submitUserClassify(type);
    }

    private UserTypeDialog userTypeDialog;
    private int selectedUserClassify;

    @Override
    public void onSubmitUserClassifySucceed(UpdateUserClassify bean) {
        // Only the codes 2 and 1 have labels; any other selected code makes the toast show "?".
        String strType = "?";
        if (selectedUserClassify == 2)
            strType = "中小学生";
        else if (selectedUserClassify == 1)
            strType = "学龄前幼儿";
        ToastUtils.show("您已选择" + strType + "身份成功！");
        // After the dialog is closed, the classify is fetched again so the tag and the combo row
        // reflect the saved identity.
        userTypeDialog.dismiss();
        getUserClassify();
    }

    @Override
    public void onSubmitUserClassifyFailure(String msg) {
        // On failure, the server message is shown and the classify is fetched again so the screen
        // matches the server.
        userTypeDialog.dismiss();
        ToastUtils.showLong(msg);
        getUserClassify();
    }

    @Override
    public void onSubmitUserClassifyError(Exception e) {
        // On error, only a network toast is shown; the dialog stays open and no refetch is made.
        ToastUtils.show(StringUtils.getString(R.string.net_err));
    }

    /**
     * Runs on the main thread for every posted SuspensionBean, including null, and replaces the
     * current bean before updating the image.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEventMainThrad(@Nullable PrimarySchool_GetSuspensionWindow.SuspensionBean bean) {
        this.bean = bean;
        initIvyaoqinghaoyou();
    }

    public void getShoRecommondStore() {
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Pairs with the registration in onCreateView; after this, no further EventBus events
        // reach the fragment.
        EventBus.getDefault().unregister(this);
    }

    public void initIvyaoqinghaoyou() {
        // The image shows only when the ad image and the link are both non-empty, because a click
        // needs the link and the display needs the image.
        if (bean == null) {
            iv_yaoqinghaoyou.setVisibility(View.GONE);
            return;
        }
        if (!TextUtils.isEmpty(bean.AdImg) && !TextUtils.isEmpty(bean.LinkUrl)) {
            iv_yaoqinghaoyou.setVisibility(View.VISIBLE);
        } else {
            iv_yaoqinghaoyou.setVisibility(View.GONE);
            return;
        }
        // relative image paths are served from the video host
        if (!TextUtils.isEmpty(bean.AdImg) && !bean.AdImg.startsWith("http")) {
            // Glide.with(this) ties the load to the fragment's lifecycle, and the same rounded
            // drawable is used both while loading and on failure.
            Glide.with(this).load("http://video.kidsenglish.example" + bean.AdImg).error(R.drawable.roundbigcornerwhite).
                    placeholder(R.drawable.roundbigcornerwhite).into(iv_yaoqinghaoyou);
        } else {
            Glide.with(this).load(bean.AdImg).error(R.drawable.roundbigcornerwhite).
                    placeholder(R.drawable.roundbigcornerwhite).into(iv_yaoqinghaoyou);
        }
    }
}
