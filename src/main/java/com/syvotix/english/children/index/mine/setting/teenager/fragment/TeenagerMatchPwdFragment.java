/*
 * Shows the password-check screen: the CodeEditText reports each full four-digit entry, which goes
 * to TeenagerAty.requestPwdMatch, and the field is emptied for the next try. The forget-password
 * link goes to TeenagerAty.modifyPwd instead.
 */
package com.syvotix.english.children.index.mine.setting.teenager.fragment;

import android.os.Bundle;
import android.support.annotation.Nullable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;
import butterknife.Unbinder;

import com.syvotix.english.children.R;
import com.syvotix.english.children.base.BaseFragment;
import com.syvotix.english.children.index.mine.setting.teenager.TeenagerAty;
import com.syvotix.english.children.index.mine.setting.teenager.CodeEditText;

/**
 * 输入密码: the four digits entered turn teenager mode off when they match its password.
 */
public class TeenagerMatchPwdFragment extends BaseFragment {

    /**
     * Bound by ButterKnife in onCreateView, so it is usable only from onViewCreated until
     * onDestroyView.
     */
    @BindView(R.id.cet)
    CodeEditText mCet;

    private Unbinder unbinder;

    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.frg_teenager_match_pwd, container, false);
        unbinder = ButterKnife.bind(this, view);
        return view;
    }

    @Override
    public void onViewCreated(View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        // Cleared after each try, so a wrong password can be typed again.
        mCet.setOnTextFinishListener((code, length) -> {
            ((TeenagerAty) getActivity()).requestPwdMatch(code.toString());
            // Runs inside CodeEditText.onTextChanged; clearing calls it again with length zero,
            // which fails the four-character check, so the listener is not entered again.
            mCet.setText("");
        });
    }

    /**
     * Both this link and a completed code need a TeenagerAty host, as the casts show.
     */
    @OnClick(R.id.tv_forget_pwd)
    public void onViewClicked(View view) {
        ((TeenagerAty) getActivity()).modifyPwd();
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        unbinder.unbind();
    }
}
