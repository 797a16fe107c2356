/*
 * Robolectric tests that drive the teenager-mode screen against the test backend and then check
 * the result through direct API calls. Each test logs in first and opens the activity. It waits
 * for the open or close button that matches the current state, taps it and types four digits. It
 * then checks the toast, and reads the server state back with state(). turnOnWith() sets the mode
 * through the API before the screen opens, so the screen starts in the "on" state.
 */
package com.syvotix.english.children.index.mine.setting.teenager;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.view.View;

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
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowToast;

import java.util.HashMap;
import java.util.Map;

/** Teenager mode: turned on with a new password, turned off only with the same password. */
@RunWith(RobolectricTestRunner.class)
public class TeenagerAtyTest {
    @Rule
    public Backend backend = new Backend();

    @Before
    public void logIn() {
        backend.login("13800000081");
    }

    @Test
    public void setsPasswordAndTurnsOn() {
        TeenagerAty screen = open();
        // The screen decides which button to show only after it has loaded the state, so the test
        // polls until tv_open is visible instead of checking at once.
        Backend.await(() -> shown(screen, R.id.tv_open));
        click(screen, R.id.tv_open);
        // No submit tap follows: filling the four boxes is all the test does before waiting for
        // the result.
        type(screen, "2468");
        // tv_close replacing tv_open is the sign that the request has finished; the toast and
        // server state are checked only after that.
        Backend.await(() -> shown(screen, R.id.tv_close));
        assertEquals("青少年模式已开启", ShadowToast.getTextOfLatestToast());
        assertTrue(state().getIsOpen());
    }

    @Test
    public void matchingPasswordTurnsOff() {
        // The mode is switched on through the API with "2468", so the screen opens showing
        // tv_close.
        turnOnWith("2468");
        TeenagerAty screen = open();
        Backend.await(() -> shown(screen, R.id.tv_close));
        click(screen, R.id.tv_close);
        type(screen, "2468");
        Backend.await(() -> shown(screen, R.id.tv_open));
        assertEquals("青少年模式已关闭", ShadowToast.getTextOfLatestToast());
        assertFalse(state().getIsOpen());
    }

    @Test
    public void wrongPasswordKeepsItOnAndOffersTheReset() {
        turnOnWith("2468");
        TeenagerAty screen = open();
        Backend.await(() -> shown(screen, R.id.tv_close));
        click(screen, R.id.tv_close);
        // "1357" differs from the "2468" set above, so the server must refuse it.
        type(screen, "1357");
        // A refusal leaves the buttons as they were, so the wait is on the toast text rather than
        // on a button swap.
        Backend.await(() -> "密码错误".equals(ShadowToast.getTextOfLatestToast()));
        assertTrue(shown(screen, R.id.tv_forget_pwd));
        assertTrue(state().getIsOpen());

        click(screen, R.id.tv_forget_pwd);
        // Robolectric records started activities; the next one must be the reset screen opened by
        // tv_forget_pwd.
        Intent next = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
        assertEquals(TeenagerReSetPwdAty.class.getName(), next.getComponent().getClassName());
    }

    private static TeenagerAty open() {
        return Robolectric.buildActivity(TeenagerAty.class).setup().get();
    }

    /**
     * Null-checked because the id may not be in the current layout; isShown() is false if the view
     * or any ancestor is hidden.
     */
    private static boolean shown(TeenagerAty screen, int id) {
        View view = screen.findViewById(id);
        return view != null && view.isShown();
    }

    private static void click(TeenagerAty screen, int id) {
        screen.findViewById(id).performClick();
        // the next page's fragment is committed, and ButterKnife lets the next click through
        ShadowLooper.idleMainLooper();
    }

    /** Types the digits one by one into the four boxes. */
    private static void type(TeenagerAty screen, String digits) {
        // Appends one character at a time, as a keyboard would, instead of setting the whole text
        // at once.
        CodeEditText boxes = screen.findViewById(R.id.cet);
        for (char digit : digits.toCharArray()) {
            boxes.append(String.valueOf(digit));
        }
    }

    /**
     * The password is enciphered with encipherAES and the whole map is then signed by
     * encryptParameter. blockingFirst() waits for the response, so the server is in the "on" state
     * before the caller opens the screen.
     */
    private static void turnOnWith(String pwd) {
        Map<String, String> map = new HashMap<>();
        map.put("YouthPwd", SyvotixEncipherUtils.encipherAES(pwd));
        map.put("IsOpen", "true");
        SyvotixEncipherUtils.encryptParameter(map);
        RetrofitClient.getInstance().getApiService().OpenUserYouthLimit(map).blockingFirst();
    }

    /**
     * Sends a signed empty map and blocks until the server returns the current teenager-mode state
     * for the logged-in account.
     */
    static com.syvotix.english.children.bean.UserYouthLimitState state() {
        Map<String, String> map = new HashMap<>();
        SyvotixEncipherUtils.encryptParameter(map);
        return RetrofitClient.getInstance().getApiService().UserYouthLimitState(map).blockingFirst().getBody();
    }
}
