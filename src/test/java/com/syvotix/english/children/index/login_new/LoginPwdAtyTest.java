/*
 * Tests the password login screen against an account registered straight through the API. A wrong
 * password must show the server's message and store no token. The right password, typed on the
 * same screen, must open home with a token.
 */
package com.syvotix.english.children.index.login_new;

import static com.syvotix.english.children.Backend.click;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.content.Intent;
import android.view.View;
import android.widget.CheckBox;
import android.widget.EditText;

import com.syvotix.english.children.Backend;
import com.syvotix.english.children.R;
import com.syvotix.english.children.app.AppUserInfo;
import com.syvotix.english.children.index.IndexAty;
import com.syvotix.english.children.net.RetrofitClient;
import com.syvotix.english.children.net.SyvotixApiService;
import com.syvotix.english.children.util.acs.SyvotixEncipherUtils;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

import java.util.HashMap;
import java.util.Map;

/** Password login: a wrong password shows the server's message, the right one goes home. */
@RunWith(RobolectricTestRunner.class)
public class LoginPwdAtyTest {
    /**
     * The helper and the screen both look the account up by this exact string.
     */
    private static final String PHONE = "13800000061";

    @Rule
    public Backend backend = new Backend();

    @Test
    public void wrongPasswordShowsServerMessageRightOneGoesHome() {
        // The account is made before the screen exists, so only the login form is under test.
        registerWithPassword("secret1");
        // Granted before the activity is built, so it is already held when the screen starts.
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.READ_PHONE_STATE);
        // setup() takes the screen to resumed before the fields are filled.
        LoginPwdAty screen = Robolectric.buildActivity(LoginPwdAty.class).setup().get();
        ((EditText) screen.findViewById(R.id.username)).setText(PHONE);
        ((EditText) screen.findViewById(R.id.password)).setText("wrong12");
        ((CheckBox) screen.findViewById(R.id.cb_register_accept)).setChecked(true);
        // The box was ticked above, so the failure that follows comes from the server's reply.
        click(screen.findViewById(R.id.toLogin));
        // Polls until the latest toast shows the server's wrong-account-or-password text.
        Backend.await(() -> "账号或密码错误".equals(ShadowToast.getTextOfLatestToast()));
        // A failed login leaves the token as the empty string.
        assertEquals("", AppUserInfo.getToken());

        ((EditText) screen.findViewById(R.id.password)).setText("secret1");
        // Same screen, with only the password replaced.
        click(screen.findViewById(R.id.toLogin));
        // Polls started intents until home opens; any other intent is consumed.
        Backend.await(() -> {
            Intent next = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
            return next != null && IndexAty.class.getName().equals(next.getComponent().getClassName());
        });
        // A successful login stores a non-empty token.
        assertFalse(AppUserInfo.getToken().isEmpty());
    }

    /** An account with a password, made by the register calls the login hub makes. */
    private void registerWithPassword(String password) {
        // Sends an SMS code with smsType "0" for PHONE, then registers with that code and the
        // password, passing each map through encryptParameter first. blockingFirst makes each call
        // synchronous, so the code is on the server before lastSmsCode reads it.
        SyvotixApiService api = RetrofitClient.getInstance().getApiService();
        Map<String, String> sms = new HashMap<>();
        sms.put("Phone", PHONE);
        sms.put("smsType", "0");
        SyvotixEncipherUtils.encryptParameter(sms);
        api.SendSmsMessageCode(sms).blockingFirst();
        Map<String, String> register = new HashMap<>();
        register.put("TelePhone", PHONE);
        register.put("PassWord", password);
        register.put("CheckCode", backend.server.lastSmsCode(PHONE));
        SyvotixEncipherUtils.encryptParameter(register);
        // An error code other than 0 stops the test here, before any screen is built.
        assertEquals(0, api.Child_UserRegister(register).blockingFirst().getErrorCode());
    }

    /** Clicks, then runs the main looper: ButterKnife takes one click until its posted re-enable has run. */
}
