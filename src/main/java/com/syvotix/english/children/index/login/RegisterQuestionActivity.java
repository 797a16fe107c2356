/*
 * Runs the questionnaire shown after sign-up. The presenter loads the questions, onGetTagSucceed
 * copies them into mData, and QuestionPagerAdapter builds one page per question. Each page writes
 * its answer straight into its question bean, so mData is the one store that answered(),
 * updateButtons() and submit() all read. The pager cannot be swiped, so the only way forward is
 * the next button, which checks the current page first. The finish button checks the last page and
 * submits, and onRecordComplete then opens the home page.
 */
package com.syvotix.english.children.index.login;

import android.content.pm.ActivityInfo;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager;
import android.text.Editable;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.syvotix.english.children.R;
import com.syvotix.english.children.base.BaseActivity;
import com.syvotix.english.children.bean.QuestionTagBean;
import com.syvotix.english.children.bean.SubmitQuestionBean;
import com.syvotix.english.children.index.IndexAty;
import com.syvotix.english.children.listener.TextWatcherAdapter;
import com.syvotix.english.children.ui.view.MyIntercpteViewPager;
import com.syvotix.english.children.ui.view.SelectedAnsonPop;
import com.syvotix.english.children.util.ToastUtils;
import com.blankj.utilcode.util.ActivityUtils;
import com.google.gson.GsonBuilder;

import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

/**
 * 注册后的问卷：一页一题，答了才能点“下一题”，最后一页点完成上传答案后进首页；“跳过”直接进首页。
 */
public class RegisterQuestionActivity extends BaseActivity<QuestionPresenter> implements QuestionView {
    @BindView(R.id.tv_question)
    TextView mTvQuestion;
    @BindView(R.id.view_page)
    MyIntercpteViewPager mViewpager;
    @BindView(R.id.iv_finish)
    ImageView mIvFinish;

    /**
     * Questions in display order, each holding the answer typed or picked for it, so a page the
     * pager rebuilds shows what was entered before.
     */
    private final List<QuestionTagBean.QuestionListBean> mData = new ArrayList<>();

    @Override
    protected QuestionPresenter createPresenter() {
        return new QuestionPresenter<>(this);
    }

    @Override
    protected boolean initImmersion() {
        return true;
    }

