/*
 * Hosts the four main tabs (home, reservation, time and mine) in a view pager driven by a bottom
 * bar. It also runs the startup checks for a new app version and a follow-reward dialog. On
 * creation it builds the fragment list, wires the pager and the tabs, and asks the presenter for
 * the update check and the dialog check. The presenter's replies come back through onSucceed,
 * onFailed and onError, keyed by id. Bus events and tab switches can rebuild the reservation page
 * at slot 1 when the user's VIP state changes. The tab index selects the title, the page, the top
 * background and the tab highlight together.
 */
package com.syvotix.english.children.ui.activity;

import android.app.Dialog;
import android.app.DownloadManager;
import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentPagerAdapter;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.syvotix.english.children.R;
import com.syvotix.english.children.app.App;
import com.syvotix.english.children.app.AppUserInfo;
import com.syvotix.english.children.base.IView;
import com.syvotix.english.children.bean.EventMsg;
import com.syvotix.english.children.bean.OM_CheckAction;
import com.syvotix.english.children.bean.UserInfoCheckBean;
import com.syvotix.english.children.bean.v2.CheckNewVersionByNum;
import com.syvotix.english.children.net.ExceptionHandle;
import com.syvotix.english.children.net.NetObserver;
import com.syvotix.english.children.p.IndexPresenter;
import com.syvotix.english.children.presenter.LoginRegisterPresenter;
import com.syvotix.english.children.ui.activity.public_class.PublicClassV2Aty;
import com.syvotix.english.children.ui.fragment.BaseFragment;
import com.syvotix.english.children.ui.fragment.index.HomeFragmentV2;
import com.syvotix.english.children.ui.fragment.index.MineFragment;
import com.syvotix.english.children.ui.fragment.index.TimeFragment;
import com.syvotix.english.children.ui.fragment.index.YueKeTestUserFragment;
import com.syvotix.english.children.ui.fragment.index.YueKeVIPUserFragment;
import com.syvotix.english.children.ui.fragment.index.YuekeNormalUserH5Fragment;
import com.syvotix.english.children.ui.view.CustomDialog;
import com.syvotix.english.children.ui.view.CustomViewPager;
import com.syvotix.english.children.ui.view.RewardDialog;
import com.syvotix.english.children.ui.view.TitleView;
import com.syvotix.english.children.util.HandleBackUtil;
import com.syvotix.english.children.util.RxBus;
import com.syvotix.english.children.util.RxUtils;
import com.syvotix.english.children.util.ToastUtils;
import com.blankj.utilcode.util.ActivityUtils;
import com.blankj.utilcode.util.AppUtils;
import com.trello.rxlifecycle2.android.ActivityEvent;

import io.reactivex.Observable;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.disposables.Disposable;
import io.reactivex.schedulers.Schedulers;

import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.TimeUnit;

/**
 * 首页
 */
public class IndexAty extends BaseActivity<IndexPresenter> implements IView {
    @BindView(R.id.main_bottom_switcher_container)
    LinearLayout mBottomLayout;
    @BindView(R.id.main_vp)
    CustomViewPager mViewPager;
    @BindView(R.id.title_bar)
    TitleView mTitleView;
    @BindView(R.id.index_aty_top_bg)
    ImageView mIndexAtyTopBg;

    /**
     * The last index chosen through initSelectIndex. Swiping the pager does not update it, and
     * changeVipFragment restores the pager to this index after it resets the adapter.
     */
    private int mCurIndex;
    /**
     * The background chosen for the time tab. It stays 0 until a ChangAtyBg event arrives, and 0
     * means the default bg_time is used.
     */
    private int mTimeBgId;
    /**
     * Holds the pages in tab order. The adapter keeps this same list, so set and clear on it
     * change what the pager shows.
     */
    ArrayList<BaseFragment> mFragmentList = new ArrayList<>();
    private double mFirstClickTime;

    /**
     * Titles in the same order as the fragments and the bottom-bar children, so a tab index is
     * valid only from 0 to 3.
     */
    private String[] titles = {App.sContext.getString(R.string.title_home), App.sContext.getString(R.string.title_reserve), App.sContext.getString(R.string.title_time), App.sContext.getString(R.string.title_mine)};


