/*
 * Tests the parent-child dubbing flow. list() opens QzListAty, waits for its adapter to fill and
 * lays the RecyclerView out so row view holders exist; open() taps the first row and returns the
 * Intent it started. The second test builds QzPlayAty from that Intent and confirms the dialog.
 * For each of three lines it then waits for the record button, records and steps on. Finally it
 * checks the Intent handed to QzResultAty. RECORD_AUDIO is granted and every media source reports
 * 8000 ms, so playback and recording can proceed without a device.
 */
package com.syvotix.english.children.index.home.qinzikouyu;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Application;
import android.content.Intent;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.syvotix.english.children.Backend;
import com.syvotix.english.children.R;
import com.syvotix.english.children.bean.RecordUploadJsonBean;
import com.syvotix.english.children.ui.view.player.QzPlayer;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowMediaPlayer;

import java.util.ArrayList;
import java.util.concurrent.TimeUnit;

/** Parent-child dubbing: the video list, then picking a role and dubbing each line (silence here) up to the preview. */
@RunWith(RobolectricTestRunner.class)
public class QzPlayAtyTest {
    @Rule
    public Backend backend = new Backend();

    @Test
    public void listOpensThePlayerWithTheVideo() {
        backend.login("13800000021");
        RecyclerView grid = list();
        assertEquals(1, grid.getAdapter().getItemCount());
        assertEquals("Good Morning", ((TextView) grid.findViewHolderForAdapterPosition(0).itemView
                .findViewById(R.id.tv_item_qz_list_title)).getText().toString());
        Intent play = open(grid);
        assertEquals(QzPlayAty.class.getName(), play.getComponent().getClassName());
        // The dubbing test starts QzPlayAty with this same Intent, so the qid checked here is the
        // one the player receives.
        assertEquals(201, play.getIntExtra("qid", -1));
    }

    @Test
    public void pickRoleDubEachLineThenPreview() {
        Application app = RuntimeEnvironment.getApplication();
        shadowOf(app).grantPermissions(Manifest.permission.RECORD_AUDIO);
        // Every source reports a duration of 8000 ms, so the video the player polls has a fixed
        // length under the shadow player.
        ShadowMediaPlayer.setMediaInfoProvider(source -> new ShadowMediaPlayer.MediaInfo(8000, 0));
        backend.login("13800000022");
        QzPlayAty screen = Robolectric.buildActivity(QzPlayAty.class, open(list())).setup().get();
        // The player view is the content root's first child. Its view holder exposes the widgets
        // the loop below drives.
        QzPlayer player = (QzPlayer) ((ViewGroup) screen.findViewById(android.R.id.content)).getChildAt(0);
        // The dialog must be showing before its button is looked up. Tapping dialog_bt lets the
        // first line start, after which the counter and role prompt show the first of three lines.
        Backend.await(() -> ShadowDialog.getLatestDialog() != null && ShadowDialog.getLatestDialog().isShowing());
        ShadowDialog.getLatestDialog().findViewById(R.id.dialog_bt).performClick();
        ShadowLooper.idleMainLooper();
        assertEquals("1/3", player.getViewHolder().mQzCount.getText().toString());
        assertEquals("请Mum配音", player.getViewHolder().mTvQzRole.getText().toString());

        for (int line = 0; line < 3; line++) {
            // The record button shows once the poll sees the video past the line's end; a poll that
            // came after the tap would reset the running progress.
            Backend.await(() -> {
                // Each poll advances 100 ms of main-looper time, so playback moves forward between
                // checks instead of the wait spinning on a frozen clock.
                ShadowLooper.idleMainLooper(100, TimeUnit.MILLISECONDS);
                return player.getViewHolder().mViewWrite.getVisibility() == View.VISIBLE;
            });
            player.getViewHolder().mViewWrite.performClick();
            // Five seconds of looper time let the recording run to its end and be scored before
            // the next arrow is awaited.
            ShadowLooper.idleMainLooper(5, TimeUnit.SECONDS);
            Backend.await(() -> player.getViewHolder().mIvQzNext.getVisibility() == View.VISIBLE);
            player.getViewHolder().mIvQzNext.performClick();
        }

        // After the third line's next tap the activity has started the preview, whose extras hold
        // one record per line.
        Intent preview = shadowOf(app).getNextStartedActivity();
        assertEquals(QzResultAty.class.getName(), preview.getComponent().getClassName());
        ArrayList<RecordUploadJsonBean> records = preview.getParcelableArrayListExtra("mJsonBeanList");
        assertEquals(3, records.size());
        // The silent recording scores 0. The third record's file name ends with that line's id,
        // 2013, the same name pattern QzResultAtyTest builds by hand.
        assertEquals(0, records.get(2).getScore(), 0);
        assertTrue(records.get(2).getUpFilePath().endsWith("_2013.wav"));
    }

    private static RecyclerView list() {
        QzListAty list = Robolectric.buildActivity(QzListAty.class, new Intent()).setup().get();
        RecyclerView grid = list.findViewById(R.id.rv_ky_list);
        Backend.await(() -> grid.getAdapter().getItemCount() > 0);
        // Measuring and laying out within a fixed 2000x1000 box makes the RecyclerView create view
        // holders; without it findViewHolderForAdapterPosition returns null.
        grid.measure(0, 0);
        grid.layout(0, 0, 2000, 1000);
        return grid;
    }

    private static Intent open(RecyclerView grid) {
        grid.findViewHolderForAdapterPosition(0).itemView.performClick();
        return shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
    }
}
