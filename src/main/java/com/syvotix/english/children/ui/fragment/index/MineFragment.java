/*
 * Builds the profile tab and fills it with the user record. It inflates the layout, binds its
 * views, and shows or hides menu entries based on the stored membership level and the reward flag.
 * When lazyLoad runs, the presenter fetches the user record, and the child and parent avatars stay
 * disabled until the request completes or fails. A successful result fills the name, age and sex
 * lines, loads both avatars and copies the values into AppUserInfo, while events passed to
 * distributeEvent redraw parts of the screen without a new fetch. Taps go through onClickSubmit,
 * which opens the matching screen, logs an analytics event for some entries, or offers to dial the
 * support line.
 */
package com.syvotix.english.children.ui.fragment.index;

import android.annotation.SuppressLint;
import android.content.Intent;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.syvotix.english.children.R;
import com.syvotix.english.children.app.App;
import com.syvotix.english.children.app.AppUserInfo;
import com.syvotix.english.children.bean.EventMsg;
import com.syvotix.english.children.bean.UserInfoBean;
import com.syvotix.english.children.manager.IntentManager;
import com.syvotix.english.children.net.ExceptionHandle;
import com.syvotix.english.children.net.NetObserver;
import com.syvotix.english.children.presenter.UserInfoPresenter;
import com.syvotix.english.children.ui.activity.AboutUsActivity;
import com.syvotix.english.children.ui.activity.AttentionRewardActivity;
import com.syvotix.english.children.ui.activity.BabyInfoActivity;
import com.syvotix.english.children.ui.activity.BuyMenuAty;
import com.syvotix.english.children.ui.activity.MyComboActivity;
import com.syvotix.english.children.ui.activity.MyCourseActivity;
import com.syvotix.english.children.ui.activity.MyOrderActivity;
import com.syvotix.english.children.ui.activity.PatriarchActivity;
import com.syvotix.english.children.ui.activity.SettingActivity;
import com.syvotix.english.children.ui.fragment.BaseFragment;
import com.syvotix.english.children.ui.view.CustomDialog;
import com.syvotix.english.children.ui.view.ItemMineView;
import com.syvotix.english.children.util.ImageUtils;
import com.syvotix.english.children.util.ToastUtils;
import com.blankj.utilcode.util.ActivityUtils;
import com.blankj.utilcode.util.PhoneUtils;
import com.umeng.analytics.MobclickAgent;

/**
 * 功能描述:我的界面
 */
public class MineFragment extends BaseFragment {
    /**
     * Prefix joined directly to the relative image paths from the user record; both avatar URLs
     * are built by plain string concatenation, so no separator is added between prefix and path.
     */
    private static final String IMAGE_HEAD_URL = "https://img.example";

