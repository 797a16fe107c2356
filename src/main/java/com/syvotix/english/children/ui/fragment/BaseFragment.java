/*
 * Base fragment that runs lazyLoad once on first visibility, routes RxBus EventMsg events to
 * distributeEvent, and disposes collected requests on destroy. The bus subscription is made in
 * onCreate and bound to the DESTROY lifecycle event, so it ends with the fragment without being
 * stored. Back presses go through HandleBackUtil. Subclasses override lazyLoad and distributeEvent
 * and must call super.onCreate for both the subscription and the lazy-load flag.
 */
package com.syvotix.english.children.ui.fragment;

import android.annotation.SuppressLint;
import android.os.Bundle;
import android.support.annotation.Nullable;

import com.syvotix.english.children.bean.EventMsg;
import com.syvotix.english.children.listener.HandleBackInterface;
import com.syvotix.english.children.util.HandleBackUtil;
import com.syvotix.english.children.util.RxBus;
import com.trello.rxlifecycle2.android.FragmentEvent;
import com.trello.rxlifecycle2.components.support.RxFragment;

import io.reactivex.disposables.CompositeDisposable;
import io.reactivex.disposables.Disposable;

public class BaseFragment extends RxFragment implements HandleBackInterface {

    /**
     * Set true at the end of onCreate and cleared after lazyLoad runs, which limits lazyLoad to
     * once per onCreate.
     */
    protected boolean mIsInit;

    /**
     * Calls lazyLoad once, the first time the fragment becomes visible after onCreate
     * while it is attached to a context.
     */
    @Override
    public void setUserVisibleHint(boolean isVisibleToUser) {
        super.setUserVisibleHint(isVisibleToUser);
        if (!isVisibleToUser || !mIsInit) return;
        if (getContext() == null) return;
        lazyLoad();
        // Cleared after the call so that later show and hide cycles do not load again.
        mIsInit = false;
    }

    protected void lazyLoad() {

    }

    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        msgReceive();
        mIsInit = true;
    }

    @SuppressLint("CheckResult")
    private void msgReceive() {
        // Every EventMsg posted on the bus reaches distributeEvent until DESTROY. The result is
        // not kept, hence the CheckResult suppression.
        RxBus.getInstance()
                .register(EventMsg.class)
                .compose(bindUntilEvent(FragmentEvent.DESTROY))
                .subscribe(this::distributeEvent);
    }

    protected void distributeEvent(EventMsg msg) {
    }


    @Override
    public boolean onBackPressed() {
        return HandleBackUtil.handleBackPress(this);
    }

    private CompositeDisposable mDisposables;

    /**
     * 请求随Fragment退出而 dispose (旧版 presenter)
     */
    public void addDisposable(Disposable disposable) {
        // Created on first use, so fragments that never add a request allocate nothing.
        if (mDisposables == null) {
            mDisposables = new CompositeDisposable();
        }
        mDisposables.add(disposable);
    }

    @Override
    public void onDestroy() {
        if (mDisposables != null) {
            // Runs before super.onDestroy. A CompositeDisposable that has been disposed also
            // disposes anything added to it afterwards at once.
            mDisposables.dispose();
        }
        super.onDestroy();
    }
}
