/*
 * A grid of tag images in three rows of four, with twelve image slots collected in row order into
 * mImageViewList. setTags pairs slot i with tag i, loads its on and off images as a selector, and
 * adds a click handler that toggles selection up to MAX_NUM. getTagList returns the names of the
 * selected tags in slot order and reads mTagList, so setTags must run first.
 */
package com.syvotix.english.children.ui.view;

import android.content.Context;
import android.support.annotation.Nullable;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;

import com.syvotix.english.children.R;
import com.syvotix.english.children.bean.token_version.Child_GetUserTagsList;
import com.syvotix.english.children.util.ImageUtils;
import com.syvotix.english.children.util.acs.UrlUtils;
import com.sensorsdata.analytics.android.sdk.SensorsDataAutoTrackHelper;

import java.util.ArrayList;
import java.util.List;

public class TagsView extends LinearLayout {
    private static final int MAX_NUM = 3;
    private List<ImageView> mImageViewList = new ArrayList<>();
    private List<Child_GetUserTagsList.TagListBean> mTagList;
    private Context mContext;
    /**
     * Number of currently selected slots, shared by every click handler; in this class it changes
     * only in those handlers.
     */
    private int mSelectedNum;

    public TagsView(Context context) {
        this(context, null);
    }

    public TagsView(Context context, @Nullable AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public TagsView(Context context, @Nullable AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        mContext = context;
        LayoutInflater.from(context).inflate(R.layout.view_tags_row,this);
        mImageViewList.clear();
        addRows(this);
    }

    private void addRows(View root) {
        LinearLayout row1 = (LinearLayout) findViewById(R.id.tags_row1);
        LinearLayout row2 = (LinearLayout) findViewById(R.id.tags_row2);
        LinearLayout row3 = (LinearLayout) findViewById(R.id.tags_row3);
        addColumus(row1);
        addColumus(row2);
        addColumus(row3);
    }

    private void addColumus(LinearLayout rowRoot) {
        ImageView column1 = (ImageView) rowRoot.findViewById(R.id.tags_column1);
        ImageView column2 = (ImageView) rowRoot.findViewById(R.id.tags_column2);
        ImageView column3 = (ImageView) rowRoot.findViewById(R.id.tags_column3);
        ImageView column4 = (ImageView) rowRoot.findViewById(R.id.tags_column4);
        // The order of adding fixes each slot index: row 1 gives 0 to 3, row 2 gives 4 to 7, and
        // row 3 gives 8 to 11.
        mImageViewList.add(column1);
        mImageViewList.add(column2);
        mImageViewList.add(column3);
        mImageViewList.add(column4);
    }

    public void setTags(List<Child_GetUserTagsList.TagListBean> tagList) throws ArrayIndexOutOfBoundsException{
        mTagList = tagList;
        try {
            // The loop covers all twelve slots. With a list of five tags, tagList.get(5) throws
            // and the catch below ends the loop, so slots 5 to 11 get no image and no click
            // handler.
            for (int i = 0; i < mImageViewList.size(); i++) {
                String onUrl = UrlUtils.shouldResAddBaseUrl(tagList.get(i).getOutImagePath());
                String offUrl = UrlUtils.shouldResAddBaseUrl(tagList.get(i).getInImagePath());
                ImageView view = mImageViewList.get(i);
                ImageUtils.setSelectorFromUrls(mContext, onUrl,offUrl, view);

                view.setOnClickListener(v -> {
                    boolean selected = v.isSelected();
                    if (!selected) {// 选择
                        // Selecting is refused once MAX_NUM slots are selected: with mSelectedNum
                        // at 3, the click is tracked but the slot stays unselected.
                        if (mSelectedNum < MAX_NUM){
                            mSelectedNum ++;
                        }else {
                            SensorsDataAutoTrackHelper.trackViewOnClick(v);
                            return;
                        }
                    }else {// 取消选择
                        // This branch is reached only for a slot that is already selected, so the
                        // count drops by one.
                        --mSelectedNum;
                    }
                    v.setSelected(!selected);
                    SensorsDataAutoTrackHelper.trackViewOnClick(v);
                });
            }
        } catch (IndexOutOfBoundsException ignored) {
            // fewer tags than tag slots
        }
    }

    public List<String> getTagList(){
        List<String> list = new ArrayList<>();
        for (int i = 0; i < mImageViewList.size(); i++) {
            if (mImageViewList.get(i).isSelected()){
                // Index i is within mTagList for any slot selected through its click handler,
                // because only slots bound by setTags have one.
                list.add(mTagList.get(i).getTagName());
            }
        }
        return list;
    }
}
