/*
 * Describes one review video: the title, cover image, video URL and subtitle URL, plus a list of
 * voice lines. Each line has an int vid, the line text, a match text and a start/end string.
 * Unlike the VIP preview list, this class has only getters and no Parcelable support.
 */
package com.syvotix.english.children.bean.token_version;

import java.util.List;

public class GetVipUserReView {

    private String title;
    private String imgUrl;
    private String videoUrl;
    private String srtUrl;
    private List<VoiceListBean> voiceList;

    public String getTitle() {
        return title;
    }

    public String getImgUrl() {
        return imgUrl;
    }

    public String getVideoUrl() {
        return videoUrl;
    }

    public String getSrtUrl() {
        return srtUrl;
    }

    public List<VoiceListBean> getVoiceList() {
        return voiceList;
    }

    public static class VoiceListBean {

        private int vid;
        private String recContent;
        private String recMatchText;
        /**
         * recStartEnd is a single string, so splitting it into times is up to the reader.
         */
        private String recStartEnd;

        public int getVid() {
            return vid;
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
