/*
 * Carries one FilePath string from the response and no other fields.
 */
package com.syvotix.english.children.bean.token_version;

public class Child_ChangeBabyUserInfo {

    private String FilePath;

    public String getFilePath() {
        return FilePath;
    }
}
