/*
 * Drives CountDownUtil on a TextView with Robolectric's paused main looper, advancing fake time to
 * check the text and clickability at each stage.
 */
package com.syvotix.english.children.util;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.widget.TextView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowLooper;

import java.util.concurrent.TimeUnit;

/** The SMS code button's countdown that the login pop-up runs (ui/view/dialog/MsgCodePop). */
@RunWith(RobolectricTestRunner.class)
public class CountDownUtilTest {

    @Test
    public void clickCountsDownThenRestores() {
        TextView tv = new TextView(RuntimeEnvironment.getApplication());
        // A one-element array lets the lambda count clicks.
        int[] clicks = {0};
        new CountDownUtil(tv).setCountDownMillis(3000).setOnClickListener(v -> clicks[0]++);

        tv.performClick();
        // Running the posted tasks shows the first tick: the full 3000 ms reads as (3).
        ShadowLooper.idleMainLooper();
        assertEquals(1, clicks[0]);
        assertFalse(tv.isClickable());
        assertEquals("(3)重新获取", tv.getText().toString());

        // One second later the text reads (2).
        ShadowLooper.idleMainLooper(1, TimeUnit.SECONDS);
        assertEquals("(2)重新获取", tv.getText().toString());

        // Three more seconds make four in all, past the 3 s countdown, so the text and
        // clickability are back.
        ShadowLooper.idleMainLooper(3, TimeUnit.SECONDS);
        assertTrue(tv.isClickable());
        assertEquals("重新获取", tv.getText().toString());
    }
}
