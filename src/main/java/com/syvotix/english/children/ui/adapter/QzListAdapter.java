/*
 * Lists parent-child video questions with a cover image, a trimmed title and an age range, from a
 * list that setList supplies. Tapping a row opens QzPlayAty. It has the same structure as
 * KyListAdapter and uses the same item_qz_list layout and view ids. The differences are the source
 * bean type and the activity launched.
 */
package com.syvotix.english.children.ui.adapter;

import android.annotation.SuppressLint;
import android.content.Context;
import android.content.Intent;
import android.support.annotation.NonNull;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.syvotix.english.children.R;
import com.syvotix.english.children.bean.token_version.Child_V2_GetParentChildQuestionList;
import com.syvotix.english.children.bean.token_version.GetVideoQuestionList;
import com.syvotix.english.children.index.home.qinzikouyu.QzPlayAty;
import com.syvotix.english.children.util.ImageUtils;
import com.syvotix.english.children.util.acs.UrlUtils;
import com.sensorsdata.analytics.android.sdk.SensorsDataAutoTrackHelper;

import java.util.List;

public class QzListAdapter extends RecyclerView.Adapter {
    private Context mContext;
    private List<Child_V2_GetParentChildQuestionList.VideoListBean> mList;

    public QzListAdapter(Context context) {
        mContext = context;
    }

    /*设置数据*/
    public void setList(List<Child_V2_GetParentChildQuestionList.VideoListBean> list) {
        // Stores the caller's list reference and refreshes every row. The list must not change
        // afterwards without another notify.
        mList = list;
        notifyDataSetChanged();
    }

    @NonNull
    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        View view = View.inflate(mContext, R.layout.item_qz_list, null);
        return new Holder(view);
    }

    /**
     * Binding happens only for positions below getItemCount, which is zero while the list is null.
     */
    @Override
    public void onBindViewHolder(@NonNull RecyclerView.ViewHolder holder, int position) {
        ((Holder) holder).setData(mList.get(position), position);
    }

    @Override
    public int getItemCount() {
        return mList == null ? 0 : mList.size();
    }

    /**
     * Holder views are bound by ButterKnife from item_qz_list. mItemView keeps the whole row as
     * the tap target.
     */
    class Holder extends RecyclerView.ViewHolder {
        @BindView(R.id.iv_item_qz_list)
        ImageView mIvItemQzList;
        @BindView(R.id.tv_item_qz_list_title)
        TextView mTvItemQzListTitle;
        @BindView(R.id.tv_item_qz_list_age)
        TextView mTvItemQzListAge;
        private View mItemView;

        Holder(View itemView) {
            super(itemView);
            ButterKnife.bind(this, itemView);
            mItemView = itemView;
        }

        /**
         * Sets all three views and a fresh click listener on each bind, so a recycled holder shows
         * and launches only its current row.
         */
        @SuppressLint("SetTextI18n")
        void setData(Child_V2_GetParentChildQuestionList.VideoListBean bean, int pos) {
            /*绑定数据*/
            String mTitle = bean.getTitle();
            if (mTitle != null) {
                mTitle = mTitle.trim();
            }
            String mImgUrl = UrlUtils.shouldResAddBaseUrl(bean.getImgUrl());
            // Both age bounds are joined with a hyphen and the years_sui string is appended: 4 and
            // 8 give "4-8" plus that string.
            String mAge = bean.getMinAge() + "-" + bean.getMaxAge() + mContext.getString(R.string.years_sui);
            int qid = bean.getQID();
            /*控件赋值*/
            mTvItemQzListTitle.setText(mTitle + "");
            ImageUtils.loadImage(mContext, mImgUrl, mIvItemQzList);
            mTvItemQzListAge.setText(mAge);
            /*跳转*/
            GetVideoQuestionList.VideoListBean mVideoListBean = new GetVideoQuestionList.VideoListBean(bean);
            // Opens QzPlayAty with the resolved image URL, the bean converted to
            // GetVideoQuestionList.VideoListBean, and the question id as the img_url,
            // videoListBean and qid extras.
            mItemView.setOnClickListener(v -> {
                Intent i = new Intent(mContext, QzPlayAty.class);
                i.putExtra("img_url", mImgUrl);
                i.putExtra("videoListBean", mVideoListBean);
                i.putExtra("qid", qid);
                mContext.startActivity(i);
                SensorsDataAutoTrackHelper.trackViewOnClick(v);
            });
        }
    }
}
