/*
 * Shows a VIP user's booked-class summary and a short list of recommended courses, and sends taps
 * to related screens. onCreateView binds the views and sets up the course list adapter, and
 * onViewCreated creates the two presenters and a placeholder class bean. Each time the page
 * becomes visible, lazyLoad requests both the class summary and the course list. The class
 * response fills the summary views and is kept in mYuekeBean, which onClickEvent checks to choose
 * between opening class details and offering a phone call; the inner adapter renders at most two
 * courses, each of which opens its own detail screen.
 */
package com.syvotix.english.children.ui.fragment.index;

import android.annotation.SuppressLint;
import android.content.Intent;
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
import com.syvotix.english.children.ui.fragment.BaseFragment;
import com.syvotix.english.children.ui.view.CustomDialog;
import com.syvotix.english.children.ui.view.CustomShapeTransformation;
import com.syvotix.english.children.ui.view.DesignBtnView;
import com.syvotix.english.children.util.ImageUtils;
import com.syvotix.english.children.util.ToastUtils;
import com.blankj.utilcode.util.PhoneUtils;
import com.bumptech.glide.Glide;
import com.orhanobut.logger.Logger;
import com.umeng.analytics.MobclickAgent;

import java.util.ArrayList;
import java.util.List;

public class YueKeVIPUserFragment extends BaseFragment {
    /**
     * Page size sent with the course request; the adapter still shows no more than two of the
     * returned courses.
     */
    private static final int mPageSize = 10;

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
     * Never changed here, so every load asks for the first page only.
     */
    private int mPageIndex = 0;
    private QualityCourseAdapter mQualityCourseAdapter;
    private QualityCoursePresenter mQualityCoursePresenter;
    private YuekeInfoPresenter mYuekeInfoPresenter;
    /**
     * Starts as an empty bean from onViewCreated and is replaced by each successful response's
     * data, which may be null; a null value makes the class button offer a phone call instead of
     * opening details.
     */
    private YuekeBean.DataBean mYuekeBean;
    /**
     * Allows one automatic retry after a failed class-summary request; every response that reaches
     * onNext clears it again, so each success rearms a single retry.
     */
    private boolean mYuekeRetried;

    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        // Binding and initView run here, before onViewCreated, so the adapter already exists when
        // lazyLoad's course response arrives.
        View view = inflater.inflate(R.layout.fragment_yueke, null);
        ButterKnife.bind(this, view);
        initView();
        return view;
    }

    @Override
    public void onViewCreated(View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        // lazyLoad uses both presenters, so it must not run before this method has created them.
        mQualityCoursePresenter = new QualityCoursePresenter(getContext());
        mYuekeInfoPresenter = new YuekeInfoPresenter(getContext());
        mYuekeBean = new YuekeBean.DataBean();
    }

    @Override
    public void setUserVisibleHint(boolean isVisibleToUser) {
        super.setUserVisibleHint(isVisibleToUser);
        // Loads again each time the page becomes visible, so returning to it refreshes both the
        // summary and the course list; becoming hidden does nothing.
        if (!isVisibleToUser) return;
        lazyLoad();
    }

    @SuppressLint("SetTextI18n")
    @Override
    protected void lazyLoad() {
        // setUserVisibleHint can be called while the fragment is detached, when there is no
        // context for the presenters, images or toasts; the load is skipped then.
        if (getContext() == null) return;

        mYuekeInfoPresenter.getYuekeBean(new NetObserver<YuekeBean>() {
            @Override
            public void onNext(YuekeBean bean) {
                // The response may arrive after the fragment has been detached; in that case the
                // views are not touched.
                if (getContext() == null) return;
                mYuekeRetried = false;
                // A non-zero code counts as a failure: a toast is shown, and the previous
                // mYuekeBean and the views are left unchanged.
                if (bean.getCode() != 0) {
                    ToastUtils.show("数据异常");
                    return;
                }
                mYuekeBean = bean.getData();
                // Code 0 with no data leaves mYuekeBean null, which the class button later treats
                // as having no booked class.
                if (mYuekeBean == null) return;
                String autoBGImgUrl = "https://img-host.example" + mYuekeBean.getFacePic();
                ImageUtils.loadHeadImg(getContext(), autoBGImgUrl, mIvHead, AppUserInfo.getChildSex(), false);
                mTvName.setText(mYuekeBean.getUserName());
                mTvTakeCourse.setText(mYuekeBean.getCatName());
                mTvCourseTime.setText(mYuekeBean.getClassTime());
                mTvCourseTeacher.setText(mYuekeBean.getFullName());
                // The same value drives both the bar and its label; for example, 45 sets the bar's
                // progress to 45 and the text to 45%.
                mPgLearnBar.setProgress(mYuekeBean.getProgressBar());
                mTvCount.setText(mYuekeBean.getProgressBar() + "%");
                // The remaining class hours are shown with a unit suffix appended to the number.
                mTvTesidueTime.setText(mYuekeBean.getRemainingClassHour() + "个课时");
                // The COID from this response is stored in AppUserInfo.
                AppUserInfo.setCOID(mYuekeBean.getCOID());
            }

            @Override
            public void onError(ExceptionHandle.ResponseThrowable t) {
                Logger.e(t.getMessage());
                // Retries once by calling lazyLoad again, which re-sends both requests, not only the
                // failed one.
                if (mYuekeRetried) return;
                mYuekeRetried = true;
                lazyLoad();
            }

            @Override
            public void onComplete() {

            }
        });

        // Fetches page mPageIndex with mPageSize items; unlike the class request, a failure here
        // is only logged and never retried.
        mQualityCoursePresenter.getQualityBean(mPageIndex, mPageSize, new NetObserver<AllCourseBean>() {
            @Override
            public void onNext(AllCourseBean bean) {
                if (bean.getCode() != 0) {
                    ToastUtils.show("err");
                    return;
                }
                List<AllCourseBean.DataBean.CategoryListBean> list = bean.getData().getCategoryList();
                Logger.d(list);
                // The adapter keeps the list it is given and redraws every row.
                mQualityCourseAdapter.setDatas(list);
            }

            @Override
            public void onError(ExceptionHandle.ResponseThrowable t) {
                Logger.e(t.message);
            }

            @Override
            public void onComplete() {

            }
        });
    }

    private void initView() {
        // Nested scrolling is turned off so the list does not scroll separately as a nested child.
        mRecyclerView.setLayoutManager(new LinearLayoutManager(getContext(), LinearLayoutManager.VERTICAL, false));
        mRecyclerView.setNestedScrollingEnabled(false);
        mQualityCourseAdapter = new QualityCourseAdapter();
        mRecyclerView.setAdapter(mQualityCourseAdapter);
    }

    @OnClick({R.id.dbv_go_vip_yueke, R.id.tv_more_teacher, R.id.tv_yuke_more_course, R.id.iv_yueke_head, R.id.yueke_more_time})
    public void onClickEvent(View view) {
        switch (view.getId()) {
            case R.id.dbv_go_vip_yueke:
                MobclickAgent.onEvent(getActivity(), "aboutclass_go2class");
                // mYuekeBean is null only after a successful response carried no data; before any
                // response the placeholder bean is non-null, so the details screen opens.
                if (mYuekeBean != null) {
                    IntentManager.getInstance().startActivity(getActivity(), YuekeDetailsActivity.class);
                } else {
                    new CustomDialog(getContext()).setIcon(R.drawable.me_bnt_tel)
                            .setTitle("联系我们")
                            .setTwoButtonStyle(false, true)
                            .setMsg("是否需要选择教材和课程？")
                            .setMsg2Bold(true)
                            .setCancelable(false)
                            .setCanceledOnTouchOutside(false)
                            .setMsg2(getString(R.string.phone_syvotix_show))
                            .setOnLeftListener("不需要", dialog -> {})
                            .setOnRightListener("需要", dialog -> {
                                String phone = getString(R.string.phone_syvotix);
                                try {
                                    PhoneUtils.dial(phone);
                                } catch (Exception e) {
                                    ToastUtils.show("拨号失败, 请手动拨打:\n" + phone);
                                }
                            }).show();
                }
                break;
            case R.id.tv_more_teacher:
                IntentManager.getInstance().startActivity(getActivity(), TeacherActivity.class);
                break;
            case R.id.tv_yuke_more_course:
                IntentManager.getInstance().startActivity(getActivity(), MoreCourseActivity.class);
                MobclickAgent.onEvent(getActivity(), "aboutclass_checkmorecourse");
                break;
            case R.id.yueke_more_time:
                IntentManager.getInstance().startActivity(getActivity(), MyOrderActivity.class);
                break;

        }
    }

    /**
     * Renders at most the first two courses of the latest response; setDatas keeps the caller's
     * list reference and does not copy it.
     */
    class QualityCourseAdapter extends RecyclerView.Adapter<QualityCourseAdapter.MyViewHolder> {

        private List<AllCourseBean.DataBean.CategoryListBean> mDatas = new ArrayList<>();

        public void setDatas(List<AllCourseBean.DataBean.CategoryListBean> datas) {
            this.mDatas = datas;
            notifyDataSetChanged();
        }

        @Override
        public QualityCourseAdapter.MyViewHolder onCreateViewHolder(ViewGroup viewGroup, int viewType) {
            QualityCourseAdapter.MyViewHolder viewHolder = new QualityCourseAdapter.MyViewHolder(LayoutInflater.from(getContext()).inflate(R.layout.item_quality_course, viewGroup, false));
            return viewHolder;
        }

        @Override
        public void onBindViewHolder(QualityCourseAdapter.MyViewHolder myViewHolder, int i) {
            AllCourseBean.DataBean.CategoryListBean bean = mDatas.get(i);
            // Glide loads the course image, applies CustomShapeTransformation with the framed
            // drawable, and places the result in the holder's image view.
            Glide.with(getContext()).load(bean.getImg()).transform(new CustomShapeTransformation(getContext(), R.drawable.initiation_icon_blueframe_tr)).into(myViewHolder.mIvQualityimg);
            myViewHolder.mTvQualityEnglish.setText(bean.getCategoryName());
            myViewHolder.mTvQualityAge.setText(bean.getCrowd());
            myViewHolder.mTvQualityAim.setText(bean.getTextbookDescribe());
            // A fresh listener is set on every bind so that a recycled row opens the course it
            // currently shows; the course id goes to CourseDetailActivity under the key courseId.
            myViewHolder.mLinearLayout.setOnClickListener(v -> {
                Intent intent = new Intent(getContext(), CourseDetailActivity.class);
                intent.putExtra("courseId", bean.getCatID());
                startActivity(intent);
            });
        }

        @Override
        public int getItemCount() {
            // Caps the row count at two; for example, 5 courses give 2 rows, 1 gives 1 and an
            // empty list gives 0.
            return mDatas.size() <= 2 ? mDatas.size() : 2;
        }

        /**
         * Looks up the row's views once when the holder is created, so each bind only sets their
         * content.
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
