// Stand-in for XPopup 1.8.x (com.lxj.xpopup): a popup shown over its activity, added to the activity's decor view
// on a dimmed full-screen layer; getPopupLayoutId() is its content. Back and touches outside dismiss it.
package com.lxj.xpopup.core;

import android.app.Activity;
import android.content.Context;
import android.content.ContextWrapper;
import android.graphics.Rect;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.inputmethod.InputMethodManager;
import android.widget.FrameLayout;

import com.lxj.xpopup.animator.PopupAnimator;

public class BasePopupView extends FrameLayout {
    private static final int SHADOW_COLOR = 0x7F000000;

    public PopupInfo popupInfo = new PopupInfo();
    private PopupAnimator mAnimator;
    private boolean mCreated;
    private boolean mShowing;
    private boolean mDismissing;

    public BasePopupView(Context context) {
        super(context);
        // The dim colour is set here at once and stays until removal, unlike XPopup, which fades
        // its shadow layer in on show and out on dismiss.
        setBackgroundColor(SHADOW_COLOR);
        int layoutId = getPopupLayoutId();
        if (layoutId != 0) {
            View content = LayoutInflater.from(context).inflate(layoutId, this, false);
            LayoutParams params = (LayoutParams) content.getLayoutParams();
            if (params.gravity == LayoutParams.UNSPECIFIED_GRAVITY) params.gravity = Gravity.CENTER;
            addView(content, params);
        }
    }

    /** The layout of a popup that is shown as it is; 0 when a subclass builds its own content. */
    protected int getPopupLayoutId() {
        return 0;
    }

    /** Runs once, before the first show, with the content in place. */
    protected void initPopupContent() {
    }

    /** Runs once after initPopupContent. */
    protected void onCreate() {
    }

    /** Runs each time the popup has gone. */
    protected void onDismiss() {
    }

    /** The animator used when the builder sets none; null shows and hides at once. */
    protected PopupAnimator getPopupAnimator() {
        return null;
    }

    /** The view the popup shows on its dimmed layer. */
    protected View getPopupContentView() {
        return getChildCount() > 0 ? getChildAt(0) : null;
    }

    public BasePopupView show() {
        if (mShowing) return this;
        Activity activity = findActivity(getContext());
        if (activity == null || activity.isFinishing()) return this;
        if (!mCreated) {
            mCreated = true;
            initPopupContent();
            onCreate();
        }
        if (getParent() != null) ((ViewGroup) getParent()).removeView(this);
        ViewGroup decor = (ViewGroup) activity.getWindow().getDecorView();
        decor.addView(this, new LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
        mShowing = true;
        setFocusableInTouchMode(true);
        requestFocus();
        mAnimator = popupInfo.customAnimator != null ? popupInfo.customAnimator : getPopupAnimator();
        if (mAnimator != null) {
            mAnimator.targetView = getPopupContentView();
            mAnimator.initAnimator();
            mAnimator.animateShow();
        }
        return this;
    }

    public boolean isShow() {
        return mShowing;
    }

    public void dismiss() {
        if (!mShowing || mDismissing) return;
        mDismissing = true;
        hideSoftInput();
        int delay = 0;
        if (mAnimator != null) {
            mAnimator.animateDismiss();
            delay = mAnimator.getDuration();
        }
        if (delay > 0) {
            postDelayed(this::removeFromWindow, delay);
        } else {
            removeFromWindow();
        }
    }

    private void removeFromWindow() {
        if (getParent() != null) ((ViewGroup) getParent()).removeView(this);
        mShowing = false;
        mDismissing = false;
        onDismiss();
    }

    /** Back first closes the soft keyboard if it is up, and only then the popup. */
    protected void dismissOrHideSoftInput() {
        if (isSoftInputShowing()) {
            hideSoftInput();
        } else {
            dismiss();
        }
    }

    private boolean isSoftInputShowing() {
        View root = getRootView();
        Rect visible = new Rect();
        root.getWindowVisibleDisplayFrame(visible);
        return root.getHeight() > 0 && root.getHeight() - visible.bottom > root.getHeight() / 4;
    }

    private void hideSoftInput() {
        InputMethodManager imm = (InputMethodManager) getContext().getSystemService(Context.INPUT_METHOD_SERVICE);
        if (imm != null && getWindowToken() != null) imm.hideSoftInputFromWindow(getWindowToken(), 0);
    }

    @Override
    public boolean dispatchKeyEvent(KeyEvent event) {
        if (super.dispatchKeyEvent(event)) return true;
        if (event.getKeyCode() != KeyEvent.KEYCODE_BACK || !mShowing) return false;
        // The popup keeps the back key while it shows, even when back may not dismiss it.
        if (event.getAction() == KeyEvent.ACTION_UP && popupInfo.isDismissOnBackPressed
                && (popupInfo.xPopupCallback == null || !popupInfo.xPopupCallback.onBackPressed())) {
            dismissOrHideSoftInput();
        }
        return true;
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        // Touches that reach the dimmed layer stop here; a tap outside the content may dismiss.
        if (event.getActionMasked() == MotionEvent.ACTION_UP && popupInfo.isDismissOnTouchOutside) {
            View content = getPopupContentView();
            Rect bounds = new Rect();
            if (content != null) content.getHitRect(bounds);
            if (content == null || !bounds.contains((int) event.getX(), (int) event.getY())) dismiss();
        }
        return true;
    }

    private static Activity findActivity(Context context) {
        while (context instanceof ContextWrapper) {
            if (context instanceof Activity) return (Activity) context;
            context = ((ContextWrapper) context).getBaseContext();
        }
        return null;
    }
}
