/*
 * Drives the login hub activity under Robolectric against the server held by the Backend rule,
 * covering password login, registration and password reset by SMS code, and carrier one-key login.
 * Each test builds the screen with start(), fills fields with type() and clicks. Because the
 * requests finish asynchronously, it then waits on a toast, a visible layout or a started
 * activity. awaitStarted drains the application's started-activity queue, so any intent it passes
 * over is gone for later checks.
 */
package com.syvotix.english.children.index.login;

import static com.syvotix.english.children.Backend.click;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.telephony.TelephonyManager;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.TextView;

import com.syvotix.english.children.Backend;
import com.syvotix.english.children.R;
import com.syvotix.english.children.app.App;
import com.syvotix.english.children.app.AppUserInfo;
import com.syvotix.english.children.index.IndexAty;
import com.syvotix.english.children.net.RetrofitClient;
import com.syvotix.english.children.net.SyvotixApiService;
import com.syvotix.english.children.util.acs.SyvotixEncipherUtils;
import com.obnolio.loginmobileauth.AspLoginActivity;

import org.junit.After;
import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

import java.util.HashMap;
import java.util.Map;

/** The login hub: password login, registration and forgotten password by SMS code, carrier one-key login. */
@RunWith(RobolectricTestRunner.class)
public class LoginAtyTest {
    /**
     * Every flow here looks the account up on the server by this exact string, through lastSmsCode
     * and uidOf.
     */
    private static final String PHONE = "13800000021";

    @Rule
    public Backend backend = new Backend();

    @After
    public void noCarrier() {
        // Runs after every test, failed ones included, so a carrier number set by the one-key
        // tests does not carry into the next test.
        System.clearProperty("onekey.phone");
    }

    @Test
    public void passwordLoginShowsServerMessageOrReachesHome() {
        // The account is made through the API first, so only the login form itself is under test.
        registerWithPassword(PHONE, "secret1");
        LoginAty screen = start();
        type(screen, R.id.view_login_user_et, PHONE);
        // A wrong password comes first so the failure toast can be checked before the right one is
        // tried.
        type(screen, R.id.view_login_psd_et, "wrong12");
        ((CheckBox) screen.findViewById(R.id.cb_login_accept)).setChecked(true);
        // The consent box is ticked first; the failure checked next is the server's reply, not a
        // local check.
        click(screen.findViewById(R.id.view_login_submit_bt));
        // Polls until the latest toast shows the server's wrong-account-or-password text.
        Backend.await(() -> "账号或密码错误".equals(ShadowToast.getTextOfLatestToast()));
        // A failed login must leave the token as the empty string, not null.
        assertEquals("", AppUserInfo.getToken());

        // The same screen is reused: username and ticked box keep their state, so only the
        // password changes.
        type(screen, R.id.view_login_psd_et, "secret1");
        click(screen.findViewById(R.id.view_login_submit_bt));
        awaitStarted(IndexAty.class);
        assertFalse(AppUserInfo.getToken().isEmpty());
    }

    @Test
    public void registerBySmsCodeOpensBabyInfo() {
        // App.isRegister is static and survives between tests, so it is cleared here; the later
        // assertTrue then proves this flow set it.
        App.isRegister = false;
        LoginAty screen = start();
        // The register form is a layout inside the same activity, so switching is checked with
        // isShown rather than a started intent.
        click(screen.findViewById(R.id.view_login_to_register_tv));
        assertTrue(screen.findViewById(R.id.aty_lr_register_layout).isShown());
        type(screen, R.id.view_register_user_et, PHONE);
        click(screen.findViewById(R.id.view_register_code_tv));
        // The code is sent asynchronously; reading it before the server has recorded one would
        // give null.
        Backend.await(() -> backend.server.lastSmsCode(PHONE) != null);
        type(screen, R.id.view_register_code_et, backend.server.lastSmsCode(PHONE));
        type(screen, R.id.view_register_psd_et, "secret1");
        ((CheckBox) screen.findViewById(R.id.cb_register_accept)).setChecked(true);
        click(screen.findViewById(R.id.view_register_submit_bt));
        // awaitStarted passes over any screens launched before the baby-info step.
        awaitStarted(RegisterBabyInfoActivity.class);
        assertTrue(App.isRegister);
        // uidOf gives -1 for a number with no account, so a positive value means registration
        // created one.
        assertTrue(backend.server.uidOf(PHONE) > 0);
    }

    @Test
    public void forgottenPasswordIsResetInTwoSteps() {
        registerWithPassword(PHONE, "secret1");
        LoginAty screen = start();
        click(screen.findViewById(R.id.view_login_forget_tv));
        type(screen, R.id.view_forget_user_et, PHONE);
        click(screen.findViewById(R.id.view_forget_code_tv));
        Backend.await(() -> backend.server.lastSmsCode(PHONE) != null);
        type(screen, R.id.view_forget_code_et, backend.server.lastSmsCode(PHONE));
        // The second step appears only after the code check returns, hence the wait on its layout.
        click(screen.findViewById(R.id.view_forget_next_bt));
        Backend.await(() -> screen.findViewById(R.id.aty_lr_forget_2_layout).isShown());
        type(screen, R.id.view_forget_psd_et, "newpass");
        type(screen, R.id.view_forget_psd_again_et, "newpass");
        click(screen.findViewById(R.id.view_forget_submit_bt));
        // A successful reset switches back to the login layout with the phone already filled in,
        // which the next assertion checks.
        Backend.await(() -> screen.findViewById(R.id.aty_lr_login_layout).isShown());
        assertEquals(PHONE, ((EditText) screen.findViewById(R.id.view_login_user_et)).getText().toString());

        // Logging in with the new password proves the reset reached the server.
        type(screen, R.id.view_login_psd_et, "newpass");
        ((CheckBox) screen.findViewById(R.id.cb_login_accept)).setChecked(true);
        click(screen.findViewById(R.id.view_login_submit_bt));
        awaitStarted(IndexAty.class);
    }

