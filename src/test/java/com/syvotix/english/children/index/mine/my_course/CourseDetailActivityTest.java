/*
 * Covers the course pages. The list of all courses shows two categories from the backend and opens
 * a course's page with its id. The course page loads a web page whose URL carries the user and the
 * course id, and exposes a JavaScript interface named bin. The tests call bin's methods by
 * reflection, as the page's script would: one opens lesson preview or review with a subject id,
 * another downloads a PDF into Constants.PDF_DIR and opens it. RxJavaPlugins is pointed at a list
 * while the download runs, so a failure in the background is recorded instead of being thrown.
 */
package com.syvotix.english.children.index.mine.my_course;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Environment;
import android.support.v7.widget.RecyclerView;
import android.webkit.WebView;
import android.widget.TextView;

import com.syvotix.common.config.Hosts;
import com.syvotix.english.children.Backend;
import com.syvotix.english.children.app.Constants;
import com.syvotix.english.children.R;
import com.syvotix.english.children.index.mine.reservation.FuxiAty;
import com.syvotix.english.children.index.mine.reservation.YuxiAty;
import com.syvotix.english.children.ui.activity.PDF_Aty;

import org.junit.Before;
import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowEnvironment;

import java.io.File;
import java.lang.reflect.Method;
import java.util.ArrayList;
import java.util.List;

import io.reactivex.plugins.RxJavaPlugins;

/** All courses → one course's page, whose script opens the lesson preview and review. */
@RunWith(RobolectricTestRunner.class)
public class CourseDetailActivityTest {
    @Rule
    public Backend backend = new Backend();

    @Before
    public void vipUser() {
        // The user is granted VIP on the server before logging in, so the course pages serve a
        // member.
        backend.server.grantVip("13800000071");
        backend.login("13800000071");
    }

    @Test
    public void moreCoursesListsTheCategoriesAndOpensOne() {
        // as the booking tab's "more courses" starts it: no extras
        MoreCourseActivity screen = Robolectric.buildActivity(MoreCourseActivity.class).setup().get();
        RecyclerView rows = screen.findViewById(R.id.rcv_more_course);
        // The two rows come from the backend, so the test waits for both the count and a bound
        // first row.
        Backend.await(() -> rows.getAdapter().getItemCount() == 2 && rows.findViewHolderForAdapterPosition(0) != null);
        assertEquals("Kids Start 1", ((TextView) rows.findViewHolderForAdapterPosition(0).itemView
                .findViewById(R.id.tv_quality_title)).getText().toString());
        // The click listener is on the inner course layout, not on the row itself.
        rows.findViewHolderForAdapterPosition(0).itemView.findViewById(R.id.ll_quality_course).performClick();
        Intent next = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
        assertEquals(CourseDetailActivity.class.getName(), next.getComponent().getClassName());
        // The id 11 is the first category's course id from the backend; the same value is used in
        // the tests below.
        assertEquals(11, next.getIntExtra(CourseDetailActivity.COURSE_ID, 0));
    }

    @Test
    public void coursePageOpensPreviewAndReview() throws Exception {
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), CourseDetailActivity.class);
        intent.putExtra(CourseDetailActivity.COURSE_ID, 11);
        CourseDetailActivity screen = Robolectric.buildActivity(CourseDetailActivity.class, intent).setup().get();
        WebView web = screen.findViewById(R.id.wv_course_details);
        // The message argument shows the actual URL if the prefix does not match.
        assertTrue(shadowOf(web).getLastLoadedUrl(),
                shadowOf(web).getLastLoadedUrl().startsWith(Hosts.url(CourseDetailActivity.BASE_URL + "/App/User/IOSCourseDetail.aspx?UID=")));
        // The course id from the extra is sent to the page as CatID.
        assertTrue(shadowOf(web).getLastLoadedUrl().contains("&CatID=11"));

        // The page's script reaches the activity through the interface registered under the name
        // bin.
        Object bin = shadowOf(web).getJavascriptInterface("bin");
        call(bin, "GetJumpToPractice", "{\"subjectId\":1101}");
        Intent preview = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
        assertEquals(YuxiAty.class.getName(), preview.getComponent().getClassName());
        // The preview screen reads the subject id under YuxiAty.KEY_SUBJECT_ID.
        assertEquals(1101, preview.getIntExtra(YuxiAty.KEY_SUBJECT_ID, -1));

        call(bin, "GetJumpToReview", "{\"subjectId\":1102}");
        Intent review = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
        assertEquals(FuxiAty.class.getName(), review.getComponent().getClassName());
        // The review screen's key is given here as a literal string.
        assertEquals(1102, review.getIntExtra("KEY_SUBJECT_ID", -1));
    }

    @Test
    public void coursePageOpensTheLessonPdf() throws Exception {
        // The download goes to external storage, so the storage state is set to mounted first.
        ShadowEnvironment.setExternalStorageState(Environment.MEDIA_MOUNTED);
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), CourseDetailActivity.class);
        intent.putExtra(CourseDetailActivity.COURSE_ID, 11);
        CourseDetailActivity screen = Robolectric.buildActivity(CourseDetailActivity.class, intent).setup().get();
        Object bin = shadowOf((WebView) screen.findViewById(R.id.wv_course_details)).getJavascriptInterface("bin");
        List<Throwable> errors = new ArrayList<>();
        // Errors from the download are collected instead of going to RxJava's default handler.
        RxJavaPlugins.setErrorHandler(errors::add);
        // The href points at the test server, so the PDF is served by the Backend rule.
        call(bin, "GetCheckSubject", "{\"href\":\"" + backend.server.getBaseUrl() + "/media/book/l1101.pdf\"}");
        // downloaded, opened and checked with PdfRenderer, then shown
        Backend.await(() -> shadowOf(RuntimeEnvironment.getApplication()).peekNextStartedActivity() != null || !errors.isEmpty());
        // Resets the global handler so later tests use RxJava's default error handling again.
        RxJavaPlugins.reset();
        // The file must be downloaded in either case; only opening it can fail.
        assertTrue(new File(Constants.PDF_DIR, "l1101.pdf").length() > 0);
        Intent pdf = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
        if (pdf == null) {
            // as far as this host goes: Robolectric 4.18.1 on SDK 35 opens the file, but PdfRenderer's native step
            // calls libcore's FileDescriptor.getOwnerId$, which the JVM lacks
            assertTrue(String.valueOf(errors), errors.get(0).getCause() instanceof NoSuchMethodError
                    && errors.get(0).getCause().getMessage().contains("getOwnerId"));
            return;
        }
        // The PDF screen receives the local file path, not the remote address.
        assertEquals(PDF_Aty.class.getName(), pdf.getComponent().getClassName());
        assertTrue(pdf.getStringExtra("pdf_path").endsWith("l1101.pdf"));
    }

    /** What the page's script does: window.bin.method(json). */
    private static void call(Object bin, String method, String json) throws Exception {
        // getMethod finds only public methods that take a single String, which is how the script
        // calls them.
        Method m = bin.getClass().getMethod(method, String.class);
        m.setAccessible(true);
        // Invoked on the calling thread, so any activity the method starts is already queued when
        // call returns.
        m.invoke(bin, json);
    }
}
