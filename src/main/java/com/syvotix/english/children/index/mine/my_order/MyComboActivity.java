/*
 * Shows the user's purchased course packages as a paged list with pull-down refresh and pull-up
 * load more. initData resets to page 0 and asks MyComboPresenter for PAGE_SIZE rows, and
 * onLoadMore asks for the next page. The presenter answers through onSucceed, onFail or onErr with
 * tag 0. Those callbacks tell a load-more from a refresh by whether the refresh layout is in the
 * Loading state, then replace or append to mComboList and hand it to the adapter. The loading view
 * shows the loading, empty, error or content state, and its buttons restart from page 0.
 */
package com.syvotix.english.children.index.mine.my_order;

import android.os.Bundle;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.syvotix.english.children.R;
import com.syvotix.english.children.app.App;
import com.syvotix.english.children.base.BaseActivity;
import com.syvotix.english.children.bean.token_version.GetMyCourseList;
import com.syvotix.english.children.ui.activity.web.MyCourseDelayH5Aty;
import com.syvotix.english.children.ui.view.CustomRefreshLayout;
import com.syvotix.english.children.ui.view.LoadingView;
import com.blankj.utilcode.util.BarUtils;
import com.blankj.utilcode.util.ColorUtils;
import com.blankj.utilcode.util.ToastUtils;
import com.fang.dashview.DashView;
import com.scwang.smartrefresh.layout.api.RefreshLayout;
import com.scwang.smartrefresh.layout.constant.RefreshState;
import com.scwang.smartrefresh.layout.listener.OnRefreshLoadMoreListener;
import com.sensorsdata.analytics.android.sdk.SensorsDataAutoTrackHelper;
import com.sensorsdata.analytics.android.sdk.SensorsDataInstrumented;

import java.util.ArrayList;
import java.util.List;

public class MyComboActivity extends BaseActivity<MyComboPresenter> implements MyComboView {

    @BindView(R.id.rcv_combo) RecyclerView    mRecyclerView;
    @BindView(R.id.loadingView) LoadingView        mLoadingView;
    @BindView(R.id.combo_refreshlayout) CustomRefreshLayout mRefreshLayout;

    /**
     * Rows shown so far. A refresh response replaces this list and a load-more response appends to
     * it, and the same list object is handed to the adapter.
     */
    private List<GetMyCourseList.CourseListBean> mComboList;
    /**
     * Zero-based page last requested; initData resets it to 0 and a failed load-more steps it
     * back.
     */
    private int                                  mPagerIndex; // 当前加载的页数
    /**
     * Whether the last response filled a whole page; when false, a pull-up sends no request.
     */
    private boolean isLoadMore = true;

    public static final int PAGE_SIZE = 10; // 一页多少条数据

