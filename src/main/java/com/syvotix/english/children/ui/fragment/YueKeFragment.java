/*
 * Shows a class-booking screen with two parts: a card for the user's current course (face image,
 * name, course, class time, teacher, progress and remaining class hours) and a short list of
 * courses. onCreateView inflates and binds the layout, and initView installs the list adapter.
 * onViewCreated then creates the two presenters. Each time the fragment becomes visible, lazyLoad
 * sends two independent requests: one callback fills the card, and the other hands the course list
 * to the adapter. onClickEvent routes taps from five bound views to other activities or to a
 * contact dialog, using mYuekeBean, which is written by the first callback.
 */
package com.syvotix.english.children.ui.fragment;

import android.annotation.SuppressLint;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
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
import com.syvotix.english.children.bean.AllCourseBean;
import com.syvotix.english.children.bean.YuekeBean;
import com.syvotix.english.children.manager.IntentManager;
import com.syvotix.english.children.net.ExceptionHandle;
import com.syvotix.english.children.net.NetObserver;
import com.syvotix.english.children.presenter.QualityCoursePresenter;
import com.syvotix.english.children.presenter.YuekeInfoPresenter;
import com.syvotix.english.children.index.mine.my_course.CourseDetailActivity;
import com.syvotix.english.children.index.mine.my_course.MoreCourseActivity;
import com.syvotix.english.children.ui.activity.MyOrderActivity;
import com.syvotix.english.children.index.yueke.TeacherActivity;
import com.syvotix.english.children.index.yueke.YuekeDetailsActivity;
import com.syvotix.english.children.ui.adapter.ViewHolder;
import com.syvotix.english.children.ui.view.CustomDialog;
import com.syvotix.english.children.ui.view.CustomShapeTransformation;
import com.syvotix.english.children.ui.view.DesignBtnView;
import com.syvotix.english.children.util.ImageUtils;
import com.syvotix.english.children.util.ToastUtils;
import com.bumptech.glide.Glide;
import com.orhanobut.logger.Logger;
import com.umeng.analytics.MobclickAgent;

import java.util.ArrayList;
import java.util.List;

