/*
 * Frame layout that overlays loading, empty, error and custom panels inflated from view_load. At
 * init a ViewHolder binds the child views through Butter Knife, and the three retry buttons get an
 * outlined rounded background. The setEmptyView, setErrView and setCustomView methods fill a
 * panel's text, button label and click listener. setShowType then chooses which panel is visible,
 * or hides the whole overlay for SUCCEED. Panel contents persist until they are replaced,
 * independent of which panel is showing.
 */
package com.syvotix.english.children.ui.view;

import android.content.Context;
import android.graphics.drawable.GradientDrawable;
import android.graphics.drawable.StateListDrawable;
import android.os.Build;
import android.support.annotation.IntDef;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.util.AttributeSet;
import android.view.View;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.syvotix.english.children.R;
import com.syvotix.english.children.util.UiUtils;
import com.blankj.utilcode.util.ConvertUtils;

import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;

/**
 * 一个万能的加载界面框架
 */

public class LoadView extends FrameLayout {
    /**
     * Status codes read only by setShowType, which compares each panel against a single code. The
     * IntDef has SOURCE retention, so it only guides lint; at runtime any int is accepted.
     */
    public static final int LOADING     = 0;
    public static final int SUCCEED     = 1;
    public static final int EMPTY       = 2;
    public static final int ERR         = 3;
    public static final int CUSTOM      = 4;
    @IntDef({LOADING, SUCCEED, EMPTY, ERR, CUSTOM})
    @Retention(RetentionPolicy.SOURCE)
    public @interface LoadViewStatus {
    }
    private Context    mContext;

    /**
     * Holds the inflated child views. The fields are non-private because the binding class assigns
     * them directly, and the public ones let callers change images and texts through
     * getViewHolder.
     */
    public static class ViewHolder {
        @BindView(R.id.view_loading)
        LoaddingView viewLoading;
        @BindView(R.id.iv_custom_img)
        public ImageView      ivCustomImg;
        @BindView(R.id.tv_custom_text)
        public TextView tvCustomText;
        @BindView(R.id.btn_custom_retry)
        public Button         btnCustomRetry;
        @BindView(R.id.view_custom)
        View                viewCustom;
        @BindView(R.id.iv_err_img)
        public ImageView      ivErrImg;
        @BindView(R.id.tv_err_text)
        public TextView tvErrText;
        @BindView(R.id.btn_err_retry)
        public Button         btnErrRetry;
        @BindView(R.id.view_err)
        View                viewErr;
        @BindView(R.id.iv_empty_img)
        public ImageView      ivEmptyImg;
        @BindView(R.id.tv_empty_text)
        public TextView tvEmptyText;
        @BindView(R.id.btn_empty_retry)
        public Button         btnEmptyRetry;
        @BindView(R.id.view_empty)
        View                viewEmpty;

        /**
         * View.inflate with this LoadView as root attaches the layout and returns the root itself,
         * so rootView is the LoadView. Hiding it hides the entire overlay.
         */
        View rootView;

        ViewHolder(View rootView) {
            this.rootView = rootView;
            ButterKnife.bind(this, rootView);
        }
    }

    private ViewHolder mViewHolder;

    public ViewHolder getViewHolder() {
        return mViewHolder;
    }

    public LoadView(Context context) {
        this(context, null);
    }

    public LoadView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    /**
     * Both shorter constructors chain here, so init runs exactly once per instance.
     */
    public LoadView(@NonNull Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        init(context);
    }

    private void init(Context context) {
        mContext = context;
        View view = View.inflate(context, R.layout.view_load, this);
        // Binding has to come first, because setButtonBackground needs the button fields to be
        // non-null.
        mViewHolder = new ViewHolder(view);
        setButtonBackground(mViewHolder.btnEmptyRetry);
        setButtonBackground(mViewHolder.btnErrRetry);
        setButtonBackground(mViewHolder.btnCustomRetry);
    }

    /**
     * The same listener goes on the retry button and on the whole empty panel, so a tap anywhere
     * in the panel triggers it.
     */
    public void setEmptyView(String text, String btnText, OnClickListener listener) {
        mViewHolder.tvEmptyText.setText(text);
        mViewHolder.btnEmptyRetry.setText(btnText);
        mViewHolder.btnEmptyRetry.setOnClickListener(listener);
        mViewHolder.viewEmpty.setOnClickListener(listener);
    }

    public void setErrView(String text, String btnText, OnClickListener listener) {
        mViewHolder.tvErrText.setText(text);
        mViewHolder.btnErrRetry.setText(btnText);
        mViewHolder.btnErrRetry.setOnClickListener(listener);
        mViewHolder.viewErr.setOnClickListener(listener);
    }

    public void setCustomView(String text, String btnText, OnClickListener listener) {
        mViewHolder.tvCustomText.setText(text);
        mViewHolder.btnCustomRetry.setText(btnText);
        mViewHolder.btnCustomRetry.setOnClickListener(listener);
        mViewHolder.viewCustom.setOnClickListener(listener);
    }
    /**
     * Each panel is visible only when status equals its own code. For example, ERR (3) leaves
     * loading, empty and custom GONE and shows err with the root VISIBLE. SUCCEED hides every
     * panel and the root. Because the root is set on every call, switching back from SUCCEED to
     * any other status shows the overlay again.
     */
    public void setShowType(@LoadViewStatus int status) {
        mViewHolder.viewLoading.setVisibility(status == LOADING ? VISIBLE : GONE);
        mViewHolder.viewEmpty.setVisibility(status == EMPTY ? VISIBLE : GONE);
        mViewHolder.viewErr.setVisibility(status == ERR ? VISIBLE : GONE);
        mViewHolder.viewCustom.setVisibility(status == CUSTOM ? VISIBLE : GONE);
        mViewHolder.rootView.setVisibility(status == SUCCEED ? GONE : VISIBLE);
    }

    //透明且带橘黄色边框的Button背景
    private void setButtonBackground(Button button) {
        // The normal state is a rectangle with a 22dp corner radius and a 2dp stroke and no fill;
        // the pressed state is the same shape filled with the stroke colour.
        GradientDrawable normal = new GradientDrawable();
        normal.setShape(GradientDrawable.RECTANGLE);
        normal.setCornerRadius(ConvertUtils.dp2px(22));
        normal.setStroke(ConvertUtils.dp2px(2), getResources().getColor(R.color.orange_f3cbad));
        GradientDrawable pressed = new GradientDrawable();
        pressed.setShape(GradientDrawable.RECTANGLE);
        pressed.setCornerRadius(ConvertUtils.dp2px(22));
        pressed.setColor(getResources().getColor(R.color.orange_f3cbad));

        StateListDrawable stateListDrawable = new StateListDrawable();
        // StateListDrawable uses the first state set that matches. The empty set matches
        // everything, so it must be added last or the pressed look would never appear.
        stateListDrawable.addState(new int[]{android.R.attr.state_pressed}, pressed);
        stateListDrawable.addState(new int[]{}, normal);

        // setElevation exists only from API 21, hence the guard. Setting it to zero removes the
        // base elevation under the flat outlined background.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            button.setElevation(0);
        }
        button.setBackground(stateListDrawable);
        button.setTextColor(UiUtils.setColorStateList(getResources().getColor(R.color.black_333333), -1));//按钮点击和不点击颜色状态变化
    }
}
