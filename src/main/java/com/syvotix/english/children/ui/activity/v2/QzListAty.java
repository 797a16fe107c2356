/*
 * Shows parent-child speaking videos in a landscape grid with two rows that scrolls sideways,
 * loaded in one request. onCreate binds the views, then initData starts the request through
 * getNetData, then initView builds the adapter, layout manager and scroll listener. The observer
 * either fills the adapter or closes the screen on a network error, a non-zero code or an empty
 * list. A back-to-start button shows once the first visible item is past position 0. A GO2GC event
 * closes the screen.
 */
package com.syvotix.english.children.ui.activity.v2;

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
import com.syvotix.english.children.bean.EventMsg;
import com.syvotix.english.children.bean.v2.GetParentChildQuestionList;
import com.syvotix.english.children.net.ExceptionHandle;
import com.syvotix.english.children.net.NetObserver;
import com.syvotix.english.children.presenter.v2.QzPresenter;
import com.syvotix.english.children.ui.activity.BaseActivity;
import com.syvotix.english.children.ui.adapter.QzListAdapter;
import com.syvotix.english.children.util.ToastUtils;

import java.util.List;

/**
 * 功能描述：亲子口语列表
 */
public class QzListAty extends BaseActivity {

    @BindView(R.id.iv_ky_list_title)
    TextView      mTvTitle;
    @BindView(R.id.iv_ky_list_back)
    ImageView     mIvKyListBack;
    @BindView(R.id.rv_ky_list)
    RecyclerView  mRvKyList;
    @BindView(R.id.iv_back2head)
    ImageView     mIvBack2Head;
    private       QzListAdapter                                  mAdapter;
    private       List<GetParentChildQuestionList.DataBean.VideoListBean> mVideoList;
    private       int                                            mPageIndex;
    private       QzPresenter                                    mPresenter;
    /**
     * Page 0 with a page size of Integer.MAX_VALUE asks for every item in one response. mPageIndex
     * is only ever set to 0 here, so there is no further paging.
     */
    private static final int                                     PAGE_SIZE = Integer.MAX_VALUE;

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.aty_qz_list);
        ButterKnife.bind(this);
        initData();
        initView();
    }

    private void initView() {
        mTvTitle.setText("亲子口语");
        mAdapter = new QzListAdapter(mContext);
        // Span count 2 with HORIZONTAL gives two rows that scroll sideways, and items fill each
        // column top to bottom.
        mRvKyList.setLayoutManager(new GridLayoutManager(mContext, 2,
                                                         GridLayoutManager.HORIZONTAL,
                                                         false));
        mRvKyList.setAdapter(mAdapter);
        // 监听 RecyclerView 滑动
        mRvKyList.addOnScrollListener(new RecyclerView.OnScrollListener() {
            @Override
            public void onScrolled(RecyclerView recyclerView, int dx, int dy) {
                super.onScrolled(recyclerView, dx, dy);
                GridLayoutManager manager = (GridLayoutManager) recyclerView.getLayoutManager();
                int first = manager.findFirstVisibleItemPosition();
                // Position 0 means the grid is at its start, so the button is hidden. Any later
                // first position shows it.
                if (first < 1) { mIvBack2Head.setVisibility(View.GONE); }
                else { mIvBack2Head.setVisibility(View.VISIBLE); }
            }
        });
    }

    private void initData() {
        if (mPresenter == null) { mPresenter = new QzPresenter(mContext); }
        // Resets to the first page before each load.
        mPageIndex = 0;
        getNetData();
    }

    private void getNetData() {
        mPresenter.getGetParentChildQuestionList(mPageIndex, PAGE_SIZE, new NetObserver<GetParentChildQuestionList>() {
            @Override
            protected void onStart() {
                // The listener passed in finishes the activity, so the dialog event BaseActivity
                // ties it to also leaves this screen while loading.
                showProgressDialog(dialog -> finish());
            }

            @Override
            public void onError(ExceptionHandle.ResponseThrowable throwable) {
                // The dialog is dismissed here as well as in onComplete, because this path may not
                // reach onComplete before the activity finishes.
                dismissProgressDialog();
                ToastUtils.show("数据异常");
                finish();
            }

            @Override
            public void onNext(GetParentChildQuestionList response) {
                int code = response.getCode();
                // Any non-zero code is treated as a failure. The code is shown in the toast and
                // the screen closes.
                if (code != 0) { ToastUtils.show("数据异常 (" + code + ")");finish(); return; }
                mVideoList = response.getData().getVideoList();
                // A null or empty list closes the screen instead of leaving an empty grid.
                if (mVideoList == null || mVideoList.size() == 0) { ToastUtils.show("暂无数据"); finish(); return; }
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
                // Scrolling to position 0 makes the scroll listener hide this button again.
                mRvKyList.smoothScrollToPosition(0);
                break;
        }
    }

    @Override
    protected int initScreenOrientation() {
        return ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE;
    }

    @Override
    protected boolean initImmersion() {
        return true;
    }

    @Override
    protected void distributeEvent(EventMsg msg) {
        // GO2GC is posted by QzResultAty after a publish attempt, which closes this list along
        // with the result screen.
        if ("GO2GC".equals(msg.getTag())) { finish(); }
    }
}
