/*
 * Shows a paged list of courses and opens a course's detail screen when a row is tapped. initData
 * installs an empty adapter and asks the presenter for page 0. Results come back through
 * onSucceed, where type 0 replaces the list and any other type appends to it, or through onError,
 * which switches the loading view to its error state. Pull-to-refresh resets the page index to 0;
 * load-more advances it and fetches only while the last page was full.
 */
package com.syvotix.english.children.ui.activity;

import android.content.Intent;
import android.os.Bundle;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.syvotix.english.children.R;
import com.syvotix.english.children.bean.AllCourseBean;
import com.syvotix.english.children.presenter.AllCoursePresenter;
import com.syvotix.english.children.ui.adapter.ViewHolder;
import com.syvotix.english.children.ui.decoration.CutDecoration;
import com.syvotix.english.children.ui.view.CustomShapeTransformation;
import com.syvotix.english.children.ui.view.LoadingView;
import com.syvotix.english.children.v.MoreCourseView;
import com.bumptech.glide.Glide;
import com.bumptech.glide.load.resource.bitmap.BitmapTransformation;
import com.jaeger.library.StatusBarUtil;
import com.scwang.smartrefresh.layout.SmartRefreshLayout;
import com.scwang.smartrefresh.layout.api.RefreshLayout;
import com.scwang.smartrefresh.layout.impl.RefreshFooterWrapper;
import com.scwang.smartrefresh.layout.impl.RefreshHeaderWrapper;
import com.scwang.smartrefresh.layout.listener.OnRefreshLoadmoreListener;

import java.util.ArrayList;
import java.util.List;

public class MoreCourseActivity extends BaseActivity<AllCoursePresenter> implements MoreCourseView
{
	
	
	/**
	 * Both the page size requested and the test for more pages: a reply of 10 items leaves
	 * load-more enabled, while a reply of 7 turns it off.
	 */
	private static final int PAGE_SIZE = 10;
	
	
	private List<AllCourseBean.DataBean.CategoryListBean> mCourseList;
	MoreCourseAdapter mAdapter;
	/**
	 * Zero-based page number sent to the presenter; reset by refresh and advanced by load-more.
	 */
	private int mPagerIndex;
	private boolean isLoadMore = true; //分页是否有下一页
	private int courseId;
	
	@BindView(R.id.loadingView)
	LoadingView mLoadingView;
	@BindView(R.id.rcv_more_course)
	RecyclerView mRecyclerView;
	
	@BindView(R.id.course_refreshlayout)
	SmartRefreshLayout mRefreshLayout;
	
	@Override
	protected void onCreate(Bundle savedInstanceState)
	{
		super.onCreate(savedInstanceState);
		StatusBarUtil.setTransparent(this);  // 设置状态栏透明
		setContentView(R.layout.activity_more_course);
		// Binding must come before initView, which uses the bound views.
		ButterKnife.bind(this);
		initView();
		initData();
	}
	
	private void initView()
	{
		mRecyclerView.setLayoutManager(new LinearLayoutManager(mContext));
		mRecyclerView.addItemDecoration(new CutDecoration());
		// Retry rebuilds the list and adapter through initData and fetches page 0 again.
		mLoadingView.getViewHolder().mErrorButton.setOnClickListener(new View.OnClickListener()
		{
			@Override
			public void onClick(View v)
			{
				initData();
			}
		});
		
		mRefreshLayout.setRefreshHeader(new RefreshHeaderWrapper(View.inflate(mContext, R.layout.view_refresh, null)));
		mRefreshLayout.setRefreshFooter(new RefreshFooterWrapper(View.inflate(mContext, R.layout.view_loadmore, null)));
		mRefreshLayout.setOnRefreshLoadmoreListener(new OnRefreshLoadmoreListener()
		{
			@Override
			public void onRefresh(RefreshLayout refreshLayout)
			{
				// Refresh restarts at page 0 and asks with false, so the reply replaces the list.
				mPagerIndex = 0;
				mPresenter.getAllCourseBean(mPagerIndex, PAGE_SIZE, false);
			}
			
			@Override
			public void onLoadmore(RefreshLayout refreshLayout)
			{
				mPagerIndex++;
				if (isLoadMore)
				{
					mPresenter.getAllCourseBean(mPagerIndex, PAGE_SIZE, true);
				} else
				{
					// No further pages: only ends the load-more animation after a 1000 ms delay,
					// with no request.
					mRefreshLayout.finishLoadmore(1000);
				}
			}
		});
	}
	
	@Override
	protected AllCoursePresenter createPresenter()
	{
		return new AllCoursePresenter(mContext);
	}
	
	/**
	 * Starts each load with a new empty list and adapter, so data from earlier attempts is
	 * discarded.
	 */
	private void initData()
	{
		mCourseList = new ArrayList<>();
		mAdapter = new MoreCourseAdapter();
		mRecyclerView.setAdapter(mAdapter);
		mPresenter.getAllCourseBean(0, PAGE_SIZE, false);
	}
	
	@Override
	public void showProgress()
	{
	
	}
	
	@Override
	public void hideProgress()
	{
	
	}
	
