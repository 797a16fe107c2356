/*
 * Lists video titles as a single-choice menu. setData swaps in the list, and onBindViewHolder
 * marks the row at selectedPos with a visible icon and primary-colour text. A tap moves
 * selectedPos, rebinds every row, then tells the OnItemClickListener which index was chosen. The
 * selection is kept only as an index, and setData does not touch it, so loading a new list keeps
 * the same selected position.
 */
package com.syvotix.english.children.ui.adapter;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.syvotix.english.children.R;
import com.syvotix.english.children.bean.token_version.GetVideoQuestionList;
import com.sensorsdata.analytics.android.sdk.SensorsDataAutoTrackHelper;

import java.util.ArrayList;
import java.util.List;

public class SleepPopRvAdapter extends RecyclerView.Adapter {
    private List<GetVideoQuestionList.VideoListBean> mList = new ArrayList<>();
    private Context mContext;
    /**
     * Defaults to 0, so the first row shows as selected before any tap.
     */
    private int selectedPos;

    public SleepPopRvAdapter(Context context) {
        mContext = context;
    }

    public void setData(List<GetVideoQuestionList.VideoListBean> list) {
        // Stores the caller's list reference rather than a copy, so later changes to that list
        // appear on the next rebind.
        mList = list;
        notifyDataSetChanged();
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {

        View view = View.inflate(mContext, R.layout.item_view_sleep_pop, null);
        return new Holder(view);
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holderVH, final int position) {
        ((Holder) holderVH).setData(mList.get(position));
        holderVH.itemView.setSelected(selectedPos == position);
        // Both branches set the icon and the colour because a recycled holder keeps whatever state
        // it had for the row it showed before.
        if (selectedPos == position) {
            ((Holder) holderVH).mViewSleepPopIv.setVisibility(View.VISIBLE);
            ((Holder) holderVH).mViewSleepPopTv.setTextColor(mContext.getResources().getColor(R.color.colorPrimary));
        } else {
            ((Holder) holderVH).mViewSleepPopIv.setVisibility(View.GONE);
            ((Holder) holderVH).mViewSleepPopTv.setTextColor(mContext.getResources().getColor(R.color.black_282828));
        }

        holderVH.itemView.setOnClickListener(v -> {
            selectedPos = position;
            // Rebinding every row is what clears the highlight from the previously selected item.
            notifyDataSetChanged();
            // The listener is called after the redraw is queued, and it must be set before the
            // first tap.
            mOnItemClickListener.onItemClick(v, selectedPos);
            SensorsDataAutoTrackHelper.trackViewOnClick(v);
        });
        holderVH.itemView.setTag(selectedPos);
    }

    @Override
    public int getItemCount() {
        return mList.size();
    }

    public class Holder extends RecyclerView.ViewHolder {

        @BindView(R.id.view_sleep_pop_iv)
        public ImageView mViewSleepPopIv;
        @BindView(R.id.view_sleep_pop_tv)
        public TextView mViewSleepPopTv;
        Holder(final View view) {
            super(view);
            ButterKnife.bind(this, view);
        }

        void setData(GetVideoQuestionList.VideoListBean item ) {
            String name = item.getTitle();
            mViewSleepPopTv.setText(name);
        }
    }

    private OnItemClickListener mOnItemClickListener;

    public void setOnItemClickListener(OnItemClickListener onItemClickListener) {
        mOnItemClickListener = onItemClickListener;
    }

    public interface OnItemClickListener {
        void onItemClick(View view, int position);
    }
}
