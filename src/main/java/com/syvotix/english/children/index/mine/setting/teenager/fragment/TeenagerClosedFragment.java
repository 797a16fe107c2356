/*
 * Inflates the closed-state screen and binds its views with ButterKnife; tapping tv_open hands
 * control to the hosting TeenagerAty through openTeenager.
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
 * 青少年模式未开启: the mode is explained and can be turned on (first its password is set).
 */
public class TeenagerClosedFragment extends BaseFragment {

    /**
     * Holds the ButterKnife binding from onCreateView until onDestroyView releases it.
     */
    private Unbinder unbinder;

    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.frg_teenager_closed, container, false);
        unbinder = ButterKnife.bind(this, view);
        return view;
    }

    /**
     * Needs a TeenagerAty host: the cast throws ClassCastException otherwise, and getActivity() is
     * null once the fragment is detached.
     */
    @OnClick(R.id.tv_open)
    public void onViewClicked(View view) {
        ((TeenagerAty) getActivity()).openTeenager();
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // Unbinding drops the bound view references so the fragment keeps no destroyed view.
        unbinder.unbind();
    }
}
