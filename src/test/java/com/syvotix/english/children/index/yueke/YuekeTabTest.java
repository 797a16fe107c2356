/*
 * Drives the home screen's second tab under Robolectric against the Backend rule's server, once
 * for an ordinary account and once for a member account. Both tests log in first and then call
 * bookingTab, which builds IndexAty, taps the second bottom-bar child and waits until the pager's
 * fragment at position 1 has a view. The class of that fragment shows which branch the account
 * took. The member test runs SplashAty first and waits until AppUserInfo reports 2 for IS_VIP
 * before it opens the tab. Intents leaving the app are read back in order with
 * getNextStartedActivity on the shadow application.
 */
package com.syvotix.english.children.index.yueke;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.content.pm.ResolveInfo;
import android.net.Uri;
import android.support.v4.app.Fragment;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.syvotix.english.children.Backend;
import com.syvotix.english.children.R;
import com.syvotix.english.children.app.AppUserInfo;
import com.syvotix.english.children.index.IndexAty;
import com.syvotix.english.children.index.SplashAty;
import com.syvotix.english.children.index.mine.MyTeacherAty;
import com.syvotix.english.children.index.mine.my_course.CourseDetailActivity;
import com.syvotix.english.children.ui.view.CustomViewPager;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;

/** The booking tab of the home screen: the hotline for a non-member, the course card for a member. */
@RunWith(RobolectricTestRunner.class)
public class YuekeTabTest {
    @Rule
    public Backend backend = new Backend();

    @Test
    public void nonMemberCallsTheHotline() {
        backend.login("13800000051");
        // A dialer activity is registered on the shadow package manager for exactly this dial
        // intent, so the device in the test has an app able to handle the call the dialog starts.
        Intent dial = new Intent(Intent.ACTION_DIAL, Uri.parse("tel:400-000-0000"));
        ResolveInfo dialer = new ResolveInfo();
        dialer.activityInfo = new ActivityInfo();
        dialer.activityInfo.packageName = "com.android.dialer";
        dialer.activityInfo.name = "Dialer";
        shadowOf(RuntimeEnvironment.getApplication().getPackageManager()).addResolveInfoForIntent(dial, dialer);

        Fragment tab = bookingTab();
        assertEquals(NormalUserFragment.class, tab.getClass());
        tab.getView().findViewById(R.id.tv_call).performClick();
        // Tapping tv_call opens a dialog whose second message line carries the number, and its
        // right-hand button confirms the call.
        assertEquals("400-000-0000", ((TextView) ShadowDialog.getLatestDialog().findViewById(R.id.dialog_msg2)).getText().toString());
        ShadowDialog.getLatestDialog().findViewById(R.id.dialog_bt_right).performClick();
        // getNextStartedActivity removes the oldest recorded start and returns it, so this is the
        // first activity started in this test.
        Intent started = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
        assertEquals(Intent.ACTION_DIAL, started.getAction());
        assertEquals("tel:400-000-0000", started.getDataString());
    }

    @Test
    public void memberSeesCourseAndGoesToClass() {
        // The account is made a member on the server before it logs in.
        backend.server.grantVip("13800000052");
        backend.login("13800000052");
        // the launcher stores the membership it reads from the backend
        Robolectric.buildActivity(SplashAty.class).setup();
        // Backend.await polls until the condition holds, here until the value read at launch has
        // been stored as 2.
        Backend.await(() -> AppUserInfo.getIS_VIP() == 2);

        Fragment tab = bookingTab();
        assertEquals(VIPUserFragment.class, tab.getClass());
        View view = tab.getView();
        // The course card fills only after a network answer, so the remaining-lessons text is
        // awaited and the other fields are read only after it appears.
        Backend.await(() -> "8个课时".equals(text(view, R.id.tv_residue_time)));
        assertEquals("Kids Start 1", text(view, R.id.tv_take_course));
        assertEquals("暂无预约", text(view, R.id.tv_course_time));
        RecyclerView courses = view.findViewById(R.id.aty_home_gsgd_rv);
        assertEquals(2, courses.getAdapter().getItemCount());

        // findViewHolderForAdapterPosition finds only rows already laid out; tapping row 0 must
        // open the detail screen with courseId 11.
        courses.findViewHolderForAdapterPosition(0).itemView.findViewById(R.id.ll_quality_course).performClick();
        Intent course = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
        assertEquals(CourseDetailActivity.class.getName(), course.getComponent().getClassName());
        assertEquals(11, course.getIntExtra("courseId", 0));

        view.findViewById(R.id.dbv_go_vip_yueke).performClick();
        Intent teachers = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
        assertEquals(MyTeacherAty.class.getName(), teachers.getComponent().getClassName());
        // The defaults 0 and false mean a missing coid or yueke extra fails these checks; coid is
        // only required to be positive.
        assertTrue(teachers.getIntExtra("coid", 0) > 0);
        assertTrue(teachers.getBooleanExtra("yueke", false));
    }

    /** Opens the home screen and taps the second tab of its bottom bar. */
    private static Fragment bookingTab() {
        IndexAty home = Robolectric.buildActivity(IndexAty.class).setup().get();
        ((ViewGroup) home.findViewById(R.id.main_bottom_switcher_container)).getChildAt(1).performClick();
        CustomViewPager pager = home.findViewById(R.id.main_vp);
        // Position 1 of the pager's adapter matches the tab tapped above.
        Fragment tab = ((android.support.v4.app.FragmentPagerAdapter) pager.getAdapter()).getItem(1);
        // The fragment's view may not exist right after setup, so it is awaited before the caller
        // uses it.
        Backend.await(() -> tab.getView() != null);
        return tab;
    }

    /**
     * Returns the TextView's current text as a String; an id that is not a TextView fails with
     * ClassCastException.
     */
    private static String text(View root, int id) {
        return ((TextView) root.findViewById(id)).getText().toString();
    }
}
