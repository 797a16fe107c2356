/*
 * Body with a pracList of questions, each a voice_url plus a list of OptionsBean image options.
 * Unlike the other practice bodies, rightOption sits on each option rather than on the question,
 * so finding the flagged option means scanning the options list.
 */
package com.syvotix.english.children.bean.token_version;

import java.util.List;

public class Child_V2_WordRecognitionForCard {

    private List<PracListBean> pracList;

    public List<PracListBean> getPracList() {
        return pracList;
    }

    public static class PracListBean {

        private String voice_url;
        private List<OptionsBean> options;

        public String getVoice_url() {
            return voice_url;
        }

        public List<OptionsBean> getOptions() {
            return options;
        }

        public static class OptionsBean {

            private String img_url;
            private int rightOption;

            public String getImg_url() {
                return img_url;
            }

            public int getRightOption() {
                return rightOption;
            }
        }
    }
}