	@Override
	public void onSucceed(int type, Object data)
	{
		// Assumes the presenter always delivers an AllCourseBean.DataBean; any other type fails
		// this cast.
		AllCourseBean.DataBean dataBean = (AllCourseBean.DataBean) data;
		List<AllCourseBean.DataBean.CategoryListBean> categoryList = dataBean.getCategoryList();
		// Example: a page of 10 sets this to true, while 4 or 0 items set it to false.
		isLoadMore = categoryList.size() == PAGE_SIZE; //是否还有下一页
		//刷新处理
		if (type == 0)
		{
			// The reply's own list becomes the working list; later pages are appended into this
			// same object.
			mCourseList = categoryList;
			if (categoryList.isEmpty())
			{
				// An empty first page gets CUSTOM and a non-empty one SUCCEED. onError uses ERROR.
				mLoadingView.setShowType(LoadingView.CUSTOM);
			} else
			{
				mLoadingView.setShowType(LoadingView.SUCCEED);
			}
			mRefreshLayout.finishRefresh();
		} else
		{
			//加载更多处理
			mCourseList.addAll(categoryList);
			mRefreshLayout.finishLoadmore();
		}
		// Hands the adapter the same list reference each time and redraws every row.
		mAdapter.setDatas(mCourseList);
	}
	
	@Override
	public void onFailed(int msg, Object err)
	{
	
	}
	
	@Override
	public void onError(int msg, Object err)
	{
		mLoadingView.setShowType(LoadingView.ERROR);
	}
	
	class MoreCourseAdapter extends RecyclerView.Adapter<MoreCourseAdapter.MyViewHolder>
	{
		
		private List<AllCourseBean.DataBean.CategoryListBean> mDatas = new ArrayList<>();
		
		public MoreCourseAdapter()
		{
		}
		
		/**
		 * Stores the reference without copying, so later appends to the activity's list show in
		 * the adapter after the next notify.
		 */
		public void setDatas(List<AllCourseBean.DataBean.CategoryListBean> categoryListBeans)
		{
			mDatas = categoryListBeans;
			notifyDataSetChanged();
		}
		
		@Override
		public MyViewHolder onCreateViewHolder(ViewGroup parent, int viewType)
		{
			View view = LayoutInflater.from(MoreCourseActivity.this.getActivity()).inflate(R.layout.item_quality_course, parent, false);
			MyViewHolder myViewHolder = new MyViewHolder(view);
			return myViewHolder;
		}
		
		@Override
		public void onBindViewHolder(MyViewHolder holder, int position)
		{
			final AllCourseBean.DataBean.CategoryListBean bean = mDatas.get(position);
			String img = bean.getImg();
			// Loads the image URL and reshapes it with the blue-frame drawable before showing it
			// in the row.
			Glide.with(mContext).load(img).transform(new BitmapTransformation[]{new CustomShapeTransformation
					(mContext, R.drawable.initiation_icon_blueframe_tr)})
					.into(holder.mIvQualityimg);
			holder.mTvQualityEnglish.setText(bean.getCategoryName());
			holder.mTvQualityAge.setText(bean.getCrowd());
			holder.mTvQualityAim.setText(bean.getTextbookDescribe());
			// Set on every bind so the listener captures the bean now at this position; it passes
			// the course's id as the "courseId" extra.
			holder.mLinearLayout.setOnClickListener(new View.OnClickListener()
			{
				@Override
				public void onClick(View v)
				{
					courseId = bean.getCatID();
					Intent intent=new Intent(MoreCourseActivity.this,CourseDetailActivity.class);
					intent.putExtra("courseId",bean.getCatID());
					startActivity(intent);
				}
			});
			if (mDatas == null || mDatas.size() == 0)
			{
				return;
			}
			// Rounds the card's corners by position: with 3 rows, row 0 gets the top shape, row 1
			// plain white and row 2 the bottom shape. With a single row, only the top shape
			// applies, because the first branch wins.
			if (position == 0)
			{
				holder.mLinearLayout.setBackgroundResource(R.drawable.shape_corners10dp_top);
			} else if (position == mDatas.size() - 1)
			{
				holder.mLinearLayout.setBackgroundResource(R.drawable.shape_corners10dp_bottom);
			} else
			{
				holder.mLinearLayout.setBackgroundResource(R.drawable.shape_white);
			}
		}
		
		@Override
		public int getItemCount()
		{
			return mDatas.size();
		}
		
		/**
		 * Looks up the row's child views once per holder, so each rebind only sets values.
		 */
		class MyViewHolder extends ViewHolder
		{
			
			ImageView mIvQualityimg;
			TextView mTvQualityEnglish;
			TextView mTvQualityAge;
			TextView mTvQualityAim;
			LinearLayout mLinearLayout;
			
			public MyViewHolder(View itemView)
			{
				super(itemView);
				mIvQualityimg = (ImageView) itemView.findViewById(R.id.iv_quality_img);
				mTvQualityEnglish = (TextView) itemView.findViewById(R.id.tv_quality_title);
				mTvQualityAge = (TextView) itemView.findViewById(R.id.tv_quality_age);
				mTvQualityAim = (TextView) itemView.findViewById(R.id.tv_quality_aim);
				mLinearLayout = (LinearLayout) itemView.findViewById(R.id.ll_quality_course);
			}
		}
	}
	
	
}
