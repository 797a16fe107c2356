/*
 * Shows the reservation list and lets a waiting reservation be cancelled. onCreate binds the
 * views, sets up the list and asks the presenter for reservations. The presenter answers through
 * onSucceed, onFail or onErr with request code 0, and these switch the loading view between its
 * loading, custom, error and content states. The inner adapter draws each lesson. For flag 2 rows
 * it opens a confirmation dialog that calls the presenter's cancel request with its own observer,
 * then removes the row and posts an event on success. Once data arrives, mOrderBeans and the
 * adapter's list are the same object, so a removal shows up in both.
 */
package com.syvotix.english.children.index.mine.reservation;

import android.os.Bundle;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.syvotix.english.children.R;
import com.syvotix.english.children.base.BaseActivity;
import com.syvotix.english.children.bean.EventMsg;
import com.syvotix.english.children.bean.token_version.BaseBean;
import com.syvotix.english.children.bean.token_version.GetStudentReservation;
import com.syvotix.english.children.net.SyvotixObserver;
import com.syvotix.english.children.ui.adapter.ViewHolder;
import com.syvotix.english.children.ui.view.CustomDialog;
import com.syvotix.english.children.ui.view.DesignBtnView;
import com.syvotix.english.children.ui.view.LoadingView;
import com.syvotix.english.children.util.RxBus;
import com.syvotix.english.children.util.ToastUtils;
import com.blankj.utilcode.util.ActivityUtils;
import com.blankj.utilcode.util.BarUtils;
import com.blankj.utilcode.util.ColorUtils;
import com.blankj.utilcode.util.SPUtils;
import com.sensorsdata.analytics.android.sdk.SensorsDataAutoTrackHelper;
import com.umeng.analytics.MobclickAgent;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * desc   : 我的预约
 */
public class MyReservationActivity extends BaseActivity<MyReservationPresenter> implements MyReservationView {
    @BindView(R.id.rlv_order)
    RecyclerView mRecyclerView;
    @BindView(R.id.loadingView)
    LoadingView mLoadingView;

    private OrderAdapter mOrderAdapter;
    /**
     * Set from the last successful response and handed to the adapter by reference; onFail reads
     * it to decide whether anything is already on screen.
     */
    private List<GetStudentReservation.LessonListBean> mOrderBeans;

