/*
 * Activity base class that implements the IView callbacks as empty defaults and manages one
 * loading dialog per activity. The dialog is created lazily and shown either non-cancelable, or
 * cancelable with an OnCancelListener. On dismissal the field is set to null, so the next show
 * builds a new dialog. onDestroy dismisses any dialog that is still open.
 */
package com.syvotix.english.children.base;

import android.content.DialogInterface;

import com.syvotix.english.children.ui.view.LoaddingDialog;
import com.orhanobut.logger.Logger;
import com.trello.rxlifecycle2.components.support.RxAppCompatActivity;

public abstract class BaseAtyViewImpl<P extends BasePresenter> extends RxAppCompatActivity implements IView {

    private LoaddingDialog mLoaddingDialog;

    public LoaddingDialog getLoaddingDialog() {
        if (mLoaddingDialog == null) {
            mLoaddingDialog = new LoaddingDialog(this);
        }
        return mLoaddingDialog;
    }

    @Override
    public void showProgress() {

    }

    @Override
    public void hideProgress() {

    }

    public void showProgressDialog() {
        // The cast chooses the String overload. A bare null would match both the String and the
        // OnCancelListener overloads.
        showProgressDialog((String) null);
    }

    public void showProgressDialog(String message) {
        try {
            if (mLoaddingDialog == null) {
                mLoaddingDialog = new LoaddingDialog(this);
            }
            // This variant forces the dialog non-cancelable each time, even if an earlier call
            // made it cancelable.
            mLoaddingDialog.setCancelable(false);
            mLoaddingDialog.setText(message);
            // show is skipped when the dialog is already visible, so repeated calls only update
            // the text.
            if (!mLoaddingDialog.isShowing()) {
                mLoaddingDialog.show();
            }
        } catch (Exception e) {
            // Exceptions from building or showing the dialog are logged instead of thrown.
            Logger.e(e.getMessage());
        }
    }

    public void showProgressDialog(DialogInterface.OnCancelListener listener) {
        showProgressDialog(null, listener);
    }

    public void showProgressDialog(String message, DialogInterface.OnCancelListener listener) {
        try {
            if (mLoaddingDialog == null) {
                mLoaddingDialog = new LoaddingDialog(this);
            }
            mLoaddingDialog.setCancelable(true);
            mLoaddingDialog.setOnCancelListener(listener);
            mLoaddingDialog.setText(message);
            if (!mLoaddingDialog.isShowing()) {
                mLoaddingDialog.show();
            }
        } catch (Exception e) {
            Logger.e(e.getMessage());
        }
    }

    public void dismissProgressDialog() {
        try {
            if (mLoaddingDialog == null) {
                return;
            }
            if (mLoaddingDialog.isShowing()) {
                mLoaddingDialog.dismiss();
            }
            // Nulling the field makes the next show create a new dialog, so the old cancel
            // listener and text do not carry over.
            mLoaddingDialog = null;
        } catch (Exception e) {
            Logger.e(e.getMessage());
        }
    }

    @Override
    protected void onDestroy() {
        // The dialog is closed before super.onDestroy, while the activity is still being torn
        // down.
        dismissProgressDialog();
        super.onDestroy();
    }

    @Override
    public void onErr(int where, Object any) {

    }

    @Override
    public void onFail(int where, Object any) {

    }

    @Override
    public void onSucceed(int where, Object any) {

    }
}
