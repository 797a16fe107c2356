/*
 * A landscape, full-screen screen that lists public classes as pages of a ViewPager. onCreate
 * binds the views and sets up the pager and the load view's retry buttons. initData then sets the
 * HTTP SDK's test mode and domain table and asks the presenter for the list. The presenter answers
 * through showProgress, onSucceed or onErr, which switch the load view between loading, content,
 * empty and error. On success each class becomes one fragment page. Every retry button reruns
 * initData, so the request and the page set are rebuilt from scratch.
 */
package com.syvotix.english.children.index.home.public_class;

import android.content.pm.ActivityInfo;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.app.Fragment;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.widget.ImageView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.syvotix.base.httpretrofit.config.ConfigsForHttpretrofitSDK;
import com.syvotix.common.config.ConfigsCommon;
import com.syvotix.english.children.R;
import com.syvotix.english.children.base.BaseActivity;
import com.syvotix.english.children.ui.adapter.MyVPAdapter;
import com.syvotix.english.children.ui.view.LoadView;
import com.syvotix.english.children.util.ScaleTransformer;
import com.syvotix.english.children.util.ToastUtils;
import com.syvotix.roomlib.model.OpenClassTop;
import com.obnovex.FopenPresenter;
import com.blankj.utilcode.util.LogUtils;

import java.util.ArrayList;
import java.util.Hashtable;
import java.util.List;

/**
 * 公开课列表
 */
public class PublicClassV2Aty extends BaseActivity<PublicClassV2Presenter> implements PublicClassV2View {


    @BindView(R.id.back_iv)
    ImageView mBackIv;
    @BindView(R.id.view_pager)
    ViewPager mViewPager;
    @BindView(R.id.load_view)
    LoadView loadView;

    private final int mPageSize = 10;
    private int mPageIndex;
    private MyVPAdapter mAdapter;
    private List<OpenClassTop.OpenClassListBean> mList;
    private List<Fragment> mFragmentList = new ArrayList<>();

    /**
     * Both filters stay at -1 in this screen, so every getNewOpenList call sends -1 for the tag
     * and the level.
     */
    private int tagIds = -1;
    private int levelId = -1;

    @Override
    protected PublicClassV2Presenter createPresenter() {
        return new PublicClassV2Presenter(this);
    }

    @Override
    protected boolean initFullscreen() {
        return true;
    }

    @Override
    protected int initScreenOrientation() {
        return ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE;
    }

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.aty_public_class_v2);
        ButterKnife.bind(this);

        // initView runs first so that mAdapter and the load view's listeners exist before any
        // response reaches onSucceed or onErr.
        initView();
        initData();

    }

    private void initData() {
        // 通过一个boolean变量控制使用测试路径
        ConfigsCommon.setTestMode(ConfigsCommon.isOpenWhenDebug());

        // 设置要替换的域
        Hashtable<String, String> testIPs = new Hashtable<>();
        testIPs.put("https://api.example", "https://api.example");
        ConfigsForHttpretrofitSDK.setTestIPs(testIPs);
        mPresenter.getNewOpenList(tagIds, levelId);
    }

    private void initView() {
        mAdapter = new MyVPAdapter(getSupportFragmentManager());

        mViewPager.setPageTransformer(false, new ScaleTransformer());
        // A negative margin equal to the dp60 dimension makes neighbouring pages overlap by that
        // amount. An offscreen limit of 2 keeps two pages on each side created.
        mViewPager.setPageMargin(-(int) getResources().getDimension(R.dimen.dp60));
        mViewPager.setOffscreenPageLimit(2);
        mViewPager.setAdapter(mAdapter);

        // All three retry actions call initData, which resets the SDK test settings before
        // requesting again.
        loadView.getViewHolder().btnErrRetry.setOnClickListener(v -> {
            initData();
        });
        loadView.getViewHolder().btnCustomRetry.setOnClickListener(v -> {
            initData();
        });
        loadView.setEmptyView("暂无公开课","点击刷新",v->{
            initData();
        });

    }


    @OnClick(R.id.back_iv)
    public void onViewClicked() {
        onBackPressed();
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Releases the shared FopenPresenter instance once this screen is destroyed.
        FopenPresenter.getInstance().destroy();
    }

    @Override
    public void showProgress() {
        // 0: 加载中
        loadView.setShowType(LoadView.LOADING);
    }

    @Override
    public void onSucceed(int requestCode, Object jsonBean) {
        // The presenter's success path passes an OpenClassTop, so this cast holds for it.
        // requestCode is not checked.
        OpenClassTop openClassTop = (OpenClassTop) jsonBean;

        mList = (openClassTop.getOpenClassList());
        // A null or empty list hides the pager and shows the empty view, whose button retries. The
        // pager's old pages are left untouched.
        if (mList == null || mList.isEmpty()) {
            mViewPager.setVisibility(View.INVISIBLE);
            // 2: 空视图
            loadView.setShowType(LoadView.EMPTY);
            return;
        } else {
            LogUtils.e("getNewOpenList", "mList is " + mList.size());
        }

        // Clearing first keeps a retry from appending a second copy of each page.
        mFragmentList.clear();
        for (int i = 0; i < mList.size(); i++) {
            OpenClassTop.OpenClassListBean bean = mList.get(i);
            // Each fragment gets its position i and its own bean under the OpenClassListBean key.
            // For example, a list of 3 classes gives pages 0, 1 and 2.
            PublicClassFragmentV2 fragment = PublicClassFragmentV2.newInstance(i);
            Bundle bundle = new Bundle();
            bundle.putSerializable("OpenClassListBean", bean);
            fragment.setArguments(bundle);
            mFragmentList.add(fragment);
        }

        mAdapter.setData(mFragmentList);
        // The adapter is set again after setData, so the pager rebuilds its pages from the new
        // fragment list.
        mViewPager.setAdapter(mAdapter);
        mViewPager.setVisibility(View.VISIBLE);
        // 1: 加载完成
        loadView.setShowType(LoadView.SUCCEED);

    }

    @Override
    public void onErr(int requestCode, Object condition) {
        // condition is shown as given. From the presenter it is the server's message, which may be
        // null.
        ToastUtils.showLong(condition);
        // 3: 错误视图
        loadView.setShowType(LoadView.ERR);
    }
}
