/*
 * Deprecated screen where the user picks or types interest tags before reaching the home screen.
 * onCreate loads the available tags into the custom tags view. The submit button gathers the
 * selected tags plus any typed text and sends them through TagsPresenter, and a successful save
 * opens IndexAty and closes this screen. Both requests show a progress dialog when they start and
 * hide it on error or completion.
 */
package com.syvotix.english.children.index;

import android.content.Intent;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.text.Editable;
import android.view.View;
import android.widget.EditText;

import com.syvotix.english.children.R;
import com.syvotix.english.children.base.BaseActivity;
import com.syvotix.english.children.bean.token_version.BaseBean;
import com.syvotix.english.children.bean.token_version.Child_GetUserTagsList;
import com.syvotix.english.children.net.ExceptionHandle;
import com.syvotix.english.children.net.NetObserver;
import com.syvotix.english.children.util.ToastUtils;
import com.syvotix.english.children.util.acs.UrlUtils;
import com.sensorsdata.analytics.android.sdk.SensorsDataAutoTrackHelper;

import java.util.ArrayList;
import java.util.List;

@Deprecated
public class TagsAty extends BaseActivity<TagsPresenter> implements TagsView {

    /**
     * Fully qualified because the interface TagsView in this package shares the simple name.
     */
    private com.syvotix.english.children.ui.view.TagsView mTagsView;
    private View mSubmitBt;
    private EditText mTagsEt;

    @Override
    protected TagsPresenter createPresenter() {
        return new TagsPresenter<TagsView>(this);
    }

    @Override
    protected boolean initImmersion() {
        return true;
    }

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.aty_tags);
        mTagsView = findViewById(R.id.tags_view);
        mSubmitBt = findViewById(R.id.tags_start_study_view);
        mTagsEt = findViewById(R.id.tags_input_et);

        findViewById(R.id.tags_back_iv).setOnClickListener(v -> {
            finish();
            SensorsDataAutoTrackHelper.trackViewOnClick(v);
        });
        mSubmitBt.setOnClickListener(v -> {
            // The typed entry is appended only when it is non-empty after trimming, so "  " adds
            // nothing while " cat " adds "cat".
            List<String> tagList = mTagsView.getTagList();
            Editable msg = mTagsEt.getText();
            if (msg != null) {
                String content = msg.toString().trim();
                if (!content.isEmpty()) {
                    tagList.add(content);
                }
            }

            // When nothing is selected and nothing typed, a hint is shown and no request is made;
            // the click is still tracked before returning.
            if (tagList.size() == 0) {
                ToastUtils.show("请至少选择或填写一个您喜欢的标签");
                SensorsDataAutoTrackHelper.trackViewOnClick(v);
                return;
            }
            // TagsPresenter joins the list into one comma-separated string. onStart shows the
            // progress dialog, and onError or onComplete hides it.
            mPresenter.getChangeBabyTagsBean(tagList, new NetObserver<BaseBean<Object>>() {
                @Override
                protected void onStart() {
                    showProgressDialog();
                }

                @Override
                public void onError(ExceptionHandle.ResponseException e) {
                    dismissProgressDialog();

                }

                @Override
                public void onNext(BaseBean<Object> response) {
                    // A non-zero error code is treated as a failed save: a hint is shown and the
                    // user stays on this screen.
                    if (response.getErrorCode() != 0) {
                        ToastUtils.show("数据异常");
                        return;
                    }
                    Intent intent = new Intent(mContext,IndexAty.class);
                    startActivity(intent);
                    finish();
                }

                @Override
                public void onComplete() {
                    dismissProgressDialog();

                }
            });
            SensorsDataAutoTrackHelper.trackViewOnClick(v);
        });


        // Runs once when the screen opens, to fill the tags view.
        mPresenter.getGetUserTagsListBean(new NetObserver<BaseBean<Child_GetUserTagsList>>() {
            @Override
            protected void onStart() {
                showProgressDialog();
            }

            @Override
            public void onError(ExceptionHandle.ResponseException e) {
                dismissProgressDialog();
            }

            @Override
            public void onNext(BaseBean<Child_GetUserTagsList> response) {
                // A non-zero error code leaves the tags view unfilled and only shows a hint.
                if (response.getErrorCode() != 0) {
                    ToastUtils.show("数据异常");
                    return;
                }
                List<Child_GetUserTagsList.TagListBean> tagList = response.getBody().getTagList();
                List imageUrls = new ArrayList<>();
                List<String> outImageUrls = new ArrayList<>();
                List<String> inImageUrls = new ArrayList<>();
                for (int i = 0; i < tagList.size(); i++) {
                    outImageUrls.add(UrlUtils.shouldResAddBaseUrl(tagList.get(i).getOutImagePath()));
                    inImageUrls.add(UrlUtils.shouldResAddBaseUrl(tagList.get(i).getInImagePath()));
                }
                imageUrls.add(outImageUrls);
                imageUrls.add(inImageUrls);
                try {
                    mTagsView.setTags(tagList);
                } catch (ArrayIndexOutOfBoundsException e) {

                }
            }

            @Override
            public void onComplete() {
                dismissProgressDialog();

            }
        });
    }

}
