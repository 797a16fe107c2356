/*
 * Shows a paged vertical list of video question items for one fixed category, with pull-to-refresh
 * and load-more. onCreate binds the views, sets up the refresh layout, adapter and title, then
 * creates the presenter and loads page 0 with 10 items. A refresh resets the page to 0 and
 * replaces the list. A load-more request asks for the next page and appends to mVideoList, which
 * is then handed back to the adapter. mPageIndex is shared by the first load, refresh and
 * load-more, and an event tagged "CLICK_ONE2ONE" closes the screen.
 */
package com.syvotix.english.children.ui.activity;

import android.os.Bundle;
import android.support.annotation.NonNull;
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
import com.syvotix.english.children.ui.adapter.GSGD_Adapter;
import com.syvotix.english.children.ui.decoration.CutDecoration;
import com.syvotix.english.children.ui.view.TitleView;
import com.syvotix.english.children.util.ToastUtils;
import com.jaeger.library.StatusBarUtil;
import com.scwang.smartrefresh.layout.SmartRefreshLayout;
import com.scwang.smartrefresh.layout.api.RefreshLayout;
import com.scwang.smartrefresh.layout.impl.RefreshFooterWrapper;
import com.scwang.smartrefresh.layout.impl.RefreshHeaderWrapper;
import com.scwang.smartrefresh.layout.listener.OnRefreshLoadmoreListener;

import java.util.List;

public class HomeGSGD_Aty extends BaseActivity {
    /**
     * 标题栏
     */
    @BindView(R.id.aty_rmb_title)
    TitleView mAtyGsgdTitle;
    @BindView(R.id.aty_home_gsgd_rv)
    RecyclerView mAtyHomeGsgdRv;
    @BindView(R.id.aty_gsgd_refresh_view)
    SmartRefreshLayout mRefreshLayout;
    /**
     * Zero-based number of the last page requested; it starts at 0 as an int field default.
     */
    private int mPageIndex;
    /**
     * Created in initData and used by the first load, refresh and load-more alike.
     */
    private EnlightenPresenter mPresenter;
    private GSGD_Adapter mAdapter;
    /**
     * Set by the first load or a refresh; load-more appends into this same list.
     */
    private List<GetVideoQuestionListBean.DataBean.VideoListBean> mVideoList;
    /**
     * Items per page; it is also used to decide whether more pages can exist.
     */
    private final int mPageSize = 10; //页 列表条数

    //====================================================================================================================== super

