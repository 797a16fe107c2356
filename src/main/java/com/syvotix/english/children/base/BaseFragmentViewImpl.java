/*
 * Base fragment that implements the view callbacks as empty defaults and manages one lazily
 * created loading dialog for subclasses. The dialog is built only while the fragment's activity is
 * a BaseActivity and is reused across show calls. Dismissing drops it, so the next show builds a
 * fresh dialog against the current activity.
 */
package com.syvotix.english.children.base;

import android.content.DialogInterface;

import com.syvotix.english.children.ui.view.LoaddingDialog;
import com.orhanobut.logger.Logger;
import com.trello.rxlifecycle2.components.support.RxFragment;

public abstract class BaseFragmentViewImpl<P extends BasePresenter> extends RxFragment implements IView {
    /**
     * Null until the first show or getLoaddingDialog call with a BaseActivity host, and reset to
     * null by dismissProgressDialog.
     */
    private LoaddingDialog mLoaddingDialog;

    /**
     * instanceof is false for a null activity, so a detached fragment also fails this check and
     * every dialog method then does nothing.
     */
    private boolean isAttach2Activity() {
        return getActivity() instanceof BaseActivity;
    }

    /**
     * Empty defaults, so subclasses override only the callbacks they need.
     */
    @Override
    public void showProgress() {

    }

    @Override
    public void hideProgress() {

    }

    @Override
    public void onSucceed(int operator, Object object) {

    }

    @Override
    public void onFail(int operator, Object object) {

    }

    @Override
    public void onErr(int operator, Object object) {

    }

    /**
     * Returns null when the host is not a BaseActivity and no dialog exists yet.
     */
    public LoaddingDialog getLoaddingDialog() {
        if (isAttach2Activity()) {
            if (mLoaddingDialog == null) {
                mLoaddingDialog = new LoaddingDialog(getActivity());
            }
        }
        return mLoaddingDialog;
    }

    public void showProgressDialog() {
        // The cast selects the String overload, since a bare null would be ambiguous against the
        // OnCancelListener overload.
        showProgressDialog((String) null);
    }

    public void showProgressDialog(String text) {
        // Any exception while showing or dismissing is logged by message and swallowed, so callers
        // never see a failure.
        try {
            if (isAttach2Activity()) {
                if (null == mLoaddingDialog) {
                    mLoaddingDialog = new LoaddingDialog(getActivity());
                }
                // This variant forbids cancelling by the user; show() is skipped when the dialog
                // is already visible, so repeated calls only update the text.
                mLoaddingDialog.setCancelable(false);
                mLoaddingDialog.setText(text);
                if (!mLoaddingDialog.isShowing()) {
                    mLoaddingDialog.show();
                }
            }
        } catch (Exception e) {
            Logger.e(e.getMessage());
        }
    }

    public void showProgressDialog(DialogInterface.OnCancelListener onCancelListener) {
        showProgressDialog(null, onCancelListener);
    }

    public void showProgressDialog(String text, DialogInterface.OnCancelListener onCancelListener) {
        try {
            if (isAttach2Activity()) {
                if (null == mLoaddingDialog) {
                    mLoaddingDialog = new LoaddingDialog(getActivity());
                }
                // Cancelable variant: the supplied listener runs when the user cancels the dialog.
                mLoaddingDialog.setCancelable(true);
                mLoaddingDialog.setOnCancelListener(onCancelListener);
                mLoaddingDialog.setText(text);
                if (!mLoaddingDialog.isShowing()) {
                    mLoaddingDialog.show();
                }
            }
        } catch (Exception e) {
            Logger.e(e.getMessage());
        }
    }

    public void dismissProgressDialog() {
        try {
            if (null == mLoaddingDialog) {
                return;
            }
            if (mLoaddingDialog.isShowing()) {
                mLoaddingDialog.dismiss();
            }
            mLoaddingDialog = null;
        } catch (Exception e) {
            Logger.e(e.getMessage());
        }
    }

}
