/*
 * Body with a learnIndex int and a letterList whose entries carry only LID, an int id; learnIndex
 * defaults to 0 when missing.
 */
package com.syvotix.english.children.bean.token_version;

import java.util.List;

public class Child_V2_GetLetterList {

    private int learnIndex;
    private List<LetterListBean> letterList;

    public int getLearnIndex() {
        return learnIndex;
    }

    public List<LetterListBean> getLetterList() {
        return letterList;
    }

    public static class LetterListBean {

        private int LID;

        public int getLID() {
            return LID;
        }
    }
}
