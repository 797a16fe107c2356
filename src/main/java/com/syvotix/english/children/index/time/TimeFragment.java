/*
 * Runs a two-tab screen. The left tab is a ListView of square items whose rows can play video. The
 * right tab is a RecyclerView of records, usable only when AppUserInfo.getIS_VIP() returns 2. Both
 * lists are fetched through TimeFragmentPresenter in pages of mPageSize, starting at page 0. Each
 * tab swaps between its refresh layout and a LoadingView showing LOADING, ERROR, CUSTOM (empty) or
 * SUCCEED. onViewCreated builds the adapters, listeners and mPresenter that lazyLoad and every
 * callback use, and RxBus events arriving in distributeEvent pause left playback, switch tabs or
 * reload the records.
 */
package com.syvotix.english.children.index.time;

import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;
import butterknife.Unbinder;

import com.syvotix.english.children.R;
import com.syvotix.english.children.app.AppUserInfo;
import com.syvotix.english.children.base.BaseFragment;
import com.syvotix.english.children.bean.EventMsg;
import com.syvotix.english.children.bean.token_version.Child_TimeSquareList;
import com.syvotix.english.children.bean.token_version.TimeRecordList;
import com.syvotix.english.children.net.SyvotixObserver;
import com.syvotix.english.children.ui.adapter.TimeGcAdapter;
import com.syvotix.english.children.ui.adapter.TimeJlAdapter;
import com.syvotix.english.children.ui.view.CustomRefreshLayout;
import com.syvotix.english.children.ui.view.FloatDialog;
import com.syvotix.english.children.ui.view.LoadingView;
import com.syvotix.english.children.util.RxBus;
import com.syvotix.english.children.util.play.PlayToolsGc;
import com.orhanobut.logger.Logger;
import com.scwang.smartrefresh.layout.api.RefreshLayout;
import com.scwang.smartrefresh.layout.listener.OnRefreshLoadMoreListener;
import com.sensorsdata.analytics.android.sdk.SensorsDataAutoTrackHelper;
import com.shuyu.gsyvideoplayer.GSYVideoManager;
import com.umeng.analytics.MobclickAgent;

import java.util.List;

