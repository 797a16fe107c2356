/*
 * Builds AboutUsActivity and checks that its TitleView shows the about_us string and that its
 * WebView last loaded AboutUsActivity.URL followed by a query string.
 */
package com.syvotix.english.children.ui.activity.web;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.webkit.WebView;

import com.syvotix.english.children.R;
import com.syvotix.english.children.ui.view.TitleView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

/** About us, as the mine tab opens it: its own page under its own title. */
@RunWith(RobolectricTestRunner.class)
public class AboutUsActivityTest {
    @Test
    public void loadsTheCompanyPage() {
        AboutUsActivity screen = Robolectric.buildActivity(AboutUsActivity.class).setup().get();
        assertEquals(screen.getString(R.string.about_us), ((TitleView) screen.findViewById(R.id.title_view)).getTitleTv().getText().toString());
        String url = shadowOf((WebView) screen.findViewById(R.id.web_view)).getLastLoadedUrl();
        // Only the prefix up to ? is compared, so the query parameters added to URL may vary.
        assertTrue(url, url.startsWith(AboutUsActivity.URL + "?"));
    }
}
