/*
 * Shows the trial user's lesson page. Each time the fragment becomes visible, lazyLoad asks
 * TestClassPresenter for the index data. On code 0 it fills the header, progress and
 * remaining-hours views, stores the COID in AppUserInfo, and passes the category list to the inner
 * adapter, which shows at most two courses. The main button and each course row read mData when
 * tapped: any nonzero getIsOverTime shows a purchase dialog leading to BuyMenuAty. Otherwise the
 * main button opens YuekeDetailsActivity or offers a phone call, and a course row opens
 * CourseDetailActivity. Two boolean flags let only one copy of each dialog be open at a time.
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
import com.syvotix.english.children.bean.Child_GetChildIndexByTestUserBean;
import com.syvotix.english.children.manager.IntentManager;
import com.syvotix.english.children.net.ExceptionHandle;
import com.syvotix.english.children.net.NetObserver;
import com.syvotix.english.children.presenter.TestClassPresenter;
import com.syvotix.english.children.index.mine.buy_course.BuyMenuAty;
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

public class YueKeTestUserFragment extends BaseFragment {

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
    @BindView(R.id.aty_home_gsgd_rv)
    RecyclerView mRecyclerView;
    @BindView(R.id.dbv_go_vip_yueke)
    DesignBtnView mGoYueke;
    @BindView(R.id.ll_vip_yueke)
    LinearLayout llVipYueke;

    /**
     * Created in initView during onCreateView; lazyLoad later hands it the server's category list.
     */
    private QualityCourseAdapter mQualityCourseAdapter;
    /**
     * Starts as an empty DataBean in onViewCreated and is replaced on every successful load; the
     * click handlers read it when a tap happens, not when it was loaded.
     */
    private Child_GetChildIndexByTestUserBean.DataBean mData;
    private TestClassPresenter mPresenter;
    /**
     * Guards the contact dialog, and the next flag guards the purchase dialog. Each flag is set
     * just before its dialog shows and is cleared by the left button, the right button and the
     * cancel listener, so every way of closing the dialog allows it to open again.
     */
    private boolean isDialogShow;
    private boolean isTestClassDialogShow;

    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_test_class_yueke, null);
        // Must come before initView, because initView uses the bound mRecyclerView.
        ButterKnife.bind(this, view);
        initView();
        return view;
    }

    @Override
    public void onViewCreated(View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        // lazyLoad uses this presenter, so a load can only run once this has executed.
        mPresenter = new TestClassPresenter(getContext());
        mData = new Child_GetChildIndexByTestUserBean.DataBean();

    }

    @Override
    public void setUserVisibleHint(boolean isVisibleToUser) {
        super.setUserVisibleHint(isVisibleToUser);
        // Only the change to visible triggers a load, and every such change reloads, so the page
        // is refreshed on each return to it.
        if (!isVisibleToUser) return;
        lazyLoad();

    }

    @Override
    @SuppressLint("SetTextI18n")
    protected void lazyLoad() {
        // getContext is null while the fragment is detached, and then no request is made.
        if (getContext() == null) return;
        mPresenter.getChild_GetChildIndexByTestUserBean(new NetObserver<Child_GetChildIndexByTestUserBean>() {
            @Override
            public void onError(ExceptionHandle.ResponseThrowable e) {
                Logger.e(e.getMessage());
                // No immediate retry here; the next switch to visible loads again.
            }

            @Override
            public void onNext(Child_GetChildIndexByTestUserBean bean) {
                // The response can arrive after the fragment has been detached; returning here
                // keeps the code from touching a missing context.
                if (getContext() == null) return;
                int code = bean.getCode();
                switch (code) {
                    case 0:
                        mData = bean.getData();
                        // The avatar URL is the fixed media host with the server's face picture
                        // path appended.
                        ImageUtils.loadHeadImg(getContext(), ("https://media.example" + mData.getFacePic()), mIvHead, AppUserInfo.getChildSex(), false);
                        mTvName.setText(mData.getUserName());
                        mTvTakeCourse.setText(mData.getCatName());
                        mTvCourseTime.setText(mData.getClassTime());
                        mTvCourseTeacher.setText(mData.getFullName());
                        // The same value drives the bar and the label, so 40 sets the bar to 40
                        // and shows "40%".
                        mPgLearnBar.setProgress(mData.getProgressBar());
                        mTvCount.setText(mData.getProgressBar() + "%");
                        // The count is followed by a Chinese unit for class hours, so 5 shows as
                        // "5个课时".
                        mTvTesidueTime.setText(mData.getRemainingClassHour() + "个课时");
                        // Stored globally in AppUserInfo, while the click handler here checks
                        // mData.getCOID() directly.
                        AppUserInfo.setCOID(mData.getCOID());
                        List<Child_GetChildIndexByTestUserBean.DataBean.CategoryListBean> categoryList = mData.getCategoryList();
                        mQualityCourseAdapter.setList(categoryList);
                        break;
                    default:
                        // Any code other than 0 only shows a toast with that code, e.g. 3 gives
                        // "数据异常 (3)". The views and mData keep whatever the last successful load
                        // set.
                        ToastUtils.show("数据异常 (" + code + ")");
                        break;
                }
            }

            @Override
            public void onComplete() {

            }

        });

    }

    private void initView() {
        mRecyclerView.setLayoutManager(new LinearLayoutManager(getContext(), LinearLayoutManager.VERTICAL, false));
        // With nested scrolling off, the list moves with the enclosing scroll container instead of
        // scrolling by itself.
        mRecyclerView.setNestedScrollingEnabled(false);
        mQualityCourseAdapter = new QualityCourseAdapter();
        mRecyclerView.setAdapter(mQualityCourseAdapter);
    }


    @OnClick({R.id.dbv_go_vip_yueke, R.id.tv_more_teacher, R.id.yueke_more_time, R.id.tv_yuke_more_course, R.id.tv_yuke_more_time})
    public void onClickEvent(View view) {
        // Each listed id is matched against a case below; an id with no matching case falls
        // through the switch and the click does nothing.
        switch (view.getId()) {
            case R.id.tv_yuke_more_course:
                IntentManager.getInstance().startActivity(getActivity(), MoreCourseActivity.class);
                MobclickAgent.onEvent(getActivity(), "aboutclass_checkmorecourse");
                break;
            case R.id.tv_more_teacher:
                IntentManager.getInstance().startActivity(getActivity(), TeacherActivity.class);
                break;
            case R.id.yueke_more_time:
                IntentManager.getInstance().startActivity(getActivity(), MyOrderActivity.class);
                break;
            case R.id.dbv_go_vip_yueke:
                MobclickAgent.onEvent(getActivity(), "aboutclass_go2class");
                // mData is null only before onViewCreated; in that case the analytics event is
                // still sent but nothing opens.
                if (mData == null) return;
                // A nonzero value blocks the way to the lesson: the purchase dialog appears
                // instead, and the method returns whatever the COID is.
                if (mData.getIsOverTime() != 0) {
                    // If the purchase dialog is already open, a repeated tap does nothing.
                    if (isTestClassDialogShow) return;
                    isTestClassDialogShow = true;
                    new CustomDialog(getContext())
                            .setIcon(R.drawable.initiation_icon_hedgehog)
                            .setTitle("温馨提示")
                            .setTwoButtonStyle(false, true)
                            .setMsg("成为我们的VIP学员即可解锁更多课程哦! 赶紧加入我们. ")
                            .setMsg2Bold(true)
                            .setCancelable(false)
                            .setCanceledOnTouchOutside(false)
                            .setOnLeftListener("取消", dialog -> isTestClassDialogShow = false)
                            .setOnRightListener("购买套餐", dialog -> {
                                isTestClassDialogShow = false;
                                startActivity(new Intent(getContext(), BuyMenuAty.class));
                            })
                            .setOnCancelListener(dialog -> isTestClassDialogShow = false)
                            .show();
                    return;
                }
                // A nonzero COID leads straight to the booking details; a COID of 0 shows the
                // contact dialog instead.
                if (mData != null && mData.getCOID() != 0) {
                    IntentManager.getInstance().startActivity(getActivity(), YuekeDetailsActivity.class);
                } else {
                    // If the contact dialog is already open, a repeated tap does nothing.
                    if (isDialogShow) return;
                    isDialogShow = true;
                    new CustomDialog(getContext())
                            .setIcon(R.drawable.me_bnt_tel)
                            .setTitle("联系我们")
                            .setTwoButtonStyle(false, true)
                            .setMsg("是否需要选择教材和课程？")
                            .setMsg2Bold(true)
                            .setCancelable(false)
                            .setCanceledOnTouchOutside(false)
                            .setMsg2(getString(R.string.phone_syvotix_show))
                            .setOnLeftListener("不需要", dialog -> isDialogShow = false)
                            .setOnRightListener("需要", dialog -> {
                                isDialogShow = false;
                                // The number to dial comes from a string resource, while the
                                // number shown in the dialog comes from a separate resource
                                // (phone_syvotix_show).
                                String number = getString(R.string.phone_syvotix);
                                // If dialing throws, the failure is caught and the number is shown
                                // in a toast so it can be dialed by hand.
                                try {
                                    PhoneUtils.dial(number);
                                } catch (Exception e) {
                                    ToastUtils.show("拨号失败, 请手动拨打:\n" + number);
                                }
                            })
                            .setOnCancelListener(dialog -> isDialogShow = false)
                            .show();
                }
                break;
        }
    }

    /**
     * Shows the category list from the last successful load. Taps on its rows share the fragment's
     * mData and isTestClassDialogShow with the main button's purchase check.
     */
    class QualityCourseAdapter extends RecyclerView.Adapter<MyViewHolder> {
        private List<Child_GetChildIndexByTestUserBean.DataBean.CategoryListBean> mDatas = new ArrayList<>();

        public void setList(List<Child_GetChildIndexByTestUserBean.DataBean.CategoryListBean> mDatas) {
            // Swaps in the caller's list reference and redraws everything; a null list is allowed,
            // because getItemCount treats it as empty.
            this.mDatas = mDatas;
            notifyDataSetChanged();

        }

        @Override
        public MyViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
            View view = LayoutInflater.from(getContext()).inflate(R.layout.item_quality_course, parent, false);
            return new MyViewHolder(view);
        }

        @Override
        public void onBindViewHolder(MyViewHolder holder, int position) {
            final Child_GetChildIndexByTestUserBean.DataBean.CategoryListBean bean = mDatas.get(position);
            Glide.with(getContext()).load(bean.getImg())
                    .transform(new CustomShapeTransformation(getContext(), R.drawable.initiation_icon_blueframe_tr))
                    .into(holder.mIvQualityimg);
            holder.mTvQualityTitle.setText(bean.getCategoryName());
            holder.mTvQualityAge.setText(bean.getCrowd());
            holder.mTvQualityAim.setText(bean.getTextbookDescribe());

            // Runs the same over-time check as the main button, reading mData when the row is
            // tapped, so it uses the latest loaded state.
            holder.mLinearLayout.setOnClickListener(view -> {
                if (mData.getIsOverTime() != 0) {
                    if (isTestClassDialogShow) return;
                    isTestClassDialogShow = true;
                    new CustomDialog(getContext())
                            .setIcon(R.drawable.initiation_icon_hedgehog)
                            .setTitle("温馨提示")
                            .setTwoButtonStyle(false, true)
                            .setMsg("成为我们的VIP学员即可解锁更多课程哦! 赶紧加入我们. ")
                            .setMsg2Bold(true)
                            .setCancelable(false)
                            .setCanceledOnTouchOutside(false)
                            .setOnLeftListener("取消", dialog -> isTestClassDialogShow = false)
                            .setOnRightListener("购买套餐", dialog -> {
                                isTestClassDialogShow = false;
                                startActivity(new Intent(getContext(), BuyMenuAty.class));
                            })
                            .setOnCancelListener(dialog -> isTestClassDialogShow = false)
                            .show();
                    return;
                }
                Intent intent = new Intent(getContext(), CourseDetailActivity.class);
                // Passes the category's catID to the detail screen under the key "courseId".
                intent.putExtra("courseId", bean.getCatID());
                startActivity(intent);
            });

        }

        @Override
        public int getItemCount() {
            // Caps the count at two, so 5 categories show 2 rows, 1 shows 1, and a null list shows
            // none; onBindViewHolder therefore only sees the first two positions.
            return mDatas == null ? 0 : mDatas.size() > 2 ? 2 : mDatas.size();
        }
    }

    /**
     * Looks up each row's child views once, when the row is inflated, so binding does not search
     * for them again.
     */
    class MyViewHolder extends ViewHolder {
        ImageView mIvQualityimg;
        TextView mTvQualityTitle;
        TextView mTvQualityAge;
        TextView mTvQualityAim;
        LinearLayout mLinearLayout;

        public MyViewHolder(View itemView) {
            super(itemView);
            mIvQualityimg = itemView.findViewById(R.id.iv_quality_img);
            mTvQualityTitle = itemView.findViewById(R.id.tv_quality_title);
            mTvQualityAge = itemView.findViewById(R.id.tv_quality_age);
            mTvQualityAim = itemView.findViewById(R.id.tv_quality_aim);
            mLinearLayout = itemView.findViewById(R.id.ll_quality_course);
        }
    }
}
