/*
 * Shows a landscape, two-row, horizontally scrolling grid of speaking-practice videos, all loaded
 * in one request when the screen opens. onCreate binds the views. initData then resets the page
 * index, and getNetData asks KyListPresenter for the list. The observer fills KyListAdapter on
 * success. It closes the screen on a network error, a nonzero error code, an empty list or a
 * cancelled progress dialog. A scroll listener shows or hides a button that smooth-scrolls back to
 * the first item.
 */
package com.syvotix.english.children.index.home.kouyulianxi;

import android.content.pm.ActivityInfo;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.syvotix.english.children.R;
import com.syvotix.english.children.base.BaseActivity;
import com.syvotix.english.children.bean.EventMsg;
import com.syvotix.english.children.bean.token_version.BaseBean;
import com.syvotix.english.children.bean.token_version.Child_V2_GetAllVideoQuestionList;
import com.syvotix.english.children.net.ExceptionHandle;
import com.syvotix.english.children.net.NetObserver;
import com.syvotix.english.children.ui.adapter.KyListAdapter;
import com.syvotix.english.children.util.ToastUtils;

import java.util.List;

public class KyListAty extends BaseActivity<KyListPresenter> implements KyListView {

	@BindView(R.id.iv_ky_list_title)    TextView      mTvTitle;
	@BindView(R.id.iv_ky_list_back)     ImageView     mIvKyListBack;
	@BindView(R.id.rv_ky_list)          RecyclerView  mRvKyList;
	@BindView(R.id.iv_back2head)        ImageView     mIvBack2Head;

	/**
	 * Holds the list from the latest successful response; each response replaces it rather than
	 * appending to it.
	 */
	List<Child_V2_GetAllVideoQuestionList.VideoListBean> mVideoList;
	KyListAdapter mAdapter;
	private int mPageIndex;
	/**
	 * With the page size at the int maximum, only page 0 is ever requested and no further pages
	 * are loaded.
	 */
	private static final int PAGE_SIZE = Integer.MAX_VALUE;

	@Override
	protected boolean initFullscreen() {
		return true;
	}

	@Override
	protected int initScreenOrientation() {
		return ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE;
	}

	@Override
	protected KyListPresenter createPresenter() {
		return new KyListPresenter(this);
	}

	@Override
	protected void onCreate(@Nullable Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.aty_qz_list);
		ButterKnife.bind(this);
		// onNext calls mAdapter.setList, but mAdapter is created only in initView, so a response
		// must not be delivered before initView has run.
		initData();
		initView();
	}

	private void initView() {
		mTvTitle.setText("口语练习");
		mAdapter = new KyListAdapter(mContext);
		// Two rows laid out horizontally: positions 0 and 1 fill the first column, 2 and 3 the
		// second, and so on.
		mRvKyList.setLayoutManager(new GridLayoutManager(mContext, 2, GridLayoutManager.HORIZONTAL, false));
		mRvKyList.setAdapter(mAdapter);

		mRvKyList.addOnScrollListener(new RecyclerView.OnScrollListener() {
			@Override
			public void onScrolled(RecyclerView recyclerView, int dx, int dy) {
				super.onScrolled(recyclerView, dx, dy);
				int firstVisibleItemPosition = ((GridLayoutManager)recyclerView.getLayoutManager()).findFirstVisibleItemPosition();
				// The return button stays hidden while item 0 is the first visible item and
				// appears once scrolling moves past it, e.g. a first visible position of 2 shows
				// it.
				if (firstVisibleItemPosition < 1){
					mIvBack2Head.setVisibility(View.GONE);
				}else {
					mIvBack2Head.setVisibility(View.VISIBLE);
				}
			}
		});
	}

	private void initData() {
		mPageIndex = 0;
		getNetData();
	}

	private void getNetData() {
		mPresenter.getGetAllVideoQuestionList(mPageIndex, PAGE_SIZE, new NetObserver<BaseBean<Child_V2_GetAllVideoQuestionList>>() {
			@Override
			protected void onStart() {
				// Cancelling the loading dialog closes the screen, so the user never stays on an
				// empty list while waiting.
				showProgressDialog(dialog -> KyListAty.this.finish());
			}

			@Override
			public void onError(ExceptionHandle.ResponseException e) {
				dismissProgressDialog();
				ToastUtils.show(getString(R.string.net_err_toast));
				// Any network failure ends the screen after the toast; nothing is retried here.
				KyListAty.this.finish();
			}

			@Override
			public void onNext(BaseBean<Child_V2_GetAllVideoQuestionList> childAllVideoQuestionList) {
				int errorCode = childAllVideoQuestionList.getErrorCode();
				// A nonzero code in the response envelope is shown in the toast, e.g. code 5 shows
				// "(5)", and the screen closes without touching the adapter.
				if (errorCode != 0) {
					ToastUtils.show("数据异常 (" + errorCode + ")");
					KyListAty.this.finish();
					return;
				}

				mVideoList = childAllVideoQuestionList.getBody().getVideoList();
				// A null list and an empty list are both treated as no data and close the screen.
				if (mVideoList == null || mVideoList.size() == 0){
					ToastUtils.show("暂无数据");
					KyListAty.this.finish();
					return;
				}
				mAdapter.setList(mVideoList);
			}

			@Override
			public void onComplete() {
				dismissProgressDialog();
			}
		});
	}

	@OnClick({R.id.iv_ky_list_back, R.id.iv_back2head})
	public void onViewClicked(View view) {
		switch (view.getId()) {
			case R.id.iv_ky_list_back:
				onBackPressed();
				break;
			case R.id.iv_back2head:
				// After this scroll reaches item 0, the scroll listener hides this button again.
				mRvKyList.smoothScrollToPosition(0);
				break;
			default:
				break;
		}
	}

	/**
	 * 收到 GO2GC 事件后, 关闭此界面
	 *
	 * @param msg 消息事件
	 */
	@Override
	protected void distributeEvent(EventMsg msg) {
		String tag = msg.getTag();
		if ("GO2GC".equals(tag)) {
			finish();
		}
	}

}
