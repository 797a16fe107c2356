/*
 * Checks UpdatePresenter through a recording IndexContract.View: offered update messages and
 * finished download files are collected in lists, and any failure ends the test through showFail.
 * One test checks for an update twice from version 1.0 and marks the offered 2.0 as ignored in
 * between. The other binds DownloadService, downloads two apk addresses one after another and
 * checks the name of the second file.
 */
package com.syvotix.english.children.net.update;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.fail;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.ComponentName;

import com.syvotix.english.children.Backend;
import com.syvotix.english.children.service.DownloadService;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.io.File;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

/** The update presenter: the version the user skipped, and each download of the address it is given. */
@RunWith(RobolectricTestRunner.class)
public class UpdatePresenterTest {
    @Rule
    public Backend backend = new Backend();

    private final List<String> offered = new ArrayList<>();
    private final List<File> downloaded = new ArrayList<>();
    private final IndexContract.View view = new IndexContract.View() {
        @Override
        public void showUpdate(String message) {
            offered.add(message);
        }

        @Override
        public void showProgress(int p) {
        }

        @Override
        public void showComplete(File file) {
            downloaded.add(file);
        }

        @Override
        public void showFail(String message) {
            // fail stops the test at once with the presenter's message, so no failure can pass
            // unnoticed.
            fail(message);
        }
    };

    @Test
    public void skippedVersionIsNotOfferedAgain() {
        UpdatePresenter presenter = new UpdatePresenter(view);
        presenter.checkUpdate("1.0");
        // From version 1.0 exactly the message 2.0 is recorded; after setIgnore the same check
        // adds nothing, leaving the size at 1.
        assertEquals(Collections.singletonList("2.0"), offered);
        presenter.setIgnore("2.0");
        presenter.checkUpdate("1.0");
        assertEquals(1, offered.size());
    }

    @Test
    public void eachDownloadFetchesItsOwnAddress() {
        Application app = RuntimeEnvironment.getApplication();
        DownloadService service = Robolectric.setupService(DownloadService.class);
        // bindService on this component resolves to the binder this service's onBind returns, so
        // the presenter works with this one DownloadService instance.
        shadowOf(app).setComponentNameAndServiceForBindService(new ComponentName(app, DownloadService.class), service.onBind(null));
        UpdatePresenter presenter = new UpdatePresenter(view);
        presenter.downApk(app, backend.server.getBaseUrl() + "/media/app/syvotix-3.0.0.apk");
        Backend.await(() -> downloaded.size() == 1);
        // unbind runs between the two downloads; the second download must fetch its own address,
        // which shows in the file name, rather than repeat the first.
        presenter.unbind(app);
        presenter.downApk(app, backend.server.getBaseUrl() + "/media/app/syvotix-3.1.0.apk");
        Backend.await(() -> downloaded.size() == 2);
        assertEquals("syvotix-3.1.0.apk", downloaded.get(1).getName());
    }
}
