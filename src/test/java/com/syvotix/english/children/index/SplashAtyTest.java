/*
 * Follows the start of the app as a user would. SplashAty routes after its 3 s delay to GuideAty.
 * Tapping the guide's start button leads to LoginAty with no stored user, or to IndexAty with one.
 * Each next screen is built from the intent the previous one started, taken from the application's
 * shadow, so the real routing decides where the test goes.
 */
package com.syvotix.english.children.index;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.view.ViewGroup;

import com.syvotix.english.children.Backend;
import com.syvotix.english.children.R;
import com.syvotix.english.children.index.login.LoginAty;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowLooper;

import java.util.concurrent.TimeUnit;

/** The start: the launcher routes through the first-run guide to the login screen, or home with a user. */
@RunWith(RobolectricTestRunner.class)
public class SplashAtyTest {
    @Rule
    public Backend backend = new Backend();

    @Test
    public void withoutUserReachesLogin() {
        Activity screen = throughGuide();
        assertEquals(LoginAty.class, screen.getClass());
        // The password field being shown confirms the login form itself is on screen.
        assertTrue(screen.findViewById(R.id.view_login_psd_et).isShown());
    }

    @Test
    public void withUserReachesHomeFilledFromBackend() {
        // Logging in stores a token before the splash runs, which sends the route home.
        backend.login("13800000001");
        Activity screen = throughGuide();
        assertEquals(IndexAty.class, screen.getClass());
        ViewGroup banner = screen.findViewById(R.id.banner);
        // Waits until the banner's inner ViewPager has at least one page, which happens only after
        // the home data comes back from the server.
        Backend.await(() -> {
            ViewPager pager = pager(banner);
            return pager != null && pager.getAdapter() != null && pager.getAdapter().getCount() > 0;
        });
    }

    /** Starts the launcher, waits out the splash and taps the guide's start button. */
    private static Activity throughGuide() {
        Robolectric.buildActivity(SplashAty.class).setup();
        // Moves the simulated clock 3 s, so the splash's delayed routing runs.
        ShadowLooper.idleMainLooper(3, TimeUnit.SECONDS);
        Activity guide = start(GuideAty.class);
        guide.findViewById(R.id.guide_aty_btn_start).performClick();
        Intent next = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
        // Built from whatever the guide started, so the same helper serves both the login and the
        // home outcome.
        return Robolectric.buildActivity(activityClass(next), next).setup().get();
    }

    private static Activity start(Class<? extends Activity> expected) {
        Intent next = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
        // Fails the test if the splash routed anywhere other than the expected screen.
        assertEquals(expected, activityClass(next));
        return Robolectric.buildActivity(expected, next).setup().get();
    }

    private static Class<? extends Activity> activityClass(Intent intent) {
        try {
            // A missing class becomes an AssertionError, so the helper needs no checked exception.
            return Class.forName(intent.getComponent().getClassName()).asSubclass(Activity.class);
        } catch (ClassNotFoundException e) {
            throw new AssertionError(e);
        }
    }

    private static ViewPager pager(View view) {
        // Depth-first search for the first ViewPager under the banner; null while the banner has
        // not created one.
        if (view instanceof ViewPager) {
            return (ViewPager) view;
        }
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                ViewPager pager = pager(((ViewGroup) view).getChildAt(i));
                if (pager != null) {
                    return pager;
                }
            }
        }
        return null;
    }
}
