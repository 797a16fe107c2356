/*
 * Tests SMS quick login with the phone-state permission granted and the number typed in before
 * each test. Starting the screen shows a consent dialog. Accepting it ticks the agreement box and
 * saves a flag, after which the login button sends a code. The test types the code digit by digit
 * into the code view and waits for home and a token. Cancelling leaves consent off, so the button
 * shows a toast and the server never records a code.
 */
package com.syvotix.english.children.index.login_new;

import static com.syvotix.english.children.Backend.click;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Dialog;
import android.content.Intent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CheckBox;
import android.widget.EditText;

import com.syvotix.english.children.Backend;
import com.syvotix.english.children.R;
import com.syvotix.english.children.app.AppUserInfo;
import com.syvotix.english.children.index.IndexAty;
import com.syvotix.english.children.ui.view.VerificationCodeView2;
import com.syvotix.english.children.util.SPUtils;

import org.junit.Before;
import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

/** SMS quick login: the consent dialog, the code popup, and home with a token. */
@RunWith(RobolectricTestRunner.class)
public class LoginFastAtyTest {
    private static final String PHONE = "13800000051";

    @Rule
    public Backend backend = new Backend();

    private LoginFastAty screen;

    @Before
    public void start() {
        // Granted before the activity is built, so it is already held when the screen is created.
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.READ_PHONE_STATE);
        screen = Robolectric.buildActivity(LoginFastAty.class).setup().get();
        ((EditText) screen.findViewById(R.id.username)).setText(PHONE);
    }

    @Test
    public void consentThenCodeFromPopupLogsIn() {
        // No click opens this dialog: it appears while the screen is starting.
        Dialog consent = ShadowDialog.getLatestDialog();
        // Accepting must both tick the screen's agreement box and save ACCEPT_DIALOG_HAS_SHOW as
        // true through SPUtils.
        click(consent.findViewById(R.id.tv_accept));
        assertTrue(((CheckBox) screen.findViewById(R.id.cb_register_accept)).isChecked());
        assertTrue((boolean) SPUtils.get(screen, "ACCEPT_DIALOG_HAS_SHOW", false));

        // With consent given, this click asks the server for a code.
        click(screen.findViewById(R.id.toLogin));
        Backend.await(() -> backend.server.lastSmsCode(PHONE) != null);
        // The code view is found by its type in the activity's own window.
        VerificationCodeView2 codeView = find(screen.getWindow().getDecorView(), VerificationCodeView2.class);
        String code = backend.server.lastSmsCode(PHONE);
        // One digit goes into each edit box in order: a code "4829" fills boxes 0 to 3 with "4",
        // "8", "2" and "9". No click follows, so filling the boxes alone must start the login.
        for (int i = 0; i < code.length(); i++) {
            codeView.mCodeEditViewlist.get(i).setText(code.substring(i, i + 1));
        }
        Backend.await(() -> {
            Intent next = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
            return next != null && IndexAty.class.getName().equals(next.getComponent().getClassName());
        });
        assertFalse(AppUserInfo.getToken().isEmpty());
        assertTrue(backend.server.uidOf(PHONE) > 0);
    }

    @Test
    public void withoutConsentNoCodeIsSent() {
        // Cancelling the consent dialog leaves the agreement unticked.
        click(ShadowDialog.getLatestDialog().findViewById(R.id.tv_cancel));
        click(screen.findViewById(R.id.toLogin));
        assertEquals("需要同意协议才能继续哦~", ShadowToast.getTextOfLatestToast());
        // A null result shows that no code request reached the server.
        assertNull(backend.server.lastSmsCode(PHONE));
    }

    /**
     * Depth-first, in child order: returns the first view of the given type, or null if there is
     * none.
     */
    private static <T extends View> T find(View view, Class<T> type) {
        if (type.isInstance(view)) {
            return type.cast(view);
        }
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                T found = find(((ViewGroup) view).getChildAt(i), type);
                if (found != null) {
                    return found;
                }
            }
        }
        return null;
    }

    /** Clicks, then runs the main looper: ButterKnife takes one click until its posted re-enable has run. */
}
