/*
 * Fragment base class with one-time lazy loading, an RxBus subscription and back-key delegation.
 * onCreate marks the fragment as initialized, subscribes to bus messages until the fragment's
 * DESTROY event, and creates the presenter. The first visible hint after onCreate, with a context
 * attached, calls lazyLoad once. onBackPressed reports through HandleBackUtil whether the press
 * was handled.
 */
package com.syvotix.english.children.base;

import android.annotation.SuppressLint;
import android.os.Bundle;
import android.support.annotation.Nullable;

import com.syvotix.english.children.bean.EventMsg;
import com.syvotix.english.children.listener.HandleBackInterface;
import com.syvotix.english.children.util.HandleBackUtil;
import com.syvotix.english.children.util.RxBus;
import com.trello.rxlifecycle2.android.FragmentEvent;

public class BaseFragment<P extends BasePresenter> extends BaseFragmentViewImpl<P> implements HandleBackInterface {

    protected boolean mIsInit;
    protected P mPresenter;

    //首次可见时懒加载
    @Override
    public void setUserVisibleHint(boolean isVisibleToUser) {
        super.setUserVisibleHint(isVisibleToUser);
        // A visible hint that arrives before onCreate finds mIsInit false and loads nothing. Only
        // a later visible hint triggers lazyLoad.
        if (isVisibleToUser && mIsInit) {
            // Returns without clearing mIsInit, so the next visible hint tries again once a
            // context is attached.
            if (getContext() == null) return;
            lazyLoad();
            mIsInit = false;
        }
    }

    protected void lazyLoad(){
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        msgReceive();
        mIsInit = true;
        // Null unless a subclass overrides createPresenter.
        mPresenter = createPresenter();
    }

    /**
     * rx消息接收
     */
    @SuppressLint("CheckResult")
    private void msgReceive() {
        RxBus.getInstance().register(EventMsg.class)
                .compose(this.<EventMsg>bindUntilEvent(FragmentEvent.DESTROY))
                .subscribe(msg -> {
                    // Every EventMsg is passed on unchanged. There is no special tag handling
                    // here.
                    distributeEvent(msg);
                });
    }

    protected void distributeEvent(EventMsg msg) {
    }

    protected P createPresenter() {
        return null;
    }

    @Override
    public boolean onBackPressed() {
        // Returns true when HandleBackUtil handled the press. False leaves it to the host.
        return HandleBackUtil.handleBackPress(this);
    }
}
