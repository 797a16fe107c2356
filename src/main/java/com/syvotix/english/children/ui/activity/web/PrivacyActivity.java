/*
 * Shows the privacy policy page: getPageTitle returns a string-resource title and getUrl returns
 * the fixed URL constant, overriding WebActivity.
 */
package com.syvotix.english.children.ui.activity.web;

import com.syvotix.english.children.R;

public class PrivacyActivity extends WebActivity {
    public static final String URL = "https://www.vendor.example/lps/protocol/privacyPolicy.htm";

    @Override
    protected String getPageTitle() {
        return getString(R.string.privacy_policy1);
    }

    @Override
    protected String getUrl() {
        return URL;
    }
}
