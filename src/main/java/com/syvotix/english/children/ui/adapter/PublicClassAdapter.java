/*
 * Shows a list of public classes in a RecyclerView, one row per element of mList. Each row is
 * filled by ViewHolder.setData, which decides the button's look from the class's open and sign-up
 * flags. Tapping a row opens the details screen. Tapping the button on an open, not yet signed-up
 * class calls signup, which sends the request through PublicClassPresenter. On success, signup
 * flips that list element to signed up and redraws only its row. Both network methods cast
 * mContext to BaseActivity to show and hide a progress dialog, so the adapter must be created with
 * an activity of that type.
 */
package com.syvotix.english.children.ui.adapter;

import android.annotation.SuppressLint;
import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.net.Uri;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.syvotix.english.children.R;
import com.syvotix.english.children.bean.public_class.AddSignUp;
import com.syvotix.english.children.bean.public_class.GetIntoClassroom;
import com.syvotix.english.children.bean.public_class.GetOpenClassListByType;
import com.syvotix.english.children.net.ExceptionHandle;
import com.syvotix.english.children.net.NetObserver;
import com.syvotix.english.children.presenter.PublicClassPresenter;
import com.syvotix.english.children.ui.activity.BaseActivity;
import com.syvotix.english.children.ui.activity.public_class.PublicClassDetailsAty;
import com.syvotix.english.children.util.ImageUtils;
import com.syvotix.english.children.util.ToastUtils;
import com.orhanobut.logger.Logger;

import java.util.List;

public class PublicClassAdapter extends RecyclerView.Adapter {

    /**
     * Used for inflating rows, reading resources and starting activities, and cast to BaseActivity
     * in every network callback.
     */
    private Context mContext;
    /**
     * Stored by reference from setData, so signup changes the caller's element objects in place.
     */
    private List<GetOpenClassListByType.DataBean> mList;

    private PublicClassPresenter mPresenter;
    /**
     * Intent extra keys read by startDetailsAty here and reused by PublicClassFragmentV2.
     */
    public static final String KEY_CLASS_ID = "KEY_CLASS_ID";
    public static final String INDEX = "index";
    /**
     * Values compared with the bean's isSignUp and status ints. Only 1 counts as signed up or open
     * when the button style is chosen.
     */
    public static final int SIGNUP_Y = 1;
    public static final int SIGNUP_N = 0;
    public static final int STATUS_Y = 1;
    public static final int STATUS_N = 0;

    public PublicClassAdapter(Context context) {
        mContext = context;
        mPresenter = new PublicClassPresenter(mContext);
    }

    /**
     * Replaces the whole list and redraws every row. Null is allowed because getItemCount then
     * reports 0.
     */
    public void setData(List<GetOpenClassListByType.DataBean> data) {
        mList = data;
        notifyDataSetChanged();
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        // Passes parent for layout params, with attachToRoot false because RecyclerView attaches
        // the view itself.
        View view = LayoutInflater.from(mContext).inflate(R.layout.view_public_class_item, parent, false);
        return new ViewHolder(mContext, view);
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, final int position) {
        ((ViewHolder) holder).setData(mList, position);
    }

    @Override
    public int getItemCount() {
        // A null list counts as empty, so the adapter can be attached before setData is first
        // called.
        return mList == null ? 0 : mList.size();
    }

    class ViewHolder extends RecyclerView.ViewHolder {
        @BindView(R.id.img_iv)
        ImageView mImgIv;
        @BindView(R.id.title_tv)
        TextView mTitleTv;
        @BindView(R.id.desc_tv)
        TextView mDescTv;
        @BindView(R.id.time_text_tv)
        TextView mTimeTextTv;
        @BindView(R.id.time_value_tv)
        TextView mTimeValueTv;
        @BindView(R.id.submit_tv)
        TextView mSubmitTv;

        private Context mContext;
        private View mRootView;

        ViewHolder(Context context, View root) {
            super(root);
            mContext = context;
            mRootView = root;
            // Fills the @BindView fields from the row view. It must run before setData touches any
            // of them.
            ButterKnife.bind(this, mRootView);
        }

