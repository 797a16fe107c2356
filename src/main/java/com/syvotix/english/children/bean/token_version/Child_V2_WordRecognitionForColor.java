/*
 * Body with one color_img string for the whole set and a pracList of entries, each holding a
 * word_voice_url, a recognition_color_img and a recognition_black_img. All are strings set by
 * reflection, and a missing key leaves null, including for pracList itself.
 */
package com.syvotix.english.children.bean.token_version;

import java.util.List;

public class Child_V2_WordRecognitionForColor {

    private String color_img;
    private List<PracListBean> pracList;

    public String getColor_img() {
        return color_img;
    }

    public List<PracListBean> getPracList() {
        return pracList;
    }

    public static class PracListBean {

        private String word_voice_url;
        private String recognition_color_img;
        private String recognition_black_img;

        public String getWord_voice_url() {
            return word_voice_url;
        }

        public String getRecognition_color_img() {
            return recognition_color_img;
        }

        public String getRecognition_black_img() {
            return recognition_black_img;
        }
    }
}
