/*
 * Hosts the app's four-tab main screen (home, reserve, time, mine) in a pager driven by a bottom
 * bar, and handles app-wide events and startup popups. onCreate builds the fragments, pager and
 * tab bar, asks the presenter for a version check, then for the poster popup. Presenter results
 * come back through onSucceed and onAppPosterPopupSuccess. An update runs as a chain: confirm
 * dialog, APK download reported to mListener, progress polled once a second, then install. If the
 * install permission is missing, the chain resumes in onActivityResult with request 9527. The
 * index 0–3 is shared: titles, mFragmentList and the bottom bar's children must all keep the same
 * order.
 */
package com.syvotix.english.children.index;

import android.app.Activity;
import android.app.Dialog;
import android.app.ProgressDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Color;
import android.net.Uri;
import android.os.Bundle;
import android.provider.Settings;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentPagerAdapter;
import android.support.v4.view.ViewPager;
import android.support.v7.app.AlertDialog;
import android.view.Gravity;
import android.view.View;
import android.widget.LinearLayout;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.syvotix.aiyueke.libary.activity.LiveActivity;
import com.syvotix.english.children.R;
import com.syvotix.english.children.app.App;
import com.syvotix.english.children.app.AppUserInfo;
import com.syvotix.english.children.base.BaseActivity;
import com.syvotix.english.children.base.BaseFragment;
import com.syvotix.english.children.bean.AiYueKeVO;
import com.syvotix.english.children.bean.EventMsg;
import com.syvotix.english.children.bean.token_version.AppPosterPopup;
import com.syvotix.english.children.bean.token_version.PrimarySchool_GetSuspensionWindow;
import com.syvotix.english.children.bean.token_version.Version_CheckNewVersionByNum;
import com.syvotix.english.children.broadcast.UpdateUtils;
import com.syvotix.english.children.index.home.HomeFragment;
import com.syvotix.english.children.index.home.aiyueke.NewUserGetClassPop;
import com.syvotix.english.children.index.home.public_class.PublicClassV2Aty;
import com.syvotix.english.children.index.mine.MineFragment;
import com.syvotix.english.children.index.mine.buy_course.BuyMenuAty;
import com.syvotix.english.children.index.time.TimeFragment;
import com.syvotix.english.children.index.yueke.NormalUserFragment;
import com.syvotix.english.children.index.yueke.VIPUserFragment;
import com.syvotix.english.children.listener.OnDownloadListener;
import com.syvotix.english.children.ui.view.CustomDialog;
import com.syvotix.english.children.ui.view.CustomViewPager;
import com.syvotix.english.children.ui.view.RecommendPopup;
import com.syvotix.english.children.ui.view.RegisterSuccesssPop;
import com.syvotix.english.children.ui.view.TitleView;
import com.syvotix.english.children.util.AtyUtils;
import com.syvotix.english.children.util.HandleBackUtil;
import com.syvotix.english.children.util.RxBus;
import com.syvotix.english.children.util.RxUtils;
import com.syvotix.english.children.util.ToastUtils;
import com.blankj.utilcode.util.AppUtils;
import com.blankj.utilcode.util.BarUtils;
import com.blankj.utilcode.util.ColorUtils;
import com.blankj.utilcode.util.UriUtils;
import com.lxj.xpopup.XPopup;
import com.orhanobut.logger.Logger;
import com.sensorsdata.analytics.android.sdk.SensorsDataAutoTrackHelper;
import com.trello.rxlifecycle2.android.ActivityEvent;

import io.reactivex.Observable;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.disposables.Disposable;
import io.reactivex.schedulers.Schedulers;

import java.io.File;
import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.TimeUnit;

public class IndexAty extends BaseActivity<IndexPresenter> implements IndexView {
    public static final int START_AIYUEKE_CODE = 7529;
    public static int CATE_ID_ABC = 1;
    public static int CATE_ID_XK = 2;
    public static int CATE_ID_GSGD = 3;
    public static int CATE_ID_QJXX = 4;
    public static int CATE_ID_QZKY = 5;
    public static int CATE_ID_SLEEP = 6;

