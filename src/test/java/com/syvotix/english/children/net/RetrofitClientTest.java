/*
 * Exercises RetrofitClient.subscribe and a presenter upload against the Backend rule's server.
 * Each asynchronous answer is collected in an AtomicReference that Backend.await polls until it is
 * set. A call is a lambda over the API service plus a parameter map that
 * SyvotixEncipherUtils.encryptParameter fills in place, and its result reaches a SyvotixObserver's
 * onSuccess or onFailure. The tests cover a parsed success body and a server error envelope passed
 * on as code and message. They also cover an outdated token, which clears the stored login and
 * starts the fast login screen, and an upload whose stored bytes are fetched back and compared.
 */
package com.syvotix.english.children.net;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;

import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.syvotix.common.config.Hosts;
import com.syvotix.english.children.Backend;
import com.syvotix.english.children.app.AppUserInfo;
import com.syvotix.english.children.base.IView;
import com.syvotix.english.children.bean.UserBase_QuickLogin;
import com.syvotix.english.children.bean.token_version.GetMyTextbookList;
import com.syvotix.english.children.index.time.RememberAtyPresenter;
import com.syvotix.english.children.server.BackendServer;
import com.syvotix.english.children.util.acs.SyvotixEncipherUtils;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.io.File;
import java.io.IOException;
import java.nio.file.Files;
import java.util.HashMap;
import java.util.Map;
import java.util.concurrent.atomic.AtomicReference;

import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.Response;
import okhttp3.ResponseBody;

/** The network layer against the backend stand-in: parsed beans, error envelopes, a stale token, an upload. */
@RunWith(RobolectricTestRunner.class)
public class RetrofitClientTest {
    @Rule
    public Backend backend = new Backend();

    /**
     * An IView with no overrides: subscribe and the presenter need a view, while these tests only
     * read the observer callbacks.
     */
    private final IView view = new IView() {
    };

    @Test
    public void callGivesTheParsedBean() {
        backend.server.grantVip("13800000011");
        backend.login("13800000011");
        AtomicReference<GetMyTextbookList> books = new AtomicReference<>();
        RetrofitClient.getInstance().subscribe(view, service -> service.GetMyTextbookList(signed()),
                new SyvotixObserver<GetMyTextbookList>(false) {
                    @Override
                    public void onSuccess(GetMyTextbookList data) {
                        books.set(data);
                    }
                });
        Backend.await(() -> books.get() != null);
        assertEquals(2, books.get().getCategoryList().size());
        // Order matters here: the first category in the list must carry id 11.
        assertEquals(11, books.get().getCategoryList().get(0).getCatID());
    }

    @Test
    public void errorEnvelopeReachesOnFailureWithTheServersCodeAndMessage() {
        Map<String, String> map = new HashMap<>();
        map.put("Phone", "13800000012");
        map.put("Code", "000000");
        // Phone and Code are put in the map before encryptParameter runs on it, so they travel
        // with the signed parameters.
        SyvotixEncipherUtils.encryptParameter(map);
        AtomicReference<String> failure = new AtomicReference<>();
        RetrofitClient.getInstance().subscribe(view, service -> service.UserBase_QuickLogin(map),
                new SyvotixObserver<UserBase_QuickLogin>(false) {
                    @Override
                    public void onSuccess(UserBase_QuickLogin data) {
                        failure.set("success");
                    }

                    @Override
                    public void onFailure(int code, String msg) {
                        // onFailure joins code and message with a space, so the server's code 1
                        // and its message compare as one string; a success would store "success"
                        // and fail the comparison.
                        failure.set(code + " " + msg);
                    }
                });
        Backend.await(() -> failure.get() != null);
        assertEquals("1 验证码错误或已过期", failure.get());
    }

    @Test
    public void staleTokenLogsOutAndOpensLogin() {
        // A second login issues a newer token. The first one, kept as stale, is put back into
        // AppUserInfo together with the account's uid, so the request goes out with a token the
        // server answers with CODE_TOKEN_INVALID.
        String stale = backend.login("13800000013");
        backend.login("13800000013");
        AppUserInfo.setToken(stale);
        AppUserInfo.setUID(backend.server.uidOf("13800000013"));
        AtomicReference<Integer> code = new AtomicReference<>();
        RetrofitClient.getInstance().subscribe(view, service -> service.GetMyTextbookList(signed()),
                new SyvotixObserver<GetMyTextbookList>(false) {
                    @Override
                    public void onSuccess(GetMyTextbookList data) {
                        code.set(0);
                    }

                    @Override
                    public void onFailure(int failureCode, String msg) {
                        code.set(failureCode);
                    }
                });
        Backend.await(() -> code.get() != null);
        // Besides reporting the code to onFailure, the client empties the token, zeroes the uid
        // and starts LoginFastAty, whose class name is compared as a string.
        assertEquals(BackendServer.CODE_TOKEN_INVALID, (int) code.get());
        assertEquals("", AppUserInfo.getToken());
        assertEquals(0, AppUserInfo.getUID());
        Intent next = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
        assertEquals("com.syvotix.english.children.index.login_new.LoginFastAty", next.getComponent().getClassName());
    }

    @Test
    public void uploadedImageArrivesWhole() throws IOException {
        backend.login("13800000014");
        File image = new File(RuntimeEnvironment.getApplication().getCacheDir(), "photo.jpg");
        byte[] bytes = new byte[70000];
        for (int i = 0; i < bytes.length; i++) {
            // Each byte is i*31 + i/256 cut to its low 8 bits, so the pattern does not repeat
            // every 256 bytes. For example, i=0 gives 0 while i=256 gives 7936+1=7937, whose low
            // byte is 1. A file cut short or reordered would not compare equal.
            bytes[i] = (byte) (i * 31 + i / 256);
        }
        Files.write(image.toPath(), bytes);
        AtomicReference<String> answer = new AtomicReference<>();
        // The record carries only the image path and empty text; the raw ResponseBody reaches
        // onNext and is read once into a string.
        new RememberAtyPresenter<>(view, false).UploadTimeRecord(false, image.getPath(), "2024年06月01日", "",
                new NetObserver<ResponseBody>() {
                    @Override
                    public void onNext(ResponseBody body) {
                        try {
                            answer.set(body.string());
                        } catch (IOException e) {
                            // An IOException while reading the body is rethrown from onNext as an
                            // AssertionError.
                            throw new AssertionError(e);
                        }
                    }
                });
        Backend.await(() -> answer.get() != null);
        JsonObject envelope = new JsonParser().parse(answer.get()).getAsJsonObject();
        assertEquals(0, envelope.get("ErrorCode").getAsInt());
        // The envelope's Body gives a server path for the stored image; Hosts.url turns it into a
        // URL, which a plain OkHttpClient fetches so the bytes can be compared with those written.
        String path = envelope.getAsJsonObject("Body").get("recordImagePath").getAsString();
        // try-with-resources closes the Response and its body after the comparison.
        try (Response served = new OkHttpClient().newCall(new Request.Builder().url(Hosts.url(path)).build()).execute()) {
            assertEquals(200, served.code());
            assertArrayEquals(bytes, served.body().bytes());
        }
        // an image-only record was sent with the placeholder text, which is not kept as text
        assertEquals("", envelope.getAsJsonObject("Body").get("recordContent").getAsString());
    }

    /**
     * Returns an empty map passed through encryptParameter, the parameters a request without its
     * own fields sends.
     */
    private static Map<String, String> signed() {
        Map<String, String> map = new HashMap<>();
        SyvotixEncipherUtils.encryptParameter(map);
        return map;
    }
}
