/*
 * Shows a paged list of video question items from EnlightenPresenter in a RecyclerView inside a
 * SmartRefreshLayout. initView builds the adapter over mVideoList and wires pull-to-refresh and
 * load-more. initLoadNetData then creates the presenter and loads page 0 behind a progress dialog.
 * initView must run first because the first reply uses mAdapter. Refresh replaces the list,
 * load-more appends to it, and mPageIndex tracks the last page fetched. A failed or empty first
 * load closes the screen, as does a GO2GC event.
 */
package com.syvotix.english.children.ui.activity;

import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.syvotix.english.children.R;
import com.syvotix.english.children.index.IndexAty;
import com.syvotix.english.children.bean.EventMsg;
import com.syvotix.english.children.bean.GetVideoQuestionListBean;
import com.syvotix.english.children.net.ExceptionHandle;
import com.syvotix.english.children.net.NetObserver;
import com.syvotix.english.children.presenter.EnlightenPresenter;
import com.syvotix.english.children.ui.adapter.QJXX_Adapter;
import com.syvotix.english.children.ui.decoration.CutDecoration;
import com.syvotix.english.children.ui.view.TitleView;
import com.syvotix.english.children.util.ToastUtils;
import com.jaeger.library.StatusBarUtil;
import com.scwang.smartrefresh.layout.SmartRefreshLayout;
import com.scwang.smartrefresh.layout.api.RefreshLayout;
import com.scwang.smartrefresh.layout.impl.RefreshFooterWrapper;
import com.scwang.smartrefresh.layout.impl.RefreshHeaderWrapper;
import com.scwang.smartrefresh.layout.listener.OnRefreshLoadmoreListener;

import java.util.ArrayList;
import java.util.List;

public class HomeQJXX_Aty extends BaseActivity
{
	@BindView(R.id.aty_qjxx_title) TitleView		mAtyQzkyTitle;
	@BindView(R.id.aty_qjxx_rv) RecyclerView		mAtyQzkyRv;
	@BindView(R.id.aty_qjxx_refresh_view) SmartRefreshLayout	mAtyQzkyRefreshView;
	private QJXX_Adapter							mAdapter;
	/**
	 * Public and non-final, so the value it holds when a request is made selects the category. It
	 * starts as IndexAty.CATE_ID_QZKY.
	 */
	public static int CATE_ID_LIST						    = IndexAty.CATE_ID_QZKY;
	/**
	 * Defaults to 0, the first page requested.
	 */
	private int mPageIndex;
	private final int mPageSize = 10;
	private EnlightenPresenter						mPresenter;
	private List<GetVideoQuestionListBean.DataBean.VideoListBean> mVideoList = new ArrayList<>();
	
	@Override protected void onCreate( @Nullable Bundle savedInstanceState )
	{
		super.onCreate( savedInstanceState );
		StatusBarUtil.setTransparent( this );
		setContentView( R.layout.aty_qjxx );
		ButterKnife.bind( this );
		initView();
		initLoadNetData();
	}
	
	@Override protected void distributeEvent( EventMsg msg )
	{
		if ("GO2GC".equals(msg.getTag())){
			finish();
		}
	}
	
