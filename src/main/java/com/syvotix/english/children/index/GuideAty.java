/*
 * Shows an onboarding pager of three full-screen images, with a row of indicator dots and a
 * highlight dot that slides along them. initData builds the page views and the dots before the
 * adapter is set. A one-shot layout listener measures the dot spacing, and the scroll callback
 * uses it to move the highlight by its left margin. The start button fades in only on the last
 * page. Tapping it opens the index screen if a token is stored, or the login screen otherwise,
 * then saves a per-version first-run flag as false and finishes. Pressing back twice within two
 * seconds goes to the phone's home screen.
 */
package com.syvotix.english.children.index;

import android.content.Intent;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewTreeObserver;
import android.view.animation.AlphaAnimation;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.syvotix.english.children.R;
import com.syvotix.english.children.app.AppUserInfo;
import com.syvotix.english.children.base.BaseActivity;
import com.syvotix.english.children.index.login.LoginAty;
import com.syvotix.english.children.util.AtyUtils;
import com.syvotix.english.children.util.SPUtils;
import com.syvotix.english.children.util.SystemUtils;
import com.syvotix.english.children.util.ToastUtils;
import com.sensorsdata.analytics.android.sdk.SensorsDataAutoTrackHelper;

import java.util.ArrayList;
import java.util.List;

public class GuideAty extends BaseActivity {
    @BindView(R.id.guide_aty_vp)
    ViewPager mViewPager;
    @BindView(R.id.guide_aty_btn_start)
    Button mButton;
    @BindView(R.id.guide_aty_ll_indicator)
    LinearLayout mLinearLayout;
    @BindView(R.id.guide_aty_iv_indicator_selected)
    ImageView mImageView;

    private List<View> mViewList;
    /**
     * Pixel distance between the left edges of neighbouring dots; it stays 0 until the first
     * layout pass, so scroll events before then keep the highlight at margin 0.
     */
    private int pointDis;

    /**
     * Each entry gives one page and one dot; the layout listener reads dot children 0 and 1, so at
     * least two entries are needed.
     */
    private int[] imgIds = {R.drawable.guide1, R.drawable.guide2, R.drawable.guide3};
    private long mFirstClickTime;

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.aty_guide);
        ButterKnife.bind(this);

        // Must run before the adapter is created, because the adapter keeps the list it is given.
        initData();

        mViewPager.setAdapter(new MyPagerAdapter(mViewList));

        // Dot positions are only known after layout, so the spacing is measured here rather than
        // directly in onCreate.
        mImageView.getViewTreeObserver().addOnGlobalLayoutListener(new ViewTreeObserver.OnGlobalLayoutListener() {
            @Override
            public void onGlobalLayout() {
                //移动点的间距
                pointDis = mLinearLayout.getChildAt(1).getLeft() - mLinearLayout.getChildAt(0).getLeft();
                //移除监听事件
                mImageView.getViewTreeObserver().removeGlobalOnLayoutListener(this);
            }
        });

        mViewPager.addOnPageChangeListener(new ViewPager.OnPageChangeListener() {
            @Override
            public void onPageScrolled(int position, float offset, int positionOffPix) {
                //移动点的左边距，由两部分组成，一是每个点之间的距离，二是滑动的偏量
                int left = (int) (pointDis * offset) + position * pointDis;
                //获取当前的布局参数
                RelativeLayout.LayoutParams param = (RelativeLayout.LayoutParams) mImageView.getLayoutParams();
                // The cast on the line above requires the highlight's parent to be a
                // RelativeLayout; setting the params again applies the new margin.
                param.leftMargin = left;
                mImageView.setLayoutParams(param);
            }

            @Override
            public void onPageSelected(int position) {
                // With three images, only index 2 shows the button.
                if (position == mViewList.size() - 1) {
                    mButton.setVisibility(View.VISIBLE);
                    AlphaAnimation ag = new AlphaAnimation(0, 1);
                    ag.setDuration(1500);
                    mButton.setAnimation(ag);
                } else {
                    // Clearing the animation stops a fade that is still running when the user
                    // swipes back from the last page.
                    mButton.clearAnimation();
                    mButton.setVisibility(View.INVISIBLE);
                }
            }

            @Override
            public void onPageScrollStateChanged(int state) {

            }
        });
        mButton.setOnClickListener((v -> {
            if (!TextUtils.isEmpty(AppUserInfo.getToken()))
                startActivity(new Intent(mContext, IndexAty.class));
            else
                startActivity(new Intent(mContext, LoginAty.class));
            // The key includes the version code, so the flag is kept per app version; for example,
            // version code 12 gives key "APP_FIRST_RUN12".
            SPUtils.put(mContext, "APP_FIRST_RUN" + SystemUtils.getAppVersionCode(mContext), false);
            finish();
            SensorsDataAutoTrackHelper.trackViewOnClick(v);
        }));
    }

    private void initData() {
        mViewList = new ArrayList<>();

        // Each pass adds one page and one dot; only dots after the first get a 10 px left margin,
        // and that gap is part of the measured pointDis.
        for (int i = 0; i < imgIds.length; i++) {
            ImageView imageView = new ImageView(mContext);
            imageView.setBackgroundResource(imgIds[i]);
            imageView.setLayoutParams(new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
                    ViewGroup.LayoutParams.MATCH_PARENT));
            imageView.setScaleType(ImageView.ScaleType.CENTER_CROP);
            imageView.setImageResource(imgIds[i]);
            mViewList.add(imageView);

            //引导小点
            ImageView point = new ImageView(this);
            point.setImageResource(R.drawable.shape_guide_point_0);
            LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT,
                    ViewGroup.LayoutParams.WRAP_CONTENT);
            if (i > 0) {
                params.leftMargin = 10;
            }
            mLinearLayout.addView(point, params);
        }
        // The highlight is a separate dot moved by its margin, not a swapped drawable on the row's
        // dots.
        mImageView.setImageResource(R.drawable.shape_guide_point_1);
    }

    /**
     * Pages are the prebuilt views themselves, so the view serves as its own key object.
     */
    class MyPagerAdapter extends PagerAdapter {
        private List<View> imgs;

        MyPagerAdapter(List<View> imgs) {
            this.imgs = imgs;
        }

        @Override
        public int getCount() {
            return imgs.size();
        }

        @Override
        public boolean isViewFromObject(View view, Object o) {
            return view == o;
        }

        @Override
        public Object instantiateItem(ViewGroup container, int position) {
            View view = imgs.get(position);
            // The same view instance is added again on each instantiation; destroyItem must remove
            // it first, since a view can have only one parent.
            container.addView(view);
            return view;
        }

        @Override
        public void destroyItem(ViewGroup container, int position, Object object) {
            container.removeView(imgs.get(position));
        }
    }

    @Override
    public void onBackPressed() {
        long curTime = System.currentTimeMillis();
        // Example: a press at t=5000 with the stored time 0 shows the toast and stores 5000; a
        // press at 6500 differs by 1500 and goes home.
        if ((curTime - mFirstClickTime) > 2000) {
            ToastUtils.show(getString(R.string.double_click_exit_info));
            mFirstClickTime = curTime;
        } else {
            AtyUtils.backPhoneHomePage();
        }
    }

    @Override
    protected boolean initImmersion() {
        return true;
    }
}
