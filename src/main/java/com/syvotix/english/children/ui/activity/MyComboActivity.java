/*
 * Shows the user's purchased combo (套餐) packages as a paged list with pull-to-refresh and
 * load-more. initView sets up the list layout, the refresh header and footer and the retry button,
 * then initData builds the adapter and presenter and requests page 0. Page results come in through
 * the public onSuccess and onError. A first page or a refresh replaces the list and picks the
 * LoadingView state, while a load-more page is appended. mPagerIndex and isLoadMore carry paging
 * state between the refresh listener and onSuccess, and the adapter holds the same list object the
 * activity keeps.
 */
package com.syvotix.english.children.ui.activity;

import android.os.Bundle;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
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
import com.syvotix.english.children.bean.GetMyCourseListBean;
import com.syvotix.english.children.presenter.MyComboPresenter;
import com.syvotix.english.children.ui.view.LoadingView;
import com.fang.dashview.DashView;
import com.jaeger.library.StatusBarUtil;
import com.scwang.smartrefresh.layout.SmartRefreshLayout;
import com.scwang.smartrefresh.layout.api.RefreshLayout;
import com.scwang.smartrefresh.layout.impl.RefreshFooterWrapper;
import com.scwang.smartrefresh.layout.impl.RefreshHeaderWrapper;
import com.scwang.smartrefresh.layout.listener.OnRefreshLoadmoreListener;

import java.util.ArrayList;
import java.util.List;

/**
 * 【套餐】列表
 */

public class MyComboActivity extends BaseActivity {

