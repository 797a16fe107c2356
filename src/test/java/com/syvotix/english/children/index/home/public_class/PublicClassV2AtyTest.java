/*
 * Drives the open-class host activity under Robolectric against the Backend rule, which each test
 * logs in to first. start() builds the activity and waits until three PublicClassFragmentV2 pages
 * exist and the last title has bound. page() then finds a page's root view by its title text, and
 * button() and text() read that page's commit button and a label. Sign-ups go through the button,
 * and a second start() on the same backend checks that the server kept them.
 */
package com.syvotix.english.children.index.home.public_class;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;

import android.content.Intent;
import android.support.v4.app.Fragment;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;

import com.syvotix.english.children.Backend;
import com.syvotix.english.children.R;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowLooper;

/** Open classes: the carousel from the open-class host, and signing up from a class's page. */
@RunWith(RobolectricTestRunner.class)
public class PublicClassV2AtyTest {
    /**
     * Each test logs in through this rule before building the activity, because start() waits on
     * data the activity requests as soon as it is set up.
     */
    @Rule
    public Backend backend = new Backend();

    @Test
    public void showsEachClassWithItsState() {
        backend.login("13800000041");
        PublicClassV2Aty screen = start();
        assertEquals("我要报名", button(page(screen, "绘本故事会")).getText().toString());
        Button ended = button(page(screen, "自然拼读第一课"));
        assertEquals("已结束", ended.getText().toString());
        assertFalse(ended.isEnabled());
    }

    @Test
    public void signUpMarksTheClassAndCountsIt() {
        backend.login("13800000042");
        PublicClassV2Aty screen = start();
        View later = page(screen, "绘本故事会");
        assertEquals("已报名人数：1", text(later, R.id.tv_count));
        button(later).performClick();
        // The click's result arrives asynchronously, so the test polls the button label instead of
        // asserting right after the click. The count is read only after the label changed, so the
        // count assertion runs after the response was applied.
        Backend.await(() -> "已报名".equals(button(later).getText().toString()));
        assertEquals("已报名人数：2", text(later, R.id.tv_count));

        // Within ten minutes of the start the signed-up class opens its classroom.
        View soon = page(screen, "字母歌大联唱");
        button(soon).performClick();
        Backend.await(() -> "去直播间".equals(button(soon).getText().toString()));

        // The backend keeps the sign-ups: a new visit shows both.
        PublicClassV2Aty again = start();
        assertEquals("已报名", button(page(again, "绘本故事会")).getText().toString());
        assertEquals("去直播间", button(page(again, "字母歌大联唱")).getText().toString());
    }

    private static PublicClassV2Aty start() {
        PublicClassV2Aty screen = Robolectric.buildActivity(PublicClassV2Aty.class, new Intent()).setup().get();
        // The wait needs both the page count and the last title. The count alone could hold while
        // a page's title is not yet bound, and then page() would return null.
        Backend.await(() -> pages(screen) == 3 && page(screen, "自然拼读第一课") != null);
        return screen;
    }

    private static int pages(PublicClassV2Aty screen) {
        int count = 0;
        for (Fragment fragment : screen.getSupportFragmentManager().getFragments()) {
            count += fragment instanceof PublicClassFragmentV2 ? 1 : 0;
        }
        return count;
    }

    private static View page(PublicClassV2Aty screen, String title) {
        // Idling the main looper first lets pending fragment transactions and bindings run, so
        // getView() and the title text are current.
        ShadowLooper.idleMainLooper();
        for (Fragment fragment : screen.getSupportFragmentManager().getFragments()) {
            View view = fragment.getView();
            // Fragments without a view yet are skipped. Null is returned when no page has the
            // title, and start()'s wait relies on that.
            if (view != null && title.equals(text(view, R.id.title_tv))) {
                return view;
            }
        }
        return null;
    }

    private static String text(View page, int id) {
        return ((TextView) page.findViewById(id)).getText().toString();
    }

    private static Button button(View page) {
        return page.findViewById(R.id.btn_commit);
    }
}
