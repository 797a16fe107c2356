/*
 * Tests the js_callback objects that web screens add to their WebView, mostly calling their
 * methods by reflection through call, as a page's script would, then idling the main looper so
 * posted work runs. Screens start through their own static starters and are picked up with
 * WebActivityTest.next. Results are read from Robolectric shadows: toasts, broadcasts, the
 * clipboard, started activities, popup windows and the WebView's last loaded URL. installWechat
 * registers a launcher activity for the WECHAT package so an open-app Intent can resolve. The two
 * banner tests run without logging in.
 */
package com.syvotix.english.children.ui.activity.web;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.content.ClipboardManager;
import android.content.Context;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.content.pm.ResolveInfo;
import android.net.Uri;
import android.webkit.JavascriptInterface;
import android.webkit.WebView;

import com.syvotix.english.children.Backend;
import com.syvotix.english.children.R;
import com.syvotix.english.children.ui.activity.BannerWebActivity;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.lang.reflect.Method;
import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.TimeUnit;

/** The JS bridges the web pages call ("js_callback"), called directly as the page would. */
@RunWith(RobolectricTestRunner.class)
public class JsBridgeTest {
    /**
     * Package that installWechat registers as installed, and that the started Intent must target.
     */
    private static final String WECHAT = "com.tencent.mm";
    private static final String BANNER = "https://www.kidsenglish.example/banner/spring.aspx";

    @Rule
    public Backend backend = new Backend();

    @Test
    public void promoPageLongPressSavesTheImage() {
        backend.login("13800000031");
        // Storage permission is granted first so that saving the image is not held up by a
        // permission request.
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.WRITE_EXTERNAL_STORAGE);
        RecommendStoreAty.startActivity("https://www.kidsenglish.example/activity/invite.aspx");
        RecommendStoreAty screen = WebActivityTest.next(RecommendStoreAty.class);

        // The image URL points at the Backend rule's own server, so the download is served within
        // the test.
        call(screen, "LongPressSave", "{\"url\":\"" + backend.server.getBaseUrl() + "/images/poster.png\"}");
        // The bridge call leads to a confirm view; the test waits until tv_confirm exists before
        // tapping it.
        Backend.await(() -> screen.findViewById(R.id.tv_confirm) != null);
        screen.findViewById(R.id.tv_confirm).performClick();
        Backend.await(() -> "图片保存成功".equals(ShadowToast.getTextOfLatestToast()));

