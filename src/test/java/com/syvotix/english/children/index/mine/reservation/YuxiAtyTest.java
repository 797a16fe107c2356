/*
 * Checks the preview (预习) screen. Lesson 1102 shows a single word card, "red". Pressing the record
 * button makes a 5 s recording, which the evaluator scores 0 because the microphone hears nothing.
 * After that the star rating, the playback button and the next button appear. Next brings the
 * "预习完毕" dialog, and the first textbook's progress then reads 50%. A lesson without words makes
 * the screen finish. RECORD_AUDIO is granted on the shadow application before each test, and
 * awaitLong waits longer than one recording lasts.
 */
package com.syvotix.english.children.index.mine.reservation;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.fail;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.content.Intent;
import android.support.v4.view.ViewPager;
import android.view.MotionEvent;
import android.view.View;
import android.widget.TextView;

import com.syvotix.english.children.Backend;
import com.syvotix.english.children.R;
import com.syvotix.english.children.bean.token_version.GetMyTextbookList;
import com.syvotix.english.children.net.RetrofitClient;
import com.syvotix.english.children.util.acs.SyvotixEncipherUtils;

import org.junit.Before;
import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLooper;

import java.util.HashMap;
import java.util.Map;
import java.util.function.BooleanSupplier;

/** 预习: a lesson's word cards, each recorded and scored, the recordings uploaded at the end. */
@RunWith(RobolectricTestRunner.class)
public class YuxiAtyTest {
    @Rule
    public Backend backend = new Backend();

    @Before
    public void vipUser() {
        backend.server.grantVip("13800000091");
        backend.login("13800000091");
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.RECORD_AUDIO);
    }

    @Test
    public void silentRecordingScoresZeroAndPreviewIsSaved() {
        // as the course page's script starts it: lesson 1102 has the one word "red"
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), YuxiAty.class);
        intent.putExtra(YuxiAty.KEY_SUBJECT_ID, 1102);
        YuxiAty screen = Robolectric.buildActivity(YuxiAty.class, intent).setup().get();
        ViewPager cards = screen.findViewById(R.id.viewPager);
        // Waits until both the adapter count and the pager's child views reach 1, so getChildAt(0)
        // is the bound card.
        Backend.await(() -> cards.getAdapter().getCount() == 1 && cards.getChildCount() == 1);
        assertEquals("red", ((TextView) cards.getChildAt(0).findViewById(R.id.view_page_subject_en_word)).getText().toString());
        View next = screen.findViewById(R.id.next_iv);
        // Next stays hidden until the card has been recorded and scored.
        assertEquals(View.GONE, next.getVisibility());

        // a recording lasts 5 s; the microphone hears nothing here, which the evaluator scores 0
        screen.findViewById(R.id.record_iv).dispatchTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_DOWN, 0, 0, 0));
        // Only ACTION_DOWN is dispatched; the wait ends when next becomes visible, which marks the
        // recording and its score as done.
        awaitLong(() -> next.getVisibility() == View.VISIBLE);
        assertEquals(View.VISIBLE, screen.findViewById(R.id.starLevelView).getVisibility());
        assertEquals(View.VISIBLE, screen.findViewById(R.id.play_voice_iv).getVisibility());

        next.performClick();
        // Each part of the condition is checked in turn: a dialog exists, it has a message view,
        // and the message reads "预习完毕".
        Backend.await(() -> ShadowDialog.getLatestDialog() != null
                && ShadowDialog.getLatestDialog().findViewById(R.id.dialog_msg) != null
                && "预习完毕".equals(((TextView) ShadowDialog.getLatestDialog().findViewById(R.id.dialog_msg)).getText().toString()));
        // Progress is read once, after the dialog, with no polling.
        assertEquals("50%", progressOfFirstTextbook());
    }

    @Test
    public void lessonWithoutWordsClosesTheScreen() {
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), YuxiAty.class);
        // Lesson 9999 has no words on the test backend; the only check is that the screen
        // finishes.
        intent.putExtra(YuxiAty.KEY_SUBJECT_ID, 9999);
        YuxiAty screen = Robolectric.buildActivity(YuxiAty.class, intent).setup().get();
        Backend.await(screen::isFinishing);
    }

    /**
     * Reads SubProgress of the textbook at index 0; the map goes through encryptParameter before
     * the request.
     */
    private static String progressOfFirstTextbook() {
        Map<String, String> map = new HashMap<>();
        SyvotixEncipherUtils.encryptParameter(map);
        GetMyTextbookList books = RetrofitClient.getInstance().getApiService().GetMyTextbookList(map).blockingFirst().getBody();
        return books.getCategoryList().get(0).getSubProgress();
    }

    /** Like Backend.await, for the 5 s of a recording. */
    private static void awaitLong(BooleanSupplier condition) {
        for (int i = 0; i < 1500; i++) {
            ShadowLooper.idleMainLooper();
            if (condition.getAsBoolean()) {
                return;
            }
            try {
                Thread.sleep(10);
            } catch (InterruptedException e) {
                throw new AssertionError(e);
            }
        }
        fail("timed out");
    }
}
