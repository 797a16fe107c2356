/*
 * Lists course categories a page of PAGE_SIZE at a time through AllCoursePresenter, with
 * pull-to-refresh and load-more. initData goes back to page 0 and shows the loading view. Results
 * arrive in onSucceed, onFail or onErr, which check whether the refresh layout is in its Loading
 * (load-more) state to decide between appending the next page and replacing the list. isLoadMore
 * stays true only while pages come back full. Tapping a row opens CourseDetailActivity with that
 * row's CatID.
 */
package com.syvotix.english.children.index.mine.my_course;

import android.content.Intent;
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

import com.syvotix.english.children.R;
import com.syvotix.english.children.base.BaseActivity;
import com.syvotix.english.children.bean.token_version.GetCategoryList;
import com.syvotix.english.children.ui.adapter.ViewHolder;
import com.syvotix.english.children.ui.decoration.CutDecoration;
import com.syvotix.english.children.ui.view.CustomRefreshLayout;
import com.syvotix.english.children.ui.view.CustomShapeTransformation;
import com.syvotix.english.children.ui.view.LoadingView;
import com.blankj.utilcode.util.BarUtils;
import com.blankj.utilcode.util.ColorUtils;
import com.bumptech.glide.Glide;
import com.bumptech.glide.RequestBuilder;
import com.scwang.smartrefresh.layout.api.RefreshLayout;
import com.scwang.smartrefresh.layout.constant.RefreshState;
import com.scwang.smartrefresh.layout.listener.OnRefreshLoadMoreListener;

import java.util.ArrayList;
import java.util.List;

public class MoreCourseActivity extends BaseActivity<AllCoursePresenter> implements MoreCourseView {

