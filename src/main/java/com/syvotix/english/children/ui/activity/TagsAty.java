/*
 * Lets the user pick or type interest tags and submits them before the home screen opens. onCreate
 * first fetches the available tags through TagsPresenter and hands them to TagsView. The submit
 * button collects the selected tags plus any typed text and sends them through the same presenter.
 * A success code opens IndexAty and closes this screen. Both requests show a progress dialog in
 * onStart and dismiss it in onError or onComplete.
 */
package com.syvotix.english.children.ui.activity;

import android.content.Intent;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.text.Editable;
import android.view.View;
import android.widget.EditText;

import com.syvotix.english.children.R;
import com.syvotix.english.children.bean.ChangeBabyTagsBean;
import com.syvotix.english.children.bean.GetUserTagsListBean;
import com.syvotix.english.children.net.ExceptionHandle;
import com.syvotix.english.children.net.NetObserver;
import com.syvotix.english.children.presenter.TagsPresenter;
import com.syvotix.english.children.ui.view.TagsView;
import com.syvotix.english.children.util.ToastUtils;

import java.util.ArrayList;
import java.util.List;

public class TagsAty extends BaseActivity {

    private TagsView mTagsView;
    private View mSubmitBt;
    private EditText mTagsEt;
    private TagsPresenter mPresenter;

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.aty_tags);
        mTagsView = (TagsView) findViewById(R.id.tags_view);
        mSubmitBt = findViewById(R.id.tags_start_study_view);
        mTagsEt = (EditText) findViewById(R.id.tags_input_et);
        // The back icon closes the screen without submitting anything.
        findViewById(R.id.tags_back_iv).setOnClickListener(v -> finish());
        mSubmitBt.setOnClickListener(v -> {
            // The typed tag is appended to the list that TagsView returns, so the request carries
            // the selected and typed tags together.
            List<String> tagList = mTagsView.getTagList();
            Editable text = mTagsEt.getText();
            if (text != null) {
                // The input is trimmed, so "  cats " becomes "cats", and input made only of
                // whitespace adds nothing.
                String s = text.toString().trim();
                if (!s.isEmpty()) {
                    tagList.add(s);
                }
            }
            // With no selected tag and no usable text, only a toast is shown and no request is
            // sent.
            if (tagList.size()==0){
                ToastUtils.show("请至少选择或填写一个您喜欢的标签");
            }else {
                // mPresenter is assigned further down in onCreate, but this listener only reads it
                // when clicked, which cannot happen before onCreate returns.
                mPresenter.getChangeBabyTagsBean(tagList, new NetObserver<ChangeBabyTagsBean>() {
                    @Override
                    protected void onStart() {
                        showProgressDialog();
                    }

                    @Override
                    public void onError(ExceptionHandle.ResponseThrowable e) {
                        dismissProgressDialog();
                    }

                    @Override
                    public void onNext(ChangeBabyTagsBean changeBabyTagsBean) {
                        // A code of 0 means success; finishing after starting IndexAty keeps this
                        // screen out of the back stack.
                        if (changeBabyTagsBean.getCode() == 0){
                            Intent homeIntent = new Intent(mContext,IndexAty.class);
                            startActivity(homeIntent);
                            finish();
                        }else {
                            // For any other code the user stays here and can submit again.
                            ToastUtils.show("数据异常");
                        }
                    }

                    @Override
                    public void onComplete() {
                        dismissProgressDialog();
                    }
                });
            }
        });
        mPresenter = new TagsPresenter(mContext);
        // Initial load of the selectable tags; the progress dialog covers the screen until the
        // request ends either way.
        mPresenter.getGetUserTagsListBean(new NetObserver<GetUserTagsListBean>() {
            @Override
            protected void onStart() {
                showProgressDialog();
            }

            @Override
            public void onError(ExceptionHandle.ResponseThrowable e) {
                dismissProgressDialog();
            }

            @Override
            public void onNext(GetUserTagsListBean getUserTagsListBean) {
                if (getUserTagsListBean.getCode() == 0){
                    List<GetUserTagsListBean.DataBean.TagListBean> tagList = getUserTagsListBean.getData().getTagList();
                    List<List<String>> list = new ArrayList<>();
                    List<String> outPath = new ArrayList<>();
                    List<String> inPath  = new ArrayList<>();
                    for (int i = 0; i<tagList.size();i++){
                        outPath.add("http://video.example"+tagList.get(i).getOutImagePath());
                        inPath.add("http://video.example"+tagList.get(i).getInImagePath());
                    }
                    list.add(outPath);
                    list.add(inPath);
                    try {
                        // The tag beans from the response are passed as they are to TagsView.
                        mTagsView.setTags(tagList);
                    }catch (ArrayIndexOutOfBoundsException e){
                    }
                }else {
                    // On a non-zero code the tag view stays empty and only the toast is shown.
                    ToastUtils.show("数据异常");
                }


            }

            @Override
            public void onComplete() {
                dismissProgressDialog();
            }
        });
    }



    /**
     * Returns true to BaseActivity's immersion hook for this screen.
     */
    @Override
    protected boolean initImmersion() {
        return true;
    }
}
