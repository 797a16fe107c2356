/*
 * Hosts the teenager-mode screens in one FrameLayout and swaps among four fragments as the mode's
 * state changes. On creation it asks TeenagerPresenter for the current state and shows the opened
 * or closed page from the answer. Opening goes through the set-password page and a request with
 * isOpen true; closing goes through the password-match page and the same request with isOpen
 * false, and each success swaps to the opposite page. Server failures show the server message as a
 * toast and exceptions show a fixed network-error toast.
 */
package com.syvotix.english.children.index.mine.setting.teenager;

import android.os.Bundle;
import android.support.annotation.IntDef;
import android.support.annotation.Nullable;
import android.widget.FrameLayout;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.syvotix.english.children.R;
import com.syvotix.english.children.base.BaseActivity;
import com.syvotix.english.children.bean.UserYouthLimitState;
import com.syvotix.english.children.index.mine.setting.teenager.fragment.TeenagerClosedFragment;
import com.syvotix.english.children.index.mine.setting.teenager.fragment.TeenagerMatchPwdFragment;
import com.syvotix.english.children.index.mine.setting.teenager.fragment.TeenagerOpenedFragment;
import com.syvotix.english.children.index.mine.setting.teenager.fragment.TeenagerSetPwdFragment;
import com.syvotix.english.children.util.ToastUtils;
import com.blankj.utilcode.util.ActivityUtils;
import com.blankj.utilcode.util.BarUtils;
import com.blankj.utilcode.util.StringUtils;

import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;

public class TeenagerAty extends BaseActivity<TeenagerPresenter> implements TeenagerView {
    @BindView(R.id.frame_layout)
    FrameLayout frame_layout;
    
    @Override
    protected TeenagerPresenter createPresenter() {
        return new TeenagerPresenter(this);
    }
    
    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // The layout must be set before ButterKnife.bind so frame_layout can be found, and the
        // status request starts only after binding because its result replaces fragments inside
        // that container.
        setContentView(R.layout.aty_teenager);
        // 0xFFFFFFFF is opaque white in ARGB.
        BarUtils.setStatusBarColor(getActivity(), 0xFFFFFFFF);
        ButterKnife.bind(this);
        initView();
        initData();
    }
    
    private void initView() {
    
    }
    
    private void initData() {
        getStatus();
    }
    
    /**
     * With SOURCE retention the annotation exists only for lint, which flags changeFragment calls
     * that pass anything but the four constants below.
     */
    @Retention(RetentionPolicy.SOURCE)
    @IntDef({CLOSED, OPENED, SET_PWD, MATCH_PWD})
    public @interface Type {
    }
    
    public static final int CLOSED = 0;
    public static final int OPENED = 1;
    public static final int SET_PWD = 2;
    public static final int MATCH_PWD = 3;
    
    /**
     * Each call builds a new fragment and replaces the current one. Nothing is added to the back
     * stack, so Back leaves the activity instead of returning to the previous page. A switch made
     * after the activity state has been saved is not kept in that saved state.
     */
    public void changeFragment(@Type int type) {
        // An int outside 0 to 3 matches no case and leaves the current page as it is.
        switch (type) {
            case CLOSED:
                TeenagerClosedFragment closedFragment = new TeenagerClosedFragment();
                getSupportFragmentManager().beginTransaction()
                        .replace(R.id.frame_layout, closedFragment).commitAllowingStateLoss();
                break;
            case OPENED:
                TeenagerOpenedFragment openedFragment = new TeenagerOpenedFragment();
                getSupportFragmentManager().beginTransaction()
                        .replace(R.id.frame_layout, openedFragment).commitAllowingStateLoss();
                break;
            case SET_PWD:
                TeenagerSetPwdFragment setPwdFragment = new TeenagerSetPwdFragment();
                getSupportFragmentManager().beginTransaction()
                        .replace(R.id.frame_layout, setPwdFragment).commitAllowingStateLoss();
                break;
            case MATCH_PWD:
                TeenagerMatchPwdFragment matchPwdFragment = new TeenagerMatchPwdFragment();
                getSupportFragmentManager().beginTransaction()
                        .replace(R.id.frame_layout, matchPwdFragment).commitAllowingStateLoss();
                break;
        }
    }
    
    @Override
    public void openTeenager() {
        // Opening starts on the set-password page and sends no request yet.
        changeFragment(SET_PWD);
    }
    
    @Override
    public void closeTeenager() {
        // Closing first asks for the existing password on the match page.
        changeFragment(MATCH_PWD);
    }
    
    @Override
    public void modifyPwd() {
        ActivityUtils.startActivity(TeenagerReSetPwdAty.class);
    }
    
    /**
     * 设置密码页面
     * */
    @Override
    public void requestSetPwd(String pwd, boolean isOpen) {
        // isOpen is passed through because the presenter uses it to choose between the
        // set-password and password-match callbacks.
        mPresenter.OpenUserYouthLimit(pwd, isOpen);
    }
    
    @Override
    public void onSetPwdSucceed() {
        ToastUtils.showLong("青少年模式已开启");
        changeFragment(OPENED);
    }
    
    @Override
    public void onSetPwdFailure(String msg) {
        ToastUtils.showLong(msg);
    }
    
    @Override
    public void onSetPwdError(Exception e) {
        // Exceptions show one fixed network-error text as a short toast, unlike the server message
        // shown long on failure.
        ToastUtils.show(StringUtils.getString(R.string.net_err));
    }
    
    /**
     * 初始化界面
     * */
    @Override
    public void getStatus() {
        mPresenter.UserYouthLimitState();
    }
    
    @Override
    public void onGetStatusSucceed(UserYouthLimitState response) {
        // Only this answer picks the initial page; on failure or error no fragment is placed and
        // only a toast appears.
        if (response.getIsOpen()) {
            changeFragment(OPENED);
        }else {
            changeFragment(CLOSED);
        }
    }
    
    @Override
    public void onGetStatusFailure(String msg) {
        ToastUtils.showLong(msg);
    }
    
    @Override
    public void onGetStatusError(Exception e) {
        ToastUtils.show(StringUtils.getString(R.string.net_err));
    }
    
    /**
     * 关闭页面密码匹配页面
     * */
    @Override
    public void requestPwdMatch(String pwd) {
        // Turning the mode off uses the same endpoint as turning it on, with isOpen false; a
        // response code of 1 is what counts as the password matching.
        mPresenter.OpenUserYouthLimit(pwd, false);
    }
    
    @Override
    public void onPwdMatchSucceed() {
        ToastUtils.showLong("青少年模式已关闭");
        // Success returns to the closed page, from which openTeenager can start the cycle again.
        changeFragment(CLOSED);
    }
    
    @Override
    public void onPwdMatchFailure(String msg) {
        ToastUtils.showLong(msg);
    }
    
    @Override
    public void onPwdMatchError(Exception e) {
        ToastUtils.show(StringUtils.getString(R.string.net_err));
    }

    @Override
    public void showProgress() {
        showProgressDialog();
    }
    
    @Override
    public void hideProgress() {
        dismissProgressDialog();
    }
}