	private void initView()
	{
		mAtyQzkyTitle.setTitle(getString( R.string.title_qjxx ));
		mAtyQzkyRv.setLayoutManager( new LinearLayoutManager( mContext ) );
		mAtyQzkyRv.addItemDecoration( new CutDecoration() );
		mAdapter = new QJXX_Adapter( mContext );
		mAdapter.setData( mVideoList );
		mAtyQzkyRv.setAdapter( mAdapter );
		mAtyQzkyRefreshView.setRefreshHeader( new RefreshHeaderWrapper( View.inflate( mContext, R.layout.view_refresh, null ) ) );
		mAtyQzkyRefreshView.setRefreshFooter( new RefreshFooterWrapper( View.inflate( mContext, R.layout.view_loadmore, null ) ) );
		mAtyQzkyRefreshView.setOnRefreshLoadmoreListener( new OnRefreshLoadmoreListener() {
			@Override public void onLoadmore( RefreshLayout refreshlayout )
			{
				// A size that isn't a multiple of the page size means the last page came back
				// short, so no request is made. With 23 items, 23 % 10 is 3 and loading stops;
				// with 20 items another page is fetched.
				if (mVideoList.size() % mPageSize != 0)
				{
					mAtyQzkyRefreshView.finishLoadmore( 1000 );
					return;
				}
				// The index is advanced before the request and moved back if the request
				// fails.
				mPresenter.getGetVideoQuestionListBean( CATE_ID_LIST, ++mPageIndex, mPageSize, new NetObserver<GetVideoQuestionListBean>() {
					@Override public void onError( ExceptionHandle.ResponseThrowable e )
					{
						mPageIndex--;
						mAtyQzkyRefreshView.finishLoadmore();
					}
					
					@Override public void onNext( GetVideoQuestionListBean entity )
					{
						int code = entity.getCode();
						if (code != 0)
						{
							ToastUtils.show( "数据异常 (" + code + ")" );
							mPageIndex--;
							return;
						}
						GetVideoQuestionListBean.DataBean data = entity.getData();
						List<GetVideoQuestionListBean.DataBean.VideoListBean> videoList = data.getVideoList();
						if (videoList == null)
						{
							// A null page leaves the list unchanged, and onComplete still ends the
							// load-more.
							return;
						}
						// Appends to whichever list mVideoList currently refers to, which after a
						// refresh is the list returned by that reply.
						mVideoList.addAll( videoList );
						mAdapter.setData( mVideoList );
					}
					
					@Override public void onComplete()
					{
						mAtyQzkyRefreshView.finishLoadmore();
					}
				} );
			}
			
			@Override public void onRefresh( RefreshLayout refreshlayout )
			{
				// Restarts from page 0 and replaces the whole list, so items appended by load-more
				// are dropped.
				mPageIndex = 0;
				mPresenter.getGetVideoQuestionListBean( CATE_ID_LIST, mPageIndex, mPageSize, new NetObserver<GetVideoQuestionListBean>() {
					@Override public void onError( ExceptionHandle.ResponseThrowable e )
					{
						mAtyQzkyRefreshView.finishRefresh();
					}
					
					@Override public void onNext( GetVideoQuestionListBean entity )
					{
						int code = entity.getCode();
						if (code != 0)
						{
							ToastUtils.show( "数据异常 (" + code + ")" );
							finish();
							return;
						}
						GetVideoQuestionListBean.DataBean data = entity.getData();
						mVideoList = data.getVideoList();
						if (mVideoList == null || mVideoList.size() == 0)
						{
							ToastUtils.show( "暂无数据" );
							finish();
							return;
						}
						mAdapter.setData( mVideoList );
					}
					
					@Override public void onComplete()
					{
						mAtyQzkyRefreshView.finishRefresh();
					}
				} );
			}
		} );
	}
	
	private void initLoadNetData()
	{
		mPresenter = new EnlightenPresenter( mContext );
		// mPageIndex still holds its default 0 here.
		mPresenter.getGetVideoQuestionListBean( CATE_ID_LIST, mPageIndex, mPageSize, new NetObserver<GetVideoQuestionListBean>() {
			@Override public void onError( ExceptionHandle.ResponseThrowable e )
			{
				// A failed first load closes the screen instead of leaving an empty list.
				dismissProgressDialog();
				ToastUtils.show( getString( R.string.net_err ) );
				finish();
			}
			
			@Override protected void onStart()
			{
				showProgressDialog();
			}
			
			@Override public void onNext( GetVideoQuestionListBean entity )
			{
				int code = entity.getCode();
				if (code != 0)
				{
					ToastUtils.show( "数据异常 (" + code + ")" );
					finish();
					return;
				}
				GetVideoQuestionListBean.DataBean data = entity.getData();
				mVideoList = data.getVideoList();
				if (mVideoList == null || mVideoList.size() == 0)
				{
					ToastUtils.show( "暂无数据" );
					finish();
					return;
				}
				mAdapter.setData( mVideoList );
			}
			
			@Override public void onComplete()
			{
				dismissProgressDialog();
			}
		} );
	}
}