        List<Intent> broadcasts = shadowOf(RuntimeEnvironment.getApplication()).getBroadcastIntents();
        // The last broadcast is taken as the media-scan request, and its data path locates the
        // saved file so its size can be checked.
        Intent scan = broadcasts.get(broadcasts.size() - 1);
        assertEquals(Intent.ACTION_MEDIA_SCANNER_SCAN_FILE, scan.getAction());
        File saved = new File(scan.getData().getPath());
        assertTrue(saved.length() > 0);
    }

    @Test
    public void bookingPageCopiesTheWechatIdAndOpensWechat() {
        backend.login("13800000032");
        installWechat();
        NoVipYuekeH5Aty.ssoStartActivityForResult(null, "https://www.school.example", "/yueke/appoint.aspx");
        NoVipYuekeH5Aty screen = WebActivityTest.next(NoVipYuekeH5Aty.class);

        // The bridge gets a JSON string; its wechatCode value should be copied to the clipboard
        // and the WECHAT package's launcher started.
        call(screen, "WeChatOpen", "{\"wechatCode\":\"syvotix_kf\"}");

        ClipboardManager clipboard = (ClipboardManager) RuntimeEnvironment.getApplication().getSystemService(Context.CLIPBOARD_SERVICE);
        assertEquals("syvotix_kf", clipboard.getPrimaryClip().getItemAt(0).getText().toString());
        Intent wechat = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
        assertEquals(WECHAT, wechat.getComponent().getPackageName());
    }

    @Test
    public void bookingPageWithoutWechatIdOpensNothing() {
        backend.login("13800000033");
        installWechat();
        NoVipYuekeH5Aty.ssoStartActivityForResult(null, "https://www.school.example", "/yueke/appoint.aspx");
        NoVipYuekeH5Aty screen = WebActivityTest.next(NoVipYuekeH5Aty.class);

        // Both an empty wechatCode and text that is not JSON must leave no started activity, even
        // though the WECHAT launcher is registered.
        call(screen, "WeChatOpen", "{\"wechatCode\":\"\"}");
        call(screen, "WeChatOpen", "not json");

        assertEquals(null, shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity());
    }

    @Test
    public void courseDelayPageCloses() {
        backend.login("13800000034");
        MyCourseDelayH5Aty.ssoStartActivity("https://www.kids-english.example", "/course/delay.aspx");
        MyCourseDelayH5Aty screen = WebActivityTest.next(MyCourseDelayH5Aty.class);

        // A null argument makes call look up GoClose's no-parameter form.
        call(screen, "GoClose", null);
        // Advancing the clock by 100 ms also runs work posted with up to that delay, before
        // checking that the screen finished with RESULT_OK.
        ShadowLooper.idleMainLooper(100, TimeUnit.MILLISECONDS);

        assertTrue(screen.isFinishing());
        assertEquals(Activity.RESULT_OK, shadowOf(screen).getResultCode());
    }

    @Test
    public void promoPagePhotoWithoutCameraAppAnswersTheFileChooser() {
        backend.login("13800000035");
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.CAMERA, Manifest.permission.WRITE_EXTERNAL_STORAGE);
        RecommendStoreAty.startActivity("https://www.kidsenglish.example/activity/invite.aspx");
        RecommendStoreAty screen = WebActivityTest.next(RecommendStoreAty.class);
        // no camera app on the device
        shadowOf(RuntimeEnvironment.getApplication()).checkActivities(true);

        WebView webView = WebActivityTest.webView(screen);
        List<Uri[]> answers = new ArrayList<>();
        // onShowFileChooser is called directly with answers::add as the callback, so every value
        // the screen passes back is recorded.
        shadowOf(webView).getWebChromeClient().onShowFileChooser(webView, answers::add, null);
        // The chooser shows a popup; its camera entry is tapped while checkActivities leaves no
        // app to handle the camera Intent.
        shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow().getContentView()
                .findViewById(R.id.item_popupwindows_camera).performClick();
        ShadowLooper.idleMainLooper();

        // answered with nothing picked, so the page can open its chooser again
        assertEquals(1, answers.size());
        assertNull(answers.get(0));
    }

    @Test
    public void bannerPageScriptOpensTheSharePanel() throws Exception {
        BannerWebActivity.startActivity(Robolectric.setupActivity(Activity.class), BANNER);
        BannerWebActivity screen = WebActivityTest.next(BannerWebActivity.class);
        // The bridge is read straight from the WebView here rather than through call, because
        // shareUrl has to run on a thread other than the main one.
        Object bridge = shadowOf((WebView) screen.findViewById(R.id.webView)).getJavascriptInterface("js_callback");

        // the page's script reaches the bridge on a thread of its own
        Throwable[] failure = new Throwable[1];
        Thread script = new Thread(() -> {
            try {
                bridge.getClass().getMethod("shareUrl", String.class).invoke(bridge, BANNER + "?id=1");
            } catch (Throwable e) {
                // Any exception is kept and asserted after join, since an assertion failure thrown
                // on another thread would not fail the test.
                failure[0] = e;
            }
        });
        script.start();
        script.join();
        assertNull(failure[0]);
        // Runs whatever the bridge handed to the main thread, so the share popup is showing by the
        // time it is checked.
        ShadowLooper.idleMainLooper();

        assertTrue(shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow().isShowing());
    }

    @Test
    public void bannerPageKeepsOtherSitesOutOfItsBridge() {
        BannerWebActivity.startActivity(Robolectric.setupActivity(Activity.class), BANNER);
        BannerWebActivity screen = WebActivityTest.next(BannerWebActivity.class);
        WebView webView = screen.findViewById(R.id.webView);
        // Pages loaded from file URLs must not be allowed to read content from any origin.
        assertFalse(webView.getSettings().getAllowUniversalAccessFromFileURLs());

        String rules = "https://www.kidsenglish.example/banner/rules.aspx";
        // A link on the banner's own host is expected to load inside the same WebView.
        shadowOf(webView).getWebViewClient().shouldOverrideUrlLoading(webView, rules);
        assertEquals(rules, shadowOf(webView).getLastLoadedUrl());

        // A link to another host must leave rules as the last loaded URL and go instead to an
        // ACTION_VIEW Intent for another app.
        shadowOf(webView).getWebViewClient().shouldOverrideUrlLoading(webView, "https://ads.example/promo");
        assertEquals(rules, shadowOf(webView).getLastLoadedUrl());
        Intent outside = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
        assertEquals(Intent.ACTION_VIEW, outside.getAction());
        assertEquals("https://ads.example/promo", outside.getDataString());
    }

    /** Calls the method of the screen's "js_callback" object, as the page's script does. */
    private static void call(WebActivity screen, String name, String argument) {
        Object bridge = shadowOf(WebActivityTest.webView(screen)).getJavascriptInterface("js_callback");
        try {
            // A null argument selects the no-parameter method and anything else selects the one
            // taking a String, matching how the page calls each method.
            Method method = argument == null ? bridge.getClass().getMethod(name) : bridge.getClass().getMethod(name, String.class);
            method.setAccessible(true);
            // Page script can reach only methods marked with JavascriptInterface, so the test
            // fails if the annotation is missing, even though reflection could still call the
            // method.
            assertTrue(method.isAnnotationPresent(JavascriptInterface.class));
            method.invoke(bridge, argument == null ? new Object[0] : new Object[]{argument});
        } catch (ReflectiveOperationException e) {
            // Reflection failures become test failures, including a missing method and an
            // exception thrown inside the bridge, which arrives wrapped in
            // InvocationTargetException.
            throw new AssertionError(e);
        }
        // Runs whatever the bridge posted to the main thread before the caller checks the outcome.
        ShadowLooper.idleMainLooper();
    }

    private static void installWechat() {
        ResolveInfo info = new ResolveInfo();
        info.activityInfo = new ActivityInfo();
        info.activityInfo.packageName = WECHAT;
        info.activityInfo.name = WECHAT + ".ui.LauncherUI";
        // The ResolveInfo is registered for a launcher Intent limited to the WECHAT package, so a
        // query for that package's launch activity finds the LauncherUI entry.
        Intent launcher = new Intent(Intent.ACTION_MAIN).addCategory(Intent.CATEGORY_LAUNCHER).setPackage(WECHAT);
        shadowOf(RuntimeEnvironment.getApplication().getPackageManager()).addResolveInfoForIntent(launcher, info);
    }
}
