/*
 * Tests the home screen's version check from start to install. The update dialog appears and the
 * tap queues a DownloadManager request for the APK address, recording the download id in
 * UpdateUtils' preferences while a ProgressDialog shows. Marking the download successful closes
 * the progress dialog and asks for the install-unknown-apps setting. The system's
 * download-complete broadcast then leads to an ACTION_VIEW intent for the downloaded file.
 */
package com.syvotix.english.children.index;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Dialog;
import android.app.DownloadManager;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.Intent;
import android.provider.Settings;
import android.widget.TextView;

import com.syvotix.english.children.Backend;
import com.syvotix.english.children.R;
import com.syvotix.english.children.broadcast.UpdateUtils;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowDownloadManager;
import org.robolectric.shadows.ShadowLooper;

/** The version check on the home screen: update dialog, APK download with progress, then the install step. */
@RunWith(RobolectricTestRunner.class)
public class VersionUpdateTest {
    @Rule
    public Backend backend = new Backend();

    @Test
    public void newVersionIsDownloadedFromTheServersAddress() {
        backend.login("13800000041");
        Context app = RuntimeEnvironment.getApplication();
        // The storage permission is granted in advance, so the tap downloads instead of asking for
        // it.
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.WRITE_EXTERNAL_STORAGE);
        IndexAty screen = Robolectric.buildActivity(IndexAty.class).setup().get();

        // Waits for the server's version answer, which makes the screen show the update dialog.
        Backend.await(() -> updateDialog() != null);
        Dialog dialog = updateDialog();
        dialog.findViewById(R.id.dialog_bt_right).performClick();

        // The download id is read from where UpdateUtils stored it; the default -1 is returned
        // when nothing was stored, and the assertNotNull below then fails.
        long id = app.getSharedPreferences(UpdateUtils.SP_NAME, Context.MODE_PRIVATE).getLong(UpdateUtils.KEY, -1);
        DownloadManager manager = (DownloadManager) app.getSystemService(Context.DOWNLOAD_SERVICE);
        ShadowDownloadManager downloads = shadowOf(manager);
        DownloadManager.Request request = downloads.getRequest(id);
        assertNotNull(request);
        // The request must use the APK address from the server's version data.
        assertEquals("https://media.example/media/app/syvotix-3.1.0.apk", shadowOf(request).getUri().toString());
        assertTrue(shadowOf(request).getDestination().getPath().endsWith(".apk"));
        assertTrue(ShadowDialog.getLatestDialog() instanceof ProgressDialog);
        assertTrue(ShadowDialog.getLatestDialog().isShowing());

        // finished: the progress dialog closes and the install permission is asked for
        shadowOf(request).setStatus(DownloadManager.STATUS_SUCCESSFUL);
        // The progress dialog is expected to close once the request reports STATUS_SUCCESSFUL.
        Backend.await(() -> !ShadowDialog.getLatestDialog().isShowing());
        // The settings screen is started for a result from the activity, so the activity's shadow
        // records it, not the application's.
        Intent next = shadowOf(screen).getNextStartedActivityForResult().intent;
        assertEquals(Settings.ACTION_MANAGE_UNKNOWN_APP_SOURCES, next.getAction());

        // the system's "download complete" broadcast: its receiver installs the downloaded file
        app.sendBroadcast(new Intent(DownloadManager.ACTION_DOWNLOAD_COMPLETE).putExtra(DownloadManager.EXTRA_DOWNLOAD_ID, id));
        // Lets the download-complete receiver run before the started intents are checked.
        ShadowLooper.idleMainLooper();
        Intent install = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
        assertEquals(Intent.ACTION_VIEW, install.getAction());
        // The install intent must point at the URI DownloadManager gives for the same download id.
        assertEquals(manager.getUriForDownloadedFile(id), install.getData());
    }

    /** The shown dialog that offers the new version. */
    private static Dialog updateDialog() {
        // All shown dialogs are searched, not only the latest one, because other dialogs may show
        // after it; a match must be showing and carry the update message.
        for (Dialog dialog : ShadowDialog.getShownDialogs()) {
            TextView msg = dialog.findViewById(R.id.dialog_msg);
            if (dialog.isShowing() && msg != null && "检测到新版本，是否更新？".equals(msg.getText().toString())) {
                return dialog;
            }
        }
        return null;
    }
}