    @Override
    protected void distributeEvent(EventMsg event) {
        if ("CLICK_ONE2ONE".equals(event.getTag())) finish();
    }

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        StatusBarUtil.setTransparent(this);
        setContentView(R.layout.aty_gsgd);
        ButterKnife.bind(this);
        // initView runs first so that mAdapter exists before the first reply reaches onNext.
        initView();
        initData();
    }

    //====================================================================================================================== init

    private void initData() {
        mPresenter = new EnlightenPresenter(mContext);
        initLoadNetData();
    }

    private void initLoadNetData() {
        // 加载数据
        mPresenter.getGetVideoQuestionListBean(IndexAty.CATE_ID_GSGD, mPageIndex, mPageSize, new NetObserver<GetVideoQuestionListBean>() {
            @Override
            protected void onStart() {
                showProgressDialog();
            }

            @Override
            public void onNext(@NonNull GetVideoQuestionListBean bean) {
                int code = bean.getCode();
                // On the first load, a bad code closes the screen and shows the code in the toast.
                if (code != 0) {
                    ToastUtils.show("数据异常 (" + code + ")");
                    finish();
                    return;
                }
                mVideoList = bean.getData().getVideoList();
                // A null or empty first page also closes the screen.
                if (mVideoList == null || mVideoList.size() == 0) {
                    ToastUtils.show("暂无数据");
                    finish();
                    return;
                }
                mAdapter.setData(mVideoList);
            }

            @Override
            public void onError(ExceptionHandle.ResponseThrowable throwable) {
                dismissProgressDialog();
                ToastUtils.show(getString(R.string.net_err));
                finish();
            }

            @Override
            public void onComplete() {
                // The dialog closes here or in onError.
                dismissProgressDialog();
            }
        });
    }

    private void initView() {
        // The header and footer wrap custom layouts inflated without a parent.
        mRefreshLayout.setRefreshHeader(new RefreshHeaderWrapper(View.inflate(mContext, R.layout.view_refresh, null)));
        mRefreshLayout.setRefreshFooter(new RefreshFooterWrapper(View.inflate(mContext, R.layout.view_loadmore, null)));
        mRefreshLayout.setOnRefreshLoadmoreListener(new OnRefreshLoadmoreListener() {
            @Override
            public void onLoadmore(RefreshLayout refreshlayout) {
                // A list length that is not a multiple of 10 means the last page was short, so the
                // request is skipped: 25 items gives 25 % 10 = 5 and stops, while 20 items
                // requests page 2. finishLoadmore(1000) ends the footer after a 1000 ms delay.
                if (mVideoList.size() % mPageSize != 0) {
                    mRefreshLayout.finishLoadmore(1000);
                    return;
                }
                // The index moves forward before the request and is moved back on error or a
                // bad code.
                mPresenter.getGetVideoQuestionListBean(IndexAty.CATE_ID_GSGD, ++mPageIndex, mPageSize, new NetObserver<GetVideoQuestionListBean>() {
                    @Override
                    public void onNext(@NonNull GetVideoQuestionListBean bean) {
                        int code = bean.getCode();
                        if (code != 0) {
                            ToastUtils.show("数据异常 (" + code + ")");
                            // During load-more a bad code shows a toast and moves the index back;
                            // the screen and the loaded items stay.
                            mPageIndex--;
                            return;
                        }
                        List<GetVideoQuestionListBean.DataBean.VideoListBean> videoList = bean.getData().getVideoList();
                        // A null list appends nothing, and the index stays advanced.
                        if (videoList == null) {
                            return;
                        }
                        // Appends into the shared list and hands the same list back to the
                        // adapter.
                        mVideoList.addAll(videoList);
                        mAdapter.setData(mVideoList);
                    }

                    @Override
                    public void onError(ExceptionHandle.ResponseThrowable throwable) {
                        // Moving back lets the next load-more retry the same page.
                        mPageIndex--;
                        mRefreshLayout.finishLoadmore();
                    }

                    @Override
                    public void onComplete() {
                        // The footer closes here or in onError.
                        mRefreshLayout.finishLoadmore();
                    }
                });
            }

            @Override
            public void onRefresh(RefreshLayout refreshlayout) {
                // Restarts from page 0; unlike load-more, a bad code or an empty result here
                // closes the screen.
                mPageIndex = 0;
                mPresenter.getGetVideoQuestionListBean(IndexAty.CATE_ID_GSGD, mPageIndex, mPageSize, new NetObserver<GetVideoQuestionListBean>() {
                    @Override
                    public void onNext(@NonNull GetVideoQuestionListBean bean) {
                        int code = bean.getCode();
                        if (code != 0) {
                            ToastUtils.show("数据异常 (" + code + ")");
                            finish();
                            return;
                        }
                        // Replaces the list, so items appended by earlier load-more calls are
                        // dropped.
                        mVideoList = bean.getData().getVideoList();
                        if (mVideoList == null || mVideoList.size() == 0) {
                            ToastUtils.show("暂无数据");
                            finish();
                            return;
                        }
                        mAdapter.setData(mVideoList);
                    }

                    @Override
                    public void onError(ExceptionHandle.ResponseThrowable throwable) {
                        // On error the header closes without a toast, and the index stays at 0.
                        mRefreshLayout.finishRefresh();
                    }

                    @Override
                    public void onComplete() {
                        mRefreshLayout.finishRefresh();
                    }
                });
            }
        });
        mAtyGsgdTitle.setTitle(getString(R.string.title_gsgd));
        mAtyHomeGsgdRv.setLayoutManager(new LinearLayoutManager(mContext));
        mAdapter = new GSGD_Adapter(mContext);
        // CutDecoration is applied between the rows of the vertical list.
        mAtyHomeGsgdRv.addItemDecoration(new CutDecoration());
        mAtyHomeGsgdRv.setAdapter(mAdapter);
    }
}
