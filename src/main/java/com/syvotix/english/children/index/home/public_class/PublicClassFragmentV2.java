/*
 * Shows one public class as a page. The fragment reads an OpenClassListBean from its arguments,
 * and the inner ViewHolder fills the views, switches between three text tabs and sets up the main
 * button from the class status. The button either signs the user up through the presenter or, for
 * a live class, asks for camera, microphone and storage permissions before entering the classroom.
 * A classroom is entered either through FopenPresenter with a serial and password, or through a
 * URL fetched from the presenter and opened by an ACTION_VIEW intent. EventBus events re-render
 * the page after a sign-up and close the progress dialog after classroom entry.
 */
package com.syvotix.english.children.index.home.public_class;

import android.Manifest;
import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.net.Uri;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.Unbinder;

import com.syvotix.base.httpretrofit.callback.CallBackForRetrofitChild;
import com.syvotix.english.children.R;
import com.syvotix.english.children.app.AppUserInfo;
import com.syvotix.english.children.base.BaseActivity;
import com.syvotix.english.children.base.BaseFragment;
import com.syvotix.english.children.bean.EventMsg;
import com.syvotix.english.children.bean.token_version.BaseBean;
import com.syvotix.english.children.bean.token_version.GetIntoClassroom_New;
import com.syvotix.english.children.index.login.LoginAty;
import com.syvotix.english.children.net.ExceptionHandle;
import com.syvotix.english.children.net.NetObserver;
import com.syvotix.english.children.ui.view.RatioImageView;
import com.syvotix.english.children.util.ImageUtils;
import com.syvotix.roomlib.extra.ClassCallbackEvent;
import com.syvotix.roomlib.extra.TimeManager;
import com.syvotix.roomlib.model.OpenClassTop.OpenClassListBean;
import com.obnovex.BACK;
import com.obnovex.FopenPresenter;
import com.obnovex.ViewCallBack;
import com.blankj.utilcode.util.ToastUtils;
import com.eduhdsdk.tools.Tools;
import com.orhanobut.logger.Logger;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.TimeZone;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

import pub.devrel.easypermissions.EasyPermissions;

/**
 * 公开课
 */
