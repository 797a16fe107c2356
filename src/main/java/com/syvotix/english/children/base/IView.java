/*
 * Callback contract a presenter uses to report request progress and outcomes to its screen. Every
 * method has an empty default, so a screen overrides only the ones it handles. The where argument
 * tells apart several requests made by the same presenter.
 */
package com.syvotix.english.children.base;

/**
 * What a presenter reports to its screen. The first set is called by the presenters in base/ and
 * index/; onFailed and onError are the older screens' names for the same outcomes.
 */
public interface IView {

    default void showProgress() {
    }

    default void hideProgress() {
    }

    /**
     * @param where which request of the presenter answered
     */
    default void onSucceed(int where, Object any) {
    }

    /**
     * The server answered with an error code.
     */
    default void onFail(int where, Object any) {
    }

    /**
     * The request itself failed (network, parsing).
     */
    default void onErr(int where, Object any) {
    }

    default void onFailed(int where, Object any) {
    }

    default void onError(int where, Object any) {
    }
}
