/*
 * Fills the feedback form and presses save. With a valid contact phone the screen finishes after
 * the backend reply and shows a thank-you toast. With "12345" a toast asks for a correct phone and
 * the screen stays open. open logs in and builds a new screen before each test.
 */
package com.syvotix.english.children.index.mine.setting;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;

import android.widget.EditText;

import com.syvotix.english.children.Backend;
import com.syvotix.english.children.R;

import org.junit.Before;
import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowToast;

/** Feedback: sent to the backend with a contact phone; a wrong phone is refused on the screen. */
@RunWith(RobolectricTestRunner.class)
public class FeedbackActivityTest {
    @Rule
    public Backend backend = new Backend();

    private FeedbackActivity screen;

    @Before
    public void open() {
        backend.login("13800000072");
        screen = Robolectric.buildActivity(FeedbackActivity.class).setup().get();
    }

    @Test
    public void feedbackIsSent() {
        fill("课程视频有时加载很慢", "13800000072");
        // Sending goes through the backend, so the test waits for the screen to finish before
        // reading the toast.
        Backend.await(screen::isFinishing);
        assertEquals("感谢您的反馈", ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void wrongPhoneIsRefused() {
        fill("课程视频有时加载很慢", "12345");
        // A single looper pass is enough here, because the phone is refused on the screen without
        // waiting for any reply.
        ShadowLooper.idleMainLooper();
        assertEquals("请输入正确手机号码！", ShadowToast.getTextOfLatestToast());
        assertFalse(screen.isFinishing());
    }

    /**
     * Both fields are filled before save is tapped, since the tap reads them at that moment.
     */
    private void fill(String content, String phone) {
        ((EditText) screen.findViewById(R.id.et_feedback_content)).setText(content);
        ((EditText) screen.findViewById(R.id.et_feekback_phone)).setText(phone);
        screen.findViewById(R.id.dbv_feedback_save).performClick();
    }
}
