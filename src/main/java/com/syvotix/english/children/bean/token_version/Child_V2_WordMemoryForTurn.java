/*
 * Body whose pracList nests lists of PracListBean, each holding img_url, voice_url, word_text and
 * an int rightOption. Either level can be null when its key is missing, so check the outer list
 * and each inner list before indexing.
 */
package com.syvotix.english.children.bean.token_version;

import java.util.List;

/**
 * pracList holds one list of cards per round.
 */
public class Child_V2_WordMemoryForTurn {

    private List<List<PracListBean>> pracList;

    public List<List<PracListBean>> getPracList() {
        return pracList;
    }

    public static class PracListBean {

        private String img_url;
        private String voice_url;
        private String word_text;
        private int rightOption;

        public String getImg_url() {
            return img_url;
        }

        public String getVoice_url() {
            return voice_url;
        }

        public String getWord_text() {
            return word_text;
        }

        public int getRightOption() {
            return rightOption;
        }
    }
}
