/*
 * Shows a list of video items as rounded card rows, each with a framed cover image, a title and a
 * description of up to three lines, and opens HomeQZKY_PlayAty for the tapped item. The play
 * screen also receives the full cover URL. The age view is filled but then hidden on every row.
 * setData swaps in the list and asks for a full redraw. onCreateViewHolder inflates the shared row
 * layout and binds its views through ButterKnife. onBindViewHolder passes the whole list and the
 * position to the holder, which needs the list size to pick the row's background.
 */
package com.syvotix.english.children.ui.adapter;

import android.annotation.SuppressLint;
import android.content.Context;
import android.content.Intent;
import android.support.annotation.NonNull;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.syvotix.english.children.R;
import com.syvotix.english.children.bean.GetVideoQuestionListBean;
import com.syvotix.english.children.ui.activity.HomeQZKY_PlayAty;
import com.syvotix.english.children.ui.view.CustomShapeTransformation;
import com.bumptech.glide.Glide;

import java.util.ArrayList;
import java.util.List;

public class QZKY_Adapter extends RecyclerView.Adapter {

    /**
     * Used for inflation, string lookup, Glide loading and starting the play activity, and kept
     * for the adapter's lifetime.
     */
    private       Context                                    mContext   ;
    /**
     * Starts empty, so getItemCount is 0 until setData runs. setData then stores the caller's list
     * itself, not a copy.
     */
    private List<GetVideoQuestionListBean.DataBean.VideoListBean> mVideoList = new ArrayList<>();

    public QZKY_Adapter(Context mContext) {
        this.mContext = mContext;
    }

    /**
     * The list must not be null, because getItemCount calls size() on it. Every row is redrawn
     * because any row's background depends on the list size.
     */
    public void setData(List<GetVideoQuestionListBean.DataBean.VideoListBean> videoList) {
        mVideoList = videoList;
        notifyDataSetChanged();
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        // Uses the same row layout as the other adapters in this package. With attachToRoot false,
        // the row gets its layout params from the parent but is attached by the RecyclerView.
        View inflate = LayoutInflater.from(mContext)
                .inflate(R.layout.view_home_gsgd_item, parent, false);
        return new ViewHolder(inflate);
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        // The cast holds because onCreateViewHolder creates only this ViewHolder type.
        ViewHolder viewHolder = (ViewHolder) holder;
        viewHolder.setData(mVideoList, position);
    }

    @Override
    public int getItemCount() {
        return mVideoList.size();
    }

    /**
     * An inner class, not a static one, so that it can use the adapter's mContext.
     */
    class ViewHolder extends RecyclerView.ViewHolder {
        private final View                                        mRootView         ;
        @BindView(R.id.view_home_gsgd_item_img) ImageView          mViewHomeGsgdItemImg  ;
        @BindView(R.id.view_home_gsgd_item_title) TextView         mViewHomeGsgdItemTitle;
        @BindView(R.id.view_home_gsgd_item_year) TextView          mViewHomeGsgdItemYear ;
        @BindView(R.id.view_home_gsgd_item_desc) TextView          mViewHomeGsgdItemDesc ;

        ViewHolder(View itemView) {
            super(itemView);
            mRootView = itemView;
            // Fills the @BindView fields through QZKY_Adapter$ViewHolder_ViewBinding; setData
            // relies on these fields being set.
            ButterKnife.bind(this, itemView);
        }

        @SuppressLint("SetTextI18n")
        public void setData(List<GetVideoQuestionListBean.DataBean.VideoListBean> videoList, int position) {
            // getTitle and getDescription must not return null, because trim() is called on their
            // results.
            final GetVideoQuestionListBean.DataBean.VideoListBean bean      = videoList.get(position);
            final int                                             qid       = bean.getQID();
            // The image path is joined to a fixed host prefix with no separator added. The same
            // string is used for the list image and the click extra.
            final String                                          img_url   = "http://media.example" + bean.getImgUrl();
            final String                                          title     = bean.getTitle().trim();
            final int                                             min_age   = bean.getMinAge();
            final int                                             max_age   = bean.getMaxAge();
            final String                                          descrption = bean.getDescription().trim();

            if (videoList != null && videoList.size() != 0) {
                // With three items, position 0 gets the top-rounded shape, position 2 the
                // bottom-rounded one and position 1 plain white. A one-item list matches position
                // 0 first, so its only row gets just the top shape.
                if (position == 0) {
                    //第一项
                    mRootView.setBackgroundResource(R.drawable.shape_corners10dp_top);
                } else if (position == videoList.size() - 1) {
                    //最后一项
                    mRootView.setBackgroundResource(R.drawable.shape_corners10dp_bottom);
                } else {
                    //中间项
                    mRootView.setBackgroundResource(R.drawable.shape_white);
                }
            }
            // Each bind sets a new listener, so a recycled row opens the item it now shows, with
            // the bean and values captured at that bind.
            mRootView.setOnClickListener(v -> {
                Intent intent = new Intent(mContext, HomeQZKY_PlayAty.class);
                intent.putExtra("videoListBean", bean);
                intent.putExtra("qid", qid);
                // Alongside the bean and qid, the play screen gets the full cover URL with the
                // host prefix, the same address loaded below.
                intent.putExtra("img_url", img_url);
                mContext.startActivity(intent);
            });

            // The cover is drawn through CustomShapeTransformation with a frame drawable. Loading
            // into the same ImageView again replaces Glide's earlier request for that view.
            Glide.with(mContext)
                .load(img_url)
                .transform(new CustomShapeTransformation(mContext, R.drawable.initiation_icon_blueframe_tr))
                .into(mViewHomeGsgdItemImg);
            mViewHomeGsgdItemTitle.setText("" + title);
            mViewHomeGsgdItemYear.setText(getAgeText(min_age, max_age));
            // Every row gets the same visibility and line cap below, so a recycled row never needs
            // them reset.
            mViewHomeGsgdItemDesc.setText(getDescText(descrption));

            //GONE掉年龄
            mViewHomeGsgdItemYear.setVisibility(View.GONE);
            //描述三行
            mViewHomeGsgdItemDesc.setMaxLines(3);

        }

        @NonNull
        String getDescText(String descrption) {
            // Appends the description directly to the gsjj_desc string, with no separator.
            return mContext.getString(R.string.gsjj_desc)+descrption;
        }

        String getAgeText(int min_age, int max_age) {
            // For ages 3 and 6 this gives the gsgd_age string, then "3-6", then the years_sui
            // string, with no spaces added.
            return mContext.getString(R.string.gsgd_age)+min_age + "-" + max_age+mContext.getString(R.string.years_sui);
        }
    }
}
