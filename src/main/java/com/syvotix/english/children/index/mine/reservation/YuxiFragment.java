/*
 * Shows one word card in a pager, with an image, the English text and its translation, and plays
 * the word's recording through a MediaPlayer. newInstance puts a page index and a VoiceListBean
 * into the arguments, onCreate reads them back, and onViewCreated creates the player and fills the
 * card. Pages coordinate playback through RxBus events handled in distributeEvent. When a page
 * starts a word it posts SET_PAUSE with its index so the other pages pause, SET_PAUSE_CARD pauses
 * every page, and PLAY_WORD starts only the page whose index matches. onDestroyView releases the
 * player.
 */
package com.syvotix.english.children.index.mine.reservation;

import android.annotation.SuppressLint;
import android.media.MediaPlayer;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;
import butterknife.Unbinder;

import com.syvotix.english.children.R;
import com.syvotix.english.children.app.App;
import com.syvotix.english.children.base.BaseFragment;
import com.syvotix.english.children.bean.EventMsg;
import com.syvotix.english.children.bean.token_version.GetVipUserPriView;
import com.syvotix.english.children.util.ImageUtils;
import com.syvotix.english.children.util.RxBus;
import com.syvotix.english.children.util.ToastUtils;
import com.syvotix.english.children.util.acs.UrlUtils;
import com.orhanobut.logger.Logger;

import java.io.IOException;

@SuppressLint("ValidFragment")
public class YuxiFragment extends BaseFragment {
    /**
     * TAG also serves as the arguments key under which the page index is stored.
     */
    private static final String TAG = "FragmentIndex";
    private int mFragmentIndex;
    private MediaPlayer mMediaPlayer;
    private String mVoiceUrl;
    @BindView(R.id.view_page_subject_img)
    ImageView mViewPageSubjectImg;
    @BindView(R.id.view_page_subject_en_word)
    TextView mViewPageSubjectEnWord;
    @BindView(R.id.view_page_subject_cn_word)
    TextView mViewPageSubjectCnWord;
    @BindView(R.id.view_page_subject_play)
    ImageView mPlayIv;
    private GetVipUserPriView.VoiceListBean mVoiceListBean;
    Unbinder unbinder;

    public YuxiFragment() {
    }

    /**
     * Putting the index and the bean into the arguments lets both survive recreation of the
     * fragment; onCreate reads them back.
     */
    public static YuxiFragment newInstance(int fragmentIndex, GetVipUserPriView.VoiceListBean voiceListBean) {
        Bundle args = new Bundle();
        args.putInt(TAG, fragmentIndex);
        args.putParcelable("voiceListBean", voiceListBean);
        YuxiFragment fragmentIndexP = new YuxiFragment();
        fragmentIndexP.setArguments(args);
        return fragmentIndexP;
    }

    /**
     * onCreate reads the index again from the arguments and replaces this value, so arguments must
     * still be supplied.
     */
    public YuxiFragment(int fragmentIndex) {
        this.mFragmentIndex = fragmentIndex;
    }

