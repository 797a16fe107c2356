/*
 * Builds the home tab. On view creation and on each pull-to-refresh it asks the presenter for
 * three things: the home data (VIP or non-VIP, chosen by AppUserInfo.getIS_VIP()), the
 * floating-window config and the user classification. Results come back through the HomeView
 * callbacks, which fill the banner, the non-VIP booking view and the AiYueKe card, and each
 * home-data and classification callback ends the refresh spinner. The floating-window result is
 * stored on IndexAty and posted on EventBus, where this fragment's own main-thread subscriber
 * shows or hides a draggable entrance inflated lazily from a ViewStub. Non-VIP users with
 * classification 4 get a user-type dialog at most once per calendar day.
 */
package com.syvotix.english.children.index.home;

import android.content.Intent;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewStub;
import android.widget.FrameLayout;
import android.widget.ImageView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;
import butterknife.Unbinder;

import com.syvotix.aiyueke.libary.activity.LiveActivity;
import com.syvotix.english.children.R;
import com.syvotix.english.children.app.App;
import com.syvotix.english.children.app.AppUserInfo;
import com.syvotix.english.children.base.BaseFragment;
import com.syvotix.english.children.bean.AiYueKeVO;
import com.syvotix.english.children.bean.BannerBean;
import com.syvotix.english.children.bean.EventMsg;
import com.syvotix.english.children.bean.GetUserClassify;
import com.syvotix.english.children.bean.HomePageIntegrationNoVip;
import com.syvotix.english.children.bean.HomePageIntegrationVip;
import com.syvotix.english.children.bean.UpdateUserClassify;
import com.syvotix.english.children.bean.token_version.PrimarySchool_GetSuspensionWindow;
import com.syvotix.english.children.index.IndexAty;
import com.syvotix.english.children.index.home.aiyueke.AiYueKeDetailsAty;
import com.syvotix.english.children.index.home.aiyueke.AiYueKeLayoutViewHolder;
import com.syvotix.english.children.index.home.aiyueke.AiYueKeReportAty;
import com.syvotix.english.children.index.home.kouyulianxi.KyListAty;
import com.syvotix.english.children.index.home.letter.AbcListAty;
import com.syvotix.english.children.index.home.public_class.PublicClassV2Aty;
import com.syvotix.english.children.index.home.qinzikouyu.QzListAty;
import com.syvotix.english.children.index.home.sleep_story.SleepStoryAty;
import com.syvotix.english.children.index.home.word.DcListAty;
import com.syvotix.english.children.ui.activity.web.RecommendStoreAty;
import com.syvotix.english.children.ui.view.CustomRefreshLayout;
import com.syvotix.english.children.ui.view.DragViewUtil;
import com.syvotix.english.children.ui.view.NotVipAutoBookClassView;
import com.syvotix.english.children.ui.view.ViewStubUtil;
import com.syvotix.english.children.ui.view.dialog.UserTypeDialog;
import com.syvotix.english.children.util.ImageUtils;
import com.syvotix.english.children.util.ToastUtils;
import com.syvotix.english.children.util.acs.UrlUtils;
import com.syvotix.english.children.util.sdk3rd.AnalysisUtils;
import com.bigkoo.convenientbanner.ConvenientBanner;
import com.bigkoo.convenientbanner.holder.CBViewHolderCreator;
import com.bigkoo.convenientbanner.holder.Holder;
import com.blankj.utilcode.util.LogUtils;
import com.blankj.utilcode.util.SPStaticUtils;
import com.blankj.utilcode.util.SPUtils;
import com.blankj.utilcode.util.StringUtils;
import com.bumptech.glide.Glide;
import com.lxj.xpopup.XPopup;
import com.lxj.xpopup.animator.EmptyAnimator;
import com.orhanobut.logger.Logger;
import com.scwang.smartrefresh.layout.api.RefreshLayout;
import com.scwang.smartrefresh.layout.constant.RefreshState;
import com.scwang.smartrefresh.layout.listener.OnRefreshLoadMoreListener;
import com.sensorsdata.analytics.android.sdk.SensorsDataAutoTrackHelper;
import com.sensorsdata.analytics.android.sdk.SensorsDataInstrumented;

