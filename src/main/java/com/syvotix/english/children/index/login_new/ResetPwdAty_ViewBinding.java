/*
 * Binds the reset-password screen's views into fields of ResetPwdAty and sends clicks on the
 * get-code, submit and back views to its onViewClicked handler. The constructor looks up each view
 * under the given root and fails if a required one is missing. unbind then clears those fields and
 * detaches the listeners. It must be called at most once.
 */
package com.syvotix.english.children.index.login_new;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.support.v7.widget.AppCompatTextView;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.syvotix.english.children.R;

public class ResetPwdAty_ViewBinding implements Unbinder {
    /**
     * Kept so that unbind can null the activity's fields; setting it to null marks the bindings as
     * cleared.
     */
    private ResetPwdAty target;

    /**
     * The three clickable views are kept so their listeners can be removed in unbind; the back
     * view has no field on the target, so this is its only reference.
     */
    private View mTvGetCodeView;
    private View mTvSubmitView;
    private View mIvBackView;

    @UiThread
    public ResetPwdAty_ViewBinding(ResetPwdAty target) {
        // Uses the window's decor view as the lookup root, so the activity's content view must
        // already be set when this runs.
        this(target, target.getWindow().getDecorView());
    }

    @UiThread
    public ResetPwdAty_ViewBinding(final ResetPwdAty target, View source) {
        this.target = target;

        target.mUsername = Utils.findRequiredViewAsType(source, R.id.username, "field 'mUsername'", EditText.class);
        target.ivPhoneX = Utils.findRequiredViewAsType(source, R.id.iv_phone_x, "field 'ivPhoneX'", ImageView.class);
        target.mPassword = Utils.findRequiredViewAsType(source, R.id.password, "field 'mPassword'", EditText.class);
        target.ivPwdX = Utils.findRequiredViewAsType(source, R.id.iv_pwd_x, "field 'ivPwdX'", ImageView.class);
        // Fetched as a plain View first so one lookup serves both the cast into mTvGetCode and the
        // listener attachment; the description text names both uses in the error message.
        mTvGetCodeView = Utils.findRequiredView(source, R.id.tv_get_code, "field 'mTvGetCode' and method 'onViewClicked'");
        target.mTvGetCode = Utils.castView(mTvGetCodeView, R.id.tv_get_code, "field 'mTvGetCode'", AppCompatTextView.class);
        // A debouncing listener ignores clicks that arrive in quick succession, so a fast double
        // tap does not start two code requests.
        mTvGetCodeView.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                // All three listeners call the same onViewClicked, so the activity must tell the
                // sources apart by view id.
                target.onViewClicked(p0);
            }
        });
        target.mEtCheckCode = Utils.findRequiredViewAsType(source, R.id.et_check_code, "field 'mEtCheckCode'", EditText.class);
        target.ivCodeX = Utils.findRequiredViewAsType(source, R.id.iv_code_x, "field 'ivCodeX'", ImageView.class);
        mTvSubmitView = Utils.findRequiredView(source, R.id.tv_submit, "field 'mTvSubmit' and method 'onViewClicked'");
        target.mTvSubmit = Utils.castView(mTvSubmitView, R.id.tv_submit, "field 'mTvSubmit'", AppCompatTextView.class);
        mTvSubmitView.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.onViewClicked(p0);
            }
        });

        // Only the listener is bound here; no activity field receives the back view.
        mIvBackView = Utils.findRequiredView(source, R.id.iv_back, "method 'onViewClicked'");
        mIvBackView.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.onViewClicked(p0);
            }
        });
    }

    @Override
    @CallSuper
    public void unbind() {
        ResetPwdAty target = this.target;
        // A second call throws instead of doing nothing, because target is already null.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        target.mUsername = null;
        target.ivPhoneX = null;
        target.mPassword = null;
        target.ivPwdX = null;
        target.mTvGetCode = null;
        target.mEtCheckCode = null;
        target.ivCodeX = null;
        target.mTvSubmit = null;

        // Listeners are removed so the views no longer hold anonymous listeners that reference the
        // old target activity.
        mTvGetCodeView.setOnClickListener(null);
        mTvGetCodeView = null;
        mTvSubmitView.setOnClickListener(null);
        mTvSubmitView = null;
        mIvBackView.setOnClickListener(null);
        mIvBackView = null;
    }
}
