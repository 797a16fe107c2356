/*
 * Collects feedback text and a phone number and sends them, with device and app details, through
 * FeedbackPresenter. The TextWatcher keeps a live n/200 counter, switches the submit button style
 * between empty and non-empty, and trims input past 200 characters. onViewClicked validates the
 * fields, then submits. A progress dialog is shown from onStart until completion or error, and a
 * response code of 0 closes the screen.
 */
package com.syvotix.english.children.ui.activity;

import android.os.Bundle;
import android.text.Editable;
import android.text.TextWatcher;
import android.util.Log;
import android.widget.EditText;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.syvotix.english.children.R;
import com.syvotix.english.children.bean.FeedbackBean;
import com.syvotix.english.children.net.ExceptionHandle;
import com.syvotix.english.children.net.NetObserver;
import com.syvotix.english.children.presenter.FeedbackPresenter;
import com.syvotix.english.children.ui.view.DesignBtnView;
import com.syvotix.english.children.util.StringUtils;
import com.syvotix.english.children.util.SystemUtils;
import com.syvotix.english.children.util.ToastUtils;
import com.jaeger.library.StatusBarUtil;

public class FeedbackActivity extends BaseActivity {

    private static final String TAG = "FeedbackActivity";
    @BindView(R.id.et_feedback_content)
    EditText mEtContent;
    @BindView(R.id.et_feekback_phone)
    EditText mEtPhoneEmail;
    @BindView(R.id.tv_length_count)
    TextView mTvLengthcount;
    @BindView(R.id.dbv_feedback_save)
    DesignBtnView mBtnView;
    /**
     * Created after initView; it is only used on submit, so the watcher does not depend on it.
     */
    private FeedbackPresenter mFeedbackPresenter;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        StatusBarUtil.setTransparent(this);//沉浸式通知栏
        setContentView(R.layout.activity_feedback);
        ButterKnife.bind(this);
        initView();
        mFeedbackPresenter = new FeedbackPresenter(mContext);
    }

    private void initView() {
        mEtContent.addTextChangedListener(new TextWatcher() {

            private CharSequence temp;
            private int editStart;
            private int editEnd;

            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
                Log.e(TAG, "beforeTextChanged: ");
            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before,
                                      int count) {
                // Keeps the whole current text so afterTextChanged can measure its length.
                temp = s;
                Log.e(TAG, "onTextChanged: ");
            }

            @Override
            public void afterTextChanged(Editable s) {
                Log.e(TAG, "afterTextChanged: ");
                // Style 0 is used for empty content and 1 otherwise. The check uses the raw text,
                // so content made only of spaces still counts as non-empty here.
                if (mEtContent.getText().toString().isEmpty()) {
                    mBtnView.setStyle(0);
                } else {
                    mBtnView.setStyle(1);
                }
                editStart = mEtContent.getSelectionStart();
                editEnd = mEtContent.getSelectionEnd();
                // The counter is set before any trimming, so it can briefly read 201/200.
                mTvLengthcount.setText(temp.length() + "/200");
                if (temp.length() > 200) {
                    ToastUtils.showToast(mContext, "你输入的字数已经超过了限制！");
                    // Deletes from one before the selection start up to the selection end.
                    // Example: typing a 201st character at the end leaves the cursor at 201, so
                    // only index 200 is removed.
                    s.delete(editStart - 1, editEnd);
                    int tempSelection = editStart;
                    mEtContent.setText(s);
                    mEtContent.setSelection(tempSelection);
                }
            }
        });
    }

    @OnClick(R.id.dbv_feedback_save)
    public void onViewClicked() {
        // Both fields are trimmed, so content made only of spaces fails the empty check below.
        String content = mEtContent.getText().toString().trim();
        String phone = mEtPhoneEmail.getText().toString().trim();

        String deviceBrand = SystemUtils.getDeviceBrand() + " " + SystemUtils.getSystemModel();//获取手机型号
        String deviceType = "Android " + SystemUtils.getSystemVersion();//获取手机系统版本
        String appModel = SystemUtils.getAppVersionName(mContext);//获取当前APP版本号
        // The phone is checked first, so when both fields are invalid only the phone message
        // appears.
        if (!StringUtils.checkPhone(phone)) {
            ToastUtils.show("请输入正确手机号码！");
            return;
        }
        if (StringUtils.isEmpty(content)) {
            ToastUtils.show("请输入反馈内容！");
            return;
        }
        mFeedbackPresenter.getFeedbackBean(content, phone, deviceBrand, deviceType, appModel, new NetObserver<FeedbackBean>() {
            @Override
            public void onError(ExceptionHandle.ResponseThrowable e) {
                // An error only closes the dialog; no message is shown.
                dismissProgressDialog();
            }

            @Override
            protected void onStart() {
                showProgressDialog();
            }

            @Override
            public void onNext(FeedbackBean bean) {
                // The server message is shown as a toast in every case; a code of 0 also closes
                // the screen.
                if (bean.getCode() == 0) {
                    FeedbackActivity.this.finish();
                }
                ToastUtils.show(bean.getMsg());
            }

            @Override
            public void onComplete() {
                dismissProgressDialog();
            }
        });
    }
}
