/*
 * Shows one public class as a full page, picked by an index passed to newInstance. The class bean
 * is read from the arguments under "OpenClassListBean" in onViewCreated and kept in mData. The
 * inner ViewHolder binds it, switches between three text tabs, and sets the main button to sign up
 * or enter the classroom. A successful signup, or a "SIGNUP" bus event carrying this page's index,
 * sets the bean's sign-up flag to 1 and rebinds the whole view. Network callbacks cast mContext to
 * BaseActivity for the progress dialog.
 */
package com.syvotix.english.children.ui.fragment;

import android.annotation.SuppressLint;
import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.net.Uri;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.Unbinder;

import com.syvotix.english.children.R;
import com.syvotix.english.children.bean.EventMsg;
import com.syvotix.english.children.bean.GetOpenClassListByChildEnglish;
import com.syvotix.english.children.bean.public_class.AddSignUp;
import com.syvotix.english.children.bean.public_class.GetIntoClassroom;
import com.syvotix.english.children.net.ExceptionHandle;
import com.syvotix.english.children.net.NetObserver;
import com.syvotix.english.children.presenter.PublicClassPresenter;
import com.syvotix.english.children.ui.activity.BaseActivity;
import com.syvotix.english.children.ui.activity.public_class.PublicClassDetailsAty;
import com.syvotix.english.children.ui.adapter.PublicClassAdapter;
import com.syvotix.english.children.ui.view.RatioImageView;
import com.syvotix.english.children.util.ImageUtils;
import com.syvotix.english.children.util.ToastUtils;
import com.orhanobut.logger.Logger;

@SuppressLint("ValidFragment")
public class PublicClassFragmentV2 extends BaseFragment {

    /**
     * Also used as the argument key for the page index.
     */
    private static final String TAG = "PublicClassFragmentV2";

    Unbinder unbinder;
    /**
     * Matched against the index carried by "SIGNUP" events and sent as the INDEX extra to the
     * details screen.
     */
    private int mFragmentIndex;
    private ViewHolder mViewHolder;
    private Context mContext;
    private PublicClassPresenter mPresenter;

    /**
     * Read from the arguments and changed in place when a sign-up succeeds.
     */
    private GetOpenClassListByChildEnglish.DataBean.OpenClassListBean mData;

    /**
     * Only the index is stored here. If the bean is not also in the arguments under
     * "OpenClassListBean" when the view is created, mData is null and ViewHolder.notify logs a
     * caught NullPointerException.
     */
    public static PublicClassFragmentV2 newInstance(int index) {
        Bundle args = new Bundle();
        args.putInt(TAG, index);
        PublicClassFragmentV2 fragmentV2 = new PublicClassFragmentV2();
        fragmentV2.setArguments(args);
        return fragmentV2;
    }

