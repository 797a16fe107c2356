/*
 * Books one trial class with a single teacher. The user goes through four steps in order: pick a
 * date, pick a time slot, pick a class tool, then submit. The course and teacher ids come from the
 * intent and load the teacher's open dates. Tapping a date loads its time slots, tapping a slot
 * loads the tools, and tapping a tool shows the submit button. The selection is kept in the index
 * and select fields, which all three adapters read and write, and each tap clears the steps after
 * it. Before booking, the user classification returned by the server decides the route: book at
 * once, query the youth-limit state (which may ask for a password or a confirmation), or first ask
 * the user to pick a classification.
 */
package com.syvotix.english.children.index.yueke;

import android.content.Context;
import android.os.Bundle;
import android.support.v7.widget.GridLayoutManager;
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
import com.syvotix.english.children.base.BaseActivity;
import com.syvotix.english.children.bean.EventMsg;
import com.syvotix.english.children.bean.GetUserClassify;
import com.syvotix.english.children.bean.UpdateUserClassify;
import com.syvotix.english.children.bean.UserYouthLimitState;
import com.syvotix.english.children.bean.token_version.BaseBean;
import com.syvotix.english.children.bean.token_version.PrimarySchool_Step1_GetTutorAvilibelDate_Item;
import com.syvotix.english.children.bean.token_version.PrimarySchool_Step2_GetTutorAvilibelDuration_Item;
import com.syvotix.english.children.bean.token_version.PrimarySchool_Step3_GetClassTools_Item;
import com.syvotix.english.children.bean.token_version.PrimarySchool_Step4_BookClass;
import com.syvotix.english.children.index.mine.reservation.MyReservationActivity;
import com.syvotix.english.children.index.mine.setting.teenager.TeenagerAty;
import com.syvotix.english.children.net.ExceptionHandle;
import com.syvotix.english.children.net.NetObserver;
import com.syvotix.english.children.ui.adapter.ViewHolder;
import com.syvotix.english.children.ui.view.CustomDialog;
import com.syvotix.english.children.ui.view.DesignBtnView;
import com.syvotix.english.children.ui.view.FlowTagLayout;
import com.syvotix.english.children.ui.view.dialog.CheckPwdDialog;
import com.syvotix.english.children.ui.view.dialog.ShouldSetPwdDialog;
import com.syvotix.english.children.ui.view.dialog.UserTypeDialog;
import com.syvotix.english.children.ui.view.dialog.YuekeTipDialog;
import com.syvotix.english.children.util.RxBus;
import com.syvotix.english.children.util.ToastUtils;
import com.blankj.utilcode.util.ActivityUtils;
import com.blankj.utilcode.util.PhoneUtils;
import com.blankj.utilcode.util.SPUtils;
import com.blankj.utilcode.util.StringUtils;
import com.lxj.xpopup.XPopup;
import com.lxj.xpopup.animator.EmptyAnimator;
import com.orhanobut.logger.Logger;
import com.umeng.analytics.MobclickAgent;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.List;

public class YuekeDetailsActivity extends BaseActivity<YuekeDetailsPresenter> implements YuekeDetailsView {
    @BindView(R.id.rlv_date)
    RecyclerView mRecyclerViewDate;
    @BindView(R.id.rlv_time)
    RecyclerView mRecyclerViewTime;
    @BindView(R.id.ll_yueke_date)
    RelativeLayout mLlDate;
    @BindView(R.id.ll_yueke_time)
    RelativeLayout mLlTime;
    @BindView(R.id.tools_flow_layout)
    FlowTagLayout mReasonFlowTag;
    @BindView(R.id.dbv_yueke_submit)
    DesignBtnView mBtnSubmit;
    @BindView(R.id.ll_yueke_tool)
    LinearLayout mLlTool;
    @BindView(R.id.tv_contact)
    TextView mTvContanct;
    /**
     * mViewContainer and mViewEmpty are toggled as a pair, so that either the booking steps or the
     * empty placeholder is visible.
     */
    @BindView(R.id.layout_container)
    ScrollView mViewContainer;
    @BindView(R.id.layout_empty)
    View mViewEmpty;
    private DateAdapter mDateAdapter;
    /**
     * -1 means nothing is selected in that step. Each adapter compares its row position against
     * its index to decide whether to draw the orange highlight.
     */
    private int indexDate = -1;
    private int indexTime = -1;
    private int indexClassTool = -1;
    /**
     * Holds the picked date item's time string, which DateAdapter parses as yyyy-MM-dd. This field
     * and selectTime are reset to null to mark their step as not done, and the submit listener
     * checks both.
     */
    private String selectDate;
    private String selectTime;
    /**
     * Read from the "coid" intent extra with 0 as the default. The submit listener refuses to
     * continue while it is 0.
     */
    private int coid;
    /**
     * Read from the "tuid" intent extra with 0 as the default. It is passed to the date, time and
     * tool requests.
     */
    private Integer selectedTuid;
    private String teacherName;
    /**
     * The latest tool list from getTools. Tag clicks look up their position in this list.
     */
    private List<PrimarySchool_Step3_GetClassTools_Item> classToolsList;
    private TimeAdapter mTimeAdapter;
    private ToolAdapter mToolAdapter;
    /**
     * The booking time string: selectDate, a space, then the chosen slot's hour value. It is sent
     * to the booking request and to the youth-limit query, and it is shown inside the password
     * dialogs.
     */
    private String dateortime;
    /**
     * Must be non-null and have getClassTools() greater than 0 before the submit listener moves
     * on.
     */
    PrimarySchool_Step3_GetClassTools_Item selectClassTool;
    private UserTypeDialog userTypeDialog;
    private int userClassify;//GetUserClassify获取的用户分组。1=学龄前幼儿；2=中小学生
    /**
     * Because it starts at 1, the classification checks apply until onGetUserClassifySucceed
     * overwrites it with the server's value.
     */
    private int userClassifyLimit=1;//大于0时，约课前需要按用户类型校验青少年模式
    /**
     * The choice made in UserTypeDialog. It is copied into userClassify only after the server
     * accepts it.
     */
    private int selectedUserClassify;//选择了哪种用户类型
    /**
     * Both dialogs are kept in fields so that later callbacks can dismiss the instance that is
     * currently shown.
     */
    private CheckPwdDialog checkPwdDialog;
    private ShouldSetPwdDialog shouldSetPwdDialog;

