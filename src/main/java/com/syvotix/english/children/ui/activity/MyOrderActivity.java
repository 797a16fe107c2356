/*
 * Shows the signed-in user's booked lessons in a vertical list and lets a waiting booking be
 * cancelled. On create the screen binds its views, attaches an OrderAdapter, then asks
 * MyOrderPresenter for the orders. The reply switches LoadingView between its error, empty and
 * content states and hands the lesson list to the adapter. The adapter holds the same list object
 * the activity keeps in mOrderBeans, so removing a cancelled row changes both. After a cancel
 * succeeds, the screen posts a "CancelOrder" event on RxBus so other listeners can refresh.
 */
package com.syvotix.english.children.ui.activity;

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
import com.syvotix.english.children.app.AppUserInfo;
import com.syvotix.english.children.bean.EventMsg;
import com.syvotix.english.children.bean.OrderBean;
import com.syvotix.english.children.bean.RemoveOrderBean;
import com.syvotix.english.children.net.ExceptionHandle;
import com.syvotix.english.children.net.NetObserver;
import com.syvotix.english.children.presenter.MyOrderPresenter;
import com.syvotix.english.children.presenter.RemoveOrderPresenter;
import com.syvotix.english.children.ui.adapter.ViewHolder;
import com.syvotix.english.children.ui.view.CustomDialog;
import com.syvotix.english.children.ui.view.DesignBtnView;
import com.syvotix.english.children.ui.view.LoadingView;
import com.syvotix.english.children.util.RxBus;
import com.syvotix.english.children.util.ToastUtils;
import com.blankj.utilcode.util.ActivityUtils;
import com.blankj.utilcode.util.SPUtils;
import com.jaeger.library.StatusBarUtil;
import com.umeng.analytics.MobclickAgent;

import java.util.ArrayList;
import java.util.List;

public class MyOrderActivity extends BaseActivity {
    @BindView(R.id.rlv_order) RecyclerView mRecyclerView;
    @BindView(R.id.loadingView) LoadingView mLoadingView;