        @SuppressLint("SetTextI18n")
        public void setData(List<GetOpenClassListByType.DataBean> list, int position) {
            try {
                final GetOpenClassListByType.DataBean bean = list.get(position);
                final int openClassid = bean.getOpenClassid();
                String title = bean.getTitle();
                bean.getTeacherName();
                bean.getSubtitle();
                String synopsis = bean.getSynopsis();
                String pathImg = bean.getPathImg();
                String dateTime = bean.getDateTime();
                bean.getCurrentPrice();
                bean.getOriginalPrice();
                int status = bean.getStatus();// 课程开放状态 1 为开放 0为关闭
                int isSignUp = bean.getIsSignUp();// 是否报名 1 为已经报名 0为未报名


                // Concatenating with "" converts each value to a string, so a null field shows as
                // the text null instead of throwing.
                mTitleTv.setText("" + title);
                mDescTv.setText("" + synopsis);
                // The bean's image path is appended to a fixed host prefix to form the full image
                // URL.
                ImageUtils.loadImage(mContext, "http://video.example" + pathImg, mImgIv);
                mTimeValueTv.setText("" + dateTime);
                // Converts the flags with ==, so a status of 2, for example, is styled as closed.
                setApplyble(status == STATUS_Y, isSignUp == SIGNUP_Y);

                mRootView.setOnClickListener(view -> startDetailsAty(openClassid, position));
                // Reads status and sign-up from the bean at click time, not at bind time. After
                // signup sets the flag, a second tap shows the already-signed toast even before
                // the row redraws. Any nonzero status is treated as open here.
                mSubmitTv.setOnClickListener(view -> {
                    final int status1 = bean.getStatus();
                    final int isSignUp1 = bean.getIsSignUp();
                    if (status1 != STATUS_N) {// 课程开放状态 1 为开放 0为关闭
                        if (isSignUp1 == SIGNUP_N) {// 是否报名 1 为已经报名 0为未报名    // 报名

                            // The position is passed on so that a successful response can update
                            // and redraw this exact row.
                            signup(openClassid, position);

                        } else {
                            ToastUtils.show(mContext.getString(R.string.class_has_signup));
                        }
                    }
                });

            } catch (NullPointerException e) {
                e.printStackTrace();
                Logger.e("嘘~空指针哦");
            }
        }

        /**
         * Opens the details screen with the class id and the adapter position as extras.
         */
        private void startDetailsAty(int openClassid, int position) {
            Intent intent = new Intent(mContext, PublicClassDetailsAty.class);
            intent.putExtra(KEY_CLASS_ID, openClassid);
            intent.putExtra(INDEX, position);
            mContext.startActivity(intent);
        }

        /**
         * Picks one of three looks. Closed shows class_end and grey time labels. Open and signed
         * up shows the signup text on an outlined shape. Open and not signed up shows want_signup
         * in white on a solid shape. Both open cases colour the time labels orange.
         */
        private void setApplyble(boolean applyble, boolean isSignup) {
            if (applyble) {// 课程开放状态 1 为开放 0为关闭
                if (isSignup) {// 是否报名 1 为已经报名 0为未报名
                    mSubmitTv.setText(R.string.signup);
                    mSubmitTv.setTextColor(mContext.getResources().getColor(R.color.orange_f88c56));
                    mSubmitTv.setBackgroundResource(R.drawable.shape_corners_left_right_orange_eclipse);

                    mTimeTextTv.setTextColor(mContext.getResources().getColor(R.color.orange_dca683));
                    mTimeValueTv.setTextColor(mContext.getResources().getColor(R.color.orange_dca683));
                } else {
                    mSubmitTv.setText(R.string.want_signup);
                    mSubmitTv.setTextColor(Color.WHITE);
                    mSubmitTv.setBackgroundResource(R.drawable.shape_corners_left_right_orange);

                    mTimeTextTv.setTextColor(mContext.getResources().getColor(R.color.orange_dca683));
                    mTimeValueTv.setTextColor(mContext.getResources().getColor(R.color.orange_dca683));
                }
            } else {
                mSubmitTv.setText(R.string.class_end);
                mSubmitTv.setTextColor(Color.WHITE);
                mSubmitTv.setBackgroundResource(R.drawable.shape_corners_left_right_orange_eclipse);

                mTimeTextTv.setTextColor(mContext.getResources().getColor(R.color.black_999999));
                mTimeValueTv.setTextColor(mContext.getResources().getColor(R.color.black_999999));
            }
        }
    }


    /**
     * onStart shows the progress dialog, and onError and onComplete dismiss it. With code 0 the
     * server message is toasted. An inner result of -1, 5, 7, 8 or 10 changes nothing. Any other
     * value, for example 0 or 1, marks the element as signed up. A nonzero code only shows a fixed
     * error toast.
     */
    private void signup(int openClassid, int pos) {
        // The id is sent as a string, so 42 becomes "42".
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
                    ToastUtils.show("" + dataBeen.getMsg());

                    // these result codes leave the sign-up state unchanged
                    switch (data1) {
                        case -1:
                            break;
                        case 5:
                            break;
                        case 10:
                            break;
                        case 7:
                            break;
                        case 8:
                            break;
                        default:
                            // Changes the same bean the row's click listener reads, then
                            // notifyItemChanged rebinds just that row so setApplyble shows the
                            // signed-up style.
                            mList.get(pos).setIsSignUp(SIGNUP_Y);
                            notifyItemChanged(pos);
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
     * With code 0 and an inner result of -1, the server message is shown. Otherwise the returned
     * URL is opened with ACTION_VIEW in whichever app handles it. A nonzero code is appended to
     * the toast, so code 3 shows the message followed by "(3)".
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
                        // Trimming makes a URL of only spaces count as empty.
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
