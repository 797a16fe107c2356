/*
 * Shows the refund policy page in the shared web activity by supplying a fixed URL and title
 * through the WebActivity hooks.
 */
package com.syvotix.english.children.ui.activity.web;

public class RefundActivity extends WebActivity {
    private static final String BASE_URL = "https://www.school.example";

    public static final String URL = BASE_URL + "/policy/RefundAgreement.htm";


    @Override
    protected String getPageTitle() {
        return "退费政策";
    }

    @Override
    protected String getUrl() {
        return URL;
    }
}
