/*
 * Shows a list of three agreement entries and opens a separate screen for whichever one is tapped.
 * onCreate inflates the layout, tints the status bar and binds views. The binding class then
 * routes taps on the three rows to onViewClicked, which picks the activity to start from the
 * tapped view's id.
 */
package com.syvotix.english.children.index.mine.setting;

import android.os.Bundle;
import android.support.annotation.Nullable;
import android.view.View;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.syvotix.english.children.R;
import com.syvotix.english.children.base.BaseActivity;
import com.syvotix.english.children.ui.activity.web.ContractActivity;
import com.syvotix.english.children.ui.activity.web.PrivacyActivity;
import com.syvotix.english.children.ui.activity.web.RefundActivity;
import com.syvotix.english.children.ui.view.TitleView;
import com.blankj.utilcode.util.ActivityUtils;
import com.blankj.utilcode.util.BarUtils;
import com.blankj.utilcode.util.ColorUtils;

/**
 * @类名: 用户服务条例列表
 */
public class AgreementListAty extends BaseActivity {


    /**
     * Filled in by ButterKnife.bind, so it stays null until onCreate has set the content view and
     * bound.
     */
    @BindView(R.id.title_view)
    TitleView titleView;

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.aty_agreement_list);
        BarUtils.setStatusBarColor(getActivity(), ColorUtils.getColor(R.color.colorPrimarySecond));
        // Binding must follow setContentView, because the binder looks the annotated views up in
        // the inflated layout.
        ButterKnife.bind(this);
        titleView.getLeftView();
    }

    /**
     * One handler serves all three rows, and the switch on the view id picks which screen to
     * start.
     */
    @OnClick({R.id.layout_user, R.id.layout_refund, R.id.layout_privacy})
    public void onViewClicked(View view) {
        switch (view.getId()) {
            case R.id.layout_user:
                //用户服务协议
                ActivityUtils.startActivity(ContractActivity.class);
                break;
            case R.id.layout_refund:
                //退款须知

                ActivityUtils.startActivity(RefundActivity.class);
                break;
            case R.id.layout_privacy:
                //隐私权政策
                ActivityUtils.startActivity(PrivacyActivity.class);
                break;
            default:
                break;
        }
    }
}
