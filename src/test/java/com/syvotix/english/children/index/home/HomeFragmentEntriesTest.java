/*
 * Drives the home screen (IndexAty) under Robolectric against the Backend rule, one logged-in
 * phone number per test, and clicks its entries. Some tests first set the user's identity through
 * the API. Started screens are read back from the application's shadow queue: next() takes the
 * head, and nextOf() skips to a given class when other starts come first. Some of those screens
 * are then built here, so their WebView's last loaded URL or JavaScript interface can be checked.
 * The main looper is drained between clicks so pending work runs before the next tap. tap() sends
 * raw touch events through the decor view instead of calling performClick.
 */
package com.syvotix.english.children.index.home;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.webkit.WebView;
import android.widget.TextView;

import com.syvotix.aiyueke.libary.activity.LiveActivity;
import com.syvotix.english.children.Backend;
import com.syvotix.english.children.R;
import com.syvotix.english.children.index.IndexAty;
import com.syvotix.english.children.index.home.aiyueke.AiYueKeDetailsAty;
import com.syvotix.english.children.index.home.aiyueke.AiYueKeReportAty;
import com.syvotix.english.children.ui.activity.web.NoVipYuekeH5Aty;
import com.syvotix.english.children.ui.activity.web.RecommendStoreAty;

import com.syvotix.english.children.net.RetrofitClient;
import com.syvotix.english.children.util.acs.SyvotixEncipherUtils;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.util.ReflectionHelpers;

import java.util.HashMap;
import java.util.Map;

/** The home tab's AiYueKe card and non-VIP booking card, and the pages they open. */
@RunWith(RobolectricTestRunner.class)
public class HomeFragmentEntriesTest {
    /**
     * Its login returns the token that the entry screens must pass on as a Bearer value, and its
     * server maps each phone number to the uid that report URLs carry.
     */
    @Rule
    public Backend backend = new Backend();

    @Test
    public void aiYueKeCardEntersTheClassOrItsDetails() {
        String token = backend.login("13800000061");
        IndexAty home = home();
        View card = home.findViewById(R.id.layout_aiyueke);
        // The card is only tapped once it is shown.
        Backend.await(card::isShown);

        home.findViewById(R.id.tv_go).performClick();
        Intent live = next();
        assertEquals(LiveActivity.class.getName(), live.getComponent().getClassName());
        // The classroom gets the login token with a Bearer prefix, so a token abc arrives as
        // "Bearer abc".
        assertEquals("Bearer " + token, live.getStringExtra("token"));

        // Drains the main looper before the next click, since a click counts only once the looper
        // has run after the previous one.
        ShadowLooper.idleMainLooper();
        home.findViewById(R.id.llt_yueke).performClick();
        Intent details = next();
        assertEquals(AiYueKeDetailsAty.class.getName(), details.getComponent().getClassName());
        Activity page = Robolectric.buildActivity(AiYueKeDetailsAty.class, details).setup().get();
        WebView web = page.findViewById(R.id.web_view);
        // Building the details activity loads its page, and only the path part of the URL is
        // matched.
        assertTrue(shadowOf(web).getLastLoadedUrl().contains("/Ips/loveArrangeClass/index-new.htm"));
        // The details page's "enter the classroom" button.
        ReflectionHelpers.callInstanceMethod(shadowOf(web).getJavascriptInterface("js_callback"), "EnterTheClassroom");
        // The page's JavaScript callback starts the classroom with the same Bearer token as the
        // card's button.
        Intent fromDetails = next();
        assertEquals(LiveActivity.class.getName(), fromDetails.getComponent().getClassName());
        assertEquals("Bearer " + token, fromDetails.getStringExtra("token"));
    }

    @Test
    public void reportPageShowsTheUsersReport() {
        backend.login("13800000062");
        IndexAty home = home();
        Backend.await(() -> home.findViewById(R.id.tv_go).isShown());
        // Before any class is finished, the card offers entry and not a report.
        assertFalse(home.findViewById(R.id.tv_read_report).isShown());

        // a class finished and its score submitted: back on the card, the report
        home.findViewById(R.id.tv_go).performClick();
        // LiveActivity is started for a result, so it is read from the home activity's shadow
        // rather than the application's queue. The same intent is reused below to deliver the
        // result.
        Intent enter = shadowOf(home).getNextStartedActivityForResult().intent;
        LiveActivity live = Robolectric.buildActivity(LiveActivity.class, enter).setup().get();
        // The non-empty title is taken here as the sign that the classroom has loaded before its
        // page calls back.
        Backend.await(() -> !((TextView) live.findViewById(R.id.tv_title)).getText().toString().isEmpty());
        // Calls submitScore as the page's JavaScript would, with a score of 80 as JSON. The test
        // then waits for the activity to finish.
        ReflectionHelpers.callInstanceMethod(shadowOf((WebView) live.findViewById(R.id.web_view)).getJavascriptInterface("js_callback"),
                "submitScore", ReflectionHelpers.ClassParameter.from(String.class, "{\"score\":80}"));
        Backend.await(live::isFinishing);
        // Robolectric does not return results by itself, so the finished class is handed back to
        // home with RESULT_CLASS_FINISHED and no data.
        shadowOf(home).receiveResult(enter, LiveActivity.RESULT_CLASS_FINISHED, null);
        View report = home.findViewById(R.id.tv_read_report);
        Backend.await(report::isShown);
        assertFalse(home.findViewById(R.id.tv_go).isShown());
        // The time line must begin with its fixed label followed by a year starting with 20, which
        // shows a class time was filled in.
        assertTrue(((TextView) home.findViewById(R.id.tv_time)).getText().toString().startsWith("上课时间:20"));

        ShadowLooper.idleMainLooper();
        report.performClick();
        // The report click may start other screens first, so nextOf consumes them up to
        // AiYueKeReportAty.
        Activity page = Robolectric.buildActivity(AiYueKeReportAty.class, nextOf(AiYueKeReportAty.class)).setup().get();
        String url = shadowOf((WebView) page.findViewById(R.id.web_view)).getLastLoadedUrl();
        // The report URL carries this user's uid as its first query parameter, and the trailing &
        // requires more parameters after it.
        assertTrue(url, url.contains("/Ips/loveArrangeClassReport/report.html?uid=" + backend.server.uidOf("13800000062") + "&"));
    }

