/*
 * Shows one of several indexed letter pages: it loads the page image, and it plays that page's
 * sound through a MediaPlayer owned by the page. The page index and the data bean come from the
 * arguments bundle. Pages coordinate over RxBus. Before playing, a page posts SET_PAUSE with its
 * own index, and every other page that receives it pauses. The host can post SET_PAUSE_CARD to
 * pause every page, or PLAY_WORD with an index to make that one page play. The player exists from
 * onViewCreated until onDestroyView.
 */
package com.syvotix.english.children.ui.fragment;

import android.annotation.SuppressLint;
import android.media.MediaPlayer;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;
import butterknife.Unbinder;

import com.syvotix.english.children.R;
import com.syvotix.english.children.app.App;
import com.syvotix.english.children.bean.EventMsg;
import com.syvotix.english.children.bean.GetVoiceQuestionListBean;
import com.syvotix.english.children.ui.activity.HomeABC_PlayAty;
import com.syvotix.english.children.util.ImageUtils;
import com.syvotix.english.children.util.RxBus;
import com.syvotix.english.children.util.ToastUtils;
import com.orhanobut.logger.Logger;

import java.io.IOException;

/**
 * Lint's ValidFragment check is suppressed because the class also declares a constructor taking an
 * index, while the system recreates fragments through the no-argument constructor.
 */
@SuppressLint("ValidFragment")
public class ABC_Fragment extends BaseFragment {

    /**
     * Bundle key for the page index; the bean is stored under its own literal key.
     */
    private static final String TAG = "FragmentIndex";
    @BindView(R.id.page_abc_iv) ImageView mPageAbcIv;
    Unbinder unbinder;
    /**
     * Position of this page, compared against event payloads and used to decide auto-play.
     */
    private int mFragmentIndex;
    @BindView(R.id.page_abc_play_iv) ImageView mPlayIv;
    private GetVoiceQuestionListBean.DataBean.VoiceListBean mVoiceListBean;
    private String mVoiceUrl;
    /**
     * A fresh player is created for each view lifetime and released when the view is destroyed.
     */
    private MediaPlayer mMediaPlayer;

    /**
     * Index and bean go into the arguments bundle, which survives fragment recreation, and
     * onCreate reads both back.
     */
    public static ABC_Fragment newInstance(int index, GetVoiceQuestionListBean.DataBean.VoiceListBean voiceListBean) {
        Bundle args = new Bundle();
        args.putInt(TAG, index);
        args.putParcelable("voiceListBean", voiceListBean);
        ABC_Fragment fragment = new ABC_Fragment();
        fragment.setArguments(args);
        return fragment;
    }

    public ABC_Fragment() {
    }

    /**
     * Sets only the index, and onCreate then replaces it with the value from the arguments.
     */
    public ABC_Fragment(int fragmentIndex) {
        mFragmentIndex = fragmentIndex;
    }

    /**
     * 分发事件
     */
    @Override
    protected void distributeEvent(final EventMsg event) {
        // The type carries the index of the page that sent the event. Example: page 2 posts
        // SET_PAUSE with 2, so pages 0 and 1 pause, while page 2 sees its own index and keeps
        // playing.
        final String msgTag = event.getTag();
        final int msgCode = event.getType();
        if ("SET_PAUSE".equals(msgTag)) {
            if (msgCode != mFragmentIndex)
                playerStop();
        } else if ("SET_PAUSE_CARD".equals(msgTag)) {
            playerStop();
        } else if ("PLAY_WORD".equals(msgTag)) {
            // The message must be an Integer index, because the cast unboxes it and another
            // payload type would throw.
            final int requestCode = (int) event.getMessage();
            if (requestCode == mFragmentIndex)
                playWord();
        }
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        mFragmentIndex = getArguments().getInt(TAG);
        mVoiceListBean = (GetVoiceQuestionListBean.DataBean.VoiceListBean) getArguments().get("voiceListBean");
    }

    @Nullable
    @Override
    public View onCreateView(final LayoutInflater inflater, @Nullable final ViewGroup container, @Nullable Bundle savedInstanceState) {
        final View view = inflater.inflate(R.layout.view_page_abc, container, false);
        unbinder = ButterKnife.bind(this, view);
        return view;
    }

    @Override
    public void onViewCreated(View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        mMediaPlayer = new MediaPlayer();
        // Routing completion through playerStop clears the play icon when the clip ends on its
        // own.
        mMediaPlayer.setOnCompletionListener(player -> playerStop());
        loadData();
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        if (unbinder != null) {
            unbinder.unbind();
        }

        if (mMediaPlayer != null) {
            // A new player is built in the next onViewCreated, so this one is not reused.
            mMediaPlayer.release();
        }
    }

    @OnClick({R.id.page_abc_iv, R.id.page_abc_play_iv})
    public void onViewClicked(View view) {
        switch (view.getId()) {
            case R.id.page_abc_iv:
            case R.id.page_abc_play_iv:
                playWord();
                break;
        }
    }

    /**
     * 播放单词
     */
    void playWord() {
        try {
            // Nothing plays while the host activity reports that it is recording.
            if (HomeABC_PlayAty.sRecording)
                return;

            // The pause broadcast goes out first, so the other pages stop before this one begins
            // loading.
            RxBus.getInstance().post(new EventMsg<>("SET_PAUSE", mFragmentIndex, null));
            if (mMediaPlayer == null)
                return;

            // reset returns the player to the idle state that setDataSource requires, whether the
            // player was playing, paused or finished.
            mMediaPlayer.reset();
            try {
                // The remote URL is passed through the app's proxy, and the player receives the
                // proxy address.
                String proxyUrl = App.getProxy(getContext()).getProxyUrl(mVoiceUrl);
                mMediaPlayer.setDataSource(proxyUrl);
                mMediaPlayer.prepareAsync();
                // Preparation runs in the background, and playback starts only in the prepared
                // callback through playerStart.
                mMediaPlayer.setOnPreparedListener(player -> playerStart());
            } catch (IOException e) {
                ToastUtils.show("播放出错, 请重试...");
                e.printStackTrace();
                Logger.e(e.getMessage());
            }
        } catch(Exception e) {
        }
    }

    /**
     * 开始播放
     */
    private void playerStart() {
        // The play icon's selected state is the playing indicator; it is set before start and
        // undone if start throws.
        if (mPlayIv != null)
            mPlayIv.setSelected(true);
        try {
            if (mMediaPlayer != null)
                mMediaPlayer.start();
        } catch (Exception e) {
            if (mPlayIv != null)
                mPlayIv.setSelected(false);
        }
    }

    /**
     * 停止播放
     */
    private void playerStop() {
        if (mPlayIv != null)
            mPlayIv.setSelected(false);
        try {
            // Pausing keeps the source loaded, and the next play call resets the player anyway.
            if (mMediaPlayer != null && mMediaPlayer.isPlaying())
                mMediaPlayer.pause();
        } catch (Exception e) {

        }
    }

    /**
     * 加载数据
     */
    private void loadData() {
        // Both resource URLs are built by prefixing the bean's relative paths with the same host
        // string.
        final String imageUrl = "http://cdn.example" + mVoiceListBean.getImgUrl();
        mVoiceUrl = "http://cdn.example" + mVoiceListBean.getRecFile();
        ImageUtils.loadImage(getContext(), imageUrl, mPageAbcIv);
        // Auto-play fires only on the page with index 0 and only when the host's flag is set;
        // other pages play on a click or on a PLAY_WORD event.
        if (HomeABC_PlayAty.sAutoPlay && mFragmentIndex == 0)
            playWord();
    }
}
