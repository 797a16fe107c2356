/*
 * Plays a list of sleep tracks received through the intent. The screen shows a blurred cover
 * background, subtitles converted from SRT, a seek bar, play and pause, previous and next, a loop
 * mode and a popup playlist. It has no player of its own: onCreate posts "SleepInited", and only
 * when a "PostMP" event delivers a MediaPlayerACS are the views wired and the chosen track played.
 * playByPos is the central step. It broadcasts the index, shows the title, loads the audio through
 * the app proxy, then uses the cached subtitle file or downloads it. isPrepared gates the play
 * button and completion handling, and a 100 ms poll copies the playback position into the seek
 * bar.
 */
package com.syvotix.english.children.ui.activity;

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
import com.syvotix.english.children.presenter.BasePresenter;
import com.syvotix.english.children.bean.EventMsg;
import com.syvotix.english.children.bean.token_version.GetVideoQuestionList;
import com.syvotix.english.children.media.MediaPlayerACS;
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
import com.jaeger.library.StatusBarUtil;
import com.orhanobut.logger.Logger;
import com.trello.rxlifecycle2.android.ActivityEvent;

import io.reactivex.Observable;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.disposables.Disposable;
import io.reactivex.schedulers.Schedulers;

import java.io.File;
import java.io.IOException;
import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.TimeUnit;

/**
 * @describe : 播放页面
 */

public class HomeSleepDetailBgAty extends BaseActivity {

    /**
     * Key that SPUtils uses for the loop-mode flag. initPlayer reads it, and the mode checkbox
     * writes it.
     */
    public static final String PLAY_MODE = "PLAY_MODE";
    /**
     * While this is false, onPause pauses playback unless the back button started the exit.
     */
    public static final boolean sBackground = false;//是否启动后台播放
    public static final boolean autoPlay = true;//进入详情页是否自动播放
    //导航栏控件
    @BindView(R.id.sleep_play_back_iv)
    ImageView mBackIv;
    //播放界面控件
    @BindView(R.id.sleep_bg_iv)
    ImageView mBgIv;
    @BindView(R.id.sleep_play_lrc_view)
    LrcView mLrcView;
    //底部播放控件
    @BindView(R.id.sleep_play_title_tv)
    TextView mTitleTv;
    @BindView(R.id.sleep_play_seekbar)
    AppCompatSeekBar mSeekbar;
    @BindView(R.id.sleep_play_time_progress_tv)
    TextView mTimeProgressTv;
    @BindView(R.id.sleep_play_time_total_tv)
    TextView mTimeTotalTv;
    @BindView(R.id.sleep_play_mode_cb)
    AppCompatCheckBox mModeCb;
    @BindView(R.id.sleep_play_pre)
    ImageView mPreView;
    @BindView(R.id.sleep_play_play_cb)
    AppCompatCheckBox mPlayCb;
    @BindView(R.id.sleep_play_next)
    ImageView mNextView;
    @BindView(R.id.sleep_play_menu_iv)
    ImageView mMenuIv;
    //播放列表pop控件
    private CustomPopupWindow mPop;
    private RecyclerView mPopRv;
    private SleepPopRvAdapter mRvAdapter;
    //入参
    private List<GetVideoQuestionList.VideoListBean> mList;
    //控制器
    private MediaPlayerACS mPlayer;
    private BasePresenter mPresenter;
    //资源路径
    private String mVoicePath;
    private String mSrtPath;
    //业务数据
    private List<LrcRow> mLrcRowList;
    //控制播放
    private boolean mIsLoop;//是否单曲循环
    /**
     * Set by initAllProgress when a track changes and cleared in loadVoiceFormUrl. While it is
     * true the timer skips updates, so the seek bar stays at 0 instead of showing the old track's
     * position.
     */
    private boolean mUser2Change;
    /**
     * Index into mList of the current track. A value of -1 from the intent means the extra was
     * missing.
     */
    private int mPosition;
    /**
     * Set in onPause and cleared in onResume. While it is set, playByStatus and loadSrtFile do
     * nothing.
     */
    private boolean mIsPause;
    //资源加载成功标识
    private boolean mVioceLoaded;
    private boolean mSrtLoaded;
    /**
     * Each initTimmer call disposes the previous subscription and replaces it, so only one poll
     * runs at a time.
     */
    private Disposable mTimmer;
    private boolean isClickBack = false;//如果是点击返回按钮

