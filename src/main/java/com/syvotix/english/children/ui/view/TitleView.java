/*
 * A title bar inflated from view_titlebar. Its text, and the visibility of a left icon, a right
 * icon and a bottom line, come from the title_bar attributes. Tapping the left icon finishes the
 * hosting Activity. Getters expose the inner views so callers can restyle them or replace their
 * click handlers after construction.
 */
package com.syvotix.english.children.ui.view;

import android.app.Activity;
import android.content.Context;
import android.content.res.TypedArray;
import android.support.annotation.Nullable;
import android.support.constraint.ConstraintLayout;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.syvotix.english.children.R;
import com.sensorsdata.analytics.android.sdk.SensorsDataAutoTrackHelper;

public class TitleView extends ConstraintLayout {
    private TextView mTitleTv;
    private ImageView mLeftView;
    private ImageView mRightView;
    private View mBottomView;

    public TitleView(Context context) {
        this(context,null);
    }

    public TitleView(Context context, @Nullable AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public TitleView(final Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        LayoutInflater.from(context).inflate(R.layout.view_titlebar,this,true);
        TypedArray ta = context.obtainStyledAttributes(attrs, R.styleable.title_bar);
        // Position 0 is read as the title. The flags at positions 2 and 3 default to false and the
        // one at position 1 defaults to true, so a bare TitleView shows only its title and bottom
        // line.
        String title = ta.getString(0);
        boolean showBack = ta.getBoolean(2, false);
        boolean showDot = ta.getBoolean(3, false);
        boolean showLine = ta.getBoolean(1, true);
        ta.recycle();

        mTitleTv = findViewById(R.id.title_bar_text);
        mLeftView = findViewById(R.id.title_bar_left);
        mRightView = findViewById(R.id.title_bar_right);
        mBottomView = findViewById(R.id.title_bottom_view);

        mTitleTv.setText(title);
        mTitleTv.setSingleLine(true);
        mTitleTv.setEllipsize(TextUtils.TruncateAt.END);
        // Hidden parts use INVISIBLE rather than GONE, so they keep their space and views
        // constrained to them do not move.
        mLeftView.setVisibility(showBack ? View.VISIBLE : View.INVISIBLE);
        mRightView.setVisibility(showDot ? View.VISIBLE : View.INVISIBLE);
        mBottomView.setVisibility(showLine ? View.VISIBLE : View.INVISIBLE);

        mLeftView.setOnClickListener(v -> {
            // finish runs only when the context is an Activity itself; any other context falls
            // through and the tap is only tracked.
            if (context instanceof Activity)
            ((Activity)context).finish();
            SensorsDataAutoTrackHelper.trackViewOnClick(v);
        });
    }

    public TextView getTitleTv() {
        return mTitleTv;
    }

    public ImageView getLeftView() {
        return mLeftView;
    }

    public ImageView getRightView() {
        return mRightView;
    }

    public void setTitle(String titleName) {
        mTitleTv.setText(titleName);
    }
}
