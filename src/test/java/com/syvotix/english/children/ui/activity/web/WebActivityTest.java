/*
 * Runs WebActivity screens under Robolectric against the Backend rule's server and checks what
 * each web view loads. The SSO test starts a screen through ssoStartActivity and rebuilds it from
 * the recorded intent. It then replays the loaded url and headers with OkHttp to see the page the
 * server returns. The fixed-page test builds each subclass directly and checks its address, token
 * and title.
 */
package com.syvotix.english.children.ui.activity.web;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.webkit.WebView;

import com.syvotix.english.children.Backend;
import com.syvotix.english.children.R;
import com.syvotix.english.children.ui.view.TitleView;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.io.IOException;
import java.util.Map;

import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.Response;

/** Web pages: the SSO page the app builds and loads with the user's token, and the fixed pages. */
@RunWith(RobolectricTestRunner.class)
public class WebActivityTest {
    /**
     * JUnit wraps each test in this rule, which gives it the server and the login call; each test
     * logs in first so the screen has a token to send.
     */
    @Rule
    public Backend backend = new Backend();

    @Test
    public void ssoPageLogsTheUserIntoTheWebPage() throws IOException {
        // The returned token is kept so it can be compared with the header the web view sends.
        String token = backend.login("13800000021");
        // Under Robolectric this start is only recorded as an intent; next() builds the screen
        // from it.
        WebActivity.ssoStartActivity("https://www.kidsenglish.example", "/wx/newwx/wxTeacherList.aspx");
        WebView webView = webView(next(WebActivity.class));

        Uri loaded = Uri.parse(shadowOf(webView).getLastLoadedUrl());
        assertEquals(Uri.parse(backend.server.getBaseUrl()).getAuthority(), loaded.getAuthority());
        assertEquals("/sso/login.aspx", loaded.getPath());
        assertEquals("https://www.kidsenglish.example/wx/newwx/wxTeacherList.aspx", loaded.getQueryParameter("RedirecUrl"));
        // The token goes in a header named token with the Bearer prefix, not in the url.
        Map<String, String> headers = shadowOf(webView).getLastAdditionalHttpHeaders();
        assertEquals("Bearer " + token, headers.get("token"));

        // what the web view would get: the stand-in logs it in and redirects to the page
        Request.Builder request = new Request.Builder().url(loaded.toString());
        // Copying the web view's headers makes the server see the same token the page would send.
        headers.forEach(request::header);
        // try-with-resources closes the response and its body even when an assertion fails.
        try (Response page = new OkHttpClient().newCall(request.build()).execute()) {
            String html = page.body().string();
            // The html is passed as the message so a failure shows the whole page. The page must
            // name the redirect target and the UID the server holds for that phone number, which
            // shows the token was mapped to that user.
            assertTrue(html, html.contains("/wx/newwx/wxTeacherList.aspx"));
            assertTrue(html, html.contains("UID " + backend.server.uidOf("13800000021")));
        }
    }

    @Test
    public void fixedPagesLoadTheirAddressUnderTheirTitle() {
        backend.login("13800000022");
        Context context = RuntimeEnvironment.getApplication();
        // Three titles come from string resources and the refund title is a literal.
        check(AboutUsActivity.class, AboutUsActivity.URL, context.getString(R.string.about_us));
        check(ContractActivity.class, ContractActivity.URL, context.getString(R.string.user_contract1));
        check(PrivacyActivity.class, PrivacyActivity.URL, context.getString(R.string.privacy_policy1));
        check(RefundActivity.class, RefundActivity.URL, "退费政策");
    }

    /**
     * Builds the screen with no intent and compares only the url's path with the constant, so
     * their queries may differ. A missing Token parameter makes getQueryParameter return null and
     * the length call throw.
     */
    private void check(Class<? extends WebActivity> screen, String url, String title) {
        WebActivity activity = Robolectric.buildActivity(screen).setup().get();
        Uri loaded = Uri.parse(shadowOf(webView(activity)).getLastLoadedUrl());
        assertEquals(Uri.parse(backend.server.getBaseUrl()).getAuthority(), loaded.getAuthority());
        assertEquals(Uri.parse(url).getPath(), loaded.getPath());
        assertTrue(loaded.getQueryParameter("Token").length() > 0);
        TitleView titleView = activity.findViewById(R.id.title_view);
        assertEquals(title, titleView.getTitleTv().getText().toString());
    }

    /** The screen the last start opened, built from its intent. */
    static <T extends Activity> T next(Class<T> expected) {
        // Takes the next recorded start off Robolectric's queue, so each call consumes one intent.
        Intent intent = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
        assertEquals(expected.getName(), intent.getComponent().getClassName());
        // setup drives create, start and resume, so the web view has its url loaded before it is
        // read.
        return Robolectric.buildActivity(expected, intent).setup().get();
    }

    static WebView webView(Activity activity) {
        return activity.findViewById(R.id.web_view);
    }
}