    /**
     * Bound by the generated MyComboActivity_ViewBinding when ButterKnife.bind runs in onCreate,
     * so these are null before that call.
     */
    @BindView(R.id.rcv_combo)               RecyclerView    mRecyclerView;
    @BindView(R.id.loadingView)             LoadingView mLoadingView;
    @BindView(R.id.combo_refreshlayout)     SmartRefreshLayout mRefreshLayout;
    /**
     * After a refresh this is the very list returned in the response, and load-more pages are
     * appended to it in place, so the adapter and the activity share one object.
     */
    private List<GetMyCourseListBean.DataBean.CourseListBean> mComboList;//套餐列表数据
    MyComboAdapter mComboAdapter;
    MyComboPresenter myComboPresenter;
    /**
     * Zero-based page number: refresh resets it to 0 and each load-more swipe increments it, even
     * when no request is then sent.
     */
    private int mPagerIndex;
    /**
     * Starts true and is set false once a page arrives with fewer than 10 items. Refresh sets it
     * back to true; until then, later load-more swipes only close the footer.
     */
    private boolean isLoadMore = true;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        StatusBarUtil.setTransparent(this);
        setContentView(R.layout.activity_my_combo);
        // Binding must happen before initView, which dereferences the bound views.
        ButterKnife.bind(this);
        initView();
        initData();
    }
    private void initView() {
        mRecyclerView.setLayoutManager(new LinearLayoutManager(App.sContext, LinearLayoutManager.VERTICAL, false));
        // The error button redoes the whole first load: a new list, adapter and presenter, then
        // page 0.
        mLoadingView.getViewHolder().mErrorButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                initData();
            }
        });
        //刷新
        mRefreshLayout.setRefreshHeader(new RefreshHeaderWrapper(View.inflate(mContext,R.layout.view_refresh,null)));
        mRefreshLayout.setRefreshFooter(new RefreshFooterWrapper(View.inflate(mContext,R.layout.view_loadmore,null)));
        mRefreshLayout.setOnRefreshLoadmoreListener(new OnRefreshLoadmoreListener() {
            @Override
            public void onRefresh(final RefreshLayout refreshlayout) {
                // Refresh restarts from page 0 and re-enables load-more, because the new first
                // page decides again whether more pages exist.
                mPagerIndex = 0;
                isLoadMore = true;
                // false marks the result as a replacement, so onSuccess swaps the list instead of
                // appending to it.
                myComboPresenter.GetMyCourseList(mPagerIndex,false);
            }
            @Override
            public void onLoadmore(final RefreshLayout refreshlayout) {
                mPagerIndex++;
                // When paging has ended, the footer closes after a 1000 ms delay without a
                // request; the advanced index matters only until the next refresh resets it.
                if(isLoadMore)
                    myComboPresenter.GetMyCourseList(mPagerIndex,true);
                else
                    mRefreshLayout.finishLoadmore(1000);
            }
        });

    }

    /**
     * Shows LOADING before the first request. It also sets up the empty-state image and text
     * and hides the empty-state button.
     */
    private void initData() {
        mComboList = new ArrayList<>();
        mComboAdapter = new MyComboAdapter();
        mRecyclerView.setAdapter(mComboAdapter);
        mLoadingView.setShowType(LoadingView.LOADING);
        mLoadingView.getViewHolder().mCustomImageView.setImageResource(R.drawable.class_img_fast);
        mLoadingView.getViewHolder().mCustomTextView.setText("学多点，你就比别人多快一步");
        mLoadingView.getViewHolder().mCustomButton.setVisibility(View.GONE);
        myComboPresenter = new MyComboPresenter(this);
        // The first request uses page 0 with isLoadMore false, the same arguments as a refresh.
        myComboPresenter.GetMyCourseList(0,false);
    }

    /**
     * The isLoadMore parameter shadows the field: this.isLoadMore is the paging flag, while the
     * bare name chooses replace or append. Example: a refresh returning 7 courses sets the field
     * false, replaces the list and ends the refresh; a load-more returning 10 appends them and
     * ends the footer.
     */
    public void onSuccess(GetMyCourseListBean.DataBean dataBean,boolean isLoadMore){
        List<GetMyCourseListBean.DataBean.CourseListBean> courseList = dataBean.getCourseList();
        // A page shorter than 10 counts as the last one. Exactly 10 keeps load-more on, so one
        // more request is made even when the total is a multiple of 10.
        if(courseList.size() < 10){//pagerSize = 10
            this.isLoadMore = false;
        }
        if(!isLoadMore){
            this.mComboList = courseList;
            // Show types used here: LOADING before loading, ERROR on error, CUSTOM for an empty
            // result, SUCCEED when there is content.
            if(courseList.isEmpty())
                mLoadingView.setShowType(LoadingView.CUSTOM);
            else
                mLoadingView.setShowType(LoadingView.SUCCEED);
            mRefreshLayout.finishRefresh();
        }else{
            // Appending changes the list the adapter already holds; setDatas below then redraws
            // it.
            this.mComboList.addAll(courseList);
            mRefreshLayout.finishLoadmore();
        }
        mComboAdapter.setDatas(mComboList);
    }
    /**
     * Both indicators are closed because the failed request may have come from either a refresh or
     * a load-more.
     */
    public void onError(){
        // ERROR exposes the error button, which reruns initData.
        mLoadingView.setShowType(LoadingView.ERROR);
        mRefreshLayout.finishRefresh();
        mRefreshLayout.finishLoadmore();
    }

    @OnClick(R.id.loadingView)
    public void onClick(View view) {
        switch (view.getId()) {
        }
    }

    /**
     * Starts with its own empty list, so getItemCount is 0 until setDatas supplies data.
     */
    class MyComboAdapter extends RecyclerView.Adapter<MyComboAdapter.MyViewHolder> {
        private List<GetMyCourseListBean.DataBean.CourseListBean> mDatas = new ArrayList<>();
        public MyComboAdapter() {
        }

        /**
         * Keeps the passed list itself rather than a copy and redraws every row with
         * notifyDataSetChanged.
         */
        public void setDatas(List<GetMyCourseListBean.DataBean.CourseListBean> mDatas) {
            this.mDatas = mDatas;
            notifyDataSetChanged();
        }

        @Override
        public MyViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
            return new MyViewHolder(LayoutInflater.from(MyComboActivity.this).inflate(R.layout.item_my_combo, parent, false));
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
            private static final int COURSE_TYPE_MONTH = 1;
            private static final int COURSE_TYPE_SECOND = 0;

            TextView mTvComboTitle, mTvComboId, mTvComboDetails, mTvShoptime, mTvUsefulLife, mTvMycomboPayment;
            ImageView mIvCourseImg, mImageViewUseState;
            LinearLayout mLlComboContent;
            DashView mDvLine;
            View view ,mLayoutSum;

            MyViewHolder(View view) {
                super(view);
                this.view                   =view;
                mIvCourseImg                = (ImageView) view.findViewById(R.id.iv_course_img);
                mTvComboTitle               = (TextView) view.findViewById(R.id.tv_Combo_title);
                mTvComboId                  = (TextView) view.findViewById(R.id.tv_combo_id);
                mTvComboDetails             = (TextView) view.findViewById(R.id.tv_combo_details);
                mTvUsefulLife               = (TextView) view.findViewById(R.id.tv_useful_life);
                mTvShoptime                 = (TextView) view.findViewById(R.id.tv_shoptime);
                mLlComboContent             = (LinearLayout) view.findViewById(R.id.ll_combo_content);
                mDvLine                     = (DashView) view.findViewById(R.id.dv_line);
                mTvMycomboPayment           = (TextView) view.findViewById(R.id.tv_mycombo_payment);
                mImageViewUseState          = (ImageView) view.findViewById(R.id.imageView_Use_State);
                mLayoutSum                  = view.findViewById(R.id.layout_sum);//B2B时这个view不显示
            }

            //设置item数据
            public void setData(final GetMyCourseListBean.DataBean.CourseListBean courseListBean) {
                //设置是否显示套餐详情，价格
                if (courseListBean.getB2B() == 1) {//为1时，代表是B2B
                    // INVISIBLE rather than GONE, so the price block still takes its space and
                    // rows keep the same layout whether or not it shows.
                    mLayoutSum.setVisibility(View.INVISIBLE);
                } else {
                    mLayoutSum.setVisibility(View.VISIBLE);
                }
                mTvComboTitle.setText(courseListBean.getCourseName());
                mTvComboId.setText("#" + courseListBean.getCID());
                //CType=0代表秒课  CType=1代表月课
                switch (courseListBean.getCType()) {
                    case COURSE_TYPE_SECOND:
                        mTvComboDetails.setText(courseListBean.getLessonCount() + "小时");//秒课
                        break;
                    case COURSE_TYPE_MONTH:
                        mTvComboDetails.setText(courseListBean.getLessonCount() + "节课");//月课
                        break;
                }
                mTvShoptime.setText(courseListBean.getBuyTime());
                // A nonzero day count shows the server's CourseValid string rather than the number
                // itself.
                if(courseListBean.getCourseValidDays() == 0)//使用期限：0为永久
                    mTvUsefulLife.setText("永久");
                else
                    mTvUsefulLife.setText(courseListBean.getCourseValid());
                // Drops ".00" so whole prices read short: "128.00" shows as "¥128", while "12.50"
                // stays "¥12.50".
                mTvMycomboPayment.setText("¥" + courseListBean.getPayPrice().replace(".00", ""));
                // Ended courses get the plain course image and the ended badge; courses still
                // running get the highlighted image and a badge chosen by status.
                if (courseListBean.getIsEnd() == 1) {//1为已完结
                    mIvCourseImg.setImageResource(courseListBean.getCType() == COURSE_TYPE_MONTH ? R.drawable.me_img_internation : R.drawable.me_img_custom);
                    mImageViewUseState.setImageResource(R.drawable.me_img_overdoe);
                } else {//0为进行中
                    mIvCourseImg.setImageResource(courseListBean.getCType() == COURSE_TYPE_MONTH ? R.drawable.me_img_internationhl : R.drawable.me_img_customhl);
                    // Only CourseStatus 0 together with IsNowCourse 1 gets the in-use badge; any
                    // other combination gets the other badge.
                    if (courseListBean.getCourseStatus() == 0 && courseListBean.getIsNowCourse() == 1)
                        mImageViewUseState.setImageResource(R.drawable.me_img_use);
                    else
                        mImageViewUseState.setImageResource(R.drawable.me_img_piconeemploy);
                }
            }
        }
    }
}
