/*
 * Body holding just a FilePath string, null when the response leaves it out.
 */
package com.syvotix.english.children.bean.token_version;

public class ChangeParentInfo {

    private String FilePath;

    public String getFilePath() {
        return FilePath;
    }
}
