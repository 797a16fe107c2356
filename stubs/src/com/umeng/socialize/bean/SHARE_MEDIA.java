// Stand-in for Umeng Share's com.umeng.socialize.bean.SHARE_MEDIA: the share targets, with the app each one needs.
package com.umeng.socialize.bean;

/**
 * Umeng's SHARE_MEDIA lists many more targets than these five.
 */
public enum SHARE_MEDIA {
    QQ("com.tencent.mobileqq"),
    QZONE("com.tencent.mobileqq"),
    WEIXIN("com.tencent.mm"),
    WEIXIN_CIRCLE("com.tencent.mm"),
    SINA("com.sina.weibo");

    private final String packageName;

    SHARE_MEDIA(String packageName) {
        this.packageName = packageName;
    }

    /** The package of the app that shares to this platform. */
    public String getPackageName() {
        return packageName;
    }
}