    /**
     * Lesson rows from the last successful load; null until the first reply arrives.
     */
    private List<OrderBean.DataBean.LessonListBean> mOrderBeans;
    private MyOrderPresenter mMyOrderPresenter;
    /**
     * Created anew each time the user confirms a cancellation, not in initData.
     */
    private RemoveOrderPresenter mRemoveOrderPresenter;
    private OrderAdapter mOrderAdapter;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        StatusBarUtil.setTransparent(this);
        setContentView(R.layout.activity_my_order);
        // Binding must follow setContentView so the annotated fields resolve, and initView relies
        // on them.
        ButterKnife.bind(this);
        initView();
        initData();
    }

    private void initView() {
        mRecyclerView.setLayoutManager(new LinearLayoutManager(mContext, LinearLayoutManager.VERTICAL, false));
        mOrderAdapter = new OrderAdapter();
        mRecyclerView.setAdapter(mOrderAdapter);

        // The retry button on the error state reruns the whole load.
        mLoadingView.getViewHolder().mErrorButton.setOnClickListener(v -> initData());
    }

    /**
     * Builds a fresh presenter on every call, so a retry sends a new request instead of reusing
     * the old one.
     */
    private void initData() {
        mMyOrderPresenter = new MyOrderPresenter(mContext);
        mMyOrderPresenter.getMyOrderBean(new NetObserver<OrderBean>() {
            // ERROR is used on failure, CUSTOM for an empty list with its own image and text, and
            // SUCCEED when there are rows.
            @Override public void onError(ExceptionHandle.ResponseThrowable throwable) {mLoadingView.setShowType(LoadingView.ERROR);}

            @Override protected void onStart() {}

            @Override public void onComplete() {}

            @Override public void onNext(OrderBean orderBean) {
                // Expects getData() to be present on success; this same list instance is passed to
                // the adapter below.
                mOrderBeans = orderBean.getData().getLessonList();

                if (mOrderBeans.isEmpty()) {
                    mLoadingView.getViewHolder().mCustomImageView.setImageResource(R.drawable.class_img_fllow);
                    mLoadingView.getViewHolder().mCustomTextView.setText("老师等到花儿都谢了...");
                    mLoadingView.setShowType(LoadingView.CUSTOM);
                } else {
                    mLoadingView.setShowType(LoadingView.SUCCEED);
                }

                // Runs in both branches, so an empty result also clears any rows shown before.
                mOrderAdapter.setDatas(mOrderBeans);
            }
        });
    }

    /**
     * Adapter over lesson rows; mDatas starts as an empty list, so getItemCount returns 0 before
     * the first setDatas.
     */
    class OrderAdapter extends RecyclerView.Adapter<OrderAdapter.MyViewHolder> {
        private List<OrderBean.DataBean.LessonListBean> mDatas = new ArrayList<>();


        /**
         * Keeps the given list by reference instead of copying it, then redraws every row.
         */
        public void setDatas(List<OrderBean.DataBean.LessonListBean> datas) {
            mDatas = datas;
            notifyDataSetChanged();
        }

        @Override public MyViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
            return new MyViewHolder(LayoutInflater.from(MyOrderActivity.this).inflate(R.layout.item_order, parent, false));
        }

        @Override public void onBindViewHolder(MyViewHolder holder, final int position) {
            OrderBean.DataBean.LessonListBean bean = mDatas.get(position);
            holder.mTvOrdername.setText(bean.getFullname());
            // Joins start and end with a dash, e.g. "10:00" and "10:30" show as "10:00—10:30".
            holder.mTvAttendTime.setText(bean.getStart() + "—" + bean.getEnd());

            String tool = bean.getTools();
            // The tools hint appears at most five times in all, across app runs: the counter is
            // kept in SharedPreferences and goes up on each bind of a row whose tool matches one
            // of the two names. With a stored count of 4, the next matching row shows the hint and
            // stores 5; every later row hides it.
            SPUtils spUtils = SPUtils.getInstance("A-Classroom");
            String aclass = "A-Classroom";
            String obnovex = "ObnoVex";
            int times = spUtils.getInt("ClassToolsStudyAty", 0);
            if (times < 5 && (aclass.equals(tool) || obnovex.equals(tool))) {
                times++;
                spUtils.put("ClassToolsStudyAty", times);
                holder.viewClassTools.setVisibility(View.VISIBLE);
            } else {
                holder.viewClassTools.setVisibility(View.GONE);
            }

            holder.mTvTool.setText(tool);
            holder.mTvClassroom.setText(bean.getCtools());

            // Flag 1 and 3 hide the cancel button and differ only in background; flag 2 shows it
            // and wires the cancel dialog. Any other value leaves the recycled holder's earlier
            // background and button state.
            switch (bean.getFlag()) {
                case 1:
                    holder.mLinearLayout.setBackground(getResources().getDrawable(R.drawable.yijieshu));
                    holder.mBtnordercancel.setVisibility(View.GONE);
                    break;
                case 2:
                    holder.mLinearLayout.setBackground(getResources().getDrawable(R.drawable.dengdai));
                    holder.mBtnordercancel.setVisibility(View.VISIBLE);
                    // The click opens a two-button confirm dialog; only the right button sends the
                    // cancel request.
                    holder.mBtnordercancel.setOnClickListener(v -> {
                        MobclickAgent.onEvent(mContext, "order_cancle");//友盟统计事件
                        new CustomDialog(mContext)
                                .setIcon(R.drawable.initiation_icon_hedgehog)
                                .setTitle("取消预约")
                                .setTwoButtonStyle(true, false)
                                .setMsg("确定取消预约课程吗？").setMsg2Bold(true)
                                .setOnLeftListener("取消", dialog -> dialog.dismiss())
                                .setOnRightListener("确定", mCustomDialog -> {
                                    MobclickAgent.onEvent(mContext, "order_confirmcancle");//友盟统计事件
                                    mRemoveOrderPresenter = new RemoveOrderPresenter(mContext);
                                    // The lesson id comes from the row index captured when this
                                    // view was bound.
                                    String lsNO = mDatas.get(position).getId() + "";
                                    mRemoveOrderPresenter.getRemoveOrderBean(lsNO, new NetObserver<RemoveOrderBean>() {
                                        // The progress dialog spans the request; both completion
                                        // and error close it.
                                        @Override protected void onStart() { showProgressDialog(); }

                                        @Override public void onComplete() { dismissProgressDialog(); }

                                        @Override public void onError(ExceptionHandle.ResponseThrowable throwable) { dismissProgressDialog(); }

                                        @Override public void onNext(RemoveOrderBean removeOrderBean) {
                                            int code = removeOrderBean.getCode();
                                            ToastUtils.show(removeOrderBean.getMsg());
                                            // The server message is toasted either way; only code
                                            // 0 removes the row locally and tells other listeners.
                                            if (code == 0) {
                                                mDatas.remove(position);
                                                notifyDataSetChanged();
                                                RxBus.getInstance().post(new EventMsg<>("CancelOrder", null));
                                            }
                                        }
                                    });
                                })
                        .show();
                    });
                    break;
                case 3:
                    holder.mLinearLayout.setBackground(getResources().getDrawable(R.drawable.weishangke));
                    holder.mBtnordercancel.setVisibility(View.GONE);
                    break;
            }

            // Users at VIP level 3 get no cancel button, overriding the choice made from the flag.
            if (AppUserInfo.getIS_VIP() == 3) {
                holder.mBtnordercancel.setVisibility(View.GONE);
            }

        }

        /**
         * Returns 0 if a null list was passed to setDatas.
         */
        @Override public int getItemCount() {return mDatas == null ? 0 : mDatas.size();}

        class MyViewHolder extends ViewHolder {
            TextView mTvOrdername;
            TextView mTvAttendTime;
            TextView mTvTool;
            TextView mTvClassroom;
            View viewClassTools;
            LinearLayout mLinearLayout;
            DesignBtnView mBtnordercancel;

            public MyViewHolder(View itemView) {
                super(itemView);
                viewClassTools = itemView.findViewById(R.id.v_tools);
                // Tapping the tools hint opens ClassToolsStudyAty; the listener is set once per
                // holder because it does not depend on the row.
                viewClassTools.setOnClickListener(view -> ActivityUtils.startActivity(ClassToolsStudyAty.class));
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
