/*
 * Body listing videos, each VideoListBean with a QID, a title, imgUrl, videoUrl and srtUrl
 * strings, and an age range in minAge and maxAge. It matches Child_V2_GetParentChildQuestionList
 * field for field, but the two nested types are distinct and not interchangeable.
 */
package com.syvotix.english.children.bean.token_version;

import java.util.List;

public class Child_V2_GetAllVideoQuestionList {

    private List<VideoListBean> videoList;

    public List<VideoListBean> getVideoList() {
        return videoList;
    }

    public static class VideoListBean {

        private int QID;
        private String title;
        private String imgUrl;
        private String videoUrl;
        private String srtUrl;
        /**
         * Both bounds are ints that default to 0, and nothing here checks that minAge is at most
         * maxAge.
         */
        private int minAge;
        private int maxAge;

        public int getQID() {
            return QID;
        }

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

        public int getMinAge() {
            return minAge;
        }

        public int getMaxAge() {
            return maxAge;
        }
    }
}