    @Test
    public void carrierNumberLogsInWithOneKey() {
        // Set before start(), because nothing is done after building the screen: the one-key login
        // must follow from creation alone.
        System.setProperty("onekey.phone", PHONE);
        start();
        awaitStarted(IndexAty.class);
        // The one-key path registers the number on the server as well as storing a token.
        assertTrue(backend.server.uidOf(PHONE) > 0);
        assertFalse(AppUserInfo.getToken().isEmpty());
    }

    @Test
    public void otherWayOnCarrierPageOpensPhoneCodeLogin() {
        System.setProperty("onekey.phone", PHONE);
        TelephonyManager telephony = (TelephonyManager) RuntimeEnvironment.getApplication()
                .getSystemService(Context.TELEPHONY_SERVICE);
        // With a SIM operator set on the shadow TelephonyManager, the hub opens the carrier's auth
        // page instead of going straight home.
        shadowOf(telephony).setSimOperator("46003");
        start();
        Intent page = awaitStarted(AspLoginActivity.class);
        // Robolectric only records started intents, so the auth page is built by hand from the
        // captured intent.
        Activity authPage = Robolectric.buildActivity(AspLoginActivity.class, page).setup().get();
        // The button is found by its visible text, since the test has no id for it.
        View other = withText(authPage.getWindow().getDecorView(), "其他方式登录");
        assertNotNull(other);
        click(other);
        Intent next = awaitStarted(PhoneCodeLoginAty.class);
        // The code-login screen must receive the uploadBean extra, as PhoneCodeLoginAtyTest also
        // supplies when it starts that screen.
        assertNotNull(next.getParcelableExtra("uploadBean"));
        // Leaving for code login must not store a token.
        assertEquals("", AppUserInfo.getToken());
    }

    /** An account with a password, made by the register calls the hub makes. */
    private void registerWithPassword(String phone, String password) {
        // Sends an SMS code with smsType "0", then registers with that code and the password. Each
        // map goes through encryptParameter before its call, and blockingFirst makes both calls
        // synchronous, so the code exists before lastSmsCode reads it. The error code must be 0,
        // so a failed setup stops the test here rather than at the login step.
        SyvotixApiService api = RetrofitClient.getInstance().getApiService();
        Map<String, String> sms = new HashMap<>();
        sms.put("Phone", phone);
        sms.put("smsType", "0");
        SyvotixEncipherUtils.encryptParameter(sms);
        api.SendSmsMessageCode(sms).blockingFirst();
        Map<String, String> register = new HashMap<>();
        register.put("TelePhone", phone);
        register.put("PassWord", password);
        register.put("CheckCode", backend.server.lastSmsCode(phone));
        SyvotixEncipherUtils.encryptParameter(register);
        assertEquals(0, api.Child_UserRegister(register).blockingFirst().getErrorCode());
    }

    private static LoginAty start() {
        // setup() takes the activity through create, start and resume before it is returned.
        return Robolectric.buildActivity(LoginAty.class).setup().get();
    }

    /**
     * Sets the text directly, with no key events or focus changes.
     */
    private static void type(Activity screen, int id, String text) {
        ((EditText) screen.findViewById(id)).setText(text);
    }

    /** Waits until the screen of that class is started, passing over others, and gives its intent. */
    private static Intent awaitStarted(Class<? extends Activity> screen) {
        // A one-slot array, because the lambda cannot assign a local variable.
        Intent[] found = new Intent[1];
        Backend.await(() -> {
            // Each poll empties the queue; intents for other screens are dropped, not kept for
            // later calls.
            for (Intent intent = next(); intent != null; intent = next()) {
                // Intents with no component are skipped rather than dereferenced.
                if (intent.getComponent() != null && screen.getName().equals(intent.getComponent().getClassName())) {
                    found[0] = intent;
                    return true;
                }
            }
            return false;
        });
        return found[0];
    }

    private static Intent next() {
        // Returns null once the queue is empty, which ends the loop in awaitStarted.
        return shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
    }

    /**
     * Depth-first search in child order, returning the first TextView whose text equals the
     * string, or null if none does; contentEquals also matches styled CharSequence text.
     */
    private static View withText(View view, String text) {
        if (view instanceof TextView && text.contentEquals(((TextView) view).getText())) {
            return view;
        }
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                View found = withText(((ViewGroup) view).getChildAt(i), text);
                if (found != null) {
                    return found;
                }
            }
        }
        return null;
    }

    /** Clicks, then runs the main looper: ButterKnife takes one click until its posted re-enable has run. */
}
