/*
 * Shows the child's profile, current course, teacher, learning progress and remaining class hours,
 * plus up to two recommended courses. Loads can start from lazyLoad, from the page becoming
 * visible, from pull-to-refresh, from the retry buttons or from bus events. Each of these goes
 * through loadData, which asks VIPUserPresenter for the child index. The presenter answers through
 * onSucceed, onFail or onErr, which switch between the LoadView and the content container and end
 * any running refresh. The coid from a successful response decides whether the booking button
 * opens the teacher list or a contact dialog.
 */
package com.syvotix.english.children.index.yueke;

import android.annotation.SuppressLint;
import android.content.Intent;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.syvotix.english.children.R;
import com.syvotix.english.children.app.AppUserInfo;
import com.syvotix.english.children.base.BaseFragment;
import com.syvotix.english.children.bean.EventMsg;
import com.syvotix.english.children.bean.token_version.Child_GetChildIndex;
import com.syvotix.english.children.index.mine.MyTeacherAty;
import com.syvotix.english.children.index.mine.my_course.CourseDetailActivity;
import com.syvotix.english.children.index.mine.my_course.MoreCourseActivity;
import com.syvotix.english.children.index.mine.reservation.MyReservationActivity;
import com.syvotix.english.children.ui.adapter.ViewHolder;
import com.syvotix.english.children.ui.view.CustomDialog;
import com.syvotix.english.children.ui.view.CustomRefreshLayout;
import com.syvotix.english.children.ui.view.CustomShapeTransformation;
import com.syvotix.english.children.ui.view.DesignBtnView;
import com.syvotix.english.children.ui.view.LoadView;
import com.syvotix.english.children.util.ImageUtils;
import com.syvotix.english.children.util.ToastUtils;
import com.syvotix.english.children.util.acs.UrlUtils;
import com.blankj.utilcode.util.ActivityUtils;
import com.blankj.utilcode.util.PhoneUtils;
import com.bumptech.glide.Glide;
import com.orhanobut.logger.Logger;
import com.scwang.smartrefresh.layout.api.RefreshLayout;
import com.scwang.smartrefresh.layout.constant.RefreshState;
import com.scwang.smartrefresh.layout.listener.OnRefreshLoadMoreListener;
import com.sensorsdata.analytics.android.sdk.SensorsDataAutoTrackHelper;
import com.umeng.analytics.MobclickAgent;

import java.util.ArrayList;
import java.util.List;

/**
 * Fragment typed on VIPUserPresenter; createPresenter builds it with this fragment as its view.
 */
public class VIPUserFragment extends BaseFragment<VIPUserPresenter> {
    @BindView(R.id.dbv_go_vip_yueke)
    DesignBtnView mGoYueke;
    @BindView(R.id.ll_vip_yueke)
    LinearLayout llVipYueke;
    @BindView(R.id.tv_more_teacher)
    TextView mTvMoreTeacher;
    @BindView(R.id.aty_home_gsgd_rv)
    RecyclerView mRecyclerView;
    @BindView(R.id.tv_yuke_more_course)
    TextView mTvYuekeMoreCourse;
    @BindView(R.id.iv_yueke_head)
    ImageView mIvHead;
    @BindView(R.id.tv_yueke_name)
    TextView mTvName;
    @BindView(R.id.tv_take_course)
    TextView mTvTakeCourse;
    @BindView(R.id.tv_course_time)
    TextView mTvCourseTime;
    @BindView(R.id.tv_course_Teacher)
    TextView mTvCourseTeacher;
    @BindView(R.id.pgb_yueke_learnBar)
    ProgressBar mPgLearnBar;
    @BindView(R.id.tv_yueke_count)
    TextView mTvCount;
    @BindView(R.id.tv_residue_time)
    TextView mTvTesidueTime;
    @BindView(R.id.yueke_more_time)
    TextView mTvmoreTime;
    @BindView(R.id.load_view)
    LoadView loadView;
    @BindView(R.id.layout_container)
    View viewContainer;
    @BindView(R.id.smart_refresh_layout)
    CustomRefreshLayout refreshLayout;
    /**
     * Adapter for the recommended-course list, created in initView and filled by onSucceed.
     */
    private QualityCourseAdapter mQualityCourseAdapter;
    /**
     * Course id from the last successful response. It stays 0 until then, and 0 sends the booking
     * click to the contact dialog instead of MyTeacherAty.
     */
    private int coid;

