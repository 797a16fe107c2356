/*
 * Shows word cards in a RecyclerView, each with an image and its word text, from a list that
 * setList supplies. Every row uses the same layout and holder. Binding reads the entry at the
 * row's position, passes its image URL through UrlUtils.shouldResAddBaseUrl, and loads it with
 * ImageUtils.
 */
package com.syvotix.english.children.ui.adapter;

import android.content.Context;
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
import com.syvotix.english.children.bean.token_version.Child_V2_WordMemoryForCard;
import com.syvotix.english.children.util.ImageUtils;
import com.syvotix.english.children.util.acs.UrlUtils;

import java.util.List;

public class CardAdapter extends RecyclerView.Adapter {
    private Context mContext;
    private List<Child_V2_WordMemoryForCard.ShowListBean> mList;

    public CardAdapter(Context context) {
        mContext = context;
    }

    /**
     * Keeps the caller's list reference rather than a copy and redraws every row. Later changes to
     * that list appear only after another notify call.
     */
    public void setList(List<Child_V2_WordMemoryForCard.ShowListBean> list) {
        mList = list;
        notifyDataSetChanged();
    }


    @NonNull
    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        View inflate = LayoutInflater.from(mContext).inflate(R.layout.item_card_word, parent, false);
        return new ViewHolder(inflate);
    }

    @Override
    public void onBindViewHolder(@NonNull RecyclerView.ViewHolder holder, int position) {
        ViewHolder viewHolder = (ViewHolder) holder;
        viewHolder.setList(mList, position);
    }

    @Override
    public int getItemCount() {
        // A null list counts as zero rows, so nothing is bound before setList is called.
        int size = 0;
        if (mList != null) {
            size = mList.size();
        }
        return size;
    }

    class ViewHolder extends RecyclerView.ViewHolder {
        @BindView(R.id.iv_img)
        ImageView mIvImg;
        @BindView(R.id.tv_text)
        TextView mTvText;
        private View mItemView;

        public ViewHolder(View itemView) {
            super(itemView);
            mItemView = itemView;
            ButterKnife.bind(this, itemView);
        }

        /**
         * The adapter passes in its own list and the row position. The image load and the text are
         * set on every bind, replacing whatever a recycled holder showed.
         */
        void setList(List<Child_V2_WordMemoryForCard.ShowListBean> mList, int pos) {
            Child_V2_WordMemoryForCard.ShowListBean bean = mList.get(pos);
            String mImgUrl = UrlUtils.shouldResAddBaseUrl(bean.getImg_url());
            String mText = bean.getWord_text();
            ImageUtils.loadImage(mContext, mImgUrl, mIvImg);
            mTvText.setText(mText);
        }

    }
}
