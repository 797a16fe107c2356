/*
 * Inflates view_subject_item into a vertical LinearLayout and keeps the icon, title, badge and
 * ring views in a ViewHolder that is built once, in the constructor. Callers set the icon, title
 * and badge through the holder's public fields from getViewHolder. The ring field is
 * package-private, so outside code reaches it only through setAnimProgress.
 */
package com.syvotix.english.children.ui.view;

import android.content.Context;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.syvotix.english.children.R;

/**
 * One subject of the word list: a round icon inside a progress ring, a "new" badge and the title.
 */
public class SubjectItemView extends LinearLayout {
    private final ViewHolder mViewHolder;

    public SubjectItemView(Context context) {
        super(context);
        setOrientation(VERTICAL);
        inflate(context, R.layout.view_subject_item, this);
        // Must follow inflate, because the holder looks its views up inside this layout and they
        // are not there before inflate runs.
        mViewHolder = new ViewHolder(this);
    }

    public ViewHolder getViewHolder() {
        return mViewHolder;
    }

    /** Runs the ring from empty to progress percent. */
    public void setAnimProgress(int progress) {
        mViewHolder.mCircularView.setAnimProgress(progress, 1000);
    }

    public static class ViewHolder {
        public ImageView mImageViewIcon;
        public TextView mTextViewTitle;
        public ImageView mSjvNewIv;
        CircularView mCircularView;

        ViewHolder(View view) {
            mImageViewIcon = view.findViewById(R.id.sjv_icon_iv);
            mTextViewTitle = view.findViewById(R.id.sjv_title_tv);
            mSjvNewIv = view.findViewById(R.id.sjv_new_iv);
            mCircularView = view.findViewById(R.id.sjv_circular_view);
        }
    }
}
