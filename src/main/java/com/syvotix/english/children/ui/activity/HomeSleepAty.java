/*
 * Shows the sleep-category video list and passes the music service's player to the playback
 * screen. onCreate sets up the window, binds MusicService unless the bound flag is already true,
 * builds the RecyclerView and then requests the list once. The binder callback stores the player
 * in mPlayer. Two event tags link this screen to playback: "SleepInited" is answered by posting
 * "PostMP" with mPlayer, and "SleepCurPlaying" marks that index as the playing row. Pausing this
 * screen also pauses the player.
 */
package com.syvotix.english.children.ui.activity;

import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.ServiceConnection;
import android.os.Bundle;
import android.os.IBinder;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;

import com.syvotix.english.children.R;
import com.syvotix.english.children.index.IndexAty;
import com.syvotix.english.children.app.App;
import com.syvotix.english.children.bean.EventMsg;
import com.syvotix.english.children.bean.GetVideoQuestionListBean;
import com.syvotix.english.children.bean.token_version.GetVideoQuestionList;
import com.syvotix.english.children.media.MediaPlayerACS;
import com.syvotix.english.children.net.ExceptionHandle;
import com.syvotix.english.children.net.NetObserver;
import com.syvotix.english.children.presenter.EnlightenPresenter;
import com.syvotix.english.children.service.MusicService;
import com.syvotix.english.children.ui.adapter.SleepRvAdapter;
import com.syvotix.english.children.util.RxBus;
import com.syvotix.english.children.util.StatusBarUtils;
import com.syvotix.english.children.util.ToastUtils;
import com.jaeger.library.StatusBarUtil;

import java.util.ArrayList;
import java.util.List;

public class HomeSleepAty extends BaseActivity {

    /**
     * Passed as the page size in the only request made, with mPageIndex left at 0, so one call is
     * expected to return the whole list and no further page is fetched.
     */
    public static final int PAGE_SIZE = 999;
    private RecyclerView mRecyclerView;
    private SleepRvAdapter mAdapter;
    private List<GetVideoQuestionList.VideoListBean> mVideoList;
    private EnlightenPresenter mPresenter;
    private int mPageIndex;
    private MediaPlayerACS mPlayer;
    /**
     * Starts from the app-wide flag. When it is already true, initService does not bind, so
     * mPlayer is only set if conn receives a connection.
     */
    private boolean mIsBinded = App.sBindMusicService;
    private Intent mServiceIntent;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        initWindow();
        setContentView(R.layout.activity_bed_time_story);

        //绑定service
        initService();
        
        initView();
        initData();
    }

    private void initService() {
        mServiceIntent = new Intent(mContext, MusicService.class);
        if (!mIsBinded) {
            // Binding is asynchronous, so mPlayer stays null until onServiceConnected runs; every
            // later use must allow for null.
            bindService(mServiceIntent, conn, Context.BIND_AUTO_CREATE);
            mIsBinded = true;
        }
    }

    private ServiceConnection conn = new ServiceConnection() {

        @Override
        public void onServiceConnected(ComponentName name, IBinder service) {
            // The cast requires MusicService to return its MusicBinder from onBind.
            MusicService.MusicBinder binder = (MusicService.MusicBinder) service;
            mPlayer = binder.getPlayer();
        }

        @Override
        public void onServiceDisconnected(ComponentName name) {

        }
    };

    @Override
    protected void onDestroy() {
        //解除绑定
        unbindService(conn);
        super.onDestroy();
    }

    private void initWindow() {
        StatusBarUtil.setTransparent(this);
        StatusBarUtils.StatusBarLightMode(this);
    }

    @Override
    protected void distributeEvent(EventMsg msg) {
        switch (msg.getTag()) {
            case "SleepCurPlaying": //当前播放的position
                // The message carries a boxed Integer index; the cast unboxes it.
                int position = (int) msg.getMessage();
                setRvCurIndex(position);
                break;
            case "SleepInited":
                // Sends whatever mPlayer holds at this moment, which is null if the service has
                // not connected yet.
                RxBus.getInstance().post(new EventMsg<MediaPlayerACS>("PostMP",mPlayer));
                break;
        }
    }

    @Override
    protected void onPause() {
        super.onPause();
        if (mPlayer != null) mPlayer.pause();
    }

    private void initView() {
        mRecyclerView = (RecyclerView) findViewById(R.id.recyclerView);
        mRecyclerView.setLayoutManager(new LinearLayoutManager(mContext));
        mAdapter = new SleepRvAdapter(mContext);
        mRecyclerView.setAdapter(mAdapter);
    }

    private void setRvCurIndex(int position) {
        // Requires mVideoList, which is only assigned in onNext. Exactly one item becomes playing:
        // with 3 items and position 1 the flags are false, true, false, and an out-of-range
        // position clears them all.
        for (int i = 0; i < mVideoList.size(); i++) {
            mVideoList.get(i).setPlaying(i == position);
        }
        mAdapter.notifyDataSetChanged();
    }

    private void initData() {
        mPresenter = new EnlightenPresenter(mContext);
        // Callbacks run in this order: onStart shows the dialog, onNext fills the list, and
        // onComplete dismisses the dialog. onError dismisses it, shows a toast and closes the
        // screen.
        mPresenter.getGetVideoQuestionListBean(IndexAty.CATE_ID_SLEEP, mPageIndex, PAGE_SIZE, new NetObserver<GetVideoQuestionListBean>() {

            @Override
            public void onError(ExceptionHandle.ResponseThrowable e) {
                dismissProgressDialog();
                ToastUtils.show(getString(R.string.net_err));
                finish();
            }

            @Override
            protected void onStart() {
                showProgressDialog();
            }

            @Override
            public void onNext(GetVideoQuestionListBean questionListBean) {
                // Any non-zero code counts as failure, and the screen closes without showing a
                // list.
                if (questionListBean.getCode() != 0) {
                    ToastUtils.show("数据异常");
                    finish();
                    return;
                }
                mVideoList = new ArrayList<>();
                // Each response item is wrapped in the VideoListBean type that the adapter and
                // setRvCurIndex use.
                for (GetVideoQuestionListBean.DataBean.VideoListBean bean : questionListBean.getData().getVideoList()) {
                    mVideoList.add(new GetVideoQuestionList.VideoListBean(bean));
                }
                mAdapter.setData(mVideoList);
            }

            @Override
            public void onComplete() {
                dismissProgressDialog();
            }
        });
    }
}
