/*
 * Shows a first-run guide: a ViewPager of full-screen images, a row of grey dots, and a highlight
 * dot that slides over them. initData builds the page views and dots together, a layout listener
 * measures the dot spacing once, and the page listener moves the highlight and shows the start
 * button on the last page. Starting records that the guide was seen for this app version, then
 * opens IndexAty or LoginAty depending on whether a UID is stored. Back needs two presses within
 * two seconds to exit.
 */
package com.syvotix.english.children.ui.activity;

import android.content.Intent;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager;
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
import com.syvotix.english.children.util.SPUtils;
import com.syvotix.english.children.util.SystemUtils;
import com.syvotix.english.children.util.ToastUtils;
import com.blankj.utilcode.util.AppUtils;

import java.util.ArrayList;
import java.util.List;

public class GuideAty extends BaseActivity {

    /**
     * Each entry gives one page and one dot, so adding an id here adds both.
     */
    private int[] imgIds = new int[]{R.drawable.guide1, R.drawable.guide2, R.drawable.guide3};
    @BindView(R.id.guide_aty_vp)
    ViewPager mViewPager;
    @BindView(R.id.guide_aty_ll_indicator)
    LinearLayout mLinearLayout;
    @BindView(R.id.guide_aty_btn_start)
    Button mButton;
    @BindView(R.id.guide_aty_iv_indicator_selected)
    ImageView mImageView;
    /**
     * Pixel distance between the left edges of the first two dots, measured after layout. It stays
     * 0 until then, so scrolling before layout leaves the highlight at the left.
     */
    private int pointDis;
    private List<View> mViewList;
    private long mFirstClickTime;

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.aty_guide);
        ButterKnife.bind(this);
        initData();
        mViewPager.setAdapter(new MyPagerAdapter(mViewList));
        mImageView.getViewTreeObserver().addOnGlobalLayoutListener(new ViewTreeObserver.OnGlobalLayoutListener() {
            @Override
            public void onGlobalLayout() {
                //得到原点左间距
                pointDis = mLinearLayout.getChildAt(1).getLeft() - mLinearLayout.getChildAt(0).getLeft();
                // The listener removes itself, so the spacing is measured only on the first layout
                // pass. The measurement needs at least two dots.
                mImageView.getViewTreeObserver().removeGlobalOnLayoutListener(this);
            }
        });
        mViewPager.addOnPageChangeListener(new ViewPager.SimpleOnPageChangeListener() {
            @Override
            public void onPageSelected(int position) {
                // Only the last page shows the button, fading it in over 1500 ms. Leaving that
                // page hides the button and stops the fade.
                if (position == mViewList.size() - 1) {
                    mButton.setVisibility(View.VISIBLE);
                    AlphaAnimation alphaAnimation = new AlphaAnimation(0, 1);
                    alphaAnimation.setDuration(1500);
                    mButton.setAnimation(alphaAnimation);
                } else {
                    mButton.clearAnimation();
                    mButton.setVisibility(View.INVISIBLE);
                }
            }

            @Override
            public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
                // The highlight offset is pointDis times the fractional page position. Example:
                // pointDis 30, position 1, offset 0.5 gives 15 + 30 = 45 px.
                int margin = (int) (pointDis * positionOffset) + pointDis * position;
                RelativeLayout.LayoutParams layoutParams = (RelativeLayout.LayoutParams) mImageView.getLayoutParams();
                layoutParams.leftMargin = margin;
                mImageView.setLayoutParams(layoutParams);
            }
        });
        mButton.setOnClickListener(view -> {
            // A stored UID of 0 is treated as not logged in.
            if (AppUserInfo.getUID() != 0){
                startActivity(new Intent(mContext, IndexAty.class));
            }else {
                startActivity(new Intent(mContext, LoginAty.class));
            }
            // The key includes the version code, so each new version code starts with a fresh
            // first-run flag.
            SPUtils.put(mContext, "APP_FIRST_RUN"+SystemUtils.getAppVersionCode(mContext), false);
            finish();
        });
    }

    private void initData() {
        mViewList = new ArrayList<>();
        for (int i = 0; i < imgIds.length; i++) {
            ImageView img = new ImageView(mContext);
            img.setBackgroundResource(imgIds[i]);
            // The same drawable is used as the background and as the center-cropped image, so it
            // fills the page.
            img.setLayoutParams(new ViewGroup.LayoutParams(-1, -1));
            img.setScaleType(ImageView.ScaleType.CENTER_CROP);
            img.setImageResource(imgIds[i]);
            mViewList.add(img);

            ImageView point = new ImageView(this);
            point.setImageResource(R.drawable.shape_guide_point_0);
            LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(-2, -2);
            // Dots after the first get a 10 px left margin, and pointDis includes that gap.
            if (i > 0) {
                params.leftMargin = 10;
            }
            mLinearLayout.addView(point, params);
        }
        mImageView.setImageResource(R.drawable.shape_guide_point_1);
    }

    @Override
    protected boolean initImmersion() {
        return true;
    }

    /**
     * The adapter holds the views built in initData and adds or removes the same instance for each
     * position, so isViewFromObject is an identity check.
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
        public Object instantiateItem(ViewGroup container, int position) {
            container.addView(imgs.get(position));
            return imgs.get(position);
        }

        @Override
        public void destroyItem(ViewGroup container, int position, Object object) {
            container.removeView(imgs.get(position));
        }

        @Override
        public boolean isViewFromObject(View view, Object object) {
            return view == object;
        }
    }

    @Override
    public void onBackPressed() {
        long l = System.currentTimeMillis();
        // mFirstClickTime starts at 0, so the first press always shows the hint. A second press
        // within 2000 ms exits the app; a later press shows the hint again and restarts the
        // window.
        if ((l - mFirstClickTime) > 2000) {
            ToastUtils.showToast(mContext, getString(R.string.double_click_exit_info));
            mFirstClickTime = l;
        } else {
            AppUtils.exitApp();
        }
    }
}
