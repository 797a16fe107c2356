/*
 * Shows a swipeable set of full-screen pictures. When the opener passes a thumbnail's size and
 * screen position, the pager is first shrunk onto that rectangle and then animated up to full
 * size. onCreate builds the pager adapter from the intent's list and then posts the zoom so that
 * it runs after layout. The inner adapter makes one ImageView per page, and the first page's view
 * carries the shared transition name.
 */
package com.syvotix.english.children.ui.activity;

import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewCompat;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import com.syvotix.english.children.R;
import com.syvotix.english.children.base.BaseActivity;
import com.syvotix.english.children.util.ImageUtils;

import java.util.ArrayList;

/**
 * 查看大图: the pictures of the extra "images" (paths or urls), one a page; a tap closes it. The
 * first picture is the shared element "Transition", and with the thumbnail's bounds (extras
 * locationX, locationY, width, height) the page zooms out of them.
 */
public class ImageDetailActivity extends BaseActivity {
    private ViewPager mViewPager;

    @Override
    protected boolean initFullscreen() {
        return true;
    }

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.aty_image_detail);
        mViewPager = findViewById(R.id.view_pager);
        ArrayList<String> images = getIntent().getStringArrayListExtra("images");
        // A missing "images" extra gives an empty pager, so getCount never sees a null list.
        mViewPager.setAdapter(new ImagePagerAdapter(images == null ? new ArrayList<>() : images));
        if (getIntent().hasExtra("width")) {
            // Posted so that the pager has been measured first; zoomFromThumbnail gives up while
            // the pager's width or height is still zero.
            mViewPager.post(this::zoomFromThumbnail);
        }
    }

    private void zoomFromThumbnail() {
        int width = getIntent().getIntExtra("width", 0);
        int height = getIntent().getIntExtra("height", 0);
        if (width <= 0 || height <= 0 || mViewPager.getWidth() == 0 || mViewPager.getHeight() == 0) {
            return;
        }
        int[] location = new int[2];
        mViewPager.getLocationOnScreen(location);
        // The pivot is the top-left corner, so after scaling, the translation alone lines that
        // corner up with the thumbnail's corner.
        mViewPager.setPivotX(0);
        mViewPager.setPivotY(0);
        // For a 200px wide thumbnail and a 1000px wide pager, the scale starts at 0.2. The
        // animation below brings it back to 1.
        mViewPager.setScaleX((float) width / mViewPager.getWidth());
        mViewPager.setScaleY((float) height / mViewPager.getHeight());
        // These are the thumbnail's screen offsets from the pager. For example, a thumbnail at x
        // 40 over a pager at x 0 starts 40px to the right.
        mViewPager.setTranslationX(getIntent().getIntExtra("locationX", 0) - location[0]);
        mViewPager.setTranslationY(getIntent().getIntExtra("locationY", 0) - location[1]);
        mViewPager.animate().scaleX(1).scaleY(1).translationX(0).translationY(0).setDuration(300).start();
    }

    private class ImagePagerAdapter extends PagerAdapter {
        private final ArrayList<String> mImages;

        ImagePagerAdapter(ArrayList<String> images) {
            mImages = images;
        }

        @Override
        public int getCount() {
            return mImages.size();
        }

        @Override
        public Object instantiateItem(ViewGroup container, int position) {
            ImageView imageView = new ImageView(mContext);
            imageView.setScaleType(ImageView.ScaleType.FIT_CENTER);
            // Only the first page takes part in the shared element transition.
            if (position == 0) {
                ViewCompat.setTransitionName(imageView, "Transition");
            }
            ImageUtils.loadImage(mContext, mImages.get(position), imageView);
            // A tap on any page closes the screen and runs the return transition if there is one.
            imageView.setOnClickListener(v -> supportFinishAfterTransition());
            container.addView(imageView, ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
            return imageView;
        }

        @Override
        public void destroyItem(ViewGroup container, int position, Object object) {
            container.removeView((View) object);
        }

        @Override
        public boolean isViewFromObject(View view, Object object) {
            return view == object;
        }
    }
}
