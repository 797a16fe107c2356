/*
 * Shows a purchase menu as one RecyclerView list: a month-pack title row, the month packs, a
 * second-pack title row, then the second packs, all taken from the first course entry of a
 * GetCourseList. The constructor filters out incomplete packs once. After that, getItemViewType
 * and getItemCount derive every row's kind and index from the two list sizes alone. Pack rows are
 * filled by one of two setData overloads. Their buy button opens PayActivity with the pack's id,
 * title, course and price as extras.
 */
package com.syvotix.english.children.ui.adapter;

import android.content.Context;
import android.content.Intent;
import android.graphics.Paint;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.syvotix.english.children.R;
import com.syvotix.english.children.bean.token_version.GetCourseList;
import com.syvotix.english.children.index.mine.buy_course.PayActivity;
import com.syvotix.english.children.ui.view.DesignBtnView;
import com.sensorsdata.analytics.android.sdk.SensorsDataAutoTrackHelper;
import com.sensorsdata.analytics.android.sdk.SensorsDataInstrumented;
import com.umeng.analytics.MobclickAgent;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

public class BuyMenuRecyclerAdapter extends RecyclerView.Adapter {
    private static final String TAG = "BuyMenuRecyclerAdapter";

    private Context mContext;
    /**
     * Both lists start empty so that getItemCount and getItemViewType still work when the
     * constructor returns early. When the bean has them, the bean's own lists replace these.
     */
    private List<GetCourseList.CourseListBean.MonthPackBean> monthList = new ArrayList<>();
    private List<GetCourseList.CourseListBean.SecondPackBean> secondList = new ArrayList<>();
    /**
     * Zero selects the first set_type label sent to PayActivity on a buy click; any other value
     * selects the second.
     */
    private int firstType;
    private GetCourseList bean;

    public BuyMenuRecyclerAdapter(GetCourseList bean, Context context, int firstType) {
        this.firstType = firstType;
        this.bean = bean;
        mContext = context;
        // Each early return leaves both lists empty, so the menu shows only the two title rows.
        // Only the first courseList entry is ever read.
        if (bean == null) {
            return;
        }
        if (bean.courseList == null || bean.courseList.isEmpty()) {
            return;
        }
        if (bean.courseList.get(0) == null) {
            return;
        }
        if (bean.courseList.get(0).monthPack != null) {
            // The bean's list is used directly, not copied, so the removals below also drop these
            // packs from the bean itself.
            monthList = bean.courseList.get(0).monthPack;
            Iterator<GetCourseList.CourseListBean.MonthPackBean> iterator = monthList.iterator();
            while (iterator.hasNext()) {
                GetCourseList.CourseListBean.MonthPackBean pack = iterator.next();
                // A pack is dropped if it is null, has id 0, or lacks any string that setData or
                // the buy click reads later. This keeps those calls from dereferencing null.
                if (pack == null
                        || pack.id == 0
                        || pack.titie == null
                        || pack.course == null
                        || pack.des == null
                        || pack.price == null
                        || pack.savePrice == null) {
                    iterator.remove();
                }
            }
        }
        if (bean.courseList.get(0).secondPack != null) {
            // Same in-place filtering as for the month packs.
            secondList = bean.courseList.get(0).secondPack;
            Iterator<GetCourseList.CourseListBean.SecondPackBean> iterator = secondList.iterator();
            while (iterator.hasNext()) {
                GetCourseList.CourseListBean.SecondPackBean pack = iterator.next();
                if (pack == null
                        || pack.id == 0
                        || pack.titie == null
                        || pack.course == null
                        || pack.des == null
                        || pack.price == null
                        || pack.savePrice == null) {
                    iterator.remove();
                }
            }
        }
    }


    private static final int MONTH_TITLE = -1;
    private static final int MONTH_NORMAL = -2;
    private static final int SECOND_TITLE = -3;
    private static final int SECOND_NORMAL = -4;

