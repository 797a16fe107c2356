/*
 * Holds the dialogue of one question: a roles string and a list of voice lines. Each line has an
 * int vid, a speaking role, the line text, a match text and a start/end string, all read through
 * getters.
 */
package com.syvotix.english.children.bean.token_version;

import java.util.List;

public class GetQuestionByQID {

    private String roles;
    private List<VoiceListBean> voiceList;

    public String getRoles() {
        return roles;
    }

    public List<VoiceListBean> getVoiceList() {
        return voiceList;
    }

    public static class VoiceListBean {

        private int vid;
        private String roleName;
        private String recContent;
        private String recMatchText;
        /**
         * recStartEnd is one string rather than two numbers, so splitting it is left to the
         * reader.
         */
        private String recStartEnd;

        public int getVid() {
            return vid;
        }

        public String getRoleName() {
            return roleName;
        }

        public String getRecContent() {
            return recContent;
        }

        public String getRecMatchText() {
            return recMatchText;
        }

        public String getRecStartEnd() {
            return recStartEnd;
        }
    }
}