    @Override
    protected MyComboPresenter createPresenter() {
        return new MyComboPresenter(this);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_my_combo);
        BarUtils.setStatusBarColor(getActivity(), ColorUtils.getColor(R.color.colorPrimarySecond));
        // Binding must follow setContentView so the annotated views exist, and must precede
        // initView, which uses them.
        ButterKnife.bind(this);
        initView();
        initData();
    }

    MyComboAdapter mComboAdapter;

    private void initView() {
        mComboAdapter = new MyComboAdapter();
        mRecyclerView.setAdapter(mComboAdapter);
        mRecyclerView.setLayoutManager(new LinearLayoutManager(App.sContext, LinearLayoutManager.VERTICAL, false));
        mRefreshLayout.setOnRefreshLoadMoreListener(new OnRefreshLoadMoreListener() {
            @Override
            public void onRefresh(RefreshLayout refreshLayout) {
                initData();
            }

            @Override
            public void onLoadMore(RefreshLayout refreshLayout) {
                mPagerIndex++;
                if (isLoadMore) {
                    mPresenter.GetMyCourseList(mPagerIndex, PAGE_SIZE);
                } else {
                    // No further page is expected, so the footer is just closed after a 1000 ms
                    // delay without a request.
                    mRefreshLayout.finishLoadMore(1000);
                }
            }
        });
        // The empty-state button and the error button both restart from page 0 through initData.
        mLoadingView.getViewHolder().mCustomButton.setOnClickListener(v -> {
            initData();
            SensorsDataAutoTrackHelper.trackViewOnClick(v);
        });
        mLoadingView.getViewHolder().mErrorButton.setOnClickListener(v -> {
            initData();
            SensorsDataAutoTrackHelper.trackViewOnClick(v);
        });
    }

    private void initData() {
        mLoadingView.setShowType(LoadingView.LOADING);
        mPagerIndex = 0;
        mPresenter.GetMyCourseList(mPagerIndex, PAGE_SIZE);
    }

    /**
     * Reports clicks on the loading view to Sensors analytics.
     */
    @OnClick({R.id.loadingView})
    @SensorsDataInstrumented
    public void onClick(View view) {
        switch (view.getId()) {
            default:
                break;
        }
        SensorsDataAutoTrackHelper.trackViewOnClick(view);
    }

    /****************************** start 内部类 **********************************/

    class MyComboAdapter extends RecyclerView.Adapter<MyComboAdapter.MyViewHolder> {
        //数据源
        private List<GetMyCourseList.CourseListBean> mDatas = new ArrayList<>();

        /**
         * Keeps the given list by reference, so later addAll calls on mComboList change this
         * adapter's data too; notifyDataSetChanged redraws all rows.
         */
        public void setDatas(List<GetMyCourseList.CourseListBean> datas) {
            mDatas = datas;
            notifyDataSetChanged();
        }

        @Override
        public MyViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
            return new MyViewHolder(LayoutInflater.from(MyComboActivity.this).inflate(R.layout
                    .item_my_combo, parent, false));
        }

        @Override
        public void onBindViewHolder(MyViewHolder holder, int position) {
            holder.setData(mDatas.get(position));
        }

        @Override
        public int getItemCount() {
            return mDatas.size();
        }

        class MyViewHolder extends RecyclerView.ViewHolder {

            View        view;
            ImageView    mIvCourseImg;
            TextView     mTvComboTitle;
            TextView       mTvComboId;
            TextView     mTvComboDetails;
            TextView     mTvUsefulLife;
            TextView     mTvShoptime;
            LinearLayout mLlComboContent;
            DashView      mDvLine;
            TextView       mTvMycomboPayment;
            ImageView    mImageViewUseState;
            View           mLayoutSum;
            View           tvDelay;

            private static final int COURSE_TYPE_SECOND = 0; // 秒约课
            private static final int COURSE_TYPE_MONTH  = 1; // 月约课

            MyViewHolder(View view) {
                super(view);
                this.view = view;
                mIvCourseImg = (ImageView) view.findViewById(R.id.iv_course_img);
                mTvComboTitle = (TextView) view.findViewById(R.id.tv_Combo_title);
                mTvComboId = (TextView) view.findViewById(R.id.tv_combo_id);
                mTvComboDetails = (TextView) view.findViewById(R.id.tv_combo_details);
                mTvUsefulLife = (TextView) view.findViewById(R.id.tv_useful_life);
                mTvShoptime = (TextView) view.findViewById(R.id.tv_shoptime);
                mLlComboContent = (LinearLayout) view.findViewById(R.id.ll_combo_content);
                mDvLine = (DashView) view.findViewById(R.id.dv_line);
                mTvMycomboPayment = (TextView) view.findViewById(R.id.tv_mycombo_payment);
                mImageViewUseState = (ImageView) view.findViewById(R.id.imageView_Use_State);
                mLayoutSum = view.findViewById(R.id.layout_sum);
                tvDelay = view.findViewById(R.id.tv_delay);
            }

            /**
             * Each choice below sets its view on both branches, because holders are recycled and
             * would otherwise keep values from an earlier row.
             */
            public void setData(GetMyCourseList.CourseListBean bean) {

                // INVISIBLE hides the sum layout for B2B rows but keeps its space in the layout.
                if (bean.getB2B() == 1){
                    mLayoutSum.setVisibility(View.INVISIBLE);
                }else {
                    mLayoutSum.setVisibility(View.VISIBLE);
                }

                mTvComboTitle.setText(bean.getCourseName());
                mTvComboId.setText("#" + bean.getCID());

                // The lesson count is shown in hours for type 0 and in lessons for type 1, e.g. 20
                // gives "20小时" or "20节课".
                switch (bean.getCType()) {// 0－秒约课 1－月约课
                    case COURSE_TYPE_SECOND:
                        mTvComboDetails.setText("" + bean.getLessonCount() + "小时");
                        break;
                    case COURSE_TYPE_MONTH:
                        mTvComboDetails.setText("" + bean.getLessonCount() + "节课");
                        break;
                }
                mTvShoptime.setText(bean.getBuyTime());
                // Zero valid days means no expiry and shows "永久"; otherwise the server's validity
                // text is used.
                if (bean.getCourseValidDays() == 0) {
                    mTvUsefulLife.setText("永久");
                } else {
                    mTvUsefulLife.setText(bean.getCourseValid());
                }

                // Strips ".00", so "199.00" shows as "¥199" while "199.50" stays "¥199.50".
                mTvMycomboPayment.setText("¥" + bean.getPayPrice().replace(".00", ""));
                // Ended packages get one image pair chosen by cType plus the ended mark. Other
                // packages get the other pair, and only courseStatus 0 together with isNowCourse 1
                // gets the in-use mark.
                if (bean.getIsEnd() == 1) {
                    mIvCourseImg.setImageResource(bean.getCType() == 1 ? R.drawable.me_img_internation : R.drawable.me_img_custom);
                    mImageViewUseState.setImageResource(R.drawable.me_img_overdoe);
                } else {
                    mIvCourseImg.setImageResource(bean.getCType() == 1 ? R.drawable.me_img_internationhl : R.drawable.me_img_customhl);
                    if (bean.getCourseStatus() == 0 && bean.getIsNowCourse() == 1) {
                        mImageViewUseState.setImageResource(R.drawable.me_img_use);
                    } else {
                        mImageViewUseState.setImageResource(R.drawable.me_img_piconeemploy);
                    }
                }
                // Read at bind time so the listener below uses this bean's delay page.
                String dClassCourseDelayPage = bean.getDClassCourseDelayPage();
                boolean isDClassCourse = bean.getIsDClassCourse() == 1;
                if (isDClassCourse) {
                    tvDelay.setVisibility(View.VISIBLE);
                    // With a page path it opens the delay page in MyCourseDelayH5Aty; with none it
                    // shows a short toast instead.
                    tvDelay.setOnClickListener(v -> {
                        if (!TextUtils.isEmpty(dClassCourseDelayPage)) {
                            MyCourseDelayH5Aty.ssoStartActivity("https://www.kids-english.example", dClassCourseDelayPage);
                        } else {
                            ToastUtils.showShort("该功能正在开发中");
                        }
                        SensorsDataAutoTrackHelper.trackViewOnClick(v);
                    });
                } else {
                    tvDelay.setVisibility(View.GONE);
                    // Clearing the listener keeps a recycled holder from firing the listener of an
                    // earlier delay-capable row.
                    tvDelay.setOnClickListener(null);
                }
            }
        }

    }

    /****************************** end 内部类 **********************************/

    @Override
    public void onSucceed(int tips, Object result) {
        switch (tips) {
            case 0:
                GetMyCourseList getMyCourseList = (GetMyCourseList) result;
                List<GetMyCourseList.CourseListBean> courseList = getMyCourseList.getCourseList();
                // A full page of 10 or more rows means another page may exist; e.g. 7 rows sets
                // isLoadMore false, so the next pull-up sends no request.
                if (courseList != null && courseList.size() >= PAGE_SIZE) {
                    isLoadMore = true;
                } else {
                    isLoadMore = false;
                }
                // Anything but a load-more (first load, pull-down or retry) counts as a refresh
                // and replaces the list. A null list becomes empty so the empty state shows.
                if (mRefreshLayout.getState() != RefreshState.Loading) {// 是刷新
                    mComboList = courseList != null ? courseList : new ArrayList<>();
                    if (mComboList.isEmpty()) {
                        mLoadingView.setShowType(LoadingView.CUSTOM);
                    } else {
                        mLoadingView.setShowType(LoadingView.SUCCEED);
                    }
                    mRefreshLayout.finishRefresh();
                } else {
                    // 加载更多
                    if (courseList != null) {
                        // Appends to the list the adapter already holds; setDatas below then
                        // redraws it.
                        mComboList.addAll(courseList);
                    }
                    mRefreshLayout.finishLoadMore();
                }
                mComboAdapter.setDatas(mComboList);
                break;
        }
    }

    @Override
    public void onFail(int tips, Object result) {
        switch (tips) {
            case 0:
                // The empty state shows only when nothing is listed, so a failed load-more keeps
                // the current rows on screen.
                if (mComboList == null || mComboList.isEmpty()) {
                    mLoadingView.setShowType(LoadingView.CUSTOM);
                }
                if (mRefreshLayout.getState() == RefreshState.Loading) {
                    // Rolls the page back so the next pull-up asks for the same page again.
                    mPagerIndex--;
                }
                // Both finish calls run because the failure may belong to either a refresh or a
                // load-more.
                mRefreshLayout.finishRefresh();
                mRefreshLayout.finishLoadMore();
                break;
        }
    }

    @Override
    public void onErr(int tips, Object result) {
        switch (tips) {
            case 0:
                // Unlike onFail, this switches the loading view to ERROR even when rows are
                // already listed.
                mLoadingView.setShowType(LoadingView.ERROR);
                // Same page rollback as in onFail, so a failed load-more is retried with the same
                // index.
                if (mRefreshLayout.getState() == RefreshState.Loading) {
                    mPagerIndex--;
                }
                mRefreshLayout.finishRefresh();
                mRefreshLayout.finishLoadMore();
                break;
        }
    }

}
