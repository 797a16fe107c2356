/*
 * Shows the "mine" page: the child's and parent's names and head pictures, a next-lesson date, and
 * menu rows whose visibility follows the stored VIP level. onCreateView binds the views and sets
 * the rows through initView, onViewCreated creates the presenter, and lazyLoad then fetches the
 * user info, fills the header, keeps the bean in mUserInfoBean and writes the same values into
 * AppUserInfo. distributeEvent applies later edits that arrive as events, redrawing only the child
 * part or the parent part, or rerunning initView when the VIP level changes. onClickSubmit opens
 * the screen for the tapped item and hands the kept bean to the two picture screens.
 */
package com.syvotix.english.children.ui.fragment;

import android.annotation.SuppressLint;
import android.content.Intent;
import android.net.Uri;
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
import com.syvotix.english.children.app.AppUserInfo;
import com.syvotix.english.children.bean.EventMsg;
import com.syvotix.english.children.bean.UserInfoBean;
import com.syvotix.english.children.manager.IntentManager;
import com.syvotix.english.children.net.ExceptionHandle;
import com.syvotix.english.children.net.NetObserver;
import com.syvotix.english.children.presenter.UserInfoPresenter;
import com.syvotix.english.children.ui.activity.AboutUsActivity;
import com.syvotix.english.children.ui.activity.BabyInfoActivity;
import com.syvotix.english.children.ui.activity.BuyMenuAty;
import com.syvotix.english.children.ui.activity.MyComboActivity;
import com.syvotix.english.children.ui.activity.MyCourseActivity;
import com.syvotix.english.children.ui.activity.MyOrderActivity;
import com.syvotix.english.children.ui.activity.PatriarchActivity;
import com.syvotix.english.children.ui.activity.SettingActivity;
import com.syvotix.english.children.ui.view.CustomDialog;
import com.syvotix.english.children.ui.view.ItemMineView;
import com.syvotix.english.children.util.ImageUtils;
import com.umeng.analytics.MobclickAgent;

/**
 * Description:我的fragment
 */
public class MineFragment extends BaseFragment {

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
    /**
     * The order row is a plain RelativeLayout while the other rows are ItemMineView, and the
     * binding casts it to this exact type, so the layout must keep the same view class.
     */
    @BindView(R.id.imv_my_order)
    RelativeLayout mImOrder;
    @BindView(R.id.imv_my_course)
    ItemMineView mImCourse;
    @BindView(R.id.imv_my_combo)
    ItemMineView mImCombo;
    @BindView(R.id.imv_buy_combo)
    ItemMineView mImBuyCombo;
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
     * Holds the latest user info from the request or from an event; it is null until one arrives
     * and is passed as it stands to the picture screens on click.
     */
    private UserInfoBean mUserInfoBean;
    /**
     * Created in onViewCreated, so lazyLoad must not run before that callback.
     */
    private UserInfoPresenter mPresenter;

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        // Inflated with no parent, so the root's layout params from the XML are not resolved
        // against a container.
        View view = inflater.inflate(R.layout.fragment_mine, null);
        ButterKnife.bind(this, view);
        // Runs after binding because initView changes the bound rows; it reads the VIP level
        // stored in AppUserInfo at that moment.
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
        // Skips the request entirely when the fragment has no context.
        if (getContext() == null)
            return;