public class YueKeFragment extends BaseFragment {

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
    /**
     * Created in onViewCreated and used by lazyLoad to fetch the course list.
     */
    private QualityCoursePresenter mQualityCoursePresenter;
    private QualityCourseAdapter mQualityCourseAdapter;
    /**
     * Starts as an empty DataBean in onViewCreated, so the booking button opens the details
     * screen. It becomes null only when a successful response carries no data, and then the button
     * shows the contact dialog instead.
     */
    private YuekeBean.DataBean mYuekeBean;
    /**
     * Ten items are requested per page, but the adapter displays at most two of them.
     */
    private static final int mPageSize = 10;
    /**
     * Always sends page 0, since nothing in this class changes it.
     */
    private int mPageIndex = 0;
    private YuekeInfoPresenter mYuekeInfoPresenter;


    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_yueke, null);
        // Binding must come before initView, which uses mRecyclerView.
        ButterKnife.bind(this, view);
        initView();
        return view;
    }

    @Override
    public void onViewCreated(View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        // The presenters are built here, after onCreateView. lazyLoad depends on them.
        mQualityCoursePresenter = new QualityCoursePresenter(getContext());
        mYuekeInfoPresenter = new YuekeInfoPresenter(getContext());
        mYuekeBean = new YuekeBean.DataBean();
    }

    @Override
    public void setUserVisibleHint(boolean isVisibleToUser) {
        super.setUserVisibleHint(isVisibleToUser);
        // Loads only when the fragment becomes visible. Each new visible call starts both requests
        // again, refreshing the card and list.
        if (!isVisibleToUser) return;
        lazyLoad();
    }

    @SuppressLint("SetTextI18n")
    @Override
    protected void lazyLoad() {
        // With no context the fragment is not attached, so no request is sent.
        if (getContext() == null)
            return;
        mYuekeInfoPresenter.getYuekeBean(new NetObserver<YuekeBean>() {
            @Override
            public void onError(ExceptionHandle.ResponseThrowable throwable) {
                Logger.e(throwable.getMessage());
            }

            @Override
            public void onNext(YuekeBean bean) {
                // The response can arrive after the fragment detaches. This check keeps the
                // callback from touching views or loading images without a context.
                if (getContext() == null)
                    return;
                // Any non-zero code counts as failure: a toast is shown and the card and
                // mYuekeBean keep their previous values.
                if (bean.getCode() != 0) {
                    ToastUtils.show("数据异常");
                    return;
                }
                mYuekeBean = bean.getData();
                // Leaves mYuekeBean null, which switches the booking button to the contact dialog.
                if (mYuekeBean == null)
                    return;
                // The face picture path from the response is appended to this base address to form
                // the image URL.
                String baseUrl = "https://images.example";
                ImageUtils.loadHeadImg(getContext(), baseUrl + mYuekeBean.getFacePic(), mIvHead, AppUserInfo.getChildSex(), false);
                mTvName.setText(mYuekeBean.getUserName());
                mTvTakeCourse.setText(mYuekeBean.getCatName());
                mTvCourseTime.setText(mYuekeBean.getClassTime());
                mTvCourseTeacher.setText(mYuekeBean.getFullName());
                // The same value drives the bar and the label. For example, 45 sets the bar to 45
                // and the text to "45%".
                mPgLearnBar.setProgress(mYuekeBean.getProgressBar());
                mTvCount.setText(mYuekeBean.getProgressBar() + "%");
                // The remaining class-hour count is followed by a Chinese unit suffix.
                mTvTesidueTime.setText(mYuekeBean.getRemainingClassHour() + "个课时");
                // Stores COID through AppUserInfo so it is available beyond this callback.
                AppUserInfo.setCOID(mYuekeBean.getCOID());
            }

            @Override
            public void onComplete() {
            }
        });
        // This request runs independently of the one above. Neither waits for the other, so the
        // list and card can fill in either order.
        mQualityCoursePresenter.getQualityBean(mPageIndex, mPageSize, new NetObserver<AllCourseBean>() {
            @Override
            public void onError(ExceptionHandle.ResponseThrowable throwable) {
                Logger.e(throwable.message);
            }

            @Override
            public void onNext(AllCourseBean bean) {
                // Only code 0 reaches the adapter. Otherwise a toast is shown and the previous
                // list stays.
                if (bean.getCode() != 0) {
                    ToastUtils.show("err");
                    return;
                }
                List<AllCourseBean.DataBean.CategoryListBean> datas = bean.getData().getCategoryList();
                Logger.d(datas);
                // Replaces the adapter's list. Only its first two entries are displayed.
                mQualityCourseAdapter.setDatas(datas);
            }

            @Override
            public void onComplete() {
            }
        });
    }

    private void initView() {
        // A vertical list, with nested scrolling disabled for this RecyclerView.
        mRecyclerView.setLayoutManager(new LinearLayoutManager(getContext(), LinearLayoutManager.VERTICAL, false));
        mRecyclerView.setNestedScrollingEnabled(false);
        mQualityCourseAdapter = new QualityCourseAdapter();
        mRecyclerView.setAdapter(mQualityCourseAdapter);
    }

    /**
     * Handles all five bound clickable views. The head image id is listed but its case does
     * nothing.
     */
    @OnClick({R.id.dbv_go_vip_yueke, R.id.tv_more_teacher, R.id.tv_yuke_more_course, R.id.iv_yueke_head, R.id.yueke_more_time
    })
    public void onClickEvent(View view) {
        switch (view.getId()) {
            case R.id.dbv_go_vip_yueke:
                // Records an analytics event for every tap, before the branch decides where to go.
                MobclickAgent.onEvent(getActivity(), "aboutclass_go2class");
                if (mYuekeBean != null) {
                    IntentManager.getInstance().startActivity(getActivity(), YuekeDetailsActivity.class);
                } else {
                    // The dialog cannot be dismissed by back or an outside touch, so the user must
                    // pick one of the two buttons. The left button only closes it; the right one
                    // dials.
                    new CustomDialog(getContext()).setIcon(R.drawable.me_bnt_tel)
                            .setTitle("联系我们").setTwoButtonStyle(false, true).setMsg("是否需要选择教材和课程？")
                            .setMsg2Bold(true)
                            .setCancelable(false).setCanceledOnTouchOutside(false)
                            .setMsg2(getString(R.string.phone_syvotix_show))
                            .setOnLeftListener("不需要", dialog -> {
                            })
                            .setOnRightListener("需要", v -> {
                                // ACTION_DIAL opens the dialer with the number filled in but does
                                // not place the call.
                                startActivity(new Intent("android.intent.action.DIAL", Uri.parse("tel:" + getString(R.string.phone_syvotix))));
                            }).show();
                }
                break;
            case R.id.tv_more_teacher:
                IntentManager.getInstance().startActivity(getActivity(), TeacherActivity.class);
                break;
            case R.id.tv_yuke_more_course:
                IntentManager.getInstance().startActivity(getActivity(), MoreCourseActivity.class);
                // Here navigation starts before the analytics event is recorded, the reverse of
                // the booking button's order.
                MobclickAgent.onEvent(getActivity(), "aboutclass_checkmorecourse");
                break;
            case R.id.iv_yueke_head:
                break;
            case R.id.yueke_more_time:
                IntentManager.getInstance().startActivity(getActivity(), MyOrderActivity.class);
                break;
        }
    }

    /**
     * Inner class that uses the fragment's getContext and startActivity directly, so it only works
     * while attached to this fragment.
     */
    class QualityCourseAdapter extends RecyclerView.Adapter<QualityCourseAdapter.MyViewHolder> {

        /**
         * Starts empty, so the list shows no rows before the first successful response.
         */
        private List<AllCourseBean.DataBean.CategoryListBean> mDatas = new ArrayList<>();

        public void setDatas(List<AllCourseBean.DataBean.CategoryListBean> datas) {
            // Keeps the caller's list reference and redraws every row.
            mDatas = datas;
            notifyDataSetChanged();
        }

        @Override
        public MyViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
            // Inflates against parent without attaching, so the row takes its layout params from
            // the RecyclerView.
            return new MyViewHolder(LayoutInflater.from(getContext()).inflate(R.layout.item_quality_course, parent, false));
        }

        @Override
        public void onBindViewHolder(MyViewHolder holder, int i) {
            AllCourseBean.DataBean.CategoryListBean categoryListBean = mDatas.get(i);
            // Loads the course image with a shape transformation built from a framed drawable.
            Glide.with(getContext())
                    .load(categoryListBean.getImg())
                    .transform(new CustomShapeTransformation(getContext()
                            , R.drawable.initiation_icon_blueframe_tr))
                    .into(holder.mIvQualityimg);
            holder.mTvQualityEnglish.setText(categoryListBean.getCategoryName());
            holder.mTvQualityAge.setText(categoryListBean.getCrowd());
            holder.mTvQualityAim.setText(categoryListBean.getTextbookDescribe());
            // Each bind replaces the row's listener. The lambda captures this position's item, so
            // a recycled row opens the course it currently shows, passing its category id as
            // "courseId".
            holder.mLinearLayout.setOnClickListener(v -> {
                Intent intent = new Intent(getContext(), CourseDetailActivity.class);
                intent.putExtra("courseId", categoryListBean.getCatID());
                startActivity(intent);
            });
        }

        @Override
        public int getItemCount() {
            // Caps the row count at two. For example, ten items give 2 rows, one item gives 1, and
            // none gives 0.
            return mDatas.size() <= 2 ? mDatas.size() : 2;
        }

        /**
         * Looks up the five row views once per holder, so onBindViewHolder only sets their
         * contents.
         */
        class MyViewHolder extends ViewHolder {
            ImageView mIvQualityimg;
            TextView mTvQualityEnglish;
            TextView mTvQualityAge;
            TextView mTvQualityAim;
            LinearLayout mLinearLayout;

            public MyViewHolder(View view) {
                super(view);
                mIvQualityimg = view.findViewById(R.id.iv_quality_img);
                mTvQualityEnglish = view.findViewById(R.id.tv_quality_title);
                mTvQualityAge = view.findViewById(R.id.tv_quality_age);
                mTvQualityAim = view.findViewById(R.id.tv_quality_aim);
                mLinearLayout = view.findViewById(R.id.ll_quality_course);
            }
        }
    }
}
