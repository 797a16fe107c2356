/*
 * Switches the account's identity from child (classify 1) to student (classify 2). openAsChild
 * saves classify 1 through the API, opens the screen and waits for the child box to be checked.
 * askCode enters the phone, requests a code and waits until the test server has recorded one.
 * submitStudent ticks the student box, enters a code and submits. With the right code the backend
 * reports 2 and a finishing button appears; a wrong code leaves 1 and shows a toast.
 */
package com.syvotix.english.children.index.mine.setting;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.widget.CheckBox;
import android.widget.EditText;

import com.syvotix.english.children.Backend;
import com.syvotix.english.children.R;
import com.syvotix.english.children.net.RetrofitClient;
import com.syvotix.english.children.util.acs.SyvotixEncipherUtils;

import org.junit.Before;
import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowToast;

import java.util.HashMap;
import java.util.Map;

/** Switching identity from child to student, confirmed by an SMS code to the account's phone. */
@RunWith(RobolectricTestRunner.class)
public class UserClassifyAtyTest {
    private static final String PHONE = "13800000074";

    @Rule
    public Backend backend = new Backend();

    private UserClassifyAty screen;

    @Before
    public void openAsChild() {
        backend.login(PHONE);
        Map<String, String> map = new HashMap<>();
        map.put("type", "1");
        map.put("PowerClassify", "1");
        SyvotixEncipherUtils.encryptParameter(map);
        // Saved before the screen opens, so the screen starts with the child box checked, which
        // the wait below confirms.
        RetrofitClient.getInstance().getApiService().UpdateUserClassify(map).blockingFirst();
        screen = Robolectric.buildActivity(UserClassifyAty.class).setup().get();
        CheckBox child = screen.findViewById(R.id.cb_child);
        Backend.await(child::isChecked);
    }

    @Test
    public void switchesToStudentWithTheSmsCode() {
        askCode();
        // lastSmsCode returns the code the test server last sent to PHONE, which is the right one.
        submitStudent(backend.server.lastSmsCode(PHONE));
        // tv_btn is awaited as the sign of success; tapping it then finishes the screen.
        Backend.await(() -> screen.findViewById(R.id.tv_btn) != null);
        assertEquals(2, classify());
        click(R.id.tv_btn);
        assertTrue(screen.isFinishing());
    }

    @Test
    public void wrongCodeKeepsTheIdentity() {
        askCode();
        String code = backend.server.lastSmsCode(PHONE);
        // Chooses a code that surely differs from the one sent: "111111" when the sent code is
        // "000000", otherwise "000000".
        submitStudent(code.equals("000000") ? "111111" : "000000");
        Backend.await(() -> "验证码错误或已过期".equals(ShadowToast.getTextOfLatestToast()));
        assertEquals(1, classify());
        assertFalse(screen.isFinishing());
    }

    private void askCode() {
        ((EditText) screen.findViewById(R.id.et_phone)).setText(PHONE);
        click(R.id.tv_code);
        // Waits both for the server to record a code and for the code button to turn disabled
        // after the request.
        Backend.await(() -> backend.server.lastSmsCode(PHONE) != null && !screen.findViewById(R.id.tv_code).isEnabled());
    }

    private void submitStudent(String code) {
        click(R.id.cb_student);
        ((EditText) screen.findViewById(R.id.et_code)).setText(code);
        click(R.id.tv_submit);
    }

    /**
     * Idles the main looper after the tap so that ButterKnife accepts the next click.
     */
    private void click(int id) {
        screen.findViewById(id).performClick();
        // ButterKnife lets the next click through once the main looper has run
        ShadowLooper.idleMainLooper();
    }

    /**
     * Reads UserClassify from the backend rather than the screen, so the asserts check the saved
     * identity.
     */
    private static int classify() {
        Map<String, String> map = new HashMap<>();
        SyvotixEncipherUtils.encryptParameter(map);
        return RetrofitClient.getInstance().getApiService().GetUserClassify(map).blockingFirst().getBody().getUserClassify();
    }
}
