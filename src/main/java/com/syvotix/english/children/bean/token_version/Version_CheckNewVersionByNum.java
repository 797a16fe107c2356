/*
 * Holds the result of a version check: whether a newer version exists, its numeric and string
 * version identifiers, a download path, description text, a forced-update flag and a time string.
 * The flags HaveNewVersion and IsMustUpdate are ints, not booleans, so an instance that never had
 * them set reports 0 for both. Accessors copy values straight in and out without validation.
 */
package com.syvotix.english.children.bean.token_version;

public class Version_CheckNewVersionByNum {

    private int HaveNewVersion;
    /**
     * VersionNum is numeric and compares with ordinary int comparison, whereas VersionCode is a
     * String and compares only as text, where "10" sorts before "9".
     */
    private int VersionNum;
    private String VersionCode;
    private String DownPath;
    private String VersionDesc;
    private int IsMustUpdate;
    private String VersionTime;

    public int getHaveNewVersion() {
        return HaveNewVersion;
    }

    public void setHaveNewVersion(int haveNewVersion) {
        HaveNewVersion = haveNewVersion;
    }

    public int getVersionNum() {
        return VersionNum;
    }

    public void setVersionNum(int versionNum) {
        VersionNum = versionNum;
    }

    public String getVersionCode() {
        return VersionCode;
    }

    public void setVersionCode(String versionCode) {
        VersionCode = versionCode;
    }

    public String getDownPath() {
        return DownPath;
    }

    public void setDownPath(String downPath) {
        DownPath = downPath;
    }

    public String getVersionDesc() {
        return VersionDesc;
    }

    public void setVersionDesc(String versionDesc) {
        VersionDesc = versionDesc;
    }

    public int getIsMustUpdate() {
        return IsMustUpdate;
    }

    public void setIsMustUpdate(int isMustUpdate) {
        IsMustUpdate = isMustUpdate;
    }

    public String getVersionTime() {
        return VersionTime;
    }

    public void setVersionTime(String versionTime) {
        VersionTime = versionTime;
    }

    @Override
    public String toString() {
        return "{" +
                "HaveNewVersion=" + HaveNewVersion +
                ", VersionNum=" + VersionNum +
                ", VersionCode='" + VersionCode + '\'' +
                ", DownPath='" + DownPath + '\'' +
                ", VersionDesc='" + VersionDesc + '\'' +
                ", IsMustUpdate=" + IsMustUpdate +
                ", VersionTime='" + VersionTime + '\'' +
                '}';
    }
}
