/*
 * Shows the questions returned by the presenter and lets the user answer each one, either by
 * typing or by picking from a popup. It then submits the answers together with the parent and
 * child details read from the launching intent. Answers are written straight into the
 * QuestionListBean objects held in mData. mData is shared with the inner adapter, so the go-app
 * click reads back whatever the rows stored. On the presenter's completion callback the screen
 * opens IndexAty and closes every other activity.
 */
package com.syvotix.english.children.index.login;

import android.content.Context;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.syvotix.english.children.R;
import com.syvotix.english.children.base.BaseActivity;
import com.syvotix.english.children.bean.QuestionTagBean;
import com.syvotix.english.children.bean.SubmitQuestionBean;
import com.syvotix.english.children.index.IndexAty;
import com.syvotix.english.children.ui.view.SelectedAnsonPop;
import com.blankj.utilcode.util.ActivityUtils;
import com.google.gson.GsonBuilder;
import com.sensorsdata.analytics.android.sdk.SensorsDataAutoTrackHelper;

import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

/**
 * 注册后的问题页面
 */
@Deprecated
public class RegisterQuestion2Activity extends BaseActivity<QuestionPresenter> implements QuestionView {
    @BindView(R.id.tv_jump)
    TextView mTvJump;
    @BindView(R.id.tv_question)
    TextView mTvQuestion;
    @BindView(R.id.recyclerView)
    RecyclerView mRecyclerView;
    @BindView(R.id.tv_go_app)
    TextView mTvGoApp;
    @BindView(R.id.llt_main)
    LinearLayout mLLtMain;

    private QuesAdapter mQuestionAdapter;
    /**
     * Shared with QuesAdapter, which reads it for the row count and binding. Holders mutate its
     * beans when the user answers.
     */
    private List<QuestionTagBean.QuestionListBean> mData;

    /** 用户信息 */
    private int ParentalIdentity;                                        // 父母身份
    private int ChildrenSex;                                            // 孩子性别
    private int ChildrenAge;                                            // 孩子年龄

    @Override
    protected QuestionPresenter createPresenter() {
        return new QuestionPresenter(this);
    }

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The layout must be set before ButterKnife.bind below, or the bound views would not exist
        // yet.
        setContentView(R.layout.activiity_register_question2);

        /** 获取用户信息 */
        ParentalIdentity = getIntent().getIntExtra("ParentalIdentity", -1);
        // -1 is stored when the extra is absent, and these values are passed unchanged to
        // RecordUserLabel.
        ChildrenSex = getIntent().getIntExtra("ChildrenSex", -1);
        ChildrenAge = getIntent().getIntExtra("ChildrenAge", -1);

