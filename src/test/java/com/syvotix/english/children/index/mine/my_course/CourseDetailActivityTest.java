package com.syvotix.english.children.index.mine.my_course;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.support.v7.widget.RecyclerView;
import android.webkit.WebView;
import android.widget.TextView;

import com.syvotix.common.config.Hosts;
import com.syvotix.english.children.Backend;
import com.syvotix.english.children.R;
import com.syvotix.english.children.index.mine.reservation.FuxiAty;
import com.syvotix.english.children.index.mine.reservation.YuxiAty;

import org.junit.Before;
import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.lang.reflect.Method;

/** All courses → one course's page, whose script opens the lesson preview and review. */
@RunWith(RobolectricTestRunner.class)
public class CourseDetailActivityTest {
    @Rule
    public Backend backend = new Backend();

    @Before
    public void vipUser() {
        backend.server.grantVip("13800000071");
        backend.login("13800000071");
    }

    @Test
    public void moreCoursesListsTheCategoriesAndOpensOne() {
        // as the booking tab's "more courses" starts it: no extras
        MoreCourseActivity screen = Robolectric.buildActivity(MoreCourseActivity.class).setup().get();
        RecyclerView rows = screen.findViewById(R.id.rcv_more_course);
        Backend.await(() -> rows.getAdapter().getItemCount() == 2 && rows.findViewHolderForAdapterPosition(0) != null);
        assertEquals("Kids Start 1", ((TextView) rows.findViewHolderForAdapterPosition(0).itemView
                .findViewById(R.id.tv_quality_title)).getText().toString());
        rows.findViewHolderForAdapterPosition(0).itemView.findViewById(R.id.ll_quality_course).performClick();
        Intent next = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
        assertEquals(CourseDetailActivity.class.getName(), next.getComponent().getClassName());
        assertEquals(11, next.getIntExtra(CourseDetailActivity.COURSE_ID, 0));
    }

    @Test
    public void coursePageOpensPreviewAndReview() throws Exception {
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), CourseDetailActivity.class);
        intent.putExtra(CourseDetailActivity.COURSE_ID, 11);
        CourseDetailActivity screen = Robolectric.buildActivity(CourseDetailActivity.class, intent).setup().get();
        WebView web = screen.findViewById(R.id.wv_course_details);
        assertTrue(shadowOf(web).getLastLoadedUrl(),
                shadowOf(web).getLastLoadedUrl().startsWith(Hosts.url(CourseDetailActivity.BASE_URL + "/App/User/IOSCourseDetail.aspx?UID=")));
        assertTrue(shadowOf(web).getLastLoadedUrl().contains("&CatID=11"));

        Object bin = shadowOf(web).getJavascriptInterface("bin");
        call(bin, "GetJumpToPractice", "{\"subjectId\":1101}");
        Intent preview = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
        assertEquals(YuxiAty.class.getName(), preview.getComponent().getClassName());
        assertEquals(1101, preview.getIntExtra(YuxiAty.KEY_SUBJECT_ID, -1));

        call(bin, "GetJumpToReview", "{\"subjectId\":1102}");
        Intent review = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
        assertEquals(FuxiAty.class.getName(), review.getComponent().getClassName());
        assertEquals(1102, review.getIntExtra("KEY_SUBJECT_ID", -1));
    }

    /** What the page's script does: window.bin.method(json). */
    private static void call(Object bin, String method, String json) throws Exception {
        Method m = bin.getClass().getMethod(method, String.class);
        m.setAccessible(true);
        m.invoke(bin, json);
    }
}
