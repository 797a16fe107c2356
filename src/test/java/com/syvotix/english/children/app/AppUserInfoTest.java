/*
 * Checks AppUserInfo's static user fields. Values set are read back unchanged. logout then resets
 * the strings to "" and the numbers to 0, and starts LoginFastAty.
 */
package com.syvotix.english.children.app;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/** The logged-in user that the screens and requests read (token, UID, VIP) until the user logs out. */
@RunWith(RobolectricTestRunner.class)
public class AppUserInfoTest {

    @Test
    public void keepsTheUserUntilLogoutClearsItAndOpensLogin() {
        AppUserInfo.setToken("token-1");
        AppUserInfo.setUID(1024);
        AppUserInfo.setIS_VIP(2);
        AppUserInfo.setUSER_NAME("小明");

        assertEquals("token-1", AppUserInfo.getToken());
        assertEquals(1024, AppUserInfo.getUID());
        assertEquals(2, AppUserInfo.getIS_VIP());
        assertEquals("小明", AppUserInfo.getUSER_NAME());

        // logout both clears the fields and starts the login screen, so the assertions below check
        // both effects.
        AppUserInfo.logout();

        assertEquals("", AppUserInfo.getToken());
        assertEquals(0, AppUserInfo.getUID());
        assertEquals(0, AppUserInfo.getIS_VIP());
        assertEquals("", AppUserInfo.getUSER_NAME());
        // The login screen is started from the application context, so the application's shadow
        // records the intent.
        Intent next = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
        assertEquals("com.syvotix.english.children.index.login_new.LoginFastAty", next.getComponent().getClassName());
    }
}
