/*
 * Home-page block for users who are not VIP. It stays hidden until fillview receives data with
 * userType 1. It then shows either a booking image when isAboutClass is 0, or a booked-lesson card
 * with the teacher's avatar, the time and the material. Both clickable parts open NoVipYuekeH5Aty
 * with the data's jumpUrl and log a ClickIcon analytics event. A stored flag set at registration
 * triggers the booking click once, automatically. The click handlers read mData, so fillview must
 * have received non-null data first.
 */
package com.syvotix.english.children.ui.view;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Build;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.annotation.RequiresApi;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.syvotix.english.children.R;
import com.syvotix.english.children.bean.HomePageIntegrationNoVip;
import com.syvotix.english.children.ui.activity.web.NoVipYuekeH5Aty;
import com.syvotix.english.children.util.sdk3rd.AnalysisUtils;
import com.blankj.utilcode.util.SPStaticUtils;
import com.bumptech.glide.Glide;
import com.sensorsdata.analytics.android.sdk.SensorsDataAutoTrackHelper;
import com.sensorsdata.analytics.android.sdk.SensorsDataInstrumented;

import java.util.HashMap;
import java.util.Map;

/**
 * 首页未加入vip排课部分
 */

public class NotVipAutoBookClassView extends LinearLayout implements View.OnClickListener {
    /**
     * The context is used for inflation, Glide and starting screens. The click handlers cast it to
     * Activity, so the view must be created with an Activity context.
     */
    private Context               context;
    private ImageView             mIvNotBook;
    private LinearLayout          mLltHasBook;
    private ImageView             mIvHeadTeacher;
    private TextView              mTvTeacherName;
    private TextView              mTvBookTime;
    private TextView              mTvMeteiaDesign;
    /**
     * Holds the last non-null data given to fillview; a null call hides the view but keeps this
     * value.
     */
    private HomePageIntegrationNoVip mData;

    public NotVipAutoBookClassView(Context context) {
        super(context);
        this.context = context;
        initView();
    }

    public NotVipAutoBookClassView(Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
        this.context = context;
        initView();
    }

    public NotVipAutoBookClassView(Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        this.context = context;
        initView();
    }

    @RequiresApi(api = Build.VERSION_CODES.LOLLIPOP)
    public NotVipAutoBookClassView(Context context, AttributeSet attrs, int defStyleAttr, int defStyleRes) {
        super(context, attrs, defStyleAttr, defStyleRes);
        this.context = context;
        initView();
    }

    private void initView() {
        View view = LayoutInflater.from(context).inflate(R.layout.view_home_not_vip_autobook, this);
        mIvNotBook = (ImageView) view.findViewById(R.id.iv_not_book);
        mLltHasBook = (LinearLayout) view.findViewById(R.id.llt_has_book);
        mIvHeadTeacher = (ImageView) view.findViewById(R.id.iv_teacher_head);
        mTvTeacherName = (TextView) view.findViewById(R.id.tv_teacher_name);
        mTvBookTime = (TextView) view.findViewById(R.id.tv_book_time);
        mTvMeteiaDesign = (TextView) view.findViewById(R.id.tv_meteia_design);
        // Every constructor ends here, so the block starts hidden and nothing shows before data
        // arrives.
        setVisibility(View.GONE);
    }

    public void fillview(HomePageIntegrationNoVip mData) {
        if (null != mData) {
            this.mData = mData;
        } else {
            setVisibility(View.GONE);
            return;
        }
        mIvNotBook.setOnClickListener(this);
        mLltHasBook.setOnClickListener(this);
        // Only userType 1 shows the block; any other value hides it.
        if (this.mData.getUserType() == 1){
            setVisibility(VISIBLE);
            // Zero means no lesson is booked, and any other value shows the booked card.
            if (mData.getIsAboutClass() == 0) {
                mIvNotBook.setVisibility(VISIBLE);
                mLltHasBook.setVisibility(GONE);
                // When the stored flag is true, the booking page opens at once, and the flag is
                // then reset so later fillview calls do not repeat it.
                if (SPStaticUtils.getBoolean("is_comefrom_resigister")){//从注册页面点击的立即预约
                    yuyueClick();
                    SPStaticUtils.put("is_comefrom_resigister", false);
                }
            } else {
                mIvNotBook.setVisibility(GONE);
                mLltHasBook.setVisibility(VISIBLE);
                // The placeholder image shows while the avatar loads and also replaces it if
                // loading fails.
                Glide.with(context).load(mData.getTeachHeaImg())
                        .placeholder(R.drawable.tutor_woman)
                        .error(R.drawable.tutor_woman)
                        .into(mIvHeadTeacher);
                // Produces text such as "Mon| 18:00~18:25" from the date, start and end fields.
                mTvBookTime.setText(mData.getAboutClassDate() + "| "
                        + mData.getAboutClassStartTime() + "~" + mData.getAboutClassEndTime());
                // Concatenating with "" turns a null value into the text "null" rather than an
                // empty field.
                mTvMeteiaDesign.setText("" + mData.getCategoryName());
                mTvTeacherName.setText("" + mData.getTeachName());
            }
            mIvNotBook.setOnClickListener(this);
        }else{
            setVisibility(View.GONE);
        }
    }

    @Override
    @SensorsDataInstrumented
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.iv_not_book:  //预约试听课
                yuyueClick();
                break;
            case R.id.llt_has_book:  //进入约课成功页面
                yuyueSuccessclick();
                break;
        }
        // Runs after the switch for every clicked view, so Sensors Analytics records the click
        // whichever id was tapped.
        SensorsDataAutoTrackHelper.trackViewOnClick(view);

    }
    /**
     * Opens the booked-lesson page with the fixed base address and the data's jumpUrl, then logs a
     * ClickIcon event. It differs from yuyueClick only in its icon_name.
     */
    private void yuyueSuccessclick() {
        String jumpUrl = mData.getJumpUrl();//预约后的url
        NoVipYuekeH5Aty.ssoStartActivityForResult((Activity) context,"https://www.school.example",jumpUrl);
        Map<String, Object> params = new HashMap<>();
        params.put("function_id", "首页");
        params.put("icon_id", "location_1");
        params.put("icon_name", "预约成功");
        params.put("to_title", "预约一对一外教课");
        AnalysisUtils.getInstance().addAnalysisEventNew(context, "ClickIcon", params);
    }
    /**
     * Opens the booking page and logs a ClickIcon event. It is called both from a tap on the image
     * and from the registration flag in fillview.
     */
    private void yuyueClick() {
        String jumpUrl = mData.getJumpUrl();//预约前的url
        NoVipYuekeH5Aty.ssoStartActivityForResult((Activity)context,
                "https://www.school.example",jumpUrl);

        Map<String, Object> params = new HashMap<>();
        params.put("function_id", "首页");
        params.put("icon_id", "location_1");
        params.put("icon_name", "预约试听课");
        params.put("to_title", "预约一对一外教课");
        AnalysisUtils.getInstance().addAnalysisEventNew(context, "ClickIcon", params);
    }

    /**
     * Starts the given screen from the stored context, adding the bundle's extras only when the
     * bundle is non-null.
     */
    protected void switchActivity(Class<?> cls, Bundle bundle) {
        Intent intent = new Intent(context, cls);
        if (bundle != null) intent.putExtras(bundle);
        context.startActivity(intent);
    }
}
