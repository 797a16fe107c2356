/*
 * Serializable holder of share text, links and images plus a ret string; BannerBean embeds it as
 * ButtonInfo.
 */
package com.syvotix.english.children.bean;

import java.io.Serializable;

/**
 * Serializable lets it travel inside a serialized BannerBean; this works because every field is a
 * String.
 */
public class BannerAndPopBean implements Serializable {
    /**
     * Fields are public and also exposed through getters and setters, so callers can use either
     * path and both read and write the same value.
     */
    public String ShareBigImage;
    public String ShareContent;
    public String ShareLink;
    public String ShareLittleImage;
    public String ShareTitle;
    public String ret;

    public String getShareBigImage() {
        return ShareBigImage;
    }

    public void setShareBigImage(String shareBigImage) {
        ShareBigImage = shareBigImage;
    }

    public String getShareContent() {
        return ShareContent;
    }

    public void setShareContent(String shareContent) {
        ShareContent = shareContent;
    }

    public String getShareLink() {
        return ShareLink;
    }

    public void setShareLink(String shareLink) {
        ShareLink = shareLink;
    }

    public String getShareLittleImage() {
        return ShareLittleImage;
    }

    public void setShareLittleImage(String shareLittleImage) {
        ShareLittleImage = shareLittleImage;
    }

    public String getShareTitle() {
        return ShareTitle;
    }

    public void setShareTitle(String shareTitle) {
        ShareTitle = shareTitle;
    }

    public String getRet() {
        return ret;
    }

    public void setRet(String ret) {
        this.ret = ret;
    }
}
