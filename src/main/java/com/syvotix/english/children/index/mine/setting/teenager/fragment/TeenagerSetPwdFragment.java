/*
 * Shows the set-password screen: once four digits are typed, CodeEditText hands them over, this
 * fragment passes them with true to TeenagerAty.requestSetPwd and clears the field so a fresh code
 * can be entered.
 */
package com.syvotix.english.children.index.mine.setting.teenager.fragment;

import android.os.Bundle;
import android.support.annotation.Nullable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.Unbinder;

import com.syvotix.english.children.R;
import com.syvotix.english.children.base.BaseFragment;
import com.syvotix.english.children.index.mine.setting.teenager.TeenagerAty;
import com.syvotix.english.children.index.mine.setting.teenager.CodeEditText;

/**
 * 设置密码: the four digits entered turn teenager mode on with them as its password.
 */
public class TeenagerSetPwdFragment extends BaseFragment {

    /**
     * Bound by ButterKnife in onCreateView; the listener is attached in onViewCreated, after
     * binding.
     */
    @BindView(R.id.cet)
    CodeEditText mCet;

    private Unbinder unbinder;

    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.frg_teenager_set_pwd, container, false);
        unbinder = ButterKnife.bind(this, view);
        return view;
    }

    @Override
    public void onViewCreated(View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        mCet.setOnTextFinishListener((code, length) -> {
            ((TeenagerAty) getActivity()).requestSetPwd(code.toString(), true);
            // Clearing re-enters onTextChanged with empty text, which doesn't meet the
            // four-character rule, so no second request follows.
            mCet.setText("");
        });
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // Releases the binding made in onCreateView.
        unbinder.unbind();
    }
}
