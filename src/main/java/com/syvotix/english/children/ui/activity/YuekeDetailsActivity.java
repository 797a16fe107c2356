/*
 * Runs the screen for booking a class through a chain of choices: teacher, then date, then time
 * slot, then class tool, then submit. Each step is loaded from the presenter only after the one
 * before it is picked, and its section stays hidden until then. The activity and its four inner
 * adapters share the selection fields: adapters read them to draw the highlight and write them on
 * click. Picking an earlier step clears every later choice and hides the later sections. A
 * successful booking either resets the chain for another booking or opens the orders screen.
 */
package com.syvotix.english.children.ui.activity;

import android.annotation.SuppressLint;
import android.content.Context;
import android.os.Bundle;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.ScrollView;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.syvotix.english.children.R;
import com.syvotix.english.children.app.AppUserInfo;
import com.syvotix.english.children.bean.EventMsg;
import com.syvotix.english.children.bean.YuekeDetailsDate;
import com.syvotix.english.children.bean.YuekeDetailsHead;
import com.syvotix.english.children.bean.YuekeDetailsTime;
import com.syvotix.english.children.bean.YuekeDetailsTool;
import com.syvotix.english.children.bean.YuekeSubmitBean;
import com.syvotix.english.children.manager.IntentManager;
import com.syvotix.english.children.net.ExceptionHandle;
import com.syvotix.english.children.net.NetObserver;
import com.syvotix.english.children.presenter.YuekeDetailsPresenter;
import com.syvotix.english.children.ui.adapter.ViewHolder;
import com.syvotix.english.children.ui.view.CircleImageView;
import com.syvotix.english.children.ui.view.CustomDialog;
import com.syvotix.english.children.ui.view.DesignBtnView;
import com.syvotix.english.children.ui.view.FlowTagLayout;
import com.syvotix.english.children.util.RxBus;
import com.syvotix.english.children.util.ToastUtils;
import com.blankj.utilcode.util.PhoneUtils;
import com.blankj.utilcode.util.SPUtils;
import com.jaeger.library.StatusBarUtil;
import com.orhanobut.logger.Logger;
import com.umeng.analytics.MobclickAgent;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.List;

/**
 * The selection state lives on the activity, not in the adapters, so the submit handler and the
 * reset paths can see every choice in one place.
 */
public class YuekeDetailsActivity extends BaseActivity {
    @BindView(R.id.tools_flow_layout)
    FlowTagLayout mReasonFlowTag;
    @BindView(R.id.dsv_teacher)
    RecyclerView mTeacher;
    @BindView(R.id.rlv_date)
    RecyclerView mRecyclerViewDate;
    @BindView(R.id.rlv_time)
    RecyclerView mRecyclerViewTime;
    @BindView(R.id.ll_yueke_date)
    RelativeLayout mLlDate;
    @BindView(R.id.ll_yueke_time)
    RelativeLayout mLlTime;
    @BindView(R.id.ll_yueke_tool)
    LinearLayout mLlTool;
    @BindView(R.id.dbv_yueke_submit)
    DesignBtnView mBtnSubmit;
    @BindView(R.id.layout_container)
    ScrollView mViewContainer;
    @BindView(R.id.layout_empty)
    View mViewEmpty;
    @BindView(R.id.tv_contact)
    TextView mTvContanct;

    /**
     * TeacherAdapter, DateAdapter and TimeAdapter are bound in initView before any data arrives,
     * so their setDatas calls only swap lists and redraw.
     */
    TeacherAdapter mTeacherAdapter;
    DateAdapter mDateAdapter;
    TimeAdapter mTimeAdapter;
    private ToolAdapter mToolAdapter;

