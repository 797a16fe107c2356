/*
 * Carries the tutor list; each tutor has a full name, a picture URL, a country, intro text in
 * Tutor_Inc and a recording URL.
 */
package com.syvotix.english.children.bean.token_version;

import java.util.List;

public class GetAllChildEnglishTeacher {

    private List<TutorListBean> TutorList;

    public List<TutorListBean> getTutorList() {
        return TutorList;
    }

    public static class TutorListBean {

        private String FullName;
        private String PicUrl;
        private String Conutry;
        private String Tutor_Inc;
        private String RecordUrl;

        public String getFullName() {
            return FullName;
        }

        public String getPicUrl() {
            return PicUrl;
        }

        public String getConutry() {
            return Conutry;
        }

        public String getTutor_Inc() {
            return Tutor_Inc;
        }

        /**
         * Tutor_Inc is the only tutor field with a setter, so a caller can replace the intro text
         * after parsing while the other fields stay as received.
         */
        public void setTutor_Inc(String Tutor_Inc) {
            this.Tutor_Inc = Tutor_Inc;
        }

        public String getRecordUrl() {
            return RecordUrl;
        }
    }
}