    @Override
    protected void distributeEvent(EventMsg msg) {
        // Tags other than "SIGNUP" are ignored.
        switch (msg.getTag()) {
            case "SIGNUP":
                // The cast unboxes, so the message must be an Integer.
                int index = (int) msg.getMessage();
                // Only the page with the matching index reacts, so a sign-up reported for one
                // class does not mark the other pages.
                if (index == mFragmentIndex) {
                    mData.setIsSignUp(1);
                    mViewHolder.notify(mData);
                }
                break;
            default:
                break;
        }
    }


    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Captured once in onCreate and later used for the presenter, resources and the
        // BaseActivity casts.
        mContext = getContext();
        // Relies on arguments being present, which newInstance ensures.
        mFragmentIndex = getArguments().getInt(TAG);
        mPresenter = new PublicClassPresenter(mContext);
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.view_public_class_item_v2, container, false);
        // The unbinder is released in onDestroyView.
        unbinder = ButterKnife.bind(this, view);
        // The holder binds its own @BindView fields against the same view.
        mViewHolder = new ViewHolder(getContext(), view);
        return view;
    }

    @Override
    public void onViewCreated(View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        // The cast requires the stored object to be this bean type. A missing key yields null.
        mData = (GetOpenClassListByChildEnglish.DataBean.OpenClassListBean) getArguments().get("OpenClassListBean");
        mViewHolder.notify(mData);
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        if (unbinder != null) {
            unbinder.unbind();
        }
    }

    class ViewHolder {
        @BindView(R.id.img_iv)
        RatioImageView mImgIv;
        @BindView(R.id.tv_kcxq)
        TextView mTvKcxq;
        @BindView(R.id.tv_lsjj)
        TextView mTvLsjj;
        @BindView(R.id.title_tv)
        TextView mTitleTv;
        @BindView(R.id.tv_teach_target)
        TextView mTvTeachTarget;
        @BindView(R.id.tv_teach_time)
        TextView mTvTeachTime;
        @BindView(R.id.tv_teach_name)
        TextView mTvTeachName;
        @BindView(R.id.tv_count)
        TextView mTvCount;
        @BindView(R.id.tv_kcld)
        TextView mTvKcld;
        @BindView(R.id.tv_text)
        TextView mTvText;
        @BindView(R.id.btn_commit)
        Button mBtnCommit;
        @BindView(R.id.iv_text_bg)
        ImageView mIvTextBg;

        /**
         * Texts for the three tabs. Index 0 holds the teacher synopsis, 1 the synopsis and 2 the
         * highlights. setClick(i) shows arr[i].
         */
        String[] arr = new String[3];

        private Context mContext;
        private View mRootView;

        ViewHolder(Context context, View root) {
            mContext = context;
            mRootView = root;
            ButterKnife.bind(this, mRootView);
        }

        @SuppressLint("SetTextI18n")
        public void notify(GetOpenClassListByChildEnglish.DataBean.OpenClassListBean bean) {
            try {
                final int openClassid = bean.getOpenClassid();
                String pathImg = bean.getPathImg();
                String subtitle = bean.getSubtitle();
                String synopsis = bean.getSynopsis();
                String highlights = bean.getHighlights();
                String teachSynopsis = bean.getTeachSynopsis();
                bean.getCurrentPrice();
                bean.getOriginalPrice();
                String applyCrowd = bean.getApplyCrowd();//适用人群
                String dateTime = bean.getDateTime();//开课时间
                String teachName = bean.getTeachName();//老师名称
                int lessonStatus = bean.getLessonStatus();// 课程开放状态 1 为开放 0为关闭
                int isSignUp = bean.getIsSignUp();// 是否报名 1 为已经报名 0为未报名
                int signUpCount = bean.getSignUpCount();// 报名人数
                // The count is appended directly to the resource string, so a count of 12 follows
                // the label text with no separator added.
                mTvCount.setText(getString(R.string.sign_count) + signUpCount);


                arr[0] = "" + teachSynopsis;
                arr[1] = "" + synopsis;
                arr[2] = "" + highlights;

                mTitleTv.setText("" + subtitle);
                ImageUtils.loadImage(mContext, "http://video.example" + pathImg, mImgIv);
                mTvTeachTarget.setText("" + applyCrowd);//适用人群
                mTvTeachTime.setText("" + dateTime);//开课时间
                mTvTeachName.setText("" + teachName);//老师姓名

                // Only 1 counts for either flag, so a status of 2 shows the closed style.
                setApplyble(lessonStatus == 1, isSignUp == 1);

                // Reads the flags at click time. An open class that is not signed up triggers
                // signup. An open class that is signed up enters the classroom. A status of 0 does
                // nothing.
                mBtnCommit.setOnClickListener(view -> {
                    final int status1 = bean.getLessonStatus();
                    final int isSignUp1 = bean.getIsSignUp();
                    if (status1 != 0) {// 课程开放状态 1 为开放 0为关闭
                        if (isSignUp1 == 0) {// 是否报名 1 为已经报名 0为未报名    // 报名

                            signup(openClassid);

                        } else {// 进入课程
                            attendClass(bean.getOpenClassid());
                        }
                    }
                });

                mTvLsjj.setOnClickListener(view -> setClick(0));
                mTvKcxq.setOnClickListener(view -> setClick(1));
                mTvKcld.setOnClickListener(view -> setClick(2));

                // Resets the text area to the first tab on every rebind, including the one after a
                // sign-up.
                setClick(0);

            } catch (NullPointerException e) {
                e.printStackTrace();
                Logger.e("嘘~空指针哦");
            }
        }

        @SuppressLint("SetTextI18n")
        private void setClick(int i) {
            mTvLsjj.setTextColor(getResources().getColor(R.color.orange_F78C56));
            mTvLsjj.setBackground(getResources().getDrawable(R.drawable.shape_rim_orange));
            mTvKcxq.setTextColor(getResources().getColor(R.color.orange_F78C56));
            mTvKcxq.setBackground(getResources().getDrawable(R.drawable.shape_rim_orange));
            mTvKcld.setTextColor(getResources().getColor(R.color.orange_F78C56));
            mTvKcld.setBackground(getResources().getDrawable(R.drawable.shape_rim_orange));

            switch (i) {
                case 0:// 简介
                    mTvLsjj.setBackground(getResources().getDrawable(R.drawable.shape_rim_solid_orange));
                    mTvLsjj.setTextColor(getResources().getColor(R.color.white));
                    mTvText.setText("" + arr[0]);
                    mIvTextBg.setImageResource(R.drawable.p_c_bg1);
                    break;
                case 1://详情
                    mTvKcxq.setBackground(getResources().getDrawable(R.drawable.shape_rim_solid_orange));
                    mTvKcxq.setTextColor(getResources().getColor(R.color.white));
                    mTvText.setText("" + arr[1]);
                    mIvTextBg.setImageResource(R.drawable.p_c_bg2);
                    break;
                case 2://亮点
                    mTvKcld.setBackground(getResources().getDrawable(R.drawable.shape_rim_solid_orange));
                    mTvKcld.setTextColor(getResources().getColor(R.color.white));
                    mTvText.setText("" + arr[2]);
                    mIvTextBg.setImageResource(R.drawable.p_c_bg3);
                    break;
            }
        }

        private void startDetailsAty(int openClassid) {
            Intent intent = new Intent(mContext, PublicClassDetailsAty.class);
            intent.putExtra(PublicClassAdapter.KEY_CLASS_ID, openClassid);
            // Sends the page index, not a list position, under the adapter's INDEX key.
            intent.putExtra(PublicClassAdapter.INDEX, mFragmentIndex);
            mContext.startActivity(intent);
        }

        /**
         * Same three states as the list adapter, but a signed-up open class shows the
         * in_class_room text, because the button then enters the classroom.
         */
        private void setApplyble(boolean applyble, boolean isSignup) {
            if (applyble) {// 课程开放状态 1 为开放 0为关闭
                if (isSignup) {// 是否报名 1 为已经报名 0为未报名
                    mBtnCommit.setText(R.string.in_class_room);
                    mBtnCommit.setTextColor(mContext.getResources().getColor(R.color.orange_f88c56));
                    mBtnCommit.setBackgroundResource(R.drawable.shape_corners_left_right_orange_eclipse);
                } else {
                    mBtnCommit.setText(R.string.want_signup);
                    mBtnCommit.setTextColor(Color.WHITE);
                    mBtnCommit.setBackgroundResource(R.drawable.shape_corners_left_right_orange);
                }
            } else {
                mBtnCommit.setText(R.string.class_end);
                mBtnCommit.setTextColor(Color.WHITE);
                mBtnCommit.setBackgroundResource(R.drawable.shape_corners_left_right_orange_eclipse);
            }
        }
    }

    /**
     * Toasts the server message, then returns early if it contains a fixed marker text. Codes -1,
     * 2, 4, 5, 7, 8 and 10 leave the state unchanged. Any other inner result marks the class as
     * signed up. A nonzero outer code shows a fixed error toast, and the dialog is handled as in
     * the list adapter.
     */
    private void signup(int openClassid) {
        mPresenter.getAddSignUp(openClassid + "", new NetObserver<AddSignUp>() {
            @Override
            protected void onStart() {
                ((BaseActivity) mContext).showProgressDialog();
            }

            @Override
            public void onError(ExceptionHandle.ResponseThrowable e) {
                ((BaseActivity) mContext).dismissProgressDialog();
            }

            @Override
            public void onNext(AddSignUp data) {
                int code = data.getCode();
                if (code == 0) {
                    AddSignUp.DataBean dataBeen = data.getData();
                    int data1 = dataBeen.getData();
                    String msg = dataBeen.getMsg();
                    ToastUtils.show("" + msg);
                    if (msg.contains("已满")) {
                        return;
                    }
                    // these result codes leave the sign-up state unchanged
                    switch (data1) {
                        case -1:
                            break;
                        case 5:
                            break;
                        case 10:
                            break;
                        case 2:
                            break;
                        case 4:
                            break;
                        case 7:
                            break;
                        case 8:
                            break;
                        default:
                            // Updates the shared bean and rebinds the whole page, so the button
                            // turns into the classroom entry.
                            mData.setIsSignUp(1);
                            mViewHolder.notify(mData);
                            break;
                    }

                } else {
                    ToastUtils.show("数据有误");
                }
            }

            @Override
            public void onComplete() {
                ((BaseActivity) mContext).dismissProgressDialog();
            }
        });
    }

    /**
     * Same handling as the adapter. An inner result of -1 toasts the server message, a blank URL
     * shows a fixed toast, and any other URL opens with ACTION_VIEW.
     */
    private void attendClass(int openclassid) {
        mPresenter.getGetIntoClassroom(openclassid + "", new NetObserver<GetIntoClassroom>() {
            @Override
            protected void onStart() {
                ((BaseActivity) mContext).showProgressDialog();
            }

            @Override
            public void onError(ExceptionHandle.ResponseThrowable e) {
                ((BaseActivity) mContext).dismissProgressDialog();
                ToastUtils.show("数据异常");
            }

            @Override
            public void onNext(GetIntoClassroom data) {
                int code = data.getCode();
                if (code == 0) {
                    GetIntoClassroom.DataBean data1 = data.getData();
                    if (data1.getData() == -1) {
                        ToastUtils.show("" + data1.getMsg());
                    } else {
                        String url = data1.getUrl();
                        // A URL made only of spaces counts as empty.
                        if (url == null || url.trim().equals("")) {
                            ToastUtils.show("打开失败, 请尝试联系客服.");
                        } else {
                            Intent intent = new Intent();
                            intent.setAction(Intent.ACTION_VIEW);
                            intent.setData(Uri.parse(url));
                            mContext.startActivity(intent);
                        }
                    }
                } else {
                    ToastUtils.show("数据异常 (" + code + ")");
                }

            }

            @Override
            public void onComplete() {
                ((BaseActivity) mContext).dismissProgressDialog();
            }
        });
    }
}