    @Override
    protected YuekeDetailsPresenter createPresenter() {
        return new YuekeDetailsPresenter(this);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_yueke_details);
        // Views must be bound before initView uses them. initView must run before initData because
        // the data callbacks fill mDateAdapter, which initView creates.
        ButterKnife.bind(this);

        initView();
        initData();
        // The checks run in order, and the first missing piece shows its own toast. A tool whose
        // getClassTools() is 0 or less counts as no tool and ends in the "select a tool" toast.
        mBtnSubmit.setOnClickListener(view -> {
            MobclickAgent.onEvent(mContext, "aboutclass_confirmtryclass");
            if (coid == 0) {
                ToastUtils.show("数据异常");
            } else if (selectedTuid == null) {
                ToastUtils.show("请选择老师");
            } else if (selectDate == null) {
                ToastUtils.show("请选择日期");
            } else if (selectTime == null) {
                ToastUtils.show("请选择时间");
            } else if (selectClassTool != null && selectClassTool.getClassTools() > 0) {
               //需要判断是否是青少年
                if (userClassifyLimit>0){
                    getTeenagerStatus(dateortime);
                }else {
                    yuekeSubmit();
                }
            } else {
                ToastUtils.show("请选择工具");
            }

        });
    }

    @Override
    public void showUserClassifySelectDialog() {
        // The dialog callback records the choice and sends it to the server. userClassify itself
        // changes only in onSubmitUserClassifySucceed, so the user must press submit again to
        // book.
        userTypeDialog = new UserTypeDialog(getActivity());
        userTypeDialog.setListener((dialogView, userClassify) -> {
            selectedUserClassify = userClassify;
            submitUserClassify(String.valueOf(userClassify));
        });
        new XPopup.Builder(getActivity())
                .customAnimator(new EmptyAnimator())
                .asCustom(userTypeDialog)
                .show();
    }

    //提示设置青少年密码
    @Override
    public void showTeenagerShouldPwdDialog(String content) {
        // content is filled into the string resource as a format argument. The action button opens
        // TeenagerAty to set a password and closes the dialog without booking.
        shouldSetPwdDialog = new ShouldSetPwdDialog(getActivity());
        String msg = StringUtils.getString(R.string.set_teenager_pwd_dialog_msg, content);
        shouldSetPwdDialog.setMsg(msg);
        shouldSetPwdDialog.setListener(view -> {
            ActivityUtils.startActivity(TeenagerAty.class);
            shouldSetPwdDialog.dismiss();
        });
        new XPopup.Builder(getActivity())
                .customAnimator(new EmptyAnimator())
                .asCustom(shouldSetPwdDialog)
                .show();
    }

    //弹窗输入青少年密码并校验
    @Override
    public void showTeenagerCheckPwdDialog(final String time) {
        // The listener turns its first argument into a string and sends it as the password to
        // check. The second argument is ignored. On success, onCheckTeenagerPwdSucceed dismisses
        // this dialog.
        checkPwdDialog = new CheckPwdDialog(getActivity());
        String msg = StringUtils.getString(R.string.set_teenager_pwd_dialog_msg1, time);
        checkPwdDialog.setMsg(msg);
        checkPwdDialog.setListener((style, selectedId) -> {
            checkTeenagerPwd(String.valueOf(style));
        });
        new XPopup.Builder(getActivity())
                .customAnimator(new EmptyAnimator())
                .asCustom(checkPwdDialog)
                .show();
    }
    /**
     * Confirm books with the current selection. Back clears every step through initSelectTime and
     * returns to the date list.
     */
    private void showYuekeTip(String content) {
        YuekeTipDialog yuekeTipDialog = new YuekeTipDialog(getActivity());
        String msg = StringUtils.getString(R.string.set_teenager_yueke_tip_msg, content);
        yuekeTipDialog.setMsg(msg);
        yuekeTipDialog.setListener(view -> {
            //确定
            yuekeSubmit();
            yuekeTipDialog.dismiss();
        }, view -> {
            //返回选时间
            initSelectTime();
            yuekeTipDialog.dismiss();
        });
        new XPopup.Builder(getActivity())
                .customAnimator(new EmptyAnimator())
                .asCustom(yuekeTipDialog)
                .show();
    }


    //按用户类型决定直接预约或检查青少年模式
    @Override
    public void getTeenagerStatus(String content)  {
        // Classifications 1 and 3 book immediately, and 2 asks the presenter for the youth-limit
        // state of this booking time. Any other value, such as an unknown classification, opens
        // the selection dialog instead of booking.
        switch (userClassify) {
            case 1: {//学龄前幼儿，直接预约
                yuekeSubmit();
                break;
            }
            case 2: {//中小学生，检查青少年模式
                mPresenter.UserYouthLimitState(content);
                break;
            }
            case 3: {//直接预约
                yuekeSubmit();
                break;
            }
            default: {
                showUserClassifySelectDialog();
                break;
            }
        }
    }
    //调用青少年模式-成功
    @Override
    public void onTeenagerStatusSucceed(UserYouthLimitState bean) {

        // The same text is passed to showYuekeTip as the format argument of its message.
        String isContinuity=bean.getIsContinuity();
        // A non-empty IsContinuity marks a restricted period: with teenager mode on it asks for
        // the password (or to set one first), otherwise the user confirms through the tip dialog.
        // An empty or null value books without asking.
        if (!TextUtils.isEmpty(isContinuity) && bean.getIsOpen()) {
            if (bean.getIsSetPwd()) {
                showTeenagerCheckPwdDialog(dateortime);
            } else {
                showTeenagerShouldPwdDialog(dateortime);
            }
        } else if (!TextUtils.isEmpty(isContinuity)) {
            showYuekeTip(isContinuity);
        } else {
            yuekeSubmit();
        }
    }
    //调用青少年模式-失败
    @Override
    public void onTeenagerStatusFailure(String Msg) {
        // Shows the server's failure text as-is.
        ToastUtils.showLong(Msg);
    }
    //调用青少年模式-异常
    @Override
    public void onTeenagerStatusError(Exception e) {
        ToastUtils.show(StringUtils.getString(R.string.net_err));
    }
    ///调用 验证密码校验接口
    @Override
    public void checkTeenagerPwd(String pwd) {
        // The result arrives in onCheckTeenagerPwdSucceed, onCheckTeenagerPwdFailure or
        // onCheckTeenagerPwdError.
        mPresenter.SelectUserYouthLimitPwd(pwd);
    }
    //调用 验证密码-成功
    @Override
    public void onCheckTeenagerPwdSucceed() {
        // Relies on checkPwdDialog having been created by showTeenagerCheckPwdDialog, which is the
        // only place that calls checkTeenagerPwd.
        checkPwdDialog.dismiss();
        yuekeSubmit();
    }
    //调用 验证密码-失败
    @Override
    public void onCheckTeenagerPwdFailure(String Msg) {
        ToastUtils.showLong(Msg);
    }
    //调用 验证密码-异常
    @Override
    public void onCheckTeenagerPwdError(Exception e) {
        ToastUtils.show(StringUtils.getString(R.string.net_err));
    }
    //--------------------------
    //获取用户类型-网络请求
    @Override
    public void getUserClassify() {
        // This request runs at startup alongside the date request, so the two responses can arrive
        // in either order.
        mPresenter.GetUserClassify(coid);
    }
    //获取用户类型-网络请求-成功
    @Override
    public void onGetUserClassifySucceed(GetUserClassify bean) {
        // Both fields are replaced by the server's values. A limit of 0 makes the submit listener
        // skip every classification and youth-mode check.
        userClassify = bean.getUserClassify();
        userClassifyLimit = bean.getUserClassifyLimit();
        if (userClassifyLimit > 0) {//用户身份未知时需要显示弹窗
            // Cases 1 to 3 are known classifications and need nothing here. Any other value shows
            // the selection dialog right away instead of waiting for the first submit.
            switch (userClassify) {
                case 1: {
                    break;
                }
                case 2: {
                    break;
                }
                case 3: {
                    break;
                }
                default: {
                    showUserClassifySelectDialog();
                    break;
                }
            }
        }
    }
    //获取用户类型-网络请求-失败
    @Override
    public void onGetUserClassifyFailure(String Msg) {
        ToastUtils.showLong(Msg);
    }
    //获取用户类型-网络请求-异常
    @Override
    public void onGetUserClassifyError(Exception e) {
        ToastUtils.show(StringUtils.getString(R.string.net_err));
    }
    //---------------------
    //修改用户类型-网络请求
    @Override
    public void submitUserClassify(String val) {
        // Sends the chosen classification as a string, for example "2". The result arrives in one
        // of the three onSubmitUserClassify callbacks.
        mPresenter.submitUserClassify(val);
    }
    //修改用户类型-网络请求-成功
    @Override
    public void onSubmitUserClassifySucceed(UpdateUserClassify bean) {
        // The choice is copied only here, so a failed update leaves userClassify unchanged, and
        // the next submit tap shows the dialog again. Values 1 and 2 get a label for the toast,
        // and any other value keeps "?".
        userClassify = selectedUserClassify;
        String tipStatus="?";
        if (selectedUserClassify==2){
            tipStatus="中小学生";
        }else if (selectedUserClassify==1){
            tipStatus="学龄前幼儿";
        }
        ToastUtils.show("您已选择"+tipStatus+"身份成功！");
        // userTypeDialog was created by showUserClassifySelectDialog before the update request was
        // sent.
        userTypeDialog.dismiss();
    }
    //修改用户类型-网络请求-失败
    @Override
    public void onSubmitUserClassifyFailure(String Msg) {
        ToastUtils.showLong(Msg);
    }
    //修改用户类型-网络请求-异常
    @Override
    public void onSubmitUserClassifyError(Exception e) {
        ToastUtils.show(StringUtils.getString(R.string.net_err));
    }
    //---------------------------


    private void yuekeSubmit() {
        // Sends coid, tuid, dateortime and the class tool id as strings. The progress dialog shows
        // from onStart until onComplete or onError.
        mPresenter.getYuekesubmitBean(new NetObserver<BaseBean<PrimarySchool_Step4_BookClass>>() {
            @Override
            protected void onStart() {
                showProgressDialog();
            }

            @Override
            public void onError(ExceptionHandle.ResponseException e) {
                dismissProgressDialog();
                // The message tells the user to check "My reservations", because the booking may
                // have been saved even though the response failed.
                ToastUtils.showLong("数据处理异常, 请到\"我的预约\"中查看约课状态");
            }

            @Override
            public void onNext(BaseBean<PrimarySchool_Step4_BookClass> bean) {
                try {
                    // The "ChangeYueKeInfo" event is posted before the error code is checked, so
                    // subscribers get it whether or not the booking succeeded.
                    RxBus.getInstance().post(new EventMsg<>("ChangeYueKeInfo", null));
                    if (bean.getErrorCode() == 0) {
                        // A counter kept in its own SPUtils preference file, defaulting to 0. With
                        // a count of 4 and one of the two listed tool names, the longer message is
                        // shown and the count becomes 5. From 5 on, the plain message is used, so
                        // the extra hint appears at most five times.
                        int a_classroom_count = SPUtils.getInstance("A-Classroom").getInt("A-Classroom", 0);
                        String classToolsName = selectClassTool.getClassToolsName();
                        String msg = "";
                        if (a_classroom_count < 5 && ("A-Classroom".equals(classToolsName) || "ObnoVex".equals(classToolsName))) {
                            msg = "预定成功！您可以在“我的”->“我的预约”查看A-Classroom教学视频！是否还需继续约课？";
                            SPUtils.getInstance("A-Classroom").put("A-Classroom", ++a_classroom_count);
                        } else {
                            msg = "是否还需继续约课？";
                        }
                        // "需要" (need more) returns to the date step to book another class. "不需要"
                        // (no) opens MyReservationActivity and closes this screen.
                        new CustomDialog(mContext)
                                .setIcon(R.drawable.initiation_icon_hedgehog)
                                .setTitle("约课成功！")
                                .setTwoButtonStyle(true)
                                .setMsg(msg)
                                .setOnLeftListener("需要", dialog -> {    // 需要
                                    initSelectTime();
                                })
                                .setOnRightListener("不需要", dialog -> { // 不需要
                                    ActivityUtils.startActivity(MyReservationActivity.class);
                                    YuekeDetailsActivity.this.finish();
                                }).show();
                    } else {
                        // Uses the top-level message unless the body carries its own non-null
                        // message.
                        String msg = bean.getMsg();
                        PrimarySchool_Step4_BookClass body = bean.getBody();
                        if (body != null && body.getMsg() != null)
                            msg = body.getMsg();
                        ToastUtils.show(msg);
                    }
                } catch (Exception e) {
                    // Any exception while handling the response gets the same reservation-check
                    // hint as a network error.
                    e.printStackTrace();
                    ToastUtils.showLong("数据处理异常, 请到\"我的预约\"中查看约课状态");
                }
            }

            @Override
            public void onComplete() {
                dismissProgressDialog();
            }
        }, String.valueOf(coid), String.valueOf(selectedTuid), String.valueOf(dateortime), String.valueOf(selectClassTool.getClassTools()));
    }

    /**
     * Clears every selection and shows only the date section. The loaded dates are kept, so no
     * request is sent, and the notify call only removes the date highlight.
     */
    final void initSelectTime() {
        indexDate = -1;
        indexTime = -1;
        indexClassTool = -1;
        selectDate = null;
        selectTime = null;
        selectClassTool = null;
        mLlDate.setVisibility(View.VISIBLE);
        mLlTime.setVisibility(View.GONE);
        mLlTool.setVisibility(View.GONE);
        mBtnSubmit.setVisibility(View.GONE);
        mDateAdapter.notifyDataSetChanged();
    }


    private void initView() {
        // Tries to dial the support number. If dialing throws, the number is shown in a toast so
        // the user can dial it by hand.
        mTvContanct.setOnClickListener(v -> {
            String phone = getString(R.string.phone_syvotix);
            try {
                PhoneUtils.dial(phone);
            } catch (Exception e) {
                ToastUtils.show("拨号失败, 请手动拨打:\n" + phone);
            }
        });

        // Three-column grids. Nested scrolling is turned off so both grids scroll with the outer
        // ScrollView instead of on their own.
        mRecyclerViewDate.setLayoutManager(new GridLayoutManager(mContext, 3));
        mRecyclerViewDate.setNestedScrollingEnabled(false);
        mRecyclerViewDate.setAdapter(mDateAdapter = new DateAdapter(getActivity()));
        mRecyclerViewTime.setLayoutManager(new GridLayoutManager(mContext, 3));
        mRecyclerViewTime.setNestedScrollingEnabled(false);
        mRecyclerViewTime.setAdapter(mTimeAdapter = new TimeAdapter(getActivity()));
        mToolAdapter = new ToolAdapter(this);
        mReasonFlowTag.setAdapter(mToolAdapter);
        // Picks the tool at the tapped position from classToolsList, redraws the tag highlights
        // and shows submit. If the lookup throws, the exception is dropped and submit keeps its
        // previous visibility.
        mReasonFlowTag.setOnTagClickListener((parent, view, position) -> {
            try {
                indexClassTool = position;
                selectClassTool = classToolsList.get(position);
                mToolAdapter.notifyDataSetChanged();
                mBtnSubmit.setVisibility(View.VISIBLE);
            } catch (Exception ignored) {
            }
        });

        // After every layout pass, a scroll to the bottom is posted, so each step's section comes
        // into view as it appears.
        mViewContainer.getViewTreeObserver().addOnGlobalLayoutListener(() -> {
            mViewContainer.post(() -> {
                mViewContainer.fullScroll(ScrollView.FOCUS_DOWN);
            });
        });
    }

    protected void initData() {
        // Starts both startup requests: the teacher's dates through getTeachers and the user
        // classification.
        coid = getIntent().getIntExtra("coid", 0);
        getTeachers();
        getUserClassify();
    }

    @Override
    protected boolean initImmersion() {
        return true;
    }

    private void getTeachers() {
        // Stored boxed in selectedTuid and then passed as a primitive to getDates.
        selectedTuid = getIntent().getIntExtra("tuid", 0);
        teacherName = getIntent().getStringExtra("teacherName");

        getDates(selectedTuid);
    }

    private void getDates(int tuid) {
        // Hides every step while loading. All three empty outcomes, a non-zero error code, an
        // empty body, or only full dates, show the empty view with the same toast.
        mPresenter.getYuekeDateBean(new NetObserver<BaseBean<List<PrimarySchool_Step1_GetTutorAvilibelDate_Item>>>() {
            @Override
            protected void onStart() {
                showProgressDialog();
                mLlDate.setVisibility(View.GONE);
                mLlTime.setVisibility(View.GONE);
                mLlTool.setVisibility(View.GONE);
                mBtnSubmit.setVisibility(View.GONE);
            }

            @Override
            public void onError(ExceptionHandle.ResponseException e) {
                dismissProgressDialog();
                ToastUtils.show(getString(R.string.net_err));
                mLlDate.setVisibility(View.GONE);
                mViewContainer.setVisibility(View.GONE);
                mViewEmpty.setVisibility(View.VISIBLE);
            }

            @Override
            public void onNext(BaseBean<List<PrimarySchool_Step1_GetTutorAvilibelDate_Item>> stepOneBeanBaseBean) {
                if (stepOneBeanBaseBean.getErrorCode() == 0) {
                    List<PrimarySchool_Step1_GetTutorAvilibelDate_Item> body = stepOneBeanBaseBean.getBody();
                    if (body != null && !body.isEmpty()) {
                        List<PrimarySchool_Step1_GetTutorAvilibelDate_Item> listOfSuitable = new ArrayList<>();
                        for (PrimarySchool_Step1_GetTutorAvilibelDate_Item i : body) {
                            // Only dates with isfull equal to 0 are kept. For example, a body of 5
                            // dates with 2 full ones leaves 3 in the grid.
                            if (i.getIsfull() == 0)
                                listOfSuitable.add(i);
                        }
                        if (listOfSuitable.isEmpty()){//当前老师没有课程可约
                            mLlDate.setVisibility(View.GONE);
                            ToastUtils.show("当前老师没有课程可约");
                            mViewContainer.setVisibility(View.GONE);
                            mViewEmpty.setVisibility(View.VISIBLE);
                        }else {//当前老师有课程
                            mLlDate.setVisibility(View.VISIBLE);
                            mViewContainer.setVisibility(View.VISIBLE);
                            mViewEmpty.setVisibility(View.GONE);
                            mDateAdapter.setDatas(listOfSuitable);
                        }
                    } else {
                        mLlDate.setVisibility(View.GONE);
                        ToastUtils.show("当前老师没有课程可约");
                        mViewContainer.setVisibility(View.GONE);
                        mViewEmpty.setVisibility(View.VISIBLE);
                    }
                } else {
                    mLlDate.setVisibility(View.GONE);
                    ToastUtils.show("当前老师没有课程可约");
                    mViewContainer.setVisibility(View.GONE);
                    mViewEmpty.setVisibility(View.VISIBLE);
                }
            }

            @Override
            public void onComplete() {
                dismissProgressDialog();
            }
        }, String.valueOf(coid), String.valueOf(tuid));
    }

    /**
     * Hides the time, tool and submit sections while loading. Success fills the slot grid. An
     * empty body or a non-zero error code shows "数据异常" and keeps the time section hidden.
     */
    private void getTimes(int tuid, String date) {
        mPresenter.getYuekeTimeBean(new NetObserver<BaseBean<List<PrimarySchool_Step2_GetTutorAvilibelDuration_Item>>>() {
            @Override
            protected void onStart() {
                showProgressDialog();
                mLlTime.setVisibility(View.GONE);
                mLlTool.setVisibility(View.GONE);
                mBtnSubmit.setVisibility(View.GONE);
            }

            @Override
            public void onError(ExceptionHandle.ResponseException e) {
                dismissProgressDialog();
                ToastUtils.show(getString(R.string.net_err));
                mLlTime.setVisibility(View.GONE);
            }

            @Override
            public void onNext(BaseBean<List<PrimarySchool_Step2_GetTutorAvilibelDuration_Item>> stepTwoBaseBean) {
                if (stepTwoBaseBean.getErrorCode() == 0) {
                    List<PrimarySchool_Step2_GetTutorAvilibelDuration_Item> body = stepTwoBaseBean.getBody();
                    if (body != null && !body.isEmpty()) {
                        mLlTime.setVisibility(View.VISIBLE);
                        Logger.t("bean").d("size=" + body.size() + "\n" + body);
                        mTimeAdapter.setDatas(body);
                    } else {
                        ToastUtils.show("数据异常");
                        mLlTime.setVisibility(View.GONE);
                    }
                } else {
                    ToastUtils.show("数据异常");
                    mLlTime.setVisibility(View.GONE);
                }
            }

            @Override
            public void onComplete() {
                dismissProgressDialog();
            }
        }, String.valueOf(coid), String.valueOf(tuid), String.valueOf(date));
    }

    private void getTools(int tuid) {
        // Only the teacher id is sent. On success the list is stored in classToolsList, so tag
        // clicks can resolve positions, and shown in the flow layout. On error only the progress
        // dialog is closed.
        mPresenter.getYuekeToolsBean(new NetObserver<BaseBean<List<PrimarySchool_Step3_GetClassTools_Item>>>() {
            @Override
            protected void onStart() {
                showProgressDialog();
            }

            @Override
            public void onError(ExceptionHandle.ResponseException e) {
                dismissProgressDialog();
            }

            @Override
            public void onNext(BaseBean<List<PrimarySchool_Step3_GetClassTools_Item>> stepThreeBaseBean) {
                if (stepThreeBaseBean.getErrorCode() == 0) {
                    List<PrimarySchool_Step3_GetClassTools_Item> body = stepThreeBaseBean.getBody();
                    if (stepThreeBaseBean.getBody() != null && !stepThreeBaseBean.getBody().isEmpty()) {
                        mLlTool.setVisibility(View.VISIBLE);
                        classToolsList = body;
                        mToolAdapter.setDatas(classToolsList);
                    } else {
                        mLlTool.setVisibility(View.GONE);
                        ToastUtils.show("数据异常");
                    }
                } else {
                    mLlTool.setVisibility(View.GONE);
                    ToastUtils.show("数据异常");
                }
            }

            @Override
            public void onComplete() {
                dismissProgressDialog();
            }
        }, String.valueOf(tuid));
    }

    /**
     * Grid of the teacher's open dates. The highlight follows the activity's indexDate field.
     */
    private class DateAdapter extends RecyclerView.Adapter<DateAdapter.MyViewHolder> {
        private static final int ONE = 1;
        private static final int TWO = 2;
        private List<PrimarySchool_Step1_GetTutorAvilibelDate_Item> mDatas = new ArrayList<>();
        private Context context;

        DateAdapter(Context context) {
            this.context = context;
        }

        @Override
        public MyViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
            return new MyViewHolder(LayoutInflater.from(context).inflate(R.layout.item_yueke_date, parent, false));
        }

        @Override
        public void onBindViewHolder(MyViewHolder holder, int position) {
            PrimarySchool_Step1_GetTutorAvilibelDate_Item d = mDatas.get(position);
            // Calendar.DAY_OF_WEEK runs from 1 for Sunday to 7 for Saturday, so subtracting 1
            // indexes the weeks array. For example, Wednesday is 4, which gives index 3 and "周三".
            // A parse failure is only printed, and the week and date texts are not set for that
            // row.
            SimpleDateFormat inputFormat = new SimpleDateFormat("yyyy-MM-dd");
            Date parse = null;
            try {
                parse = inputFormat.parse(d.getTime());
                Calendar cal = Calendar.getInstance();
                cal.setTime(parse);
                int week = cal.get(Calendar.DAY_OF_WEEK) - 1;
                String[] weeks = {"周日", "周一", "周二", "周三", "周四", "周五", "周六"};
                if (week < 0)
                    week = 0;
                holder.mTvweek.setText(weeks[week]);
                holder.mTvdate.setText(d.getTime());
            } catch (ParseException e) {
                e.printStackTrace();
            }

            if (indexDate == position) {
                holder.setBackgroundRes(R.id.view_date, R.drawable.course_style_orange);
                holder.setTextColor(R.id.tv_week, mContext.getResources().getColor(R.color.orange_F78C56));
                holder.setTextColor(R.id.tv_date, mContext.getResources().getColor(R.color.orange_F78C56));
            } else {
                holder.setBackgroundRes(R.id.view_date, R.drawable.course_style_gray);
                holder.setTextColor(R.id.tv_week, mContext.getResources().getColor(R.color.black_444444));
                holder.setTextColor(R.id.tv_date, mContext.getResources().getColor(R.color.black_444444));
            }

            // Only a date that is not already selected does anything. It records the date, clears
            // the time and tool selections, redraws all three lists, then requests that date's
            // time slots.
            holder.getView(R.id.view_date).setOnClickListener(view -> {
                if (indexDate != position) {
                    selectDate = d.getTime();
                    indexDate = position;
                    notifyDataSetChanged();
                    selectTime = null;
                    indexTime = -1;
                    mTimeAdapter.notifyDataSetChanged();
                    selectClassTool = null;
                    indexClassTool = -1;
                    mToolAdapter.notifyDataSetChanged();
                    getTimes(selectedTuid, selectDate);
                }
            });
        }

        @Override
        public int getItemCount() {
            return mDatas.size();
        }

        @Override
        public int getItemViewType(int position) {
            // The last row reports type TWO and every other row reports ONE. onCreateViewHolder
            // inflates item_yueke_date for both types.
            if (mDatas != null && position == (mDatas.size() - 1)) {
                return TWO;
            }
            return ONE;
        }

        public void setDatas(List<PrimarySchool_Step1_GetTutorAvilibelDate_Item> datas) {
            // The caller's list is stored by reference, not copied.
            mDatas = datas;
            notifyDataSetChanged();
        }

        class MyViewHolder extends ViewHolder {
            TextView mTvweek;
            TextView mTvdate;

            public MyViewHolder(View itemView) {
                super(itemView);
                mTvweek = itemView.findViewById(R.id.tv_week);
                mTvdate = itemView.findViewById(R.id.tv_date);
            }
        }
    }

    /**
     * Grid of time slots for the selected date. The highlight follows indexTime.
     */
    private class TimeAdapter extends RecyclerView.Adapter<TimeAdapter.MyViewHolder> {
        private List<PrimarySchool_Step2_GetTutorAvilibelDuration_Item> mDatas = new ArrayList<>();
        private Context context;

        TimeAdapter(Context context) {
            this.context = context;
        }

        @Override
        public MyViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
            return new MyViewHolder(LayoutInflater.from(context).inflate(R.layout.item_yueke_time, parent, false));
        }

        @Override
        public void onBindViewHolder(MyViewHolder holder, int position) {
            PrimarySchool_Step2_GetTutorAvilibelDuration_Item d = mDatas.get(position);
            holder.mTvtime.setText(d.getDuration());
            if (indexTime == position) {
                holder.setBackgroundRes(R.id.view_time, R.drawable.course_style_orange);
                holder.setTextColor(R.id.tv_item_time, mContext.getResources().getColor(R.color.orange_F78C56));
            } else {
                holder.setBackgroundRes(R.id.view_time, R.drawable.course_style_gray);
                holder.setTextColor(R.id.tv_item_time, mContext.getResources().getColor(R.color.black_444444));
            }
            // A tap on a new slot builds dateortime from selectDate and the slot's hour, clears
            // the tool selection and reloads the tools. Submit stays hidden until a tool is
            // tapped.
            holder.getView(R.id.view_time).setOnClickListener(view -> {
                if (indexTime != position) {
                    selectTime = d.getDuration();
                    dateortime = selectDate + " " + d.getHour();
                    indexTime = position;
                    notifyDataSetChanged();
                    selectClassTool = null;
                    indexClassTool = -1;
                    getTools(selectedTuid);
                    if (!mLlTool.isShown())
                        mLlTool.setVisibility(View.VISIBLE);
                    mToolAdapter.notifyDataSetChanged();
                    mLlTool.setVisibility(View.VISIBLE);
                    mBtnSubmit.setVisibility(View.GONE);
                }
            });
        }

        @Override
        public int getItemCount() {
            return mDatas.size();
        }

        public void setDatas(List<PrimarySchool_Step2_GetTutorAvilibelDuration_Item> item) {
            mDatas = item;
            notifyDataSetChanged();
        }

        class MyViewHolder extends ViewHolder {
            TextView mTvtime;

            public MyViewHolder(View itemView) {
                super(itemView);
                mTvtime = itemView.findViewById(R.id.tv_item_time);
            }
        }
    }


    /**
     * Feeds the tool tags to FlowTagLayout. isSelectedPosition returns false, so no tag starts
     * selected, and the highlight comes only from indexClassTool.
     */
    private class ToolAdapter extends BaseAdapter implements FlowTagLayout.OnInitSelectedPosition {
        private Context context;
        private List<PrimarySchool_Step3_GetClassTools_Item> tools = new ArrayList<>();

        ToolAdapter(Context context) {
            this.context = context;
        }

        @Override
        public int getCount() {
            return tools.size();
        }

        @Override
        public PrimarySchool_Step3_GetClassTools_Item getItem(int position) {
            // Returns null when the list is empty instead of indexing into it.
            return tools.isEmpty() ? null : tools.get(position);
        }

        @Override
        public boolean isSelectedPosition(int position) {
            return false; // 取消默认选中功能
        }

        @Override
        public long getItemId(int position) {
            return position;
        }

        public void setDatas(List<PrimarySchool_Step3_GetClassTools_Item> list) {
            this.tools = list;
            notifyDataSetChanged();
        }

        @Override
        public View getView(int position, View convertView, ViewGroup parent) {
            try {
                PrimarySchool_Step3_GetClassTools_Item info = tools.get(position);
                View todo = LayoutInflater.from(context).inflate(R.layout.item_tool_tag, null);
                LinearLayout iv_tab = todo.findViewById(R.id.iv_tab);
                TextView tv_tag = todo.findViewById(R.id.tv_tag);
                tv_tag.setText(info.getClassToolsName());
                if (indexClassTool == position) {
                    tv_tag.setTextColor(getResources().getColor(R.color.orange_F78C56));
                    tv_tag.setBackground(getResources().getDrawable(R.drawable.course_style_orange));
                } else {
                    tv_tag.setTextColor(getResources().getColor(R.color.black_444444));
                    tv_tag.setBackground(getResources().getDrawable(R.drawable.course_style_gray));
                }
                return todo;
            } catch (Exception ignored) {
            }
            return null;
        }
    }
}