    @Test
    public void preschoolerGetsTheBookingCardThatOpensTheBookingPage() {
        backend.login("13800000063");
        // A preschooler (identity 1, as the identity dialog sets it) gets the free-class card.
        identity("1");
        IndexAty home = home();
        View book = home.findViewById(R.id.iv_not_book);
        Backend.await(book::isShown);
        book.performClick();
        Intent booking = next();
        assertEquals(NoVipYuekeH5Aty.class.getName(), booking.getComponent().getClassName());
        Activity page = Robolectric.buildActivity(NoVipYuekeH5Aty.class, booking).setup().get();
        String url = shadowOf((WebView) page.findViewById(R.id.web_view)).getLastLoadedUrl();
        // The non-VIP booking page is loaded through the SSO login redirect.
        assertTrue(url, url.contains("/sso/login.aspx?RedirecUrl="));
    }

    @Test
    public void floatingEntrancePictureOpensItsPageAndItsMarkClosesIt() {
        backend.login("13800000064");
        identity("3");
        IndexAty home = home();
        // The entrance view is checked for null before isShown, since it may not be in the layout
        // yet.
        Backend.await(() -> home.findViewById(R.id.activity_entrance) != null && home.findViewById(R.id.activity_entrance).isShown());
        // Tapped through real touch events, so the view's own touch handling decides what opens.
        tap(home, R.id.activity_entrance);
        Intent page = next();
        assertEquals(RecommendStoreAty.class.getName(), page.getComponent().getClassName());

        tap(home, R.id.close_entrace);
        assertFalse(home.findViewById(R.id.activity_entrance).isShown());
        // Closing must start no screen; the entrance's own start was already taken off the queue
        // above.
        assertNull(next());
    }

    /** A finger's tap on the middle of the view, through the window as the screen gets it. */
    private static void tap(Activity screen, int id) {
        // Drains the looper first so the view's position and size are current.
        ShadowLooper.idleMainLooper();
        View view = screen.findViewById(id);
        int[] at = new int[2];
        // Window coordinates, because the event goes to the decor view. For example, a 100 by 40
        // view at (20, 300) is tapped at (70, 320).
        view.getLocationInWindow(at);
        float x = at[0] + view.getWidth() / 2f;
        float y = at[1] + view.getHeight() / 2f;
        long now = SystemClock.uptimeMillis();
        screen.getWindow().getDecorView().dispatchTouchEvent(MotionEvent.obtain(now, now, MotionEvent.ACTION_DOWN, x, y, 0));
        // UP follows DOWN 50 ms later at the same point, making a short tap and not a long press.
        screen.getWindow().getDecorView().dispatchTouchEvent(MotionEvent.obtain(now, now + 50, MotionEvent.ACTION_UP, x, y, 0));
        // Runs the click that the view posts on ACTION_UP.
        ShadowLooper.idleMainLooper();
    }

    /** Sets the user's identity, as the identity dialog does. */
    private static void identity(String classify) {
        // type 1 with PowerClassify set to the given value, the fields the identity dialog sends.
        Map<String, String> identity = new HashMap<>();
        identity.put("type", "1");
        identity.put("PowerClassify", classify);
        // encryptParameter is applied to the same map that the request then sends.
        SyvotixEncipherUtils.encryptParameter(identity);
        // blockingFirst makes the update complete before the caller builds the home screen.
        RetrofitClient.getInstance().getApiService().UpdateUserClassify(identity).blockingFirst();
    }

    private static IndexAty home() {
        // setup takes the activity through create, start, resume and visible, with an empty
        // intent.
        return Robolectric.buildActivity(IndexAty.class, new Intent()).setup().get();
    }

    private static Intent next() {
        // Reads from the application's shadow, so starts from any activity are seen in order. Each
        // call consumes one intent and gives null when none is left.
        return shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
    }

    /** The next started screen of that class, past the others. */
    private static Intent nextOf(Class<?> screen) {
        // Every intent passed over is consumed, so later next() calls see only what follows the
        // match.
        for (Intent intent = next(); intent != null; intent = next()) {
            if (screen.getName().equals(intent.getComponent().getClassName())) {
                return intent;
            }
        }
        throw new AssertionError(screen.getName() + " not started");
    }
}