    YuekeDetailsPresenter mYuekeDetailsPresenter;
    /**
     * Read once when the activity is built; when it is 0, getToolsAndDates loads nothing and the
     * submit handler stops at its second check.
     */
    private int COID = AppUserInfo.getCOID();
    /**
     * The TUID of the chosen teacher; 0 means none is chosen, which the submit handler and
     * getToolsAndDates both treat as "not ready".
     */
    int tuidSelected;
    private String SelecDate;
    private String SelectTime;
    /**
     * The tool id that is chosen; 0 counts as "no tool" in the submit check, and ToolAdapter
     * compares it with each tag's id to draw the highlight.
     */
    private int ClassTools;
    private String classToolsName;
    /**
     * Date and hour joined by TimeAdapter's click handler; this, not SelectTime, is the value sent
     * with the booking.
     */
    private String dateortime;
    /**
     * Filled by getTools and read directly by ToolAdapter and the tag click handler, so the flow
     * layout draws whatever is in this list when it is next refreshed.
     */
    List<YuekeDetailsTool.DataBean> tools = new ArrayList<>();
    /**
     * The "last" fields start at -1 and the "checked" fields at -3, so the first tap on any
     * position 0 or above never matches the stored value and is always handled as a new choice.
     */
    int teacherTuidSelectedlast = -1;
    int toolchecked = -3;
    int toolcheckedlast = -1;
    int dateChecked = -3;
    int dateCheckedlast = -1;
    int timeChecked = -3;
    int timeCheckedlast = -1;

