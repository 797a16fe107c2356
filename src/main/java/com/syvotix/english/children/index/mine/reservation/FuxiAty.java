/*
 * Runs a full-screen, landscape review session for the subject id passed in the intent. The
 * presenter loads the review data and calls onStart, which creates one upload record, one recorded
 * flag and one star score per voice item, builds the segment list and wires the player. In repeat
 * mode each step seeks the video to one segment, plays it, and pauses once playback passes the
 * segment end. Holding the speak button records the child through the speech evaluator for up to
 * five seconds, and onResult stores the star score and upload fields for that item. mPlayingNode
 * is a 1-based position that every handler shares, and the three per-item lists are indexed by
 * mPlayingNode - 1.
 */
package com.syvotix.english.children.index.mine.reservation;

import android.Manifest;
import android.animation.ValueAnimator;
import android.annotation.SuppressLint;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.graphics.drawable.AnimationDrawable;
import android.media.MediaPlayer;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.support.v7.app.AlertDialog;
import android.view.MotionEvent;
import android.view.View;
import android.view.animation.LinearInterpolator;

import com.syvotix.english.children.R;
import com.syvotix.english.children.app.AppUserInfo;
import com.syvotix.english.children.app.Constants;
import com.syvotix.english.children.base.BaseActivity;
import com.syvotix.english.children.bean.EventMsg;
import com.syvotix.english.children.bean.RecordUploadJsonBean;
import com.syvotix.english.children.bean.token_version.GetVipUserReView;
import com.syvotix.english.children.listener.SampleListener;
import com.syvotix.english.children.net.Callback;
import com.syvotix.english.children.subtitle.srt.SubtitleUtils;
import com.syvotix.english.children.subtitle.srt.SubtitlesModel;
import com.syvotix.english.children.ui.view.CustomDialog;
import com.syvotix.english.children.ui.view.player.YuekeFuxiPlayer;
import com.syvotix.english.children.util.AnimUtils;
import com.syvotix.english.children.util.AtyUtils;
import com.syvotix.english.children.util.CommonUtils;
import com.syvotix.english.children.util.RxUtils;
import com.syvotix.english.children.util.ToastUtils;
import com.syvotix.english.children.util.acs.UrlUtils;
import com.syvotix.english.children.util.sdk3rd.XunfeiParameterUtils;
import com.syvotix.xunfei.Result;
import com.syvotix.xunfei.XmlResultParser;
import com.blankj.utilcode.util.StringUtils;
import com.google.gson.Gson;
import com.iflytek.cloud.EvaluatorListener;
import com.iflytek.cloud.EvaluatorResult;
import com.iflytek.cloud.SpeechError;
import com.iflytek.cloud.SpeechEvaluator;
import com.orhanobut.logger.Logger;
import com.sensorsdata.analytics.android.sdk.SensorsDataAutoTrackHelper;
import com.shuyu.gsyvideoplayer.GSYVideoManager;
import com.shuyu.gsyvideoplayer.model.VideoOptionModel;
import com.tbruyelle.rxpermissions2.RxPermissions;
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
import tv.danmaku.ijk.media.player.IjkMediaPlayer;

/**
 * 复习
 */
public class FuxiAty extends BaseActivity<FuxiPresenter> implements View.OnTouchListener, FuxiView
{
    private boolean mIsStart;
    /*
     * 字幕列表
     * */
    private ArrayList<SubtitlesModel> mSrtList = new ArrayList<>();
    /**
     * Subtitles parsed from the downloaded SRT file, shown in subtitle view 0 and moved by the
     * progress callback; mSrtList is built from the voice list instead and drives the repeat
     * segments.
     */
    private ArrayList<SubtitlesModel> mSrtList0 = new ArrayList<>();

    /**
     * Plays back the child's own recording for the current item; its prepared and completion
     * listeners start and stop the voice icon animation.
     */
    private MediaPlayer mMediaPlayer;
    /**
     * Repeating pulse on the go-to-repeat button, started when the video first plays to its end.
     */
    Disposable mAnimTimer;
    /**
     * Polls the playback position while a single segment plays; it is disposed when the segment
     * end is passed or before a new segment starts.
     */
    Disposable mDisposable;
    /**
     * Five-second recording limit; when it fires, afterRecord runs.
     */
    private Disposable mTimer;
    private AnimationDrawable mPlayVoiceDrawable;
    private ValueAnimator mRecordIvAnim;
    /**
     * This list and the next two run in parallel with one entry per voice item, at index
     * mPlayingNode - 1; onStart fills them, and every handler that indexes them depends on that.
     */
    private List<RecordUploadJsonBean> mJsonBeanList = new ArrayList<>();
    private List<Boolean> mHasRecordList = new ArrayList<>();
    private List<Integer> mStarList = new ArrayList<>();
    /**
     * Local path of the downloaded cover image, empty while the download runs, passed to the
     * result screen.
     */
    private String mImgPath;
    /**
     * Tells playSubtitleItem how to move: Pre steps mPlayingNode back one, Next steps it forward
     * one, Cur replays the same node.
     */
    enum Status
    {
        Pre, Cur, Next
    }


