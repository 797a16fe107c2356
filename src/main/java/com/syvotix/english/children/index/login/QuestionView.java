/*
 * Callbacks QuestionPresenter uses to return tag options, the upload result and upload completion,
 * on top of IView.
 */
package com.syvotix.english.children.index.login;

import com.syvotix.english.children.base.IView;
import com.syvotix.english.children.bean.QuestionTagBean;
import com.syvotix.english.children.bean.SubmitQuestionBean;

@Deprecated
public interface QuestionView extends IView {

    void onGetTagSucceed(int type, QuestionTagBean questionTagBean);

    void onRecordComplete();

    void RecordUserLabel(int type, SubmitQuestionBean bean);

}
