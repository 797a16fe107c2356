/*
 * Shows two course lists as two swipeable pages, with a RadioGroup acting as the tab bar. onCreate
 * inflates one RecyclerView per page and links the pager and the radio group so each mirrors the
 * other. It then asks the presenter for list type 1 and list type 2. Results come back through the
 * PayView callbacks: onSucceed hands `where` to loadData as the list type, and any failure
 * switches the LoadingView to its error state, whose retry button requests both lists again. A
 * "PAY_SUCCEED" bus event closes the screen.
 */
package com.syvotix.english.children.index.mine.buy_course;

import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RadioGroup;

import com.syvotix.english.children.R;
import com.syvotix.english.children.base.BaseActivity;
import com.syvotix.english.children.bean.EventMsg;
import com.syvotix.english.children.bean.token_version.GetCourseList;
import com.syvotix.english.children.ui.adapter.BuyMenuRecyclerAdapter;
import com.syvotix.english.children.ui.view.LoadingView;
import com.syvotix.english.children.util.StatusBarUtils;
import com.jaeger.library.StatusBarUtil;

import java.util.ArrayList;

public class BuyMenuAty extends BaseActivity<PayPresenter> implements PayView {

    /**
     * These list-type codes are sent to GetCourseList and matched again in loadData: type 1 fills
     * page 0 and type 2 fills page 1.
     */
    private static final int CourseListType_WORLD = 1;
    private static final int CourseListType_CUSTOM = 2;

    private RadioGroup mRadioGroup;
    private ViewPager mViewPager;
    private LoadingView mLoadingView;

    /**
     * This is the pager adapter's backing list and holds the same RecyclerViews in page order.
     */
    private ArrayList<View> mViewList = new ArrayList<>();
    /**
     * Fixed at two pages. The array index equals both the pager position and the mode value (0 or
     * 1) that loadData passes to BuyMenuRecyclerAdapter.
     */
    private RecyclerView[] mRecyclerViews = new RecyclerView[2];

    @Override
    protected PayPresenter createPresenter() {
        // BaseActivity.onCreate calls this, so mPresenter exists before initData runs further down
        // in onCreate.
        return new PayPresenter<>(this);
    }

    @Override
    protected void distributeEvent(EventMsg msg) {
        // Events arrive through BaseActivity's bus subscription. Only "PAY_SUCCEED" is acted on,
        // and it closes this menu; other tags are ignored.
        switch (msg.getTag()) {
            case "PAY_SUCCEED":
                finish();
                break;
        }
    }

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The status-bar setup is done here directly because BaseActivity.initImmersion is left at
        // its default of false.
        initWindow();
        setContentView(R.layout.aty_buy_menu);
        initView();
        // initView must run first, because results are written into mRecyclerViews and
        // mLoadingView.
        initData();
    }

    private void initWindow() {
        StatusBarUtil.setTransparent(this);
        StatusBarUtils.StatusBarLightMode(this);
    }

    private void initView() {
        mRadioGroup = (RadioGroup) findViewById(R.id.radioGroup);
        mViewPager = (ViewPager) findViewById(R.id.viewPager);


        for (int i = 0; i < mRecyclerViews.length; i++) {
            // Each view is inflated without a parent, so it stays detached until the pager adapter
            // adds it to its container. The layout's root must be a RecyclerView or this cast
            // fails.
            mRecyclerViews[i] = (RecyclerView) LayoutInflater.from(this).inflate(R.layout.item_recyclerview_buy_menu, null);
            mRecyclerViews[i].setLayoutManager(new LinearLayoutManager(this));
            mViewList.add(mRecyclerViews[i]);
        }
        mViewPager.setAdapter(new BuyMenuPagerAdapter());
        mViewPager.addOnPageChangeListener(new ViewPager.OnPageChangeListener() {
            @Override
            public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
                // The tab is only updated once a page has fully settled (offset 0), not during a
                // swipe. Checking a tab starts onCheckedChanged, which asks for the page already
                // shown. Calling check on a tab that is already checked does nothing, so the two
                // listeners do not keep triggering each other.
                if (positionOffset == 0) {
                    switch (position) {
                        case 0:
                            mRadioGroup.check(R.id.radioButtonLeft);
                            break;
                        case 1:
                            mRadioGroup.check(R.id.radioButtonRight);
                            break;
                    }
                }
            }

            @Override
            public void onPageSelected(int position) {
            }

            @Override
            public void onPageScrollStateChanged(int state) {
            }
        });
        mRadioGroup.setOnCheckedChangeListener(new RadioGroup.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(RadioGroup group, int checkedId) {
                // A tap on a tab drives the pager: the left tab goes to page 0 and the right tab
                // to page 1.
                switch(checkedId){
                    case R.id.radioButtonLeft:
                        mViewPager.setCurrentItem(0);
                        break;
                    case R.id.radioButtonRight:
                        mViewPager.setCurrentItem(1);
                        break;
                }
            }
        });

        mLoadingView = (LoadingView) findViewById(R.id.loadingView);
        // Retry shows the loading state again and repeats both requests. A list that loaded
        // earlier is fetched again and its adapter replaced.
        mLoadingView.getViewHolder().mErrorButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                mLoadingView.setShowType(LoadingView.LOADING);
                initData();
            }
        });
    }

    private void initData() {
        // These are two independent requests. Their answers may arrive in either order, and each
        // one fills only its own page.
        mPresenter.GetCourseList(CourseListType_WORLD);
        mPresenter.GetCourseList(CourseListType_CUSTOM);
    }

    @Override
    public void onSucceed(int where, Object any) {
        // For successful calls the presenter must pass a GetCourseList, or this cast throws.
        loadData((GetCourseList) any, where);
    }

    @Override
    public void onFail(int where, Object any) {
        loadDataError();
    }

    @Override
    public void onErr(int where, Object any) {
        // Failures and errors lead to the same error state, whichever list they belong to.
        loadDataError();
    }

    public void loadDataError() {
        mLoadingView.setShowType(LoadingView.ERROR);
    }

    public void loadData(GetCourseList getCourseListBean, int classType) {
        // Any other type code sets no adapter but still reaches the SUCCEED step below.
        switch (classType) {
            case CourseListType_WORLD:
                BuyMenuRecyclerAdapter buyWorldMenuAdapter = new BuyMenuRecyclerAdapter(getCourseListBean, this, 0);
                mRecyclerViews[0].setAdapter(buyWorldMenuAdapter);
                break;
            case CourseListType_CUSTOM:
                BuyMenuRecyclerAdapter buyCustomMenuAdapter = new BuyMenuRecyclerAdapter(getCourseListBean, this, 1);
                mRecyclerViews[1].setAdapter(buyCustomMenuAdapter);
                break;
        }
        // This runs after each list arrives, so the loading view clears on the first success even
        // while the other list is pending. A later failure switches it back to ERROR.
        mLoadingView.setShowType(LoadingView.SUCCEED);
    }

    /**
     * The pages are the prebuilt views in mViewList, attached and detached as needed; the adapter
     * never creates new ones.
     */
    private class BuyMenuPagerAdapter extends PagerAdapter {

        @Override
        public int getCount() {
            return mViewList.size();
        }

        @Override
        public Object instantiateItem(ViewGroup container, int position) {
            container.addView(mViewList.get(position));
            return mViewList.get(position);
        }

        @Override
        public void destroyItem(ViewGroup container, int position, Object object) {
            container.removeView(mViewList.get(position));
        }

        @Override
        public boolean isViewFromObject(View view, Object object) {
            // instantiateItem returns the page view itself as its key, so a plain identity
            // comparison matches view to key.
            return view == object;
        }
    }

}
