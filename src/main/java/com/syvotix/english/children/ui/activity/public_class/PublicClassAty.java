/*
 * Shows the list of open classes in a pull-to-refresh RecyclerView. onCreate binds the views,
 * creates the presenter, sets up the refresh layout and adapter, and then requests the list behind
 * a progress dialog. Pulling down repeats the same request and stops the refresh animation instead
 * of closing a dialog. Each successful response replaces mData and hands it to the adapter. A
 * "SIGNUP" event then marks one row as signed up and redraws only that row.
 */
package com.syvotix.english.children.ui.activity.public_class;

import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.syvotix.english.children.R;
import com.syvotix.english.children.bean.EventMsg;
import com.syvotix.english.children.bean.public_class.GetOpenClassListByType;
import com.syvotix.english.children.net.ExceptionHandle;
import com.syvotix.english.children.net.NetObserver;
import com.syvotix.english.children.presenter.PublicClassPresenter;
import com.syvotix.english.children.ui.activity.BaseActivity;
import com.syvotix.english.children.ui.adapter.PublicClassAdapter;
import com.syvotix.english.children.ui.decoration.SpaceItemDecoration;
import com.syvotix.english.children.util.ToastUtils;
import com.syvotix.english.children.util.UiUtils;
import com.scwang.smartrefresh.layout.SmartRefreshLayout;
import com.scwang.smartrefresh.layout.api.RefreshLayout;
import com.scwang.smartrefresh.layout.impl.RefreshFooterWrapper;
import com.scwang.smartrefresh.layout.impl.RefreshHeaderWrapper;
import com.scwang.smartrefresh.layout.listener.OnRefreshLoadmoreListener;

import java.util.List;

public class PublicClassAty extends BaseActivity {

    @BindView(R.id.aty_public_class_rv)
    RecyclerView mRecyclerView;
    @BindView(R.id.aty_public_class_refresh_view)
    SmartRefreshLayout mRefreshLayout;

    private PublicClassPresenter mPresenter;
    private PublicClassAdapter mAdapter;
    /**
     * Replaced as a whole by each successful response and shared with the adapter through setData;
     * the "SIGNUP" handler indexes into it, so that event relies on a list already loaded.
     */
    private List<GetOpenClassListByType.DataBean> mData;
    private final int mPageSize = 10;
    private int mPageIndex;

    @Override
    protected boolean initImmersion() {
        return true;
    }

    @Override
    protected void distributeEvent(EventMsg msg) {
        String tag = msg.getTag();
        switch (tag) {
            case "SIGNUP":
                // The event message carries an adapter position, unboxed from an Integer; for
                // example, position 3 sets item 3's sign-up flag to 1 and only row 3 is rebound.
                int position = (int) msg.getMessage();
                mData.get(position).setIsSignUp(1);
                mAdapter.notifyItemChanged(position);
                break;
            default:
                break;
        }
    }

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.aty_public_class);
        ButterKnife.bind(this);
        // Order matters: init creates the presenter and initView creates the adapter, and initData
        // and the refresh listener both use those two objects.
        init();
        initView();
        initData();
    }

    private void initData() {
        initLoadNetData();
    }

    private void initLoadNetData() {
        mPresenter.getGetOpenClassListByType(new NetObserver<GetOpenClassListByType>() {
            @Override
            protected void onStart() {
                // Only the first load shows a dialog; a refresh relies on the refresh header
                // instead.
                showProgressDialog();
            }

            @Override
            public void onError(ExceptionHandle.ResponseThrowable responseThrowable) {
                // The dialog is closed on both error and completion, so it goes away however the
                // request ends.
                dismissProgressDialog();
            }

            @Override
            public void onNext(GetOpenClassListByType openClassListByType) {
                int code = openClassListByType.getCode();
                // A nonzero server code shows a toast with that code and leaves the current list
                // unchanged.
                if (code != 0) {
                    ToastUtils.show("数据异常 (" + code + ")");
                    return;
                }
                mData = openClassListByType.getData();
                mAdapter.setData(mData);
            }

            @Override
            public void onComplete() {
                dismissProgressDialog();
            }
        });
    }

    private void init() {
        mPresenter = new PublicClassPresenter(mContext);
    }

    private void initView() {
        mRefreshLayout.setRefreshHeader(new RefreshHeaderWrapper(View.inflate(mContext, R.layout.view_refresh, null)));
        mRefreshLayout.setRefreshFooter(new RefreshFooterWrapper(View.inflate(mContext, R.layout.view_loadmore, null)));
        mRefreshLayout.setOnRefreshLoadmoreListener(new OnRefreshLoadmoreListener() {
            @Override
            public void onLoadmore(RefreshLayout refreshlayout) {
            }

            @Override
            public void onRefresh(RefreshLayout refreshlayout) {
                // A pull restarts from the first page.
                mPageIndex = 0;

                // Same request and handling as the first load, but without onStart, so no dialog
                // is shown.
                mPresenter.getGetOpenClassListByType(new NetObserver<GetOpenClassListByType>() {
                    @Override
                    public void onError(ExceptionHandle.ResponseThrowable responseThrowable) {
                        // The refresh animation is stopped on both error and completion so the
                        // header never stays stuck open.
                        mRefreshLayout.finishRefresh();
                    }

                    @Override
                    public void onNext(GetOpenClassListByType openClassListByType) {
                        int code = openClassListByType.getCode();
                        if (code != 0) {
                            ToastUtils.show("数据异常 (" + code + ")");
                            return;
                        }
                        mData = openClassListByType.getData();
                        mAdapter.setData(mData);
                    }

                    @Override
                    public void onComplete() {
                        mRefreshLayout.finishRefresh();
                    }
                });

            }
        });

        mRecyclerView.setLayoutManager(new LinearLayoutManager(mContext));
        // The last spacing argument is 10 dp converted to pixels for the device density.
        mRecyclerView.addItemDecoration(new SpaceItemDecoration(0, 0, 0, UiUtils.dip2px(mContext, 10)));

        mAdapter = new PublicClassAdapter(mContext);
        mRecyclerView.setAdapter(mAdapter);
        // Load-more is switched off, so the empty onLoadmore callback is never reached.
        mRefreshLayout.setEnableLoadmore(false);
    }
}
