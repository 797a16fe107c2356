/*
 * Describes three promotional slots, Suspension, PersonalCenter and HomeTop, each sharing one
 * SuspensionBean shape with title, image, link, an association type and id, a share flag, share
 * button details and a BID. All fields are public, so only Suspension goes through accessors here
 * while the other two are read as fields. Every class implements Serializable so the whole object
 * graph can be written as one unit, for example into an Intent extra or Bundle.
 */
package com.syvotix.english.children.bean.token_version;

import java.io.Serializable;

public class PrimarySchool_GetSuspensionWindow implements Serializable{

    public SuspensionBean Suspension;
    public SuspensionBean PersonalCenter;
    public SuspensionBean HomeTop;

    public SuspensionBean getSuspension() {
        return Suspension;
    }

    public void setSuspension(SuspensionBean suspension) {
        Suspension = suspension;
    }



    public static class SuspensionBean implements Serializable{

        public String AdTitle;
        public String AdImg;
        public String LinkUrl;
        public int AdAssType ;
        public String AdAssID ;
        public int BannerIsShare;
        /**
         * Serialization walks into this field, which is why ButtonInfoBean also implements
         * Serializable; a non-null field of a non-serializable type would throw
         * NotSerializableException when written.
         */
        public ButtonInfoBean ButtonInfo;
        public String BID;

        public String getAdTitle() {
            return AdTitle;
        }

        public void setAdTitle(String adTitle) {
            AdTitle = adTitle;
        }

        public String getAdImg() {
            return AdImg;
        }

        public void setAdImg(String adImg) {
            AdImg = adImg;
        }

        public String getLinkUrl() {
            return LinkUrl;
        }

        public void setLinkUrl(String linkUrl) {
            LinkUrl = linkUrl;
        }

        public int getAdAssType() {
            return AdAssType;
        }

        public void setAdAssType(int adAssType) {
            AdAssType = adAssType;
        }

        public String getAdAssID() {
            return AdAssID;
        }

        public void setAdAssID(String adAssID) {
            AdAssID = adAssID;
        }

        public int getBannerIsShare() {
            return BannerIsShare;
        }

        public void setBannerIsShare(int bannerIsShare) {
            BannerIsShare = bannerIsShare;
        }

        public ButtonInfoBean getButtonInfo() {
            return ButtonInfo;
        }

        public void setButtonInfo(ButtonInfoBean buttonInfo) {
            ButtonInfo = buttonInfo;
        }

        public String getBID() {
            return BID;
        }

        public void setBID(String BID) {
            this.BID = BID;
        }

        /**
         * No serialVersionUID is declared in these classes, so Java derives one from the class
         * shape and changing fields makes previously serialized copies unreadable.
         */
        public static class ButtonInfoBean implements Serializable{
            public String ret;
            public String ShareContent;
            public String ShareLink;
            public String ShareTitle;
            public String ShareLittleImage;
            public String ShareBigImage;
        }
    }

}
