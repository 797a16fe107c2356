/*
 * Shows one word card: an image, the English word and its translation, and an example sentence
 * with its translation. One MediaPlayer plays either the word recording or the sentence recording.
 * Both play paths reset that same player, so starting one replaces whatever was playing. Both also
 * post SET_PAUSE with this card's index, so other cards pause. Incoming RxBus events pause this
 * card, or, for PLAY_WORD with a matching index, start its word audio. The index and bean come
 * from the arguments built by newInstance and read in onCreate, and loadData needs both before it
 * fills the views.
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
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;
import butterknife.Unbinder;

import com.syvotix.english.children.R;
import com.syvotix.english.children.app.App;
import com.syvotix.english.children.bean.EventMsg;
import com.syvotix.english.children.bean.GetVoiceQuestionListBean;
import com.syvotix.english.children.ui.activity.HomeDC_PlayAty;
import com.syvotix.english.children.util.ImageUtils;
import com.syvotix.english.children.util.RxBus;
import com.syvotix.english.children.util.ToastUtils;
import com.orhanobut.logger.Logger;

import java.io.IOException;

/**
 * Lint's ValidFragment check is suppressed because of the extra index constructor; the system
 * recreates fragments through the no-argument one.
 */
@SuppressLint("ValidFragment")
public class DC_Fragment extends BaseFragment {

    private static final String TAG = "FragmentIndex";
    /**
     * These fields are filled when onCreateView binds the layout and are null again after unbind.
     */
    @BindView(R.id.view_page_subject_cn_sentence) TextView mViewPageSubjectCnSentence;
    @BindView(R.id.view_page_subject_cn_word) TextView mViewPageSubjectCnWord;
    @BindView(R.id.view_page_subject_en_sentence) TextView mViewPageSubjectEnSentence;
    @BindView(R.id.view_page_subject_en_word) TextView mViewPageSubjectEnWord;
    @BindView(R.id.view_page_subject_img) ImageView mViewPageSubjectImg;
    @BindView(R.id.view_page_subject_sentence_play) ImageView mViewPageSubjectSentencePlay;
    Unbinder unbinder;
    private int mFragmentIndex;
    private GetVoiceQuestionListBean.DataBean.VoiceListBean mVoiceListBean;
    /**
     * Only this icon shows the playing state, for word and sentence audio alike.
     */
    @BindView(R.id.view_page_subject_play) ImageView mPlayIv;
    /**
     * Built in loadData; playWord uses the word URL and playSentence uses the sentence URL.
     */
    private String mVoiceWordUrl;
    private String mVoiceSentenceUrl;
    private MediaPlayer mMediaPlayer;

    /**
     * Sets only the index, which onCreate overwrites from the arguments.
     */
    public DC_Fragment(int fragmentIndex) {
        mFragmentIndex = fragmentIndex;
    }

    public DC_Fragment() {
    }

    /**
     * Stores index and bean in the arguments bundle so they survive recreation and reach onCreate.
     */
    public static DC_Fragment newInstance(int index, GetVoiceQuestionListBean.DataBean.VoiceListBean voiceListBean) {
        Bundle args = new Bundle();
        args.putInt(TAG, index);
        args.putParcelable("voiceListBean", voiceListBean);
        DC_Fragment fragment = new DC_Fragment();
        fragment.setArguments(args);
        return fragment;
    }

