/*
 * Shows the about-us page by overriding WebActivity's getPageTitle and getUrl with a
 * string-resource title and the fixed URL constant.
 */
package com.syvotix.english.children.ui.activity.web;

import com.syvotix.english.children.R;

public class AboutUsActivity extends WebActivity {
    public static final String URL = "https://ies.vendor.example/App/User/IOSAboutCompany.aspx";

    @Override
    protected String getPageTitle() {
        return getString(R.string.about_us);
    }

    @Override
    protected String getUrl() {
        return URL;
    }
}
