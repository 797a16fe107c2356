/*
 * Shows one public class's details and drives its sign-up and enter-classroom button. onCreate
 * checks the class id and list position from the launching Intent, sets up the teacher list, then
 * requests the class info. The response fills the image, the teacher list and the text sections,
 * and sets the button state through setApplyble. A button click reads the stored mDataBean to
 * choose between signup and attendClass. signup updates mDataBean and posts an RxBus event on
 * success; attendClass opens the returned URL in another app. mDataBean stays null until the info
 * response arrives, so clicks before then do nothing.
 */
package com.syvotix.english.children.ui.activity.public_class;

import android.annotation.SuppressLint;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.syvotix.english.children.R;
import com.syvotix.english.children.bean.EventMsg;
import com.syvotix.english.children.bean.public_class.AddSignUp;
import com.syvotix.english.children.bean.public_class.GetIntoClassroom;
import com.syvotix.english.children.bean.public_class.GetOpenClassInfo;
import com.syvotix.english.children.net.ExceptionHandle;
import com.syvotix.english.children.net.NetObserver;
import com.syvotix.english.children.presenter.PublicClassPresenter;
import com.syvotix.english.children.ui.activity.BaseActivity;
import com.syvotix.english.children.ui.adapter.PublicClassRvAdapter;
import com.syvotix.english.children.ui.decoration.CutDecoration;
import com.syvotix.english.children.ui.view.DesignBtnView;
import com.syvotix.english.children.ui.view.RatioImageView;
import com.syvotix.english.children.ui.view.TitleView;
import com.syvotix.english.children.util.ImageUtils;
import com.syvotix.english.children.util.RxBus;
import com.syvotix.english.children.util.ToastUtils;
import com.orhanobut.logger.Logger;

import java.util.List;

public class PublicClassDetailsAty extends BaseActivity {

