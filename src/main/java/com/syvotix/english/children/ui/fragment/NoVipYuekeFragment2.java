/*
 * Builds a swipeable intro of seven full-page images with a row of dots beneath it, where one
 * highlighted dot slides along the row as the pages move. lazyLoad builds the pages and dots in
 * init, hands the page views to MyPagerAdapter, then waits for the first layout pass to measure
 * the spacing between dots into pointDis. The page-scroll listener turns the current position and
 * scroll offset into a left margin for the highlighted dot. Views bound in onCreateView are
 * released in onDestroyView through unbinder.
 */
package com.syvotix.english.children.ui.fragment;

import android.os.Bundle;
import android.support.annotation.DrawableRes;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.support.v4.view.LoopViewPager;
import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewTreeObserver;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.Unbinder;

import com.syvotix.english.children.R;
import com.syvotix.english.children.util.ImageUtils;

import java.util.ArrayList;
import java.util.List;

public class NoVipYuekeFragment2 extends BaseFragment {
	@BindView(R.id.fragment_novip_vp)
	LoopViewPager mViewPager;
	@BindView(R.id.guide_aty_ll_indicator)
	LinearLayout mLinearLayout;
	@BindView(R.id.guide_aty_iv_indicator_selected)
	ImageView mIndicatorIv;

	private List<View> mList;
	/**
	 * Horizontal distance in pixels from one dot's left edge to the next; it stays 0 until the
	 * first layout pass has measured it.
	 */
	private int pointDis;

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
							 Bundle savedInstanceState) {
		View view = inflater.inflate(R.layout.fragment_novip, null);
		unbinder = ButterKnife.bind(this, view);
		return view;
	}

	@Override
	public void onViewCreated(View view, @Nullable Bundle savedInstanceState) {
		super.onViewCreated(view, savedInstanceState);
	}

	@Override protected void lazyLoad() {
		init();
		MyPagerAdapter adapter = new MyPagerAdapter(mList);
		mViewPager.setAdapter(adapter);
		// Keeps up to two pages on each side of the current one attached.
		mViewPager.setOffscreenPageLimit(2);
		mIndicatorIv.getViewTreeObserver().addOnGlobalLayoutListener(new ViewTreeObserver.OnGlobalLayoutListener() {
			@Override
			public void onGlobalLayout() {
				// This needs at least two dots; with the seven from init it equals the dot width
				// plus the 10 pixel margin. The listener removes itself, so the measurement is
				// taken only once.
				pointDis = mLinearLayout.getChildAt(1).getLeft() - mLinearLayout.getChildAt(0).getLeft();
				mIndicatorIv.getViewTreeObserver().removeGlobalOnLayoutListener(this);
			}
		});
		mViewPager.addOnPageChangeListener(new ViewPager.OnPageChangeListener() {
			@Override
			public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
				// Example: pointDis 30, position 2 and offset 0.5 give 15 + 60 = 75, halfway
				// between the third and fourth dot.
				int margin= (int) (pointDis * positionOffset) + pointDis * position;
				//- 从最后一页继续滑动时，指示点移回第一个位置 -//
				if (position == mList.size()-1 && positionOffset != 0) {
					// On the last page (position 6 with seven images) the dot slides back toward
					// the first slot instead of past the row: offset 0.25 gives 6 * 30 * 0.75 =
					// 135, which falls toward 0 as the offset nears 1.
					margin = (int)(position * pointDis * (1-positionOffset));
				}
				
				RelativeLayout.LayoutParams layoutParams = (RelativeLayout.LayoutParams)mIndicatorIv.getLayoutParams();
				layoutParams.leftMargin = margin;
				mIndicatorIv.setLayoutParams(layoutParams);
			}

			@Override
			public void onPageSelected(int position) {
			}

			@Override
			public void onPageScrollStateChanged(int state) {

			}
		});
	}

	private void init() {
		mList = new ArrayList<>();
		mList.add(getImageView(R.drawable.introduce1));
		mList.add(getImageView(R.drawable.introduce2));
		mList.add(getImageView(R.drawable.introduce3));
		mList.add(getImageView(R.drawable.introduce4));
		mList.add(getImageView(R.drawable.introduce5));
		mList.add(getImageView(R.drawable.introduce6));
		mList.add(getImageView(R.drawable.introduce7));

		for (int i = 0; i < mList.size(); i++) {
			ImageView iv2 = new ImageView(getContext());
			iv2.setImageResource(R.drawable.shape_indicator_point_0);
			LinearLayout.LayoutParams params=new LinearLayout.LayoutParams(
					LinearLayout.LayoutParams.WRAP_CONTENT,
					LinearLayout.LayoutParams.WRAP_CONTENT);
			// Only the dots after the first get a 10 pixel gap, so the row starts flush with the
			// highlighted dot at its zero margin.
			if(i > 0){
				params.leftMargin = 10;
			}
			mLinearLayout.addView(iv2, params);
		}

		mIndicatorIv.setImageResource(R.drawable.shape_indicator_point_1);
	}

	@NonNull
	private ImageView getImageView(@DrawableRes int id) {
		ImageView img = new ImageView(getContext());
		ImageUtils.loadImage(getContext(),id,img);
		// MATCH_PARENT with FIT_XY stretches each image to fill the whole page, ignoring its
		// aspect ratio.
		img.setLayoutParams(new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
		img.setScaleType(ImageView.ScaleType.FIT_XY);
		return img;
	}


	Unbinder unbinder;
	@Override
	public void onDestroyView() {
		super.onDestroyView();
		unbinder.unbind();
	}

	class MyPagerAdapter extends PagerAdapter {
		private List<View> mList;

		MyPagerAdapter(List<View> list) {
			mList = list;
		}

		@Override
		public int getCount() {
			return mList.size();
		}

		@Override
		public Object instantiateItem(ViewGroup container, int position) {
			// The same View objects are reused for the adapter's whole life, so destroyItem must
			// remove each one before it can be added to the container again.
			View view = mList.get(position);
			container.addView(view);
			return view;
		}

		@Override
		public void destroyItem(ViewGroup container, int position, Object object) {
			container.removeView(mList.get(position));
		}

		@Override
		public boolean isViewFromObject(View view, Object object) {
			// instantiateItem returns the page view itself as its key, so an identity comparison
			// is enough.
			return view == object;
		}
	}

}