        // Binding must come before initView, which uses mRecyclerView.
        ButterKnife.bind(this);
        initView();
    }

    public void initView() {
        // mData is created before the adapter is attached, so getItemCount returns 0 and the list
        // stays empty until onGetTagSucceed fills it.
        mData = new ArrayList<>();
        mRecyclerView.setLayoutManager(new LinearLayoutManager(mContext));
        mRecyclerView.setAdapter(mQuestionAdapter = new QuesAdapter(this));
        mPresenter.GetLabelMessage();
    }


    @Override
    public void onGetTagSucceed(int Stat, QuestionTagBean result) {
        // Previous questions are dropped first. Only a non-empty QuestionList adds rows and
        // triggers a refresh.
        mData.clear();
        // 问题列表
        List<QuestionTagBean.QuestionListBean> list = result.QuestionList;
        if (list != null && list.size() > 0) {
            mData.addAll(list);
            mQuestionAdapter.notifyDataSetChanged();
        }
    }


    @Override
    public void onErr(int Stat, Object msg) {
        super.onErr(Stat, msg);

    }

    @Override
    public void onFail(int Stat, Object msg) {
        super.onFail(Stat, msg);
    }

    @Override
    public void RecordUserLabel(int Stat, SubmitQuestionBean result) {

    }

    @Override
    public void onRecordComplete() {
        // IndexAty receives RecordQuestionEvent = 2 through this bundle. finishOtherActivities
        // then closes every activity except IndexAty, including this one.
        Bundle bundle = new Bundle();
        bundle.putInt("RecordQuestionEvent", 2);
        ActivityUtils.startActivity(bundle, IndexAty.class);
        ActivityUtils.finishOtherActivities(IndexAty.class);
    }

    @Override
    public void showProgress() {
        showProgressDialog();
    }

    @Override
    public void hideProgress() {
        dismissProgressDialog();
    }

    @OnClick({R.id.tv_jump, R.id.tv_go_app})
    public void onViewClicked(View view) {
        switch (view.getId()) {
            case R.id.tv_go_app:
                // 回答的问题
                String Keyword = "";
                if (mData != null) {
                    // LinkedHashMap keeps the questions in list order, and a repeated question
                    // name overwrites the earlier answer. For example, "Age"→"5" and
                    // "Hobby"→"drawing" become {"Age":"5","Hobby":"drawing"}.
                    Map<String, String> maps = new LinkedHashMap<>();
                    for (int i = 0; i < mData.size(); i++) {
                        QuestionTagBean.QuestionListBean data = mData.get(i);
                        maps.put(data.getQuestionName(), data.getAnson());
                    }
                    if (maps.size() > 0)
                        Keyword = new GsonBuilder().enableComplexMapKeySerialization().create().toJson(maps);
                }
                mPresenter.RecordUserLabel(ParentalIdentity, ChildrenSex, ChildrenAge, Keyword);
                break;
        }
    }

    @Override
    protected boolean initImmersion() {
        return true;
    }

    /**
     * Inner (non-static), so it reads the outer mData and can open popups with the activity as
     * context.
     */
    public class QuesAdapter extends RecyclerView.Adapter {

        private Context mContext;

        public QuesAdapter(Context mContext) {
            this.mContext = mContext;
        }

        @NonNull
        @Override
        public RecyclerView.ViewHolder onCreateViewHolder(@NonNull ViewGroup viewGroup, int i) {
            // The view is inflated against the parent without attaching it, so it gets the
            // RecyclerView's layout params and the RecyclerView adds it itself.
            View mView = LayoutInflater.from(mContext).inflate(R.layout.item_selectquestion, viewGroup, false);
            return new Holder(mView);
        }

        @Override
        public void onBindViewHolder(@NonNull RecyclerView.ViewHolder viewHolder, int position) {
            // The cast holds because onCreateViewHolder only creates Holder instances.
            Holder holder = (Holder) viewHolder;
            QuestionTagBean.QuestionListBean bean = mData.get(position);
            holder.setData(bean);
        }

        @Override
        public int getItemCount() {
            return null == mData ? 0 : mData.size();
        }

        public class Holder extends RecyclerView.ViewHolder {

            @BindView(R.id.tv_title)
            TextView tv_title;
            @BindView(R.id.edit_anson)
            EditText edt_anson;
            @BindView(R.id.tv_select)
            TextView tv_selected;
            @BindView(R.id.iv_select)
            ImageView iv_selected;
            @BindView(R.id.rlt_selected)
            RelativeLayout rlt_selected;


            /**
             * Holders are recycled across positions, so the watcher from the previous bind is kept
             * here in order to remove it.
             */
            private TextWatcher mAnsonWatcher;

            Holder(@NonNull View itemView) {
                super(itemView);
                ButterKnife.bind(this, itemView);
            }

            void setData(QuestionTagBean.QuestionListBean bean) {
                tv_title.setText(bean.getQuestionName());
                // This must run before setText below. Otherwise setText would fire the old watcher
                // and copy the new bean's answer into the previously bound bean.
                if (mAnsonWatcher != null)
                    edt_anson.removeTextChangedListener(mAnsonWatcher);
                // Type 1 is a free-text answer. Every other type shows the selection row instead.
                if (bean.getQuestionType() == 1) {
                    iv_selected.setVisibility(View.GONE);
                    tv_selected.setVisibility(View.GONE);
                    edt_anson.setVisibility(View.VISIBLE);
                    edt_anson.setText(bean.getAnson());
                    mAnsonWatcher = new TextWatcher() {
                        @Override
                        public void beforeTextChanged(CharSequence s, int start, int count, int after) {

                        }

                        @Override
                        public void onTextChanged(CharSequence s, int start, int before, int count) {
                            // Empty text is not written back, so clearing the field leaves the
                            // bean's previous answer in place.
                            if (!TextUtils.isEmpty(s))
                                bean.setAnson(s.toString());
                        }

                        @Override
                        public void afterTextChanged(Editable s) {

                        }
                    };
                    edt_anson.addTextChangedListener(mAnsonWatcher);
                } else {
                    // The bean's item string is handed to the popup as its source of choices.
                    String statusTag = bean.getQuestionItemStr();
                    iv_selected.setVisibility(View.VISIBLE);
                    tv_selected.setVisibility(View.VISIBLE);
                    edt_anson.setVisibility(View.GONE);
                    tv_selected.setText(bean.getAnson());
                    // The listener is replaced on every bind, so it always captures the bean
                    // currently shown. Only type 2 opens the popup; other types just record the
                    // click.
                    rlt_selected.setOnClickListener((View v) -> {
                        if (bean.getQuestionType() == 2) {
                            SelectedAnsonPop pop = new SelectedAnsonPop(RegisterQuestion2Activity.this, statusTag, bean.getQuestionName());
                            pop.setOnItemClickListener(new SelectedAnsonPop.OnItemClickListener() {
                                @Override
                                public void clickItem(String param) {
                                    // The choice is stored in the bean first, so the submit step
                                    // sees it, and is then shown on the row.
                                    bean.setAnson(param);
                                    tv_selected.setText(bean.getAnson());
                                }
                            });
                            // The popup is shown centred over the activity's root layout rather
                            // than anchored to the row.
                            pop.showAtLocation(mLLtMain, Gravity.CENTER, 0, 0);
                        }
                        SensorsDataAutoTrackHelper.trackViewOnClick(v);
                    });
                }

            }
        }
    }
}