    @BindView(R.id.main_bottom_switcher_container)
    LinearLayout mBottomLayout;
    @BindView(R.id.title_bar)
    TitleView mTitleView;
    @BindView(R.id.main_vp)
    CustomViewPager mViewPager;
    ArrayList<BaseFragment> mFragmentList = new ArrayList<>();
    /**
     * Titles are indexed by tab position, so their order must match initFragments and the bottom
     * bar's child order.
     */
    private String[] titles = {App.sContext.getString(R.string.title_home), App.sContext.getString(R.string.title_reserve), App.sContext.getString(R.string.title_time), App.sContext.getString(R.string.title_mine)};
    private int mCurIndex;
    /**
     * Time of the last back press that showed the exit hint. It starts at 0, so the first press
     * always shows the hint.
     */
    private double mFirstClickTime;
    private VPAdapter mAdapter;
    private AiYueKeVO aiYueKeVO;
    private int sendClassType;
    public PrimarySchool_GetSuspensionWindow.SuspensionBean mineActivityData;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.aty_index);
        ButterKnife.bind(this);
        initView();
        getUpdate();
        initData();
        // Read after the views are built, with a default of 1 when the launching intent lacks the
        // extra. A later "RecordQuestionEvent" bus event overwrites it.
        sendClassType = getIntent().getIntExtra("RecordQuestionEvent", 1);
        if ("JpushMessageReceiver".equals(getIntent().getStringExtra("JpushMessageReceiver"))) {
            startActivity(new Intent(this, PublicClassV2Aty.class));
        }
    }

    private void initData() {
        requestDialog();
    }

    private void requestAiYueKeData() {
        RxBus.getInstance().post(new EventMsg<>("AiYueKeData", null));
    }

    @Override
    protected IndexPresenter createPresenter() {
        return new IndexPresenter(this);
    }

    private void requestDialog() {
        // Only users whose VIP flag equals 2 ask for the poster popup. The answer arrives in
        // onAppPosterPopupSuccess or one of the two error callbacks.
        if (AppUserInfo.getIS_VIP() == 2)
            mPresenter.AppPosterPopup();
    }

    @Override
    protected void onPause() {
        // Posts 1 on pause, 2 on stop and 0 on destroy, so subscribers can tell the three
        // lifecycle stages apart.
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

    private void getUpdate() {
        // Sends the installed version code. A reply with what == 0 is handled in onSucceed.
        int versionCode = AppUtils.getAppVersionCode();
        mPresenter.getCheckNewVersionByNum(versionCode);
    }

    private void isRegister() {
        if (!App.isRegister) return;
        // 弹出注册成功提示
        new CustomDialog(mContext)
                .setIcon(R.drawable.me_icon_package)
                .setMsg("您的宝宝获得了一节免费的真人外教一对一教学试听课，快来开启孩子的成长大门吧！")
                .setMsg2("稍后我们的客服将会联系您")
                .setCanceledOnTouchOutside(false)
                .setOnClickListener("我知道了", (dialog) -> App.isRegister = false)
                .setOnCancelListener((dialog) -> App.isRegister = false)
                .show();
    }

    @Override
    protected void distributeEvent(EventMsg msg) {
        // Tags not listed here are ignored. "BECOME_VIP" is matched on purpose but does nothing.
        switch (msg.getTag()) {
            case "GO2GC":
                initSelectIndex(2);
                break;
            case "CLICK_ONE2ONE":
                initSelectIndex(3);
                // Switches to the mine tab first, so that tab is showing when the user returns
                // from BuyMenuAty.
                startActivity(new Intent(mContext, BuyMenuAty.class));
                break;
            case "BECOME_VIP":
                break;
            case "RecordQuestionEvent":
                // The event's message must be an Integer, or this cast throws.
                sendClassType = (int) msg.getMessage();
                break;
        }
    }

    public void showHomeDialog(String dialogType) {
        // "A" shows the registration popup with sendClassType, raised to at least 1. For example,
        // 0 or -3 becomes 1. Any other value shows the new-user class popup, which is given a
        // "Bearer "-prefixed token.
        if ("A".equals(dialogType)) {
            try {
                if (sendClassType <= 0) {
                    sendClassType = 1;
                }
            } catch (Exception e) {
                Logger.e(e.getMessage());
                sendClassType = 1;
            }
            Logger.d(sendClassType);

            new RegisterSuccesssPop(IndexAty.this, sendClassType)
                    .showAtLocation(getWindow().getDecorView(), Gravity.CENTER,
                            0, 0);
        } else {
            String token = "Bearer " + AppUserInfo.getToken();
            String userName = AppUserInfo.getUSER_NAME();
            new XPopup.Builder(this).asCustom(new NewUserGetClassPop(getActivity(), userName, token, LiveActivity.class)).show();
        }
    }

    private void initView() {
        // Order matters: the pager needs the fragment list, and initSelectIndex(0) needs the pager
        // and the bottom bar in place.
        initFragments();
        initViewPager();
        initBottomBar();
        initSelectIndex(0);
    }

    // 初始化Fragment
    private void initFragments() {
        // On the first call the list is empty. On any later call the old fragments are destroyed
        // before fresh instances replace them.
        for (BaseFragment fragment : mFragmentList) {
            fragment.onDestroy();
        }
        mFragmentList.clear();
        HomeFragment fragment0 = new HomeFragment();
        // Tab 1 depends on the VIP flag: VIPUserFragment when it equals 2, NormalUserFragment
        // otherwise.
        BaseFragment fragment1 = (AppUserInfo.getIS_VIP() != 2) ? new NormalUserFragment() : new VIPUserFragment();
        TimeFragment fragment2 = new TimeFragment();
        MineFragment fragment3 = new MineFragment();
        mFragmentList.add(fragment0);
        mFragmentList.add(fragment1);
        mFragmentList.add(fragment2);
        mFragmentList.add(fragment3);
    }

    private void initViewPager() {
        // The limit equals the tab count, so all four pages stay alive and keep their state while
        // the user switches tabs.
        mViewPager.setOffscreenPageLimit(mFragmentList.size());
        mViewPager.addOnPageChangeListener(new ViewPager.SimpleOnPageChangeListener() {
            @Override
            public void onPageSelected(int position) {
                // A swipe only updates the tab highlight. The title and status bar change only
                // through initSelectIndex.
                refreshTabByIndex(position);
            }
        });
        mAdapter = new VPAdapter(getSupportFragmentManager());
        mAdapter.setData(mFragmentList);
        mViewPager.setAdapter(mAdapter);
    }

    /**
     * Serves the shared fragment list by position. setData must be called before the adapter is
     * attached to the pager.
     */
    class VPAdapter extends FragmentPagerAdapter {
        private List<BaseFragment> mList;

        VPAdapter(FragmentManager fm) {
            super(fm);
        }

        @Override
        public Fragment getItem(int position) {
            return mList.get(position);
        }

        @Override
        public int getCount() {
            return mList.size();
        }

        public void setData(List<BaseFragment> list) {
            mList = list;
            notifyDataSetChanged();
        }

        @Override
        public long getItemId(int position) {
            // FragmentPagerAdapter tags each fragment by this id. Using hashCode means a rebuilt
            // list of new instances gets new tags instead of reusing fragments already held by the
            // manager.
            return mList.get(position).hashCode();
        }
    }

    private void initBottomBar() {
        LinearLayout.LayoutParams lp = (LinearLayout.LayoutParams) mBottomLayout.getLayoutParams();
        lp.setMargins(0, 0, 0, 0);
        mBottomLayout.setLayoutParams(lp);
        int count = mBottomLayout.getChildCount();
        // Each child's click handler finds its own position with indexOfChild at click time. That
        // position doubles as the page index, so the bar needs exactly one child per page.
        for (int i = 0; i < count; i++) {
            View childAt = mBottomLayout.getChildAt(i);
            childAt.setOnClickListener(v -> {
                int index = mBottomLayout.indexOfChild(childAt);
                initSelectIndex(index);
                // Reports the click to the analytics helper after the tab switch.
                SensorsDataAutoTrackHelper.trackViewOnClick(v);
            });
        }
    }

    private void initSelectIndex(int index) {
        // Index must be 0–3. A larger value overruns titles and the bottom bar children.
        String title = titles[index];
        mTitleView.setTitle(title);
        refreshFragmentByIndex(index);
        refreshTabByIndex(index);
    }

    private void refreshTabByIndex(int index) {
        int childCount = mBottomLayout.getChildCount();
        for (int i = 0; i < childCount; i++) {
            mBottomLayout.getChildAt(i).setSelected(false);
        }
        // All tabs are cleared first, so exactly one tab stays selected.
        mBottomLayout.getChildAt(index).setSelected(true);
    }

    private void refreshFragmentByIndex(int index) {
        mCurIndex = index;
        mViewPager.setCurrentItem(mCurIndex);
        // The home tab gets a white status bar. Every other tab uses colorPrimarySecond.
        if (mCurIndex == 0) {
            BarUtils.setStatusBarColor(getActivity(), Color.WHITE);
        } else {
            BarUtils.setStatusBarColor(getActivity(), ColorUtils.getColor(R.color.colorPrimarySecond));
        }
        // Every tab except 2 (time) sends "ChangeTimePlayerList" with 1 on selection, the same
        // value sent on pause.
        if (mCurIndex != 2) {
            RxBus.getInstance().post(new EventMsg<>("ChangeTimePlayerList", 1, null));
        }
    }

    /**
     * ***********************************************************************************************
     * <p>
     * 更新
     */
    Uri mDownloadFileUri;
    /**
     * Set in onSucceed. The download-complete dialog reads it to decide whether "暂不安装" is offered.
     */
    boolean mustUpdate;
    /**
     * Holds the one-second progress poll, so a new download or a finished or failed one can stop
     * it.
     */
    Disposable mDisposable;

    /**
     * Called by UpdateUtils once a download has started. It shows a progress dialog and polls the
     * download's status every second until it succeeds or fails.
     */
    private UpdateUtils.Listener mListener = new UpdateUtils.Listener() {
        @Override
        public void action(long downloadId, boolean isMustUpdate) {
            final ProgressDialog dialog = new ProgressDialog(getActivity());
            dialog.setProgressStyle(ProgressDialog.STYLE_HORIZONTAL);
            dialog.setTitle("正在更新");
            dialog.setProgress(0);
            dialog.setMax(100);
            // A mandatory update gets no "后台下载" button. Combined with setCancelable(false), the
            // dialog then stays up until the download ends.
            if (!isMustUpdate) {
                dialog.setButton(DialogInterface.BUTTON_POSITIVE, "后台下载", (di, i) -> {
                    dialog.dismiss();
                    SensorsDataAutoTrackHelper.trackDialog(di, i);
                });
            }
            dialog.setCancelable(false);
            dialog.setCanceledOnTouchOutside(false);
            dialog.show();
            // Any earlier poll is disposed first, so two polls never drive dialogs at once.
            RxUtils.dispose(mDisposable);
            mDisposable = Observable.interval(1, TimeUnit.SECONDS)
                    .subscribeOn(Schedulers.io())
                    .observeOn(AndroidSchedulers.mainThread())
                    .compose(getActivity().bindUntilEvent(ActivityEvent.DESTROY))
                    .subscribe(l -> {
                        UpdateUtils.updateProgress(getActivity(), downloadId, new OnDownloadListener() {
                            @Override
                            public void onStatusSuccessful(Uri downloadedUri) {
                                RxUtils.dispose(mDisposable);
                                dialog.dismiss();
                                mDownloadFileUri = downloadedUri;
                                // From Android O on, installing an APK needs the unknown-sources
                                // permission. The user is sent to settings, and the install
                                // resumes in onActivityResult with request 9527.
                                if (android.os.Build.VERSION.SDK_INT >= android.os.Build.VERSION_CODES.O && !getActivity().getPackageManager().canRequestPackageInstalls()) {
                                    ToastUtils.show("请勾选,允许应用安装更新");

                                    Uri packageURI = Uri.parse("package:" + getActivity().getPackageName());
                                    Intent intent = new Intent(Settings.ACTION_MANAGE_UNKNOWN_APP_SOURCES, packageURI);
                                    getActivity().startActivityForResult(intent, 9527);
                                } else {
                                    AlertDialog.Builder dialog = new AlertDialog.Builder(getActivity());
                                    dialog.setCancelable(false);
                                    dialog.setTitle("下载完成");
                                    dialog.setMessage("是否安装新版本?");
                                    if (!mustUpdate) {
                                        dialog.setNegativeButton("暂不安装", (dialog1, which) -> {
                                            dialog1.cancel();
                                            SensorsDataAutoTrackHelper.trackDialog(dialog1, which);
                                        });
                                    }
                                    // The button gets its listener after show(). This is because a
                                    // listener set through the builder would close the dialog on
                                    // every click.
                                    dialog.setPositiveButton("马上安装", null);
                                    AlertDialog alertDialog = dialog.create();
                                    alertDialog.show();
                                    alertDialog.getButton(DialogInterface.BUTTON_POSITIVE).setOnClickListener((v) -> {
                                        installFromUri(mDownloadFileUri);
                                        SensorsDataAutoTrackHelper.trackViewOnClick(v);
                                    });

                                    installFromUri(mDownloadFileUri);
                                }
                            }

                            @Override
                            public void onStatusFailed() {
                                RxUtils.dispose(mDisposable);
                                dialog.cancel();
                                ToastUtils.show("安装包下载失败");
                            }

                            @Override
                            public void onStatusPending() {
                                ToastUtils.show("等待下载");
                            }

                            @Override
                            public void onStatusRunning(float progress) {
                                // Progress is used on the dialog's 0–100 scale. The fraction is
                                // truncated, so 42.9 shows as 42.
                                dialog.setProgress((int) progress);
                            }

                            @Override
                            public void onStatusPaused() {
                                ToastUtils.show("下载已暂停");
                            }
                        });
                    });
        }
    };

    final void installFromUri(Uri downloadFileUri) {
        try {
            // Any failure while resolving the file or installing is caught here and shown as an
            // update-failed toast.
            File file = UriUtils.uri2File(downloadFileUri);
            if (!file.exists()) {
                ToastUtils.show("更新失败,请重试或者从应用商店更新");
            }
            AppUtils.installApp(file);
        } catch (Exception e) {
            e.printStackTrace();
            ToastUtils.show("更新失败,请重试或者从应用商店更新");
        }
    }

    @Override
    public void onSucceed(int what, Object msg) {
        // what == 0 is the version-check reply. Other codes are ignored here.
        if (what == 0) {
            Version_CheckNewVersionByNum data = (Version_CheckNewVersionByNum) msg;
            String downPath = data.getDownPath();
            if (data.getHaveNewVersion() == 1) {
                CustomDialog dialog = new CustomDialog(mContext);
                // A value of 1 marks the update as mandatory. The flag is kept in a field for the
                // later install dialog.
                mustUpdate = data.getIsMustUpdate() == 1;
                CustomDialog.DialogCallback callback1;
                CustomDialog.DialogCallback callback2;
                // Mandatory: the dialog can't be dismissed, and "否" exits the app. Optional: "否"
                // just closes it. Both versions of "是" start the download, passing the mandatory
                // flag through to mListener.
                if (mustUpdate) {
                    dialog.setCancelable(false);
                    dialog.setCanceledOnTouchOutside(false);
                    callback1 = (dialog13) -> AppUtils.exitApp();
                    callback2 = (dialog12) -> UpdateUtils.getInstance().downloadAPK(getActivity(), downPath, true, mListener);
                } else {
                    callback1 = Dialog::dismiss;
                    callback2 = (dialog1) -> UpdateUtils.getInstance().downloadAPK(getActivity(), downPath, false, mListener);
                }
                dialog.setLeftIconStyle(true)
                        .setTwoButtonStyle(false, true)
                        .setMsg("检测到新版本，是否更新？")
                        .setOnLeftListener("否", callback1)
                        .setOnRightListener("是", callback2)
                        .show();
            }
        }
    }

    @Override
    public void onFail(int what, Object msg) {

    }

    @Override
    public void onErr(int what, Object msg) {

    }

    @Override
    public void showProgress() {

    }

    @Override
    public void hideProgress() {

    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // 9527 is the install-permission settings screen opened after download. Returning with
        // RESULT_OK retries the install of the saved URI.
        if (requestCode == 9527) {
            if (resultCode == Activity.RESULT_OK) {
                installFromUri(mDownloadFileUri);
            } else if (resultCode == Activity.RESULT_CANCELED) {
                ToastUtils.showLong("请打开安装权限重试");
            }
        } else if (requestCode == START_AIYUEKE_CODE) {
            // Result codes RESULT_OK and 8 both trigger a refresh, which is requested over the bus
            // with "AiYueKeData".
            if (resultCode == Activity.RESULT_OK || resultCode == 8) {
                requestAiYueKeData();
            }
        } else if (requestCode == 2579 && resultCode == RESULT_OK) {
            RxBus.getInstance().post(new EventMsg("NVIP_YUEKE_2_DATA", null));
        }
    }

    @Override
    public void onAppPosterPopupError(Exception e) {

    }

    @Override
    public void onAppPosterPopupFailure(String msg) {

    }

    @Override
    public void onAppPosterPopupSuccess(AppPosterPopup mAppPosterPopup) {
        // The popup shows when either count parses to a value above 0. For example, "0" and "3"
        // show it, while "0" and "0" do not. A value that can't be parsed leaves flag false, so
        // nothing shows.
        boolean flag = false;
        try {
            String mdAlert = mAppPosterPopup.getMDAlert();
            String skAlert = mAppPosterPopup.getSKAlert();
            if (Integer.valueOf(mdAlert) > 0 || Integer.valueOf(skAlert) > 0)
                flag = true;
            else flag = false;
        } catch (NumberFormatException e) {
            e.printStackTrace();
        }
        if (flag) {
            // The popup can't be closed by the back key or by tapping outside it. Only the popup's
            // own controls close it.
            new XPopup.Builder(getActivity())
                    .dismissOnBackPressed(false)
                    .dismissOnTouchOutside(false)
                    .asCustom(new RecommendPopup(getActivity(), mAppPosterPopup))
                    .show();
        }
    }

    @Override
    public void onBackPressed() {
        // A handler for the back press, checked first, wins and stops the exit logic.
        if (HandleBackUtil.handleBackPress(this)) return;
        double millis = System.currentTimeMillis();
        // Two presses within 2000 ms send the user to the phone's home screen. For example, a
        // press at t and another at t+1500 leave the app; a press at t+2500 only shows the hint
        // again and resets the timer.
        if (millis - mFirstClickTime > 2000) {
            ToastUtils.show(getString(R.string.double_click_exit_info));
            mFirstClickTime = millis;
        } else {
            AtyUtils.backPhoneHomePage();
        }
    }
}
