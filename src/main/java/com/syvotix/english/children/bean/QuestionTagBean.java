/*
 * Holds a list of question entries, each with an anson string, a QuestionName, an int QuestionType
 * and a QuestionItemStr, all behind plain accessors.
 */
package com.syvotix.english.children.bean;

import java.util.List;

/**
 * Marked deprecated, so the compiler warns at each place that uses this class.
 */
@Deprecated
public class QuestionTagBean {
    /**
     * Public and also exposed through accessors, so it can be changed either way; it is null until
     * assigned.
     */
    public List<QuestionListBean> QuestionList;

    public List<QuestionListBean> getQuestionList() {
        return QuestionList;
    }

    public void setQuestionList(List<QuestionListBean> questionList) {
        QuestionList = questionList;
    }

    public static class QuestionListBean {
        /**
         * Starts as an empty string instead of null, so getAnson returns null only after
         * setAnson(null).
         */
        private String anson="";
        private String QuestionName;
        private int QuestionType;
        private String QuestionItemStr;

        public String getAnson()
        {
            return anson;
        }

        public void setAnson(String anson)
        {
            this.anson = anson;
        }

        public String getQuestionName() {
            return QuestionName;
        }

        public void setQuestionName(String questionName) {
            QuestionName = questionName;
        }

        public int getQuestionType() {
            return QuestionType;
        }

        public void setQuestionType(int questionType) {
            QuestionType = questionType;
        }

        public String getQuestionItemStr() {
            return QuestionItemStr;
        }

        public void setQuestionItemStr(String questionItemStr) {
            QuestionItemStr = questionItemStr;
        }
    }
}