    /**
     * The view fields below are filled by ButterKnife.bind in onCreateView and stay null before
     * that call, so any method touching them must run after the view is created.
     */
    @BindView(R.id.iv_my_baby_picture)
    ImageView mIvPicture;
    @BindView(R.id.iv_my_patriarch_picture)
    ImageView mPatriarchPicture;
    @BindView(R.id.tv_my_baby_name)
    TextView mTvBabyName;
    @BindView(R.id.tv_my_sign_age)
    TextView mTvBabysignAge;
    @BindView(R.id.tv_my_sign_sex)
    TextView mTvBabySignSex;
    @BindView(R.id.imv_my_order)
    RelativeLayout mImOrder;
    @BindView(R.id.imv_my_course)
    ItemMineView mImCourse;
    @BindView(R.id.imv_my_combo)
    ItemMineView mImCombo;
    @BindView(R.id.imv_buy_combo)
    ItemMineView mImBuyCombo;
    @BindView(R.id.imv_attention_reward)
    ItemMineView mImAttentionReward;
    @BindView(R.id.imv_about_us)
    ItemMineView mTmAboutUs;
    @BindView(R.id.imv_my_contact)
    ItemMineView mImContact;
    @BindView(R.id.imv_my_setting)
    ItemMineView mImsetting;
    @BindView(R.id.tv_mine_order_time)
    TextView mTvOrderTime;
    @BindView(R.id.tv_minevip_hint)
    TextView mTvhint;
    /**
     * Created in onViewCreated; lazyLoad dereferences it, so lazyLoad must not run before
     * onViewCreated.
     */
    private UserInfoPresenter mPresenter;
    /**
     * Last user record seen, set by a successful fetch or a "UserInfoBean" event, and handed to
     * the child and parent detail screens on avatar taps; null until one of those has happened.
     */
    private UserInfoBean mUserInfoBean;

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_mine, null);
        // Binding must come before initView, which sets visibility on the bound fields.
        ButterKnife.bind(this, view);
        initView();
        return view;
    }

    @Override
    public void onViewCreated(View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);

        mPresenter = new UserInfoPresenter(this);
    }

    @Override
    protected void lazyLoad() {
        // Without an attached context the fetch is skipped entirely, so a later lazyLoad call is
        // needed to load the data.
        if (getContext() == null) return;
        //填充宝宝信息
        mPresenter.getUserInfoBean(new NetObserver<UserInfoBean>() {
            @Override
            protected void onStart() {
                // Disabling the avatars blocks taps on them while the request is in flight, so the
                // detail screens cannot be opened from them until the request ends.
                mIvPicture.setEnabled(false);
                mPatriarchPicture.setEnabled(false);
            }

            @SuppressLint("SetTextI18n")
            @Override
            public void onNext(UserInfoBean userInfoBean) {
                // The fragment may have been detached while the request ran; the result is then
                // dropped without touching views, the stored record or AppUserInfo.
                if (getContext() == null) return;
                if (userInfoBean == null) {
                    return;
                }

                // Example: childAge 5 shows "我己经5岁了，"; childSex 1 or 0 picks one of the two sex
                // lines, and any other value leaves that line's previous text unchanged.
                mUserInfoBean = userInfoBean;
                String childHeadImage = mUserInfoBean.getChildHeadImage();
                String childName = mUserInfoBean.getChildName();
                int childAge = mUserInfoBean.getChildAge();
                int childSex = mUserInfoBean.getChildSex();
                mTvBabyName.setText(childName);
                mTvOrderTime.setText(mUserInfoBean.getNextLessonDate());
                mTvBabysignAge.setText("我己经" + childAge + "岁了，");
                if (childSex == 1) {
                    mTvBabySignSex.setText("而且还是个小帅哥哦~");
                } else if (childSex == 0) {
                    mTvBabySignSex.setText("而且还是个小美女哦~");
                }
                // The child avatar goes to loadHeadImg with the child's sex and a final false; the
                // parent call below passes the parent's sex and true.
                ImageUtils.loadHeadImg(getContext(), IMAGE_HEAD_URL + childHeadImage, mIvPicture, childSex,false);

                //家长信息
                String parentHeadImage = mUserInfoBean.getParentHeadImage();
                String parentName = mUserInfoBean.getParentName();
                int parentSex = mUserInfoBean.getParentSex();
                ImageUtils.loadHeadImg(getContext(), IMAGE_HEAD_URL + parentHeadImage, mPatriarchPicture, parentSex,true);

                // Copies the fetched values into the app-wide AppUserInfo store so other screens
                // can read them without another fetch.
                AppUserInfo.setUSER_NAME(childName);
                AppUserInfo.setUSER_AGE(childAge);
                AppUserInfo.setChildSex(childSex);
                AppUserInfo.setUSER_HEAD_IMAGE(childHeadImage);
                AppUserInfo.setParentName(parentName);
                AppUserInfo.setParentSex(parentSex);
                AppUserInfo.setParentHeadImage(parentHeadImage);
            }

            @Override
            public void onComplete() {
                // Re-enabling happens here on success and in onError on failure, matching the
                // disable in onStart.
                mIvPicture.setEnabled(true);
                mPatriarchPicture.setEnabled(true);
            }

            @Override
            public void onError(ExceptionHandle.ResponseThrowable responseThrowable) {
                // On error the avatars are re-enabled and the previous bean is kept.
                mIvPicture.setEnabled(true);
                mPatriarchPicture.setEnabled(true);
            }
        });
    }

    //根据事件局部刷新界面
    @SuppressLint("SetTextI18n")
    @Override
    public void distributeEvent(EventMsg msg) {
        // Tags not listed in the switch fall through and change nothing.
        String tag = msg.getTag();
        int type = msg.getType();
        switch (tag) {
            case "ATTENTION_REWARD":
                setAttentionReward();
                break;
            case "SET_IS_VIP":
                initView();
                break;
            case "UserInfoBean":
                // The record is stored for every type, but type 1 redraws only the child name,
                // age, sex line and avatar, type 2 redraws only the parent avatar, and any other
                // type redraws nothing. Unlike lazyLoad, this path neither updates the order-time
                // text nor writes to AppUserInfo.
                mUserInfoBean = (UserInfoBean) msg.getMessage();
                if (type == 1) {
                    String childHeadImage = mUserInfoBean.getChildHeadImage();
                    String childName = mUserInfoBean.getChildName();
                    int childAge = mUserInfoBean.getChildAge();
                    int childSex = mUserInfoBean.getChildSex();
                    mTvBabyName.setText(childName);
                    mTvBabysignAge.setText("我己经" + childAge + "岁了，");
                    if (childSex == 1) {
                        mTvBabySignSex.setText("而且还是个小帅哥哦~");
                        // A null or empty image path falls back to a bundled placeholder chosen by
                        // sex, and a non-empty one is loaded from IMAGE_HEAD_URL plus the path; a
                        // sex value other than 0 or 1 leaves the avatar as it was.
                        if (childHeadImage == null || childHeadImage.isEmpty()) {
                            ImageUtils.loadCircleImage(getContext(), R.drawable.login_camera_boy, mIvPicture);
                        } else {
                            ImageUtils.loadCircleImage(getContext(), IMAGE_HEAD_URL + childHeadImage, mIvPicture);
                        }
                    } else if (childSex == 0) {
                        mTvBabySignSex.setText("而且还是个小美女哦~");
                        if (childHeadImage == null || childHeadImage.isEmpty()) {
                            ImageUtils.loadCircleImage(getContext(), R.drawable.login_camera_girl, mIvPicture);
                        } else {
                            ImageUtils.loadCircleImage(getContext(), IMAGE_HEAD_URL + childHeadImage, mIvPicture);
                        }
                    }
                } else if (type == 2) {
                    String parentHeadImage = mUserInfoBean.getParentHeadImage();
                    String parentName = mUserInfoBean.getParentName();
                    int parentSex = mUserInfoBean.getParentSex();
                    // Same fallback rule for the parent: parentSex 1 uses the dad placeholder, 0
                    // the mom placeholder, and other values leave the avatar unchanged.
                    if (parentSex == 1) {
                        if (parentHeadImage == null || parentHeadImage.isEmpty()) {
                            ImageUtils.loadCircleImage(getContext(), R.drawable.login_camera_dad, mPatriarchPicture);
                        } else {
                            ImageUtils.loadCircleImage(getContext(), IMAGE_HEAD_URL + parentHeadImage, mPatriarchPicture);
                        }
                    } else if (parentSex == 0) {
                        if (parentHeadImage == null || parentHeadImage.isEmpty()) {
                            ImageUtils.loadCircleImage(getContext(), R.drawable.login_camera_mom, mPatriarchPicture);
                        } else {
                            ImageUtils.loadCircleImage(getContext(), IMAGE_HEAD_URL + parentHeadImage, mPatriarchPicture);
                        }
                    }
                }
                break;
        }
    }


    private void initView() {
        // Example: IS_VIP 2 shows order, course and combo and hides the hint; 3 shows order and
        // course but hides combo and shows the hint; any other value hides all three and shows the
        // hint. The buy, about, contact and setting entries are not toggled here.
        switch (AppUserInfo.getIS_VIP()) {
            case 2:
                mImOrder.setVisibility(View.VISIBLE);
                mImCourse.setVisibility(View.VISIBLE);
                mImCombo.setVisibility(View.VISIBLE);
                mTvhint.setVisibility(View.GONE);
                break;
            case 3:
                mImOrder.setVisibility(View.VISIBLE);
                mImCourse.setVisibility(View.VISIBLE);
                mImCombo.setVisibility(View.GONE);
                mTvhint.setVisibility(View.VISIBLE);
                break;
            default:
                mImOrder.setVisibility(View.GONE);
                mImCourse.setVisibility(View.GONE);
                mImCombo.setVisibility(View.GONE);
                mTvhint.setVisibility(View.VISIBLE);
                break;
        }
        // Called last so that the reward entry's visibility is refreshed on every membership
        // change too.
        setAttentionReward();
    }

    private void setAttentionReward() {
        // App.sRewardTag is read only at call time, so a later change to it shows up only when an
        // "ATTENTION_REWARD" or "SET_IS_VIP" event, or a new view, runs this method again.
        mImAttentionReward.setVisibility(App.sRewardTag ? View.VISIBLE : View.GONE);
    }

    @OnClick({R.id.iv_my_baby_picture, R.id.iv_my_patriarch_picture,
            R.id.imv_my_order, R.id.imv_my_course, R.id.imv_my_combo, R.id.imv_buy_combo,
            R.id.imv_attention_reward, R.id.imv_about_us, R.id.imv_my_contact, R.id.imv_my_setting})
    public void onClickSubmit(View view) {
        // Dispatches on the clicked view's id; every id listed in @OnClick has a case here.
        switch (view.getId()) {
            case R.id.iv_my_baby_picture://宝宝信息
                Intent intent = new Intent(getContext(), BabyInfoActivity.class);
                // The detail screens receive the record under the key "mUserInfoBean"; it is null
                // if no fetch or event has supplied one yet.
                intent.putExtra("mUserInfoBean", mUserInfoBean);
                IntentManager.getInstance().goActivity(getActivity(), intent);
                break;
            case R.id.iv_my_patriarch_picture://家长信息
                Intent intent2 = new Intent(getContext(), PatriarchActivity.class);
                intent2.putExtra("mUserInfoBean", mUserInfoBean);
                IntentManager.getInstance().goActivity(getActivity(), intent2);
                break;
            case R.id.imv_my_order://我的订单
                IntentManager.getInstance().startActivity(getActivity(), MyOrderActivity.class);
                // The analytics event is logged after the start call. The order, course, combo and
                // buy-combo taps each log their own key, while the about, setting, reward and
                // contact taps log nothing.
                MobclickAgent.onEvent(getActivity(), "personal_order");
                break;
            case R.id.imv_my_course://我的课程
                IntentManager.getInstance().startActivity(getActivity(), MyCourseActivity.class);
                MobclickAgent.onEvent(getActivity(), "personal_course");
                break;
            case R.id.imv_my_combo://我的套餐
                IntentManager.getInstance().startActivity(getActivity(), MyComboActivity.class);
                MobclickAgent.onEvent(getActivity(), "personal_setmeal");
                break;
            case R.id.imv_buy_combo://购买套餐
                IntentManager.getInstance().startActivity(getActivity(), BuyMenuAty.class);
                MobclickAgent.onEvent(getActivity(), "personal_buysetmeal");
                break;
            case R.id.imv_attention_reward://关注有礼
                attentionReward();
                break;
            case R.id.imv_about_us://关于我们
                IntentManager.getInstance().startActivity(getActivity(), AboutUsActivity.class);
                break;
            case R.id.imv_my_setting://设置

                IntentManager.getInstance().startActivity(getActivity(), SettingActivity.class);
                break;
            case R.id.imv_my_contact://联系我们
                // The dialog shows R.string.phone_syvotix_show but dials R.string.phone_syvotix,
                // so the two resources can differ in format.
                new CustomDialog(getContext())
                        .setIcon(R.drawable.me_bnt_tel)
                        .setTitle("联系我们")
                        .setTwoButtonStyle(false, true)
                        .setMsg("确认拨打我们的客服热线吗？")
                        .setMsg2Bold(true)
                        .setMsg2(getString(R.string.phone_syvotix_show))
                        .setOnLeftListener("取消", dialog -> dialog.dismiss())
                        .setOnRightListener("确定", dialog -> {
                            // The number to dial is read only when the user confirms; any
                            // exception from dialing is caught and reported in a toast that shows
                            // the number so it can be dialed by hand.
                            String phone = getString(R.string.phone_syvotix);
                            try {
                                PhoneUtils.dial(phone);
                            } catch (Exception e) {
                                ToastUtils.show("拨号失败, 请手动拨打:\n" + phone);
                            }
                        })
                        .show();
                break;
        }
    }

    private void attentionReward() {
        // Unlike the other entries, this starts its screen through ActivityUtils rather than
        // IntentManager and logs no analytics event.
        ActivityUtils.startActivity(AttentionRewardActivity.class);
    }
}
