/*
 * Wraps the list of word types; each item holds an int WTID, a name and an image URL.
 */
package com.syvotix.english.children.bean.token_version;

import java.util.List;

public class Child_V2_WordTypeList {

    private List<WordTypeListBean> wordTypeList;

    public List<WordTypeListBean> getWordTypeList() {
        return wordTypeList;
    }

    /**
     * Items have only getters, and getWordTypeList returns the stored list itself, or null if it
     * was never set.
     */
    public static class WordTypeListBean {

        private int WTID;
        private String name;
        private String img_url;

        public int getWTID() {
            return WTID;
        }

        public String getName() {
            return name;
        }

        public String getImg_url() {
            return img_url;
        }
    }
}