    @Override
    protected int initScreenOrientation() {
        return ActivityInfo.SCREEN_ORIENTATION_PORTRAIT;
    }

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_register_question);
        ButterKnife.bind(this);
        initView();
        // Requested after initView, so the adapter and page listener are already attached when
        // onGetTagSucceed fills the list.
        mPresenter.GetLabelMessage();
    }

    private void initView() {
        // 只能用按钮翻页，不能滑动（答了这题才给下一题）
        mViewpager.setCanGoLeft(false);
        mViewpager.setCanGoRight(false);
        mViewpager.setAdapter(new QuestionPagerAdapter());
        mViewpager.addOnPageChangeListener(new ViewPager.SimpleOnPageChangeListener() {
            @Override
            public void onPageSelected(int position) {
                updateButtons();
            }
        });
        updateButtons();
    }

    /** 不是最后一题时显示“下一题”，最后一题显示完成 */
    private void updateButtons() {
        int count = mData.size();
        int current = mViewpager.getCurrentItem();
        // With 3 questions, page 0 labels the button 下一题（1/3） and page 1 gives 2/3. Page 2
        // satisfies 2 >= 2, so the next button hides and the finish button shows.
        boolean last = current >= count - 1;
        mTvQuestion.setText("下一题（" + (current + 1) + "/" + count + "）");
        mTvQuestion.setVisibility(last ? View.GONE : View.VISIBLE);
        // The count check matters for an empty list, where 0 >= -1 still marks page 0 as last;
        // without it the finish button would show with nothing to answer.
        mIvFinish.setVisibility(last && count > 0 ? View.VISIBLE : View.GONE);
    }

    @Override
    public void onGetTagSucceed(int type, QuestionTagBean questionTagBean) {
        // Old questions and their answers are dropped before the new list is copied in; a null
        // list leaves the pager empty.
        mData.clear();
        if (questionTagBean.QuestionList != null) {
            mData.addAll(questionTagBean.QuestionList);
        }
        // Because getItemPosition returns POSITION_NONE, this rebuilds every page from the new
        // beans instead of keeping stale views.
        mViewpager.getAdapter().notifyDataSetChanged();
        mViewpager.setCurrentItem(0, false);
        // Called directly because moving to the page already shown does not fire onPageSelected,
        // so the label would otherwise keep the old count.
        updateButtons();
    }

    @OnClick({R.id.tv_question, R.id.iv_finish, R.id.id_jump})
    public void onViewClicked(View view) {
        switch (view.getId()) {
            case R.id.tv_question:
                if (answered()) {
                    // Advancing only here, after the current page has an answer, means every
                    // earlier page was answered by the time the last page shows, so finish needs
                    // to check only the last one.
                    mViewpager.setCurrentItem(mViewpager.getCurrentItem() + 1);
                }
                break;
            case R.id.iv_finish:
                if (answered()) {
                    submit();
                }
                break;
            case R.id.id_jump:
                toIndex(1);
                break;
        }
    }

    private boolean answered() {
        int current = mViewpager.getCurrentItem();
        // With no questions loaded, item 0 is out of range, so this returns false without a toast.
        if (current >= mData.size()) {
            return false;
        }
        // Text answers are trimmed as they are typed, so an answer of only spaces counts as empty
        // here.
        if (TextUtils.isEmpty(mData.get(current).getAnson())) {
            ToastUtils.show("请先回答这道题哦~");
            return false;
        }
        return true;
    }

    /** 答案按题目顺序传：{"题目":"答案",…}；注册时没填家长身份、孩子性别和年龄，都传 -1 */
    private void submit() {
        // LinkedHashMap keeps the answers in question order. Two questions with the same name
        // share one entry, kept at the first one's place and holding the later answer.
        Map<String, String> answers = new LinkedHashMap<>();
        for (QuestionTagBean.QuestionListBean bean : mData) {
            answers.put(bean.getQuestionName(), bean.getAnson());
        }
        // For example, two questions answered A and B give {"name1":"A","name2":"B"}; with String
        // keys, the complex-key setting still writes the keys as plain JSON strings.
        String keyword = new GsonBuilder().enableComplexMapKeySerialization().create().toJson(answers);
        mPresenter.RecordUserLabel(-1, -1, -1, keyword);
    }

    @Override
    public void RecordUserLabel(int type, SubmitQuestionBean bean) {
    }

    @Override
    public void onRecordComplete() {
        toIndex(2);
    }

    /**
     * @param recordQuestionEvent 1 跳过问卷，2 答完问卷（首页据此弹不同的窗）
     */
    private void toIndex(int recordQuestionEvent) {
        Bundle bundle = new Bundle();
        bundle.putInt("RecordQuestionEvent", recordQuestionEvent);
        ActivityUtils.startActivity(bundle, IndexAty.class);
        // Finishes every activity except IndexAty, this questionnaire included, so pressing back
        // on the home page does not return here.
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

    /**
     * 一题一页：填空题（QuestionType 1）用输入框，其余从 QuestionItemStr 的选项里选。答案写回题目的 anson。
     */
    private class QuestionPagerAdapter extends PagerAdapter {

        @Override
        public int getCount() {
            return mData.size();
        }

        @Override
        public boolean isViewFromObject(@NonNull View view, @NonNull Object object) {
            return view == object;
        }

        @Override
        public int getItemPosition(@NonNull Object object) {
            return POSITION_NONE;
        }

        @NonNull
        @Override
        public Object instantiateItem(@NonNull ViewGroup container, int position) {
            QuestionTagBean.QuestionListBean bean = mData.get(position);
            View page = LayoutInflater.from(container.getContext()).inflate(R.layout.item_selectquestion, container, false);
            TextView title = page.findViewById(R.id.tv_title);
            EditText answerEt = page.findViewById(R.id.edit_anson);
            TextView selectTv = page.findViewById(R.id.tv_select);
            View selectRow = page.findViewById(R.id.rlt_selected);
            title.setText(bean.getQuestionName());
            if (bean.getQuestionType() == 1) {
                selectRow.setVisibility(View.GONE);
                answerEt.setVisibility(View.VISIBLE);
                // The stored answer is set before the watcher is added, so restoring it does not
                // run the watcher. Later edits are trimmed into the bean on every change.
                answerEt.setText(bean.getAnson());
                answerEt.addTextChangedListener(new TextWatcherAdapter() {
                    @Override
                    public void afterTextChanged(Editable s) {
                        bean.setAnson(s.toString().trim());
                    }
                });
            } else {
                selectRow.setVisibility(View.VISIBLE);
                answerEt.setVisibility(View.GONE);
                selectTv.setText(TextUtils.isEmpty(bean.getAnson()) ? "请选择" : bean.getAnson());
                selectRow.setOnClickListener(v -> {
                    // A new popup is built on each tap from the question's options and shown
                    // centred over the pager. The chosen option becomes both the answer and the
                    // label.
                    SelectedAnsonPop pop = new SelectedAnsonPop(RegisterQuestionActivity.this, bean.getQuestionItemStr(), bean.getQuestionName());
                    pop.setOnItemClickListener(param -> {
                        bean.setAnson(param);
                        selectTv.setText(param);
                    });
                    pop.showAtLocation(mViewpager, Gravity.CENTER, 0, 0);
                });
            }
            container.addView(page);
            return page;
        }

        @Override
        public void destroyItem(@NonNull ViewGroup container, int position, @NonNull Object object) {
            container.removeView((View) object);
        }
    }
}
