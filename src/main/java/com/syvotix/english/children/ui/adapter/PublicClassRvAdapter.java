/*
 * Shows teachers in a RecyclerView, one row per TeacherListBean. The list is handed in through
 * setList. Each bind looks up the row's views through the shared ViewHolder cache and fills them
 * from the bean.
 */
package com.syvotix.english.children.ui.adapter;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.syvotix.english.children.R;
import com.syvotix.english.children.bean.public_class.GetOpenClassInfo.DataBeanX.OpenClassListBean.DataBean.TeacherListBean;
import com.syvotix.english.children.util.ImageUtils;
import com.ms.square.android.expandabletextview.ExpandableTextView;

import java.util.List;

/**
 * The teachers of one open class: head picture, name and introduction.
 */
public class PublicClassRvAdapter extends RecyclerView.Adapter<ViewHolder> {

    private Context mContext;
    private List<TeacherListBean> mList;

    public PublicClassRvAdapter(Context context) {
        mContext = context;
    }

    /**
     * Keeps the caller's list itself rather than a copy, then redraws every row. Null shows no
     * rows.
     */
    public void setList(List<TeacherListBean> list) {
        mList = list;
        notifyDataSetChanged();
    }

    @Override
    public ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        return new ViewHolder(LayoutInflater.from(mContext).inflate(R.layout.item_teacher_list, parent, false));
    }

    @Override
    public void onBindViewHolder(ViewHolder holder, int position) {
        // Only called for positions below getItemCount, so mList is non-null here.
        TeacherListBean bean = mList.get(position);
        ImageUtils.loadCircleImage(mContext, bean.getTeacherImg(), holder.<ImageView>getView(R.id.iv_techer_head));
        holder.<TextView>getView(R.id.tv_techerlist_name).setText(bean.getTeacherName());
        holder.<ExpandableTextView>getView(R.id.tv_information).setText(bean.getIntroduce());
    }

    @Override
    public int getItemCount() {
        return mList == null ? 0 : mList.size();
    }
}
