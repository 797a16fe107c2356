/*
 * Row view that inflates a fixed layout into itself and looks up an icon, a title, a second text
 * and a bottom divider. It fills them once, at construction, from XML attributes. Afterwards
 * setTitle and setText replace the two texts, and nothing else changes the row.
 */
package com.syvotix.english.children.ui.view;

import android.content.Context;
import android.content.res.TypedArray;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.syvotix.english.children.R;

/**
 * @des 个人中心
 */

public class ItemMineViewNew extends RelativeLayout {
    private ImageView mIvIcon;
    private TextView  mTvTitle;
    private View      mLineBottom;
    private TextView  mTvText;

    public ItemMineViewNew(Context context) {
        this(context, null);
    }

    public ItemMineViewNew(Context context, AttributeSet attrs) {
        super(context, attrs);
        initView(context, attrs);
    }

    private void initView(Context context, AttributeSet attrs) {
        View view = View.inflate(context, R.layout.view_item_mine_new, this);
        mIvIcon = (ImageView) view.findViewById(R.id.iv_icon);
        mTvTitle = (TextView) view.findViewById(R.id.tv_name);
        mTvText = (TextView) view.findViewById(R.id.tv_text);
        mLineBottom = view.findViewById(R.id.line_bottom);
        // Attributes are read by raw position in the ICenterItemViewAttr array, so the indices 0
        // to 5 must match that array's order. Reordering the styleable would mix up icon, texts,
        // sizes and the line flag.
        final TypedArray typedArray = context.obtainStyledAttributes(attrs, R.styleable.ICenterItemViewAttr);
        int mIcon = typedArray.getResourceId(0, R.drawable.me_icon_order);
        String title = typedArray.getString(5);
        String text = typedArray.getString(3);
        // A default of 0 means "not set", and the checks below then keep the size from the layout.
        // getDimension already returns pixels, so the size is applied with COMPLEX_UNIT_PX to
        // avoid scaling it a second time.
        float textSize = typedArray.getDimension(4, 0);
        float tvtextSize = typedArray.getDimension(2, 0);
        // The divider defaults to shown and is hidden only when the attribute is explicitly false.
        boolean isShowBottomLine = typedArray.getBoolean(1, true);
        // Every value is read into a local before recycle, because the TypedArray must not be
        // touched after it is recycled.
        typedArray.recycle();
        mIvIcon.setImageResource(mIcon);
        mTvTitle.setText(title);
        if (textSize != 0) mTvTitle.setTextSize(TypedValue.COMPLEX_UNIT_PX, textSize);
        mTvText.setText(text);
        if (tvtextSize != 0) mTvText.setTextSize(TypedValue.COMPLEX_UNIT_PX, tvtextSize);
        if (!isShowBottomLine) mLineBottom.setVisibility(GONE);
    }

    public void setTitle(CharSequence cs) {
        mTvTitle.setText(cs);
    }

    public void setText(CharSequence cs) {
        mTvText.setText(cs);
    }
}