    /**
     * Binds the views, builds the adapters, starts the teacher load, and then attaches the submit
     * handler that checks the choices in a fixed order before booking.
     */
    @Override protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        StatusBarUtil.setTransparent(this);
        setContentView(R.layout.activity_yueke_details);
        ButterKnife.bind(this);
        initView();
        initData();
        mBtnSubmit.setOnClickListener(v -> {
            MobclickAgent.onEvent(mContext, "aboutclass_confirmtryclass");
            // The checks run one at a time, so the user sees only the first missing choice; the
            // time is checked before the date because it can only be picked after a date.
            if (tuidSelected == 0) {
                ToastUtils.show("请选择老师");
            } else if(COID==0){
                ToastUtils.show("");
            } else if (TextUtils.isEmpty(SelectTime)) {
                ToastUtils.show("请选择时间");
            } else if (TextUtils.isEmpty(SelecDate)) {
                ToastUtils.show("请选择日期");
            } else if (ClassTools == 0) {
                ToastUtils.show("请选择工具");
            }else{
                // Only the tool id is stored on tap, so its display name is looked up here in the
                // loaded tools; if no id matches, classToolsName keeps its earlier value.
                for(YuekeDetailsTool.DataBean bean:tools){
                    if(bean.getClassTools()==(ClassTools)){
                        classToolsName=bean.getClassToolsName();
                        break;
                    }
                }
                // The booking is sent with the user id, the teacher TUID, the joined date and
                // hour, and the tool id, all as strings.
                mYuekeDetailsPresenter.getYuekesubmitBean(new NetObserver<YuekeSubmitBean>() {
                    @Override protected void onStart() {
                        showProgressDialog();
                    }

                    @Override public void onError(ExceptionHandle.ResponseThrowable e) {
                        dismissProgressDialog();
                        ToastUtils.show("网络错误, 请重试");
                    }

                    @Override public void onNext(YuekeSubmitBean bean) {
                        // A nonzero top-level code returns with no message; the progress dialog is
                        // still closed in onComplete.
                        if (bean.getCode() != 0) return;
                        // Posted before the result code is checked, so subscribers to this key are
                        // told on every well-formed reply, whether the booking succeeded or
                        // failed.
                        RxBus.getInstance().post(new EventMsg<>("ChangeYueKeInfo", null));
                        // Only the two result strings are handled; any other value leaves the
                        // screen as it is with no message.
                        switch (bean.getData().getCode()) {
                            case "success":
                                // the A-Classroom hint is shown for the first five bookings only
                                int value = SPUtils.getInstance("A-Classroom").getInt("A-Classroom", 0);
                                String str;
                                // The stored count only grows here. For example, with a stored 4
                                // and a matching tool name, the long hint shows and 5 is saved; on
                                // the next booking 5 is not below 5, so the short prompt shows.
                                if (value < 5 && ("A-Classroom".equals(classToolsName)||"ObnoVex".equals(classToolsName))) {
                                    str = "预定成功！您可以在“我的”->“我的预约”查看A-Classroom教学视频！是否还需继续约课？";
                                    SPUtils.getInstance("A-Classroom").put("A-Classroom", ++value);
                                } else {
                                    str = "是否还需继续约课？";
                                }
                                new CustomDialog(mContext)
                                        .setIcon(R.drawable.initiation_icon_hedgehog)
                                        .setTitle("约课成功！")
                                        .setTwoButtonStyle(true)
                                        .setMsg(str)
                                        .setOnLeftListener("需要", dialog -> {
                                            // The "book again" path clears the teacher and all
                                            // later choices and hides every section below the
                                            // teacher list, so the user starts again from the
                                            // first step.
                                            tuidSelected = 0;
                                            mTeacherAdapter.notifyDataSetChanged();
                                            SelectTime = SelecDate = null;
                                            ClassTools = 0;
                                            // Resetting teacherTuidSelectedlast to -1 here lets a
                                            // tap on the same teacher count as a new choice and
                                            // reload its dates.
                                            initSelections();
                                            mLlDate.setVisibility(View.GONE);
                                            mLlTime.setVisibility(View.GONE);
                                            mLlTool.setVisibility(View.GONE);
                                            mBtnSubmit.setVisibility(View.GONE);
                                        })
                                        .setOnRightListener("不需要", v1 -> {
                                            // The "no" path opens the orders screen and closes
                                            // this one, so the booking screen is not left on the
                                            // back stack.
                                            IntentManager.getInstance().startActivity(mContext, MyOrderActivity.class);
                                            finish();
                                        })
                                        .show();
                                break;
                            case "faild":
                                ToastUtils.show(bean.getData().getMsg());
                                break;
                        }
                    }

                    @Override public void onComplete() {
                        dismissProgressDialog();
                    }
                },String.valueOf(COID),String.valueOf(tuidSelected),String.valueOf(dateortime),String.valueOf(ClassTools));
            }
        });
    }

    /**
     * Sets the teacher list to scroll horizontally and the date and time lists to three-column
     * grids, then wires the tool tags.
     */
    private void initView() {
        mTeacher.setLayoutManager(new LinearLayoutManager(this, LinearLayoutManager.HORIZONTAL, false));
        mTeacherAdapter = new TeacherAdapter();
        mTeacher.setAdapter(mTeacherAdapter);

        // Nested scrolling is turned off on both grids because they sit inside the ScrollView,
        // which does the scrolling.
        mRecyclerViewDate.setLayoutManager(new GridLayoutManager(mContext, 3));
        mRecyclerViewDate.setNestedScrollingEnabled(false);
        mRecyclerViewDate.setAdapter(mDateAdapter = new DateAdapter());

        mRecyclerViewTime.setLayoutManager(new GridLayoutManager(mContext, 3));
        mRecyclerViewTime.setNestedScrollingEnabled(false);
        mRecyclerViewTime.setAdapter(mTimeAdapter = new TimeAdapter());

        mToolAdapter = new ToolAdapter(this);
        mReasonFlowTag.setAdapter(mToolAdapter);
        // The tag position indexes the shared tools list; any exception, such as a stale position
        // after the list was replaced, is swallowed and the tap does nothing.
        mReasonFlowTag.setOnTagClickListener((parent, view, position) -> {
            try {
                ClassTools = tools.get(position).getClassTools();
                // The tag redraw and the submit button appear only when the chosen tool id differs
                // from the last one, so tapping the same tag twice does nothing the second time.
                if (ClassTools != toolcheckedlast) {
                    toolcheckedlast = ClassTools;
                    mToolAdapter.notifyDataSetChanged();
                    mBtnSubmit.setVisibility(View.VISIBLE);
                }
            } catch (Exception e) {
            }
        });

        // After every layout pass the container scrolls to the bottom, so a section that has just
        // been shown, such as times or tools, scrolls into view.
        mViewContainer.getViewTreeObserver().addOnGlobalLayoutListener(() -> mViewContainer.post(() -> {
            mViewContainer.fullScroll(View.FOCUS_DOWN);
        }));
    }

    /**
     * Puts the date, time and teacher markers back to their unset values so the next tap in each
     * list counts as a new choice; the text selections are cleared by the callers.
     */
    private void initSelections() {
        teacherTuidSelectedlast = -1;
        dateChecked = -3;
        dateCheckedlast = -1;
        timeChecked = -3;
        timeCheckedlast = -1;
        ClassTools = -3;
    }

    /**
     * Creates the presenter and loads the teacher list; the call to getToolsAndDates at the end
     * returns at once on first launch, because no teacher is chosen yet.
     */
    protected void initData() {
        mYuekeDetailsPresenter = new YuekeDetailsPresenter(mContext);
        mYuekeDetailsPresenter.getTeacherheadBean(new NetObserver<YuekeDetailsHead>() {
            @Override protected void onStart() {
                showProgressDialog();
            }

            // A failed teacher load closes the screen, since none of the later steps can run
            // without a teacher.
            @Override public void onError(ExceptionHandle.ResponseThrowable e) {
                dismissProgressDialog();
                ToastUtils.show("网络错误, 请重试");
                finish();
            }

            @Override public void onNext(YuekeDetailsHead bean) {
                // A null body, a nonzero code or an empty list all swap the form for the empty
                // view, whose contact link tries to dial the phone number in the string resources.
                if (bean == null || bean.getCode() != 0 || bean.getData() == null || bean.getData().isEmpty()) {
                    mViewContainer.setVisibility(View.GONE);
                    mViewEmpty.setVisibility(View.VISIBLE);
                    mTvContanct.setOnClickListener(v -> {
                        String phone = getString(R.string.phone_syvotix);
                        try {
                            PhoneUtils.dial(phone);
                        } catch (Exception e) {
                            // If dialing throws, the number is shown in a toast so the user can
                            // dial it by hand.
                            ToastUtils.show("拨号失败, 请手动拨打:\n" + phone);
                        }
                    });
                    return;
                }
                mViewContainer.setVisibility(View.VISIBLE);
                mViewEmpty.setVisibility(View.GONE);
                // Only the teacher list is filled here; dates load after a teacher is tapped.
                mTeacherAdapter.setDatas(bean.getData());
            }

            @Override public void onComplete() {
                dismissProgressDialog();
            }
        });
        // Chooses no teacher itself, so on first launch this call loads nothing.
        getToolsAndDates();
    }

    /**
     * Loads the chosen teacher's dates; on success it also starts the tool load and shows only the
     * dates whose isfull flag is 0.
     */
    private void getDates() {
        mYuekeDetailsPresenter.getYuekeDateBean(new NetObserver<YuekeDetailsDate>() {
            @Override protected void onStart() {
                showProgressDialog();
            }

            @Override public void onError(ExceptionHandle.ResponseThrowable e) {
                dismissProgressDialog();
            }

            @Override public void onNext(YuekeDetailsDate bean) {
                // A nonzero code and an empty list are handled the same way: the date section is
                // hidden and a "no classes to book" toast shows.
                if (bean.getCode() != 0) {
                    mLlDate.setVisibility(View.GONE);
                    ToastUtils.show("当前老师没有课程可约");
                    return;
                }
                if (bean.getData() == null || bean.getData().isEmpty()) {
                    mLlDate.setVisibility(View.GONE);
                    ToastUtils.show("当前老师没有课程可约");
                    return;
                }
                mLlDate.setVisibility(View.VISIBLE);
                // Tools are fetched here, as soon as dates exist, but the tags are only redrawn
                // when a time is picked in TimeAdapter.
                getTools();
                // Full dates are dropped, so the positions that DateAdapter stores in dateChecked
                // index this filtered list, not the server list.
                List<YuekeDetailsDate.DateBean> list = new ArrayList<>();
                for (YuekeDetailsDate.DateBean dateBean : bean.getData()) {
                    if (dateBean.getIsfull() == 0) {
                        list.add(dateBean);
                    }
                }
                mDateAdapter.setDatas(list);
            }

            @Override public void onComplete() {
                dismissProgressDialog();
            }
        },String.valueOf(COID),String.valueOf(tuidSelected));
    }

    /**
     * Replaces the shared tools list with the teacher's tools; on a bad code or an empty list the
     * tool section is hidden and the old list is kept.
     */
    private void getTools() {
        mYuekeDetailsPresenter.getYuekeToolsBean(new NetObserver<YuekeDetailsTool>() {
            @Override protected void onStart() {
                showProgressDialog();
            }

            @Override public void onError(ExceptionHandle.ResponseThrowable e) {
                dismissProgressDialog();
            }

            @Override public void onNext(YuekeDetailsTool bean) {
                if (bean.getCode() != 0) {
                    mLlTool.setVisibility(View.GONE);
                    ToastUtils.show("数据异常");
                    return;
                }
                if (bean.getData() == null || bean.getData().isEmpty()) {
                    mLlTool.setVisibility(View.GONE);
                    ToastUtils.show("数据异常");
                    return;
                }
                // Clear then addAll keeps the same list object, which ToolAdapter and the tag
                // click handler read directly.
                tools.clear();
                tools.addAll(bean.getData());
            }

            @Override public void onComplete() {
                dismissProgressDialog();
            }
        },String.valueOf(tuidSelected));
    }


    /**
     * Loads the time slots for the chosen user, teacher and date; on any failure the time section
     * is hidden.
     */
    private void getTimes() {
        mYuekeDetailsPresenter.getYuekeTimeBean(new NetObserver<YuekeDetailsTime>() {
            @Override protected void onStart() {
                showProgressDialog();
            }

            @Override public void onError(ExceptionHandle.ResponseThrowable e) {
                dismissProgressDialog();
                ToastUtils.show("网络错误, 请重试");
                mLlTime.setVisibility(View.GONE);
            }

            @Override public void onNext(YuekeDetailsTime bean) {
                if (bean.getCode() != 0) {
                    ToastUtils.show("数据异常");
                    mLlTime.setVisibility(View.GONE);
                    return;
                }
                if (bean.getData() == null || bean.getData().isEmpty()) {
                    ToastUtils.show("数据异常");
                    mLlTime.setVisibility(View.GONE);
                    return;
                }
                Logger.t("yuekeDetailsTime").d(bean.getData().size() + " \n" + bean.getData());
                mTimeAdapter.setDatas(bean.getData());
            }

            @Override public void onComplete() {
                dismissProgressDialog();
            }
        },String.valueOf(COID),String.valueOf(tuidSelected),String.valueOf(SelecDate));
    }

    /**
     * Loads dates only when both the user id and a teacher are set; either one being 0 makes this
     * do nothing.
     */
    private void getToolsAndDates() {
        if (COID == 0){
            return;
        }
        if(tuidSelected == 0){
            return;
        }
        getDates();
    }

    private void getDatesAndTools() {

    }

    /**
     * Shows the teachers in a horizontal row and starts the whole selection chain when a different
     * teacher is tapped.
     */
    class TeacherAdapter extends RecyclerView.Adapter<TeacherAdapter.MyViewHolder> {
        private List<YuekeDetailsHead.DataBean> mDatas = new ArrayList<>();

        public void setDatas(List<YuekeDetailsHead.DataBean> datas) {
            mDatas = datas;
            notifyDataSetChanged();
        }

        @Override public TeacherAdapter.MyViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
            return new MyViewHolder(LayoutInflater.from(YuekeDetailsActivity.this).inflate(R.layout.item_teacher_yueke, parent, false));
        }

        /**
         * The name is drawn with a fixed placeholder image, and the selection ring is set when
         * this teacher's TUID equals tuidSelected.
         */
        @SuppressLint("SetTextI18n") @Override public void onBindViewHolder(TeacherAdapter.MyViewHolder holder, int position) {
            YuekeDetailsHead.DataBean bean = mDatas.get(position);
            holder.mTextView.setText( bean.getFullName()+"");
            bean.getTutorPic();
            if (tuidSelected == bean.getTUID()) {
                holder.mImg.setBackgroundResource(R.drawable.me_icon_choice);
            } else {
                holder.mImg.setBackground(null);
            }
            holder.mImg.setImageResource(R.drawable.class_img_man);
            // The click handler captures this row's bean, so a tap always selects the teacher
            // bound to that row.
            holder.mTeacherView.setOnClickListener(v -> {
                tuidSelected = bean.getTUID();
                // Only a different teacher clears the date, time and tool choices, hides those
                // sections and reloads dates; tapping the teacher who is already chosen changes
                // nothing.
                if (tuidSelected != teacherTuidSelectedlast) {
                    teacherTuidSelectedlast = tuidSelected;
                    notifyDataSetChanged();
                    SelecDate = SelectTime = null;
                    ClassTools=0;
                    initSelections();
                    getToolsAndDates();
                    mLlTime.setVisibility(View.GONE);
                    mLlTool.setVisibility(View.GONE);
                    mBtnSubmit.setVisibility(View.GONE);
                }
            });
        }

        @Override public int getItemCount() {
            return mDatas.size();
        }

        class MyViewHolder extends ViewHolder {
            private TextView mTextView;
            private CircleImageView mImg;
            private LinearLayout mTeacherView;

            public MyViewHolder(View itemView) {
                super(itemView);
                mTextView = (TextView) itemView.findViewById(R.id.tv_yueke_item_teachername);
                mImg = (CircleImageView) itemView.findViewById(R.id.clv_yueke_item_teacherimage);
                mTeacherView=(LinearLayout)itemView.findViewById(R.id.ll_Teacher_view);
            }
        }
    }

    /**
     * Shows the open dates with their weekday and, on a tap, clears the time and tool choices and
     * loads the time slots for the new date.
     */
    class DateAdapter extends RecyclerView.Adapter<DateAdapter.MyViewHolder> {
        private static final int ONE = 1;
        private static final int TWO = 2;
        private List<YuekeDetailsDate.DateBean> mDatas = new ArrayList<>();

        public void setDatas(List<YuekeDetailsDate.DateBean> datas) {
            mDatas = datas;
            notifyDataSetChanged();
        }

        @Override public MyViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
            return new MyViewHolder(LayoutInflater.from(YuekeDetailsActivity.this).inflate(R.layout.item_yueke_date, parent, false));
        }

        /**
         * Binds the weekday and date labels, then the orange or gray style depending on whether
         * this position is dateChecked.
         */
        @Override public void onBindViewHolder(MyViewHolder holder, int position) {
            YuekeDetailsDate.DateBean bean = mDatas.get(position);
            // Dates are parsed as year-month-day; if parsing fails, the stack trace is printed and
            // this row's labels are not set.
            SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd");
            try {
                Date d = sdf.parse(bean.getTime());
                Calendar c = Calendar.getInstance();
                c.setTime(d);
                // Calendar numbers Sunday as 1 and Saturday as 7, so subtracting 1 gives an index
                // from 0 to 6 into the weekday names; for example a Monday gives 2 - 1 = 1.
                int dayForWeek = c.get(Calendar.DAY_OF_WEEK) - 1;
                String[] weeks = new String[]{"周日", "周一", "周二", "周三", "周四", "周五", "周六"};
                holder.mTvweek.setText(weeks[dayForWeek >= 0 ? dayForWeek : 0]);
                holder.mTvdate.setText(bean.getTime());
            } catch (ParseException e) {
                e.printStackTrace();
            }


            if (dateChecked == position) {
                holder.setBackgroundRes(R.id.view_date, R.drawable.course_style_orange);
                holder.setTextColor(R.id.tv_week, mContext.getResources().getColor(R.color.orange_F78C56));
                holder.setTextColor(R.id.tv_date, mContext.getResources().getColor(R.color.orange_F78C56));
            } else {
                holder.setBackgroundRes(R.id.view_date, R.drawable.course_style_gray);
                holder.setTextColor(R.id.tv_week, mContext.getResources().getColor(R.color.black_444444));
                holder.setTextColor(R.id.tv_date, mContext.getResources().getColor(R.color.black_444444));
            }
            // SelecDate and dateChecked are written before the comparison, so even a repeated tap
            // on the same date stores them again.
            holder.getView(R.id.view_date).setOnClickListener(v -> {
                SelecDate = bean.getTime();
                dateChecked = position;
                if (dateChecked != dateCheckedlast) {
                    dateCheckedlast = dateChecked;
                    notifyDataSetChanged();
                    mLlTime.setVisibility(View.VISIBLE);
                    mLlTool.setVisibility(View.GONE);
                    mBtnSubmit.setVisibility(View.GONE);
                    // The time markers are put back to their unset values so the new time list
                    // shows no highlight and the next time tap counts as new.
                    timeCheckedlast = -1;
                    timeChecked = -3;
                    SelectTime = null;
                    getTimes();
                }
            });
        }

        @Override public int getItemCount() {
            return mDatas.size();
        }

        /**
         * Returns TWO for the last row and ONE for every other row.
         */
        @Override public int getItemViewType(int position) {
            if (mDatas != null && position == mDatas.size() - 1) {
                return TWO;
            }
            return ONE;
        }

        class MyViewHolder extends ViewHolder {
            TextView mTvweek, mTvdate;

            public MyViewHolder(View itemView) {
                super(itemView);
                mTvweek = (TextView) itemView.findViewById(R.id.tv_week);
                mTvdate = (TextView) itemView.findViewById(R.id.tv_date);
            }
        }
    }

    /**
     * Shows the time slots of the chosen date; a tap on a new slot joins the date and hour into
     * dateortime and clears the tool choice.
     */
    class TimeAdapter extends RecyclerView.Adapter<TimeAdapter.MyViewHolder> {
        private List<YuekeDetailsTime.DataBean> mDatas = new ArrayList<>();

        public void setDatas(List<YuekeDetailsTime.DataBean> datas) {
            mDatas = datas;
            notifyDataSetChanged();
        }

        @Override public TimeAdapter.MyViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
            return new MyViewHolder(LayoutInflater.from(YuekeDetailsActivity.this).inflate(R.layout.item_yueke_time, parent, false));
        }

        @Override public void onBindViewHolder(TimeAdapter.MyViewHolder holder, int position) {
            YuekeDetailsTime.DataBean bean = mDatas.get(position);
            holder.mTvtime.setText(bean.getDuration());
            if (timeChecked == position) {
                holder.setBackgroundRes(R.id.view_time, R.drawable.course_style_orange);
                holder.setTextColor(R.id.tv_item_time, mContext.getResources().getColor(R.color.orange_F78C56));
            } else {
                holder.setBackgroundRes(R.id.view_time, R.drawable.course_style_gray);
                holder.setTextColor(R.id.tv_item_time, mContext.getResources().getColor(R.color.black_444444));
            }
            // SelectTime holds the shown duration text, which the submit handler only checks for
            // emptiness.
            holder.getView(R.id.view_time).setOnClickListener(v -> {
                SelectTime = bean.getDuration();
                // The date string and the slot's hour are joined with one space, for example the
                // chosen date followed by " " and the hour value.
                dateortime=SelecDate+" "+bean.getHour();
                timeChecked = position;
                // Only a different slot clears the tool choice and shows the tool section; a
                // repeated tap only rewrites SelectTime and dateortime.
                if (timeChecked != timeCheckedlast) {
                    timeCheckedlast = timeChecked;
                    notifyDataSetChanged();
                    // With toolcheckedlast back at -1, the next tag tap is handled as a new
                    // choice, and ClassTools ends at 0, which the submit check treats as no tool.
                    toolcheckedlast = -1;
                    ClassTools = -3;
                    ClassTools=0;
                    if (!mLlTool.isShown()) {
                        mLlTool.setVisibility(View.VISIBLE);
                    }
                    // This redraw is the one that first shows the tags fetched by getTools, and
                    // with ClassTools at 0 no tag is highlighted.
                    mToolAdapter.notifyDataSetChanged();
                }
            });
        }

        @Override public int getItemCount() {
            return mDatas.size();
        }

        class MyViewHolder extends ViewHolder {
            TextView mTvtime;

            public MyViewHolder(View itemView) {
                super(itemView);
                mTvtime = (TextView) itemView.findViewById(R.id.tv_item_time);
            }
        }
    }


    /**
     * Draws the class tools as tags in the flow layout straight from the activity's tools list,
     * highlighting the tag whose id equals ClassTools.
     */
    public class ToolAdapter extends BaseAdapter implements FlowTagLayout.OnInitSelectedPosition {
        private final Context mContext;

        public void setDatas(List<YuekeDetailsTool.DataBean> list) {
            notifyDataSetChanged();
        }

        public ToolAdapter(Context context) {
            mContext = context;
        }

        @Override
        public int getCount() {
            // The count comes from the shared list, so it changes as soon as getTools refills it,
            // before any redraw is asked for.
            return YuekeDetailsActivity.this.tools.size();
        }

        @Override
        public YuekeDetailsTool.DataBean getItem(int position) {
            // Returns null when the list is empty; otherwise the position must be in range.
            return YuekeDetailsActivity.this.tools.isEmpty() ? null : YuekeDetailsActivity.this.tools.get(position);
        }


        @Override
        public long getItemId(int position) {
            return position;
        }

        /**
         * A new view is inflated for every call and the recycled view is not used; any exception,
         * such as a position past the end of the list, returns null.
         */
        @Override
        public View getView(int position, View contentView, ViewGroup parent) {
            try {
                YuekeDetailsTool.DataBean item = YuekeDetailsActivity.this.tools.get(position);
                // Inflated without a parent, so the flow layout supplies the layout params when it
                // adds the view.
                View view = LayoutInflater.from(mContext).inflate(R.layout.item_tool_tag, null);
                LinearLayout linearLayout = view.findViewById(R.id.iv_tab);
                TextView textView = view.findViewById(R.id.tv_tag);
                textView.setText(item.getClassToolsName());
                // The highlight follows ClassTools, so setting it and asking for a redraw is
                // enough to move the orange style to another tag.
                if(ClassTools==item.getClassTools()){
                    textView.setTextColor(getResources().getColor(R.color.orange_F78C56));
                    textView.setBackground(getResources().getDrawable(R.drawable.course_style_orange));
                }else{
                    textView.setTextColor(getResources().getColor(R.color.black_444444));
                    textView.setBackground(getResources().getDrawable(R.drawable.course_style_gray));
                }
                return view;
            } catch (Exception e) {
                return null;
            }
        }

        /**
         * Reports no position as selected, so the flow layout marks no tag on its own and the
         * highlight comes only from getView.
         */
        @Override
        public boolean isSelectedPosition(int position) {
            return false;
        }
    }
}