    private int mSubjectId;
    /**
     * 1-based item number; for example, 1 is the first voice item, at list index 0.
     */
    private int mPlayingNode = 1;
    /**
     * Set when recording starts and cleared by every evaluator result or error; the click and
     * touch handlers return early while it is set, so no segment plays or new recording starts
     * mid-recording.
     */
    private boolean mRecording;
    private SpeechEvaluator mIse;

    /**
     * 语音评测监听器。
     */
    private EvaluatorListener mEvaluatorListener = new EvaluatorListener()
    {

        @Override
        public void onVolumeChanged(int i, byte[] bytes)
        {
            Logger.d( "onVolumeChanged: " );
        }

        @Override
        public void onBeginOfSpeech()
        {
            Logger.d( "onBeginOfSpeech: " );
        }

        @Override
        public void onEndOfSpeech()
        {
            Logger.d( "onEndOfSpeech: " );
        }

        // Only the last result chunk is parsed and stored; earlier chunks just clear mRecording.
        @Override
        public void onResult(EvaluatorResult result, boolean isLast)
        {
            mRecording = false;
            Logger.d( "onResult: " );
            if (isLast)
            {
                String resultString = result.getResultString();
                Result parse = new XmlResultParser().parse( resultString );
                Logger.d( parse.toString() );

                // Stars are the rounded total score only when except_info is "0"; for example, 3.6
                // becomes (int) 4.1 = 4 and 3.4 becomes 3, while any other except_info gives 0.
                int starCount = "0".equals( parse.except_info ) ? (int) (parse.total_score + 0.5) : 0;

                // The result goes to whatever node is current when the callback arrives; the
                // navigation handlers refuse to move while mRecording is set, which keeps it on
                // the node that was recorded.
                int curNode = mPlayingNode - 1;
                if (curNode >= 0 && curNode < mSrtList.size())
                {
                    // Reveals the repeat-again, next, stars, arrows and playback controls; the
                    // previous arrow stays hidden on the first node.
                    mPlayer.getGenDuAgainLayout().setVisibility( View.VISIBLE );
                    mPlayer.getNextLayout().setVisibility( View.VISIBLE );
                    mHasRecordList.set( curNode, true );
                    mStarList.set( curNode, starCount );
                    mPlayer.getStarLeverView().setLevel( starCount, false );

                    mPlayer.getStarLeverView().setVisibility( View.VISIBLE );
                    if (curNode != 0) mPlayer.getPreIv().setVisibility( View.VISIBLE );
                    mPlayer.getNextIv().setVisibility( View.VISIBLE );

                    mPlayer.getGenDuPlayIv().setVisibility( View.VISIBLE );

                    // Puts the playback icon back on its first frame.
                    initVoiceAnim();

                    // Fills the upload record at the same index; the VID comes from mData's voice
                    // list, which lines up with mSrtList because setSrtDataFromVoiceList builds
                    // one model per voice item in order.
                    RecordUploadJsonBean record = mJsonBeanList.get( curNode );
                    record.setScore( starCount );
                    record.setVoiceText( mSrtList.get( curNode ).contextC );
                    record.setUpFilePath( getUpFileName() );
                    record.setVID( mData.getVoiceList().get( curNode ).getVid() );
                    record.setVoiceDuration( curNode );//虽然不是,但也差不多

                    // Stops the speak-button spin that afterRecord started and hides the circular
                    // countdown.
                    stopRotateAnim();
                }
            }
        }

        // Clears the recording state and stops the wave and spin so the user can press speak
        // again; the node keeps the unrecorded flag and zero stars that onTouch set.
        @Override
        public void onError(SpeechError error)
        {
            Logger.d( "error:" + error.getErrorCode() + "," + error.getErrorDescription() );
            ToastUtils.show( error.getErrorDescription() );
            mPlayer.getWaveView().stop();

            mRecording = false;
            stopRotateAnim();
        }

        @Override
        public void onEvent(int i, int i1, int i2, Bundle bundle)
        {
            Logger.d( "onEvent: " );
        }
    };


    private GetVipUserReView mData;
    YuekeFuxiPlayer mPlayer;

    @Override
    protected boolean initFullscreen()
    {
        return true;
    }

    @Override
    protected int initScreenOrientation()
    {
        return ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE;
    }

    @Override
    protected FuxiPresenter createPresenter()
    {
        return new FuxiPresenter<FuxiView>( this );
    }