import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;
import java.util.HashMap;
import java.util.List;
import java.util.Locale;
import java.util.Map;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

/*
 *
 * home页面
 * */
public class HomeFragment extends BaseFragment<HomePresenter> implements HomeView {
    /**
     * Root container that holds the ViewStub which getC inflates into the floating entrance.
     */
    @BindView(R.id.flt_main)
    FrameLayout fltMain;
    @BindView(R.id.smart_refresh_layout)
    CustomRefreshLayout refreshLayout;
    /**
     * Released in onDestroyView, after which the bound view fields are null; that is why later
     * callbacks null-check them.
     */
    Unbinder unbinder;
    @BindView(R.id.banner)
    ConvenientBanner mBanner;
    @BindView(R.id.home_item_0)
    ImageView mHomeItem0;
    @BindView(R.id.home_item_1)
    ImageView mHomeItem1;
    @BindView(R.id.home_item_2)
    ImageView mHomeItem2;
    @BindView(R.id.home_item_3)
    ImageView mHomeItem3;
    @BindView(R.id.home_item_4)
    ImageView mHomeItem4;
    @BindView(R.id.home_item_5)
    ImageView mHomeItem5;
    /**
     * Filled or hidden by initNVIP2 when a non-VIP response arrives.
     */
    @BindView(R.id.auto_book_class)
    NotVipAutoBookClassView mNotVipAutoBookClassView;
    @BindView(R.id.layout_aiyueke)
    ViewGroup layout_aiyueke;
    /**
     * Created in onCreateView over layout_aiyueke, so a non-VIP response must arrive after
     * onCreateView for initAiYueKeData to have a holder.
     */
    private AiYueKeLayoutViewHolder aiyuekeLayoutViewHolder;
    /**
     * Set from each non-VIP response and read by the AiYueKe card and the post-registration
     * dialog.
     */
    private AiYueKeVO aiYueKeVO;
    /**
     * Wrapper around the banner that showBanner toggles, so an empty banner list takes up no
     * space.
     */
    @BindView(R.id.view_banner)
    View view_banner;


    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        View view =inflater.inflate(R.layout.fragment_home2, null);
        // Binding has to come first because the refresh layout and layout_aiyueke used below are
        // bound fields.
        unbinder = ButterKnife.bind(this, view);
        // The check avoids a duplicate-registration error when the view is recreated while the
        // fragment instance lives on; registration is what lets onEventMainThrad receive window
        // events.
        if (!EventBus.getDefault().isRegistered(this))
            EventBus.getDefault().register(this);
        refreshLayout.setEnableRefresh(true);
        // Load-more is disabled, so the empty onLoadMore below never runs.
        refreshLayout.setEnableLoadMore(false);
        refreshLayout.setOnRefreshLoadMoreListener(new OnRefreshLoadMoreListener() {
            @Override
            public void onLoadMore(@NonNull RefreshLayout refreshLayout) {

            }

            @Override
            public void onRefresh(@NonNull RefreshLayout refreshLayout) {
                // A refresh reruns the full loadData cycle; whichever home-data or classification
                // callback comes back first while the layout is still Refreshing ends the spinner.
                loadData();
            }
        });
        aiyuekeLayoutViewHolder = new AiYueKeLayoutViewHolder(layout_aiyueke);
        return view;
    }

    @Override
    protected HomePresenter createPresenter() {
        // The presenter gets this view so its results come back through the HomeView callbacks
        // below.
        return new HomePresenter(this);
    }

    private void requestHomeData() {
        // Only an IS_VIP value of exactly 2 takes the VIP request; any other value, including 0,
        // goes the non-VIP way.
        if (AppUserInfo.getIS_VIP()==2) {
            requestHomeDataVIP();
        } else {
            requestHomeDataNVIP();
        }
        // The floating window is requested on both branches.
        requestSuspensionWindow();
    }

    private void bannerData(List<BannerBean> lists) {
        // A null or empty list hides the banner area and leaves the old pages alone.
        if (lists == null || lists.isEmpty()) {
            showBanner(false);
            return;
        }else {
            showBanner(true);
        }
        if (mBanner != null) {
            // Page setup is deferred to the banner's message queue, so the view may be unbound by
            // the time it runs; hence the second null check inside.
            mBanner.post(() -> {
                if (mBanner != null) {
                    mBanner.setPages(new CBViewHolderCreator() {
                        @Override
                        public Holder createHolder(View itemView) {
                            Holder holder = new Holder<BannerBean>(itemView) {
                                private ImageView imageView;

                                @Override
                                protected void initView(View itemView) {
                                    imageView = (ImageView) itemView;
                                }

                                @Override
                                public void updateUI(BannerBean data) {
                                    // AdImg passes through UrlUtils.shouldResAddBaseUrl before
                                    // loading, so relative image paths can be resolved.
                                    String imgUrl = UrlUtils.shouldResAddBaseUrl(data.AdImg);
                                    ImageUtils.loadImage(getActivity(), imgUrl, imageView);
                                }
                            };
                            return holder;
                        }

                        @Override
                        public int getLayoutId() {
                            return R.layout.item_layout_banner;
                        }
                    }, lists)
                            .setPageIndicator(new int[]{R.drawable.shape_indicator_unselected, R.drawable.shape_indicator_selected}).setOnItemClickListener(position -> {
                        // The position indexes the same list handed to setPages; an empty LinkUrl
                        // makes the tap do nothing.
                        String url = lists.get(position).LinkUrl;
                        if (!TextUtils.isEmpty(url)) {
                            RecommendStoreAty.startActivity(url);
                        }
                    });
                    // Pages loop and turn every 5000 ms.
                    mBanner.setCanLoop(true).startTurning(5000);
                }
            });
        }
    }

    @Override
    public void requestHomeDataNVIP() {
        mPresenter.HomePageIntegrationNoVip();
    }

    @Override
    public void onHomeDataNVIPSuccess(HomePageIntegrationNoVip homePageIntegrationNoVip) {
        initNVIP2(homePageIntegrationNoVip);
        bannerData(homePageIntegrationNoVip.getBanner());
        homePageIntegrationNoVip.getUserInfo();
        // The raw AiYueKe block is turned into the view object that the card and the registration
        // dialog read.
        aiYueKeVO = homePageIntegrationNoVip.getAiYueKe().transform();
        initAiYueKeData();
        //注册后弹出测试弹窗
        if (App.isRegister) {
            App.isRegister = false;
            String testTo = aiYueKeVO.getBaseLabel();
            ((IndexAty) getActivity()).showHomeDialog(testTo);
        }
        // Finishing only in the Refreshing state keeps the first load from onViewCreated, where no
        // pull is in progress, from touching the spinner.
        if (refreshLayout != null && refreshLayout.getState() == RefreshState.Refreshing) {
            refreshLayout.finishRefresh();
        }
    }

    @Override
    public void onHomeDataNVIPFailure(String errorMsg) {
        // Failures are only logged and the previous content stays on screen; the spinner is still
        // ended below.
        Logger.e(errorMsg);
        if (refreshLayout != null && refreshLayout.getState() == RefreshState.Refreshing) {
            refreshLayout.finishRefresh();
        }
    }

    @Override
    public void onHomeDataNVIPError(Exception e) {
        Logger.e(e.getMessage());
        if (refreshLayout != null && refreshLayout.getState() == RefreshState.Refreshing) {
            refreshLayout.finishRefresh();
        }
    }

    @Override
    public void requestHomeDataVIP() {
        mPresenter.HomePageIntegrationVip();
    }

    @Override
    public void onHomeDataVIPSuccess(HomePageIntegrationVip homePageIntegrationVip) {
        // The VIP path only updates the banner; the booking view and the AiYueKe card keep
        // whatever an earlier non-VIP response put there.
        bannerData(homePageIntegrationVip.getBanner());
        homePageIntegrationVip.getUserInfo();
        if (refreshLayout != null && refreshLayout.getState() == RefreshState.Refreshing) {
            refreshLayout.finishRefresh();
        }
    }

    @Override
    public void onHomeDataVIPFailure(String errorMsg) {
        Logger.e(errorMsg);
        if (refreshLayout != null && refreshLayout.getState() == RefreshState.Refreshing) {
            refreshLayout.finishRefresh();
        }
    }

    @Override
    public void onHomeDataVIPError(Exception e) {
        Logger.e(e.getMessage());
        if (refreshLayout != null && refreshLayout.getState() == RefreshState.Refreshing) {
            refreshLayout.finishRefresh();
        }
    }

    //获取悬浮窗
    @Override
    public void requestSuspensionWindow() {
        mPresenter.checkSuspensionWindow();
    }

    @Override
    public void onWindowSuccess(PrimarySchool_GetSuspensionWindow window) {
        try {
            // Exceptions from storing or posting the window are printed and swallowed so a bad
            // response can't crash the home tab.
            postActivity2Fs(window);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    @Override
    public void onWindowFailure(String errorMsg) {
        // On failure or error an empty window object goes down the same path as a real response,
        // so IndexAty and subscribers still get an event.
        postActivity2Fs(new PrimarySchool_GetSuspensionWindow());
    }

    @Override
    public void onWindowError(Exception e) {
        postActivity2Fs(new PrimarySchool_GetSuspensionWindow());
    }

    /**
     * Stores the personal-center part on IndexAty, then posts the whole window (which also reaches
     * onEventMainThrad here) and the personal-center bean. When that bean is null an empty
     * SuspensionBean is posted instead, so subscribers of that type get an event either way.
     */
    private void postActivity2Fs(@NonNull PrimarySchool_GetSuspensionWindow window) {
        IndexAty indexAty = (IndexAty) getActivity();
        indexAty.mineActivityData = window.PersonalCenter;
        EventBus.getDefault().post(window);
        EventBus.getDefault().post(window.PersonalCenter == null ? new PrimarySchool_GetSuspensionWindow.SuspensionBean() : window.PersonalCenter);
    }

    @Override
    public void onViewCreated(View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        // Requests start only after the view exists, because the callbacks write to bound views.
        loadData();
    }

    private void loadData() {
        // Skips the requests when the fragment is detached or its activity is destroyed, for
        // example when a refresh ends after the user has left.
        if (getContext() == null || getActivity() == null || getActivity().isDestroyed()) {
            return;
        }
        requestHomeData();
        getUserClassify();
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        unbinder.unbind();
    }

        @Override
    protected void distributeEvent(EventMsg event) {
        // Both AiYueKe-related tags reload the home data and the floating window; UserInfoBean is
        // matched but does nothing, and any other tag is ignored.
        String tag = event.getTag();
        switch (tag) {
            case "UserInfoBean":
                break;
            case "AiYueKeData":
                requestHomeData();
                break;
            case "NVIP_YUEKE_2_DATA":
                requestHomeData();
                break;
        }
    }

    private void initAiYueKeData() {
        // The UID is read each time the card is set up, so a changed user shows up in the report
        // link on the next non-VIP response.
        String reportUrl = "https://ies.kidsenglish.example/Ips/loveArrangeClassReport/report.html?uid=" + AppUserInfo.getUID();
        // The three listeners go in this order: start the live class, open the learning report,
        // open the course details.
        aiyuekeLayoutViewHolder.setData(aiYueKeVO, view -> {
            Intent intent = new Intent();
            intent.setClass(getActivity(), LiveActivity.class);
            String token = AppUserInfo.getToken();
            String userName = AppUserInfo.getUSER_NAME();
            // The token goes out with a "Bearer " prefix. Request code 7529 is started from the
            // activity, so IndexAty's onActivityResult gets the result, not this fragment.
            intent.putExtra("token", "Bearer " + token);
            intent.putExtra("username", userName);
            getActivity().startActivityForResult(intent, 7529);
            SensorsDataAutoTrackHelper.trackViewOnClick(view);
        }, view -> {
            AiYueKeReportAty.startActivity(reportUrl, "学习报告");
            SensorsDataAutoTrackHelper.trackViewOnClick(view);
        }, view -> {
            AiYueKeDetailsAty.startActivityForResult(getActivity(), "https://ies.kidsenglish.example/Ips/loveArrangeClass/index-new.htm", "课程详情");
            SensorsDataAutoTrackHelper.trackViewOnClick(view);
        });
    }

    /**
     * Runs only while the view is bound. Non-VIP users get the booking view filled; if the VIP
     * flag changed to 2 before the response came back, the view is hidden instead. The
     * came-from-register preference is cleared in both cases.
     */
    private void initNVIP2(HomePageIntegrationNoVip homePageIntegrationNoVip) {
        if (mNotVipAutoBookClassView != null) {
            if (AppUserInfo.getIS_VIP() != 2) {
                mNotVipAutoBookClassView.fillview(homePageIntegrationNoVip);
            } else {
                mNotVipAutoBookClassView.setVisibility(View.GONE);
            }
            SPStaticUtils.put("is_comefrom_resigister", false);
        }
    }

    boolean isLoadingActivitySwitch;
    /**
     * Latest classification from the server; the value 4 is what triggers the selection dialog.
     */
    private int userClassify;
    private int userClassifyLimit;
    private UserTypeDialog userTypeDialog;
    /**
     * Button position picked in the dialog, kept so the success toast can name the choice.
     */
    private int selectedUserClassify;

    @Override
    public void getUserClassify() {
        mPresenter.GetUserClassify();
    }

    @Override
    public void onUserClassifySucceed(GetUserClassify userClassify) {
        this.userClassify = userClassify.getUserClassify();
        this.userClassifyLimit = userClassify.getUserClassifyLimit();
        boolean isVip = AppUserInfo.getIS_VIP()==2;
        /*
        * 非VIP且 userClassify 为 4 时弹出身份选择框（一天最多一次）
        * */
        if (!isVip) {
            // Only non-VIP users with classification 4 reach the dialog, and
            // showUserClassifySelectDialog still applies its once-a-day limit.
            if (this.userClassify == 4) {
                showUserClassifySelectDialog();
            }
        }
        if (refreshLayout != null && refreshLayout.getState() == RefreshState.Refreshing) {
            refreshLayout.finishRefresh();
        }
    }

    @Override
    public void onUserClassifyFailure(String message) {
        if (refreshLayout != null && refreshLayout.getState() == RefreshState.Refreshing) {
            refreshLayout.finishRefresh();
        }
    }

    @Override
    public void onUserClassifyError(Exception e) {
        if (refreshLayout != null && refreshLayout.getState() == RefreshState.Refreshing) {
            refreshLayout.finishRefresh();
        }
    }

    @Override
    public void showUserClassifySelectDialog() {
        Calendar calendar = Calendar.getInstance();
        calendar.add(Calendar.DAY_OF_MONTH, 0);
        Date date = calendar.getTime();
        SimpleDateFormat dateFormat = new SimpleDateFormat("yyyy-MM-dd", Locale.getDefault());
        // Today's date as a yyyy-MM-dd string in the default locale; the daily check compares it
        // with the stored string.
        String todayStr = dateFormat.format(date);

        String showUserClassifyDay = SPUtils.getInstance().getString("SHOW_USER_CLASSIFY_EVERY_DAY", "");
        // A second call on the same day finds the stored string equal to today and returns without
        // showing anything.
        if (TextUtils.equals(showUserClassifyDay, todayStr)) {
            return;
        }
        // Today is saved before the dialog opens, so closing it without choosing still uses up
        // today's showing.
        SPUtils.getInstance().put("SHOW_USER_CLASSIFY_EVERY_DAY", todayStr);
        userTypeDialog = new UserTypeDialog(getActivity());
        userTypeDialog.setListener((type, buttonPosition) -> {
            // The position is stored before submitting so the success callback can build its
            // toast; it is sent to the server as a string, for example 2 becomes "2".
            selectedUserClassify = buttonPosition;
            submitUserClassify(String.valueOf(buttonPosition));
        });
        new XPopup.Builder(getActivity())
                .customAnimator(new EmptyAnimator())
                .asCustom(userTypeDialog)
                .show();
    }

    @Override
    public void submitUserClassify(String userClassify) {
        mPresenter.submitUserClassify(userClassify);
    }

    @Override
    public void onSubmitUserClassifySucceed(UpdateUserClassify updateUserClassify) {
        // Position 2 and position 1 map to the two labels; any other position leaves "?" in the
        // toast.
        String typeStr = "?";
        if (selectedUserClassify == 2) {
            typeStr = "中小学生";
        } else if (selectedUserClassify == 1) {
            typeStr = "学龄前幼儿";
        }
        ToastUtils.show("您已选择" + typeStr + "身份成功！");
        userTypeDialog.dismiss();
        // After success or failure the classification is fetched again, so the next dialog
        // decision uses the server's current value.
        getUserClassify();
    }

    @Override
    public void onSubmitUserClassifyFailure(String message) {
        userTypeDialog.dismiss();
        ToastUtils.showLong(message);
        getUserClassify();
    }

    @Override
    public void onSubmitUserClassifyError(Exception e) {
        // On a network error only a toast is shown; the dialog stays open for another try.
        ToastUtils.show(StringUtils.getString(R.string.net_err));
    }


    /******************************************************* 点击事件　*************************************************/

    @OnClick({R.id.home_item_0,
            R.id.home_item_1,
            R.id.home_item_2,
            R.id.home_item_3,
            R.id.home_item_4,
            R.id.home_item_5})
    @SensorsDataInstrumented
    public void onClick(View v) {
        // title stays null when the id matches no case, and the analytics event is still sent with
        // that null.
        String title=null;
        switch (v.getId()) {
            case R.id.home_item_0://ABC入口
                startActivity(new Intent(getContext(), AbcListAty.class));
                title="ABC";
                break;
            case R.id.home_item_1://单词入口
                startActivity(new Intent(getContext(), DcListAty.class));
                title="学科单词";
                break;
            case R.id.home_item_2://口语入口
                startActivity(new Intent(getContext(), KyListAty.class));
                title="口语练习";
                break;
            case R.id.home_item_3://公开课入口
                startActivity(new Intent(getContext(), PublicClassV2Aty.class));
                title="公开课";
                break;
            case R.id.home_item_4://亲子口语
                startActivity(new Intent(getContext(), QzListAty.class));
                title="亲子口语";
                break;
            case R.id.home_item_5://睡前故事
                startActivity(new Intent(getContext(), SleepStoryAty.class));
                title="睡前故事";
                break;
        }
        // Every tile tap reports a ClickModular event whose Modular_name is the tile title set
        // above.
        Map<String, Object> map = new HashMap<>();
        map.put("Modular_name", title);
        AnalysisUtils.getInstance().addAnalysisEventNew(getActivity(), "ClickModular", map);
        SensorsDataAutoTrackHelper.trackViewOnClick(v);
    }

    /**
     * Any exception from changing the visibility is printed and swallowed.
     */
    private void showBanner(boolean show) {
        try {
            if (show) {
                if (view_banner != null) {
                    view_banner.setVisibility(View.VISIBLE);
                }
            } else if (view_banner != null) {
                view_banner.setVisibility(View.GONE);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Inflates the stub on the first call and caches the result, so later calls return the same
     * container without looking the stub up again.
     */
    private View getC() {
        ViewStub viewStub = fltMain.findViewById(R.id.view_sub);
        if (container_activity_entrance == null) {
            container_activity_entrance = ViewStubUtil.getInstance().initContentV(viewStub, "右下角悬浮入口容器", R.layout.floating_activity_entrance);
            try {
                // DragViewUtil makes the container draggable and gets the close action; if its
                // setup throws, the close button is wired directly instead, so the entrance can
                // still be dismissed.
                DragViewUtil.getInstance().init(getActivity(), container_activity_entrance, view -> {
                    closeActivityFloatingEntrance();
                    SensorsDataAutoTrackHelper.trackViewOnClick(view);
                });
            } catch (Exception e) {
                fltMain.findViewById(R.id.close_entrace).setOnClickListener(v -> {
                    closeActivityFloatingEntrance();
                    SensorsDataAutoTrackHelper.trackViewOnClick(v);
                });
                LogUtils.e("DragViewUtil", e.getMessage());
            }
        }
        return container_activity_entrance;
    }

    //是否有活动
    @Nullable
    private PrimarySchool_GetSuspensionWindow.SuspensionBean floatActivity;
    @NonNull
    ImageView logoEntrance;
    /**
     * Container inflated from the ViewStub, cached by getC.
     */
    View container_activity_entrance;
    /**
     * Set once the user closes the entrance; it keeps the entrance hidden for the rest of this
     * fragment's life, even when new window events arrive.
     */
    private boolean close;
    @Nullable
    private PrimarySchool_GetSuspensionWindow logoActivity;

    /**
     * The entrance shows only when a Suspension is present, both AdImg and LinkUrl are non-empty,
     * and the user has not closed it; otherwise it is hidden. Note that hiding it still goes
     * through getC and inflates the stub.
     */
    void openOrActivityEntrance(@NonNull PrimarySchool_GetSuspensionWindow window) {
        floatActivity = window.Suspension;
        if (floatActivity != null) {
            if (!TextUtils.isEmpty(floatActivity.AdImg) && !TextUtils.isEmpty(floatActivity.LinkUrl) && !close) {
                getC().setVisibility(View.VISIBLE);
                // An image path not starting with "http" is treated as relative and given the
                // fixed host prefix; absolute URLs load as they are, with the same placeholder and
                // error drawable.
                if (!TextUtils.isEmpty(floatActivity.AdImg) && !floatActivity.AdImg.startsWith("http")) {
                    Glide.with(this).load("http://video.kidsenglish.example" + floatActivity.AdImg).error(R.drawable.base_pic_syvotix).placeholder(R.drawable.base_pic_syvotix).into(getActivityEntrance());
                } else {
                    Glide.with(this).load(floatActivity.AdImg).error(R.drawable.base_pic_syvotix).placeholder(R.drawable.base_pic_syvotix).into(getActivityEntrance());
                }
            } else {
                getC().setVisibility(View.GONE);
            }
        } else {
            getC().setVisibility(View.GONE);
        }
    }

    /**
     * Cached image view inside the entrance; its click listener is attached once, on the first
     * lookup.
     */
    ImageView activity_entrance_new;

    private ImageView getActivityEntrance() {
        if (activity_entrance_new == null) {
            activity_entrance_new = getC().findViewById(R.id.activity_entrance);
            activity_entrance_new.setOnClickListener(view -> {
                toActivityByFloating();
                SensorsDataAutoTrackHelper.trackViewOnClick(view);
            });
        }
        return activity_entrance_new;
    }

    private void toActivityByFloating() {
        // Nothing happens without an active floating activity or with an empty link.
        if (floatActivity == null || TextUtils.isEmpty(floatActivity.LinkUrl)) return;
        // Opens the link with its title through the SSO start of RecommendStoreAty, then records a
        // distribution-entrance event of type 1 with the ad title.
        RecommendStoreAty.ssoStartActivityForResult(getActivity(), "https://www.kidsenglish.example", floatActivity.getLinkUrl(), floatActivity.getAdTitle());
        AnalysisUtils.getInstance().analysisDistributionEntrance(1, floatActivity.AdTitle);
    }

    /**
     * Marks the entrance closed before hiding it, so later window events do not show it again.
     */
    private void closeActivityFloatingEntrance() {
        close = true;
        getC().setVisibility(View.GONE);
    }

    /**
     * Runs on the main thread because it changes views; the window posted by postActivity2Fs
     * arrives here.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEventMainThrad(@NonNull PrimarySchool_GetSuspensionWindow window) {
        openOrActivityEntrance(window);

    }
}
