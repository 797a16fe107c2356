/*
 * Shows the registration contract page: overrides WebActivity's getPageTitle and getUrl to return
 * a string-resource title and the fixed URL constant.
 */
package com.syvotix.english.children.ui.activity.web;

import com.syvotix.english.children.R;

public class ContractActivity extends WebActivity {
    public static final String URL = "https://www.vendor.example/lps/protocol/registerProtocol.htm";

    @Override
    protected String getPageTitle() {
        return getString(R.string.user_contract1);
    }

    @Override
    protected String getUrl() {
        return URL;
    }
}