    @Override
    protected void distributeEvent(EventMsg event) {
        String tag = event.getTag();
        int type = event.getType();
        if ("SET_PAUSE".equals(tag)) {
            // SET_PAUSE carries the sender's index in its type. If page 2 posts type 2, pages 0, 1
            // and 3 pause and page 2 keeps playing.
            if (type != mFragmentIndex) {
                playerStop();
            }
        } else if ("SET_PAUSE_CARD".equals(tag)) {
            playerStop();
        } else if ("PLAY_WORD".equals(tag)) {
            // PLAY_WORD carries the target index in its message, unboxed from an Integer; any
            // other message type throws ClassCastException.
            int msgFragmentIndex = (int) event.getMessage();
            if (msgFragmentIndex == mFragmentIndex) {
                playWord();
            }
        }
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        mFragmentIndex = getArguments().getInt(TAG);
        // The bean is read with a plain get and a cast, so it comes back null if the key is
        // absent.
        mVoiceListBean = (GetVipUserPriView.VoiceListBean) getArguments().get("voiceListBean");
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.view_page_yuxi, container, false);
        unbinder = ButterKnife.bind(this, view);
        return view;
    }

    @Override
    public void onViewCreated(View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        mMediaPlayer = new MediaPlayer();
        // On completion the play icon is cleared through playerStop. The player is per view and is
        // released in onDestroyView.
        mMediaPlayer.setOnCompletionListener(mp -> playerStop());

        loadData();
    }

    @SuppressLint("SetTextI18n")
    private void loadData() {
        String imgUrl = UrlUtils.shouldResAddBaseUrl(mVoiceListBean.getImgUrl());
        // The voice URL is kept in a field because playWord needs it on later taps and events.
        mVoiceUrl = UrlUtils.shouldResAddBaseUrl(mVoiceListBean.getRecFile());
        // trim throws if recText or recTrans is null.
        String recText = mVoiceListBean.getRecText().trim();
        String recTrans = mVoiceListBean.getRecTrans().trim();

        ImageUtils.loadImage(getContext(), imgUrl, mViewPageSubjectImg);
        mViewPageSubjectEnWord.setText(recText + "");
        mViewPageSubjectCnWord.setText(recTrans + "");

        // Only page 0 plays on its own at creation, and only while the activity's static sAutoPlay
        // flag is set. Other pages start through PLAY_WORD events or taps.
        if (YuxiAty.sAutoPlay && mFragmentIndex == 0) {
            playWord();
        }

    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // unbinder stays null if onCreateView never ran.
        if (unbinder != null) {
            unbinder.unbind();
        }
        if (mMediaPlayer != null) {
            mMediaPlayer.release();
        }
    }

    @OnClick({R.id.view_page_subject_img, R.id.view_page_subject_play})
    public void onViewClicked(View view) {
        // Taps do nothing while the activity's static sRecording flag is set, so a word cannot
        // play over a recording.
        if (YuxiAty.sRecording) return;

        switch (view.getId()) {
            case R.id.view_page_subject_img:
            case R.id.view_page_subject_play:
                playWord();
                break;
        }
    }

    void playWord() {
        try {
            // Other pages are told to pause first. This page carries its own index in the event,
            // so it ignores it.
            RxBus.getInstance().post(new EventMsg<>("SET_PAUSE", mFragmentIndex, null));
            if (mMediaPlayer == null) return;

            // reset returns the player to idle, which a new data source needs whatever state it
            // was in.
            mMediaPlayer.reset();
            try {
                // The app proxy is given the original URL and returns the URL to play from.
                String proxyUrl = App.getProxy(getContext()).getProxyUrl(mVoiceUrl);
                mMediaPlayer.setDataSource(proxyUrl);
                // prepareAsync returns at once, and playerStart runs from the prepared listener
                // when loading finishes.
                mMediaPlayer.prepareAsync();
                mMediaPlayer.setOnPreparedListener(mp -> playerStart());
            } catch (IOException e) {
                // Only an IOException from setting the source shows a toast. The outer catch drops
                // any other exception silently.
                ToastUtils.show("播放出错, 请重试...");
                e.printStackTrace();
                Logger.e(e.getMessage());
            }
        } catch (Exception e) {
        }
    }

    private void playerStart() {
        // The view fields are null after unbind, hence the checks. The selected state marks the
        // icon as playing.
        if (mPlayIv != null) {
            mPlayIv.setSelected(true);
        }
        try {
            if (mMediaPlayer != null) {
                mMediaPlayer.start();
            }
        } catch (Exception e) {
            // If start fails, the icon goes back to its not-playing state.
            if (mPlayIv != null) {
                mPlayIv.setSelected(false);
            }
        }
    }

    private void playerStop() {
        if (mPlayIv != null) {
            mPlayIv.setSelected(false);
        }
        try {
            // The player is paused only while it is playing. Any exception from isPlaying or pause
            // in an invalid player state is swallowed.
            if (mMediaPlayer != null && mMediaPlayer.isPlaying()) {
                mMediaPlayer.pause();
            }
        } catch (Exception e) {
        }
    }
}
