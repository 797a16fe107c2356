/*
 * Drives the password-reset screen in Robolectric against the Backend rule's server. The first
 * test asks for an SMS code, reads that code from the server's record, submits it with a new
 * password, waits for the screen to close and then logs in with the new password through the app's
 * own API client. The second test runs without a login and checks that asking for a code only
 * shows a toast and records no code.
 */
package com.syvotix.english.children.index.login_new;

import static com.syvotix.english.children.Backend.click;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.view.View;
import android.widget.EditText;

import com.syvotix.english.children.Backend;
import com.syvotix.english.children.R;
import com.syvotix.english.children.net.RetrofitClient;
import com.syvotix.english.children.util.acs.SyvotixEncipherUtils;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

import java.util.HashMap;
import java.util.Map;

/** Reset password by SMS code: the new password works and the screen closes. */
@RunWith(RobolectricTestRunner.class)
public class ResetPwdAtyTest {
    private static final String PHONE = "13800000071";

    @Rule
    public Backend backend = new Backend();

    @Test
    public void codeSetsNewPassword() {
        backend.login(PHONE);
        ResetPwdAty screen = Robolectric.buildActivity(ResetPwdAty.class).setup().get();
        type(screen, R.id.username, PHONE);
        click(screen.findViewById(R.id.tv_get_code));
        // The code is sent over the network, so the test waits until the server has one for this
        // number before reading it.
        Backend.await(() -> backend.server.lastSmsCode(PHONE) != null);
        // The code is taken from the server's side, so it is exactly the value the backend will
        // check on submit.
        type(screen, R.id.et_check_code, backend.server.lastSmsCode(PHONE));
        type(screen, R.id.password, "newpass");
        click(screen.findViewById(R.id.tv_submit));
        Backend.await(screen::isFinishing);
        assertEquals("密码设置成功", ShadowToast.getTextOfLatestToast());

        // Logs in directly with the app's API service rather than through the UI, which proves
        // that the backend stored the new password.
        Map<String, String> login = new HashMap<>();
        login.put("Phone", PHONE);
        login.put("UserPwd", "newpass");
        // The map is passed on after this call and its result is not used, so encryptParameter
        // works on the map in place.
        SyvotixEncipherUtils.encryptParameter(login);
        // blockingFirst waits for the single response; an error code of 0 means the backend
        // accepted the new password.
        assertEquals(0, RetrofitClient.getInstance().getApiService().UserBase_PassWordLogin(login)
                .blockingFirst().getErrorCode());
    }

    @Test
    public void unknownNumberGetsNoCode() {
        // Unlike the test above, no backend.login runs first, and the server answers the code
        // request with the not-registered toast.
        ResetPwdAty screen = Robolectric.buildActivity(ResetPwdAty.class).setup().get();
        type(screen, R.id.username, PHONE);
        click(screen.findViewById(R.id.tv_get_code));
        Backend.await(() -> "该手机号未注册".equals(ShadowToast.getTextOfLatestToast()));
        // The toast alone is not enough: the server must also have no SMS code recorded for the
        // number.
        assertTrue(backend.server.lastSmsCode(PHONE) == null);
    }

    /**
     * Sets the text directly on the EditText, which is enough for the screen to read it when a
     * button is clicked.
     */
    private static void type(ResetPwdAty screen, int id, String text) {
        ((EditText) screen.findViewById(id)).setText(text);
    }

    /** Clicks, then runs the main looper: ButterKnife takes one click until its posted re-enable has run. */
}
