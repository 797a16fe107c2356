/*
 * Shows the user's courses as a paged list with pull-to-refresh and load-more, and lets the user
 * pick which course is current. MyCoursePresenter does the network work and calls back onSucceed
 * with request code 0 for a list page and 1 after a course is made current. initData restarts from
 * page 0. A later page replaces the list after a refresh and is appended after a load-more, told
 * apart by the refresh layout's state. Each result moves the first status-0 course to the top
 * before the adapter gets the list, and choosing another course reloads from page 0.
 */
package com.syvotix.english.children.index.mine.my_course;

import android.annotation.SuppressLint;
import android.content.Intent;
import android.os.Bundle;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.syvotix.english.children.R;
import com.syvotix.english.children.base.BaseActivity;
import com.syvotix.english.children.bean.EventMsg;
import com.syvotix.english.children.bean.token_version.BaseBean;
import com.syvotix.english.children.bean.token_version.GetMyTextbookList;
import com.syvotix.english.children.ui.adapter.ViewHolder;
import com.syvotix.english.children.ui.view.CustomDialog;
import com.syvotix.english.children.ui.view.CustomRefreshLayout;
import com.syvotix.english.children.ui.view.CustomShapeTransformation;
import com.syvotix.english.children.ui.view.LoadingView;
import com.syvotix.english.children.util.RxBus;
import com.syvotix.english.children.util.ToastUtils;
import com.blankj.utilcode.util.ActivityUtils;
import com.blankj.utilcode.util.BarUtils;
import com.blankj.utilcode.util.ColorUtils;
import com.bumptech.glide.Glide;
import com.scwang.smartrefresh.layout.api.RefreshLayout;
import com.scwang.smartrefresh.layout.constant.RefreshState;
import com.scwang.smartrefresh.layout.listener.OnRefreshLoadMoreListener;
import com.sensorsdata.analytics.android.sdk.SensorsDataAutoTrackHelper;

import java.util.ArrayList;
import java.util.List;

/**
 * 我的课程界面
 */

public class MyCourseActivity extends BaseActivity<MyCoursePresenter> implements MyCourseView {
    /**
     * Used both as the page size sent to the presenter and as the threshold in onSucceed that
     * decides whether another page may exist.
     */
    public static final int PAGE_SIZE = 10;
    @BindView(R.id.course_refreshlayout)
    CustomRefreshLayout mRefreshLayout;
    @BindView(R.id.rcv_course)
    RecyclerView mRecyclerView;
    @BindView(R.id.loadingView)
    LoadingView mLoadingView;
    private int mPagerIndex;
    /**
     * Starts true so the first load-more always sends a request; onSucceed resets it after every
     * page.
     */
    private boolean isLoadMore = true;
    private MyCourseAdapter mCourseAdapter;
    /**
     * On refresh this becomes the response's own list, and later pages are appended to it; the
     * adapter is handed this same reference, so reordering here reorders the rows.
     */
    private List<GetMyTextbookList.CategoryListBean> mCourseBeans;
    private int courseId;
    /**
     * Counts logged list responses; its parity only picks the log tag.
     */
    private int testTime;

