/*
 * Tests the SMS-code login screen, started with the same uploadBean extra the login hub passes it.
 * Setup grants the phone-state permission, types the number, requests a code and waits until the
 * server has recorded one. Each test then types either that code or one certain to differ from it.
 * It checks the toast, the stored token, the static registration flag and whether the server
 * created an account.
 */
package com.syvotix.english.children.index.login;

import static com.syvotix.english.children.Backend.click;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.content.Intent;
import android.view.View;
import android.widget.EditText;

import com.syvotix.english.children.Backend;
import com.syvotix.english.children.R;
import com.syvotix.english.children.app.App;
import com.syvotix.english.children.app.AppUserInfo;
import com.syvotix.english.children.bean.FlashTest_RecordUserLogin;

import org.junit.Before;
import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

/** Phone + SMS code login, which registers new numbers and goes on to the questionnaire. */
@RunWith(RobolectricTestRunner.class)
public class PhoneCodeLoginAtyTest {
    private static final String PHONE = "13800000031";

    @Rule
    public Backend backend = new Backend();

    private PhoneCodeLoginAty screen;

    @Before
    public void startAsTheLoginHubDoes() {
        // Granted before the activity is built, so the permission is already held whenever the
        // screen checks for it.
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.READ_PHONE_STATE);
        // Carries uploadBean and startTime; the hub's intent to this screen is checked for
        // uploadBean in LoginAtyTest.
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), PhoneCodeLoginAty.class)
                .putExtra("uploadBean", new FlashTest_RecordUserLogin())
                .putExtra("startTime", System.currentTimeMillis());
        screen = Robolectric.buildActivity(PhoneCodeLoginAty.class, intent).setup().get();
        type(R.id.et_phone, PHONE);
        click(screen.findViewById(R.id.tv_get_code));
        Backend.await(() -> backend.server.lastSmsCode(PHONE) != null);
    }

    @Test
    public void codeLoginRegistersAndOpensQuestionnaire() {
        // Cleared because this static flag outlives earlier tests; the assertion below must see
        // this login set it.
        App.isRegister = false;
        type(R.id.et_code, backend.server.lastSmsCode(PHONE));
        click(screen.findViewById(R.id.btn_login));
        // Each poll takes one started intent; non-matching ones are dropped and polling goes on.
        Backend.await(() -> {
            Intent next = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
            return next != null && RegisterQuestionActivity.class.getName().equals(next.getComponent().getClassName());
        });
        assertTrue(App.isRegister);
        assertFalse(AppUserInfo.getToken().isEmpty());
        assertTrue(backend.server.uidOf(PHONE) > 0);
    }

    @Test
    public void wrongCodeShowsServerMessage() {
        // Picks a code whose first digit differs from the real one, so it can never match: a real
        // code "123456" gives "200000", and "654321" gives "100000".
        String wrong = backend.server.lastSmsCode(PHONE).startsWith("1") ? "200000" : "100000";
        type(R.id.et_code, wrong);
        click(screen.findViewById(R.id.btn_login));
        Backend.await(() -> "验证码错误或已过期".equals(ShadowToast.getTextOfLatestToast()));
        assertEquals("", AppUserInfo.getToken());
        // uidOf gives -1 here, so a rejected code must not create an account.
        assertEquals(-1, backend.server.uidOf(PHONE));
    }

    private void type(int id, String text) {
        ((EditText) screen.findViewById(id)).setText(text);
    }

    /** Clicks, then runs the main looper: ButterKnife takes one click until its posted re-enable has run. */
}
