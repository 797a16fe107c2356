/*
 * Plays a video together with per-line recordings, on the main thread. A 100 ms tick polls the
 * video position. When the position passes the end of the next subtitle line that has a recording,
 * the tick pauses the video and prepares that recording on the shared MediaPlayer. The recording's
 * completion or error resumes the video. The state moves from IDLE to PLAYING, between PLAYING and
 * PAUSED, and then to ENDED. setData must come before start. Each class keeps one shared instance.
 */
package com.syvotix.english.children.util.play;

import android.media.MediaPlayer;
import android.os.Handler;
import android.os.Looper;
import android.view.View;

import com.shuyu.gsyvideoplayer.GSYVideoManager;
import com.shuyu.gsyvideoplayer.video.StandardGSYVideoPlayer;
import com.syvotix.english.children.subtitle.srt.SubtitlesModel;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

/**
 * Plays back a practised video with the child's recordings: the video runs, and each time it
 * reaches the end of a subtitle line that has a recording it pauses, the recording plays, and the
 * video goes on. Recording i belongs to line i; a null path means no recording.
 */
public class PlayTools {

    public interface OnListener {
        void onStart();

        void onPause();

        void onResume();

        void onEnd();
    }

    private static final long TICK_MS = 100;
    private static PlayTools sInstance;

    private enum State {IDLE, PLAYING, PAUSED, ENDED}

    private final Handler mHandler = new Handler(Looper.getMainLooper());
    /**
     * A single Runnable instance, so removeCallbacks cancels exactly the pending tick.
     */
    private final Runnable mTick = this::tick;
    private OnListener mListener;
    private StandardGSYVideoPlayer mPlayer;
    private MediaPlayer mMediaPlayer;
    private List<SubtitlesModel> mSrtList = new ArrayList<>();
    private List<String> mRecordList = new ArrayList<>();
    private State mState = State.IDLE;
    /** The next line whose end has not been reached yet. */
    private int mNextLine;
    /**
     * True from prepareAsync until completion, error or halt. While it is true, the tick does not
     * read the video.
     */
    private boolean mRecordPlaying;
    /**
     * Set once the video has been seen playing. It keeps the zero position before the first frame
     * from counting as the end.
     */
    private boolean mVideoStarted;
    /**
     * Once set, every remaining line counts as reached, and the video is no longer paused or
     * resumed.
     */
    private boolean mVideoEnded;

    protected PlayTools() {
    }

    public static synchronized PlayTools getInstance() {
        if (sInstance == null) sInstance = new PlayTools();
        return sInstance;
    }

    /** Takes over the video, the recording player and the lines; stops whatever ran before. */
    public void setData(OnListener listener, StandardGSYVideoPlayer player, MediaPlayer mediaPlayer,
                        List<SubtitlesModel> srtList, List<String> recordList) {
        // Cancels the tick and any recording before the references are replaced, so no old tick
        // runs against the new lists.
        halt();
        mListener = listener;
        mPlayer = player;
        mMediaPlayer = mediaPlayer;
        // The lists are kept by reference, not copied. A null list becomes empty, and the video
        // then just plays to its end.
        mSrtList = srtList == null ? new ArrayList<>() : srtList;
        mRecordList = recordList == null ? new ArrayList<>() : recordList;
        mState = State.IDLE;
    }

    /** Each of these views starts the playback, pauses it or goes on with it. */
    public void setCtrlView(View... views) {
        for (View view : views) {
            if (view != null) view.setOnClickListener(v -> toggle());
        }
    }

    private void toggle() {
        // IDLE and ENDED both restart from the first line.
        if (mState == State.PLAYING) pause();
        else if (mState == State.PAUSED) resume();
        else start();
    }

    public void start() {
        if (mPlayer == null) return;
        // Cancels any tick of an earlier run before mNextLine is reset.
        halt();
        mNextLine = 0;
        mVideoStarted = false;
        mVideoEnded = false;
        mState = State.PLAYING;
        mPlayer.startPlayLogic();
        if (mListener != null) mListener.onStart();
        mHandler.postDelayed(mTick, TICK_MS);
    }

    public void pause() {
        if (mState != State.PLAYING) return;
        mState = State.PAUSED;
        // Pauses whichever one is sounding: the recording while it plays, otherwise the video.
        if (mRecordPlaying) {
            try {
                mMediaPlayer.pause();
            } catch (IllegalStateException ignored) {
                // Still preparing: it waits in onPrepared.
            }
        } else if (mPlayer != null) {
            mPlayer.onVideoPause();
        }
        if (mListener != null) mListener.onPause();
    }

