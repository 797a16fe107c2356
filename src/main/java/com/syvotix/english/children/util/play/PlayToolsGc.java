/*
 * Gives the time square list its own shared playback instance, separate from
 * PlayTools.getInstance. setData forwards to the inherited method and drops position and adapter.
 * stop lets the screen end a running playback; this halts the recording and video and reports
 * onEnd.
 */
package com.syvotix.english.children.util.play;

import android.media.MediaPlayer;
import android.widget.BaseAdapter;

import com.shuyu.gsyvideoplayer.video.StandardGSYVideoPlayer;
import com.syvotix.english.children.subtitle.srt.SubtitlesModel;

import java.util.List;

/**
 * PlayTools for the rows of the time square list: one row plays at a time, and leaving the
 * screen (stop) ends it.
 */
public class PlayToolsGc extends PlayTools {

    /**
     * A listener of this type is also accepted by the inherited setData.
     */
    public interface OnListener extends PlayTools.OnListener {
    }

    private static PlayToolsGc sInstance;

    private PlayToolsGc() {
    }

    public static synchronized PlayToolsGc getInstance() {
        if (sInstance == null) sInstance = new PlayToolsGc();
        return sInstance;
    }

    /** Like PlayTools.setData; position and adapter name the caller's row, the playback needs only the rest. */
    public void setData(OnListener listener, StandardGSYVideoPlayer player, MediaPlayer mediaPlayer,
                        List<SubtitlesModel> srtList, List<String> recordList, int position, BaseAdapter adapter) {
        setData(listener, player, mediaPlayer, srtList, recordList);
    }

    /** Ends a running playback; the listener hears onEnd. */
    public void stop() {
        // In IDLE or ENDED nothing happens, so a finished playback is not ended a second time.
        if (isRunning()) end();
    }
}
