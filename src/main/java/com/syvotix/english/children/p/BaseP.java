/*
 * Generic presenter that keeps a view of type T beside BasePresenter's network setup. Both
 * constructors pass the view up as the Context and then store it, typed, for subclasses to call
 * back.
 */
package com.syvotix.english.children.p;

import android.content.Context;
import android.support.annotation.NonNull;

import com.syvotix.english.children.presenter.BasePresenter;
import com.syvotix.english.children.base.IView;

/**
 * <pre>
 *  1.for data
 *  2.for view
 * </PRE>
 **/
public class BaseP<T extends IView> extends BasePresenter {
    /**
     * mView
     */
    protected T mView;

    //<editor-fold desc="构造方法  package|protected|public">

    /**
     * 构造函数 初始化阶段调用
     *
     * @param iView
     */
    public BaseP(@NonNull IView iView) {
        // The view is cast to Context, so it must be a Context such as an Activity, or
        // construction throws ClassCastException.
        super((Context) iView);
        init(iView);
    }

    /**
     * 构造函数 初始化阶段调用
     *
     * @param iView
     * @param baseUrl
     * @param isAddParam  是否添加公共参数
     */
    public BaseP(@NonNull IView iView, String baseUrl, boolean isAddParam) {
        super((Context) iView, baseUrl, isAddParam);
        init(iView);
    }

    //</editor-fold>

    //<editor-fold desc="private 初始化方法  private">

    private void init(IView iView) {
        // Unchecked cast: a view that does not match T fails only later, when a subclass uses
        // mView as T.
        this.mView = (T) iView;
    }
    //</editor-fold>
}
