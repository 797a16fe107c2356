/*
 * Opens DebugAty twice under Robolectric. The first time the app keeps its default flags, and
 * building the activity throws a RuntimeException with a fixed message. The second time the
 * package info is first flagged debuggable; the panel's button labelled SettingActivity is then
 * found by walking the view tree and tapped. The started intent is read from the activity's
 * shadow.
 */
package com.syvotix.english.children.ui.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.fail;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.Intent;
import android.content.pm.ApplicationInfo;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;

import com.syvotix.english.children.index.mine.setting.SettingActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/** The debug panel: refused in a build that is not debuggable, and its buttons open the screens. */
@RunWith(RobolectricTestRunner.class)
public class DebugAtyTest {

    @Test
    public void refusedInABuildThatIsNotDebuggable() {
        try {
            // setup takes the activity through create, start and resume; the refusal must surface
            // from there as a RuntimeException, and reaching fail means the activity opened.
            Robolectric.buildActivity(DebugAty.class).setup();
            fail("opened");
        } catch (RuntimeException e) {
            assertEquals("You do not have the authority", e.getMessage());
        }
    }

    @Test
    public void debuggableBuildShowsThePanelThatOpensAScreen() {
        // this test's app only is flagged debuggable, as a debug build is
        Application app = RuntimeEnvironment.getApplication();
        // The flag is OR-ed into the mutable package info before the activity is built, since the
        // check runs during setup.
        shadowOf(app.getPackageManager()).getInternalMutablePackageInfo(app.getPackageName()).applicationInfo.flags
                |= ApplicationInfo.FLAG_DEBUGGABLE;
        DebugAty panel = Robolectric.buildActivity(DebugAty.class).setup().get();
        Button button = find(panel.getWindow().getDecorView(), "SettingActivity");
        button.performClick();
        Intent next = shadowOf(panel).getNextStartedActivity();
        assertEquals(SettingActivity.class.getName(), next.getComponent().getClassName());
    }

    /**
     * Walks the tree depth-first from the given view and returns the first Button whose text
     * equals the label, or null if there is none. A null here ends the test with a
     * NullPointerException at the click.
     */
    private static Button find(View view, String text) {
        if (view instanceof Button && text.equals(((Button) view).getText().toString())) {
            return (Button) view;
        }
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                Button found = find(((ViewGroup) view).getChildAt(i), text);
                if (found != null) {
                    return found;
                }
            }
        }
        return null;
    }
}
