/*
 * Runs one speaking practice with fake media. Every media source lasts 6 s, recording is
 * permitted, and the player screen is started with the intent the real list screen produces. The
 * test checks that follow-reading stays closed until the video completes, then records the two
 * sentences in turn. Finally it confirms the dialog and reads the records handed to KyResultAty.
 */
package com.syvotix.english.children.index.home.kouyulianxi;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Application;
import android.content.Intent;
import android.support.v7.widget.RecyclerView;
import android.view.View;

import com.syvotix.english.children.Backend;
import com.syvotix.english.children.R;
import com.syvotix.english.children.bean.RecordUploadJsonBean;
import com.syvotix.english.children.ui.view.player.KyPlayer;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowMediaPlayer;
import org.robolectric.shadows.util.DataSource;

import java.util.ArrayList;
import java.util.concurrent.TimeUnit;

/** Speaking practice: watch the video, follow-read each sentence (silence here), then the result screen. */
@RunWith(RobolectricTestRunner.class)
public class KyPlayAtyTest {
    @Rule
    public Backend backend = new Backend();

    @Test
    public void watchThenFollowReadEachSentenceThenResult() {
        Application app = RuntimeEnvironment.getApplication();
        // Granted up front so recording needs no permission prompt.
        shadowOf(app).grantPermissions(Manifest.permission.RECORD_AUDIO);
        // Every media source reports 6000 ms, so idling 7 s below plays the video past its end.
        ShadowMediaPlayer.setMediaInfoProvider(source -> new ShadowMediaPlayer.MediaInfo(6000, 0));
        backend.login("13800000012");
        KyPlayAty screen = Robolectric.buildActivity(KyPlayAty.class, fromList()).setup().get();
        // The player view is the first child of the content frame.
        KyPlayer player = (KyPlayer) ((android.view.ViewGroup) screen.findViewById(android.R.id.content)).getChildAt(0);

        // Practice stays locked until the video has played to its end.
        player.getGo2GenDuIv().performClick();
        assertEquals(View.GONE, player.getGenDuCantainer().getVisibility());
        player.getStartButton().performClick();
        // 7 s of main-looper time covers the 6 s video and ends on the completion layout.
        ShadowLooper.idleMainLooper(7, TimeUnit.SECONDS);
        assertEquals(View.VISIBLE, player.getCompletePlayLayout().getVisibility());

        player.getGo2GenDuIv().performClick();
        assertEquals(View.VISIBLE, player.getGenDuCantainer().getVisibility());
        for (int sentence = 0; sentence < 2; sentence++) {
            // Per sentence: tap to record, 5 s of looper time, then wait for the next controls.
            // Two passes match the two records expected below.
            player.getHolder().mViewWrite.performClick();
            ShadowLooper.idleMainLooper(5, TimeUnit.SECONDS);
            Backend.await(() -> player.getNextLayout().getVisibility() == View.VISIBLE);
            assertEquals(View.VISIBLE, player.getGenDuPlayIv().getVisibility());
            player.getNextIv().performClick();
        }

        // The right button of the closing dialog leads to the result screen.
        ShadowDialog.getLatestDialog().findViewById(R.id.dialog_bt_right).performClick();
        Intent result = shadowOf(app).getNextStartedActivity();
        assertEquals(KyResultAty.class.getName(), result.getComponent().getClassName());
        ArrayList<RecordUploadJsonBean> records = result.getParcelableArrayListExtra("mJsonBeanList");
        assertEquals(2, records.size());
        // Silence scores 0. The second record's file is named uid_1012.wav, after its vid.
        assertEquals(0, records.get(1).getScore(), 0);
        assertTrue(records.get(1).getUpFilePath().endsWith("_1012.wav"));
    }

    /** The intent the list screen starts the player with, for the first video. */
    private Intent fromList() {
        // Goes through the real list screen so the intent carries every extra the player reads.
        KyListAty list = Robolectric.buildActivity(KyListAty.class, new Intent()).setup().get();
        RecyclerView grid = list.findViewById(R.id.rv_ky_list);
        Backend.await(() -> grid.getAdapter().getItemCount() > 0);
        // Laid out by hand so the first view holder exists to be clicked.
        grid.measure(0, 0);
        grid.layout(0, 0, 2000, 1000);
        grid.findViewHolderForAdapterPosition(0).itemView.performClick();
        return shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
    }
}
