package com.syvotix.english.children.index.mine.my_course;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.webkit.WebView;

import com.syvotix.english.children.Backend;
import com.syvotix.english.children.R;
import com.syvotix.english.children.app.AppUserInfo;
import com.syvotix.english.children.index.mine.reservation.YuxiAty;

import org.junit.Before;
import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.lang.reflect.Method;

/** The course detail page and what its JS bridge "bin" opens. */
@RunWith(RobolectricTestRunner.class)
public class CourseDetailActivityTest {
    private static final String PHONE = "13800000043";

    @Rule
    public Backend backend = new Backend();

    private CourseDetailActivity screen;
    private WebView web;

    @Before
    public void openAsMoreCourseDoes() {
        backend.server.grantVip(PHONE);
        backend.login(PHONE);
        AppUserInfo.setUID(backend.server.uidOf(PHONE));
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), CourseDetailActivity.class)
                .putExtra(CourseDetailActivity.COURSE_ID, 11);
        screen = Robolectric.buildActivity(CourseDetailActivity.class, intent).setup().get();
        web = screen.findViewById(R.id.wv_course_details);
    }

    @Test
    public void loadsTheCoursePageAndBridgeOpensScreens() throws Exception {
        String url = shadowOf(web).getLastLoadedUrl();
        assertTrue(url, url.contains("/App/User/IOSCourseDetail.aspx?UID=" + backend.server.uidOf(PHONE) + "&CatID=11"));

        bridge("GetJumpToPractice", "{\"subjectId\":1101}");
        Intent preview = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
        assertEquals(YuxiAty.class.getName(), preview.getComponent().getClassName());
        assertEquals(1101, preview.getIntExtra("KEY_SUBJECT_ID", 0));

        bridge("GetJumpToMyTextBook", "");
        assertEquals(MyCourseActivity.class.getName(),
                shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity().getComponent().getClassName());
    }

    /** Calls the page's JS interface as the page's script does. */
    private void bridge(String method, String json) throws Exception {
        Object bin = shadowOf(web).getJavascriptInterface("bin");
        Method call = bin.getClass().getMethod(method, String.class);
        call.setAccessible(true);
        call.invoke(bin, json);
    }
}
