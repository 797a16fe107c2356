/*
 * Lists the speaking-practice videos in a two-row horizontal grid. onCreate binds the views, then
 * initData requests the whole list in one call through KyPresenter and initView installs the
 * adapter and a scroll listener; the response is handed to KyListAdapter. An error, a nonzero code
 * or an empty list shows a toast and closes the screen. A floating button scrolls back to the
 * start and is shown only after the first item has left the view.
 */
package com.syvotix.english.children.ui.activity.v2;

import android.content.pm.ActivityInfo;
import android.os.Bundle;
import android.support.annotation.NonNull;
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
import com.syvotix.english.children.bean.GetAllVideoQuestionList;
import com.syvotix.english.children.net.ExceptionHandle;
import com.syvotix.english.children.net.NetObserver;
import com.syvotix.english.children.presenter.v2.KyPresenter;
import com.syvotix.english.children.ui.activity.BaseActivity;
import com.syvotix.english.children.ui.adapter.KyListAdapter;
import com.syvotix.english.children.util.ToastUtils;

import java.util.List;

public class KyListAty extends BaseActivity {

    @BindView(R.id.iv_ky_list_title)
    TextView mTvTitle;
    @BindView(R.id.iv_ky_list_back)
    ImageView mIvKyListBack;
    @BindView(R.id.rv_ky_list)
    RecyclerView mRvKyList;
    @BindView(R.id.iv_back2head)
    ImageView mIvBack2Head;
    private KyPresenter mPresenter;
    /**
     * With page 0 and Integer.MAX_VALUE as the size, a single request fetches every item, and no
     * further pages are requested.
     */
    private static final int PAGE_SIZE = Integer.MAX_VALUE;
    private int mPageIndex;
    private KyListAdapter mAdapter;
    private List<GetAllVideoQuestionList.DataBean.VideoListBean> mVideoList;

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.aty_qz_list);
        ButterKnife.bind(this);
        initData();
        initView();
    }

    private void initView() {
        mTvTitle.setText("口语练习");
        mAdapter = new KyListAdapter(mContext);
        // Two rows that scroll sideways, so items fill columns of two.
        mRvKyList.setLayoutManager(new GridLayoutManager(mContext, 2, GridLayoutManager.HORIZONTAL, false));
        mRvKyList.setAdapter(mAdapter);
        mRvKyList.addOnScrollListener(new RecyclerView.OnScrollListener() {
            @Override
            public void onScrolled(RecyclerView recyclerView, int dx, int dy) {
                super.onScrolled(recyclerView, dx, dy);
                GridLayoutManager layoutManager = (GridLayoutManager) recyclerView.getLayoutManager();
                int firstVisibleItemPosition = layoutManager.findFirstVisibleItemPosition();
                // The first visible position is 0 at the start, so the button is hidden there;
                // position 1 or more shows it.
                if (firstVisibleItemPosition < 1) {
                    mIvBack2Head.setVisibility(View.GONE);
                } else {
                    mIvBack2Head.setVisibility(View.VISIBLE);
                }
            }
        });
    }

    private void initData() {
        // Creates the presenter only once, even if initData runs again.
        if (mPresenter == null) {
            mPresenter = new KyPresenter(mContext);
        }
        mPageIndex = 0;
        getNetData();
    }

    private void getNetData() {
        mPresenter.getGetAllVideoQuestionList(mPageIndex, PAGE_SIZE, new
                NetObserver<GetAllVideoQuestionList>() {
                    @Override
                    protected void onStart() {
                        // Cancelling the progress dialog closes the screen.
                        showProgressDialog(dialog -> finish());
                    }

                    @Override
                    public void onError(ExceptionHandle.ResponseThrowable e) {
                        dismissProgressDialog();
                        ToastUtils.show("数据异常");
                        finish();
                    }

                    @Override
                    public void onNext(GetAllVideoQuestionList bean) {
                        int code = bean.getCode();
                        if (code != 0) {
                            ToastUtils.show("数据异常 (" + code + ")");
                            finish();
                            return;
                        }

                        // The list is kept in mVideoList and passed to the adapter only when it is
                        // non-empty.
                        mVideoList = bean.getData().getVideoList();
                        if (mVideoList == null || mVideoList.size() == 0) {
                            ToastUtils.show("暂无数据");
                            finish();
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
                mRvKyList.smoothScrollToPosition(0);
                break;
        }
    }

    /**
     * Base-activity hook requesting immersive mode.
     */
    @Override
    protected boolean initImmersion() {
        return true;
    }

    /**
     * Fixes this screen to landscape orientation.
     */
    @NonNull
    @Override
    protected int initScreenOrientation() {
        return ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE;
    }

    /**
     * Closes this list when an event tagged GO2GC reaches it.
     */
    @Override
    protected void distributeEvent(EventMsg msg) {
        if ("GO2GC".equals(msg.getTag())) {
            finish();
        }
    }
}
