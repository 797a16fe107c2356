/*
 * Plays a list of sleep-story audio tracks passed in the intent, with a blurred background, a
 * seekbar showing elapsed and total time, and subtitles converted from SRT into scrolling lyric
 * rows. onCreate reads the list and start index, shows a progress dialog and posts "SleepInited".
 * Playback only begins after a "PostMP" event delivers the MediaPlayerACS, which runs initView and
 * then playByPos. playByPos loads the audio through a proxy URL and reads or downloads the
 * subtitle file, and the play checkbox's listener is what starts or pauses the player once it is
 * prepared. A 100 ms timer copies the player position into the seekbar, which in turn moves the
 * lyric view.
 */
package com.syvotix.english.children.index.home.sleep_story;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v7.widget.AppCompatCheckBox;
import android.support.v7.widget.AppCompatSeekBar;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.Gravity;
import android.view.View;
import android.widget.CheckBox;
import android.widget.ImageView;
import android.widget.SeekBar;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.syvotix.english.children.R;
import com.syvotix.english.children.app.App;
import com.syvotix.english.children.app.Constants;
import com.syvotix.english.children.base.BaseActivity;
import com.syvotix.english.children.bean.EventMsg;
import com.syvotix.english.children.bean.token_version.GetVideoQuestionList;
import com.syvotix.english.children.media.MediaPlayerACS;
import com.syvotix.english.children.net.Callback;
import com.syvotix.english.children.subtitle.lrc.LrcRow;
import com.syvotix.english.children.subtitle.lrc.LrcView;
import com.syvotix.english.children.subtitle.lrc.SrtList2LrcList;
import com.syvotix.english.children.subtitle.srt.SubtitleUtils;
import com.syvotix.english.children.subtitle.srt.SubtitlesModel;
import com.syvotix.english.children.ui.adapter.SleepPopRvAdapter;
import com.syvotix.english.children.ui.decoration.SleepPopRvDecoration;
import com.syvotix.english.children.ui.view.CustomPopupWindow;
import com.syvotix.english.children.util.CommonUtils;
import com.syvotix.english.children.util.ImageUtils;
import com.syvotix.english.children.util.RxBus;
import com.syvotix.english.children.util.RxUtils;
import com.syvotix.english.children.util.SPUtils;
import com.syvotix.english.children.util.TimeUtils;
import com.syvotix.english.children.util.ToastUtils;
import com.syvotix.english.children.util.acs.UrlUtils;
import com.syvotix.english.children.util.sdk3rd.AnalysisUtils;
import com.orhanobut.logger.Logger;
import com.trello.rxlifecycle2.android.ActivityEvent;

import io.reactivex.Observable;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.disposables.Disposable;
import io.reactivex.schedulers.Schedulers;

import java.io.File;
import java.io.IOException;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.TimeUnit;

public class SleepStoryDetailAty extends BaseActivity<SleepStoryDetailPresenter> implements SleepStoryDetailView {
    @BindView(R.id.sleep_bg_iv)
    ImageView mBgIv;
    @BindView(R.id.sleep_play_back_iv)
    ImageView mBackIv;
    @BindView(R.id.sleep_play_title_tv)
    TextView mTitleTv;
    @BindView(R.id.sleep_play_lrc_view)
    LrcView mLrcView;
    @BindView(R.id.sleep_play_time_progress_tv)
    TextView mTimeProgressTv;
    @BindView(R.id.sleep_play_seekbar)
    AppCompatSeekBar mSeekbar;
    @BindView(R.id.sleep_play_time_total_tv)
    TextView mTimeTotalTv;
    @BindView(R.id.sleep_play_mode_cb)
    AppCompatCheckBox mModeCb;
    @BindView(R.id.sleep_play_play_cb)
    AppCompatCheckBox mPlayCb;
    @BindView(R.id.sleep_play_pre)
    ImageView mPreView;
    @BindView(R.id.sleep_play_next)
    ImageView mNextView;
    @BindView(R.id.sleep_play_menu_iv)
    ImageView mMenuIv;
    /**
     * Set when the user leaves with back, so onPause leaves playback alone; onResume clears it.
     */
    private boolean isClickBack = false;
    private List<GetVideoQuestionList.VideoListBean> mList;
    private int mPosition;
    /**
     * mVioceLoaded gates loadSrtFile, so subtitles are applied only after an audio source has been
     * set.
     */
    private boolean mVioceLoaded, mSrtLoaded;
    private String mVoicePath, mSrtPath;
    private RecyclerView mPopRv;
    /**
     * isPrepared is false from reset until onPrepared and gates the play checkbox, the timer and
     * the completion handler. mIsPause is true while paused for any reason other than back, and
     * blocks track switching and subtitle loading.
     */
    private boolean isPrepared, mIsPause;
    private MediaPlayerACS mPlayer;
    private List<LrcRow> mLrcRowList;
    /**
     * Progress timer; each initTimmer call disposes the old one before creating a new one.
     */
    private Disposable mTimmer;
    /**
     * True from initAllProgress until the new track is loaded, so the timer does not overwrite the
     * zeroed progress.
     */
    private boolean mUser2Change;
    /**
     * Loop mode, persisted in SharedPreferences under PLAY_MODE (default false).
     */
    private boolean mIsLoop;
    private SleepPopRvAdapter mRvAdapter;
    private CustomPopupWindow mPop;
    public static final boolean BACKGROUND_PLAY = false;
    /**
     * Passed as the play flag when a track should start as soon as it is prepared.
     */
    public static final boolean AUTO_PLAY = true;

