/*
 * A Robolectric test of the tutor list screen, opened with no extras by a member account. It waits
 * until the list holds both tutors and its first row is bound. It then reads the first row's name
 * and country text.
 */
package com.syvotix.english.children.index.yueke;

import static org.junit.Assert.assertEquals;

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

/** 更多老师: every tutor with name, country and introduction. */
@RunWith(RobolectricTestRunner.class)
public class TeacherActivityTest {
    @Rule
    public Backend backend = new Backend();

    @Test
    public void listsTheTutors() {
        // Membership is granted before login, as in the booking tests.
        backend.server.grantVip("13800000061");
        backend.login("13800000061");
        // as the booking tab's "more teachers" starts it: no extras
        TeacherActivity screen = Robolectric.buildActivity(TeacherActivity.class).setup().get();
        RecyclerView rows = screen.findViewById(R.id.rlv_list_teacher);
        // The row count and a bound first holder are both awaited, because
        // findViewHolderForAdapterPosition gives null until the row is laid out.
        Backend.await(() -> rows.getAdapter().getItemCount() == 2 && rows.findViewHolderForAdapterPosition(0) != null);
        View emma = rows.findViewHolderForAdapterPosition(0).itemView;
        assertEquals("Emma", ((TextView) emma.findViewById(R.id.tv_techerlist_name)).getText().toString());
        // The country is shown with the "来自：" prefix.
        assertEquals("来自：UK", ((TextView) emma.findViewById(R.id.tv_from)).getText().toString());
    }
}