@SuppressLint("ValidFragment")
public class PublicClassFragmentV2 extends BaseFragment<PublicClassFragmentV2Presenter>
        implements PublicClassFragmentV2View, ViewCallBack, EasyPermissions.PermissionCallbacks {
    /**
     * Doubles as the argument key under which newInstance stores the page position.
     */
    private static final String TAG = "PublicClassFragmentV2";
    Unbinder unbinder;
    private Context mContext;
    private ViewHolder mViewHolder;
    private int mFragmentIndex, pid;
    /**
     * Filled in onViewCreated and changed in place by sign-up results, which then call
     * mViewHolder.notify again to redraw.
     */
    private OpenClassListBean mData;
    private String serial;
    private String mConfuserPwd;

    /**
     * Stores only the position. The class bean is read in onViewCreated under the key
     * "OpenClassListBean", so the caller has to add it to the same arguments Bundle.
     */
    public static PublicClassFragmentV2 newInstance(int position) {
        Bundle args = new Bundle();
        args.putInt(TAG, position);
        PublicClassFragmentV2 fragment = new PublicClassFragmentV2();
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    protected void distributeEvent(EventMsg event) {
        String msgTag = event.getTag();
        switch (msgTag) {
            case "SIGNUP":
                // A SIGNUP event carries the index of the page it is meant for. Every registered
                // fragment gets it, and only the page whose index matches marks its bean as signed
                // up and redraws.
                int fragmentIndex = (int) event.getMessage();
                if (fragmentIndex != mFragmentIndex) return;
                mData.setIsSignUp(1);
                mViewHolder.notify(mData);
                break;
            default:
                break;
        }
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Kept as the activity and later cast to BaseActivity for the progress dialog calls, so
        // the host activity has to be a BaseActivity.
        mContext = getActivity();
        // Registered here and unregistered in onDestroy, so events reach this fragment for its
        // whole lifetime, not just while its view exists.
        EventBus.getDefault().register(this);
        mFragmentIndex = getArguments().getInt(TAG);
    }

    @Override
    protected PublicClassFragmentV2Presenter createPresenter() {
        return new PublicClassFragmentV2Presenter(this);
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container,
                             @Nullable Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.view_public_class_item_v2, container, false);
        // The holder binds its views in its constructor, so it has to be created before
        // onViewCreated calls notify.
        mViewHolder = new ViewHolder(getActivity(), view);
        return view;
    }

    @Override
    public void onViewCreated(View v, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(v, savedInstanceState);
        // If the bean is absent, mData is null and notify catches the resulting
        // NullPointerException, which leaves the views as inflated.
        mData = (OpenClassListBean) getArguments().get("OpenClassListBean");
        mViewHolder.notify(mData);

    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        EventBus.getDefault().unregister(this);
    }

    @Override
    public void dismissProgress() {
        ((BaseActivity) mContext).dismissProgressDialog();
    }

    /**
     * Sticky, so an event posted before this fragment registered is still delivered once on
     * registration. It closes the progress dialog that enterClassroom opens before entering a talk
     * classroom.
     */
    @Subscribe(sticky = true, threadMode = ThreadMode.MAIN)
    public void onClassCallbackEvent(ClassCallbackEvent event) {
        ((BaseActivity) mContext).dismissProgressDialog();
    }

    @Override
    public void toLogin() {
        Intent intent = new Intent(getActivity(), LoginAty.class);
        startActivity(intent);
    }

    @Override
    public void showMsg(String msg) {
        ToastUtils.showLong(msg);
    }


    /**
     * Enters at once when all four permissions are already held. Otherwise EasyPermissions asks
     * for them with request code 0, and onPermissionsGranted or onPermissionsDenied continues the
     * flow.
     */
    private void requestPermissions() {
        String[] perms = {Manifest.permission.READ_EXTERNAL_STORAGE, Manifest.permission.WRITE_EXTERNAL_STORAGE,
                Manifest.permission.CAMERA, Manifest.permission
                .RECORD_AUDIO};
        if (EasyPermissions.hasPermissions(getActivity(), perms)) {
            enterClassroom(getActivity());
        } else {
            EasyPermissions.requestPermissions(this, "需要打开摄像头和麦克风权限", 0, perms);
        }
    }

    /*
     * 权限请求结果交给 EasyPermissions 处理
     */
    @Override
    public void onRequestPermissionsResult(
            int requestCode, @NonNull String[] permissions, @NonNull int[]
            grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        // Passes the raw result to EasyPermissions, which sorts the permissions into granted and
        // denied lists and calls the two callbacks below.
        EasyPermissions.onRequestPermissionsResult(requestCode,
                permissions, grantResults, this);
    }

    @Override
    public void onPermissionsGranted(int requestCode, List<String> perms) {
        // Only camera and microphone gate entry. A grant that lacks either one does nothing, while
        // a missing storage permission alone does not block entry.
        if (!perms.contains(Manifest.permission.CAMERA) ||
                !perms.contains(Manifest.permission.RECORD_AUDIO)) return;
        enterClassroom(getActivity());
    }

    @Override
    public void onPermissionsDenied(int requestCode, List<String> perms) {
        // The dialog text depends on which of camera and microphone were denied: both, microphone
        // only, or camera only. A denial of storage alone shows no dialog.
        if (perms.contains(Manifest.permission.CAMERA) &&
                perms.contains(Manifest.permission.RECORD_AUDIO))
            Tools.showDialog(getActivity(), R.string.remind, "请在手机的“设置”选项中，允许少儿英语访问你的摄像头和麦克风。",
                    "", "确定", true, null);
        else if (perms.contains(Manifest.permission.RECORD_AUDIO))
            Tools.showDialog(getActivity(), R.string.remind, "请在手机的“设置”选项中，允许少儿英语访问你的麦克风。",
                    "", "确定", true, null);
        else if (perms.contains(Manifest.permission.CAMERA))
            Tools.showDialog(getActivity(), R.string.remind, "请在手机的“设置”选项中，允许少儿英语访问你的摄像头。",
                    "", "确定", true, null);
    }
    /**
     * A null activity means the fragment is detached, so nothing is started. The serial and
     * password are copied from the bean on each call, so they always match the class currently
     * shown.
     */
    private void enterClassroom(Activity activity) {
        if (activity == null) return;
        serial = mData.getSerial();
        mConfuserPwd = mData.getConfuserPwd();
        FopenPresenter.getInstance().analysis(mData.getOpenClassid(), 11);
        // A tool id of 2 selects the talk classroom, which needs both a serial and a password. If
        // either is empty, a toast is shown and no dialog is opened. Any other id goes through
        // attendClass.
        if (mData.getClassRoomToolId() == 2) {
            if (TextUtils.isEmpty(serial) || TextUtils.isEmpty(mConfuserPwd)) {
                ToastUtils.showLong("当前课程无效！");
                return;
            }
            ((BaseActivity) mContext).showProgressDialog();
            FopenPresenter.getInstance().enterTalkClassroom(getActivity(), AppUserInfo.getUID(), serial,
                    mConfuserPwd, AppUserInfo.getUSER_NAME());
        } else {
            attendClass(mData.getOpenClassid());
        }
    }

    /**
     * Asks the presenter for a classroom URL for the given class id, sent as a string, and shows
     * the progress dialog from the request's start until it completes or fails.
     */
    private void attendClass(int openclassid) {
        mPresenter.getGetIntoClassroom(openclassid + "", new NetObserver<BaseBean<GetIntoClassroom_New>>
                () {
            @Override
            protected void onStart() {
                ((BaseActivity) mContext).showProgressDialog();
            }

            @Override
            public void onComplete() {
                ((BaseActivity) mContext).dismissProgressDialog();
            }

            @Override
            public void onError(ExceptionHandle.ResponseException e) {
                ((BaseActivity) mContext).dismissProgressDialog();
                com.syvotix.english.children.util.ToastUtils.show("数据异常");
            }

            @Override
            public void onNext(BaseBean<GetIntoClassroom_New> signInBeanBaseBean) {
                int errorCode = signInBeanBaseBean.getErrorCode();
                // Only error code 0 with data not equal to -1 and a non-empty URL opens anything.
                // For example, error code 0 with data -1 shows the server's message, and error
                // code 5 shows a toast that ends in "(5)".
                if (errorCode == 0) {
                    GetIntoClassroom_New body = signInBeanBaseBean.getBody();
                    int data = body.getData();
                    String url = body.getUrl();
                    if (data == -1 || url == null || url.isEmpty())
                        com.syvotix.english.children.util.ToastUtils.show("" + body.getMsg());
                    else {
                        // The URL is handed to any app that handles ACTION_VIEW for it, such as a
                        // browser, rather than opened inside this app.
                        Intent intent = new Intent();
                        intent.setAction("android.intent.action.VIEW");
                        Uri content_url = Uri.parse(url);
                        intent.setData(content_url);
                        mContext.startActivity(intent);
                    }

                } else
                    com.syvotix.english.children.util.ToastUtils.show("数据异常 (" + errorCode + ")");
            }
        });
    }

    /**
     * Inner, non-static class: it calls the fragment's getString, getResources, requestPermissions
     * and mPresenter, and it updates the fragment's mData after a sign-up.
     */
    class ViewHolder {
        private Activity mContext;
        private View mRootView;
        /**
         * Texts for the three tabs, by index: 0 is the teacher synopsis, 1 the course synopsis and
         * 2 the highlights. setClick shows arr[number].
         */
        String[] arr = new String[3];
        private OpenClassListBean bean;
        @BindView(R.id.tv_count)
        TextView mTvCount;
        @BindView(R.id.img_iv)
        RatioImageView mImgIv;
        @BindView(R.id.title_tv)
        TextView mTitleTv;
        @BindView(R.id.tv_teach_target)
        TextView mTvTeachTarget;
        @BindView(R.id.tv_teach_time)
        TextView mTvTeachTime;
        @BindView(R.id.tv_teach_name)
        TextView mTvTeachName;
        @BindView(R.id.tv_lsjj)
        TextView mTvLsjj;
        @BindView(R.id.tv_kcxq)
        TextView mTvKcxq;
        @BindView(R.id.tv_kcld)
        TextView mTvKcld;
        @BindView(R.id.iv_text_bg)
        ImageView mIvTextBg;
        @BindView(R.id.tv_text)
        TextView mTvText;
        @BindView(R.id.btn_commit)
        Button mBtnCommit;

        ViewHolder(Activity context, View rootView) {
            this.mContext = context;
            this.mRootView = rootView;
            // Sets the @BindView fields through the generated
            // PublicClassFragmentV2$ViewHolder_ViewBinding. Every id must exist in rootView, or
            // binding throws.
            ButterKnife.bind(this, rootView);
        }

        @SuppressLint("SetTextI18n")
        public void notify(OpenClassListBean data) {
            // Any NullPointerException, for example from a null bean or a null image path, is
            // logged and stops the update part-way, so views set before the failure keep their new
            // values.
            try {
                bean = data;
                data.getOpenClassid();
                String pathImg = data.getPathImg();
                String title = data.getTitle();
                String synopsis = data.getSynopsis();
                String highlights = data.getHighlights();
                String teachSynopsis = data.getTeachSynopsis();
                data.getCurrentPrice();
                data.getOriginalPrice();
                String applyCrowd = data.getApplyCrowd();
                String dateTime = data.getDateTime();
                String teachName = data.getTeachName();
                data.getLessonStatus();
                data.getIsSignUp();

                int signUpCount = data.getSignUpCount();
                // The sign-up count is appended directly after the label string, for example label
                // plus 12.
                mTvCount.setText(getString(R.string.sign_count) + signUpCount);

                // The empty-string concatenation turns a null field into the text "null" instead
                // of throwing.
                arr[0] = "" + teachSynopsis;
                arr[1] = "" + synopsis;
                arr[2] = "" + highlights;

                mTitleTv.setText("" + title);

                // Relative image paths are prefixed with a fixed upload base, so "/a.png" becomes
                // that base followed by "/a.png". Paths that start with "http" are used unchanged.
                if (!pathImg.startsWith("http")) pathImg = "https://admin.syvotix.com.cn/uploads" + pathImg;
                ImageUtils.loadImage(mContext, pathImg, mImgIv);
                mTvTeachTarget.setText("" + applyCrowd);

                mTvTeachTime.setText("" + dateTime);
                mTvTeachName.setText("" + teachName);

                setApplyble(data);

                // The listeners are set again on every notify. Each new listener replaces the old
                // one, so repeated redraws do not stack click handlers.
                mTvLsjj.setOnClickListener(v -> setClick(0));
                mTvKcxq.setOnClickListener(v -> setClick(1));
                mTvKcld.setOnClickListener(v -> setClick(2));

                // Every redraw, including after a sign-up, resets the page to the first tab.
                setClick(0);


            } catch (NullPointerException e) {
                e.printStackTrace();
                Logger.e("嘘~空指针哦");
            }
        }


        /**
         * Resets all three tabs to the outlined orange style, then fills the chosen tab and shows
         * its text and background image. For example, setClick(1) highlights mTvKcxq and shows
         * arr[1] over p_c_bg2. A number outside 0 to 2 leaves every tab outlined and the text
         * unchanged.
         */
        @SuppressLint("SetTextI18n")
        private void setClick(int number) {
            mTvLsjj.setTextColor(getResources().getColor(R.color.orange_F78C56));
            mTvLsjj.setBackground(getResources().getDrawable(R.drawable.shape_rim_orange));

            mTvKcxq.setTextColor(getResources().getColor(R.color.orange_F78C56));
            mTvKcxq.setBackground(getResources().getDrawable(R.drawable.shape_rim_orange));

            mTvKcld.setTextColor(getResources().getColor(R.color.orange_F78C56));
            mTvKcld.setBackground(getResources().getDrawable(R.drawable.shape_rim_orange));

            switch (number) {
                case 0:
                    mTvLsjj.setBackground(getResources().getDrawable(R.drawable.shape_rim_solid_orange));
                    mTvLsjj.setTextColor(getResources().getColor(R.color.white));
                    mTvText.setText("" + arr[0]);
                    mIvTextBg.setImageResource(R.drawable.p_c_bg1);

                    break;
                case 1:
                    mTvKcxq.setBackground(getResources().getDrawable(R.drawable.shape_rim_solid_orange));
                    mTvKcxq.setTextColor(getResources().getColor(R.color.white));
                    mTvText.setText("" + arr[1]);
                    mIvTextBg.setImageResource(R.drawable.p_c_bg2);

                    break;
                case 2:
                    mTvKcld.setBackground(getResources().getDrawable(R.drawable.shape_rim_solid_orange));
                    mTvKcld.setTextColor(getResources().getColor(R.color.white));
                    mTvText.setText("" + arr[2]);
                    mIvTextBg.setImageResource(R.drawable.p_c_bg3);
                    break;
            }
        }

        //0已结束 1已报名 2去直播间 3报满 4我要报名
        private void setApplyble(OpenClassListBean data) {
            // A status outside 0 to 4 leaves the button in whatever state the previous notify gave
            // it. The same holds for parts a branch does not set: the enabled flag is only ever
            // set to false here, and the click listener is kept when status is 0.
            if (data.getStatus() == 0) {
                mBtnCommit.setEnabled(false);
                mBtnCommit.setText(R.string.class_end);
                mBtnCommit.setTextColor(Color.WHITE);
                mBtnCommit.setBackgroundResource(R.drawable.shape_corners_left_right_orange_eclipse);
            } else if (data.getStatus() == 1) {
                // The button stays clickable and only explains by toast that the classroom opens
                // 10 minutes before class.
                mBtnCommit.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        com.syvotix.english.children.util.ToastUtils.show("上课前10分钟才能进入教室");
                    }
                });
                mBtnCommit.setText("已报名");
                mBtnCommit.setTextColor(Color.WHITE);
                mBtnCommit.setBackgroundResource(R.drawable.shape_corners_left_right_orange);
            } else if (data.getStatus() == 2) {
                mBtnCommit.setText("去直播间");
                mBtnCommit.setTextColor(mContext.getResources().getColor(R.color.orange_f88c56));
                mBtnCommit.setBackgroundResource(R.drawable.shape_corners_left_right_orange_eclipse);
                // Entering the live room goes through the permission check, which calls
                // enterClassroom once camera and microphone are granted.
                mBtnCommit.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        requestPermissions();
                    }
                });
            } else if (data.getStatus() == 3) {
                mBtnCommit.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        com.syvotix.english.children.util.ToastUtils.show("公开课已报满，看看其他的吧");
                    }
                });
                // With the button disabled, the toast listener above does not fire on normal
                // clicks.
                mBtnCommit.setEnabled(false);
                mBtnCommit.setText(R.string.class_filled);
                mBtnCommit.setTextColor(Color.WHITE);
                mBtnCommit.setBackgroundResource(R.drawable.shape_corners_left_right_orange_eclipse);
            } else if (data.getStatus() == 4) {
                mBtnCommit.setText(R.string.want_signup);
                mBtnCommit.setTextColor(Color.WHITE);
                mBtnCommit.setBackgroundResource(R.drawable.shape_corners_left_right_orange);
                // Captures this bean's class id. A later notify with another bean replaces the
                // listener.
                mBtnCommit.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        signup(data.getOpenClassid());
                    }
                });
            }
        }

        /**
         * Parses the text as a GMT+8 time with the given pattern. It returns null when the text
         * does not match the pattern.
         */
        public Date string2Date(String time, String formmat) {

            SimpleDateFormat format = new SimpleDateFormat(formmat);
            TimeZone cstZone = TimeZone.getTimeZone("GMT+8");
            format.setTimeZone(cstZone);
            Date date = null;
            try {
                date = format.parse(time);
            } catch (ParseException e) {
            }
            return date;
        }

        private void signup(int openclassid) {
            // The sign-up request is tagged with a page label as the last argument. The progress
            // dialog is shown in onBeforeRequest and closed in onEnd.
            mPresenter.AddSignUp(openclassid, new CallBackForRetrofitChild<BACK>() {
                @Override
                protected void onSuccesss(ArrayList<BACK> response) {
                }

                @Override
                protected void onSucceed(BACK response) {
                    int data = response.data;
                    String msg = response.msg;
                    Map<String, String> map = new HashMap<>();
                    map.put("signup_position", "公开课封面");
                    map.put("total_signup", bean.getSignUpCount() + "");
                    map.put("class_code", bean.getOpenClassid() + "");
                    map.put("teacher_name", bean.getTeachName() + "");
                    map.put("open_class_time", bean.getDateTime() + "");

                    // A response data value of 3 counts as a successful sign-up. Any other value
                    // records the message as the failure reason and leaves the page as it is.
                    if (data == 3) {
                        map.put("is_success", "是");
                        if (!TextUtils.isEmpty(bean.getDateTime())) {
                            Date openclassDate = string2Date(bean.getDateTime(), "yyyy-MM-dd HH:mm:ss");
                            // The class counts as live from 10 minutes (600,000 ms) before its
                            // start. For example, for a start at 10:00:00 GMT+8, a server time of
                            // 09:52 gives status 2 and 09:45 gives status 1. An empty date time
                            // always gives status 1.
                            if (TimeManager.getInstance().getServiceTime() >= openclassDate.getTime() - 10 * 60 * 1000)
                                mData.setStatus(2);
                            else mData.setStatus(1);
                        } else mData.setStatus(1);
                        // The count is raised locally rather than fetched again, and notify then
                        // redraws the button for the new status along with the new count.
                        mData.setSignUpCount(mData.getSignUpCount() + 1);
                        mViewHolder.notify(mData);
                    } else {
                        map.put("is_success", "否");
                        map.put("failure_reason", msg + "");

                    }

                }

                @Override
                public void cantRequest(int... code) {
                }

                @Override
                public void onBeforeRequest() {
                    // The cast and dialog call are wrapped so that a host that is not a
                    // BaseActivity, or a missing context, only logs and does not crash the request
                    // callback.
                    try {
                        ((BaseActivity) mContext).showProgressDialog();
                    } catch (Exception e) {
                        e.printStackTrace();
                    }

                }

                @Override
                public void onEnd() {
                    try {
                        ((BaseActivity) mContext).dismissProgressDialog();
                    } catch (Exception e) {
                        e.printStackTrace();
                    }

                }
            }, "公开课详情页");
        }
    }

}