    @Override
    public int getItemViewType(int position) {
        // With 2 month packs and 3 second packs there are 7 rows: 0 is the month title, 1–2 month
        // packs, 3 the second title, and 4–6 second packs.
        if (position == 0) {
            return MONTH_TITLE;
        } else if (position <= monthList.size()) {
            return MONTH_NORMAL;
        } else if (position == monthList.size() + 1) {
            return SECOND_TITLE;
        }
        return SECOND_NORMAL;
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        // Both title kinds share one layout and both pack kinds share another. onBindViewHolder
        // tells them apart by recomputing the view type from the position.
        switch (viewType) {
            case MONTH_TITLE:
            case SECOND_TITLE:
                View titleview = LayoutInflater.from(mContext).inflate(R.layout.item_buy_menu_title, parent, false);
                return new TitleHolder(titleview);
            case MONTH_NORMAL:
            case SECOND_NORMAL:
                View view = LayoutInflater.from(mContext).inflate(R.layout.view_buy_menu_item, parent, false);
                return new BuyMenuViewHolder(view);
        }
        return null;
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int pos) {
        // This matches the type the holder was created for, because both come from the same
        // position and unchanged list sizes.
        int type = getItemViewType(pos);
        switch (type) {
            case MONTH_TITLE:
                TitleHolder titleHolder = (TitleHolder) holder;
                titleHolder.mImageView.setImageResource(R.drawable.me_img_month);
                break;
            case MONTH_NORMAL:
                // Position 1 is the first month pack, so one is subtracted for the month title
                // row.
                final GetCourseList.CourseListBean.MonthPackBean monthPackBean = monthList.get(pos - 1);
                BuyMenuViewHolder buyMenuViewHolder1 = (BuyMenuViewHolder) holder;
                buyMenuViewHolder1.setData(monthPackBean);
                // A new listener is set on every bind because holders are recycled. It captures
                // the pack bound now, so a click opens PayActivity for the row on screen.
                buyMenuViewHolder1.mBtnBuy.setOnClickListener(new View.OnClickListener() {
                    @Override
                    @SensorsDataInstrumented
                    public void onClick(View v) {
                        MobclickAgent.onEvent(mContext, "buysetmeal_go2buy");

                        Intent intent7 = new Intent(mContext, PayActivity.class);
                        intent7.putExtra("set_type", firstType == 0 ? "国际套餐" : "定制套餐");
                        intent7.putExtra("set_type_second", "月套餐");
                        intent7.putExtra("CID", monthPackBean.id);
                        intent7.putExtra("set_name", monthPackBean.titie);
                        intent7.putExtra("set_class_count", monthPackBean.course);
                        intent7.putExtra("set_unit_price", monthPackBean.price);
                        mContext.startActivity(intent7);
                        SensorsDataAutoTrackHelper.trackViewOnClick(v);
                    }
                });
                break;
            case SECOND_TITLE:
                TitleHolder titleHolder1 = (TitleHolder) holder;
                titleHolder1.mImageView.setImageResource(R.drawable.me_img_once);
                break;
            case SECOND_NORMAL:
                // Subtract the month title, the month packs and the second title. With 2 month
                // packs, position 4 maps to index 0 and position 6 to index 2.
                final GetCourseList.CourseListBean.SecondPackBean secondPackBean = secondList.get(pos - 2 - monthList.size());
                BuyMenuViewHolder buyMenuViewHolder2 = (BuyMenuViewHolder) holder;
                buyMenuViewHolder2.setData(secondPackBean);
                // Same as the month listener except for the set_type_second value.
                buyMenuViewHolder2.mBtnBuy.setOnClickListener(new View.OnClickListener() {
                    @Override
                    @SensorsDataInstrumented
                    public void onClick(View v) {
                        MobclickAgent.onEvent(mContext, "buysetmeal_go2buy");

                        Intent intent = new Intent(mContext, PayActivity.class);
                        intent.putExtra("set_type", firstType == 0 ? "国际套餐" : "定制套餐");
                        intent.putExtra("set_type_second", "次套餐");
                        intent.putExtra("CID", secondPackBean.id);
                        intent.putExtra("set_name", secondPackBean.titie);
                        intent.putExtra("set_class_count", secondPackBean.course);
                        intent.putExtra("set_unit_price", secondPackBean.price);
                        mContext.startActivity(intent);
                        SensorsDataAutoTrackHelper.trackViewOnClick(v);
                    }
                });
                break;
        }
    }

    @Override
    public int getItemCount() {
        // The two title rows are always counted, even when a list is empty.
        return monthList.size() + secondList.size() + 2;
    }

    static class TitleHolder extends RecyclerView.ViewHolder {
        View view;
        ImageView mImageView;

        TitleHolder(View itemView) {
            super(itemView);
            view = itemView;
            mImageView = (ImageView) itemView.findViewById(R.id.imageView);
        }
    }

    private class BuyMenuViewHolder extends RecyclerView.ViewHolder {
        View view;
        ImageView mImageViewIcon;
        TextView mTextViewTitle, mTextViewCourse, mTextViewOldPrice, mTextViewUnitPrice, mTextViewNewPrice, mTextViewNewPriceBig, mTextViewPrice_Type, mTextViewUnitPrice_Type, mTextViewCourse_Type;
        DesignBtnView mBtnBuy;

        BuyMenuViewHolder(View itemView) {
            super(itemView);
            view = itemView;
            mImageViewIcon = (ImageView) itemView.findViewById(R.id.imageView_Icon);
            mTextViewTitle = (TextView) itemView.findViewById(R.id.textView_Title);
            mTextViewCourse = (TextView) itemView.findViewById(R.id.textView_Course);
            mTextViewNewPrice = (TextView) itemView.findViewById(R.id.textView_NewPrice);
            mTextViewOldPrice = (TextView) itemView.findViewById(R.id.textView_OldPrice);
            mTextViewUnitPrice = (TextView) itemView.findViewById(R.id.textView_UnitPrice);
            mTextViewNewPriceBig = (TextView) itemView.findViewById(R.id.textView_NewPrice_Big);
            mTextViewPrice_Type = (TextView) itemView.findViewById(R.id.textView_Price_Type);
            mTextViewUnitPrice_Type = (TextView) itemView.findViewById(R.id.textView_UnitPrice_Type);
            mTextViewCourse_Type = (TextView) itemView.findViewById(R.id.textView_Course_Type);
            mBtnBuy = (DesignBtnView) itemView.findViewById(R.id.btn_buy);
        }

