/*
 * Drives the my-textbooks screen as a logged-in account. With VIP the list holds two textbooks.
 * Tapping the second and confirming the dialog moves it to the top row, and tapping the top row
 * starts the detail screen with that textbook's course id. Without VIP the screen offers a button
 * to the course list instead. The list fills only after setup, so each step waits on the adapter
 * or a row title before reading rows, and row lays the list out so view holders exist.
 */
package com.syvotix.english.children.index.mine.my_course;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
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
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLooper;

/** My textbooks: the current one on top opens its detail, another can become the current one. */
@RunWith(RobolectricTestRunner.class)
public class MyCourseActivityTest {
    private static final String PHONE = "13800000041";

    @Rule
    public Backend backend = new Backend();

    @Test
    public void switchesCurrentTextbookAndOpensItsDetail() {
        // Granting VIP is the only difference from the empty case below, which logs in without it
        // and sees no textbooks.
        backend.server.grantVip(PHONE);
        backend.login(PHONE);
        MyCourseActivity screen = Robolectric.buildActivity(MyCourseActivity.class).setup().get();
        RecyclerView list = screen.findViewById(R.id.rcv_course);
        // Rows can be read only once the adapter holds both items; before that, row would find no
        // holder at position 1.
        Backend.await(() -> list.getAdapter().getItemCount() == 2);
        assertEquals("Kids Start 1", title(list, 0));

        row(list, 1).performClick();
        // The right-hand dialog button confirms the switch; the title at position 0 then changes
        // from "Kids Start 1" to "Phonics Fun".
        ShadowDialog.getLatestDialog().findViewById(R.id.dialog_bt_right).performClick();
        Backend.await(() -> "Phonics Fun".equals(title(list, 0)));

        row(list, 0).performClick();
        // getNextStartedActivity returns the latest intent the shadow application recorded; the
        // extra defaults to 0, so reading 12 shows the detail screen received the id.
        Intent detail = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
        assertEquals(CourseDetailActivity.class.getName(), detail.getComponent().getClassName());
        assertEquals(12, detail.getIntExtra(CourseDetailActivity.COURSE_ID, 0));
    }

    @Test
    public void withoutTextbooksOffersTheCourseList() {
        backend.login(PHONE);
        MyCourseActivity screen = Robolectric.buildActivity(MyCourseActivity.class).setup().get();
        // Waiting on the button's label shows the empty reply has arrived; its visibility and its
        // target are checked afterwards.
        Backend.await(() -> "去挑选课程".contentEquals(((TextView) screen.findViewById(R.id.custom_Button)).getText()));
        View pick = screen.findViewById(R.id.custom_Button);
        assertEquals(View.VISIBLE, pick.getVisibility());
        pick.performClick();
        Intent next = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
        assertEquals(MoreCourseActivity.class.getName(), next.getComponent().getClassName());
    }

    /**
     * Idles the main looper so posted adapter updates run, then measures and lays out the list at
     * exactly 1080 by 4000 px, because Robolectric does not lay out views by itself and without
     * layout no holder is bound, so findViewHolderForAdapterPosition returns null; 4000 px tall
     * leaves room for both rows.
     */
    static View row(RecyclerView list, int position) {
        ShadowLooper.idleMainLooper();
        list.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(4000, View.MeasureSpec.EXACTLY));
        list.layout(0, 0, 1080, 4000);
        return list.findViewHolderForAdapterPosition(position).itemView;
    }

    /**
     * Lays out the list again through row on every call, so a title read after a reload reflects
     * the current adapter contents.
     */
    private static String title(RecyclerView list, int position) {
        return ((TextView) row(list, position).findViewById(R.id.tv_English_title)).getText().toString();
    }
}
