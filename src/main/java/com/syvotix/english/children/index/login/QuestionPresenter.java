/*
 * Drives a deprecated parent questionnaire. GetLabelMessage fetches the tag options for
 * QuestionView, and RecordUserLabel uploads the answers. Both encrypt their map, subscribe through
 * RetrofitClient bound to mView, show progress in onStart and hide it in onComplete. Tag-fetch
 * failures become toasts; upload failures go to the view's onFail or onErr after the observer's
 * default handling.
 */
package com.syvotix.english.children.index.login;

import android.support.annotation.NonNull;
import android.text.TextUtils;

import com.syvotix.english.children.R;
import com.syvotix.english.children.base.BasePresenter;
import com.syvotix.english.children.bean.QuestionTagBean;
import com.syvotix.english.children.bean.SubmitQuestionBean;
import com.syvotix.english.children.net.SyvotixObserver;
import com.syvotix.english.children.net.RetrofitClient;
import com.syvotix.english.children.util.ToastUtils;
import com.syvotix.english.children.util.acs.SyvotixEncipherUtils;
import com.blankj.utilcode.util.StringUtils;
import com.orhanobut.logger.Logger;

import java.util.HashMap;
import java.util.Map;

@Deprecated
public class QuestionPresenter<V extends QuestionView> extends BasePresenter<V> {

    public QuestionPresenter(@NonNull V view) {
        super(view);
    }

    /**
     * 获取标签
     */
    public void GetLabelMessage() {
        Map<String, String> map = new HashMap<>();
        SyvotixEncipherUtils.encryptParameter(map);
        RetrofitClient.getInstance().subscribe(mView,
                service -> service.GetLabelMessage(map),
                new SyvotixObserver<QuestionTagBean>() {
                    @Override
                    protected void onStart() {
                        mView.showProgress();
                    }

                    @Override
                    public void onComplete() {
                        mView.hideProgress();
                    }

                    @Override
                    public void onSuccess(QuestionTagBean questionTagBean) {
                        // The type argument passed here is 0.
                        mView.onGetTagSucceed(0, questionTagBean);
                    }

                    @Override
                    public void onFailure(int errorCode, String msg) {
                        // Failures show the server's message, while errors show a generic network
                        // string.
                        ToastUtils.show(msg);
                    }

                    @Override
                    public void onError(Exception e) {
                        ToastUtils.show(StringUtils.getString(R.string.net_err_toast));
                    }
                });
    }

    /**
     * 上传问卷调查信息
     */
    public void RecordUserLabel(int parentalIdentity, int childrenSex, int childrenAge, String jsonString) {
        Map<String, String> map = new HashMap<>();
        map.put("AppTagID", "8");
        // -1 marks an unanswered question; both branches send the same text for -1, so a value of
        // 2 sends "2" and -1 sends "-1".
        if (parentalIdentity != -1) {//家长身份
            map.put("ParentalIdentity", parentalIdentity + "");
        } else {
            map.put("ParentalIdentity", "-1");
        }
        if (childrenSex != -1) {//孩子性别
            map.put("ChildrenSex", childrenSex + "");
        } else {
            map.put("ChildrenSex", "-1");
        }
        // An age of 0 also counts as unanswered: 0 sends "-1", while 5 sends "5".
        if (childrenAge != -1 && childrenAge != 0) {//孩子年龄
            map.put("ChildrenAge", childrenAge + "");
        } else {
            map.put("ChildrenAge", "-1");
        }
        // When the text is null or empty the JsonString key is left out entirely rather than sent
        // blank.
        if (!TextUtils.isEmpty(jsonString)) {//其他标签
            map.put("JsonString", jsonString + "");
        }
        SyvotixEncipherUtils.encryptParameter(map);
        RetrofitClient.getInstance().subscribe(mView,
                service -> service.RecordUserLabel(map),
                new SyvotixObserver<SubmitQuestionBean>(false) {
                    @Override
                    protected void onStart() {
                        mView.showProgress();
                    }

                    @Override
                    public void onComplete() {
                        mView.hideProgress();
                        // The view learns the upload finished only through onComplete, after
                        // progress is hidden.
                        mView.onRecordComplete();
                    }

                    @Override
                    public void onSuccess(SubmitQuestionBean bean) {
                        mView.RecordUserLabel(0, bean);
                        Logger.d("上传成功", "sdsdsdsd");
                    }

                    @Override
                    public void onFailure(int errorCode, String msg) {
                        // SyvotixObserver's own handling runs first, then the view is notified
                        // with type 0 and no data.
                        super.onFailure(errorCode, msg);
                        mView.onFail(0, null);
                    }

                    @Override
                    public void onError(Exception e) {
                        super.onError(e);
                        mView.onErr(0, null);
                    }
                });
    }
}
