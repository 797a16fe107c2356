/*
 * Shows a RecyclerView list of dated records, each with text and an optional image; tapping the
 * image opens ImageDetailActivity with a shared-element transition. setData replaces the whole
 * list. onCreateViewHolder inflates a row and sizes its two columns from the screen width, and the
 * ViewHolder fills the text and image for each position.
 */
package com.syvotix.english.children.ui.adapter;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.app.ActivityOptions;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.support.v7.widget.RecyclerView;
import android.util.DisplayMetrics;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.syvotix.english.children.R;
import com.syvotix.english.children.bean.token_version.TimeRecordList;
import com.syvotix.english.children.ui.activity.ImageDetailActivity;
import com.syvotix.english.children.util.ImageUtils;
import com.syvotix.english.children.util.acs.UrlUtils;
import com.sensorsdata.analytics.android.sdk.SensorsDataAutoTrackHelper;

import java.util.ArrayList;
import java.util.List;

public class TimeJlAdapter extends RecyclerView.Adapter {

    /**
     * Item数据集合
     */
    private List<TimeRecordList.RecordListBean> mList = new ArrayList<>();
    /**
     * Used to inflate rows, read the screen size, load images and start the detail screen.
     */
    private Activity mActivity;

    /**
     * Bound to the most recently inflated row in onCreateViewHolder; initWidth reads them right
     * after that binding.
     */
    @BindView(R.id.item_rmb_left)
    View mItemRmbLeft;
    @BindView(R.id.item_rmb_right)
    RelativeLayout mItemRmbRight;

    public TimeJlAdapter(Activity activity) {
        mActivity = activity;
    }

    public void setData(List<TimeRecordList.RecordListBean> list) {
        mList = list;
        notifyDataSetChanged();
    }


    @SuppressLint("InflateParams")
    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup group, int viewType) {
        View view = LayoutInflater.from(mActivity).inflate(R.layout.view_item_remenber, null);
        ButterKnife.bind(this, view);
        initWidth();


        return new ViewHolder(view);
    }

    /**
     * Splits the screen width into the two column widths. With a 1080 px screen, the left column
     * gets (int) 126.72 = 126 and the right gets (int) 953.28 = 953. It must run after
     * ButterKnife.bind, so the fields point at the new row.
     */
    private void initWidth() {
        WindowManager wm = (WindowManager) mActivity.getSystemService(Context.WINDOW_SERVICE);
        DisplayMetrics metrics = new DisplayMetrics();
        wm.getDefaultDisplay().getMetrics(metrics);
        int widthPixels = metrics.widthPixels;
        ViewGroup.LayoutParams layoutParams = mItemRmbLeft.getLayoutParams();
        layoutParams.width = (int) (widthPixels * 0.11733333F);
        mItemRmbLeft.setLayoutParams(layoutParams);
        layoutParams = mItemRmbRight.getLayoutParams();
        layoutParams.width = (int) (widthPixels * 0.88266665F);
        mItemRmbRight.setLayoutParams(layoutParams);

    }


    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        TimeRecordList.RecordListBean item = mList.get(position);
        ((ViewHolder) holder).setData(item, position);
    }


    @Override
    public int getItemCount() {
        return mList.size();
    }

    class ViewHolder extends RecyclerView.ViewHolder {
        @BindView(R.id.item_rmb_title)
        TextView mItemRmbTitle;
        @BindView(R.id.item_rmb_img)
        ImageView mItemRmbImg;
        @BindView(R.id.item_rmb_text)
        TextView mItemRmbText;

        ViewHolder(View itemView) {
            super(itemView);
            ButterKnife.bind(this, itemView);
        }

        @SuppressLint("SetTextI18n")
        public void setData(TimeRecordList.RecordListBean item, int position) {
            String recordContent = item.getRecordContent();
            if (".".equals(recordContent) && !"".equals(item.getRecordImagePath())) {
                item.setRecordContent("");
            }
            mItemRmbTitle.setText("" + item.getRecordDate());
            mItemRmbText.setText("" + item.getRecordContent());
            String imageUrl = item.getRecordImagePath();
            // With no image path the image view is hidden; because holders are recycled, the else
            // branch must make it visible again.
            if (imageUrl.isEmpty()) {
                mItemRmbImg.setVisibility(View.GONE);
            } else {
                mItemRmbImg.setVisibility(View.VISIBLE);
                String shrinkImageUrl = UrlUtils.shouldResAddBaseUrl(imageUrl);
                ImageUtils.loadImage(mActivity, shrinkImageUrl, mItemRmbImg);
                // The detail screen receives a one-element list under the key "images", and the
                // image view is shared under the transition name "Transition".
                mItemRmbImg.setOnClickListener(v -> {
                    Intent intent = new Intent(outerAdapter().mActivity, ImageDetailActivity.class);
                    ArrayList<String> imageUrls = new ArrayList<>();
                    imageUrls.add(shrinkImageUrl);
                    intent.putExtra("images", imageUrls);
                    ActivityOptions option = ActivityOptions.makeSceneTransitionAnimation(outerAdapter().mActivity, mItemRmbImg, "Transition");
                    Bundle bundle = option.toBundle();
                    outerAdapter().mActivity.startActivity(intent,bundle);
                    SensorsDataAutoTrackHelper.trackViewOnClick(v);
                });
            }
        }

        /**
         * Gives the click lambda access to the enclosing adapter's activity.
         */
        private TimeJlAdapter outerAdapter() {
            return TimeJlAdapter.this;
        }
    }
}
