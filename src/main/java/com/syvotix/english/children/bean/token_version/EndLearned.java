/*
 * Holds two strings returned when learning ends, Sids and ShareLink, which can only be read
 * through getters.
 */
package com.syvotix.english.children.bean.token_version;

public class EndLearned {

    private String Sids;
    private String ShareLink;

    public String getSids() {
        return Sids;
    }

    public String getShareLink() {
        return ShareLink;
    }
}
