/*
 * Shows the sleep-story list. On creation it binds to the music service to get a player, sets up
 * the list view, and asks the presenter for the whole sleep category in one request. Bus events
 * tie the screen to playback: a "SleepInited" event is answered by posting the player back, and a
 * "SleepCurPlaying" index marks that row as playing. Pausing the activity pauses the player, and
 * backing out logs the current story as not finished.
 */
package com.syvotix.english.children.index.home.sleep_story;

import android.content.ComponentName;
import android.content.Intent;
import android.content.ServiceConnection;
import android.os.Bundle;
import android.os.IBinder;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;

import com.syvotix.english.children.R;
import com.syvotix.english.children.app.App;
import com.syvotix.english.children.base.BaseActivity;
import com.syvotix.english.children.bean.EventMsg;
import com.syvotix.english.children.bean.token_version.BaseBean;
import com.syvotix.english.children.bean.token_version.GetVideoQuestionList;
import com.syvotix.english.children.index.IndexAty;
import com.syvotix.english.children.media.MediaPlayerACS;
import com.syvotix.english.children.net.ExceptionHandle;
import com.syvotix.english.children.net.NetObserver;
import com.syvotix.english.children.service.MusicService;
import com.syvotix.english.children.ui.adapter.SleepRvAdapter;
import com.syvotix.english.children.util.RxBus;
import com.syvotix.english.children.util.ToastUtils;
import com.syvotix.english.children.util.sdk3rd.AnalysisUtils;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class SleepStoryAty extends BaseActivity<SleepStoryPresenter> implements SleepStoryView {


    /**
     * mPageIndex is never assigned, so it stays 0, and the single request in initData asks for
     * page 0 with up to 999 items.
     */
    public static final int PAGE_SIZE = 999;
    private int mPageIndex;

    private RecyclerView mRecyclerView;
    private SleepRvAdapter mAdapter;
    private Intent mServiceIntent;
    /**
     * Starts from the app-wide flag; if that is already true, initService skips bindService and
     * the player is not set here.
     */
    private boolean mIsBinded = App.sBindMusicService;
    private MediaPlayerACS mPlayer;
    private List<GetVideoQuestionList.VideoListBean> mVideoList;
    /**
     * -1 means no track has been reported yet, and the range check in onBackPressed then skips the
     * analytics event.
     */
    private int index = -1;

    private ServiceConnection conn = new ServiceConnection() {
        @Override
        public void onServiceConnected(ComponentName name, IBinder service) {
            // mPlayer stays null until this callback runs, which is why onPause checks it before
            // pausing.
            mPlayer = ((MusicService.MusicBinder) service).getPlayer();
        }

        @Override
        public void onServiceDisconnected(ComponentName name) {

        }
    };


    @Override
    protected SleepStoryPresenter createPresenter() {
        return new SleepStoryPresenter(this);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_bed_time_story);
        initService();
        initView();
        initData();
    }

    private void initService() {
        mServiceIntent = new Intent(mContext, MusicService.class);
        if (!mIsBinded) {
            bindService(mServiceIntent, conn, BIND_AUTO_CREATE);
            mIsBinded = true;
        }
    }

    @Override
    protected boolean initImmersion() {
        return true;
    }

    @Override
    protected void onDestroy() {
        unbindService(conn);
        super.onDestroy();
    }

    @Override
    public void onBackPressed() {
        super.onBackPressed();
        // mVideoList is null until the network reply arrives, and index is -1 until a playing
        // event, so both are checked before reading the title.
        if (mVideoList != null && index < mVideoList.size() && index >= 0) {
            Map<String, Object> analyticsParams = new HashMap<>();
            analyticsParams.put("story", mVideoList.get(index).getTitle() + "");
            analyticsParams.put("is_finished_display", false);
            AnalysisUtils.getInstance().addAnalysisEventNew(getActivity(), "finish_audio", analyticsParams);
        }
    }

    @Override
    protected void distributeEvent(EventMsg msg) {
        switch (msg.getTag()) {
            case "SleepInited":
                // Hands the bound player to whoever listens for "PostMP" so it can drive playback.
                RxBus.getInstance().post(new EventMsg<>("PostMP", mPlayer));
                break;
            case "SleepCurPlaying":
                // The event message carries the playing position, which is unboxed to an int here.
                index = (int) msg.getMessage();
                setRvCurIndex(index);
                break;
            default:
                break;
        }
    }

    @Override
    protected void onPause() {
        super.onPause();
        if (mPlayer != null) {
            mPlayer.pause();
        }
    }

    private void initView() {
        mRecyclerView = (RecyclerView) findViewById(R.id.recyclerView);
        mRecyclerView.setLayoutManager(new LinearLayoutManager(mContext));
        mAdapter = new SleepRvAdapter(mContext);
        mRecyclerView.setAdapter(mAdapter);
    }

    /**
     * Sets the flag on every item, so only the one at index is true: with index 2 in five items
     * only item 2 plays, and an index out of range clears them all. mVideoList must already be
     * loaded.
     */
    private void setRvCurIndex(int index) {
        for (int i = 0; i < mVideoList.size(); i++) {
            mVideoList.get(i).setPlaying(i == index);
        }
        mAdapter.notifyDataSetChanged();
    }

    private void initData() {
        // onStart shows the progress dialog; an error dismisses it, shows a toast and closes the
        // screen; onComplete dismisses it after a normal reply.
        mPresenter.getGetVideoQuestionListBean(IndexAty.CATE_ID_SLEEP, mPageIndex, PAGE_SIZE, new NetObserver<BaseBean<GetVideoQuestionList>>() {

            @Override
            public void onError(ExceptionHandle.ResponseException e) {
                dismissProgressDialog();
                ToastUtils.show(getString(R.string.net_err_toast));
                finish();
            }

            @Override
            protected void onStart() {
                showProgressDialog();
            }


            @Override
            public void onNext(BaseBean<GetVideoQuestionList> bean) {
                // A nonzero error code counts as failure, so the screen closes without loading
                // data.
                if (bean.getErrorCode() != 0) {
                    ToastUtils.show("数据异常");
                    finish();
                    return;
                }
                // Kept in the field because setRvCurIndex and onBackPressed read the list later.
                mVideoList = bean.getBody().getVideoList();
                mAdapter.setData(mVideoList);
            }

            @Override
            public void onComplete() {
                dismissProgressDialog();
            }


        });
    }

}