    private void resume() {
        mState = State.PLAYING;
        if (mRecordPlaying) {
            try {
                mMediaPlayer.start();
            } catch (IllegalStateException ignored) {
                // Still preparing: onPrepared starts it.
            }
        } else if (mPlayer != null) {
            mPlayer.onVideoResume();
        }
        if (mListener != null) mListener.onResume();
        // A tick queued before pause may still be pending. It is removed first so that two polling
        // chains never run at once.
        mHandler.removeCallbacks(mTick);
        mHandler.postDelayed(mTick, TICK_MS);
    }

    /** Stops the recording and the video without telling the listener. */
    protected void halt() {
        mHandler.removeCallbacks(mTick);
        // An IllegalStateException from the player's current state is ignored, so halt always
        // completes.
        if (mRecordPlaying && mMediaPlayer != null) {
            try {
                mMediaPlayer.stop();
            } catch (IllegalStateException ignored) {
            }
        }
        // Cleared even when there is no player, so a late onPrepared or onCompletion finds no
        // recording and does nothing.
        mRecordPlaying = false;
        // Pauses the video only if this run had started it.
        if (mState == State.PLAYING || mState == State.PAUSED) {
            if (mPlayer != null) mPlayer.onVideoPause();
        }
    }

    protected boolean isRunning() {
        return mState == State.PLAYING || mState == State.PAUSED;
    }

    protected void end() {
        // The state is set to ENDED after halt and before onEnd, so a listener may call start from
        // onEnd.
        halt();
        mState = State.ENDED;
        if (mListener != null) mListener.onEnd();
    }

    private void tick() {
        // A tick that was queued before pause, halt or end stops here without reposting, and the
        // polling chain ends.
        if (mState != State.PLAYING) return;
        if (!mRecordPlaying) {
            int position = mPlayer.getCurrentPositionWhenPlaying();
            // The playing flag comes from the library's shared manager, not from mPlayer.
            boolean playing = GSYVideoManager.instance().isPlaying();
            if (playing) mVideoStarted = true;
            // Once the video has played, no position and no playing means it came to its end.
            if (mVideoStarted && !playing && position == 0) mVideoEnded = true;
            while (mNextLine < mSrtList.size()
                    && (mVideoEnded || position >= mSrtList.get(mNextLine).end)) {
                int line = mNextLine++;
                if (playRecord(line)) break;
            }
            // Ends only after the video is over, no recording is playing and all lines are
            // consumed. This lets the recordings of the last lines play after the video stops.
            if (mVideoEnded && !mRecordPlaying && mNextLine >= mSrtList.size()) {
                end();
                return;
            }
        }
        mHandler.postDelayed(mTick, TICK_MS);
    }

    /** Starts the recording of line; false when it has none. */
    private boolean playRecord(int line) {
        // A line past the end of the recording list counts as having no recording.
        if (mMediaPlayer == null || line >= mRecordList.size()) return false;
        String path = mRecordList.get(line);
        if (path == null || path.isEmpty()) return false;
        // A local path must exist. A path starting with "http" is handed to the player unchecked.
        if (!path.startsWith("http") && !new File(path).exists()) return false;
        try {
            if (!mVideoEnded) mPlayer.onVideoPause();
            // reset puts the shared player back into its idle state, so a new data source can be
            // set whatever the last recording left.
            mMediaPlayer.reset();
            mMediaPlayer.setDataSource(path);
            mMediaPlayer.setOnPreparedListener(mp -> {
                // Starts only if the user has not paused since and halt has not cleared the flag.
                // Otherwise resume starts it later.
                if (mState == State.PLAYING && mRecordPlaying) mp.start();
            });
            mMediaPlayer.setOnCompletionListener(mp -> onRecordDone());
            mMediaPlayer.setOnErrorListener((mp, what, extra) -> {
                onRecordDone();
                // Returning true marks the error as handled, so MediaPlayer does not also call
                // onCompletion.
                return true;
            });
            // Set before prepareAsync, so the prepared callback sees it.
            mRecordPlaying = true;
            mMediaPlayer.prepareAsync();
            return true;
        } catch (Exception e) {
            // A path the player rejects counts as no recording. The video goes on and the loop
            // moves to the next line.
            mRecordPlaying = false;
            if (!mVideoEnded) mPlayer.onVideoResume();
            return false;
        }
    }

    private void onRecordDone() {
        // Ignores a completion that arrives after halt, and a second callback for the same
        // recording.
        if (!mRecordPlaying) return;
        mRecordPlaying = false;
        if (!mVideoEnded && mPlayer != null) mPlayer.onVideoResume();
    }
}
