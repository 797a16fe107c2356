/*
 * Carries only a UserToken string, and the field name must match the key exactly.
 */
package com.syvotix.english.children.bean.token_version;

public class Child_UserRegister {

    private String UserToken;

    public String getUserToken() {
        return UserToken;
    }
}