    private VPAdapter mAdapter;

    public static int CATE_ID_ABC = 1;
    public static int CATE_ID_XK = 2;
    public static int CATE_ID_GSGD = 3;
    public static int CATE_ID_QZKY = 5;
    public static int CATE_ID_QJXX = 4;
    public static int CATE_ID_SLEEP = 6;

    /**
     * The running progress poll for an APK download. It is disposed before a new poll starts and
     * when the download ends.
     */
    private Disposable mDisposable;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.aty_index);
        // Binding must come before initView, which reads the bound pager, bottom bar and title
        // view.
        ButterKnife.bind(this);
        initView();
        isRegister();
        getUpdate();
        requestDialog();

        checkLoginInfo();

        //极光推送
        String jpushMessageReceiver = getIntent().getStringExtra("JpushMessageReceiver");
        // When launched with this marker extra, the public class screen opens on top of the home
        // screen.
        if ("JpushMessageReceiver".equals(jpushMessageReceiver)) {
            Intent intent = new Intent(this, PublicClassV2Aty.class);
            startActivity(intent);
        }
    }

    private void onDebugClick(View view) {
        Intent intent = new Intent(mContext, DebugAty.class);
        startActivity(intent);
    }

    @Override
    protected boolean initImmersion() {
        return true;
    }

    @Override
    protected IndexPresenter createPresenter() {
        return new IndexPresenter(this);
    }

    private void requestDialog() {
        mPresenter.checkDialog();
    }

    @Override
    protected void onPause() {
        // Sends a lifecycle code to time-player listeners: 1 on pause, 2 on stop and 0 on destroy.
        RxBus.getInstance().post(new EventMsg<>("ChangeTimePlayerList", 1, null));
        super.onPause();
    }

    @Override
    protected void onStop() {
        RxBus.getInstance().post(new EventMsg<>("ChangeTimePlayerList", 2, null));
        super.onStop();
    }

    @Override
    protected void onDestroy() {
        RxBus.getInstance().post(new EventMsg<>("ChangeTimePlayerList", 0, null));
        super.onDestroy();
    }

    private void staleUser() {
        ToastUtils.show("登录信息已过期,请重新登录");
        ActivityUtils.startActivity(LoginAty.class);
        // Leaves only the login screen open, so back navigation cannot return to a screen that
        // needs a valid session.
        ActivityUtils.finishOtherActivities(LoginAty.class);
    }

    private void getUpdate() {
        int appVersionCode = AppUtils.getAppVersionCode();
        mPresenter.getCheckNewVersionByNum(appVersionCode);
    }

    private void isRegister() {
        // Shows the free-trial notice only while the global flag is set. Both the button and the
        // cancel path clear it, so the notice appears at most once per registration.
        if (!App.isRegister) return;
        CustomDialog dialog = new CustomDialog(mContext);
        dialog.setIcon(R.drawable.me_icon_package).setMsg("您的宝宝获得了一节免费的真人外教一对一教学试听课，快来开启孩子的成长大门吧！").setMsg2("稍后我们的客服将会联系您").setCanceledOnTouchOutside(false).setOnClickListener("我知道了", dialog1 -> App.isRegister = false).setOnCancelListener(dialog1 -> App.isRegister = false).show();
    }

    @Override
    protected void distributeEvent(EventMsg event) {
        switch (event.getTag()) {
            case "CLICK_ONE2ONE":
                // Jumps to the mine tab (index 3) before opening the purchase screen, so closing
                // that screen lands on the mine tab.
                initSelectIndex(3);
                startActivity(new Intent(mContext, BuyMenuAty.class));
                break;
            case "BECOME_VIP":
                //刷新VIP界面
                changeVipFragment();
                break;
            case "GO2GC":
                initSelectIndex(2);
                break;
            case "ChangAtyBg":
                //更改时光页面背景
                int pos = (int) event.getMessage();
                switch (pos) {
                    case 0:
                        mTimeBgId = R.drawable.bg_time;
                        break;
                    case 1:
                        mTimeBgId = R.drawable.times_bg_timestwo;
                        break;
                }
                break;
        }
    }

    private void initView() {
        initFragments();
        initViewPager();
        initBottomBar();
        initSelectIndex(0);
    }

    private void initFragments() {
        // Old fragments get onDestroy before the list is cleared, so a rebuild does not leave the
        // replaced instances alive.
        for (BaseFragment baseFragment : mFragmentList) {
            baseFragment.onDestroy();
        }
        mFragmentList.clear();

        HomeFragmentV2 fragment1 = new HomeFragmentV2();
        BaseFragment fragment2;
        // Slot 1 depends on the stored VIP state: 2 gives the VIP page, 3 gives the test-member
        // page and any other value gives the normal H5 page.
        switch (AppUserInfo.getIS_VIP()) {
            case 2:
                //VIP会员
                fragment2 = new YueKeVIPUserFragment();
                break;
            case 3:
                //测试会员
                fragment2 = new YueKeTestUserFragment();
                break;
            default:
                fragment2 = new YuekeNormalUserH5Fragment();
                break;
        }

        TimeFragment timeFragment = new TimeFragment();
        MineFragment mineFragment = new MineFragment();

        // The add order must match titles and the bottom-bar children, because all three are
        // indexed by the same tab number.
        mFragmentList.add(fragment1);
        mFragmentList.add(fragment2);
        mFragmentList.add(timeFragment);
        mFragmentList.add(mineFragment);
    }

    // 按会员状态刷新一对一页面
    private void changeVipFragment() {
        if (mFragmentList == null) return;
        LoginRegisterPresenter loginRegisterPresenter = new LoginRegisterPresenter(mContext);
        // Fetches the current user info, stores the VIP state and broadcasts it, then swaps slot 1
        // only if its page type no longer matches. For example, a user who becomes VIP (state 2)
        // while slot 1 holds the normal H5 page gets a new VIP page. The old page is destroyed and
        // the adapter is reset.
        loginRegisterPresenter.getUserInfoCheckBean(new NetObserver<UserInfoCheckBean>() {
            @Override
            public void onNext(UserInfoCheckBean userInfoCheckBean) {
                // Any non-zero response code leaves the stored state and the pages unchanged.
                if (userInfoCheckBean.getCode() != 0) return;
                UserInfoCheckBean.DataBean data = userInfoCheckBean.getData();
                AppUserInfo.setIS_VIP(data.getIsvip());
                RxBus.getInstance().post(new EventMsg<>("SET_IS_VIP", data.getIsvip()));

                if (mFragmentList.size() >= 1) {
                    BaseFragment fragment = mFragmentList.get(1);
                    BaseFragment fragment1;
                    switch (AppUserInfo.getIS_VIP()) {
                        case 2:
                            //VIP会员
                            if (fragment != null && fragment instanceof YueKeVIPUserFragment) {
                                return;
                            }
                            fragment1 = new YueKeVIPUserFragment();
                            break;
                        case 3:
                            //测试会员
                            if (fragment != null && fragment instanceof YueKeTestUserFragment) {
                                return;
                            }
                            fragment1 = new YueKeTestUserFragment();
                            break;
                        default:
                            if (fragment != null && fragment instanceof YuekeNormalUserH5Fragment) {
                                return;
                            }
                            fragment1 = new YuekeNormalUserH5Fragment();
                            break;
                    }
                    mFragmentList.set(1, fragment1);
                    if (fragment != null) {
                        fragment.onDestroy();
                    }
                    // Setting the adapter again makes the pager fetch its items anew. The new
                    // fragment at slot 1 has a different hashCode, so getItemId gives it a new id
                    // and a new page instead of the old one being reused. Then the saved index is
                    // restored.
                    mViewPager.setAdapter(mAdapter);
                    mViewPager.setCurrentItem(mCurIndex);
                }
            }

            @Override
            public void onError(ExceptionHandle.ResponseThrowable throwable) {

            }

            @Override
            public void onComplete() {

            }
        });

    }

    /**
     * 下载开始后每秒刷新一次进度, 下载完成后关闭进度框
     */
    private SettingActivity.Listener mListener = (url, dialog) -> {
        // Any earlier poll is stopped first, so two downloads never update the same dialog at
        // once.
        RxUtils.dispose(mDisposable);
        // Polls download progress once a second on the main thread. Polling stops on success, on
        // failure or when the activity is destroyed.
        mDisposable = Observable.interval(1, TimeUnit.SECONDS)//计时
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .compose(getActivity().bindUntilEvent(ActivityEvent.DESTROY))
                .subscribe(aLong -> {
                    SettingActivity.updateProgress(mContext, url, (downloaded, total, progress, status, uri) -> {
                        // Success and failure both close the dialog and end the poll. Any other
                        // status, such as running or pending, only moves the progress bar.
                        if (status == DownloadManager.STATUS_SUCCESSFUL || status == DownloadManager.STATUS_FAILED) {
                            dialog.cancel();
                            RxUtils.dispose(mDisposable);
                        } else {
                            dialog.setProgress((int) progress);//更新进度条
                        }
                    });

                });
    };

    private void initViewPager() {
        // The limit equals the page count (4), so every tab stays in memory when another tab is
        // selected.
        mViewPager.setOffscreenPageLimit(mFragmentList.size());
        mViewPager.addOnPageChangeListener(new ViewPager.SimpleOnPageChangeListener() {
            @Override
            public void onPageSelected(int position) {
                // A page change from the pager only moves the tab highlight. The title, background
                // and mCurIndex change only through initSelectIndex.
                refreshTabByIndex(position);
            }
        });
        mAdapter = new VPAdapter(getSupportFragmentManager());
        mAdapter.setData(mFragmentList);
        mViewPager.setAdapter(mAdapter);
    }


    @Override
    public void onSucceed(int id, Object objData) {
        //检测更新
        if (id == 0) {
            CheckNewVersionByNum checkNewVersionByNum = (CheckNewVersionByNum) objData;
            CheckNewVersionByNum.DataBean data = checkNewVersionByNum.getData();
            String downPath = data.getDownPath();
            if (data.getHaveNewVersion() == 1) {// 有新版本
                CustomDialog customDialog = new CustomDialog(mContext);
                CustomDialog.DialogCallback onLeftListener;
                CustomDialog.DialogCallback onRightListener;
                // A forced update makes the dialog impossible to dismiss: the left button exits
                // the app and the right button starts the download with the forced flag set.
                if (data.getIsMustUpdate() == 1) {
                    customDialog.setCancelable(false);
                    customDialog.setCanceledOnTouchOutside(false);
                    onLeftListener = dialog -> AppUtils.exitApp();
                    onRightListener = dialog -> {
                        SettingActivity.downloadAPK(IndexAty.this, downPath, true, mListener);
                    };
                } else {
                    // For an optional update, the left button just closes the dialog.
                    onLeftListener = Dialog::dismiss;
                    onRightListener = dialog -> {
                        SettingActivity.downloadAPK(IndexAty.this, downPath, false, mListener);
                    };
                }
                customDialog.setLeftIconStyle(true).setTwoButtonStyle(false, true).setMsg("检测到新版本，是否更新？").setOnLeftListener("否", onLeftListener).setOnRightListener("是", onRightListener).show();
            }
        } else if (id == 1) {
            // 关注弹窗
            boolean equals = "0".equals(((OM_CheckAction) objData).getData().getAction());
            App.sRewardTag = equals;
            RxBus.getInstance().post(new EventMsg<>("ATTENTION_REWARD", equals));
            if (equals) {
                RewardDialog dialog = new RewardDialog(getActivity());
                dialog.setListener(v -> {
                    clickDialogAction();
                }, v -> {
                    // The dialog's second action only closes it, while the first opens the reward
                    // screen.
                    dialog.dismiss();
                });
                dialog.show();
            }
        }
    }

    private void clickDialogAction() {
        ActivityUtils.startActivity(AttentionRewardActivity.class);
    }

    @Override
    public void onFailed(int id, Object objData) {
        // Only failures of the update check are reported to the user. A failed reward check is
        // silent.
        if (id == 0) {
            ToastUtils.show("获取更新失败");
        }
    }

    @Override
    public void onError(int id, Object objData) {
        if (id == 0) {
            ToastUtils.show("检测更新失败");
        }
    }

    private void initBottomBar() {
        LinearLayout.LayoutParams layoutParams = (LinearLayout.LayoutParams) mBottomLayout.getLayoutParams();
        // Clears any margins from the layout so the bar sits flush in its parent.
        layoutParams.setMargins(0, 0, 0, 0);
        mBottomLayout.setLayoutParams(layoutParams);

        int childCount = mBottomLayout.getChildCount();
        for (int i = 0; i < childCount; i++) {
            View childAt = mBottomLayout.getChildAt(i);
            childAt.setOnClickListener(v -> {
                // The index is looked up when the tab is clicked, so the child's position in the
                // bar is the tab index. Children must be laid out in the same order as the
                // fragments.
                int indexOfChild = mBottomLayout.indexOfChild(childAt);
                initSelectIndex(indexOfChild);
            });
        }
    }

    private void initSelectIndex(int index) {
        String title = titles[index];
        mTitleView.setTitle(title);
        refreshFragmentByIndex(index);
        refreshTabByIndex(index);
    }

    private void refreshTabByIndex(int index) {
        // Clears every tab and then selects one, so exactly one tab is marked as selected.
        for (int i = 0; i < mBottomLayout.getChildCount(); i++)
            mBottomLayout.getChildAt(i).setSelected(false);

        mBottomLayout.getChildAt(index).setSelected(true);
    }

    private void refreshFragmentByIndex(int index) {
        this.mCurIndex = index;
        mViewPager.setCurrentItem(index);
        // Tab 2 (time) uses the chosen time background, or bg_time if none was chosen. Every other
        // tab uses the yellow background and sends code 1 to the time player listeners.
        if (index == 2)
            if ( mTimeBgId == 0) changeBg(R.drawable.bg_time);
            else changeBg(mTimeBgId);
        else {
            changeBg(R.drawable.me_bg_yell);
            RxBus.getInstance().post(new EventMsg<>("ChangeTimePlayerList", 1, null));
        }

        // Selecting the reservation, time or mine tab rechecks the VIP state, so slot 1 can change
        // as the user moves between tabs.
        if (index == 1 || index == 2 || index == 3) {
            changeVipFragment();
        }

        // The top background image is hidden on the home tab and shown on the others.
        mIndexAtyTopBg.setVisibility(index == 0 ? View.GONE : View.VISIBLE);
    }

    @Override
    public void onBackPressed() {
        // A fragment that handles the back press consumes it, and the exit logic runs only when
        // none does.
        if (HandleBackUtil.handleBackPress(this)) return;
        double thisTime = System.currentTimeMillis();
        // A press more than 2000 ms after the last recorded press shows the hint and restarts the
        // window. For example, presses at 0 ms and 1500 ms exit the app, while presses at 0 ms and
        // 2500 ms only show the hint again.
        if (thisTime - mFirstClickTime > 2000) {
            ToastUtils.showToast(mContext, getString(R.string.double_click_exit_info));
            mFirstClickTime = thisTime;
        } else {
            AppUtils.exitApp();
        }

    }

    public void changeBg(int resID) {
        mIndexAtyTopBg.setBackgroundResource(resID);
    }

    @Override
    public void showProgress() {
    }

    @Override
    public void hideProgress() {
    }

    /**
     * Serves the fragment list to the pager by position.
     */
    class VPAdapter extends FragmentPagerAdapter {
        private List<BaseFragment> mList;

        VPAdapter(FragmentManager fragmentManager) {
            super(fragmentManager);
        }

        @Override
        public Fragment getItem(int i) {
            return mList.get(i);
        }

        @Override
        public int getCount() {
            return mList.size();
        }

        public void setData(List<BaseFragment> list) {
            // Keeps the caller's list rather than a copy, which is why changes to mFragmentList
            // show up after the adapter is set again.
            mList = list;
            notifyDataSetChanged();
        }

        @Override
        public long getItemId(int position) {
            // FragmentPagerAdapter uses this id to find an existing fragment. Returning the
            // instance hashCode means a replaced fragment at the same position gets a new id and
            // is added fresh.
            return mList.get(position).hashCode();
        }
    }

    private void checkLoginInfo() {
    }
}
