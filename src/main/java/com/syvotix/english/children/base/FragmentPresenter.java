/*
 * Presenter base for screens hosted in a fragment: it passes the fragment's context, base URL and
 * common-parameter flag to BasePresenter and keeps the fragment. Subclasses send requests through
 * subscribeOnFragment, which ties each subscription to the fragment's lifecycle.
 */
package com.syvotix.english.children.base;

import android.support.annotation.NonNull;

import com.syvotix.english.children.net.NetObserver;
import com.syvotix.english.children.presenter.BasePresenter;
import com.syvotix.english.children.ui.fragment.BaseFragment;
import com.trello.rxlifecycle2.android.FragmentEvent;

import io.reactivex.Observable;

/**
 * <pre>
 * desc   : BaseFragment
 * </pre>
 **/
public class FragmentPresenter extends BasePresenter {

    /**
     * Fragment
     */
    protected BaseFragment mFragment;

    //<editor-fold desc="构造方法  package|protected|public">

    /**
     * 构造函数 初始化阶段调用
     *
     * @param fragment
     */
    public FragmentPresenter(@NonNull BaseFragment fragment) {
        // The one-argument form passes an empty base URL and adds common parameters, while the
        // URL-only form below does not add them.
        this(fragment, "", true);
    }

    /**
     * 构造函数 初始化阶段调用
     *
     * @param fragment
     */
    public FragmentPresenter(@NonNull BaseFragment fragment, boolean isAddParam) {
        this(fragment, "", isAddParam);
    }

    /**
     * 构造函数 初始化阶段调用
     *
     * @param fragment
     * @param baseUrl  设置服务器地址
     */
    public FragmentPresenter(@NonNull BaseFragment fragment, String baseUrl) {
        // Giving only a base URL turns common parameters off; use the three-argument form to have
        // both.
        this(fragment, baseUrl, false);
    }

    /**
     * 构造函数 初始化阶段调用
     *
     * @param fragment
     * @param baseUrl
     * @param isAddParam   是否添加公共参数
     */
    public FragmentPresenter(@NonNull BaseFragment fragment, String baseUrl, boolean isAddParam) {
        // The context is read from the fragment once, here, and passed up to BasePresenter before
        // the fragment reference is kept.
        super(fragment.getContext(), baseUrl, isAddParam);
        this.mFragment = fragment;
    }

    //</editor-fold>

    //<editor-fold desc="subScribe  package|protected|public ">

    /**
     * 使用Rx的方式 subScribe
     *
     * @param observable
     * @param netObserver
     */
    protected void subscribeOnFragment(Observable observable, NetObserver netObserver) {
        // ThreadObservableTransformer is applied first, then bindUntilEvent(DESTROY) ends the
        // subscription when the fragment is destroyed, so netObserver gets no callbacks after
        // that.
        observable
                .compose(new ThreadObservableTransformer())
                .compose((mFragment).bindUntilEvent(FragmentEvent.DESTROY))
                .subscribe(netObserver);
    }
    //</editor-fold>
}
