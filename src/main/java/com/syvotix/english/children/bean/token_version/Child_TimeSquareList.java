/*
 * Body for a list of square entries: each SquarelistBean carries a video's title, URLs, user name
 * and image, like state, and a speakList of SpeakListBean voice lines. isLike and likeCount have
 * setters, so they are the only fields that can change after parsing; everything else stays as
 * parsed.
 */
package com.syvotix.english.children.bean.token_version;

import java.util.List;

public class Child_TimeSquareList {

    private List<SquarelistBean> squarelist;

    public List<SquarelistBean> getSquarelist() {
        return squarelist;
    }

    public static class SquarelistBean {

        private int ID;
        private String videoTitle;
        private String videoUrl;
        private String videoImageUrl;
        private String userName;
        private String userImageUrl;
        /**
         * A missing key leaves false. The key isLike maps to this field by its name, whatever the
         * isIsLike getter is called.
         */
        private boolean isLike;
        private int likeCount;
        private List<SpeakListBean> speakList;

        public int getID() {
            return ID;
        }

        public String getVideoTitle() {
            return videoTitle;
        }

        public String getVideoUrl() {
            return videoUrl;
        }

        public String getVideoImageUrl() {
            return videoImageUrl;
        }

        public String getUserName() {
            return userName;
        }

        public String getUserImageUrl() {
            return userImageUrl;
        }

        public boolean isIsLike() {
            return isLike;
        }

        /**
         * These two setters change only this object; keeping isLike and likeCount in step, for
         * example flipping true to false together with 5 to 4, is left to the caller.
         */
        public void setIsLike(boolean isLike) {
            this.isLike = isLike;
        }

        public int getLikeCount() {
            return likeCount;
        }

        public void setLikeCount(int likeCount) {
            this.likeCount = likeCount;
        }

        public List<SpeakListBean> getSpeakList() {
            return speakList;
        }

        public static class SpeakListBean {

            private String voiceText;
            private String voiceTransText;
            private String voiceFile;
            /**
             * voiceDuration is a String, so any timing math must parse it first.
             */
            private String voiceDuration;
            /**
             * isRabbit is an int flag, 0 when the key is missing.
             */
            private int isRabbit;

            public String getVoiceText() {
                return voiceText;
            }

            public String getVoiceTransText() {
                return voiceTransText;
            }

            public String getVoiceFile() {
                return voiceFile;
            }

            public String getVoiceDuration() {
                return voiceDuration;
            }

            public int getIsRabbit() {
                return isRabbit;
            }
        }
    }
}
