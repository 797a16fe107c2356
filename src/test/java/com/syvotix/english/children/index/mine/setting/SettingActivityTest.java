/*
 * Checks the settings screen for the account logged in by logIn. It shows the identity text and
 * the tip time, and logging out through the dialog clears the token and opens the login screen.
 * The version check offers a cancelable update dialog, and the cache size is shown and cleared.
 * Its entries open the identity, feedback, agreements and web screens. click taps a view, idles
 * the main looper and returns the class of any screen started, or null. entriesOpenTheirScreens
 * first saves an identity through the API so that the identity entry leads to its own screen.
 */
package com.syvotix.english.children.index.mine.setting;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.content.Intent;
import android.widget.TextView;

import com.syvotix.english.children.Backend;
import com.syvotix.english.children.R;
import com.syvotix.english.children.app.AppUserInfo;
import com.syvotix.english.children.net.RetrofitClient;
import com.syvotix.english.children.ui.activity.web.WebActivity;
import com.syvotix.english.children.util.acs.SyvotixEncipherUtils;

import org.junit.Before;
import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.util.HashMap;
import java.util.Map;

/** Settings: identity, log out, version check, clear cache, and the screens it opens. */
@RunWith(RobolectricTestRunner.class)
public class SettingActivityTest {
    @Rule
    public Backend backend = new Backend();

    @Before
    public void logIn() {
        backend.login("13800000071");
    }

    @Test
    public void showsIdentityAndLogsOut() {
        SettingActivity screen = open();
        TextView classify = screen.findViewById(R.id.tv_user_classify);
        // An account with no identity chosen shows "请选择身份"; the test waits because the value comes
        // from the backend after setup.
        Backend.await(() -> "请选择身份".contentEquals(classify.getText()));
        // The tip time "40分钟" is asserted without waiting.
        assertEquals("40分钟", ((TextView) screen.findViewById(R.id.tv_tip_time)).getText().toString());

        click(screen, R.id.dbv_log_off);
        ShadowDialog.getLatestDialog().findViewById(R.id.dialog_bt_right).performClick();
        // The token is already empty right after the dialog's right-hand button is tapped.
        assertEquals("", AppUserInfo.getToken());
        Intent login = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
        // The login screen is compared by its class-name string.
        assertEquals("com.syvotix.english.children.index.login_new.LoginFastAty", login.getComponent().getClassName());
    }

    @Test
    public void versionCheckOffersTheNewerVersion() {
        SettingActivity screen = open();
        click(screen, R.id.ll_new_version);
        // Waits for a dialog that is both present and showing, since the version answer arrives
        // from the backend.
        Backend.await(() -> ShadowDialog.getLatestDialog() != null && ShadowDialog.getLatestDialog().isShowing());
        Dialog dialog = ShadowDialog.getLatestDialog();
        assertEquals("检测到新版本，是否更新？", ((TextView) dialog.findViewById(R.id.dialog_msg)).getText().toString());
        // the installed version is still allowed: the update is offered, not forced
        assertTrue(shadowOf(dialog).isCancelable());
    }

    @Test
    public void clearCacheEmptiesTheCache() throws IOException {
        // The file goes to the external cache directory when the app has one, otherwise to the
        // internal cache directory.
        File cacheDir = RuntimeEnvironment.getApplication().getExternalCacheDir() != null
                ? RuntimeEnvironment.getApplication().getExternalCacheDir() : RuntimeEnvironment.getApplication().getCacheDir();
        // 4096 bytes divided by 1024 is 4, shown with two decimals as "4.00KB"; after clearing,
        // the size reads "0B".
        try (FileOutputStream out = new FileOutputStream(new File(cacheDir, "cached.bin"))) {
            out.write(new byte[4096]);
        }
        SettingActivity screen = open();
        TextView size = screen.findViewById(R.id.tv_clear);
        // The size is read right after setup, without waiting.
        assertEquals("4.00KB", size.getText().toString());

        click(screen, R.id.ll_clear_cache);
        ShadowDialog.getLatestDialog().findViewById(R.id.dialog_bt_right).performClick();
        // The toast and the "0B" text are checked right after confirming, with no wait in between.
        assertEquals("清理完成", ShadowToast.getTextOfLatestToast());
        assertEquals("0B", size.getText().toString());
    }

    @Test
    public void entriesOpenTheirScreens() {
        // an identity already chosen, so its entry opens the identity screen
        Map<String, String> map = new HashMap<>();
        map.put("type", "1");
        map.put("PowerClassify", "1");
        SyvotixEncipherUtils.encryptParameter(map);
        RetrofitClient.getInstance().getApiService().UpdateUserClassify(map).blockingFirst();
        SettingActivity screen = open();
        Backend.await(() -> "学龄前幼儿".contentEquals(((TextView) screen.findViewById(R.id.tv_user_classify)).getText()));

        // The entries are tapped one after another on the same screen; each call to click takes
        // its own intent off the queue.
        assertEquals(UserClassifyAty.class.getName(), click(screen, R.id.ll_student_identification));
        assertEquals(FeedbackActivity.class.getName(), click(screen, R.id.ll_feekback));
        assertEquals(AgreementListAty.class.getName(), click(screen, R.id.ll_agreement));
        // account cancellation is a web page
        assertEquals(WebActivity.class.getName(), click(screen, R.id.ll_unregister));
    }

    private static SettingActivity open() {
        return Robolectric.buildActivity(SettingActivity.class).setup().get();
    }

    /** Taps the view and returns the class of the screen it started, if any. */
    private static String click(SettingActivity screen, int id) {
        screen.findViewById(id).performClick();
        // ButterKnife lets the next click through once the main looper has run
        ShadowLooper.idleMainLooper();
        Intent next = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
        // Returns null when the tap started no screen, for taps that only open a dialog.
        return next == null ? null : next.getComponent().getClassName();
    }
}
