/*
 * Fills one course card from an AiYueKeVO and forwards its clicks to three listeners supplied by
 * the caller. ButterKnife binds the views in the constructor, setData chooses visibility and text
 * by sale status, and onViewClicked routes each click. The whole-card click picks the details or
 * the report listener by checking which button row setData left visible, so the two methods share
 * state through that visibility.
 */
package com.syvotix.english.children.index.home.aiyueke;

import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.syvotix.english.children.R;
import com.syvotix.english.children.bean.AiYueKeVO;
import com.syvotix.english.children.ui.view.TextViewCusTF;

public class AiYueKeLayoutViewHolder {

    @BindView(R.id.tv_title)
    TextViewCusTF tvTitle;
    @BindView(R.id.tv_desc)
    TextView tvDesc;
    @BindView(R.id.tv_time)
    TextView tvTime;
    @BindView(R.id.tv_go)
    TextView tvGoClass;
    @BindView(R.id.rlt_center)
    ViewGroup mRltGoClass;
    @BindView(R.id.tv_read_report)
    TextView mTvGoReport;
    @BindView(R.id.llt_yueke)
    ViewGroup llt_yueke;
    private View.OnClickListener goListener;
    private View.OnClickListener reportListener;
    private View.OnClickListener detailListener;
    private AiYueKeVO bean;
    /**
     * The card root passed to the constructor; setData shows or hides it as a whole.
     */
    private View viewGroup;

    public AiYueKeLayoutViewHolder(View viewGroup) {
        this.viewGroup = viewGroup;
        // Binding must happen here, before any setData call, because setData writes into the bound
        // views.
        ButterKnife.bind(this, viewGroup);
    }

    public void setData(AiYueKeVO bean, View.OnClickListener goListener, View.OnClickListener reportListener, View.OnClickListener detailListener) {
        this.bean = bean;
        // The views are filled before the listeners are stored. Clicks read the listener fields
        // only when they happen, so this order does not change which listener a later click
        // reaches.
        setData();
        this.goListener = goListener;
        this.reportListener = reportListener;
        this.detailListener = detailListener;
    }

    private void setData() {
        // Statuses 2 and 4 show the enter-class button with fixed text. Statuses 5 and 6 hide that
        // row, show the report link, and print the class time, e.g. class time t gives 上课时间:
        // followed by t. Status 1, status 3 and any unlisted value hide the whole card.
        switch (bean.getSaleStatus()) {
            case 1:
                viewGroup.setVisibility(View.GONE);
                break;
            case 2:
                viewGroup.setVisibility(View.VISIBLE);
                mRltGoClass.setVisibility(View.VISIBLE);
                mTvGoReport.setVisibility(View.GONE);
                tvTime.setText("25分钟趣味互动激发孩子学习英语兴趣");
                tvGoClass.setText("进入教室");
                break;
            case 3:
                viewGroup.setVisibility(View.GONE);
                break;
            case 4:
                viewGroup.setVisibility(View.VISIBLE);
                mRltGoClass.setVisibility(View.VISIBLE);
                mTvGoReport.setVisibility(View.GONE);
                tvTime.setText("25分钟趣味互动激发孩子学习英语兴趣");
                tvGoClass.setText("进入教室");

                break;
            case 5:
            case 6:
                viewGroup.setVisibility(View.VISIBLE);
                mRltGoClass.setVisibility(View.GONE);
                mTvGoReport.setVisibility(View.VISIBLE);
                tvTime.setText("上课时间:" + bean.getClassInTime());

                break;
            default:
                viewGroup.setVisibility(View.GONE);
                break;
        }

    }


    @OnClick({R.id.tv_go, R.id.tv_read_report, R.id.llt_yueke})
    public void onViewClicked(View view) {
        switch (view.getId()) {
            case R.id.llt_yueke:
                // For a card in status 2 or 4 the button row is visible, so tapping the card calls
                // detailListener. In status 5 or 6 the row is gone and the same tap calls
                // reportListener instead. A null listener makes the click do nothing.
                boolean show = mRltGoClass.getVisibility() == View.VISIBLE;
                if (show) {
                    if (detailListener != null) {
                        detailListener.onClick(view);
                    }
                } else {
                    if (reportListener != null) {
                        reportListener.onClick(view);
                    }
                }

                break;
            case R.id.tv_go:
                if (goListener != null) {
                    goListener.onClick(view);
                }
                break;
            case R.id.tv_read_report:
                if (reportListener != null) {
                    reportListener.onClick(view);
                }
                break;
        }
    }
}
