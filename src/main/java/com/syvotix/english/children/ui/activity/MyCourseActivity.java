/*
 * Shows the courses the user has bought as a paged list, moves the current course to the top, and
 * lets the user switch the current course. initView sets up refresh, load-more and the retry
 * button, and initData creates the adapter and presenter and requests page 0. The public onSuccess
 * replaces or extends mCourseBeans and fills the empty state. It then reorders the list, posts a
 * "CurrentCourse" event on RxBus and hands the list to the adapter. Tapping a row opens the course
 * detail for the current course, or offers a dialog that switches course through the presenter and
 * then reloads page 0.
 */
package com.syvotix.english.children.ui.activity;

import android.annotation.SuppressLint;
import android.content.Context;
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
import com.syvotix.english.children.bean.CurrentCourseBean;
import com.syvotix.english.children.bean.EventMsg;
import com.syvotix.english.children.bean.MyCourseListBean;
import com.syvotix.english.children.bean.MyCourseListBean.DataBean.CategoryListBean;
import com.syvotix.english.children.manager.IntentManager;
import com.syvotix.english.children.net.ExceptionHandle;
import com.syvotix.english.children.net.NetObserver;
import com.syvotix.english.children.presenter.MyCoursePresenter;
import com.syvotix.english.children.ui.adapter.ViewHolder;
import com.syvotix.english.children.ui.view.CustomDialog;
import com.syvotix.english.children.ui.view.CustomShapeTransformation;
import com.syvotix.english.children.ui.view.LoadingView;
import com.syvotix.english.children.util.RxBus;
import com.syvotix.english.children.util.ToastUtils;
import com.bumptech.glide.Glide;
import com.jaeger.library.StatusBarUtil;
import com.scwang.smartrefresh.layout.SmartRefreshLayout;
import com.scwang.smartrefresh.layout.api.RefreshLayout;
import com.scwang.smartrefresh.layout.impl.RefreshFooterWrapper;
import com.scwang.smartrefresh.layout.impl.RefreshHeaderWrapper;
import com.scwang.smartrefresh.layout.listener.OnRefreshLoadmoreListener;

import java.util.ArrayList;
import java.util.List;

/**
 * 描述：已购课程
 */

public class MyCourseActivity extends BaseActivity {

    /**
     * Bound by ButterKnife in onCreate, so these are null before that call.
     */
    @BindView(R.id.rcv_course)
    RecyclerView mRecyclerView;
    @BindView(R.id.loadingView)
    LoadingView mLoadingView;
    @BindView(R.id.course_refreshlayout)
    SmartRefreshLayout mRefreshLayout;

