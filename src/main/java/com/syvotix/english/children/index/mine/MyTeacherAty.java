/*
 * Lists the course's tutors. initData posts the request and fills mTutors, TutorAdapter renders
 * the list, and a tap hands the tutor, coid and yueke to TeacherDetailAty. The extras read in
 * onCreate shape the request and the title and are passed on unchanged to the detail page.
 * mLoadingView covers the list while loading, shows an error page whose button calls initData
 * again, and shows the empty page when no tutor comes back.
 */
package com.syvotix.english.children.index.mine;

import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.syvotix.english.children.R;
import com.syvotix.english.children.base.BaseActivity;
import com.syvotix.english.children.bean.PrimarySchool_GetTutors;
import com.syvotix.english.children.net.RetrofitClient;
import com.syvotix.english.children.net.SyvotixObserver;
import com.syvotix.english.children.ui.view.LoadingView;
import com.syvotix.english.children.ui.view.TitleView;
import com.syvotix.english.children.util.ImageUtils;
import com.syvotix.english.children.util.acs.SyvotixEncipherUtils;
import com.blankj.utilcode.util.ActivityUtils;
import com.blankj.utilcode.util.BarUtils;
import com.blankj.utilcode.util.ColorUtils;
import com.google.gson.Gson;
import com.sensorsdata.analytics.android.sdk.SensorsDataAutoTrackHelper;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * 我的老师: the tutors of the course (extra coid, 0 for the user's own); a tap opens the tutor, who can
 * be booked when the extra yueke is set.
 */
public class MyTeacherAty extends BaseActivity {
    @BindView(R.id.title_view)
    TitleView mTitleView;
    @BindView(R.id.rv_teacher)
    RecyclerView mRvTeacher;
    @BindView(R.id.loadingView)
    LoadingView mLoadingView;

    /**
     * Read once from the intent, defaulting to 0; only a value above 0 is sent with the request.
     */
    private int coid;
    /**
     * Chooses the title and is passed to the detail page; nothing else here depends on it.
     */
    private boolean yueke;
    private final List<PrimarySchool_GetTutors.ItemBean> mTutors = new ArrayList<>();
    /**
     * Created with the activity and attached in initView. It reads mTutors directly, so any change
     * to the list needs a notify call.
     */
    private final TutorAdapter mAdapter = new TutorAdapter();

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.aty_my_teacher);
        BarUtils.setStatusBarColor(getActivity(), ColorUtils.getColor(R.color.colorPrimarySecond));
        ButterKnife.bind(this);
        coid = getIntent().getIntExtra("coid", 0);
        yueke = getIntent().getBooleanExtra("yueke", false);
        initView();
        initData();
    }

    private void initView() {
        mTitleView.setTitle(yueke ? "选择老师" : "我的老师");
        mRvTeacher.setLayoutManager(new LinearLayoutManager(mContext, LinearLayoutManager.VERTICAL, false));
        mRvTeacher.setAdapter(mAdapter);
        mLoadingView.getViewHolder().mErrorButton.setOnClickListener(v -> {
            // A retry repeats the whole request, which first switches the view back to loading.
            initData();
            SensorsDataAutoTrackHelper.trackViewOnClick(v);
        });
    }

    private void initData() {
        mLoadingView.setShowType(LoadingView.LOADING);
        Map<String, String> map = new HashMap<>();
        // A coid of 0 or below sends no COID parameter at all.
        if (coid > 0) {
            map.put("COID", String.valueOf(coid));
        }
        // Every parameter is in the map before it goes to encryptParameter, and the request lambda
        // sends that same map.
        SyvotixEncipherUtils.encryptParameter(map);
        RetrofitClient.getInstance().subscribe(this, service -> service.PrimarySchool_GetTutors(map), new SyvotixObserver<PrimarySchool_GetTutors>() {
            @Override
            public void onSuccess(PrimarySchool_GetTutors data) {
                // Each load replaces the list rather than appending, so a retry never duplicates
                // tutors; a null body or item list leaves it empty.
                mTutors.clear();
                if (data != null && data.getItem() != null) {
                    mTutors.addAll(data.getItem());
                }
                mAdapter.notifyDataSetChanged();
                // CUSTOM shows the empty page
                mLoadingView.setShowType(mTutors.isEmpty() ? LoadingView.CUSTOM : LoadingView.SUCCEED);
            }

            @Override
            public void onFailure(int code, String msg) {
                // The base handling runs first, then the loading view switches to the error page
                // whose button retries.
                super.onFailure(code, msg);
                mLoadingView.setShowType(LoadingView.ERROR);
            }

            @Override
            public void onError(Exception e) {
                super.onError(e);
                mLoadingView.setShowType(LoadingView.ERROR);
            }
        });
    }

    /**
     * TeacherDetailAty reads the tutor as json, and coid and yueke for booking.
     */
    private void openTutor(PrimarySchool_GetTutors.ItemBean tutor) {
        Bundle bundle = new Bundle();
        // The whole tutor goes as one Gson string, so the detail page has to read it back with the
        // same ItemBean shape.
        bundle.putString("json", new Gson().toJson(tutor));
        bundle.putInt("coid", coid);
        bundle.putBoolean("yueke", yueke);
        ActivityUtils.startActivity(bundle, TeacherDetailAty.class);
    }

    class TutorAdapter extends RecyclerView.Adapter<TutorAdapter.TutorHolder> {

        @Override
        public TutorHolder onCreateViewHolder(ViewGroup parent, int viewType) {
            return new TutorHolder(LayoutInflater.from(mContext).inflate(R.layout.item_my_teacher, parent, false));
        }

        @Override
        public void onBindViewHolder(TutorHolder holder, int position) {
            PrimarySchool_GetTutors.ItemBean tutor = mTutors.get(position);
            // A tutor without a picture gets the default head image; setting it explicitly also
            // replaces a picture left over from a recycled row.
            if (TextUtils.isEmpty(tutor.getTutorPic())) {
                holder.mIvHead.setImageResource(R.drawable.class_img_man);
            } else {
                ImageUtils.loadCircleImage(mContext, tutor.getTutorPic(), holder.mIvHead);
            }
            holder.mTvName.setText(tutor.getFullName());
            // An empty certificate number sets blank text rather than hiding the view, so the
            // label never shows without a number.
            holder.mTvTesolNumber.setText(TextUtils.isEmpty(tutor.getTesolNumber()) ? "" : "Tesol资格证书编号 " + tutor.getTesolNumber());
            // The listener is replaced on each bind, so a recycled row always opens the tutor it
            // now shows.
            holder.itemView.setOnClickListener(v -> {
                openTutor(tutor);
                SensorsDataAutoTrackHelper.trackViewOnClick(v);
            });
        }

        @Override
        public int getItemCount() {
            return mTutors.size();
        }

        class TutorHolder extends RecyclerView.ViewHolder {
            ImageView mIvHead;
            TextView mTvName;
            TextView mTvTesolNumber;

            /**
             * Looks up the three views once per holder, so binding does no findViewById.
             */
            TutorHolder(View itemView) {
                super(itemView);
                mIvHead = itemView.findViewById(R.id.iv_head);
                mTvName = itemView.findViewById(R.id.tv_name);
                mTvTesolNumber = itemView.findViewById(R.id.tv_tesol_number);
            }
        }
    }
}
