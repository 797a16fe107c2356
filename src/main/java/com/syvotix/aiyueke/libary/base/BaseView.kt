/*
 * Lets a screen show and hide its loading state; both default to doing nothing.
 */
package com.syvotix.aiyueke.libary.base

/**
 * 类描述: 页面的加载状态. RxHelper calls hideProgress on the request's thread, so an implementation
 * hands the work to the UI thread. Both do nothing unless a screen overrides them.
 */
interface BaseView {

    fun showProgress() {}

    fun hideProgress() {}
}