    private MyCourseAdapter mCourseAdapter;
    /**
     * The adapter holds this same list after setDatas, so the swaps and appends in onSuccess
     * change what the adapter shows.
     */
    private List<CategoryListBean> mCourseBeans = new ArrayList<>();
    private MyCoursePresenter mMyCoursePresenter;
    /**
     * Zero-based page number: refresh resets it to 0 and every load-more swipe increments it.
     */
    private int mPagerIndex;
    private boolean isLoadMore = true;
    /**
     * UCID of the course last chosen in the switch dialog; the onSuccess log also prints it.
     */
    private int courseId;
    /**
     * Counts logged responses, and its parity picks the label in the log tag.
     */
    private int testTime;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        StatusBarUtil.setTransparent(this);
        setContentView(R.layout.activity_my_course);
        ButterKnife.bind(this);
        initView();
        initData();
    }

    private void initView() {
        mRecyclerView.setLayoutManager(new LinearLayoutManager(mContext, LinearLayoutManager.VERTICAL, false));
        // Retry reruns the whole first load with a new adapter and presenter.
        mLoadingView.getViewHolder().mErrorButton.setOnClickListener(view -> initData());
        mRefreshLayout.setRefreshHeader(new RefreshHeaderWrapper(View.inflate(mContext, R.layout.view_refresh, null)));
        mRefreshLayout.setRefreshFooter(new RefreshFooterWrapper(View.inflate(mContext, R.layout.view_loadmore, null)));
        mRefreshLayout.setOnRefreshLoadmoreListener(new OnRefreshLoadmoreListener() {
            @Override
            public void onRefresh(final RefreshLayout refreshlayout) {
                mPagerIndex = 0;
                // false tells onSuccess to replace the list rather than append to it.
                mMyCoursePresenter.getMyCourseBean(mPagerIndex, false);
            }

            @Override
            public void onLoadmore(final RefreshLayout refreshlayout) {
                mPagerIndex++;
                // When isLoadMore is false, the footer closes after a 1000 ms delay without a
                // request.
                if (isLoadMore)
                    mMyCoursePresenter.getMyCourseBean(mPagerIndex, true);
                else
                    mRefreshLayout.finishLoadmore(1000);
            }
        });

    }
    private void initData() {
        mCourseAdapter = new MyCourseAdapter();
        mRecyclerView.setAdapter(mCourseAdapter);
        mLoadingView.setShowType(LoadingView.LOADING);
        mMyCoursePresenter = new MyCoursePresenter(mContext);
        mMyCoursePresenter.getMyCourseBean(0, false);//不加载更多
    }

    /**
     * The isLoadMore parameter shadows the field and says whether this page is appended (true) or
     * replaces the list (false).
     */
    public void onSuccess(MyCourseListBean.DataBean dataBean, boolean isLoadMore) {
        List<CategoryListBean> categoryList = dataBean.getCategoryList();
        // The log call turns the list into text; a null list throws there and is caught, so only
        // the fallback message is logged.
        try {
            Log.e("刷新后" + (testTime%2 == 0 ? "第一次" : "第二次") + courseId, categoryList.toString());
            testTime++;
        }catch (Exception e){
            Log.e("刷新后" + testTime , "列表为空");
        }
        if(!isLoadMore){
            this.mCourseBeans = categoryList;
            if(categoryList.isEmpty()){//在LoadingView现实的自定义视图中显示自定义布局（文字，图片，按钮）
                mLoadingView.getViewHolder().mCustomImageView.setImageResource(R.drawable.class_img_abc);
                mLoadingView.getViewHolder().mCustomTextView.setText("赶紧找个课程充实一下自己吧！");
                Button mCustomButton = mLoadingView.getViewHolder().mCustomButton;
                mCustomButton.setText("去挑选课程");
                mCustomButton.setTextColor(getResources().getColor(R.color.white));
                mCustomButton.setBackground(getResources().getDrawable(R.drawable.login_img_login));
                // The empty-state button opens MoreCourseActivity through IntentManager.
                mCustomButton.setOnClickListener(view -> IntentManager.getInstance().startActivity(mContext,MoreCourseActivity.class));

                mLoadingView.setShowType(LoadingView.CUSTOM);
            }
            else
                mLoadingView.setShowType(LoadingView.SUCCEED);
            mRefreshLayout.finishRefresh();
        }else{
            this.mCourseBeans.addAll(categoryList);
            mRefreshLayout.finishLoadmore();
        }
        if(mCourseBeans.isEmpty())
            return;//列表为空不再进行后续操作
        //遍历列表
        for (int i = 0; i < mCourseBeans.size(); i++) {
            CategoryListBean categoryListBean = mCourseBeans.get(i);
            int curCourseStatus = categoryListBean.getStatus();
            if(curCourseStatus == 0){//如果查询到是当前课程
                if(i != 0){ //第一个不是当前课程，需要互换下位置
                    mCourseBeans.set(i,mCourseBeans.get(0));//第一个改成当前课程
                    mCourseBeans.set(0,categoryListBean);//当前课程放到第一个
                }
                break;//已经确定mData的第一个就是当前课程了，接下来才可以更新当前课程并通知更新当前课程视图
            }
        }
        RxBus.getInstance().post(new EventMsg<>("CurrentCourse",null));//通知获取当前课程
        mCourseAdapter.setDatas(mCourseBeans);//更新数据
    }

    /**
     * Switches the LoadingView to its error view, which shows the retry button set up in initView.
     */
    public void onError() {
        mLoadingView.setShowType(LoadingView.ERROR);
    }

    /**
     * isShowDialog belongs to the adapter, so at most one switch dialog is open across all rows.
     */
    class MyCourseAdapter extends RecyclerView.Adapter<MyCourseAdapter.MyViewHolder> {
        private List<CategoryListBean> mDatas = new ArrayList<>();
        private boolean isShowDialog;//是否显示对话框
        public MyCourseAdapter() {
        }

        public void setDatas(List<CategoryListBean> mDatas) {
            this.mDatas = mDatas;
            notifyDataSetChanged();
        }

        @Override
        public MyViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
            return new MyViewHolder(LayoutInflater.from(MyCourseActivity.this).inflate(R.layout.item_my_course, parent, false));
        }

        @SuppressLint("SetTextI18n")
        @Override
        public void onBindViewHolder(MyViewHolder holder, final int i) {
            //初始化  学习中样式
            final CategoryListBean dataBean = mDatas.get(i);
            String imgUrl = dataBean.getImg();
            // Glide loads the course image asynchronously and applies CustomShapeTransformation
            // with the frame drawable before placing it in the row.
            Glide.with((Context) mContext).load(imgUrl)
                    .transform(new CustomShapeTransformation(mContext,R.drawable.initiation_icon_blueframe_tr))
                    .into(holder.mIvCourseImg);
            holder.mTvEnglishTitle.setText(dataBean.getCategoryName());
            holder.mTvApplyAge.setText(dataBean.getCrowd());
            // SubProgress is a percent string, and the sign is stripped so the number can be
            // parsed. Example: "45.5%" shows "45.5%" and sets the bar to 45, because intValue
            // truncates. Text that is not a number makes Double.valueOf throw.
            String pro = dataBean.getSubProgress().replace("%", "");
            holder.mTvCount.setText(pro + "%");
            Double dou = Double.valueOf(pro);
            holder.mProgressBar.setProgress(dou.intValue());
            //根据0：学习中   1：未开始  2：选择课程   -1：课程不可用来切换课程样式
            switch (dataBean.getStatus()) {
                case 0:
                    holder.setBackgroundRes(R.id.ll_course_view, R.drawable.me_img_islearning);
                    break;
                case 1:
                case 2:
                case -1:
                    holder.setBackgroundRes(R.id.ll_course_view, R.drawable.shape_white_corners12dp);
                    break;
            }

            // The click handler reads the status from the bound bean at tap time, not at bind
            // time.
            holder.mLinearLayout.setOnClickListener(v ->
                    {
                        switch (dataBean.getStatus()) {
                            case 0://0为当前课程
                                Intent intent = new Intent(MyCourseActivity.this, CourseDetailActivity.class);//课程内容
                                intent.putExtra("courseId", dataBean.getCatID());
                                startActivity(intent);
                                break;
                            default://非当前课程时，弹出对话框选项
                                // Left, right and cancel each reset the flag, so a later tap can
                                // open the dialog again.
                                if(isShowDialog)//如果正在显示对话框，阻止接下来的操作
                                    break;
                                isShowDialog = true;//正在显示对话框
                                new CustomDialog(mContext)
                                        .setIcon(R.drawable.initiation_icon_hedgehog)
                                        .setTitle("设置课程")
                                        .setTwoButtonStyle(false,true)
                                        .setMsg("是否设置此课程为当前学习课程？")
                                        .setOnLeftListener("否",dialog -> {
                                            isShowDialog = false;
                                            dialog.dismiss();
                                        })
                                        .setOnRightListener("是", dialog -> {
                                            isShowDialog = false;
                                            // i is the position captured when this row was bound.
                                            // The UCID is stored on the activity field, which the
                                            // onSuccess log prints.
                                            courseId = mDatas.get(i).getUCID();
                                            String courseId_str = "" + courseId;
                                            // A UCID of 0 ends the handler without sending a
                                            // request.
                                            if(courseId == 0) return;
                                            // The progress dialog opens on start and closes on
                                            // error or on completion.
                                            mMyCoursePresenter.getCurrentCourseBean(courseId_str, new NetObserver<CurrentCourseBean>() {
                                                @Override
                                                protected void onStart() {
                                                    showProgressDialog();
                                                }

                                                @Override
                                                public void onError(ExceptionHandle.ResponseThrowable throwable) {
                                                    dismissProgressDialog();
                                                }

                                                @Override
                                                public void onNext(CurrentCourseBean currentCourseBean) {
                                                    // Only code 0 counts as a successful switch: the
                                                    // toast shows, the list reloads from page 0, and the
                                                    // view scrolls back to the first row, where the
                                                    // reordering places the status-0 course. Any other
                                                    // code leaves the list as it was.
                                                    if (currentCourseBean.getCode() == 0) {
                                                        ToastUtils.show(currentCourseBean.getMsg());//切换成功
                                                        mLoadingView.setShowType(LoadingView.LOADING);//显示加载视图
                                                        mMyCoursePresenter.getMyCourseBean(0, false);//不加载更多
                                                        mRecyclerView.smoothScrollToPosition(0);//回到第一条数据
                                                    }
                                                }

                                                @Override
                                                public void onComplete() {
                                                    dismissProgressDialog();
                                                }
                                            });
                                        })
                                .setOnCancelListener(dialog -> isShowDialog = false)
                                .show();
                                break;
                        }
                    }
            );
        }

        @Override
        public int getItemCount() {
            return mDatas.size();
        }

        class MyViewHolder extends ViewHolder {
            TextView mTvEnglishTitle, mTvApplyAge,mTvCount;
            ProgressBar mPgbMyCourse, mProgressBar;
            ImageView mIvCourseImg;
            LinearLayout mLinearLayout;
            public MyViewHolder(View view) {
                super(view);
                mTvEnglishTitle = (TextView) view.findViewById(R.id.tv_English_title);
                mTvApplyAge = (TextView) view.findViewById(R.id.tv_apply_age);
                mPgbMyCourse = (ProgressBar) view.findViewById(R.id.pgb_my_course);
                mIvCourseImg = (ImageView) view.findViewById(R.id.iv_course_img);
                mProgressBar =  (ProgressBar) view.findViewById(R.id.pgb_my_course);
                mTvCount = (TextView) view.findViewById(R.id.tv_mycourse_count);
                mLinearLayout = (LinearLayout) view.findViewById(R.id.ll_course_view);
            }
        }

    }
}