public class TimeFragment extends BaseFragment {
    /**
     * Values stored in mSelected; changeAtyBgToXX compares against them to choose the top
     * background.
     */
    public static final int SELECT_LEFT = 0;
    public static final int SELECT_RIGHT = 1;
    @BindView(R.id.iv_top_bg)
    ImageView ivTopBg;
    @BindView(R.id.fab_iv)
    ImageView mFabIv;
    @BindView(R.id.left_gc_tv)
    TextView mLeftGcTv;
    @BindView(R.id.left_gc_view)
    RelativeLayout mLeftGcView;
    @BindView(R.id.left_loading_view)
    LoadingView mLeftLoadingView;
    @BindView(R.id.video_list)
    ListView mLeftVideoListLv;
    @BindView(R.id.refreshLayoutLeft)
    CustomRefreshLayout mRefreshLayoutLeft;
    @BindView(R.id.refreshLayoutRight)
    CustomRefreshLayout mRefreshLayoutRight;
    @BindView(R.id.right_jl_list_rv)
    RecyclerView mRightJlListRv;
    @BindView(R.id.right_jl_tv)
    TextView mRightJlTv;
    @BindView(R.id.right_jl_view)
    RelativeLayout mRightJlView;
    @BindView(R.id.right_loading_view)
    LoadingView mRightLoadingView;
    @BindView(R.id.vip_only_tv)
    TextView mVipOnlyTv;
    private TimeGcAdapter mAdapter;
    private boolean isPause;
    private TimeJlAdapter mJLAdapter;
    /**
     * Zero-based page number sent with each left request: reset to 0 on first load and refresh,
     * raised before a load-more request and lowered again if that request fails, so the same page
     * is asked for next time.
     */
    private int mLeftPageIndex = 0;
    private TimeFragmentPresenter mPresenter;
    /**
     * Rows per request, and also the test for whether more pages exist: a held list whose size is
     * not a multiple of 10 ended on a short page.
     */
    private int mPageSize = 10;
    private int mRightPageIndex = 0;
    /**
     * Right-tab rows from the last first-page load; load-more appends into this same list.
     */
    private List<TimeRecordList.RecordListBean> mRecordList;
    /**
     * Left-tab rows from the last first-page load; load-more appends into it and hands it back to
     * mAdapter.
     */
    private List<Child_TimeSquareList.SquarelistBean> mSquarelist;
    /**
     * Starts at SELECT_LEFT and is changed only by clickLeft and clickRight.
     */
    private int mSelected = 0;
    /**
     * Kept so onDestroyView can unbind the ButterKnife fields.
     */
    Unbinder unbinder;

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        View inflate = inflater.inflate(R.layout.activity_list_video, container, false);
        // Binds every @BindView field and the @OnClick handler to the inflated layout, so initLeft
        // and initRight in onViewCreated can use them.
        unbinder = ButterKnife.bind(this, inflate);
        return inflate;
    }

    @Override
    public void onViewCreated(View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        // Adapters and listeners are set up before any load, so the first success callbacks always
        // find mAdapter and mJLAdapter set.
        initLeft();
        initRight();
        mPresenter = new TimeFragmentPresenter(this);
    }

    @Override
    protected void lazyLoad() {
        // Loads page 0 of both tabs; initLoadRight does nothing unless the user passes
        // isTimeRecordCanUse.
        initLoadLeft();
        initLoadRight();
    }

    /**
     * Full first-page load of the left tab, with the list hidden behind the loading view until a
     * reply arrives.
     */
    private void initLoadLeft() {
        mLeftPageIndex = 0;
        mPresenter.Child_TimeSquareList(mLeftPageIndex + "", mPageSize + "", new SyvotixObserver<Child_TimeSquareList>(false) {
            @Override
            protected void onStart() {
                mRefreshLayoutLeft.setVisibility(View.GONE);
                // LOADING is set while loading, ERROR on failure or error, CUSTOM for an empty list
                // and SUCCEED once items are shown.
                mLeftLoadingView.setShowType(LoadingView.LOADING);
                mLeftLoadingView.setVisibility(View.VISIBLE);
            }

            @Override
            public void onSuccess(Child_TimeSquareList result) {
                // After onDestroyView has unbound the views these fields are null, so a late reply
                // returns here without touching the UI.
                if (mLeftVideoListLv == null || mLeftLoadingView == null) return;
                mSquarelist = result.getSquarelist();
                mAdapter.setData(mSquarelist);
                // A successful empty reply hides the list and shows CUSTOM, with the empty
                // image and text set in initLeft.
                if (mSquarelist.isEmpty()) {
                    mRefreshLayoutLeft.setVisibility(View.GONE);
                    mLeftLoadingView.setShowType(LoadingView.CUSTOM);
                    mLeftLoadingView.setVisibility(View.VISIBLE);
                } else {
                    mRefreshLayoutLeft.setVisibility(View.VISIBLE);
                    mLeftLoadingView.setShowType(LoadingView.SUCCEED);
                    mLeftLoadingView.setVisibility(View.GONE);
                }
            }

            @Override
            public void onFailure(int code, String msg) {
                mRefreshLayoutLeft.setVisibility(View.GONE);
                mLeftLoadingView.setShowType(LoadingView.ERROR);
                mLeftLoadingView.setVisibility(View.VISIBLE);
            }

            @Override
            public void onError(Exception e) {
                mRefreshLayoutLeft.setVisibility(View.GONE);
                mLeftLoadingView.setShowType(LoadingView.ERROR);
                mLeftLoadingView.setVisibility(View.VISIBLE);
            }
        });
    }

    /**
     * 时间记录
     */
    private void initLoadRight() {
        // Without the VIP value nothing is requested and the right tab keeps the state set by
        // setCanUseVisibility.
        if (!isTimeRecordCanUse()) return;
        mRightPageIndex = 0;
            // Same flow as initLoadLeft, run for the record list and the right-hand views.
            mPresenter.TimeRecordList(mRightPageIndex+"", mPageSize+"", new SyvotixObserver<TimeRecordList>(false) {
                @Override
                protected void onStart() {
                    mRefreshLayoutRight.setVisibility(View.GONE);
                    mRightLoadingView.setShowType(LoadingView.LOADING);
                    mRightLoadingView.setVisibility(View.VISIBLE);
                }

                @Override
                public void onSuccess(TimeRecordList result) {
                    // Guards against a reply arriving after the views were unbound.
                    if (mRightJlListRv == null || mRightLoadingView == null) return;
                    mRecordList = result.getRecordList();
                    mJLAdapter.setData(mRecordList);
                    // An empty reply shows the record-specific empty image and text set up in
                    // initRight.
                    if (mRecordList.isEmpty()) {
                        mRefreshLayoutRight.setVisibility(View.GONE);
                        mRightLoadingView.setShowType(LoadingView.CUSTOM);
                        mRightLoadingView.setVisibility(View.VISIBLE);
                    } else {
                        mRefreshLayoutRight.setVisibility(View.VISIBLE);
                        mRightLoadingView.setShowType(LoadingView.SUCCEED);
                        mRightLoadingView.setVisibility(View.GONE);
                    }
                }

                @Override
                public void onFailure(int code, String msg) {
                    mRefreshLayoutRight.setVisibility(View.GONE);
                    mRightLoadingView.setShowType(LoadingView.ERROR);
                    mRightLoadingView.setVisibility(View.VISIBLE);
                }

                @Override
                public void onError(Exception e) {
                    mRefreshLayoutRight.setVisibility(View.GONE);
                    mRightLoadingView.setShowType(LoadingView.ERROR);
                    mRightLoadingView.setVisibility(View.VISIBLE);
                }
            });
    }

    /**
     * Sets up the left list: the adapter, a scroll listener that stops video leaving the screen,
     * pull-to-refresh and load-more, and the loading view's empty and retry states.
     */
    private void initLeft() {
        mAdapter = new TimeGcAdapter(this);
        mLeftVideoListLv.setAdapter(mAdapter);
        mLeftVideoListLv.setOnScrollListener(new AbsListView.OnScrollListener() {
            @Override
            public void onScrollStateChanged(AbsListView view, int scrollState) {
            }

            @Override
            public void onScroll(AbsListView view, int firstVisibleItem, int visibleItemCount, int totalItemCount) {
                // One past the last visible row: with firstVisibleItem 3 and visibleItemCount 5
                // this is 8, while rows 3 to 7 are on screen.
                int visibleLastIndex = firstVisibleItem + visibleItemCount;
                // A negative play position means no video is playing, so there is nothing to stop.
                if (GSYVideoManager.instance().getPlayPosition() < 0) return;
                int position = GSYVideoManager.instance().getPlayPosition();
                // stop the playing item once it scrolls out of the visible range
                if (GSYVideoManager.instance().getPlayTag().equals("TimeGcAdapter")) {
                    // With rows 3 to 7 visible (visibleLastIndex 8), a playing position of 12 or 1
                    // stops the player, releases all videos and redraws the rows, while position 8
                    // is still treated as in range.
                    if (position < firstVisibleItem || position > visibleLastIndex) {
                        PlayToolsGc.getInstance().stop();
                        GSYVideoManager.releaseAllVideos();
                        mAdapter.notifyDataSetChanged();
                    }
                }
            }
        });
        mRefreshLayoutLeft.setOnRefreshLoadMoreListener(new OnRefreshLoadMoreListener() {

            @Override
            public void onRefresh(RefreshLayout refreshlayout) {
                // A refresh turns load-more back on and restarts paging from page 0.
                mRefreshLayoutLeft.setEnableLoadMore(true);
                mLeftPageIndex = 0;
                // Unlike initLoadLeft there is no onStart here, so the list stays on screen under
                // the refresh header; the header is closed in onComplete, or in onError.
                mPresenter.Child_TimeSquareList(mLeftPageIndex + "", mPageSize + "", new SyvotixObserver<Child_TimeSquareList>(false) {
                    @Override
                    public void onSuccess(Child_TimeSquareList result) {
                        if (mLeftVideoListLv == null || mLeftLoadingView == null) return;
                        mSquarelist = result.getSquarelist();
                        mAdapter.setData(mSquarelist);
                        if (mSquarelist.isEmpty()) {
                            mRefreshLayoutLeft.setVisibility(View.GONE);
                            mLeftLoadingView.setShowType(LoadingView.CUSTOM);
                            mLeftLoadingView.setVisibility(View.VISIBLE);
                        } else {
                            mRefreshLayoutLeft.setVisibility(View.VISIBLE);
                            mLeftLoadingView.setShowType(LoadingView.SUCCEED);
                            mLeftLoadingView.setVisibility(View.GONE);
                        }
                    }

                    @Override
                    public void onFailure(int code, String msg) {
                        mRefreshLayoutLeft.setVisibility(View.GONE);
                        mLeftLoadingView.setShowType(LoadingView.ERROR);
                        mLeftLoadingView.setVisibility(View.VISIBLE);
                    }

                    @Override
                    public void onError(Exception e) {
                        mRefreshLayoutLeft.setVisibility(View.GONE);
                        mLeftLoadingView.setShowType(LoadingView.ERROR);
                        mLeftLoadingView.setVisibility(View.VISIBLE);
                        mRefreshLayoutLeft.finishRefresh();
                    }

                    @Override
                    public void onComplete() {
                        mRefreshLayoutLeft.finishRefresh();
                    }
                });
            }

            @Override
            public void onLoadMore(RefreshLayout refreshlayout) {
                // Example: 10 held rows gives 10 % 10 = 0, so page 1 is requested; 17 rows gives
                // 7, so the last page was short and the footer just closes after 1000 ms without a
                // request.
                if (mSquarelist.size() % mPageSize != 0) {
                    mRefreshLayoutLeft.finishLoadMore(1000);
                } else {
                    // The index is raised first so the request asks for the next page; both
                    // failure callbacks undo it.
                    mLeftPageIndex++;
                    mPresenter.Child_TimeSquareList(mLeftPageIndex + "", mPageSize + "", new SyvotixObserver<Child_TimeSquareList>(false) {
                        @Override
                        public void onSuccess(Child_TimeSquareList result) {
                            if (mLeftVideoListLv == null || mLeftLoadingView == null) return;
                            List<Child_TimeSquareList.SquarelistBean> squarelist = result.getSquarelist();
                            // A null page leaves mSquarelist unchanged, though setData is still
                            // called with it.
                            if (squarelist != null) {
                                mSquarelist.addAll(squarelist);
                            }
                            mAdapter.setData(mSquarelist);
                        }

                        @Override
                        public void onFailure(int code, String msg) {
                            mLeftPageIndex--;
                        }

                        @Override
                        public void onError(Exception e) {
                            mLeftPageIndex--;
                            mRefreshLayoutLeft.finishLoadMore();
                        }

                        @Override
                        public void onComplete() {
                            mRefreshLayoutLeft.finishLoadMore();
                        }
                    });
                }

            }
        });

        // Configures the left loading view's empty state and hides its extra button, leaving only
        // the error retry.
        mLeftLoadingView.getViewHolder().mCustomImageView.setImageResource(R.drawable.times_img_empty);
        mLeftLoadingView.getViewHolder().mCustomTextView.setText(R.string.empty_guangchang);
        mLeftLoadingView.getViewHolder().mCustomButton.setVisibility(View.GONE);
        // Retry repeats the full first-page load, then reports the click to Sensors Data.
        mLeftLoadingView.getViewHolder().mErrorButton.setOnClickListener(v -> {
            initLoadLeft();
            SensorsDataAutoTrackHelper.trackViewOnClick(v);
        });
    }

    /**
     * Applies the VIP visibility first, then builds the vertical record list, its refresh and
     * load-more listeners, and the loading view's states.
     */
    private void initRight() {
        setCanUseVisibility(isTimeRecordCanUse());
        LinearLayoutManager layoutManager = new LinearLayoutManager(getContext());
        layoutManager.setOrientation(LinearLayoutManager.VERTICAL);
        mRightJlListRv.setLayoutManager(layoutManager);
        mJLAdapter = new TimeJlAdapter(getActivity());
        mRightJlListRv.setAdapter(mJLAdapter);

        mRefreshLayoutRight.setOnRefreshLoadMoreListener(new OnRefreshLoadMoreListener() {

            @Override
            public void onRefresh(RefreshLayout refreshlayout) {
                // Same reset as the left tab: load-more is re-enabled and paging restarts at page
                // 0.
                mRefreshLayoutRight.setEnableLoadMore(true);
                mRightPageIndex = 0;
                mPresenter.TimeRecordList(mRightPageIndex + "", mPageSize + "", new SyvotixObserver<TimeRecordList>(false) {
                    @Override
                    public void onSuccess(TimeRecordList result) {
                        if (mRightJlListRv == null || mRightLoadingView == null) return;
                        mRecordList = result.getRecordList();
                        mJLAdapter.setData(mRecordList);
                        if (mRecordList.isEmpty()) {
                            mRefreshLayoutRight.setVisibility(View.GONE);
                            mRightLoadingView.setShowType(LoadingView.CUSTOM);
                            mRightLoadingView.setVisibility(View.VISIBLE);
                        } else {
                            mRefreshLayoutRight.setVisibility(View.VISIBLE);
                            mRightLoadingView.setShowType(LoadingView.SUCCEED);
                            mRightLoadingView.setVisibility(View.GONE);
                        }
                    }

                    @Override
                    public void onFailure(int code, String msg) {
                        mRefreshLayoutRight.setVisibility(View.GONE);
                        mRightLoadingView.setShowType(LoadingView.ERROR);
                        mRightLoadingView.setVisibility(View.VISIBLE);
                    }

                    @Override
                    public void onError(Exception e) {
                        mRefreshLayoutRight.setVisibility(View.GONE);
                        mRightLoadingView.setShowType(LoadingView.ERROR);
                        mRightLoadingView.setVisibility(View.VISIBLE);
                        mRefreshLayoutRight.finishRefresh();
                    }

                    @Override
                    public void onComplete() {
                        mRefreshLayoutRight.finishRefresh();
                    }
                });
            }

            @Override
            public void onLoadMore(RefreshLayout refreshlayout) {
                // Same short-page test as the left tab, using mRecordList: 20 rows requests page
                // 2, 23 rows closes the footer after 1000 ms.
                if (mRecordList.size() % mPageSize != 0) {
                    mRefreshLayoutRight.finishLoadMore(1000);
                } else {
                    // Raised before the request and lowered again in onFailure and onError, so a
                    // failed page is retried.
                    mRightPageIndex++;
                    mPresenter.TimeRecordList(mRightPageIndex + "", mPageSize + "", new SyvotixObserver<TimeRecordList>(false) {
                        @Override
                        public void onSuccess(TimeRecordList result) {
                            if (mRightLoadingView == null || mRightJlListRv == null) return;
                            Logger.d(result);
                            List<TimeRecordList.RecordListBean> recordList = result.getRecordList();
                            if (recordList != null) {
                                // New rows are appended to mRecordList in place, and the adapter
                                // is then notified rather than given the list through setData.
                                mRecordList.addAll(recordList);
                            }
                            mJLAdapter.notifyDataSetChanged();
                        }

                        @Override
                        public void onFailure(int code, String msg) {
                            mRightPageIndex--;
                        }

                        @Override
                        public void onError(Exception e) {
                            mRightPageIndex--;
                            mRefreshLayoutRight.finishLoadMore();
                        }

                        @Override
                        public void onComplete() {
                            mRefreshLayoutRight.finishLoadMore();
                        }
                    });
                }
            }
        });

        // The right empty state uses its own image and text; the extra button is hidden and the
        // error button retries the first record page.
        mRightLoadingView.getViewHolder().mCustomImageView.setImageResource(R.drawable.times_img_record);
        mRightLoadingView.getViewHolder().mCustomTextView.setText(R.string.empty_jilu);
        mRightLoadingView.getViewHolder().mCustomButton.setVisibility(View.GONE);
        mRightLoadingView.getViewHolder().mErrorButton.setOnClickListener(v -> {
            initLoadRight();
            SensorsDataAutoTrackHelper.trackViewOnClick(v);
        });
    }


    /**
     * Only an IS_VIP value of 2 unlocks the record tab; every other value keeps it locked.
     */
    private boolean isTimeRecordCanUse() {
        return AppUserInfo.getIS_VIP() == 2;
    }

    /**
     * Unlocked shows the floating button and the record list and hides the VIP-only notice; locked
     * does the reverse.
     */
    private void setCanUseVisibility(boolean canUse) {
        if (canUse) {
            mFabIv.setVisibility(View.VISIBLE);
            mVipOnlyTv.setVisibility(View.GONE);
            mRefreshLayoutRight.setVisibility(View.VISIBLE);
        } else {
            mFabIv.setVisibility(View.GONE);
            mVipOnlyTv.setVisibility(View.VISIBLE);
            mRefreshLayoutRight.setVisibility(View.GONE);
        }
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // Unbinding nulls the view fields, which is what the null checks in the network callbacks
        // rely on.
        unbinder.unbind();
        // Releases all video players and lets the left adapter tear down its playback when the
        // view goes away.
        GSYVideoManager.releaseAllVideos();
        if (mAdapter != null) {
            mAdapter.onDestroy();
        }
    }

    @Override
    public void onPause() {
        super.onPause();
        // Pausing the fragment also pauses left-tab video through stopPlay.
        stopPlay();
    }

    @OnClick({R.id.left_gc_tv, R.id.right_jl_tv, R.id.fab_iv})
    public void onViewClicked(View view) {
        // Dispatches the two tab labels and the floating button bound by @OnClick.
        switch (view.getId()) {
            case R.id.left_gc_tv:
                clickLeft();
                break;
            case R.id.right_jl_tv:
                clickRight();
                break;
            case R.id.fab_iv:
                // Logs the "timemachine_takenote" analytics event, opens a FloatDialog given the
                // tapped button, and then hides that button.
                MobclickAgent.onEvent(getContext(), "timemachine_takenote");
                FloatDialog d = new FloatDialog(getContext(), view);
                d.show();
                view.setVisibility(View.GONE);
                break;
        }
    }

    /**
     * Posts a "ChangeTimePlayerList" event of type 1 on RxBus; distributeEvent handles that tag
     * and type by calling mAdapter.onPause().
     */
    public void stopPlay() {
        RxBus.getInstance().post(new EventMsg("ChangeTimePlayerList", 1, null));
        isPause = true;
    }

    /**
     * Switches to the record tab, pausing left video first, since its list is about to be hidden.
     */
    void clickRight() {
        if (getView() == null) return;
        stopPlay();
        mSelected = SELECT_RIGHT;
        // The chosen tab's label is disabled and drawn in white, the other enabled and black, so
        // tapping the current tab again does nothing.
        getView().findViewById(R.id.left_gc_tv).setEnabled(true);
        getView().findViewById(R.id.right_jl_tv).setEnabled(false);
        ((TextView) getView().findViewById(R.id.left_gc_tv)).setTextColor(getResources().getColor(R.color.black));
        ((TextView) getView().findViewById(R.id.right_jl_tv)).setTextColor(getResources().getColor(R.color.white));
        getView().findViewById(R.id.left_gc_view).setVisibility(View.GONE);
        getView().findViewById(R.id.right_jl_view).setVisibility(View.VISIBLE);
        changeAtyBgToXX();
    }

    /**
     * Switches to the left tab with the reverse label states; playback is not touched here.
     */
    void clickLeft() {
        if (getView() == null) return;
        mSelected = SELECT_LEFT;
        getView().findViewById(R.id.left_gc_tv).setEnabled(false);
        getView().findViewById(R.id.right_jl_tv).setEnabled(true);
        ((TextView) getView().findViewById(R.id.left_gc_tv)).setTextColor(getResources().getColor(R.color.white));
        ((TextView) getView().findViewById(R.id.right_jl_tv)).setTextColor(getResources().getColor(R.color.black));
        getView().findViewById(R.id.left_gc_view).setVisibility(View.VISIBLE);
        getView().findViewById(R.id.right_jl_view).setVisibility(View.GONE);
        changeAtyBgToXX();
    }

    /**
     * Any mSelected value other than the two constants leaves the background unchanged.
     */
    private void changeAtyBgToXX() {
        if (mSelected == SELECT_LEFT) {
            ivTopBg.setBackgroundResource(R.drawable.bg_time);
        } else if (mSelected == SELECT_RIGHT) {
            ivTopBg.setBackgroundResource(R.drawable.times_bg_timestwo);
        }
    }

    @Override
    protected void distributeEvent(EventMsg event) {
        // Events with other tags are ignored.
        switch (event.getTag()) {
            case "ChangeTimePlayerList":
                if (mAdapter == null) return;
                // Type 0 destroys, 1 pauses and 2 stops the left adapter's playback; any other
                // type is ignored.
                switch (event.getType()) {
                    case 0:
                        mAdapter.onDestroy();
                        break;
                    case 1:
                        mAdapter.onPause();
                        break;
                    case 2:
                        mAdapter.onStop();
                        break;
                }
                break;
            case "GO2GC":
                // The left tab is switched to and then reloaded from the first page.
                clickLeft();
                initLoadLeft();
                break;
            // After an upload the record list reloads from page 0, which happens only when the VIP
            // check passes.
            case "UPLOAD_PHOTO_COMPLETE":
                initLoadRight();
                break;
            case "SET_IS_VIP":
                // Visibility is updated before the reload so the right tab locks or unlocks even
                // when initLoadRight returns early.
                setCanUseVisibility(isTimeRecordCanUse());
                initLoadRight();
                break;
        }
    }


}