        /**
         * Sets every label, icon, text and old-price state, so a recycled row keeps nothing from
         * an earlier pack. The literal prefix is stripped from course before it is shown.
         */
        private void setData(GetCourseList.CourseListBean.MonthPackBean bean) {
            mTextViewCourse_Type.setText("课时数：");
            mImageViewIcon.setImageResource(R.drawable.price_month);
            mTextViewTitle.setText(bean.titie);
            mTextViewCourse.setText(bean.course.replace("有效课时", ""));
            String oldPrice;
            // With no saving, the old price is hidden and its strikethrough flag cleared. Clearing
            // is needed because this TextView may have shown a struck-through price for another
            // pack.
            if (bean.savePrice.isEmpty()) {
                mTextViewPrice_Type.setText("价格：");
                mTextViewUnitPrice_Type.setText("平均一课时花费：");
                mTextViewOldPrice.setVisibility(View.GONE);
                mTextViewOldPrice.setPaintFlags(mTextViewOldPrice.getPaintFlags() & (~Paint.STRIKE_THRU_TEXT_FLAG));
            } else {
                mTextViewUnitPrice_Type.setText("优惠后单价：");
                mTextViewPrice_Type.setText("优惠价：");
                // Precondition: price and savePrice must parse as integers once their prefixes are
                // removed. The old price is their sum: "¥99" and "节省¥20" give 119, shown as
                // "原价：¥119".
                int newPrice = Integer.valueOf(bean.price.replace("¥", ""));
                int savePrice = Integer.valueOf(bean.savePrice.replace("节省¥", ""));
                int oPrice = savePrice + newPrice;
                oldPrice = "原价：¥" + String.valueOf(oPrice);
                mTextViewOldPrice.setVisibility(View.VISIBLE);
                mTextViewOldPrice.setText(oldPrice);
                // OR adds the strikethrough flag and leaves the other paint flags as they were.
                mTextViewOldPrice.setPaintFlags(mTextViewOldPrice.getPaintFlags() | Paint.STRIKE_THRU_TEXT_FLAG);
            }
            // des loses its prefix and gets " / 课" appended. A des ending in "¥9" shows "¥9 / 课".
            String unitPrice = bean.des.replace("平均一课时花费", "");
            mTextViewUnitPrice.setText(unitPrice + " / 课");
            mTextViewNewPriceBig.setText(bean.price);
            mTextViewNewPrice.setText(bean.price);
        }

        /**
         * Mirrors the month version with a different icon and label. It also rewrites course as a
         * month count: "有效期限3月" loses both literals to become "3", then shows as "3个月".
         */
        private void setData(GetCourseList.CourseListBean.SecondPackBean bean) {
            mTextViewCourse_Type.setText("有效期：");
            mImageViewIcon.setImageResource(R.drawable.me_btn_once);
            mTextViewTitle.setText(bean.titie);
            mTextViewCourse.setText(bean.course.replace("有效期限", "").replace("月", "") + "个月");
            String oldPrice;
            // Same old-price handling and integer-parsing precondition as the month version.
            if (bean.savePrice.isEmpty()) {
                mTextViewPrice_Type.setText("价格：");
                mTextViewUnitPrice_Type.setText("平均一课时花费：");
                mTextViewOldPrice.setVisibility(View.GONE);
                mTextViewOldPrice.setPaintFlags(mTextViewOldPrice.getPaintFlags() & (~Paint.STRIKE_THRU_TEXT_FLAG));
            } else {
                mTextViewUnitPrice_Type.setText("优惠后单价：");
                mTextViewPrice_Type.setText("优惠价：");
                int newPrice = Integer.valueOf(bean.price.replace("¥", ""));
                int savePrice = Integer.valueOf(bean.savePrice.replace("节省¥", ""));
                int oPrice = savePrice + newPrice;
                oldPrice = "原价：¥" + String.valueOf(oPrice);
                mTextViewOldPrice.setVisibility(View.VISIBLE);
                mTextViewOldPrice.setText(oldPrice);
                mTextViewOldPrice.setPaintFlags(mTextViewOldPrice.getPaintFlags() | Paint.STRIKE_THRU_TEXT_FLAG);
            }

            String unitPrice = bean.des.replace("平均一课时花费", "");
            mTextViewUnitPrice.setText(unitPrice + " / 课");
            mTextViewNewPriceBig.setText(bean.price);
            mTextViewNewPrice.setText(bean.price);
        }
    }
}
