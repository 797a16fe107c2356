/*
 * A tab item inflated from view_tab_item that shows one icon in two alternate forms: a selected
 * image view and a separate unselected container, only one visible at a time. The icon resource
 * and label come from the tab_item_view attributes, and the same icon is applied to both forms.
 */
package com.syvotix.english.children.ui.view;

import android.content.Context;
import android.content.res.TypedArray;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.syvotix.english.children.R;

public class TabItemView extends RelativeLayout {
    private ImageView mSelectView;
    private View mNoSelectView;

    public TabItemView(Context mContext) {
        this(mContext, null);
    }

    public TabItemView(Context mContext, AttributeSet attrs) {
        this(mContext, attrs, 0);
    }

    public TabItemView(Context mContext, AttributeSet attrs, int defStyleAttr) {
        super(mContext, attrs, defStyleAttr);
        LayoutInflater.from(mContext).inflate(R.layout.view_tab_item,this,true);
        TypedArray ta = mContext.obtainStyledAttributes(attrs, R.styleable.tab_item_view);
        // Position 0 of the attribute array is read as the icon resource, which is 0 when absent.
        // Position 1 is read as the label text, which may be null.
        int res = ta.getResourceId(0,0);
        String text = ta.getString(1);
        ta.recycle();
        mNoSelectView = findViewById(R.id.no_select);

        mSelectView = findViewById(R.id.select);
        TextView textView = findViewById(R.id.text);
        textView.setText(text);
        ((ImageView)findViewById(R.id.img_no_select)).setImageResource(res);
        mSelectView.setImageResource(res);
    }

    public void clicked(boolean isSelect){
        if (isSelect){
            mSelectView.setVisibility(VISIBLE);
            mNoSelectView.setVisibility(GONE);
        }else {
            mSelectView.setVisibility(GONE);
            mNoSelectView.setVisibility(VISIBLE);
        }
    }

    @Override
    public void setSelected(boolean selected) {
        super.setSelected(selected);
        clicked(selected);
    }
}
