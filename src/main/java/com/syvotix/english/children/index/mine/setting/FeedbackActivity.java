/*
 * Feedback form: the user types a message of up to 200 characters and a phone number, and the save
 * button sends both through FeedbackPresenter together with the device brand, model and Android
 * version. A text watcher on the message field keeps a character counter and the button style in
 * step with the text, and it trims input past the limit. The presenter calls showProgress and
 * hideProgress around the request and reports the reply through onSucceed, which shows the server
 * message and closes the screen.
 */
package com.syvotix.english.children.index.mine.setting;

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
import com.syvotix.english.children.base.BaseActivity;
import com.syvotix.english.children.bean.token_version.BaseBean;
import com.syvotix.english.children.ui.view.DesignBtnView;
import com.syvotix.english.children.util.StringUtils;
import com.syvotix.english.children.util.SystemUtils;
import com.syvotix.english.children.util.ToastUtils;
import com.blankj.utilcode.util.BarUtils;
import com.blankj.utilcode.util.ColorUtils;

/**
 * @类名: 意见反馈
 */
public class FeedbackActivity extends BaseActivity<FeedbackPresenter> implements FeedbackView {

    private static final String TAG = "FeedbackActivity";
    @BindView(R.id.et_feedback_content)
    EditText mEtContent;//内容
    @BindView(R.id.et_feekback_phone)
    EditText mEtPhoneEmail;//手机号码、邮箱
    @BindView(R.id.tv_length_count)
    TextView mTvLengthcount;//字数计数
    @BindView(R.id.dbv_feedback_save)
    DesignBtnView mBtnView;
    /**
     * Hands this activity to the presenter as its view, so the presenter's callbacks land on the
     * methods below.
     */
    @Override
    protected FeedbackPresenter createPresenter() {
        return new FeedbackPresenter<FeedbackView>(this);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_feedback);
        BarUtils.setStatusBarColor(getActivity(), ColorUtils.getColor(R.color.colorPrimarySecond));
        // initView must run after binding, because it attaches the watcher to mEtContent.
        ButterKnife.bind(this);
        initView();
    }

    private void initView() {
        mEtContent.addTextChangedListener(new TextWatcher() {
            // Holds the latest text seen in onTextChanged, and afterTextChanged reads its length
            // for the counter and the limit check.
            private CharSequence temp;
            private int editStart;
            private int editEnd;
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
                Log.e(TAG, "beforeTextChanged: " );

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                temp = s;
                Log.e(TAG, "onTextChanged: " );
            }

            @Override
            public void afterTextChanged(Editable s) {
                Log.e(TAG, "afterTextChanged: " );
                // Style 0 is applied while the message is empty, and style 1 once it has any
                // character.
                boolean empty = mEtContent.getText().toString().isEmpty();
                if (empty){
                    mBtnView.setStyle(0);
                }else {
                    mBtnView.setStyle(1);
                }
                editStart = mEtContent.getSelectionStart();
                editEnd = mEtContent.getSelectionEnd();
                // Example: with 57 characters typed, the counter shows 57/200.
                mTvLengthcount.setText(temp.length()+"/200");
                if (temp.length() > 200) {
                    ToastUtils.show("你输入的字数已经超过了限制！");
                    // Removes the one character just before the cursor. With the cursor at the end
                    // of a 201-character text, editStart is 201 and delete(200, 201) drops the
                    // last character typed.
                    s.delete(editStart-1, editEnd);
                    int tempSelection = editStart;
                    mEtContent.setText(s);
                    mEtContent.setSelection(tempSelection);
                }
            }
        });
    }

    @OnClick(R.id.dbv_feedback_save)
    public void onViewClicked() {
        String content = mEtContent.getText().toString().trim();
        String phoneEmail = mEtPhoneEmail.getText().toString().trim();
        String phoneSystem = SystemUtils.getDeviceBrand() + " " + SystemUtils.getSystemModel();
        String systemVersion = "Android " + SystemUtils.getSystemVersion();
        String appVersionName = SystemUtils.getAppVersionName(mContext);
        // The contact field is checked as a phone number before the message, so with both wrong
        // only the phone prompt appears. The message is trimmed, so whitespace alone counts as
        // empty.
        if (!StringUtils.checkPhone(phoneEmail)) {
            ToastUtils.show("请输入正确手机号码！");
        } else if (StringUtils.isEmpty(content)) {
            ToastUtils.show("请输入反馈内容！");
        } else{
            mPresenter.getFeedbackBean(content, phoneEmail, phoneSystem, systemVersion, appVersionName);
        }
    }

    @Override
    public void showProgress() {
        showProgressDialog();
    }

    @Override
    public void hideProgress() {
        dismissProgressDialog();
    }

    @Override
    public void onSucceed(int requestCode, Object data) {
        // Request code 0 is the one FeedbackPresenter passes with the feedback reply. The screen
        // finishes even when the reply is not a BaseBean.
        if (requestCode == 0){
            if (data instanceof BaseBean){
                BaseBean baseBean= (BaseBean) data;
                ToastUtils.show(baseBean.getMsg()+"");
            }
            finish();
        }
    }
}
