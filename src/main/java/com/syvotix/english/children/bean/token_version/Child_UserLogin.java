/*
 * Body holding one UserToken string, null when the key is absent.
 */
package com.syvotix.english.children.bean.token_version;

public class Child_UserLogin {

    private String UserToken;

    public String getUserToken() {
        return UserToken;
    }
}