    public static final String PLAY_MODE = "PLAY_MODE";

    /**
     * 播放状态
     */
    private enum Status {
        /**
         * Pre and Next step mPosition with wrap-around; Cur replays or switches to the index
         * already in mPosition.
         */
        Pre, Cur, Next
    }

    private String title;

    @Override
    protected boolean initImmersion() {
        return true;
    }

    @Override
    protected SleepStoryDetailPresenter createPresenter() {
        return new SleepStoryDetailPresenter(this);
    }

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.aty_sleep);
        ButterKnife.bind(this);
        getPreAtyData();
        // getPreAtyData calls finish() when the intent data is missing.
        if (isFinishing()) return;//数据异常时已关闭界面
        showProgressDialog();
        // The player setup waits for the "PostMP" event handled in distributeEvent.
        RxBus.getInstance().post(new EventMsg<>("SleepInited", null));
        changeCurBg();
    }

    /**
     * 按位置播放
     *
     * @param position
     * @param play
     */
    @SuppressLint("SetTextI18n")
    private void playByPos(int position, boolean play) {
        // Announces the index, sets the title, loads the audio, then loads the subtitle from cache
        // or the network.
        RxBus.getInstance().post(new EventMsg<>("SleepCurPlaying", position));
        String url =
                UrlUtils.shouldResAddBaseUrl(mList.get(position).getVideoUrl());
        String srtUrl =
                UrlUtils.shouldResAddBaseUrl(mList.get(position).getSrtUrl());
        title = mList.get(position).getTitle();
        mTitleTv.setText(title == null ? "" : title.trim() + "");
        // The same URL makes setPlayData reuse the prepared source, so it is paused first and then
        // restarted from the play flag.
        if (url.equals(mPlayer.getTag())) {//如果重播当前的
            mPlayer.pause();//针对先播放当前的，然后再track到当前的。
        }
        // An IOException from setting the data source is only printed; the controls stay as they
        // are.
        try {
            loadVoiceFormUrl(url, play);//加载当前歌曲
        } catch (IOException e) {
            e.printStackTrace();
        }
        //加载歌词
        File file = new File(Constants.SRT_DIR, CommonUtils.getNameFromUrl(srtUrl));
        mSrtPath = file.getAbsolutePath();
        if (file.exists()) {
            loadSrtFile();
        } else {
            mPresenter.download(srtUrl, file.getParent(), file.getName(), new Callback() {
                @Override
                public void onError(Throwable e) {
                    ToastUtils.show("字幕下载失败");
                }

                @Override
                public void onCompleted() {
                    // loadSrtFile re-checks the pause and destroyed state, because the download
                    // can finish after the activity has left.
                    loadSrtFile();
                }
            });
        }
    }

    /**
     * 播放状态
     *
     * @param status
     */
    private void playByStatus(Status status) {
        // Switching is ignored while the activity is paused and when the list is empty.
        if (mIsPause) return;//后台不响应
        if (mList == null || mList.size() == 0) return;
        //切换歌曲的时候，拿上一首的播放状态，赋予新歌
        boolean playing = mPlayer.isPlaying() || mPlayCb.isChecked();
        if (mPlayCb.isChecked() || playing) {
            musicAction(false);
        }
        initAllProgress();
        // Example with 3 tracks: at 0, Pre gives -1 and wraps to 2; at 2, Next gives 3 and wraps
        // to 0.
        switch (status) {
            case Pre:
                mPosition--;
                if (mPosition < 0)
                    mPosition = mList.size() - 1;
                break;
            case Cur:
                break;
            case Next:
                mPosition++;
                if (mPosition >= mList.size())
                    mPosition = 0;
                break;
        }
        playByPos(mPosition, playing);
    }

    /**
     * 自动播放下一首
     */
    private void playAutoEnd2Next() {
        // Runs on completion when not looping; the next track always autoplays, whatever the
        // checkbox state was.
        if (mList == null || mList.size() == 0) return;
        if (mPlayCb.isChecked()) musicAction(false);
        initAllProgress();
        mPosition++;
        if (mPosition >= mList.size()) mPosition = 0;
        playByPos(mPosition, AUTO_PLAY);
        Map<String, Object> map = new HashMap<>();
        // playByPos has already set title to the next track's title by this point.
        map.put("story", "" + title);
        map.put("is_finished_display", true);
        AnalysisUtils.getInstance().addAnalysisEventNew(getActivity(), "finish_audio", map);
    }

    /**
     * 设置播放数据
     */
    @SuppressLint("SetTextI18n")
    private void setPlayData(String url, boolean play) throws IOException {
        // The player's tag holds the raw URL, not the proxy URL, so later comparisons use the
        // unproxied address.
        if (url == null) return;
        if (!url.equals(mPlayer.getTag())) {
            mPlayer.reset();
            String proxyUrl = App.getProxy(mContext).getProxyUrl(url);
            mPlayer.setDataSource(proxyUrl);
            mPlayer.setTag(url);
            // The play checkbox stays disabled until onPrepared, so the user cannot start a source
            // that is still preparing.
            isPrepared = false;
            noCanClick();
            mPlayer.prepareAsync();
            mPlayer.setOnPreparedListener(mp -> {
                        isPrepared = true;
                        int duration = mPlayer.getDuration();
                        // The seekbar max is the duration in ms, so seekbar progress, lyric
                        // positions and seekTo all use milliseconds.
                        mSeekbar.setMax(duration);
                        mTimeTotalTv.setText(TimeUtils.ms2mmss(duration));
                        musicAction(play);
                        canClick();
                        Map<String, Object> map = new HashMap<>();
                        map.put("story", "" + title);
                        AnalysisUtils.getInstance().addAnalysisEventNew(getActivity(), "start_audio", map);
                    }
            );
        } else {
            // Same source as before: no re-prepare; the duration is read from the existing player.
            isPrepared = true;
            int duration = mPlayer.getDuration();
            mSeekbar.setMax(duration);
            mTimeTotalTv.setText(TimeUtils.ms2mmss(duration));
            musicAction(play);
            canClick();
        }
        // The background and timer are refreshed on every call, whether the source is new or
        // reused.
        changeCurBg();
        initTimmer();
    }

    /**
     * 切换背景
     */
    private void changeCurBg() {
        String imgUrl = UrlUtils.shouldResAddBaseUrl(mList.get(mPosition).getImgUrl());
        // Skipped once the activity is destroyed, because the image load would target dead views.
        if (mContext == null || isDestroyed()) return;
        ImageUtils.loadBlurImage(mContext, imgUrl, 5, 5, mBgIv);
    }

    private void initTimmer() {
        RxUtils.dispose(mTimmer);
        // Ticks every 100 ms on the main thread and stops on DESTROY. Setting progress here fires
        // onProgressChanged with fromUser false, which moves the lyrics without seeking the
        // player.
        mTimmer = Observable.interval(100, 100, TimeUnit.MILLISECONDS)//
                .subscribeOn(Schedulers.io())//
                .observeOn(AndroidSchedulers.mainThread())//
                .compose(getActivity().bindUntilEvent(ActivityEvent.DESTROY))//
                .subscribe(tick -> {
                    if (!isPrepared) return;
                    try {
                        if (mPlayer != null && mPlayer.isPlaying()) {
                            if (!mUser2Change) {
                                int curPostion = mPlayer.getCurrentPosition();
                                mSeekbar.setProgress(curPostion);
                                mTimeProgressTv.setText(TimeUtils.ms2mmss(curPostion));
                            }
                        }
                    } catch (Exception e) {
                    }
                });
    }

    /**
     * 加载字幕文件
     */
    private void loadSrtFile() {
        // Reached both from loadVoiceFormUrl and from the download callback.
        if (mIsPause) return;//后台不响应
        if (mContext == null || isDestroyed()) return;
        if (mVioceLoaded) setLrcView(mSrtPath);
    }

    /**
     * 加载url的音乐
     *
     * @throws IOException
     */
    private void loadVoiceFormUrl(String url, boolean play) throws IOException {
        // Order: set the source, mark audio loaded, let the timer update again, apply subtitles,
        // then highlight the row in the list.
        setPlayData(url, play);
        mVioceLoaded = true;
        mUser2Change = false;
        loadSrtFile();
        updateRvByPos(mPosition);
    }


    @Override
    protected void distributeEvent(EventMsg msg) {
        // PostMP carries the player; before this event mPlayer is null, so initView and playByPos
        // must wait for it.
        switch (msg.getTag()) {
            case "PostMP":
                mPlayer = (MediaPlayerACS) msg.getMessage();
                dismissProgressDialog();
                initView();
                playByPos(mPosition, AUTO_PLAY);
                break;
        }
    }

    private void getPreAtyData() {
        // The "mList" and "position" extras are required; -1 is the default that marks a missing
        // position.
        mList = getIntent().getParcelableArrayListExtra("mList");
        mPosition = getIntent().getIntExtra("position", -1);
        if (mPosition == -1 || mList == null) {
            ToastUtils.show("数据异常,请重试~");
            finish();
        }
    }

    @Override
    protected void onPause() {
        super.onPause();
        // Leaving by any route other than back pauses playback and blocks track changes until
        // onResume.
        if (!isClickBack) {//如果按键不是返回键，对于播放不响应
            mIsPause = true;
            musicAction(false);
        }
    }

    @Override
    protected void onResume() {
        super.onResume();
        mIsPause = false;
        isClickBack = false;
    }

    @SuppressLint("SetTextI18n")
    private void initView() {
        // Setting this listener replaces the one the view binding put on mBackIv, so back-arrow
        // taps set isClickBack before finishing.
        mBackIv.setOnClickListener(v -> {
            isClickBack = true;
            finish();
        });
        initPlayer();
        initPop();
        // Disabled until the first source is prepared.
        noCanClick();
    }

    private void initPlayer() {
        if (mPlayer == null) return;
        mPlayer.setOnCompletionListener(mp -> {
            // In loop mode the current track is replayed; otherwise the next one autoplays.
            if (!isPrepared) return;
            if (mIsLoop) playByStatus(Status.Cur);
            else playAutoEnd2Next();
        });
        // mSrtPath is usually still null here, and setLrcView then returns without doing anything.
        setLrcView(mSrtPath);
        mIsLoop = (boolean) SPUtils.get(mContext, PLAY_MODE, false);
        if (mIsLoop)//如果循环模式
            mPlayer.setLooping(true);
        mModeCb.setChecked(mIsLoop);
        // Persists the mode, mirrors it to the popup checkbox and sets looping on the player.
        mModeCb.setOnCheckedChangeListener((buttonView, isChecked) -> {
            mIsLoop = isChecked;
            SPUtils.put(mContext, PLAY_MODE, isChecked);
            mPop.getViewHolder().mSleepPopModeCb.setChecked(isChecked);
            mPlayer.setLooping(isChecked);
        });
        // When not yet prepared, the checkbox unchecks itself; that second callback sees false and
        // makes no further change.
        mPlayCb.setOnCheckedChangeListener((buttonView, isChecked) -> {
            if (mPlayer == null) return;
            if (isPrepared) {
                if (isChecked) {   //勾选的
                    mPlayer.start();
                } else {   //取消
                    mPlayer.pause();
                }
            } else {
                mPlayCb.setChecked(false);
            }
        });
        mSeekbar.setOnSeekBarChangeListener(new SeekBar.OnSeekBarChangeListener() {
            @Override
            public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {
                // The lyrics always follow the seekbar, but the player seeks only on a user drag,
                // so timer updates do not loop back into seekTo.
                mLrcView.seekTo(progress, true, fromUser);//歌词随seekbar更新
                if (fromUser) //用户拖动时播放器跳转
                    mPlayer.seekTo(progress);
            }

            @Override
            public void onStartTrackingTouch(SeekBar seekBar) {
            }

            @Override
            public void onStopTrackingTouch(SeekBar seekBar) {
            }
        });
        // Dragging the lyrics moves both the seekbar and the player.
        mLrcView.setOnSeekToListener(progress -> {//seekbar随歌词更新
            mSeekbar.setProgress(progress);
            mPlayer.seekTo(progress);
        });
    }

    @SuppressLint("SetTextI18n")
    private void initPop() {
        // The popup lists every track; tapping a different row switches through Status.Cur, and
        // tapping the current row does nothing.
        mPop = new CustomPopupWindow(this);
        mPopRv = mPop.getViewHolder().mSleepPopRv;
        mPopRv.setLayoutManager(new LinearLayoutManager(mContext));
        mPopRv.addItemDecoration(new SleepPopRvDecoration());
        mRvAdapter = new SleepPopRvAdapter(mContext);
        mRvAdapter.setData(mList);
        mRvAdapter.setOnItemClickListener((v, position) -> {
            if (position == mPosition) return;
            mPosition = position;
            playByStatus(Status.Cur);
        });
        mPopRv.setAdapter(mRvAdapter);
        mPop.getViewHolder().mSleepPopModeCb.setChecked(mIsLoop);
        mPop.getViewHolder().mSleepPopModeCb.setOnCheckedChangeListener((buttonView, isChecked) -> {
            // The label shows one of two strings, chosen by the checkbox state.
            mPop.getViewHolder().mSleepPopModeTextTv.setText(isChecked ? R.string.dqxh : R.string.sxbf);
        });
        // User taps are forwarded to mModeCb, which persists the mode and sets looping; mModeCb
        // then sets the popup box to the same value, which causes no further change.
        mPop.getViewHolder().mSleepPopModeCb.setOnClickListener(v -> {
            boolean checked = ((CheckBox) v).isChecked();
            mModeCb.setChecked(checked);
        });
        mPop.getViewHolder().mSleepPopModeTextTv.setText(mIsLoop ? R.string.dqxh : R.string.sxbf);
        mPop.getViewHolder().mSleepPopCountTv.setText(mList.size() + "");
    }

    private void updateRvByPos(int position) {
        if (mContext == null || isDestroyed())
            return;
        // The scroll is asynchronous, so the holder lookup is posted; if the row is not laid out,
        // the holder is null and nothing is clicked.
        mPopRv.scrollToPosition(position);
        //Recycler加载完成的监听
        mPopRv.post(() -> {
            RecyclerView.ViewHolder viewHoler = mPopRv.findViewHolderForAdapterPosition(position);
            if (viewHoler != null)
                viewHoler.itemView.performClick();
        });
    }

    private void setLrcView(String srtPath) {
        // Returns on a null or empty path without changing the lyric view.
        if (srtPath == null || srtPath.isEmpty()) return;
        getLrcFromSrt(srtPath);
        mLrcView.setLrcRows(mLrcRowList);
        mSrtLoaded = true;
    }

    private void getLrcFromSrt(String srtPath) {
        Logger.t("json").d("path = " + srtPath);
        ArrayList<SubtitlesModel> srtList = SubtitleUtils.getSrtListFromPath(srtPath);
        // If parsing yields null, mLrcRowList keeps the previous rows and the view shows them
        // again.
        if (srtList != null){
            mLrcRowList = SrtList2LrcList.parse(srtList);
        }
    }

    private void initAllProgress() {
        // The timer stays off until loadVoiceFormUrl clears mUser2Change.
        mUser2Change = true;
        if (mPlayer != null) {
            mPlayer.seekTo(0);
        }
        mSeekbar.setProgress(0);
        mTimeProgressTv.setText("00:00");
    }


    @OnClick({R.id.sleep_play_back_iv, R.id.sleep_play_menu_iv, R.id.sleep_play_next, R.id.sleep_play_pre})
    public void onViewClicked(View view) {
        switch (view.getId()) {
            case R.id.sleep_play_back_iv:
                finish();
                break;
            case R.id.sleep_play_pre:
                playByStatus(Status.Pre);
                break;
            case R.id.sleep_play_next:
                playByStatus(Status.Next);
                break;
            case R.id.sleep_play_menu_iv:
                // Created lazily here if the menu is opened before initPop has run.
                if (mPop == null)
                    mPop = new CustomPopupWindow(this);
                mPop.showAtLocation(((Activity) mContext).<View>findViewById(R.id.main), Gravity.BOTTOM | Gravity.CENTER_HORIZONTAL, 0, 0);
                updateRvByPos(mPosition);
                break;
        }
    }

    private void noCanClick() {
        if (mContext == null || isDestroyed()) return;
        mPlayCb.setEnabled(false);
    }

    private void canClick() {
        if (mContext == null || isDestroyed()) return;
        mPlayCb.setEnabled(true);
    }

    /**
     * Before preparation this does nothing. Otherwise it changes the checkbox, whose listener
     * starts or pauses the player; setting the same value triggers no callback.
     */
    private void musicAction(boolean musicAction) {
        if (mContext == null || isDestroyed()) return;
        if (isPrepared) {
            mPlayCb.setChecked(musicAction);//歌曲播放或暂停
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
    }

    @Override
    public void onBackPressed() {
        super.onBackPressed();
        // Read by onPause so that leaving with back does not pause playback.
        isClickBack = true;
    }

}
