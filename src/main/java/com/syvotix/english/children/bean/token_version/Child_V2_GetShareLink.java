/*
 * Body with one shareLink string, null when the response omits it.
 */
package com.syvotix.english.children.bean.token_version;

public class Child_V2_GetShareLink {

    private String shareLink;

    public String getShareLink() {
        return shareLink;
    }
}
