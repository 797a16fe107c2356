/*
 * Robolectric tests for the teenager-password reset screen, built afresh and logged in as PHONE
 * before each test. The tests fill the text fields directly and tap the buttons, flushing the main
 * looper after each tap. They wait on visible signs: the code button turning disabled, or the
 * activity finishing. They then check what the test server recorded: the SMS code it sent, or
 * whether the new password matches.
 */
package com.syvotix.english.children.index.mine.setting.teenager;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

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

/** Resetting the teenager password with an SMS code sent to the account's own phone. */
@RunWith(RobolectricTestRunner.class)
public class TeenagerReSetPwdAtyTest {
    /**
     * Used both to log in and as the number typed into et_phone, so the "own phone" case types the
     * account's bound number.
     */
    private static final String PHONE = "13800000082";

    @Rule
    public Backend backend = new Backend();

    private TeenagerReSetPwdAty screen;

    @Before
    public void open() {
        backend.login(PHONE);
        screen = Robolectric.buildActivity(TeenagerReSetPwdAty.class).setup().get();
    }

    @Test
    public void newPasswordIsSet() {
        text(R.id.et_phone, PHONE);
        click(R.id.tv_code);
        // the countdown starts once the code is sent
        Backend.await(() -> !screen.findViewById(R.id.tv_code).isEnabled());
        text(R.id.et_pwd, "8642");
        // The test server keeps the last code it sent to each number; the test types that code
        // back in.
        text(R.id.et_code, backend.server.lastSmsCode(PHONE));
        click(R.id.tv_submit);
        // The screen finishing is the success signal; the toast and the stored password are
        // checked after it.
        Backend.await(screen::isFinishing);
        assertEquals("密码修改成功", ShadowToast.getTextOfLatestToast());
        assertTrue(passwordIs("8642"));
    }

    @Test
    public void anotherPhoneGetsNoCode() {
        // A number other than the account's own.
        text(R.id.et_phone, "13900000099");
        click(R.id.tv_code);
        Backend.await(() -> "请输入本账号绑定的手机号".equals(ShadowToast.getTextOfLatestToast()));
        // No code was recorded for that number, so nothing was sent.
        assertEquals(null, backend.server.lastSmsCode("13900000099"));
        assertFalse(screen.isFinishing());
    }

    private void text(int id, String value) {
        ((EditText) screen.findViewById(id)).setText(value);
    }

    private void click(int id) {
        screen.findViewById(id).performClick();
        // ButterKnife lets the next click through once the main looper has run
        ShadowLooper.idleMainLooper();
    }

    /**
     * Asks the server whether the enciphered password matches the stored one. The body comes back
     * as a Number, and 1 means it matches.
     */
    private static boolean passwordIs(String pwd) {
        Map<String, String> map = new HashMap<>();
        map.put("YouthPwd", SyvotixEncipherUtils.encipherAES(pwd));
        SyvotixEncipherUtils.encryptParameter(map);
        Object right = RetrofitClient.getInstance().getApiService().SelectUserYouthLimitPwd(map).blockingFirst().getBody();
        return ((Number) right).intValue() == 1;
    }
}
