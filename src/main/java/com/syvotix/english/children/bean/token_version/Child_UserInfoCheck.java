/*
 * Body with a single int isvip, 0 when the response omits it.
 */
package com.syvotix.english.children.bean.token_version;

public class Child_UserInfoCheck {

    private int isvip;

    public int getIsvip() {
        return isvip;
    }
}