    /**
     * Pre and Next move mPosition with wrap-around; Cur replays the current index.
     */
    private enum Status {
        Pre, Cur, Next
    }

    //lifeCycle
    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        StatusBarUtil.setTranslucent(this);
        setContentView(R.layout.aty_sleep);

        mPresenter = new BasePresenter(mContext) {
        };
        ButterKnife.bind(this);

        getPreAtyData();
        // finish() in getPreAtyData does not stop onCreate, so this return keeps bad input away
        // from changeCurBg and the event post.
        if (mPosition == -1 || mList == null) return;
        // Asks for the player. All remaining setup waits for the "PostMP" reply handled in
        // distributeEvent.
        RxBus.getInstance().post(new EventMsg<>("SleepInited",null));
        changeCurBg();
    }

    @Override
    protected void onPause() {
        super.onPause();
        if (sBackground || isClickBack) return;
        mIsPause = true;
        musicAction(false);//暂停播放
    }

    @Override
    protected void onResume() {
        super.onResume();
        mIsPause = false;
        isClickBack = false;
    }

    /**
     * Set after the screen is destroyed. The UI helpers check it because async callbacks such as
     * the prepared listener, the download callback and posted runnables can still arrive
     * afterwards.
     */
    private boolean mDestroyTag;
    @Override
    protected void onDestroy() {
        super.onDestroy();
        mDestroyTag = true;
    }

    private void getPreAtyData() {
        mList = getIntent().getParcelableArrayListExtra("mList");
        mPosition = getIntent().getIntExtra("position", -1);
        if (mPosition == -1 || mList == null) {
            ToastUtils.show("数据异常,请重试~");
            finish();
        }
    }

    @SuppressLint("SetTextI18n")
    private void initView() {
        //界面初始化
        mBackIv.setOnClickListener((View view) -> {
            // Lets onPause skip pausing while the screen closes.
            isClickBack = true;
            finish();
        });
        //播放器初始化
        initPlayer();
        //pop初始化
        initPop();
        // The play checkbox stays disabled until setPlayData finishes preparing and calls
        // canClick.
        noCanClick();
    }

    //init
    private void initPlayer() {
        if (mPlayer == null) return;
        //播放器配置
        mPlayer.setOnCompletionListener(mp -> {
            // Completion events that arrive before preparation finishes are ignored.
            if (!isPrepared) return;
            if (mIsLoop) {//循环
                playByStatus(Status.Cur);
            } else {//播完下一首
                playAutoEnd2Next();
            }
        });
        setLrcView(mSrtPath);

        //播放模式设置
        mIsLoop = (boolean) SPUtils.get(mContext, PLAY_MODE, false);
        if (mIsLoop) {
            mPlayer.setLooping(true);
        }
        mModeCb.setChecked(mIsLoop);
        //绑定播放模式单选框的点击事件
        mModeCb.setOnCheckedChangeListener((buttonView, isChecked) -> {
            // A change from either mode checkbox ends up here. It saves the flag, mirrors it into
            // the popup checkbox and sets player looping.
            mIsLoop = isChecked;
            SPUtils.put(mContext, PLAY_MODE, isChecked);
            mPop.getViewHolder().mSleepPopModeCb.setChecked(isChecked);
            mPlayer.setLooping(isChecked);
        });

        //绑定播放单选框的点击事件
        mPlayCb.setOnCheckedChangeListener((buttonView, isChecked) -> {
            if (mPlayer == null) return;
            // The checkbox drives the player. Before preparation finishes, a check is undone, so
            // the box cannot show playing while nothing plays.
            if (isPrepared) {
                if (isChecked) {
                    mPlayer.start();
                } else {
                    mPlayer.pause();
                }
            } else {
                mPlayCb.setChecked(false);
            }
        });
        //底部进度条绑定
        mSeekbar.setOnSeekBarChangeListener(new SeekBar.OnSeekBarChangeListener() {
            @Override
            public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {
                // Subtitles follow every progress change. Only user drags seek the player, because
                // the timer's setProgress also reaches here, with fromUser false.
                mLrcView.seekTo(progress, true, fromUser);
                if (fromUser) {
                    mPlayer.seekTo(progress);
                }
            }

            @Override
            public void onStartTrackingTouch(SeekBar seekBar) {
            }

            @Override
            public void onStopTrackingTouch(SeekBar seekBar) {
            }
        });
        //歌词控件绑定
        mLrcView.setOnSeekToListener(progress -> {
            // Setting the bar in code reports fromUser false, so the player is seeked only once,
            // by the next line.
            mSeekbar.setProgress(progress);
            mPlayer.seekTo(progress);
        });
    }

    @SuppressLint("SetTextI18n")
    private void initPop() {
        mPop = new CustomPopupWindow(this);
        //RV初始化
        mPopRv = mPop.getViewHolder().mSleepPopRv;
        mPopRv.setLayoutManager(new LinearLayoutManager(mContext));
        mPopRv.addItemDecoration(new SleepPopRvDecoration());
        mRvAdapter = new SleepPopRvAdapter(mContext);
        mRvAdapter.setData(mList);
        mRvAdapter.setOnItemClickListener((v, pos) -> {
            // Tapping the current row is ignored. This also makes the performClick done by
            // updateRvByPos a no-op.
            if (pos == mPosition) return;
            mPosition = pos;
            playByStatus(Status.Cur);
        });
        mPopRv.setAdapter(mRvAdapter);
        //播放模式处理
        mPop.getViewHolder().mSleepPopModeCb.setChecked(mIsLoop);
        mPop.getViewHolder().mSleepPopModeCb.setOnCheckedChangeListener((compoundButton, b) ->
                mPop.getViewHolder().mSleepPopModeTextTv.setText(b ? R.string.dqxh : R.string.sxbf));
        mPop.getViewHolder().mSleepPopModeCb.setOnClickListener(view -> {
            //同步两个地方的播放模式
            boolean isChecked = ((CheckBox) view).isChecked();
            mModeCb.setChecked(isChecked);
        });
        mPop.getViewHolder().mSleepPopModeTextTv.setText(mIsLoop ? R.string.dqxh : R.string.sxbf);
        //列表数量绑定
        mPop.getViewHolder().mSleepPopCountTv.setText("" + mList.size());
    }

    //set数据
    private void setLrcView(String path) {
        if (path == null || path.isEmpty()) {
            return;
        }
        getLrcFromSrt(path);

        mLrcView.setLrcRows(mLrcRowList);
        mSrtLoaded = true;
    }

    private void getLrcFromSrt(String path) {
        Logger.t("json").d("path = " + path);
        // mLrcRowList is replaced only when the SRT list is not null.
        ArrayList<SubtitlesModel> srtListFromPath = SubtitleUtils.getSrtListFromPath(path);
        if (srtListFromPath != null) {
            mLrcRowList = SrtList2LrcList.parse(srtListFromPath);
        }
    }

    @SuppressLint("SetTextI18n")
    private void setPlayData(String url, boolean play) throws IOException {
        if (url == null) return;
        // The tag holds the original URL, not the proxy URL. Choosing the track that is already
        // loaded skips reset and preparation and reuses the player's current state.
        if (!url.equals(mPlayer.getTag())) {//从未配置过
            mPlayer.reset();
            // Playback goes through the app's proxy URL, while the tag keeps the source URL for
            // the comparison above.
            String proxyUrl = App.getProxy(mContext).getProxyUrl(url);

            mPlayer.setDataSource(proxyUrl);
            mPlayer.setTag(url);

            isPrepared = false;

            noCanClick();
            //点击play逻辑控制
            mPlayer.prepareAsync();

            mPlayer.setOnPreparedListener(mp -> {//异步准备预处理
                isPrepared = true;
                int duration = mPlayer.getDuration();
                mSeekbar.setMax(duration);
                mTimeTotalTv.setText(TimeUtils.ms2mmss(duration));
                // This only sets the play checkbox, and that checkbox's listener starts or pauses
                // the player. If the box already holds the requested state, nothing changes.
                musicAction(play);

                canClick();
            });
        } else {
            isPrepared = true;
            int duration = mPlayer.getDuration();
            mSeekbar.setMax(duration);
            mTimeTotalTv.setText(TimeUtils.ms2mmss(duration));
            musicAction(play);

            canClick();
        }
        changeCurBg();
        // The progress poll is restarted for each track load.
        initTimmer();
    }

    //change bg
    private void changeCurBg() {
        // The cover URL is a fixed host plus the item's image path, loaded with blur values 5 and
        // 5.
        String url = "http://video.example" + mList.get(mPosition).getImgUrl();
        // The URL is built before this check, so an out-of-range mPosition fails even after
        // destroy.
        if (mContext == null || mDestroyTag) return;
        ImageUtils.loadBlurImage(mContext, url, 5, 5, mBgIv);
    }

    //rxjava
    private void initTimmer() {
        RxUtils.dispose(mTimmer);
        // The ticks are delivered on the main thread every 100 ms and stop at DESTROY. Any
        // exception inside is swallowed, so a player in a bad state only skips that tick.
        mTimmer = Observable.interval(100, 100, TimeUnit.MILLISECONDS)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .compose(getActivity().bindUntilEvent(ActivityEvent.DESTROY))
                .subscribe(t -> {
                    if (!isPrepared) return;
                    try {//活跃执行区域
                        if (mPlayer == null) return;
                        // Skips the update while paused or while a track switch is resetting
                        // progress.
                        if (!mPlayer.isPlaying() || mUser2Change) return;
                        int progress = mPlayer.getCurrentPosition();
                        mSeekbar.setProgress(progress);
                        mTimeProgressTv.setText(TimeUtils.ms2mmss(progress));
                    } catch (Exception e) {
                    }
                });
    }

    //util
    private void loadSrtFile() {
        // The subtitle load is dropped while paused.
        if (mIsPause) return;
        if (mContext == null || mDestroyTag) return;
        if (mVioceLoaded) {
            setLrcView(mSrtPath);
        }
    }

    private void loadVoiceFormUrl(String url, boolean play) throws IOException {
        setPlayData(url, play);

        mVioceLoaded = true;
        // Lets the timer update the seek bar again after the track switch.
        mUser2Change = false;

        loadSrtFile();

        // Scrolls the popup list to the current row and taps it.
        updateRvByPos(mPosition);
    }

    //event
    @Override
    protected void distributeEvent(EventMsg msg) {
        switch (msg.getTag()) {
            case "PostMP":
                mPlayer = (MediaPlayerACS) msg.getMessage();
                // Views are wired only now, because initPlayer needs mPlayer and returns early
                // while it is null.
                initView();
                playByPos(mPosition,true);
                break;
        }
    }

    //control
    private void playByPos(int position,boolean play) {
        //发送position
        RxBus.getInstance().post(new EventMsg<>("SleepCurPlaying", position));
        //发起新资源set请求
        String videoUrl = "http://video.example" + mList.get(position).getVideoUrl();

        //歌词播放
        String srtUrl = "http://video.example" + mList.get(position).getSrtUrl();

        //歌名展示
        String title = mList.get(position).getTitle();
        mTitleTv.setText("" + (title == null ? "" : title.trim()));

        // When the same URL is chosen again, the player is paused first; setPlayData then takes
        // its reuse branch.
        if (videoUrl.equals(mPlayer.getTag())) {
            mPlayer.pause();
        }
        try {
            //音乐加载
            loadVoiceFormUrl(videoUrl,play);
        } catch (IOException e) {
            e.printStackTrace();
        }
        //歌词加载
        File file = new File(Constants.SRT_DIR, CommonUtils.getNameFromUrl(srtUrl));
        mSrtPath = file.getAbsolutePath();
        if (!file.exists()) {
            mPresenter.downloadOnlyThreadTransformer(srtUrl, file.getParent(), file.getName(), new com.syvotix.english.children.net.Callback() {
                @Override
                public void onSucess(String path) {

                }

                @Override
                public void onError(Throwable e) {
                    ToastUtils.show("字幕下载失败");
                }

                @Override
                public void onCompleted() {
                    // This runs after a download ends; loadSrtFile then checks whether the screen
                    // is paused or destroyed.
                    loadSrtFile();
                }
            });
        } else {
            loadSrtFile();
        }
    }

    private void playByStatus(Status status) {
        if (mIsPause) return;
        if (mList == null || mList.size() == 0) return;
        if (mPlayer == null) return;
        // Decides whether the new track starts playing. For example, if playback is paused and the
        // box is unchecked, Next loads the track without playing it.
        boolean currentPlaying = mPlayer.isPlaying() || mPlayCb.isChecked();
        if (mPlayCb.isChecked() || currentPlaying) {
            musicAction(false);
        }

        initAllProgress();

        switch (status) {
            case Pre:
                // With 3 tracks, Pre at 0 wraps to 2 and Next at 2 wraps to 0.
                --mPosition;
                if (mPosition < 0) {
                    mPosition = mList.size()-1;
                }
                break;
            case Next:
                ++mPosition;
                if (mPosition >= mList.size()) {
                    mPosition = 0;
                }
                break;
            case Cur:
                break;
        }
        playByPos(mPosition,currentPlaying);
    }

    private void playAutoEnd2Next() {
        // When a track ends on its own, the next one always plays, wrapping to index 0 after the
        // last track; the mIsPause check used by playByStatus is not applied.
        if (mList == null || mList.size() == 0) return;
        if (mPlayCb.isChecked()) {
            musicAction(false);
        }

        initAllProgress();

        mPosition+=1;
        if (mPosition >= mList.size()) {
            mPosition = 0;
        }

        playByPos(mPosition,true);
    }
    private void initAllProgress() {
        //歌词初始化
        mUser2Change = true;
        // mUser2Change is raised before the seek, so the timer cannot write the old position back.
        if (mPlayer != null) mPlayer.seekTo(0);
        mSeekbar.setProgress(0);
        mTimeProgressTv.setText("00:00");
    }

    private void updateRvByPos(int position) {
        if (mContext == null || mDestroyTag) return;
        mPopRv.scrollToPosition(position);
        // The post waits for layout after the scroll, so the holder can exist. It is null if the
        // row is still not laid out, and then no click happens.
        mPopRv.post(() -> {
            RecyclerView.ViewHolder viewHolder = mPopRv.findViewHolderForAdapterPosition(position);
            if (viewHolder != null) {
                viewHolder.itemView.performClick();
            }
        });
    }

    /**
     * Tapping back here calls finish() without setting isClickBack, so onPause still pauses
     * playback.
     */
    @OnClick({R.id.sleep_play_back_iv, R.id.sleep_play_menu_iv, R.id.sleep_play_next, R.id.sleep_play_pre})
    public void onViewClicked(View view) {
        switch (view.getId()) {
            case R.id.sleep_play_back_iv:
                finish();
                break;
            case R.id.sleep_play_menu_iv:
                // The popup is normally created in initView. This builds it if the menu is tapped
                // before "PostMP" has arrived.
                if (mPop == null) {
                    initPop();
                }
                mPop.showAtLocation((View) ((Activity) mContext).findViewById(R.id.main), Gravity.BOTTOM | Gravity.CENTER_HORIZONTAL, 0, 0);
                updateRvByPos(mPosition);
                break;
            case R.id.sleep_play_next:
                playByStatus(Status.Next);
                break;
            case R.id.sleep_play_pre:
                playByStatus(Status.Pre);
                break;
        }
    }

    /**
     * True only after the player is prepared for the current tag. setPlayData clears it before
     * each new prepareAsync.
     */
    private boolean isPrepared;
    private void noCanClick(){
        if (mContext == null || mDestroyTag) return;
        mPlayCb.setEnabled(false);
    }

    private void canClick(){
        if (mContext == null || mDestroyTag) return;
        mPlayCb.setEnabled(true);
    }

    private void musicAction(boolean play) {
        if (mContext == null || mDestroyTag) return;
        // Before preparation finishes, the request is dropped; the prepared listener calls this
        // again with the requested state.
        if (isPrepared) {
            mPlayCb.setChecked(play);
        }
    }

    @Override
    public void onBackPressed() {
        super.onBackPressed();
        // Set after super.onBackPressed has already started finishing, so it must be set before
        // onPause runs to skip the pause.
        isClickBack = true;
    }
}
