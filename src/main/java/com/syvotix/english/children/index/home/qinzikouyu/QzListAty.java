/*
 * Shows a landscape, full-screen grid of parent-child speaking videos fetched in one request.
 * onCreate binds the views, starts the fetch through QzListPresenter, then sets up a two-row
 * horizontal grid and its adapter. The network callbacks show a progress dialog and fill the
 * adapter on success. A network error, a non-zero error code or an empty list closes the screen
 * instead. A scroll listener shows a jump-to-start button once the first item leaves view, and
 * clicks on that button or the back icon go through onViewClicked.
 */
package com.syvotix.english.children.index.home.qinzikouyu;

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
import com.syvotix.english.children.bean.token_version.Child_V2_GetParentChildQuestionList;
import com.syvotix.english.children.net.ExceptionHandle;
import com.syvotix.english.children.net.NetObserver;
import com.syvotix.english.children.ui.adapter.QzListAdapter;
import com.syvotix.english.children.util.ToastUtils;

import java.util.List;

/**
 * 亲子口语_视频列表
 *
 */
public class QzListAty extends BaseActivity<QzListPresenter> implements QzListView {

    @BindView(R.id.iv_ky_list_title)        TextView mTvTitle;
    @BindView(R.id.rv_ky_list)              RecyclerView mRvKyList;
    @BindView(R.id.iv_back2head)            ImageView mIvBack2Head;
    @BindView(R.id.iv_ky_list_back)         ImageView mIvKyListBack;

    /**
     * Page index sent with the request; initData sets it to 0 and nothing here changes it
     * afterwards.
     */
    private int mPageIndex;
    /**
     * Sent as the page size so one request asks for the whole list; String.valueOf turns it into
     * "2147483647".
     */
    private static final int PAGE_SIZE = Integer.MAX_VALUE;

    QzListAdapter mAdapter;
    List<Child_V2_GetParentChildQuestionList.VideoListBean> mVideoList;

    @Override
    protected QzListPresenter createPresenter() {
        return new QzListPresenter(this);
    }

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

        // In horizontal orientation the span count of 2 means two rows, with items filling column
        // by column to the right.
        GridLayoutManager manager = new GridLayoutManager(mContext,2, GridLayoutManager.HORIZONTAL,false);
        mRvKyList.setLayoutManager(manager);
        mRvKyList.setAdapter(mAdapter);

        mRvKyList.addOnScrollListener(new RecyclerView.OnScrollListener() {
            @Override
            public void onScrolled(RecyclerView recyclerView, int dx, int dy) {
                super.onScrolled(recyclerView, dx, dy);
                GridLayoutManager layoutManager = (GridLayoutManager) recyclerView.getLayoutManager();
                int firstVisibleItemPosition = layoutManager.findFirstVisibleItemPosition();
                // While position 0 is the leftmost visible item the jump-to-start button stays
                // hidden; from position 1 on it is shown.
                if (firstVisibleItemPosition < 1) {
                    mIvBack2Head.setVisibility(View.GONE);
                } else {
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
        mPresenter.getGetParentChildQuestionList(mPageIndex, PAGE_SIZE, new NetObserver<BaseBean<Child_V2_GetParentChildQuestionList>>() {
            @Override
            protected void onStart() {
                // The callback handed to the dialog finishes the activity, so the screen closes
                // when the dialog invokes it rather than staying open without data.
                showProgressDialog(dialog -> finish());
            }

            @Override
            public void onError(ExceptionHandle.ResponseException e) {
                // The dialog is dismissed here before closing, so the error path does not rely on
                // onComplete to remove it.
                dismissProgressDialog();
                ToastUtils.show(getString(R.string.net_err_toast));
                finish();
            }

            @Override
            public void onNext(BaseBean<Child_V2_GetParentChildQuestionList> baseBean) {
                int errorCode = baseBean.getErrorCode();
                // Any non-zero code counts as failure: code 3, for example, shows "数据异常 (3)" and
                // closes the screen without touching the adapter.
                if (errorCode != 0) {
                    ToastUtils.show("数据异常 ("+errorCode+")");
                    finish();
                    return;
                }
                mVideoList = baseBean.getBody().getVideoList();
                // A null or empty list also closes the screen, so the adapter is only given a list
                // with at least one video.
                if (mVideoList==null || mVideoList.size()==0) {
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

    @OnClick({R.id.iv_back2head, R.id.iv_ky_list_back})
    public void onViewClicked(View view) {
        switch (view.getId()) {
            case R.id.iv_ky_list_back:
                onBackPressed();
                break;
            case R.id.iv_back2head:
                // Animates back to the first item; once position 0 is visible again the scroll
                // listener hides this button.
                mRvKyList.smoothScrollToPosition(0);
                break;
        }
    }

    @Override
    protected void distributeEvent(EventMsg tag) {
        String bizType = tag.getTag();
        // Calling equals on the constant lets a null tag fall through harmlessly; only the "GO2GC"
        // tag closes this screen.
        if ("GO2GC".equals(bizType)) {
            finish();
        }
    }

    @Override
    protected int initScreenOrientation() {
        return ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE;
    }

    @Override
    protected boolean initFullscreen() {
        return true;
    }
}