    /**
     * Handles app-wide event messages by tag: the first two close the screen; FUXI_AGAIN clears
     * every recorded flag and star, goes back to node 1 and plays its segment, and leaves the
     * filled upload records as they are.
     */
    @Override
    protected void distributeEvent(EventMsg msg)
    {
        switch (msg.getTag())
        {
            case "CLICK_ONE2ONE":
                finish();
                break;
            case "FUXI_FINISH":
                finish();
                break;
            case "FUXI_AGAIN":
                mPlayingNode = 1;
                for (int i = 0; i < mHasRecordList.size(); i++)
                {
                    mHasRecordList.set( i, false );
                    mStarList.set( i, 0 );
                }
                playSubtitleItem( Status.Cur );
        }
    }

    /**
     * The subject id must be read before the early exit, and mPlayer must exist and be the content
     * view before getNetData, since onStart and loadData use it.
     */
    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState)
    {
        super.onCreate( savedInstanceState );
        getPreAtyData();
        // -1 is the getIntExtra default, returned when the caller passed no KEY_SUBJECT_ID.
        if (mSubjectId == -1)
        {
            ToastUtils.show( "暂无数据" );
            finish();
            return;
        }

        mMediaPlayer = new MediaPlayer();
        mMediaPlayer.setOnPreparedListener( player -> startVoiceAnim() );
        mMediaPlayer.setOnCompletionListener( player -> stopVoiceAnim() );

        mPlayer = new YuekeFuxiPlayer( mContext );

        setContentView( mPlayer );

        getNetData();
        initXunFei();
    }

    /**
     * Registers an ijk player option that turns on accurate seeking, so a seek position lands on
     * the requested time rather than a nearby keyframe.
     */
    private void initPlayerOpt()
    {
        VideoOptionModel videoOptionModel =
                new VideoOptionModel( IjkMediaPlayer.OPT_CATEGORY_PLAYER, "enable-accurate-seek", 1 );
        List<VideoOptionModel> list = new ArrayList<>();
        list.add( videoOptionModel );
        GSYVideoManager.instance().setOptionModelList( list );
    }

    /**
     * The presenter reports back through showProgress, hideProgress and onStart.
     */
    private void getNetData()
    {
        mPresenter.concatStartVipReViewLearningAndGetVipUserReViewBean( mSubjectId );
    }

    @Override
    public void showProgress()
    {
        showProgressDialog();
    }

    @Override
    public void hideProgress()
    {
        dismissProgressDialog();
    }

    /**
     * Runs once the review data arrives; a null or empty voice list closes the screen before
     * anything is built.
     */
    @Override
    public void onStart(GetVipUserReView data)
    {
        mData = data;
        List<GetVipUserReView.VoiceListBean> list = mData.getVoiceList();
        if (list == null || list.size() == 0)
        {
            ToastUtils.show( "暂无数据" );
            finish();
            return;
        }

        // For example, 5 voice items give indices 0 to 4 in each list and node numbers 1 to 5.
        for (int i = 0; i < list.size(); i++)
        {
            mJsonBeanList.add( new RecordUploadJsonBean() );
            mHasRecordList.add( false );
            mStarList.add( 0 );
        }
        String url = UrlUtils.shouldResAddBaseUrl( mData.getImgUrl() );
        loadImg( url );
        setSrtDataFromVoiceList();
        loadData();
    }

    /**
     * Downloads the cover into Constants.IMAGE_DIR under its URL file name; mImgPath becomes the
     * file path only on completion, so after a failure it stays empty.
     */
    private void loadImg(String url)
    {
        File file = new File( Constants.IMAGE_DIR, CommonUtils.getNameFromUrl( url ) );
        mPresenter.download( url, file.getParent(), file.getName(), new Callback()
        {
            @Override
            public void onStart()
            {
                mImgPath = "";
            }

            @Override
            public void onCompleted()
            {
                mImgPath = file.getAbsolutePath();
            }

            @Override
            public void onError(Throwable e)
            {

            }
        } );
    }

    /*
     *  获取上个页面传过来的 参数
     * */
    private void getPreAtyData()
    {
        Intent intent = getIntent();
        mSubjectId = intent.getIntExtra( "KEY_SUBJECT_ID", -1 );
    }

    /**
     * Pauses the video and shows the restart button, whose handler restarts playback.
     */
    @Override
    protected void onPause()
    {
        super.onPause();

        mPlayer.onVideoPause();
        mPlayer.getRestartIv().setVisibility( View.VISIBLE );
    }


    /**
     * The null checks are needed because onCreate can finish before creating the players when the
     * subject id is missing.
     */
    @Override
    protected void onDestroy()
    {
        super.onDestroy();
        if (mPlayer != null) mPlayer.release();

        if (mMediaPlayer != null) mMediaPlayer.release();
        // Cancels any evaluation still running.
        if (mIse != null)
        {
            mIse.cancel();
        }
    }

    private void initXunFei()
    {
        mIse = SpeechEvaluator.createEvaluator( this, null );
    }

    /**
     * Sets up the video source, the SRT file and all click, progress and touch handlers; onStart
     * calls it after mSrtList is built.
     */
    private void loadData()
    {
        String videoUrl = UrlUtils.shouldResAddBaseUrl( mData.getVideoUrl() );
        String srtUrl = UrlUtils.shouldResAddBaseUrl( mData.getSrtUrl() );
        String title = mData.getTitle();

        mPlayer.getBackButton().setOnClickListener( v ->
        {
            finish();
            SensorsDataAutoTrackHelper.trackViewOnClick( v );
        } );

        mPlayer.setEnableDoubleClickEvent( false );

        File cacheFile = new File( Constants.VIDEO_DIR + "fuxi" + File.separator );

        // A cached SRT file in Constants.SRT_DIR is parsed at once; otherwise it is downloaded and
        // then parsed, and a failed download leaves subtitle view 0 without data.
        mSrtFile = new File( Constants.SRT_DIR, CommonUtils.getNameFromUrl( srtUrl ) );
        if (mSrtFile.exists())
        {
            setSrtData();
        } else
        {
            mPresenter.download( srtUrl, mSrtFile.getParent(), mSrtFile.getName(), new Callback()
            {
                @Override
                public void onCompleted()
                {
                    // Parses only while mContext is still set.
                    if (mContext == null) return;
                    setSrtData();
                }

                @Override
                public void onError(Throwable e)
                {

                }
            } );
        }

        // The true flag asks the player to cache while playing, into the fuxi folder under
        // VIDEO_DIR.
        mPlayer.setUp( videoUrl, true, cacheFile, "" + title );

        String imgUrl = UrlUtils.shouldResAddBaseUrl( mData.getImgUrl() );
        mPlayer.loadCover( imgUrl );

        mPlayer.getRestartIv().setOnClickListener( v ->
        {
            mPlayer.getCompleteContainer().setVisibility( View.GONE );
            mPlayer.startPlayLogic();
            SensorsDataAutoTrackHelper.trackViewOnClick( v );
        } );

        // Switches to repeat mode and plays the current node's segment, node 1 the first time.
        mPlayer.getGo2GenDuIv().setOnClickListener( v ->
        {
            /*
             * 进入跟读状态
             * */
            genduStatus();
            playSubtitleItem( Status.Cur );
            SensorsDataAutoTrackHelper.trackViewOnClick( v );
        } );

        // Each tap flips the selected state and sets subtitle view 0 to language value 0 when it
        // was selected, else 2, with the label switched to R.string.en or R.string.cn to match.
        mPlayer.getCnOrEnTv().setOnClickListener( v ->
        {
            boolean selected = v.isSelected();
            if (selected) mPlayer.getCnOrEnTv().setText( R.string.en );
            else mPlayer.getCnOrEnTv().setText( R.string.cn );

            mPlayer.getSubtitleView0().setLanguage( selected ? 0 : 2 );
            v.setSelected( !selected );
            SensorsDataAutoTrackHelper.trackViewOnClick( v );
        } );

        // Replays the current segment unless a recording is running, after stopping playback of
        // the child's recording.
        mPlayer.getGenDuAgainIv().setOnClickListener( v ->
        {
            if (mRecording)
            {
                SensorsDataAutoTrackHelper.trackViewOnClick( v );
                return;
            }
            stopVoice();
            playSubtitleItem( Status.Cur );
            SensorsDataAutoTrackHelper.trackViewOnClick( v );
        } );

        // Plays the child's recording for the current node, pausing the video first so the two
        // don't overlap.
        mPlayer.getGenDuPlayIv().setOnClickListener( v ->
        {
            if (mRecording)
            {
                SensorsDataAutoTrackHelper.trackViewOnClick( v );
                return;
            }
            if (GSYVideoManager.instance().isPlaying())
            {
                GSYVideoManager.onPause();
                mPlayer.getGenDuAgainLayout().setVisibility( View.VISIBLE );
            }
            playThisRecord();
            SensorsDataAutoTrackHelper.trackViewOnClick( v );
        } );

        mPlayer.setDialogCallback( dialog ->
        {
            /*
             * 退出课程
             * */

            finish();
        } );

        // Covers the first full playthrough only: playSubtitleItem installs its own listener,
        // which replaces this completion handling once repeat mode starts.
        mPlayer.setVideoAllCallBack( new SampleListener()
        {
            @Override
            public void onAutoComplete(String url, Object... objects)
            {
                super.onAutoComplete( url, objects );

                mPlayer.getCompleteContainer().setVisibility( View.VISIBLE );

                RxUtils.dispose( mAnimTimer );
                // Fires at once and then every 10 s, each tick starting a 10 s scale animation on
                // mGo2GenDuLl; the stream ends when the activity is destroyed.
                mAnimTimer = Observable.interval( 0, 10000, TimeUnit.MILLISECONDS )
                        .subscribeOn( Schedulers.io() )
                        .observeOn( AndroidSchedulers.mainThread() )
                        .compose( getActivity().<Long>bindUntilEvent( ActivityEvent.DESTROY ) )
                        .subscribe( aLong ->
                        {
                            if (mContext == null)
                            {
                                RxUtils.dispose( mAnimTimer );
                                return;
                            }

                            ValueAnimator scaler = AnimUtils.getScaler( mPlayer.getHolder().mGo2GenDuLl, 10000 );
                            scaler.start();
                        } );


            }
        } );

        // progress is a percentage; for example, 25 on a 200000 ms video gives 0.25 × 200000 =
        // 50000 ms for onProgressChange.
        mPlayer.onProgressChanger( progress ->
        {
            if (mPlayer == null) return;
            if (mData.getVoiceList() == null || mData.getVoiceList().size() == 0) return;

            int duration = mPlayer.getDuration();
            float percent = progress / 100f;
            int progress1 = (int) (percent * duration);
            onProgressChange( progress1 );
        } );

        // The video and any recording playback stop even when the step is then refused because of
        // a recording; the button is hidden on node 1, so this path doesn't take mPlayingNode
        // below 1.
        mPlayer.getPreIv().setOnClickListener( v ->
        {

            if (GSYVideoManager.instance().isPlaying())
            {
                GSYVideoManager.onPause();
            }
            stopVoice();
            if (mRecording)
            {
                SensorsDataAutoTrackHelper.trackViewOnClick( v );
                return;
            }
            playSubtitleItem( Status.Pre );
            SensorsDataAutoTrackHelper.trackViewOnClick( v );
        } );

        // On the last node, where mPlayingNode equals the list size, the completion dialog opens
        // instead of advancing; with 5 items, Next on node 5 opens it.
        mPlayer.getNextIv().setOnClickListener( v ->
        {
            if (GSYVideoManager.instance().isPlaying())
            {
                GSYVideoManager.onPause();
            }
            stopVoice();
            if (mRecording)
            {
                SensorsDataAutoTrackHelper.trackViewOnClick( v );
                return;
            }
            if (mPlayingNode == mSrtList.size())
            {
                onClickLastItem();
                SensorsDataAutoTrackHelper.trackViewOnClick( v );
                return;
            }
            playSubtitleItem( Status.Next );
            SensorsDataAutoTrackHelper.trackViewOnClick( v );
        } );

        // Recording is started from onTouch below.
        mPlayer.getGenDuSpeakIv().setOnTouchListener( this );
    }

    /**
     * Puts the player into repeat mode: status 1, completion overlay, subtitle view 0, bottom bar
     * and play button hidden, auto-hide timer and seeking turned off, and the repeat container
     * shown.
     */
    private void genduStatus()
    {
        mPlayer.setStatus( 1 );

        mPlayer.getCompleteContainer().setVisibility( View.GONE );

        mPlayer.getSubtitleView0().setVisibility( View.GONE );
        mPlayer.setHideBottomContainer( true );
        mPlayer.setRunAutoTimer( false );
        mPlayer.getGenDuCantainer().setVisibility( View.VISIBLE );
        mPlayer.isShowPlayButton( false );
        mPlayer.setCanSeek( false );
        mPlayer.getGenDuAgainLayout().setVisibility( View.GONE );
    }

    // 点了最后一个
    private void onClickLastItem()
    {
        // The right button opens FuxiResultAty with the cover path, subject id and all upload
        // records; the cast works because mJsonBeanList is created as an ArrayList. The left
        // button only closes the dialog.
        new CustomDialog( mContext )
        .setIcon( R.drawable.initiation_icon_hedgehog )
        .setTitle( "复习完毕" )
        .setMsg2( "您的跟读成绩已经生成, 快去看看吧!" )
        .setTwoButtonStyle( false, true )
        .setOnLeftListener( "留在此页", null )
        .setOnRightListener( "查看成绩", dialog ->
        {
            Intent intent = new Intent( mContext, FuxiResultAty.class );
            intent.putExtra( "mImgPath", mImgPath );
            intent.putExtra( "mSubjectId", mSubjectId );
            intent.putParcelableArrayListExtra( "mJsonBeanList", (ArrayList<RecordUploadJsonBean>) mJsonBeanList );
            startActivity( intent );
        } )
        .show();
    }

    /**
     * Shows a toast and returns when the current node has no recording; otherwise resets the
     * player and prepares the node's WAV path synchronously before starting it.
     */
    private void playThisRecord()
    {
        int curNode = mPlayingNode - 1;
        boolean record = mHasRecordList.get( curNode );
        if (!record)
        {
            ToastUtils.show( "请先录音~" );
            return;
        }
        String path = getAudioPath();
        mMediaPlayer.reset();
        try
        {
            mMediaPlayer.setDataSource( path );
            mMediaPlayer.prepare();
        } catch (IOException e)
        {
            e.printStackTrace();
        }

        Logger.d( "audioPath=" + path );
        mMediaPlayer.start();
    }

    /**
     * Moves subtitle view 0 to the position and refreshes the item counter.
     */
    private void onProgressChange(int currentPosition)
    {
        mPlayer.getSubtitleView0().seekTo( currentPosition );
        if (mPlayingNode >= 0) setNum( mPlayingNode );
    }

    /**
     * Builds one SubtitlesModel per voice item with node i + 1, so a node number minus one always
     * indexes both this list and the voice list.
     */
    private void setSrtDataFromVoiceList()
    {
        mSrtList.clear();
        for (int i = 0; i < mData.getVoiceList().size(); i++)
        {
            GetVipUserReView.VoiceListBean bean = mData.getVoiceList().get( i );
            String trim = CommonUtils.trim( bean.getRecContent() );
            String trim1 = CommonUtils.trim( bean.getRecMatchText() );
            // Strips everything except digits, dots and hyphens and splits on the hyphen; for
            // example, "1.5 - 3.25" becomes "1.5-3.25", giving start 1500 ms and end 3250 ms. The
            // field has to hold exactly one start-end pair.
            String s = bean.getRecStartEnd().replaceAll( "[^\\d.\\-]", "" );
            String[] split = s.split( "-" );
            int start = (int) (Double.parseDouble( split[0] ) * 1000);
            int end = (int) (Double.parseDouble( split[1] ) * 1000);

            SubtitlesModel model = new SubtitlesModel();
            model.node = i + 1;
            // contextC, from the match text, is what the evaluator scores and what is stored as
            // voice text; contextE holds the record content.
            model.contextC = trim1;
            model.contextE = trim;
            model.start = start;
            model.end = end;
            mSrtList.add( model );
        }
        Logger.t( "json" ).json( new Gson().toJson( mSrtList ) );
        mPlayer.getSubtitleView1().setData( mSrtList );
    }

    private File mSrtFile;

    /**
     * Parses the cached SRT file into mSrtList0 and hands it to subtitle view 0.
     */
    private void setSrtData()
    {
        String path = mSrtFile.getAbsolutePath();
        mSrtList0 = SubtitleUtils.getSrtListFromPath( path );

        Logger.t( "json" ).d( "path = " + path );
        Logger.t( "json" ).json( new Gson().toJson( mSrtList0 ) );
        mPlayer.getSubtitleView0().setData( mSrtList0 );
    }

    /**
     * For example, node 3 of 10 items shows "3/10".
     */
    @SuppressLint("SetTextI18n")
    private void setNum(int num)
    {
        if (mData.getVoiceList() == null) return;
        int totalNum = mData.getVoiceList().size();
        mPlayer.getGenDuCountTv().setText( "" + num + "/" + totalNum );
    }

    /**
     * Moves the node according to status, restores that node's stars and controls from the stored
     * lists, seeks the video to the segment start and plays it, then pauses past the segment end.
     * Returns early when there are no segments or mPlayingNode is below 1.
     */
    private void playSubtitleItem(Status status)
    {
        if (mSrtList == null || mSrtList.size() == 0 || mPlayingNode < 1) return;
        switch (status)
        {
            case Pre:
                mPlayingNode--;
                break;
            case Next:
                mPlayingNode++;
                break;
        }
        int curNode = mPlayingNode - 1;

        mPlayer.getGenDuAgainLayout().setVisibility( View.GONE );

        mPlayer.getStarLeverView().setLevel( mStarList.get( curNode ), false );

        // Next and playback controls appear only when the node already has a recording.
        mPlayer.getNextLayout().setVisibility( mHasRecordList.get( curNode ) ? View.VISIBLE : View.GONE );
        mPlayer.getGenDuPlayIv().setVisibility( mHasRecordList.get( curNode ) ? View.VISIBLE : View.GONE );
        initVoiceAnim();

        mPlayer.getPreIv().setVisibility( View.VISIBLE );
        if (curNode == 0)
        {
            mPlayer.getPreIv().setVisibility( View.GONE );
        }
        if (curNode == mSrtList.size())
        {
        }
        SubtitlesModel currentItem = mSrtList.get( curNode );
        if (currentItem == null) return;

        int start0 = currentItem.start;
        start0 -= 0;
        // A negative start is clamped to 0.
        final int start = start0 < 0 ? 0 : start0;

        int end0 = currentItem.end;
        end0 += 0;
        final int end = end0;

        // The seek is applied when playback starts; subtitle view 1 then highlights the same node.
        mPlayer.setSeekOnStart( start );
        mPlayer.startPlayLogic();
        mPlayer.getSubtitleView1().seekToNode( mPlayingNode );

        // The previous poll is disposed before the new listener is installed, so only one segment
        // end is watched at a time.
        RxUtils.dispose( mDisposable );
        mPlayer.setVideoAllCallBack( new SampleListener()
        {
            @Override
            public void onPrepared(String url, Object... objects)
            {
                super.onPrepared( url, objects );
                // Starts 500 ms after the player is prepared and checks every 100 ms; with end
                // 3250 the video pauses at the first check past 3250 ms, which shows repeat-again
                // and ends the poll.
                mDisposable = Observable.interval( 500, 100, TimeUnit.MILLISECONDS )
                        .subscribeOn( Schedulers.io() )
                        .observeOn( AndroidSchedulers.mainThread() )
                        .compose( getActivity().<Long>bindUntilEvent( ActivityEvent.DESTROY ) )
                        .subscribe( aLong ->
                        {

                            if (mContext == null) return;
                            long cur = mPlayer.getCurrentPositionWhenPlaying();
                            if (cur > end)
                            {
                                GSYVideoManager.onPause();
                                mPlayer.getGenDuAgainLayout().setVisibility( View.VISIBLE );
                                RxUtils.dispose( mDisposable );
                            }
                        } );
            }
        } );
    }


    /**
     * Only ACTION_DOWN starts a recording; while segments exist every touch event is consumed.
     */
    @Override
    public boolean onTouch(View v, MotionEvent event)
    {
        if (mSrtList == null || mSrtList.size() == 0) return false;

        switch (event.getAction())
        {
            case MotionEvent.ACTION_DOWN:
            {
                if (GSYVideoManager.instance().isPlaying())
                {
                    GSYVideoManager.onPause();
                    mPlayer.getGenDuAgainIv().setVisibility( View.VISIBLE );
                }

                stopVoice();

                if (mRecording)
                {
                    return true;
                }

                String permission_audio = StringUtils.getString( R.string.permission_record_toast, StringUtils.getString( R.string.app_name ) );
                // The permission result arrives asynchronously: granted starts the evaluation, a
                // rationale case shows a toast, and a permanent denial offers a dialog that opens
                // the permission settings.
                new RxPermissions( getActivity() ).requestEach( Manifest.permission.RECORD_AUDIO ).subscribe( permission ->
                {
                    if (permission.granted)
                    {
                        mRecording = true;
                        // The evaluator writes the audio to this node's path, which playThisRecord
                        // later plays and the upload record names.
                        XunfeiParameterUtils.setParams( mIse, false, getAudioPath() );
                        int curNode = mPlayingNode - 1;
                        SubtitlesModel curSourceNode = mSrtList.get( curNode );

                        if (mIse != null)
                        {
                            if (curNode < 0 || curNode >= mSrtList.size())
                            {
                                ToastUtils.show( "数据异常,请重试" );
                                finish();
                            }


                            String expectText = curSourceNode.contextC;
                            // Empty expected text ends the attempt with mRecording cleared, before
                            // the wave, timer or countdown start.
                            if (expectText == null || expectText.trim().isEmpty())
                            {
                                mRecording = false;
                                return;
                            }
                            // Removes parenthesised parts before scoring; for example, "Hello (hi)
                            // there" becomes "Hello  there".
                            expectText = expectText.replaceAll( "\\([^\\)]*\\)", "" );
                            mIse.startEvaluating( expectText, null, mEvaluatorListener );
                        }
                        mPlayer.getWaveView().start();

                        // Clears the node's earlier result before the new take, so an attempt that
                        // fails leaves the node unrecorded with zero stars.
                        mHasRecordList.set( curNode, false );
                        mPlayer.getGenDuPlayIv().setVisibility( View.GONE );
                        mStarList.set( curNode, 0 );
                        mPlayer.getStarLeverView().setLevel( 0, false );
                        mPlayer.getStarLeverView().setVisibility( View.INVISIBLE );
                        mPlayer.getNextLayout().setVisibility( View.GONE );

                        // The 5000 ms limit calls afterRecord, which stops the evaluator; the
                        // state is then cleared by onResult or onError.
                        RxUtils.dispose( mTimer );
                        int timeInterval = 5000;
                        mTimer = Observable.timer( timeInterval, TimeUnit.MILLISECONDS )
                                .subscribeOn( Schedulers.io() )
                                .observeOn( AndroidSchedulers.mainThread() )
                                .compose( getActivity().<Long>bindUntilEvent( ActivityEvent.DESTROY ) )
                                .subscribe( aLong -> afterRecord() );


                        // The circular countdown fills to 100 over the same 5000 ms.
                        mPlayer.getHolder().mCircularView.setAnimProgress( 100, timeInterval );//loading 转圈
                        mPlayer.getHolder().mCircularView.setVisibility( View.VISIBLE );
                    } else if (permission.shouldShowRequestPermissionRationale)
                    {
                        ToastUtils.showLong( permission_audio );
                    } else
                    {
                        new AlertDialog.Builder( getActivity() )
                                .setMessage( permission_audio )
                                .setPositiveButton( "确定", (dialog, which) ->
                                {
                                    AtyUtils.gotoPermission( getActivity() );
                                    SensorsDataAutoTrackHelper.trackDialog( dialog, which );
                                } )
                                .setNegativeButton( "取消", (dialog, which) ->
                                        SensorsDataAutoTrackHelper.trackDialog( dialog, which ) )
                                .setOnCancelListener( dialog ->
                                {

                                } )
                                .show();
                    }
                } );
            }
            break;
        }
        return true;
    }

    /**
     * Pauses rather than resets playback; playThisRecord resets the player before each new use.
     */
    private void stopVoice()
    {
        if (mMediaPlayer != null && mMediaPlayer.isPlaying())
        {
            mMediaPlayer.pause();
        }
        stopVoiceAnim();
    }

    /**
     * Stops the wave and the evaluator, hides the countdown and spins the speak button until
     * onResult or onError calls stopRotateAnim.
     */
    void afterRecord()
    {
        mPlayer.getWaveView().stop();
        if (mIse != null)
        {
            if (mIse.isEvaluating())
            {
                mIse.stopEvaluating();
            }
        }
        mPlayer.getHolder().mCircularView.setVisibility( View.INVISIBLE );
        startRotateAnim();
    }

    /**
     * Spins only while still recording, so there is no spin when a result has already arrived. The
     * animator is reused and runs 360 × 999 × 2 degrees over 999 × 5000 ms, which is two full
     * turns every 5 s at linear speed.
     */
    private void startRotateAnim()
    {
        if (!mRecording) return;
        if (mRecordIvAnim == null)
        {
            mRecordIvAnim = ValueAnimator.ofInt( 0, 360 * 999 * 2 );
            mRecordIvAnim.setInterpolator( new LinearInterpolator() );
        }

        long duration = 999 * 5000L;
        mRecordIvAnim.setDuration( duration );
        mRecordIvAnim.addUpdateListener( animation ->
        {
            int value = (int) animation.getAnimatedValue();
            mPlayer.getGenDuSpeakIv().setRotation( value );
        } );
        mRecordIvAnim.start();
    }

    /**
     * Also puts the speak button back at rotation 0.
     */
    private void stopRotateAnim()
    {
        mPlayer.getHolder().mCircularView.setVisibility( View.INVISIBLE );
        if (mRecordIvAnim != null) mRecordIvAnim.cancel();
        mPlayer.getGenDuSpeakIv().setRotation( 0 );
    }

    /**
     * Because initVoiceAnim stops the drawable first, start always begins from frame 0.
     */
    private void startVoiceAnim()
    {
        initVoiceAnim();
        if (!mPlayVoiceDrawable.isRunning())
        {
            mPlayVoiceDrawable.start();
        }
    }

    /**
     * initVoiceAnim already stops the drawable and selects frame 0 before the check.
     */
    private void stopVoiceAnim()
    {
        initVoiceAnim();
        if (mPlayVoiceDrawable.isRunning())
        {
            mPlayVoiceDrawable.stop();
            mPlayVoiceDrawable.selectDrawable( 0 );
        }
    }

    /**
     * Takes the AnimationDrawable from the playback icon on first use and puts it back on frame 0;
     * the start and stop helpers call this first, so the drawable is set before they use it.
     */
    private void initVoiceAnim()
    {
        if (mPlayVoiceDrawable == null)
        {
            mPlayVoiceDrawable = (AnimationDrawable) mPlayer.getGenDuPlayIv().getDrawable();
        }
        mPlayVoiceDrawable.stop();
        mPlayVoiceDrawable.selectDrawable( 0 );
    }

    /**
     * Recording path under RECORD_DIR/fuxi; the same per-node name is used for recording, playback
     * and the upload record.
     */
    public String getAudioPath()
    {
        return Constants.RECORD_DIR + "fuxi" + File.separator + getUpFileName();
    }

    /**
     * Builds "<UID>_<vid>.wav" for the current node; for example, UID 42 and vid 7 give
     * "42_7.wav".
     */
    @NonNull
    String getUpFileName()
    {
        int size = mData.getVoiceList().size();
        int curNode = mPlayingNode - 1;
        if (curNode == size) return "wtf"; //下标越界
        return AppUserInfo.getUID() + "_" + mData.getVoiceList().get( curNode ).getVid() + ".wav";
    }
}