    @BindView(R.id.rcv_more_course)
    RecyclerView mRecyclerView;
    MoreCourseAdapter mAdapter;
    @BindView(R.id.loadingView)
    LoadingView mLoadingView;
    /**
     * The adapter holds this same list instance, so appending to it changes what the adapter
     * shows.
     */
    private List<GetCategoryList.CategoryListBean> mCourseList;
    @BindView(R.id.course_refreshlayout)
    CustomRefreshLayout mRefreshLayout;
    /**
     * Zero-based index of the page last requested.
     */
    private int mPagerIndex;
    private static final int PAGE_SIZE = 10;
    /**
     * True while the last page came back full, which allows another load-more request.
     */
    private boolean isLoadMore = true;
    private int courseId;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_more_course);
        BarUtils.setStatusBarColor(getActivity(), ColorUtils.getColor(R.color.colorPrimarySecond));
        ButterKnife.bind(this);
        initView();
        initData();
    }

    private void initView() {
        mAdapter = new MoreCourseAdapter();
        mRecyclerView.setAdapter(mAdapter);
        mRecyclerView.setLayoutManager(new LinearLayoutManager(mContext));
        mRecyclerView.addItemDecoration(new CutDecoration());

        mRefreshLayout.setOnRefreshLoadMoreListener(new OnRefreshLoadMoreListener() {
            @Override
            public void onRefresh(RefreshLayout refreshLayout) {
                initData();
            }

            @Override
            public void onLoadMore(RefreshLayout refreshLayout) {
                // The index moves forward before the isLoadMore check.
                mPagerIndex++;
                if (isLoadMore) {
                    mPresenter.GetCategoryList(mPagerIndex, PAGE_SIZE);
                } else {
                    // With no more pages, no request is made and the footer closes after a 1000 ms
                    // delay.
                    mRefreshLayout.finishLoadMore(1000);
                }
            }
        });
        // The empty-state and error buttons both reload from the first page.
        mLoadingView.getViewHolder().mCustomButton.setOnClickListener(v -> initData());
        mLoadingView.getViewHolder().mErrorButton.setOnClickListener(v -> initData());
    }

    @Override
    protected AllCoursePresenter createPresenter() {
        return new AllCoursePresenter(this);
    }

    private void initData() {
        // 0: 加载中
        mLoadingView.setShowType(LoadingView.LOADING);
        // A refresh restarts at page 0, and onSucceed then replaces the list instead of appending
        // to it.
        mPagerIndex = 0;
        mPresenter.GetCategoryList(mPagerIndex, PAGE_SIZE);
    }

    @Override
    public void onSucceed(int type, Object data) {
        GetCategoryList categoryList = (GetCategoryList) data;
        List<GetCategoryList.CategoryListBean> courseList = categoryList.getCategoryList();
        // A page of exactly 10 items keeps load-more on. A page of 4, an empty page or a null list
        // turns it off.
        if (courseList != null && courseList.size() >= PAGE_SIZE) {
            isLoadMore = true;
        } else {
            isLoadMore = false;
        }
        // Loading is the load-more state, so the initial load and pull-to-refresh both take this
        // replacing branch.
        if (mRefreshLayout.getState() != RefreshState.Loading) {
            // The response's own list (or an empty list when it is absent) becomes mCourseList, so
            // later pages are appended into that same instance.
            mCourseList = courseList != null ? courseList : new ArrayList<>();
            // 2: 空数据, 3: 加载成功
            if (mCourseList.isEmpty())
                mLoadingView.setShowType(LoadingView.CUSTOM);
            else
                mLoadingView.setShowType(LoadingView.SUCCEED);
            mRefreshLayout.finishRefresh();
        } else {
            // A null page adds nothing, but the footer is still finished.
            if (courseList != null)
                mCourseList.addAll(courseList);
            mRefreshLayout.finishLoadMore();
        }
        // The adapter gets the whole list again each time and redraws every row.
        mAdapter.setDatas(mCourseList);
    }

    @Override
    public void onFail(int type, Object data) {
        // A failed load-more puts the index back. If page 2 fails, the index returns to 1, so the
        // next load-more asks for page 2 again.
        if (mRefreshLayout.getState() == RefreshState.Loading)
            mPagerIndex--;
        // Both finish calls run so that whichever of refresh or load-more is active stops. The
        // loading view is left as it was.
        mRefreshLayout.finishRefresh();
        mRefreshLayout.finishLoadMore();
    }

    @Override
    public void showProgress() {

    }

    @Override
    public void hideProgress() {

    }

    @Override
    public void onErr(int type, Object data) {
        // 1: 加载出错
        mLoadingView.setShowType(LoadingView.ERROR);
        // Like onFail, but the error view is shown first, and a failed load-more gives back its
        // page index.
        if (mRefreshLayout.getState() == RefreshState.Loading)
            mPagerIndex--;
        mRefreshLayout.finishRefresh();
        mRefreshLayout.finishLoadMore();
    }

    class MoreCourseAdapter extends RecyclerView.Adapter<MoreCourseAdapter.MyViewHolder> {
        private List<GetCategoryList.CategoryListBean> mDatas;

        public MoreCourseAdapter() {
            mDatas = new ArrayList<>();
        }

        /**
         * Keeps the list by reference, not a copy, and redraws all rows.
         */
        public void setDatas(List<GetCategoryList.CategoryListBean> datas) {
            this.mDatas = datas;
            notifyDataSetChanged();
        }

        @Override
        public MyViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
            return new MyViewHolder(LayoutInflater.from(getActivity())
                    .inflate(R.layout.item_quality_course, parent, false));
        }

        @Override
        public void onBindViewHolder(MyViewHolder holder, int position) {
            final GetCategoryList.CategoryListBean categoryListBean = mDatas.get(position);
            String imgUrl = categoryListBean.getImg();
            // The cover image is drawn through CustomShapeTransformation with the blue frame
            // drawable.
            RequestBuilder requestBuilder = Glide.with(mContext).load(imgUrl)
                    .transform(new CustomShapeTransformation(mContext, R.drawable.initiation_icon_blueframe_tr));
            requestBuilder.into(holder.mIvQualityimg);
            holder.mTvQualityEnglish.setText(categoryListBean.getCategoryName());
            holder.mTvQualityAge.setText(categoryListBean.getCrowd());
            holder.mTvQualityAim.setText(categoryListBean.getTextbookDescribe());
            holder.mLinearLayout.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // The tapped row's CatID is kept in courseId and also sent as the COURSE_ID
                    // extra, which CourseDetailActivity reads.
                    courseId = categoryListBean.getCatID();
                    Intent intent = new Intent(MoreCourseActivity.this, CourseDetailActivity.class);
                    intent.putExtra(CourseDetailActivity.COURSE_ID, categoryListBean.getCatID());
                    startActivity(intent);
                }
            });

            // Row 0 gets the rounded-top shape, the last row gets the rounded-bottom shape, and
            // rows between are plain. Position 0 is checked first, so a list with one row gets
            // only the top shape.
            if (!(mDatas == null || mDatas.size() == 0)) {
                if (position == 0) {
                    holder.mLinearLayout.setBackgroundResource(R.drawable.shape_corners10dp_top);
                } else if (position == mDatas.size()-1) {
                    holder.mLinearLayout.setBackgroundResource(R.drawable.shape_corners10dp_bottom);
                } else {
                    holder.mLinearLayout.setBackgroundResource(R.drawable.shape_white);
                }
            }
        }

        @Override
        public int getItemCount() {
            return mDatas.size();
        }

        /**
         * Looks up the row's views once when the holder is made, so binding does not search the
         * layout again.
         */
        class MyViewHolder extends ViewHolder {
            ImageView mIvQualityimg;
            TextView mTvQualityEnglish;
            TextView mTvQualityAge;
            TextView mTvQualityAim;
            LinearLayout mLinearLayout;

            public MyViewHolder(View itemView) {
                super(itemView);
                mIvQualityimg = itemView.findViewById(R.id.iv_quality_img);
                mTvQualityEnglish = itemView.findViewById(R.id.tv_quality_title);
                mTvQualityAge = itemView.findViewById(R.id.tv_quality_age);
                mTvQualityAim = itemView.findViewById(R.id.tv_quality_aim);
                mLinearLayout = itemView.findViewById(R.id.ll_quality_course);
            }
        }
    }
}