    @Override
    protected MyCoursePresenter createPresenter() {
        return new MyCoursePresenter(this);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_my_course);
        BarUtils.setStatusBarColor(getActivity(), ColorUtils.getColor(R.color.colorPrimarySecond));
        ButterKnife.bind(this);
        initView();
        initData();
    }

    private void initView() {
        mCourseAdapter = new MyCourseAdapter();
        mRecyclerView.setAdapter(mCourseAdapter);
        mRecyclerView.setLayoutManager(new LinearLayoutManager(mContext, LinearLayoutManager.VERTICAL, false));
        // Pull-to-refresh restarts from page 0. Load-more always advances the page index, then
        // requests that page, or, when the last page was short, just closes the footer after 1000
        // ms.
        mRefreshLayout.setOnRefreshLoadMoreListener(new OnRefreshLoadMoreListener() {
            @Override
            public void onRefresh(RefreshLayout refreshLayout) {
                initData();
            }

            @Override
            public void onLoadMore(RefreshLayout refreshLayout) {
                mPagerIndex++;
                if (isLoadMore) {
                    mPresenter.GetMyTextbookList(mPagerIndex, PAGE_SIZE);
                } else {
                    mRefreshLayout.finishLoadMore(1000);
                }
            }
        });
        // Both loading-view buttons retry from page 0; onSucceed may later replace the custom
        // button's listener.
        mLoadingView.getViewHolder().mCustomButton.setOnClickListener(view -> {
            initData();
            SensorsDataAutoTrackHelper.trackViewOnClick(view);
        });
        mLoadingView.getViewHolder().mErrorButton.setOnClickListener(view -> {
            initData();
            SensorsDataAutoTrackHelper.trackViewOnClick(view);
        });
    }

    /**
     * Shows the loading state and resets paging so the response is treated as a fresh first page.
     */
    private void initData() {
        mLoadingView.setShowType(LoadingView.LOADING);
        mPagerIndex = 0;
        mPresenter.GetMyTextbookList(mPagerIndex, PAGE_SIZE);
    }

    @Override
    public void showProgress() {
        showProgressDialog();
    }

    @Override
    public void hideProgress() {
        dismissProgressDialog();
    }

    @Override
    public void onSucceed(int requestCode, Object response) {
        if (requestCode == 0) {
            List<GetMyTextbookList.CategoryListBean> categoryList = ((GetMyTextbookList) response).getCategoryList();
            // A full page suggests more may follow: 10 items keeps load-more on, 7 items or null
            // turns it off.
            if (categoryList != null && categoryList.size() >= PAGE_SIZE) {
                isLoadMore = true;
            } else {
                isLoadMore = false;
            }
            // A null list makes toString throw, so the catch logs instead and testTime is not
            // incremented.
            try {
                Log.e("刷新后" + (testTime % 2 == 0 ? "第一次" : "第二次") + courseId, categoryList.toString());
                testTime++;
            } catch (Exception e) {
                Log.e("刷新后" + testTime, "列表为空");
            }
            // Any state other than Loading, including the first load from initData, is treated as
            // a refresh that replaces the list.
            if (mRefreshLayout.getState() != RefreshState.Loading) {
                mCourseBeans = categoryList != null ? categoryList : new ArrayList<>();
                if (mCourseBeans.isEmpty()) {
                    //设置显示没有数据的提示界面
                    mLoadingView.getViewHolder().mCustomImageView.setImageResource(R.drawable.class_img_abc);
                    mLoadingView.getViewHolder().mCustomTextView.setText("赶紧找个课程充实一下自己吧！");
                    Button customButton = mLoadingView.getViewHolder().mCustomButton;
                    customButton.setText("去挑选课程");
                    customButton.setTextColor(getResources().getColor(R.color.white));
                    customButton.setBackground(getResources().getDrawable(R.drawable.login_img_login));
                    // Replaces the retry listener from initView, so while the list is empty this
                    // button opens the course catalogue instead of reloading.
                    customButton.setOnClickListener(view -> {
                        ActivityUtils.startActivity(MoreCourseActivity.class);
                        SensorsDataAutoTrackHelper.trackViewOnClick(view);
                    });
                    mLoadingView.setShowType(LoadingView.CUSTOM);
                } else {
                    mLoadingView.setShowType(LoadingView.SUCCEED);
                }
                mRefreshLayout.finishRefresh();
            } else {
                // A null page adds nothing but still closes the load-more footer.
                if (categoryList != null) {
                    mCourseBeans.addAll(categoryList);
                }
                mRefreshLayout.finishLoadMore();
            }
            /*判断当前课程*/
            if (mCourseBeans.isEmpty()) {
                return;
            }
            // Swaps the first course with status 0 into position 0, keeping the rest in place.
            // Example: statuses [1, 2, 0, 1] become [0, 2, 1, 1]; only the first match moves, and
            // no match leaves the order unchanged.
            for (int i = 0; i < mCourseBeans.size(); i++) {
                GetMyTextbookList.CategoryListBean categoryListBean = mCourseBeans.get(i);
                if (categoryListBean.getStatus() == 0) {
                    if (i != 0) {
                        mCourseBeans.set(i, mCourseBeans.get(0));
                        mCourseBeans.set(0, categoryListBean);
                    }
                    break;
                }
            }
            // Posts the CurrentCourse event with a null payload whenever a non-empty list arrives,
            // before the rows are rebound.
            RxBus.getInstance().post(new EventMsg<>("CurrentCourse", null));
            mCourseAdapter.setDatas(mCourseBeans);
        } else if (requestCode == 1) {
            // Code 1 follows a successful current-course change: the server message is shown, then
            // a full reload and a scroll to the top bring the new current course into first place.
            ToastUtils.show(((BaseBean) response).getMsg());
            initData();
            mRecyclerView.smoothScrollToPosition(0);
        }
    }

    @Override
    public void onFail(int requestCode, Object error) {
        // Switches the loading view only while no course is shown. It uses the same show type as
        // an empty list.
        if (mRefreshLayout.getState() == RefreshState.Loading) {
            // Undoes the index advance from onLoadMore, so the next load-more asks for the same
            // page again.
            mPagerIndex--;
        }
        if (mCourseBeans == null || mCourseBeans.isEmpty()) {
            mLoadingView.setShowType(LoadingView.CUSTOM);
        }
        mRefreshLayout.finishRefresh();
        mRefreshLayout.finishLoadMore();
    }

    @Override
    public void onErr(int requestCode, Object e) {
        if (mRefreshLayout.getState() == RefreshState.Loading) {
            mPagerIndex--;
        }
        // Unlike onFail, this switches to the error view even when courses are already shown; its
        // button reloads from page 0.
        mLoadingView.setShowType(LoadingView.ERROR);
        mRefreshLayout.finishRefresh();
        mRefreshLayout.finishLoadMore();
    }

    /* ----------------------- 内部包含的类 ----------------------- */
    class MyCourseAdapter extends RecyclerView.Adapter<MyCourseAdapter.MyViewHolder> {
        /**
         * Starts empty so the row count is 0 before the first setDatas; setDatas keeps the given
         * list itself rather than a copy.
         */
        private List<GetMyTextbookList.CategoryListBean> mDatas = new ArrayList<>();
        /**
         * Set when a confirmation dialog opens and cleared by each of its three listeners, so
         * extra taps in the meantime only record the click.
         */
        private boolean isShowDialog;//防止二次显示Dialog

        public void setDatas(List<GetMyTextbookList.CategoryListBean> datas) {
            this.mDatas = datas;
            notifyDataSetChanged();
        }

        @Override
        public MyViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
            return new MyViewHolder(LayoutInflater.from(MyCourseActivity.this).inflate(R.layout.item_my_course, parent, false));
        }

        @SuppressLint("SetTextI18n")
        @Override
        public void onBindViewHolder(MyViewHolder holder, int position) {
            GetMyTextbookList.CategoryListBean bean = mDatas.get(position);
            String img = bean.getImg();
            Glide.with(mContext).load(img)                   //设置图片
                    .transform(new CustomShapeTransformation(mContext, R.drawable.initiation_icon_blueframe_tr))
                    .into(holder.mIvCourseImg);
            holder.mTvEnglishTitle.setText(bean.getCategoryName());
            holder.mTvApplyAge.setText(bean.getCrowd());
            // The "%" is stripped before parsing and added back for display, e.g. "37.5%" shows
            // "37.5%" and sets the bar to 37. A value that is not a number makes Double.valueOf
            // throw NumberFormatException.
            String progress = bean.getSubProgress().replace("%", "");
            holder.mTvCount.setText(progress + "%");        //设置课程进度
            Double value = Double.valueOf(progress);
            holder.mProgressBar.setProgress(value.intValue());
            // Status 0 marks the current course and gets the highlighted background; -1, 1 and 2
            // get the plain one, and any other status sets no background here.
            switch (bean.getStatus()) {
                case -1:
                case 1:
                case 2:
                    holder.setBackgroundRes(R.id.ll_course_view, R.drawable.shape_white_corners12dp);
                    break;
                case 0: //当前课程
                    holder.setBackgroundRes(R.id.ll_course_view, R.drawable.me_img_islearning);
                    break;
            }
            //点击设置为我的课程
            holder.mLinearLayout.setOnClickListener(view -> {
                if (bean.getStatus() == 0) {
                    //在当前课程中才点击跳转页面
                    Intent intent = new Intent(MyCourseActivity.this, CourseDetailActivity.class);
                    intent.putExtra("courseId", bean.getCatID());
                    startActivity(intent);
                } else {
                    if (isShowDialog) {
                        SensorsDataAutoTrackHelper.trackViewOnClick(view);
                        return;
                    }
                    isShowDialog = true;
                    CustomDialog customDialog = new CustomDialog(mContext);
                    customDialog.setIcon(R.drawable.initiation_icon_hedgehog).setTitle("设置课程")
                            .setTwoButtonStyle(false, true)
                            .setMsg("是否设置此课程为当前学习课程？")
                            .setOnLeftListener("否", dialog -> {
                                isShowDialog = false;
                                dialog.dismiss();
                            })
                            .setOnRightListener("是", dialog -> {
                                isShowDialog = false;
                                // Reads the row by the position captured at bind time and keeps
                                // its UCID in courseId; a UCID of 0 sends no request. The result
                                // comes back through onSucceed with code 1.
                                courseId = mDatas.get(position).getUCID();
                                if (courseId == 0) {
                                    return;
                                }
                                mPresenter.UpdateCurrentTextBook(courseId + "");
                            })
                            .setOnCancelListener(dialog -> {
                                isShowDialog = false;
                            })
                            .show();
                }
                SensorsDataAutoTrackHelper.trackViewOnClick(view);
            });
        }

        @Override
        public int getItemCount() {
            return mDatas.size();
        }

        class MyViewHolder extends ViewHolder {
            TextView mTvEnglishTitle;
            TextView mTvApplyAge;
            ProgressBar mPgbMyCourse;
            ImageView mIvCourseImg;
            ProgressBar mProgressBar;
            TextView mTvCount;
            LinearLayout mLinearLayout;

            public MyViewHolder(View itemView) {
                super(itemView);
                mTvEnglishTitle = itemView.findViewById(R.id.tv_English_title);
                mTvApplyAge = itemView.findViewById(R.id.tv_apply_age);
                mPgbMyCourse = itemView.findViewById(R.id.pgb_my_course);
                mIvCourseImg = itemView.findViewById(R.id.iv_course_img);
                mProgressBar = itemView.findViewById(R.id.pgb_my_course);
                mTvCount = itemView.findViewById(R.id.tv_mycourse_count);
                mLinearLayout = itemView.findViewById(R.id.ll_course_view);
            }
        }
    }
}
