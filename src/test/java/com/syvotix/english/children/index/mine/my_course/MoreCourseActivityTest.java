package com.syvotix.english.children.index.mine.my_course;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.support.v7.widget.RecyclerView;
import android.widget.TextView;

import com.syvotix.english.children.Backend;
import com.syvotix.english.children.R;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/** All course categories: listed from the backend, a row opens its detail. */
@RunWith(RobolectricTestRunner.class)
public class MoreCourseActivityTest {
    @Rule
    public Backend backend = new Backend();

    @Test
    public void listsCategoriesAndOpensOne() {
        backend.login("13800000042");
        MoreCourseActivity screen = Robolectric.buildActivity(MoreCourseActivity.class).setup().get();
        RecyclerView list = screen.findViewById(R.id.rcv_more_course);
        Backend.await(() -> list.getAdapter().getItemCount() == 2);
        assertEquals("Phonics Fun", ((TextView) MyCourseActivityTest.row(list, 1).findViewById(R.id.tv_quality_title)).getText().toString());

        MyCourseActivityTest.row(list, 1).performClick();
        Intent detail = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
        assertEquals(CourseDetailActivity.class.getName(), detail.getComponent().getClassName());
        assertEquals(12, detail.getIntExtra(CourseDetailActivity.COURSE_ID, 0));
    }
}
