/*
 * Response for a list of open classes: a code plus a flat list of DataBean rows, each a class
 * summary with id, titles, teacher name, image, time, two prices and Status and IsSignUp ints.
 * Fields are filled by reflection from matching keys, and IsSignUp alone has a setter.
 */
package com.syvotix.english.children.bean.public_class;

import java.util.List;

public class GetOpenClassListByType {

    private int code;
    private List<DataBean> data;

    public int getCode() {
        return code;
    }

    public List<DataBean> getData() {
        return data;
    }

    public static class DataBean {

        /**
         * OpenClassid keeps its lower-case d, and the key must match that spelling exactly.
         */
        private int OpenClassid;
        private String Title;
        private String Subtitle;
        private String TeacherName;
        private String Synopsis;
        private String PathImg;
        private String DateTime;
        /**
         * Both prices are Strings, passed through unformatted, so any arithmetic or comparison
         * needs parsing first.
         */
        private String CurrentPrice;
        private String OriginalPrice;
        private int Status;
        private int IsSignUp;

        public int getOpenClassid() {
            return OpenClassid;
        }

        public String getTitle() {
            return Title;
        }

        public String getSubtitle() {
            return Subtitle;
        }

        public String getTeacherName() {
            return TeacherName;
        }

        public String getSynopsis() {
            return Synopsis;
        }

        public String getPathImg() {
            return PathImg;
        }

        public String getDateTime() {
            return DateTime;
        }

        public String getCurrentPrice() {
            return CurrentPrice;
        }

        public String getOriginalPrice() {
            return OriginalPrice;
        }

        public int getStatus() {
            return Status;
        }

        public int getIsSignUp() {
            return IsSignUp;
        }

        public void setIsSignUp(int IsSignUp) {
            this.IsSignUp = IsSignUp;
        }
    }
}
