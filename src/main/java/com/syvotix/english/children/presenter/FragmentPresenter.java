/*
 * Presenter bound to a BaseFragment instead of an activity. It takes its Context from the
 * fragment. subscribeOnFragment registers each observer with the fragment and switches threads
 * without unwrapping BaseResponse.
 */
package com.syvotix.english.children.presenter;

import android.support.annotation.NonNull;

import com.syvotix.english.children.net.NetObserver;
import com.syvotix.english.children.ui.fragment.BaseFragment;

import io.reactivex.Observable;

public class FragmentPresenter extends BasePresenter {

    protected BaseFragment mFragment;

    public FragmentPresenter(@NonNull BaseFragment fragment) {
        this(fragment, "", true);
    }

    public FragmentPresenter(@NonNull BaseFragment fragment, boolean isAddParam) {
        this(fragment, "", isAddParam);
    }

    public FragmentPresenter(@NonNull BaseFragment fragment, String baseUrl) {
        // A custom base URL defaults isAddParam to false, matching BasePresenter.
        this(fragment, baseUrl, false);
    }

    public FragmentPresenter(@NonNull BaseFragment fragment, String baseUrl, boolean isAddParam) {
        // getContext() is null while the fragment is not attached, so construct the presenter only
        // after attachment.
        super(fragment.getContext(), baseUrl, isAddParam);
        mFragment = fragment;
    }


    protected void subscribeOnFragment(Observable observable, NetObserver observer) {
        mFragment.addDisposable(observer);//自动退出Fragment 自动 dispose
        // Only the thread switch is applied; the observer gets raw values and unmapped errors.
        observable
                .compose(new ThreadObservableTransformer())
                .subscribe(observer);
    }
}
