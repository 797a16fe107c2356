/*
 * Shows the opened-state screen with two actions, each forwarded to the hosting TeenagerAty:
 * closing the mode and changing its password; the fragment keeps no state beyond the ButterKnife
 * binding.
 */
package com.syvotix.english.children.index.mine.setting.teenager.fragment;

import android.os.Bundle;
import android.support.annotation.Nullable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import butterknife.ButterKnife;
import butterknife.OnClick;
import butterknife.Unbinder;

import com.syvotix.english.children.R;
import com.syvotix.english.children.base.BaseFragment;
import com.syvotix.english.children.index.mine.setting.teenager.TeenagerAty;

/**
 * 青少年模式已开启: it can be turned off (with the password) and its password changed.
 */
public class TeenagerOpenedFragment extends BaseFragment {

    private Unbinder unbinder;

    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.frg_teenager_opened, container, false);
        unbinder = ButterKnife.bind(this, view);
        return view;
    }

    /**
     * One handler serves both buttons; the view id picks the TeenagerAty method.
     */
    @OnClick({R.id.tv_close, R.id.tv_modify_pwd})
    public void onViewClicked(View view) {
        // Cast before the switch, so a host that is not TeenagerAty fails on either button.
        TeenagerAty aty = (TeenagerAty) getActivity();
        // Only the two bound ids reach this handler, so no default branch is needed.
        switch (view.getId()) {
            case R.id.tv_close:
                aty.closeTeenager();
                break;
            case R.id.tv_modify_pwd:
                aty.modifyPwd();
                break;
        }
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        unbinder.unbind();
    }
}
