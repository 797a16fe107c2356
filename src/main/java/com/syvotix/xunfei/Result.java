/*
 * Plain holder for one speech evaluation, filled by XmlResultParser. A score stays 0 when its
 * attribute is absent, except_info stays "0" and is_rejected stays false. toString gives a
 * two-line summary.
 */
package com.syvotix.xunfei;

/**
 * 评测结果: the scores of one evaluation (scores 0 to 5; except_info "0" means a usable result).
 */
public class Result {

    /**
     * read_syllable / read_word / read_sentence / read_chapter
     */
    public String category;
    /**
     * 评测的文本
     */
    public String content;
    public float total_score;
    public float accuracy_score;
    public float fluency_score;
    public float integrity_score;
    public float standard_score;
    /**
     * True only when the XML attribute is exactly "true".
     */
    public boolean is_rejected;
    /**
     * 异常信息, "0" 为正常
     */
    public String except_info = "0";

    @Override
    public String toString() {
        return "[" + category + "] " + content
                + "\ntotal_score=" + total_score
                + ", accuracy_score=" + accuracy_score
                + ", fluency_score=" + fluency_score
                + ", integrity_score=" + integrity_score
                + ", standard_score=" + standard_score
                + "\nis_rejected=" + is_rejected
                + ", except_info=" + except_info;
    }
}
