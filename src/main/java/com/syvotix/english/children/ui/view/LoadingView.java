/*
 * Loading overlay, marked @Deprecated, with loading, error and custom panels inflated from
 * view_loading and found with findViewById. setShowType uses the status codes directly as indexes
 * into the holder's viewTypeGroup array, except SUCCEED, which hides the whole inflated view. The
 * error and custom buttons get the same outlined rounded background as LoadView's buttons.
 */
package com.syvotix.english.children.ui.view;

import android.content.Context;
import android.graphics.drawable.GradientDrawable;
import android.graphics.drawable.StateListDrawable;
import android.os.Build;
import android.util.AttributeSet;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.syvotix.english.children.R;
import com.syvotix.english.children.util.UiUtils;

import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;

@Deprecated
public class LoadingView extends RelativeLayout {
    /**
     * The fields are public so callers can set images, texts and button listeners through
     * getViewHolder.
     */
    public static class ViewHolder {
        public View           view;
        public RelativeLayout mLoading;
        public RelativeLayout mError;
        public ImageView      mErrorImageView;
        public TextView       mErrorTextView;
        public Button         mErrorButton;
        public RelativeLayout mCustom;
        public ImageView      mCustomImageView;
        public TextView       mCustomTextView;
        public Button         mCustomButton;

        /**
         * The array order fixes the mapping used by setShowType: slot 0 is loading, slot 1 is
         * error and slot 2 is custom, matching LOADING, ERROR and CUSTOM. Changing either the
         * slots or the constants alone breaks that lookup.
         */
        RelativeLayout[] viewTypeGroup = new RelativeLayout[3];

        ViewHolder(View view) {
            this.view = view;
            // Each cast assumes the id is a RelativeLayout, or the matching widget type, in
            // view_loading. A different type there throws a ClassCastException during
            // construction.
            mLoading = (RelativeLayout) view.findViewById(R.id.loading);
            mError = (RelativeLayout) view.findViewById(R.id.error);
            mErrorImageView = (ImageView) view.findViewById(R.id.error_ImageView);
            mErrorTextView = (TextView) view.findViewById(R.id.error_TextView);
            mErrorButton = (Button) view.findViewById(R.id.error_Button);
            mCustom = (RelativeLayout) view.findViewById(R.id.custom);
            mCustomImageView = (ImageView) view.findViewById(R.id.custom_ImageView);
            mCustomTextView = (TextView) view.findViewById(R.id.custom_TextView);
            mCustomButton = (Button) view.findViewById(R.id.custom_Button);

            viewTypeGroup[0] = mLoading;
            viewTypeGroup[1] = mError;
            viewTypeGroup[2] = mCustom;
        }
    }

    @Retention(RetentionPolicy.SOURCE)
    public @interface ViewStatus {
    }

    /**
     * LOADING, ERROR and CUSTOM double as array indexes. SUCCEED (3) is past the end of the
     * three-slot array, so it gets its own branch.
     */
    public static final int LOADING = 0;
    public static final int ERROR   = 1;
    public static final int CUSTOM  = 2;
    public static final int SUCCEED = 3;

    private ViewHolder mViewHolder;
    private Context    mContext;

    public LoadingView(Context context) {
        this(context, null);
    }

    public LoadingView(Context context, AttributeSet attrs) {
        super(context, attrs);
        // mContext must be assigned before init, because setButtonBackground passes it to
        // UiUtils.dip2px.
        mContext = context;
        init(context, attrs);
    }

    private void init(Context context, AttributeSet attrs) {
        // With this view as root, inflate attaches the layout and returns this LoadingView, so the
        // holder's view is the LoadingView itself.
        View view = View.inflate(context, R.layout.view_loading, this);
        mViewHolder = new ViewHolder(view);
        setButtonBackground(mViewHolder.mErrorButton);
        setButtonBackground(mViewHolder.mCustomButton);
    }

    /**
     * Every panel is hidden first, and then at most one is shown. For example, ERROR (1) makes
     * viewTypeGroup[1], the error panel, visible. SUCCEED hides the whole LoadingView, and any
     * other value leaves all panels hidden.
     */
    public void setShowType(@ViewStatus int type) {
        RelativeLayout[] viewTypeGroup = mViewHolder.viewTypeGroup;
        for (RelativeLayout item : viewTypeGroup) item.setVisibility(GONE);
        switch (type) {
            case LOADING:
                mViewHolder.viewTypeGroup[LOADING].setVisibility(VISIBLE);
                break;
            case ERROR:
                mViewHolder.viewTypeGroup[ERROR].setVisibility(VISIBLE);
                break;
            case CUSTOM:
                mViewHolder.viewTypeGroup[CUSTOM].setVisibility(VISIBLE);
                break;
            case SUCCEED:
                mViewHolder.view.setVisibility(GONE);
                break;
        }
    }

    public ViewHolder getViewHolder() {
        return mViewHolder;
    }

    //透明且带橘黄色边框的Button背景
    private void setButtonBackground(Button button) {
        GradientDrawable normal = new GradientDrawable();
        normal.setShape(GradientDrawable.RECTANGLE);
        // The styling is the same as in LoadView, but the dp values are converted with
        // UiUtils.dip2px and the stored context.
        normal.setCornerRadius(UiUtils.dip2px(mContext, 22));
        normal.setStroke(UiUtils.dip2px(mContext, 2), getResources().getColor(R.color.orange_f3cbad));
        GradientDrawable pressed = new GradientDrawable();
        pressed.setShape(GradientDrawable.RECTANGLE);
        pressed.setCornerRadius(UiUtils.dip2px(mContext, 22));
        pressed.setColor(getResources().getColor(R.color.orange_f3cbad));

        StateListDrawable stateListDrawable = new StateListDrawable();
        stateListDrawable.addState(new int[]{android.R.attr.state_pressed}, pressed);
        stateListDrawable.addState(new int[]{}, normal);

        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) button.setElevation(0);

        button.setBackground(stateListDrawable);
        button.setTextColor(UiUtils.setColorStateList(getResources().getColor(R.color.black_333333), -1));
    }
}
