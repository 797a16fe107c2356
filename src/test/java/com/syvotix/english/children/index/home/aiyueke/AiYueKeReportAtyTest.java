/*
 * Checks the class report screen end to end. It is started through its static startActivity helper
 * with a report URL and title, built from the started intent, and its WebView's loaded URL is
 * parsed. The test then opens the share popup from the title bar's right view and finds the
 * popup's target list among the window manager's views. It taps the first target and inspects the
 * chooser's send intent.
 */
package com.syvotix.english.children.index.home.aiyueke;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebView;

import com.syvotix.english.children.Backend;
import com.syvotix.english.children.R;
import com.syvotix.english.children.app.AppUserInfo;
import com.syvotix.english.children.ui.view.TitleView;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadow.api.Shadow;
import org.robolectric.shadows.ShadowWindowManagerImpl;

/** The class report page: loaded for the user, and shared as a link through the share sheet. */
@RunWith(RobolectricTestRunner.class)
public class AiYueKeReportAtyTest {
    @Rule
    public Backend backend = new Backend();

    @Test
    public void reportIsSharedAsALinkWithoutTheLogin() {
        String token = backend.login("13800000051");
        // The report URL below is built from the stored uid, so that uid is set to the logged-in
        // user's first.
        AppUserInfo.setUID(backend.server.uidOf("13800000051"));
        // as the home screen's report button starts it
        String report = "https://ies.kidsenglish.example/Ips/loveArrangeClassReport/report.html?uid=" + AppUserInfo.getUID();
        AiYueKeReportAty.startActivity(report, "学习报告");
        Intent start = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
        AiYueKeReportAty screen = Robolectric.buildActivity(AiYueKeReportAty.class, start).setup().get();
        WebView webView = screen.findViewById(R.id.web_view);
        Uri loaded = Uri.parse(shadowOf(webView).getLastLoadedUrl());
        assertEquals("/Ips/loveArrangeClassReport/report.html", loaded.getPath());
        // The page is loaded with the login token added as a Token query parameter.
        assertEquals(token, loaded.getQueryParameter("Token"));

        TitleView titleView = screen.findViewById(R.id.title_view);
        titleView.getRightView().performClick();
        // Lets the popup reach its window before the windows are searched.
        ShadowLooper.idleMainLooper();
        RecyclerView targets = shareTargets(screen);
        targets.getChildAt(0).findViewById(R.id.ll_tab).performClick();

        // The chooser is started for a result from the report screen, so it is read from the
        // activity's shadow.
        Intent chooser = shadowOf(screen).getNextStartedActivityForResult().intent;
        assertEquals(Intent.ACTION_CHOOSER, chooser.getAction());
        Intent send = chooser.getParcelableExtra(Intent.EXTRA_INTENT);
        assertEquals(Intent.ACTION_SEND, send.getAction());
        String text = send.getStringExtra(Intent.EXTRA_TEXT);
        assertTrue(text, text.contains("跟外教读绘本-神奇的魔法天气"));
        // The shared text holds the given report link with a what parameter appended.
        assertTrue(text, text.contains(report + "&what="));
        // The token that the loaded page carries must not appear in the shared text.
        assertFalse(text, text.contains(token));
    }

    /** The share popup's row of targets, in the window it was shown in. */
    private static RecyclerView shareTargets(Activity screen) {
        // The popup sits in its own window outside the activity's view tree, so every root view
        // the window manager holds is searched.
        ShadowWindowManagerImpl windows = Shadow.extract(screen.getSystemService(Context.WINDOW_SERVICE));
        for (View root : windows.getViews()) {
            RecyclerView list = find(root);
            // A list that is attached but not shown is passed over, and the search moves on to the
            // next window.
            if (list != null && list.isShown()) {
                return list;
            }
        }
        throw new AssertionError("share popup not shown");
    }

    /**
     * Depth-first, children in index order. Returns the view itself if it is a RecyclerView, else
     * the first one found below it, or null.
     */
    private static RecyclerView find(View view) {
        if (view instanceof RecyclerView) {
            return (RecyclerView) view;
        }
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                RecyclerView found = find(((ViewGroup) view).getChildAt(i));
                if (found != null) {
                    return found;
                }
            }
        }
        return null;
    }
}