    @Override
    protected MyReservationPresenter createPresenter() {
        return new MyReservationPresenter(this);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_my_order);
        BarUtils.setStatusBarColor(getActivity(), ColorUtils.getColor(R.color.colorPrimarySecond));
        // Binding must come after setContentView so the views exist, and before initView, which
        // uses mRecyclerView and mLoadingView; in any other order those fields are still null when
        // used.
        ButterKnife.bind(this);
        initView();
        initData();
    }

    private void initView() {
        mRecyclerView.setLayoutManager(new LinearLayoutManager(mContext, LinearLayoutManager.VERTICAL, false));
        mOrderAdapter = new OrderAdapter();
        mRecyclerView.setAdapter(mOrderAdapter);

        // The custom-state and error-state buttons both rerun the same request, so an empty list,
        // a failure and an error can all be reloaded from the loading view.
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
        // LOADING is shown before the request so the old state does not stay up while it runs; one
        // of the three callbacks then replaces it.
        mLoadingView.setShowType(LoadingView.LOADING);
        mPresenter.GetStudentReservation();
    }

    @Override
    public void onSucceed(int requestCode, Object obj) {
        switch (requestCode) {
            case 0:
                try {
                    // A response of the wrong type throws on the cast, and a null lesson list
                    // throws on isEmpty; the catch then hands either case to onFail as if the
                    // request had failed.
                    mOrderBeans = ((GetStudentReservation) obj).getLessonList();
                    // For example, an empty lesson list shows CUSTOM but is still passed to the
                    // adapter, which then draws zero rows.
                    if (mOrderBeans.isEmpty()) mLoadingView.setShowType(LoadingView.CUSTOM);
                    else mLoadingView.setShowType(LoadingView.SUCCEED);
                    mOrderAdapter.setDatas(mOrderBeans);
                } catch (Exception e) {
                    e.printStackTrace();
                    onFail(requestCode, null);
                }
                break;
        }
    }

    @Override
    public void onFail(int requestCode, Object obj) {
        switch (requestCode) {
            case 0:
                // CUSTOM is shown only when nothing is loaded, so a failed reload keeps the rows
                // already on screen.
                if (mOrderBeans == null || mOrderBeans.isEmpty()) {
                    mLoadingView.setShowType(LoadingView.CUSTOM);
                }
                break;
        }
    }

    @Override
    public void onErr(int requestCode, Object errMsg) {
        switch (requestCode) {
            case 0:
                // Unlike onFail, the error state replaces the view even when rows were already
                // loaded.
                mLoadingView.setShowType(LoadingView.ERROR);
                break;
        }
    }

    class OrderAdapter extends RecyclerView.Adapter<OrderAdapter.MyViewHolder> {

        /**
         * Starts as an empty list so getItemCount returns 0 before the first response arrives.
         */
        List<GetStudentReservation.LessonListBean> mDatas = new ArrayList<>();

        public void setDatas(List<GetStudentReservation.LessonListBean> datas) {
            // Keeps the caller's list instead of copying it, so a row removed after a cancel is
            // also gone from the activity's mOrderBeans.
            mDatas = datas;
            notifyDataSetChanged();
        }

        @Override
        public MyViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
            return new MyViewHolder(LayoutInflater.from(MyReservationActivity.this).inflate(R.layout.item_order, parent, false));
        }

        @Override
        public void onBindViewHolder(final MyViewHolder holder, final int position) {
            GetStudentReservation.LessonListBean mOrderBean = mDatas.get(position);
            holder.mTvOrdername.setText(mOrderBean.getFullname());
            holder.mTvAttendTime.setText(mOrderBean.getStart() + "—" + mOrderBean.getEnd());
            String tool = mOrderBean.getTools();
            // The count is kept in shared preferences and shared by every row and every visit, so
            // the tools link appears on at most five binds in total, rebinds while scrolling
            // included, and never again after that.
            int clickNum = SPUtils.getInstance("A-Classroom").getInt("ClassToolsStudyAty", 0);
            // Only rows whose tool matches one of the two listed names can show the link; with a
            // stored count of 4, such a row shows it and saves 5, and from then on every row hides
            // it.
            if (clickNum < 5 && ("A-Classroom".equals(tool) || "ObnoVex".equals(tool))) {
                SPUtils.getInstance("A-Classroom").put("ClassToolsStudyAty", ++clickNum);
                holder.viewClassTools.setVisibility(View.VISIBLE);
            } else {
                holder.viewClassTools.setVisibility(View.GONE);
            }
            holder.mTvTool.setText(tool);
            holder.mTvClassroom.setText(mOrderBean.getCtools());

            // Only flag 2 shows a cancel button; flags 1 and 3 set their own background and hide
            // the button.
            switch (mOrderBean.getFlag()) {
                case 1:
                    holder.mLinearLayout.setBackground(getResources().getDrawable(R.drawable.yijieshu));
                    holder.mBtnordercancel.setVisibility(View.GONE);
                    break;
                case 2:
                    holder.mLinearLayout.setBackground(getResources().getDrawable(R.drawable.dengdai));
                    holder.mBtnordercancel.setVisibility(View.VISIBLE);
                    // The listener is set again on every bind, so it uses the position from the
                    // latest binding of this holder.
                    holder.mBtnordercancel.setOnClickListener(v -> {
                        MobclickAgent.onEvent(mContext, "order_cancle");
                        new CustomDialog(mContext)
                                .setIcon(R.drawable.initiation_icon_hedgehog)
                                .setTitle("取消预约")
                                .setTwoButtonStyle(true, false)
                                .setMsg("确定取消预约课程吗？")
                                .setMsg2Bold(true)
                                .setOnLeftListener("取消", d -> d.dismiss())
                                .setOnRightListener("确定", d -> {
                                    MobclickAgent.onEvent(mContext, "order_confirmcancle");
                                    // The reservation id is read from the row when the user
                                    // confirms and is sent as clid.
                                    String clid = mDatas.get(position).getId() + "";
                                    // This observer goes through the presenter, so the result of
                                    // this row's cancel is handled here rather than in onSucceed.
                                    mPresenter.Child_CancelCourse(clid, new SyvotixObserver<Object>(false) {
                                        @Override
                                        protected void onStart() {
                                            // showProgress here and hideProgress in onComplete
                                            // bracket the request.
                                            showProgress();
                                        }

                                        @Override
                                        public void onSuccess(Object o) {}

                                        @Override
                                        public void onNext(BaseBean<Object> data) {
                                            super.onNext(data);
                                            // Only errorCode 0 removes the row; any other code
                                            // leaves the list as it is, and the server message is
                                            // shown as a toast in both cases.
                                            int code = data.getErrorCode();
                                            ToastUtils.show(data.getMsg());
                                            Map map = new HashMap();
                                            String teacher_id = mDatas.get(position).getId() + "";
                                            String teacher_name = mDatas.get(position).getFullname() + "";
                                            String book_time = mDatas.get(position).getStart() + " " + mDatas.get(position).getEnd();
                                            String class_tool = mDatas.get(position).getCtools() + "";
                                            map.put("teacher_id", teacher_id);
                                            map.put("teacher_name", teacher_name);
                                            map.put("book_time", book_time);
                                            map.put("class_tool", class_tool);
                                            if (code == 0) {
                                                map.put("is_success", "是");
                                                // Because mDatas and mOrderBeans are one list, this
                                                // also shrinks mOrderBeans; notifyDataSetChanged
                                                // then redraws every row.
                                                mDatas.remove(position);
                                                notifyDataSetChanged();
                                                // Tells RxBus subscribers of "CancelOrder" that a
                                                // reservation was dropped; the event carries no
                                                // payload.
                                                RxBus.getInstance().post(new EventMsg<Object>("CancelOrder", null));
                                            } else {
                                                map.put("is_success", "否");
                                                map.put("failure_reason", data.getMsg() + "");
                                            }
                                        }

                                        @Override
                                        public void onError(Exception e) {}

                                        @Override
                                        public void onComplete() {
                                            hideProgress();
                                        }
                                    });
                                }).show();
                        SensorsDataAutoTrackHelper.trackViewOnClick(v);
                    });
                    break;
                case 3:
                    holder.mLinearLayout.setBackground(getResources().getDrawable(R.drawable.weishangke));
                    holder.mBtnordercancel.setVisibility(View.GONE);
                    break;
            }
        }

        @Override
        public int getItemCount() {
            // Guards against null so that a null list passed to setDatas gives no rows instead of
            // throwing.
            return mDatas == null ? 0 : mDatas.size();
        }


        class MyViewHolder extends ViewHolder {
            View viewClassTools;
            TextView mTvOrdername;
            TextView mTvAttendTime;
            TextView mTvTool;
            TextView mTvClassroom;
            LinearLayout mLinearLayout;
            DesignBtnView mBtnordercancel;

            /**
             * Views are looked up once per holder; the tools link opens ClassToolsStudyAty
             * whatever row it sits in, so its listener is set here instead of on each bind.
             */
            public MyViewHolder(View itemView) {
                super(itemView);
                viewClassTools = itemView.findViewById(R.id.v_tools);
                viewClassTools.setOnClickListener(v -> {
                    ActivityUtils.startActivity(ClassToolsStudyAty.class);
                    SensorsDataAutoTrackHelper.trackViewOnClick(v);
                });
                mTvOrdername = itemView.findViewById(R.id.tv_order_name);
                mTvAttendTime = itemView.findViewById(R.id.tv_attend_time);
                mTvTool = itemView.findViewById(R.id.tv_tool);
                mTvClassroom = itemView.findViewById(R.id.tv_classroom);
                mLinearLayout = itemView.findViewById(R.id.ll_order);
                mBtnordercancel = itemView.findViewById(R.id.dbv_order_cancel);
            }
        }
    }
}