    @BindView(R.id.title_tv) TitleView mAtyPublicClassDetailsTitleTv;
    @BindView(R.id.img_iv) RatioImageView mImgIv;
    @BindView(R.id.public_class_det_teac_rv) RecyclerView mRecyclerView;
    @BindView(R.id.class_desc_tv) TextView mClassDescTv;
    @BindView(R.id.class_light_tv) TextView mClassLightTv;
    @BindView(R.id.applicable_crowd_tv) TextView mApplicableCrowdTv;
    @BindView(R.id.time_tv) TextView mTimeTv;
    @BindView(R.id.time_desc_tv) TextView mTimeDescTv;
    @BindView(R.id.design_btv) DesignBtnView mDesignBtv;
    @BindView(R.id.img_fl) FrameLayout mImgFl;
    @BindView(R.id.lsjj_ll) LinearLayout mLsjjLl;
    @BindView(R.id.kcjj_ll) LinearLayout mKcjjLl;
    @BindView(R.id.kcld_ll) LinearLayout mKcldLl;
    @BindView(R.id.syrq_ll) LinearLayout mSyrqLl;
    @BindView(R.id.zbsj_ll) LinearLayout mZbsjLl;
    private PublicClassPresenter mPresenter;
    private PublicClassRvAdapter mAdapter;
    /**
     * Class id from the Intent, where 0 means absent; it is sent as a string in all three
     * requests.
     */
    private int mClassId;
    /**
     * Position supplied by the caller, where -1 means absent; it is only passed back inside the
     * SIGNUP event.
     */
    private int mIndex;
    /**
     * First class entry from the info response; null until that loads, and its sign-up flag is
     * changed locally after a successful sign-up.
     */
    private GetOpenClassInfo.DataBeanX.OpenClassListBean.DataBean mDataBean;

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.aty_public_class_details);
        ButterKnife.bind(this);

        // Exits before the presenter exists, so an invalid launch makes no request.
        if (!getPreAtyData()) {
            ToastUtils.show("数据异常");
            finish();
            return;
        }

        mPresenter = new PublicClassPresenter(mContext);

        // initView must run before initData because onNext fills mAdapter, which initView creates.
        initView();

        initData();
    }

    /**
     * Returns false when either extra is missing, using the defaults as markers: an Intent with
     * KEY_CLASS_ID 12 but no index gives mIndex -1, and the screen closes.
     */
    private boolean getPreAtyData() {
        Intent intent = getIntent();
        mClassId = intent.getIntExtra("KEY_CLASS_ID", 0);
        mIndex = intent.getIntExtra("index", -1);
        if (mClassId == 0 || mIndex == -1) {
            return false;
        }
        return true;
    }

    @SuppressLint("SetTextI18n")
    private void initData() {
        // The progress dialog opens in onStart and closes on error or on completion; apart from
        // closing the dialog, an error shows nothing here.
        mPresenter.getGetOpenClassInfo(mClassId + "", new NetObserver<GetOpenClassInfo>() {

            @Override
            protected void onStart() {
                showProgressDialog();
            }

            @Override
            public void onError(ExceptionHandle.ResponseThrowable throwable) {
                dismissProgressDialog();
            }

            @Override
            public void onComplete() {
                dismissProgressDialog();
            }

            @Override
            public void onNext(GetOpenClassInfo bean) {
                int code = bean.getCode();
                // A non-zero code is shown in a toast and leaves the screen unfilled and mDataBean
                // null.
                if (code != 0) {
                    ToastUtils.show("数据异常 (" + code + ")");
                    return;
                }
                GetOpenClassInfo.DataBeanX data = bean.getData();
                List<GetOpenClassInfo.DataBeanX.OpenClassListBean> openClassList = data
                        .getOpenClassList();
                // Only the first list and its first entry are used; the rest of the response is
                // ignored.
                GetOpenClassInfo.DataBeanX.OpenClassListBean openClassListBean = openClassList.get(0);
                List<GetOpenClassInfo.DataBeanX.OpenClassListBean.DataBean> open_class_data =
                        openClassListBean.getData();
                mDataBean = open_class_data.get(0);

                // A null field anywhere in the entry stops the filling at that point and is only
                // logged; sections set before it stay as filled.
                try {
                    // 图
                    ImageUtils.loadImage(mContext, "http://media.example" + mDataBean.getPathImg(), mImgIv);

                    // 师资介绍
                    List<GetOpenClassInfo.DataBeanX.OpenClassListBean.DataBean.TeacherListBean>
                            teacher_list = mDataBean
                            .getTeacherList();
                    // Hands the teacher list of the chosen entry to the adapter created in
                    // initView.
                    mAdapter.setList(teacher_list);

                    // 课程简介
                    String synopsis = mDataBean.getSynopsis();
                    // Appending "" turns a null into the text "null", so the section container is
                    // hidden separately below when the value is null or empty.
                    mClassDescTv.setText(synopsis + "");
                    if (synopsis == null || synopsis.equals("")) {
                        mKcjjLl.setVisibility(View.GONE);
                    }

                    // 亮点
                    String highlights = mDataBean.getHighlights();
                    mClassLightTv.setText(highlights + "");
                    if (highlights == null || highlights.equals("")) {
                        mKcldLl.setVisibility(View.GONE);
                    }

                    // 适用人群
                    String apply_crowd = mDataBean.getApplyCrowd();
                    mApplicableCrowdTv.setText(apply_crowd + "");
                    if (apply_crowd == null || apply_crowd.equals("")) {
                        mSyrqLl.setVisibility(View.GONE);
                    }

                    // 课程时间
                    String time = mDataBean.getDateTime();
                    mTimeTv.setText(time + "");
                    // The note under the time is fixed text and is set whether or not a time is
                    // present.
                    mTimeDescTv.setText("报名成功的用户在直播前半小时可进入教室");
                    // Only the container is hidden; the text views keep whatever was set on them.
                    if (time == null || time.equals("")) {
                        mZbsjLl.setVisibility(View.GONE);
                    }

                    // 按钮
                    int status = mDataBean.getStatus();
                    int isSignUp = mDataBean.getIsSignUp();
                    // Status 1 counts as open, and any other status shows the ended label;
                    // isSignUp 1 picks the enter-classroom label.
                    setApplyble(status == 1, isSignUp == 1);
                } catch (NullPointerException e) {
                    e.printStackTrace();
                    Logger.e("空指针哦");
                }
            }
        });
    }

    private void initView() {
        mAdapter = new PublicClassRvAdapter(mContext);
        mRecyclerView.setAdapter(mAdapter);
        mRecyclerView.addItemDecoration(new CutDecoration());
        mRecyclerView.setLayoutManager(new LinearLayoutManager(mContext));
    }

    /**
     * Sets the button's clickability, label and style from the two flags. Open and signed up gives
     * the in-class-room text; open and not signed up gives the sign-up text, both with style 1.
     * Not open gives the ended text with style 0 and makes the button unclickable.
     */
    private void setApplyble(boolean applyble, boolean signUp) {
        mDesignBtv.setClickable(applyble);

        if (applyble) {
            if (signUp) {
                mDesignBtv.setText(getResources().getString(R.string.in_class_room));
            } else {
                mDesignBtv.setText(getResources().getString(R.string.signup_now));
            }
            mDesignBtv.setStyle(1);
        } else {
            mDesignBtv.setText(getResources().getString(R.string.class_end2));
            mDesignBtv.setStyle(0);
        }
    }

    @Override
    protected boolean initImmersion() {
        return true;
    }

    @OnClick(R.id.design_btv)
    public void onViewClicked(View view) {
        switch (view.getId()) {
            case R.id.design_btv:

                // Ignores clicks until the class info has loaded.
                if (mDataBean == null) {
                    return;
                }
                int status = mDataBean.getStatus();
                int isSignUp = mDataBean.getIsSignUp();

                // Status 0 blocks both actions; isSignUp 0 leads to sign-up, and any other value
                // enters the classroom.
                if (status == 0) {
                    return;
                }

                if (isSignUp == 0) {
                    signup(mClassId);
                } else {
                    // 进入教室
                    attendClass();

                }

                break;
        }
    }

    private void signup(int classId) {
        // Dialog handling matches initData; the button only changes on a successful response.
        mPresenter.getAddSignUp(classId + "", new NetObserver<AddSignUp>() {

            @Override
            protected void onStart() {
                showProgressDialog();
            }

            @Override
            public void onError(ExceptionHandle.ResponseThrowable throwable) {
                dismissProgressDialog();
            }

            @Override
            public void onComplete() {
                dismissProgressDialog();
            }

            @Override
            public void onNext(AddSignUp bean) {
                // Rejects a non-zero response code before any data is read.
                if (bean.getCode() != 0) {
                    ToastUtils.show("数据有误");
                    return;
                }
                AddSignUp.DataBean data = bean.getData();
                int dataX = data.getData();
                String msg = data.getMsg();
                // The server message is shown once the code is 0; if the message contains the
                // checked text, handling ends with no state change.
                ToastUtils.show(msg + "");
                if (msg.contains("已满")) {
                    return;
                }
                // Any data value not listed here counts as success; the listed values (-1, 2, 4,
                // 5, 7, 8, 10) return with no change. For example, data 0 updates the button, sets
                // mDataBean's flag to 1 so the next click enters the classroom, and posts SIGNUP
                // with mIndex. Data 2 leaves everything as it was.
                switch (dataX) {
                    default:
                        // 报名成功.
                        setApplyble(true, true);
                        // Keeps the stored entry in step with the button, since onViewClicked
                        // reads this flag rather than the label.
                        mDataBean.setIsSignUp(1);
                        RxBus.getInstance().post(new EventMsg<>("SIGNUP", mIndex));
                        break;
                    case -1:
                        return;
                    case 2:
                        return;
                    case 4:
                        return;
                    case 5:
                        return;
                    case 7:
                        return;
                    case 8:
                        return;
                    case 10:
                        return;
                }
            }
        });
    }

    private void attendClass() {
        // Unlike the other two requests, an error here also shows a toast.
        mPresenter.getGetIntoClassroom(mClassId + "", new NetObserver<GetIntoClassroom>() {

            @Override
            protected void onStart() {
                showProgressDialog();
            }

            @Override
            public void onError(ExceptionHandle.ResponseThrowable throwable) {
                dismissProgressDialog();
                ToastUtils.show("数据异常");
            }

            @Override
            public void onComplete() {
                dismissProgressDialog();
            }

            @Override
            public void onNext(GetIntoClassroom bean) {

                if (bean.getCode() != 0) {
                    ToastUtils.show("数据异常 (" + bean.getCode() + ")");
                    return;
                }
                GetIntoClassroom.DataBean data = bean.getData();
                int dataX = data.getData();
                // Data -1 shows the server message instead of opening anything.
                if (dataX == -1) {
                    ToastUtils.show(data.getMsg() + "");
                    return;
                }
                String url = data.getUrl();
                // A null or whitespace-only URL is rejected before it reaches Uri.parse.
                if (url == null || "".equals(url.trim())) {
                    ToastUtils.show("链接有误, 请尝试联系客服.");
                    return;
                }
                // An ACTION_VIEW Intent without a target class lets the system choose which
                // installed app opens the URL.
                Intent intent = new Intent();
                intent.setAction(Intent.ACTION_VIEW);
                intent.setData(Uri.parse(url));
                startActivity(intent);

            }
        });
    }


}