    @Override
    protected VIPUserPresenter createPresenter() {
        return new VIPUserPresenter(this);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_yueke, null);
        // Binding must run before initView, because initView uses the bound RecyclerView, LoadView
        // and refresh layout.
        ButterKnife.bind(this, view);
        initView();
        return view;
    }

    @Override
    public void onViewCreated(View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
    }

    @Override
    public void setUserVisibleHint(boolean isVisibleToUser) {
        super.setUserVisibleHint(isVisibleToUser);
        // Only a change to visible starts a reload; becoming hidden does nothing, so the index is
        // fetched again each time the page is shown.
        if (!isVisibleToUser) {
            return;
        }
        loadData();
    }

    @SuppressLint("SetTextI18n")
    @Override
    protected void lazyLoad() {
        // Without a context the views cannot be used, so the load is skipped.
        if (getContext() == null) {
            return;
        }
        // Show the loading state and hide the content before requesting; onSucceed or the failure
        // callbacks reverse this.
        loadView.setShowType(LoadView.LOADING);
        loadView.setVisibility(View.VISIBLE);
        viewContainer.setVisibility(View.GONE);

        loadData();
    }

    private void loadData() {
        // Every reload path comes through here; the null check skips the request if no presenter
        // is set.
        if (null != mPresenter) {
            mPresenter.Child_GetChildIndex();
        }
    }

    @SuppressLint("SetTextI18n")
    @Override
    public void onSucceed(int code, Object data) {
        // Switch to content first. If reading the response throws (wrong type, or a null field or
        // list), the catch replaces this with the empty state.
        loadView.setShowType(LoadView.SUCCEED);
        loadView.setVisibility(View.GONE);
        viewContainer.setVisibility(View.VISIBLE);
        try {
            Child_GetChildIndex childGetChildIndex = (Child_GetChildIndex) data;
            // Kept for onClickEvent; each later successful response overwrites it.
            coid = childGetChildIndex.getCOID();

            // 设置数值
            String headUrl = UrlUtils.shouldResAddBaseUrl(childGetChildIndex.getFacePic());
            ImageUtils.loadHeadImg(getContext(), headUrl, mIvHead, AppUserInfo.getChildSex(), false);
            mTvName.setText(childGetChildIndex.getUserName());
            mTvTakeCourse.setText(childGetChildIndex.getCatName());
            mTvCourseTime.setText(childGetChildIndex.getClassTime());
            mTvCourseTeacher.setText(childGetChildIndex.getFullName());
            // The same integer drives both the bar and its label, e.g. 45 sets the bar to 45 and
            // the text to 45%.
            mPgLearnBar.setProgress(childGetChildIndex.getProgressBar());
            mTvCount.setText(childGetChildIndex.getProgressBar() + "%");
            // Remaining hours are shown with the class-hour unit, e.g. 3 becomes 3个课时.
            mTvTesidueTime.setText(childGetChildIndex.getRemainingClassHour() + "个课时");

            //推荐课程
            List<Child_GetChildIndex.CategoryListBean> courseList = childGetChildIndex.getCategoryList();
            // The adapter keeps this list and shows at most its first two entries.
            mQualityCourseAdapter.setDatas(courseList);
        } catch (Exception e) {
            Logger.e(e.getMessage());
            loadView.setShowType(LoadView.EMPTY);
            loadView.setVisibility(View.VISIBLE);
            viewContainer.setVisibility(View.GONE);
        }
        // Stop the pull-to-refresh spinner only when this response arrived during a refresh; other
        // loads leave it as it is.
        if (null != refreshLayout && refreshLayout.getState() == RefreshState.Refreshing) {
            refreshLayout.finishRefresh();
        }
    }

    @Override
    public void onFail(int code, Object data) {
        // A failure reported by the request shows the error state, whose retry button calls
        // loadData again.
        loadView.setShowType(LoadView.ERR);
        loadView.setVisibility(View.VISIBLE);
        viewContainer.setVisibility(View.GONE);
        if (null != refreshLayout && refreshLayout.getState() == RefreshState.Refreshing) {
            refreshLayout.finishRefresh();
        }
    }

    @Override
    public void onErr(int code, Object data) {
        // A request error shows the same error state as onFail and also logs what was passed in.
        loadView.setShowType(LoadView.ERR);
        loadView.setVisibility(View.VISIBLE);
        viewContainer.setVisibility(View.GONE);
        if (null != refreshLayout && refreshLayout.getState() == RefreshState.Refreshing) {
            refreshLayout.finishRefresh();
        }
        Logger.e(data.toString());

    }

    private void initView() {
        LinearLayoutManager layoutManager = new LinearLayoutManager(getContext(), LinearLayoutManager.VERTICAL, false);
        mRecyclerView.setLayoutManager(layoutManager);
        // Nested scrolling is turned off for the list, and the adapter caps it at two rows.
        mRecyclerView.setNestedScrollingEnabled(false);
        mQualityCourseAdapter = new QualityCourseAdapter();
        mRecyclerView.setAdapter(mQualityCourseAdapter);

        // All three LoadView retry buttons run the same reload and report the click to Sensors
        // analytics.
        loadView.getViewHolder().btnErrRetry.setOnClickListener(view -> {
            loadData();
            SensorsDataAutoTrackHelper.trackViewOnClick(view);
        });
        loadView.getViewHolder().btnEmptyRetry.setOnClickListener(view -> {
            loadData();
            SensorsDataAutoTrackHelper.trackViewOnClick(view);
        });
        loadView.getViewHolder().btnCustomRetry.setOnClickListener(view -> {
            loadData();
            SensorsDataAutoTrackHelper.trackViewOnClick(view);
        });
        // Only pull-to-refresh is enabled; onLoadMore is empty because load-more is switched off.
        refreshLayout.setEnableRefresh(true);
        refreshLayout.setEnableLoadMore(false);
        refreshLayout.setOnRefreshLoadMoreListener(new OnRefreshLoadMoreListener() {
            @Override
            public void onRefresh(@NonNull RefreshLayout refreshLayout) {
                loadData();
            }

            @Override
            public void onLoadMore(@NonNull RefreshLayout refreshLayout) {

            }
        });

    }

    //品质课绑定适配器
    private class QualityCourseAdapter extends RecyclerView.Adapter<QualityCourseAdapter.MyViewHolder> {
        /**
         * Starts empty, so getItemCount returns 0 before the first response.
         */
        private List<Child_GetChildIndex.CategoryListBean> categoryList = new ArrayList<>();

        public void setDatas(List<Child_GetChildIndex.CategoryListBean> list) {
            // Stores the given list reference, then redraws every row.
            categoryList = list;
            notifyDataSetChanged();
        }

        @Override
        public MyViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
            return new MyViewHolder(LayoutInflater.from(getContext()).inflate(R.layout.item_quality_course, parent, false));
        }

        @Override
        public void onBindViewHolder(MyViewHolder holder, int position) {
            final Child_GetChildIndex.CategoryListBean item = categoryList.get(position);
            // The course image is loaded by Glide and passed through CustomShapeTransformation
            // with the blue frame drawable.
            Glide.with(getContext())
                    .load(item.getImg())
                    .transform(new CustomShapeTransformation(getContext(),
                            R.drawable.initiation_icon_blueframe_tr))
                    .into(holder.mIvQualityimg);
            holder.mTvQualityEnglish.setText(item.getCategoryName());
            holder.mTvQualityAge.setText(item.getCrowd());
            holder.mTvQualityAim.setText(item.getTextbookDescribe());
            // Tapping the row opens CourseDetailActivity with the course's CatID under the
            // courseId extra.
            holder.mLinearLayout.setOnClickListener(view -> {
                Intent intent = new Intent(getFragment().getContext(), CourseDetailActivity.class);
                intent.putExtra("courseId", item.getCatID());
                getFragment().startActivity(intent);
                SensorsDataAutoTrackHelper.trackViewOnClick(view);
            });
        }

        //品质课条目视图
        class MyViewHolder extends ViewHolder {
            ImageView mIvQualityimg;
            TextView mTvQualityEnglish, mTvQualityAge, mTvQualityAim;
            LinearLayout mLinearLayout;

            public MyViewHolder(View itemView) {
                // Each row view is looked up once when the holder is created, so binding only sets
                // values.
                super(itemView);
                mIvQualityimg = itemView.findViewById(R.id.iv_quality_img);
                mTvQualityEnglish = itemView.findViewById(R.id.tv_quality_title);
                mTvQualityAge = itemView.findViewById(R.id.tv_quality_age);
                mTvQualityAim = itemView.findViewById(R.id.tv_quality_aim);
                mLinearLayout = itemView.findViewById(R.id.ll_quality_course);
            }
        }

        @Override
        public int getItemCount() {
            // Shows at most two rows: a list of 5 gives 2, a list of 1 gives 1, and an empty list
            // gives 0.
            return categoryList.size() <= 2 ? categoryList.size() : 2;
        }

        private VIPUserFragment getFragment() {
            // Gives row clicks the enclosing fragment, so they can start activities.
            return VIPUserFragment.this;
        }
    }

    @OnClick({R.id.dbv_go_vip_yueke, R.id.tv_more_teacher, R.id.yueke_more_time, R.id.tv_yuke_more_course, R.id.iv_yueke_head})
    public void onClickEvent(View view) {
        switch (view.getId()) {
            case R.id.dbv_go_vip_yueke:
                MobclickAgent.onEvent(getActivity(), "aboutclass_go2class");
                // A non-zero coid opens MyTeacherAty with that coid and the yueke flag set. With
                // coid 0, as before any successful load, the contact dialog is shown instead.
                if (coid != 0) {
                    Bundle bundle = new Bundle();
                    bundle.putInt("coid", coid);
                    bundle.putBoolean("yueke", true);
                    ActivityUtils.startActivity(bundle, MyTeacherAty.class);
                } else {
                    final String phone = getString(R.string.phone_syvotix);
                    new CustomDialog(getContext())
                            .setIcon(R.drawable.me_bnt_tel)
                            .setTitle("联系我们")
                            .setTwoButtonStyle(false, true)
                            .setMsg("是否需要选择教材和课程？")
                            .setMsg2Bold(true)
                            .setCancelable(false)
                            .setCanceledOnTouchOutside(false)
                            .setMsg2(phone)
                            .setOnLeftListener("不需要", dialog -> {
                            })
                            .setOnRightListener("需要", dialog -> {
                                // Dialling may throw; the fallback toast shows the number so the
                                // user can dial it by hand.
                                try {
                                    PhoneUtils.dial(phone);
                                } catch (Exception e) {
                                    ToastUtils.show("拨号失败, 请手动拨打:\n" + phone);
                                }
                            })
                            .show();
                }
                break;

            case R.id.tv_more_teacher:
                ActivityUtils.startActivity(TeacherActivity.class);
                break;
            case R.id.tv_yuke_more_course:
                ActivityUtils.startActivity(MoreCourseActivity.class);
                MobclickAgent.onEvent(getActivity(), "aboutclass_checkmorecourse");
                break;
            case R.id.yueke_more_time:
                ActivityUtils.startActivity(MyReservationActivity.class);
                break;
            default:
                break;
        }
    }

    @Override
    public void distributeEvent(EventMsg eventMsg) {
        // Events are ignored once the fragment is detached or has no activity, so no reload
        // touches views that are gone.
        if (isDetached() || null == getActivity()) {
            return;
        }

        String tag = eventMsg.getTag();
        int type = eventMsg.getType();
        // Each listed tag starts a reload, UserInfoBean only when its type is 1; any other tag is
        // ignored.
        switch (tag) {
            case "UserInfoBean":
                if (type == 1) {
                    loadData();
                }
                break;
            case "ChangeYueKeInfo":
                loadData();
                break;
            case "CurrentCourse":
                loadData();
                break;
            case "CancelOrder":
                loadData();
                break;
        }
    }
}
