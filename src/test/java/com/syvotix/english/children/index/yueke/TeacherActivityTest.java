/*
 * Tests TeacherActivity under Robolectric with the Backend rule. One test waits for the tutor list
 * from the backend and reads the first row. The other runs the activity through its whole
 * lifecycle and checks that the text-to-speech engine it created has been shut down.
 */
package com.syvotix.english.children.index.yueke;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.speech.tts.TextToSpeech;

import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.TextView;

import com.syvotix.english.children.Backend;
import com.syvotix.english.children.R;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowTextToSpeech;

/** 更多老师: every tutor with name, country and introduction. */
@RunWith(RobolectricTestRunner.class)
public class TeacherActivityTest {
    @Rule
    public Backend backend = new Backend();

    @Test
    public void listsTheTutors() {
        backend.server.grantVip("13800000061");
        backend.login("13800000061");
        // as the booking tab's "more teachers" starts it: no extras
        TeacherActivity screen = Robolectric.buildActivity(TeacherActivity.class).setup().get();
        RecyclerView rows = screen.findViewById(R.id.rlv_list_teacher);
        // The count alone is not enough: findViewHolderForAdapterPosition returns null until the
        // RecyclerView has laid out that row, so the wait covers both.
        Backend.await(() -> rows.getAdapter().getItemCount() == 2 && rows.findViewHolderForAdapterPosition(0) != null);
        View emma = rows.findViewHolderForAdapterPosition(0).itemView;
        assertEquals("Emma", ((TextView) emma.findViewById(R.id.tv_techerlist_name)).getText().toString());
        assertEquals("来自：UK", ((TextView) emma.findViewById(R.id.tv_from)).getText().toString());
    }

    @Test
    public void closingTheListLetsTheSpeechEngineGo() {
        backend.login("13800000062");
        ActivityController<TeacherActivity> controller = Robolectric.buildActivity(TeacherActivity.class).setup();
        // Taken right after setup, so the shadow's last instance is the engine this screen made;
        // any TextToSpeech created later would change which one is checked.
        TextToSpeech engine = ShadowTextToSpeech.getLastTextToSpeechInstance();
        controller.pause().stop().destroy();
        assertTrue(shadowOf(engine).isShutdown());
    }
}
