/*
 * Shows sleep-story covers as bookshelf rows of three. setData splits the flat list into
 * three-slot arrays, and each RecyclerView item is one such row. BookrackViewHolder fills its
 * three BookView slots and hides the empty ones. Tapping a cover opens SleepStoryDetailAty with
 * that book's flat index and the whole original list, so the detail screen can page through all
 * the stories. The flat list mList and the rows in bookrackList must stay in step, and setData
 * keeps them so by rebuilding both together.
 */
package com.syvotix.english.children.ui.adapter;

import android.content.Context;
import android.content.Intent;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import com.syvotix.english.children.R;
import com.syvotix.english.children.bean.token_version.GetVideoQuestionList;
import com.syvotix.english.children.index.home.sleep_story.SleepStoryDetailAty;
import com.syvotix.english.children.ui.view.BookView;
import com.syvotix.english.children.util.ImageUtils;
import com.syvotix.english.children.util.acs.UrlUtils;
import com.sensorsdata.analytics.android.sdk.SensorsDataAutoTrackHelper;

import java.util.ArrayList;
import java.util.List;

public class SleepRvAdapter extends RecyclerView.Adapter {
    /**
     * Holds one array per shelf row. The trailing slots of the last row stay null when the count
     * is not a multiple of three.
     */
    private List<GetVideoQuestionList.VideoListBean[]> bookrackList = new ArrayList<>();
    private List<GetVideoQuestionList.VideoListBean> mList = new ArrayList<>();

    private Context mContext;


    public SleepRvAdapter(Context context) {
        mContext = context;
    }

    /**
     * Splits the list into shelf rows of three books each.
     */
    public void setData(List<GetVideoQuestionList.VideoListBean> list) {
        // A null list leaves the previous rows on screen.
        if (list == null) return;
        mList = list;
        bookrackList.clear();
        // This is the ceiling of size/3, so 7 books give 6/3+1 = 3 rows. An empty list gives
        // (-1)/3+1 = 1, because Java division truncates toward zero, so one row with every slot
        // null is shown.
        int countRow = (list.size() - 1) / 3 + 1;
        for (int i = 0; i < countRow; i++) {
            bookrackList.add(new GetVideoQuestionList.VideoListBean[3]);
        }
        for (int i = 0; i < list.size(); i++) {
            // Book 4, for example, lands in row 1, column 1.
            int row = i / 3;
            int column = i % 3;
            bookrackList.get(row)[column] = list.get(i);
        }
        notifyDataSetChanged();
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(mContext).inflate(R.layout.item_bookrack, parent, false);
        return new BookrackViewHolder(view);
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holderVH, final int position) {
        ((BookrackViewHolder) holderVH).setDataList(bookrackList, position);
    }

    @Override
    public int getItemCount() {
        return bookrackList.size();
    }

    public class BookrackViewHolder extends RecyclerView.ViewHolder {
        BookView[] mBookViews = new BookView[3];

        BookrackViewHolder(View itemView) {
            super(itemView);
            mBookViews[0] = itemView.findViewById(R.id.bookView_1);
            mBookViews[1] = itemView.findViewById(R.id.bookView_2);
            mBookViews[2] = itemView.findViewById(R.id.bookView_3);

        }

        void setDataList(List<GetVideoQuestionList.VideoListBean[]> list, int position) {
            GetVideoQuestionList.VideoListBean[] listBean = list.get(position);
            for (int i = 0; i < listBean.length; i++) {
                if (listBean[i] != null) {
                    // Visibility is reset here because a recycled holder may have hidden this slot
                    // for a shorter row.
                    mBookViews[i].setVisibility(View.VISIBLE);
                    final GetVideoQuestionList.VideoListBean book = listBean[i];
                    mBookViews[i].setIsPlay(book.isPlaying());
                    String url = UrlUtils.shouldResAddBaseUrl(book.getImgUrl());
                    boolean mIsNew = book.getIsNewVideo() != 0;
                    mBookViews[i].setNew(mIsNew);
                    ImageView imageView = mBookViews[i].getImageViewContent();
                    ImageUtils.loadImage(mContext, url, imageView);
                    final int j = i;
                    imageView.setOnClickListener(v -> {

                        Intent intent = new Intent(mContext, SleepStoryDetailAty.class);
                        // This reverses the split in setData: row 1, slot 1 gives index 4 in
                        // mList.
                        intent.putExtra("position", position * 3 + j);
                        intent.putParcelableArrayListExtra("mList", (ArrayList) mList);
                        mContext.startActivity(intent);
                        SensorsDataAutoTrackHelper.trackViewOnClick(v);

                    });
                } else {
                    // INVISIBLE, unlike GONE, keeps the slot's space in the layout.
                    mBookViews[i].setVisibility(View.INVISIBLE);
                }
            }

        }
    }

}
