/*
 * Tests BasePresenter.download against BackendServer. A served file ends in onCompleted with a
 * local copy that matches the served bytes byte for byte. A missing file ends in onError and
 * leaves no file behind. The download helper turns the two callbacks into "done" or "error" and
 * waits for one of them on the main looper.
 */
package com.syvotix.english.children.base;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;

import com.syvotix.common.config.Hosts;
import com.syvotix.english.children.Backend;
import com.syvotix.english.children.app.Constants;
import com.syvotix.english.children.net.Callback;
import com.syvotix.english.children.util.CommonUtils;
import com.syvotix.english.children.util.acs.UrlUtils;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.io.File;
import java.io.IOException;
import java.nio.file.Files;
import java.util.concurrent.atomic.AtomicReference;

import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.Response;

/** Downloads of media, subtitles and PDFs into the app.Constants folders, as the screens make them. */
@RunWith(RobolectricTestRunner.class)
public class BasePresenterTest {
    @Rule
    public Backend backend = new Backend();

    /**
     * Only download is exercised, so an empty IView and an empty anonymous subclass are enough to
     * build a presenter.
     */
    private final BasePresenter<IView> presenter = new BasePresenter<IView>(new IView() {
    }) {
    };

    @Test
    public void subtitleDownloadsIntoTheSubtitleFolder() throws IOException {
        // shouldResAddBaseUrl converts the address the way the screens do before downloading.
        String url = UrlUtils.shouldResAddBaseUrl("https://media.example/media/ky/hello.srt");
        // The local name comes from getNameFromUrl, so the file lands where the screens look for
        // it.
        File file = new File(Constants.SRT_DIR, CommonUtils.getNameFromUrl(url));
        assertEquals("done", download(url, file));

        // Fetching the same URL again with a plain OkHttp client gives the bytes the file is
        // compared against.
        try (Response served = new OkHttpClient().newCall(new Request.Builder().url(Hosts.url(url)).build()).execute()) {
            assertArrayEquals(served.body().bytes(), Files.readAllBytes(file.toPath()));
        }
    }

    @Test
    public void missingFileReportsTheErrorAndLeavesNoFile() {
        String url = UrlUtils.shouldResAddBaseUrl("https://media.example/uploads/0/none.jpg");
        File file = new File(Constants.IMAGE_DIR, "none.jpg.jpg");
        assertEquals("error", download(url, file));
        // the screens open a file that exists without downloading it again
        assertFalse(file.exists());
    }

    /** Downloads as the screens do and gives how it ended. */
    private String download(String url, File file) {
        AtomicReference<String> end = new AtomicReference<>();
        presenter.download(url, file.getParent(), file.getName(), new Callback() {
            @Override
            public void onCompleted() {
                end.set("done");
            }

            @Override
            public void onError(Throwable e) {
                end.set("error");
            }
        });
        // The callbacks may run on another thread, hence the AtomicReference; await fails after
        // about 4 s if neither callback runs.
        Backend.await(() -> end.get() != null);
        return end.get();
    }
}