    /**
     * 分发事件
     */
    @Override
    protected void distributeEvent(final EventMsg event) {
        final String msgTag = event.getTag();
        // The type is the sender's index, so a card ignores SET_PAUSE it posted itself and pauses
        // for any other card's.
        final int msgCode = event.getType();
        if ("SET_PAUSE".equals(msgTag)) {
            if (msgCode != mFragmentIndex)
                playerStop();
        } else if ("SET_PAUSE_CARD".equals(msgTag)) {
            playerStop();
        } else if ("PLAY_WORD".equals(msgTag)) {
            // The payload must be an Integer index, because unboxing a different type throws.
            final int requestCode = (int) event.getMessage();
            if (requestCode == mFragmentIndex)
                playWord();
        }
    }


    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Replaces any constructor-supplied index with the one stored by newInstance.
        mFragmentIndex = getArguments().getInt(TAG);
        mVoiceListBean = (GetVoiceQuestionListBean.DataBean.VoiceListBean) getArguments().get("voiceListBean");
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        final View view = inflater.inflate(R.layout.view_page_subject, container, false);
        unbinder = ButterKnife.bind(this, view);
        return view;
    }

    @Override
    public void onViewCreated(View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        mMediaPlayer = new MediaPlayer();
        // Completion goes through playerStop so the play icon clears when a clip finishes.
        mMediaPlayer.setOnCompletionListener(player -> playerStop());
        loadData();
    }

    /**
     * 加载数据
     */
    @SuppressLint("SetTextI18n")
    private void loadData() {
        final String imgUrl = "http://cdn.example" + mVoiceListBean.getImgUrl();
        // Each audio and image URL is the bean's relative path with the same host prefix.
        mVoiceWordUrl = "http://cdn.example" + mVoiceListBean.getRecWordFile();

        // Texts are trimmed so surrounding whitespace in the data is not displayed.
        final String voiceText = mVoiceListBean.getRecWordText().trim();
        final String voiceTrans = mVoiceListBean.getRecWordTrans().trim();

        mVoiceSentenceUrl = "http://cdn.example" + mVoiceListBean.getRecFile();

        final String sentenceEn = mVoiceListBean.getRecMatchText().trim();
        final String sentenceCh = mVoiceListBean.getRecTranslation().trim();

        ImageUtils.loadImage(getContext(), imgUrl, mViewPageSubjectImg);
        mViewPageSubjectEnWord.setText(voiceText + "");
        mViewPageSubjectCnWord.setText(voiceTrans + "");

        // Only the word recording auto-plays, and only on the card with index 0 when the host flag
        // is set.
        if (HomeDC_PlayAty.sAutoPlay && mFragmentIndex == 0)
            playWord();

        mViewPageSubjectEnSentence.setText(sentenceEn + "");
        mViewPageSubjectCnSentence.setText(sentenceCh + "");


    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        if (unbinder != null) {
            unbinder.unbind();
        }
        if (mMediaPlayer != null) {
            // The next onViewCreated builds a new player, so this one is not reused.
            mMediaPlayer.release();
        }
    }

    @OnClick({R.id.view_page_subject_img, R.id.view_page_subject_sentence_play, R.id.view_page_subject_play})
    public void onViewClicked(View view) {
        // The recording check sits here, so it blocks taps on all three views; PLAY_WORD events
        // and auto-play call playWord directly and bypass it.
        if (HomeDC_PlayAty.sRecording)
            return;

        switch (view.getId()) {
            case R.id.view_page_subject_img:
            // The image and the word icon both play the word recording.
            case R.id.view_page_subject_play:
                playWord();
                break;
            case R.id.view_page_subject_sentence_play:
                playSentence();
                break;
        }
    }

    /**
     * 播放句例
     */
    void playSentence() {
        try {
            // The same pause broadcast as playWord, so playing the sentence also silences other
            // cards.
            RxBus.getInstance().post(new EventMsg<>("SET_PAUSE", mFragmentIndex, null));
            if (mMediaPlayer == null)
                return;

            // Because word and sentence share this player, the reset also cuts off a word
            // recording this card was playing.
            mMediaPlayer.reset();
            try {
                String proxyUrl = App.getProxy(getContext()).getProxyUrl(mVoiceSentenceUrl);
                mMediaPlayer.setDataSource(proxyUrl);
                mMediaPlayer.prepareAsync();
                // Playback starts only once asynchronous preparation completes.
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
     * 播放单词
     */
    void playWord() {
        try {
            // Other cards pause before this card starts loading the word audio.
            RxBus.getInstance().post(new EventMsg<>("SET_PAUSE", mFragmentIndex, null));
            if (mMediaPlayer == null)
                return;

            mMediaPlayer.reset();
            try {
                // The word URL is served through the app's proxy.
                String proxyUrl = App.getProxy(getContext()).getProxyUrl(mVoiceWordUrl);
                mMediaPlayer.setDataSource(proxyUrl);
                mMediaPlayer.prepareAsync();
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
        // mPlayIv is marked as playing even when the sentence is playing, and it is reset if start
        // throws.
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

    private void playerStop() {
        if (mPlayIv != null)
            mPlayIv.setSelected(false);
        try {
            // The player is only paused when it is playing; the next play call resets it.
            if (mMediaPlayer != null && mMediaPlayer.isPlaying())
                mMediaPlayer.pause();
        } catch (Exception e) {

        }
    }
}
