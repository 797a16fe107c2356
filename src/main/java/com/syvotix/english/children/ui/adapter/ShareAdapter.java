/*
 * Shows a fixed set of share targets in a RecyclerView. Each item comes from two parallel static
 * arrays: resArr gives the icon and NameArr gives the title at the same index. onBindViewHolder
 * fills a holder from those arrays and makes its tab layout report the tapped index to the
 * ClickShareListener set through setListener, which must be set before any tap. The constructor
 * flag decides, once per adapter, whether titles are shown.
 */
package com.syvotix.english.children.ui.adapter;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.syvotix.english.children.R;
import com.sensorsdata.analytics.android.sdk.SensorsDataAutoTrackHelper;

public class ShareAdapter extends RecyclerView.Adapter<ShareAdapter.MyViewHolder> {

    /**
     * Icons in display order. Its length sets the item count, so NameArr must keep the same length
     * and order.
     */
    private static final int[] resArr = new int[]{R.drawable.initiation_icon_weixin, R.drawable.initiation_icon_friend, R.drawable.initiation_icon_qq,
                                                  R.drawable.initiation_icon_qqzone, R.drawable.initiation_icon_weibo};

    private static final int[] NameArr = new int[]{R.string.initiation_string_weixin, R.string.initiation_string_friend, R.string.initiation_string_qq,
                                                   R.string.initiation_string_qqzone, R.string.initiation_string_weibo};

    private Context mContext;
    private ClickShareListener mListener;
    private boolean mIsShowText;

    public ShareAdapter(Context context) {
        // Titles are hidden by default.
        this(context, false);
    }

    public ShareAdapter(Context context, boolean isShowText) {
        this.mContext = context;
        this.mIsShowText = isShowText;
    }

    @Override
    public MyViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        return new MyViewHolder(LayoutInflater.from(mContext).inflate(R.layout.item_share, parent, false));
    }

    @Override
    public void onBindViewHolder(MyViewHolder holder, final int position) {
        holder.setImageResource(R.id.iv_share_item, resArr[position]);
        holder.setText(R.id.textView_title,NameArr[position]);
        // The lambda captures the bound position, so the listener receives the index into resArr
        // and NameArr.
        holder.mLayout.setOnClickListener(v -> {
            mListener.click(position);
            SensorsDataAutoTrackHelper.trackViewOnClick(v);
        });
    }

    @Override
    public int getItemCount() {
        return resArr.length;
    }

    class MyViewHolder extends ViewHolder {

        LinearLayout mLayout;
        ImageView mIvshare;
        TextView mTextViewTitle;

        public MyViewHolder(View view) {
            super(view);
            mLayout = (LinearLayout) view.findViewById(R.id.ll_tab);
            mIvshare = (ImageView) view.findViewById(R.id.iv_share_item);
            mTextViewTitle = (TextView) view.findViewById(R.id.textView_title);
            // This is read only once, when the holder is created. That is enough because the flag
            // has no setter and never changes after construction.
            mTextViewTitle.setVisibility(mIsShowText ? View.VISIBLE : View.GONE);
        }

    }

    public interface ClickShareListener {
        void click(int position);
    }

    public void setListener(ClickShareListener listener) {
        this.mListener = listener;
    }

    /**
     * Returns the shared static array itself, not a copy, so callers can map a clicked position
     * back to its icon.
     */
    public static int[] getResArr() {
        return resArr;
    }
}
