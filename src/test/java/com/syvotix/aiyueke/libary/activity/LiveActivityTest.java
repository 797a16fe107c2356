/*
 * Robolectric tests that drive LiveActivity against the Backend rule. Each test logs a user in,
 * starts the activity with the same extras the home card passes, waits for the class title and
 * calls the js_callback bridge the way the courseware page does. A submitted score finishes the
 * class and the next entry opens the following class. When every class is finished, the activity
 * shows a toast and closes.
 */
package com.syvotix.aiyueke.libary.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.webkit.WebView;
import android.widget.TextView;

import com.syvotix.english.children.Backend;
import com.syvotix.english.children.R;
import com.syvotix.english.children.app.AppUserInfo;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;
import org.robolectric.util.ReflectionHelpers;

/** The AiYueKe class: the user's next class with its courseware; the page's score finishes it. */
@RunWith(RobolectricTestRunner.class)
public class LiveActivityTest {
    @Rule
    public Backend backend = new Backend();

    @Test
    public void entersTheNextClassAndTheScoreFinishesIt() {
        // Logging in first sets the token and user name that enter() copies into the intent.
        backend.login("13800000051");
        LiveActivity live = enter();
        Backend.await(() -> "Brown Bear, Brown Bear".equals(title(live)));
        WebView page = live.findViewById(R.id.web_view);
        String courseware = shadowOf(page).getLastLoadedUrl();
        // The courseware url carries the user name as a query parameter.
        assertTrue(courseware, courseware.contains("/Ips/aiyueke/class1.html?username="));

        // What the courseware page calls at its end.
        Object bridge = shadowOf(page).getJavascriptInterface("js_callback");
        // Calls submitScore through reflection on the registered bridge object, the same entry the
        // page's JavaScript uses.
        ReflectionHelpers.callInstanceMethod(bridge, "submitScore", ReflectionHelpers.ClassParameter.from(String.class,
                "{\"score\":90,\"express\":4,\"watch\":5,\"understand\":4,\"memory\":5}"));
        Backend.await(live::isFinishing);
        // The result code tells the caller that the class was finished.
        assertEquals(LiveActivity.RESULT_CLASS_FINISHED, shadowOf(live).getResultCode());

        // A new activity for the same user opens the second class, which shows that the score
        // advanced the user's progress.
        LiveActivity next = enter();
        Backend.await(() -> "Five Little Monkeys".equals(title(next)));
    }

    @Test
    public void withEveryClassFinishedItSaysSoAndCloses() {
        backend.login("13800000052");
        // Two rounds finish this user's classes. Even a score with no other fields counts as
        // finishing.
        for (int i = 0; i < 2; i++) {
            LiveActivity live = enter();
            // A non-empty title shows the class has loaded before its score is sent.
            Backend.await(() -> !title(live).isEmpty());
            ReflectionHelpers.callInstanceMethod(shadowOf((WebView) live.findViewById(R.id.web_view)).getJavascriptInterface("js_callback"),
                    "submitScore", ReflectionHelpers.ClassParameter.from(String.class, "{\"score\":60}"));
            Backend.await(live::isFinishing);
        }
        // With no class left, the activity closes by itself, and the toast text is then checked.
        LiveActivity none = enter();
        Backend.await(none::isFinishing);
        assertEquals("课程已全部学完", ShadowToast.getTextOfLatestToast());
    }

    /** Starts the class with the extras the home card passes. */
    private static LiveActivity enter() {
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), LiveActivity.class);
        // The token extra is the stored token with "Bearer " in front of it.
        intent.putExtra("token", "Bearer " + AppUserInfo.getToken());
        intent.putExtra("username", AppUserInfo.getUSER_NAME());
        return Robolectric.buildActivity(LiveActivity.class, intent).setup().get();
    }

    private static String title(LiveActivity live) {
        return ((TextView) live.findViewById(R.id.tv_title)).getText().toString();
    }
}