        // The pictures are disabled in onStart and enabled again in onComplete or onError, so a
        // tap cannot open a picture screen while the bean is still being loaded.
        mPresenter.getUserInfoBean(new NetObserver<UserInfoBean>() {
            @Override
            protected void onStart() {
                mIvPicture.setEnabled(false);
                mPatriarchPicture.setEnabled(false);
            }

            @SuppressLint("SetTextI18n")
            @Override
            public void onNext(UserInfoBean userInfoBean) {
                // The response may arrive after the fragment has left its activity; getContext()
                // is then null and nothing is touched, and a null bean likewise leaves the views
                // and AppUserInfo as they were.
                if (getContext() == null)
                    return;

                if (userInfoBean == null)
                    return;

                mUserInfoBean = userInfoBean;

                //从接口获取孩子资料
                String headUrl = mUserInfoBean.getChildHeadImage();
                String name = mUserInfoBean.getChildName();
                int age = mUserInfoBean.getChildAge();
                int sex = mUserInfoBean.getChildSex();
                mTvBabyName.setText(name);
                // Shown exactly as the server sent it, with no formatting.
                mTvOrderTime.setText(mUserInfoBean.getNextLessonDate());
                // For age 5 the line reads 我己经5岁了，
                mTvBabysignAge.setText("我己经" + age + "岁了，");
                // Sex 1 selects the boy sentence and 0 the girl sentence; any other value leaves
                // the earlier text in place.
                if (sex == 1) {
                    mTvBabySignSex.setText("而且还是个小帅哥哦~");
                } else if (sex == 0) {
                    mTvBabySignSex.setText("而且还是个小美女哦~");
                }

                // The head path is appended to a fixed image host prefix; the sex value and the
                // last flag (false here, true for the parent) are passed on to loadHeadImg.
                ImageUtils.loadHeadImg(getContext(), "https://img.example" + headUrl, mIvPicture, sex, false);

                //从接口获取家长资料
                String parentHeadUrl = mUserInfoBean.getParentHeadImage();
                String parentName = mUserInfoBean.getParentName();
                int parentSex = mUserInfoBean.getParentSex();
                ImageUtils.loadHeadImg(getContext(), "https://img.example" + parentHeadUrl, mPatriarchPicture, parentSex, true);
                //保存用户信息
                AppUserInfo.setUSER_NAME(name);
                AppUserInfo.setUSER_AGE(age);
                AppUserInfo.setChildSex(sex);
                AppUserInfo.setUSER_HEAD_IMAGE(headUrl);
                //家长的信息
                AppUserInfo.setParentName(parentName);
                AppUserInfo.setParentSex(parentSex);
                AppUserInfo.setParentHeadImage(parentHeadUrl);
            }

            @Override
            public void onComplete() {
                // Enables the pictures that onStart disabled, once the request has finished.
                mIvPicture.setEnabled(true);
                mPatriarchPicture.setEnabled(true);
            }

            @Override
            public void onError(ExceptionHandle.ResponseThrowable t) {
                // An error ends the request without a new one, so the two pictures are enabled
                // again here as in onComplete.
                mIvPicture.setEnabled(true);
                mPatriarchPicture.setEnabled(true);
            }
        });
    }

    @SuppressLint("SetTextI18n")
    @Override
    public void distributeEvent(EventMsg msg) {
        // Tags other than the two cases below are ignored.
        switch (msg.getTag()) {
            case "UserInfoBean"://孩子或家长信息更新
                // The bean is replaced for every type, even one with no case below, so later
                // picture clicks pass the new bean.
                mUserInfoBean = ((UserInfoBean) msg.getMessage());
                // Type 1 redraws the child part and type 2 the parent part; neither touches the
                // next-lesson date.
                switch (msg.getType()) {
                    case 1:
                        String headUrl = mUserInfoBean.getChildHeadImage();
                        String name = mUserInfoBean.getChildName();
                        int age = mUserInfoBean.getChildAge();
                        int sex = mUserInfoBean.getChildSex();
                        mTvBabyName.setText(name);
                        mTvBabysignAge.setText("我己经" + age + "岁了，");

                        if (sex == 1) {
                            mTvBabySignSex.setText("而且还是个小帅哥哦~");
                            // A null or empty path picks the bundled boy or girl drawable instead
                            // of a server image; a sex outside 0 and 1 changes neither the text
                            // nor the picture.
                            if (headUrl == null || headUrl.isEmpty()) {
                                ImageUtils.loadCircleImage(getContext(), R.drawable.login_camera_boy, mIvPicture);
                            } else
                                ImageUtils.loadCircleImage(getContext(), "https://img.example" + headUrl, mIvPicture);
                        } else if (sex == 0) {
                            mTvBabySignSex.setText("而且还是个小美女哦~");
                            if (headUrl == null || headUrl.isEmpty()) {
                                ImageUtils.loadCircleImage(getContext(), R.drawable.login_camera_girl, mIvPicture);
                            } else
                                ImageUtils.loadCircleImage(getContext(), "https://img.example" + headUrl, mIvPicture);
                        }
                        break;
                    // Only the parent picture changes: sex 1 falls back to the dad drawable and 0
                    // to the mom drawable when no path is set, and other values leave the picture
                    // as it was.
                    case 2:
                        String parentHeadUrl = mUserInfoBean.getParentHeadImage();
                        String parentName = mUserInfoBean.getParentName();
                        int parentSex = mUserInfoBean.getParentSex();
                        if (parentSex == 1) {
                            //爸爸
                            if (parentHeadUrl == null || parentHeadUrl.isEmpty()) {
                                ImageUtils.loadCircleImage(getContext(), R.drawable.login_camera_dad, mPatriarchPicture);
                            } else
                                ImageUtils.loadCircleImage(getContext(), "https://img.example" + parentHeadUrl, mPatriarchPicture);
                        } else if (parentSex == 0) {
                            //妈妈
                            if (parentHeadUrl == null || parentHeadUrl.isEmpty()) {
                                ImageUtils.loadCircleImage(getContext(), R.drawable.login_camera_mom, mPatriarchPicture);
                            } else
                                ImageUtils.loadCircleImage(getContext(), "https://img.example" + parentHeadUrl, mPatriarchPicture);
                        }
                        break;
                }
                break;
            // Reapplies the row visibility after the stored VIP level has changed.
            case "SET_IS_VIP":
                initView();
                break;
        }
    }

    private void initView() {
        // Only the order, course and combo rows and the hint change here; the buy, about, contact
        // and setting rows stay as laid out. Level 2 shows all three rows and hides the hint.
        switch (AppUserInfo.getIS_VIP()) {
            case 2: //购买过套餐
                mImOrder.setVisibility(View.VISIBLE);
                mImCourse.setVisibility(View.VISIBLE);
                mImCombo.setVisibility(View.VISIBLE);
                mTvhint.setVisibility(View.GONE);
                break;
            // Level 3 differs from level 2 only by hiding the combo row and showing the hint.
            case 3: //购买过绑定的套餐
                mImOrder.setVisibility(View.VISIBLE);
                mImCourse.setVisibility(View.VISIBLE);
                mImCombo.setVisibility(View.GONE);
                mTvhint.setVisibility(View.VISIBLE);
                break;
            // Every other level hides all three rows and shows the hint.
            default://没有购买过套餐
                mImOrder.setVisibility(View.GONE);
                mImCourse.setVisibility(View.GONE);
                mImCombo.setVisibility(View.GONE);
                mTvhint.setVisibility(View.VISIBLE);
                break;
        }
    }


    @OnClick({R.id.iv_my_patriarch_picture, R.id.iv_my_baby_picture
                , R.id.imv_my_order, R.id.imv_my_course, R.id.imv_my_combo, R.id.imv_buy_combo, R.id.imv_about_us, R.id.imv_my_contact, R.id.imv_my_setting
    })
    public void onClickSubmit(View view) {
        // Dispatches by view id for the nine views that the binding class wires to this method.
        switch (view.getId()) {
            case R.id.iv_my_patriarch_picture:
                Intent intentTwo = new Intent(getContext(), PatriarchActivity.class);
                // The bean goes under the key "mUserInfoBean"; it is still null if neither the
                // request nor an event has delivered one yet.
                intentTwo.putExtra("mUserInfoBean", mUserInfoBean);
                IntentManager.getInstance().goActivity(getActivity(), intentTwo);
                break;
            case R.id.iv_my_baby_picture:
                Intent intent=new Intent(getContext(),BabyInfoActivity.class);
                intent.putExtra("mUserInfoBean", mUserInfoBean);
                IntentManager.getInstance().goActivity(getActivity(), intent);
                break;
            //我的订单
            case R.id.imv_my_order:
                IntentManager.getInstance().startActivity(getActivity(), MyOrderActivity.class);
                // Order, course, combo and buy-combo taps also log an analytics event with a fixed
                // name; about, contact and setting taps log none.
                MobclickAgent.onEvent(getActivity(), "personal_order");
                break;
            //我的课程
            case R.id.imv_my_course:
                IntentManager.getInstance().startActivity(getActivity(), MyCourseActivity.class);
                MobclickAgent.onEvent(getActivity(), "personal_course");
                break;
            //我的套餐
            case R.id.imv_my_combo:
                IntentManager.getInstance().startActivity(getActivity(), MyComboActivity.class);
                MobclickAgent.onEvent(getActivity(), "personal_setmeal");
                break;
            //购买套餐
            case R.id.imv_buy_combo:
                IntentManager.getInstance().startActivity(getActivity(), BuyMenuAty.class);
                MobclickAgent.onEvent(getActivity(), "personal_buysetmeal");
                break;
            case R.id.imv_about_us:
                IntentManager.getInstance().startActivity(getActivity(), AboutUsActivity.class);
                break;
            case R.id.imv_my_contact:
                // Asks before calling: the left button only closes the dialog, while the right one
                // opens the dialer through ACTION_DIAL with the number from resources, which
                // leaves the actual call to the user and needs no call permission.
                new CustomDialog(getContext()).
                        setIcon(R.drawable.me_bnt_tel)
                        .setTitle("联系我们")
                        .setTwoButtonStyle(false, true)
                        .setMsg("确认拨打我们的客服热线吗？").setMsg2Bold(true).setMsg2(getString(R.string.phone_syvotix_show))
                        .setOnLeftListener("取消", dialog -> dialog.dismiss())
                        .setOnRightListener("确定", dialog -> startActivity(new Intent(Intent.ACTION_DIAL, Uri.parse("tel:" + getString(R.string.phone_syvotix)))))
                        .show();
                break;
            case R.id.imv_my_setting:
                IntentManager.getInstance().startActivity(getActivity(), SettingActivity.class);
                break;

        }
    }

}
